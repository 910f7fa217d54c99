package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade;

import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEnteredCasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.real.RealActivationModuleFacadeFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.skip.SkipActivationModuleFacadeFactory;

/**
 * Chooses between the skip and real activation paths, based on the case packet.
 */
public class ActivationModuleFacadeFactory {
  private final RealActivationModuleFacadeFactory realFactory;
  private final SkipActivationModuleFacadeFactory skipFactory;
  private final NodeEnteredCasePacket casePacket;

  public ActivationModuleFacadeFactory(SkipActivationModuleFacadeFactory skipFactory,
                                       RealActivationModuleFacadeFactory realFactory,
                                       NodeEnteredCasePacket casePacket) {
    this.skipFactory = skipFactory;
    this.realFactory = realFactory;
    this.casePacket = casePacket;
  }

  /**
   * Validation runs first, so a bad case packet throws ValidationException before either factory
   * is used, and isSkip only sees validated data.
   */
  public ActivationModuleFacade getActivationModuleFacade() throws ValidationException {
    casePacket.validate();
    if (casePacket.isSkip())
      return skipFactory.getActivationModuleFacade();
    else
      return realFactory.getActivationModuleFacade();
  }

}
