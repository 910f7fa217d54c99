/*
 * Reports that the case packet of a scheduled job changed; it extends WFException without adding
 * state, and each constructor hands message and cause to the matching superclass constructor.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The case packet of a scheduled job changed.
 */
public class WFScheduledJobCPChangedException extends WFException {

  public WFScheduledJobCPChangedException() {
    super();
  }

  public WFScheduledJobCPChangedException(String msg) {
    super(msg);
  }

  public WFScheduledJobCPChangedException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFScheduledJobCPChangedException(Throwable inno) {
    super(inno);
  }
}
