/*
 * Creates an ErrorQueueUpdater only after the exited-node case packet passes validation.
 * getErrorQueueUpdater calls validate on the case packet and wraps any ValidationException in a
 * WFException, so no updater is returned for a packet that fails. Otherwise the handle, activation
 * definition factory, parameter factory and logger are handed unchanged to the new updater. The
 * case packet itself is not passed on.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.error;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationDefinitionFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerLogger;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedActionParameterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedCasePacket;

public class ErrorQueueUpdaterFactory {

  private final NodeExitedCasePacket casePacket;
  private final NodeExitedActionParameterFactory actionParameterFactory;
  private final WFManagerHandle handle;
  private final WFManagerLogger logger;
  private final ActivationDefinitionFactory activationDefinitionFactory;

  public ErrorQueueUpdaterFactory(final WFManagerHandle handle,final NodeExitedCasePacket casePacket,
                                  final NodeExitedActionParameterFactory actionParameterFactory,
                                  final WFManagerLogger logger, final ActivationDefinitionFactory activationDefinitionFactory) {
    this.casePacket = casePacket;
    this.actionParameterFactory = actionParameterFactory;
    this.handle = handle;
    this.logger = logger;
    this.activationDefinitionFactory = activationDefinitionFactory;
  }

  public ErrorQueueUpdater getErrorQueueUpdater() throws WFException {
    try {
      // Validation runs on every call, so each request rechecks the packet's current state.
      casePacket.validate();
    } catch(ValidationException e) {
      throw new WFException(e);
    }
    return new ErrorQueueUpdater(handle, activationDefinitionFactory, actionParameterFactory, logger);
  }
}
