/*
 * Wraps one named queue: putMessage turns the ErrorMessage into text and posts it through the
 * handle under the name given at construction.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.error;

import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;

public class ErrorQueue {

  private final WFManagerHandle handle;
  private final String errorQueueName;

  public ErrorQueue(final WFManagerHandle handle,
                    final String errorQueueName) {
    this.handle = handle;
    this.errorQueueName = errorQueueName;
  }

  public void putMessage(final ErrorMessage message) {
    // The text is built only now, so substitution sees the context as it is when posting.
    handle.putMessage(errorQueueName, message.getErrorMessage());
  }
}
