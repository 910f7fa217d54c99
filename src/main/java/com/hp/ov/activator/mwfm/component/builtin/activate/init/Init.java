/*
 * Initialization step for the activate action: execute only validates the action parameters and
 * lets any WFConfigException propagate.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.init;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.builtin.activate.params.ActionParameters;

public class Init {

  private final ActionParameters actionParameters;

  public Init(final ActionParameters actionParameters) {
    this.actionParameters = actionParameters;
  }

  public void execute() throws WFConfigException {
    actionParameters.validate();
  }
}
