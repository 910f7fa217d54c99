package com.hp.ov.activator.mwfm.component;

/**
 * A database operation failed while the connection was good.
 */
public class WFDBException extends WFException {

  public WFDBException() {
    super();
  }

  public WFDBException(String msg) {
    super(msg);
  }

  public WFDBException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFDBException(Throwable inno) {
    super(inno);
  }
}
