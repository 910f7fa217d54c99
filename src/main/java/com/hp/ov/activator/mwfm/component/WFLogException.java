package com.hp.ov.activator.mwfm.component;

/**
 * A log file could not be read or deleted.
 */
public class WFLogException extends WFException {

  public WFLogException() {
    super();
  }

  public WFLogException(String msg) {
    super(msg);
  }

  public WFLogException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFLogException(Throwable inno) {
    super(inno);
  }
}
