/*
 * Reports that a job could not be started; a checked WFException whose four constructors keep no
 * fields and simply delegate message and cause upward.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The job could not be started.
 */
public class WFJobNotStartedException extends WFException {

  public WFJobNotStartedException() {
    super();
  }

  public WFJobNotStartedException(String msg) {
    super(msg);
  }

  public WFJobNotStartedException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFJobNotStartedException(Throwable inno) {
    super(inno);
  }
}
