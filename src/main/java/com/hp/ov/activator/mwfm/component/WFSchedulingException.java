/*
 * Reports that a job could not be scheduled, as a checked WFException; its constructors store
 * nothing and pass message and cause to the superclass.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * A job could not be scheduled.
 */
public class WFSchedulingException extends WFException {

  public WFSchedulingException() {
    super();
  }

  public WFSchedulingException(String msg) {
    super(msg);
  }

  public WFSchedulingException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFSchedulingException(Throwable inno) {
    super(inno);
  }
}
