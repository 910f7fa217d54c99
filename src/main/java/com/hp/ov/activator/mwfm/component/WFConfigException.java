package com.hp.ov.activator.mwfm.component;

/**
 * A configuration value is missing or wrong. It is not a WFException: callers catch it after WFException.
 */
public class WFConfigException extends Exception {

  public WFConfigException() {
    super();
  }

  public WFConfigException(String msg) {
    super(msg);
  }

  public WFConfigException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFConfigException(Throwable inno) {
    super(inno);
  }
}
