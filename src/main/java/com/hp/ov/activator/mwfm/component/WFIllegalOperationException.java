package com.hp.ov.activator.mwfm.component;

/**
 * The operation is not allowed on this variable or object. A kind of WFNoSuchAttributeException,
 * because callers that read an attribute path catch only that.
 */
public class WFIllegalOperationException extends WFNoSuchAttributeException {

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
