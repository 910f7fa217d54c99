/*
 * Error queue that discards every message, used when no queue name is configured.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.error;

public class NullErrorQueue extends ErrorQueue {

  public NullErrorQueue() {
    super(null, null);
  }

  @Override
  public void putMessage(final ErrorMessage message) {
  }
}
