/*
 * Thrown when the work list is full; it adds nothing to WFException, so a catch of WFException
 * also catches it, and the constructors just delegate.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The work list is full.
 */
public class WFMaxWorkListLengthException extends WFException {

  public WFMaxWorkListLengthException() {
    super();
  }

  public WFMaxWorkListLengthException(String msg) {
    super(msg);
  }

  public WFMaxWorkListLengthException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFMaxWorkListLengthException(Throwable inno) {
    super(inno);
  }
}
