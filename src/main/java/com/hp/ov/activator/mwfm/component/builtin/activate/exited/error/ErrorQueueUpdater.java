/*
 * Posts an error message for a failed activation to the configured error queue. update first
 * obtains the activation definition and turns a ValidationException into a WFException. It then
 * asks ErrorQueueFactory for the queue named by the parameter factory and posts an ErrorMessage
 * whose task name is the definition's string form. With no queue name configured, NullErrorQueue
 * drops the message, but the definition is still fetched first and can still raise.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.error;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationDefinitionFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerLogger;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedActionParameterFactory;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

public class ErrorQueueUpdater {

  private final WFManagerLogger logger;
  private final WFManagerHandle handle;
  private final ActivationDefinitionFactory activationDefinitionFactory;
  private final NodeExitedActionParameterFactory factory;

  public ErrorQueueUpdater(final WFManagerHandle handle,
                           final ActivationDefinitionFactory activationDefinitionFactory,
                           final NodeExitedActionParameterFactory factory,
                           final WFManagerLogger logger) {
    this.handle = handle;
    this.activationDefinitionFactory = activationDefinitionFactory;
    this.factory = factory;
    this.logger = logger;
  }

  public void update() throws WFException {
    ActivationDefinition activationDefinition;
    try {
      activationDefinition = activationDefinitionFactory.getActivationDefinition();
    } catch (ValidationException e) {
      // The validation failure's text becomes the WFException message, with the original kept as
      // its cause.
      throw new WFException(e.toString(), e);
    }

    final ErrorQueueFactory errorQueueFactory = new ErrorQueueFactory(handle);
    // The configured error message may be null here; ErrorMessage then supplies its default text.
    errorQueueFactory.getErrorQueue(factory.getErrorQueueName()).
    putMessage(new ErrorMessage(handle, factory.getErrorMessage(), activationDefinition.toString(), logger));
  }
}
