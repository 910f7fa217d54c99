/*
 * Chooses the queue for a name: null yields a NullErrorQueue that drops messages, and any other
 * name yields an ErrorQueue bound to the shared handle.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.error;

import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;

public class ErrorQueueFactory {

  final private WFManagerHandle handle;

  public ErrorQueueFactory(final WFManagerHandle handle) {
    this.handle = handle;
  }

  public ErrorQueue getErrorQueue(final String queueName) {
    if (queueName == null) {
      return new NullErrorQueue();
    }
    return new ErrorQueue(handle, queueName);
  }
}
