/*
 * Reports that no queue has the given name; a checked WFException subclass whose constructors
 * store nothing themselves and delegate message and cause upward.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * No queue has the name given.
 */
public class WFNoSuchQueueException extends WFException {

  public WFNoSuchQueueException() {
    super();
  }

  public WFNoSuchQueueException(String msg) {
    super(msg);
  }

  public WFNoSuchQueueException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNoSuchQueueException(Throwable inno) {
    super(inno);
  }
}
