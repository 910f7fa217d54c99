package com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade;

import com.hp.ov.activator.mwfm.component.WFException;

/**
 * Implemented by a real module call or by a skip that reports a preset result.
 */
public interface ActivationModuleFacade {
  public void activate() throws WFException;
}
