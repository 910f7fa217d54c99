package com.hp.ov.activator.mwfm.component;

/**
 * The job is not in the named queue.
 */
public class WFJobNotInQueueException extends WFException {

  public WFJobNotInQueueException() {
    super();
  }

  public WFJobNotInQueueException(String msg) {
    super(msg);
  }

  public WFJobNotInQueueException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFJobNotInQueueException(Throwable inno) {
    super(inno);
  }
}
