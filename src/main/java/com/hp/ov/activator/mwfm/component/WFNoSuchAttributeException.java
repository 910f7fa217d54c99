package com.hp.ov.activator.mwfm.component;

/**
 * A case packet variable or attribute does not exist.
 */
public class WFNoSuchAttributeException extends WFException {

  public WFNoSuchAttributeException() {
    super();
  }

  public WFNoSuchAttributeException(String msg) {
    super(msg);
  }

  public WFNoSuchAttributeException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNoSuchAttributeException(Throwable inno) {
    super(inno);
  }
}
