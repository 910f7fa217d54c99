package com.hp.ov.activator.mwfm.component;

/**
 * A case packet variable holds null where a value is needed.
 */
public class WFNullAttributeException extends WFNoSuchAttributeException {

  public WFNullAttributeException() {
    super();
  }

  public WFNullAttributeException(String msg) {
    super(msg);
  }

  public WFNullAttributeException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNullAttributeException(Throwable inno) {
    super(inno);
  }
}
