/*
 * Reports that no message has the given id; being a WFException, it reaches any WFException
 * handler, and each constructor only calls the matching superclass one.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * No message has the id given.
 */
public class WFNoSuchMessageException extends WFException {

  public WFNoSuchMessageException() {
    super();
  }

  public WFNoSuchMessageException(String msg) {
    super(msg);
  }

  public WFNoSuchMessageException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNoSuchMessageException(Throwable inno) {
    super(inno);
  }
}
