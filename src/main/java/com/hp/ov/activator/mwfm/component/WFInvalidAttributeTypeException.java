package com.hp.ov.activator.mwfm.component;

/**
 * A variable holds a value of another type than the one asked for.
 */
public class WFInvalidAttributeTypeException extends WFException {

  public WFInvalidAttributeTypeException() {
    super();
  }

  public WFInvalidAttributeTypeException(String msg) {
    super(msg);
  }

  public WFInvalidAttributeTypeException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFInvalidAttributeTypeException(Throwable inno) {
    super(inno);
  }
}
