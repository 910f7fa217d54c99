/*
 * Reports that a priority change of the job is already under way; a WFException subclass, so
 * WFException handlers catch it, with constructors that only delegate.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The job's priority is being changed already.
 */
public class WFPriorityChangeInProgressException extends WFException {

  public WFPriorityChangeInProgressException() {
    super();
  }

  public WFPriorityChangeInProgressException(String msg) {
    super(msg);
  }

  public WFPriorityChangeInProgressException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFPriorityChangeInProgressException(Throwable inno) {
    super(inno);
  }
}
