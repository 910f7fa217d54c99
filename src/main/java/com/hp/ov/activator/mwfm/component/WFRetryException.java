package com.hp.ov.activator.mwfm.component;

/**
 * The failed step should be run again later.
 */
public class WFRetryException extends WFException {

  public WFRetryException() {
    super();
  }

  public WFRetryException(String msg) {
    super(msg);
  }

  public WFRetryException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFRetryException(Throwable inno) {
    super(inno);
  }
}
