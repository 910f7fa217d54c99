package com.hp.ov.activator.mwfm.component;

/**
 * An index into an array or vector variable is out of range.
 */
public class WFArrayIndexOutOfBoundsException extends WFNoSuchAttributeException {

  public WFArrayIndexOutOfBoundsException() {
    super();
  }

  public WFArrayIndexOutOfBoundsException(String msg) {
    super(msg);
  }

  public WFArrayIndexOutOfBoundsException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFArrayIndexOutOfBoundsException(Throwable inno) {
    super(inno);
  }
}
