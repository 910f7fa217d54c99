package com.hp.ov.activator.mwfm.component;

/**
 * The operation is not allowed on this variable or object.
 */
public class WFIllegalOperationException extends WFException {

  public WFIllegalOperationException() {
    super();
  }

  public WFIllegalOperationException(String msg) {
    super(msg);
  }

  public WFIllegalOperationException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFIllegalOperationException(Throwable inno) {
    super(inno);
  }
}
