/*
 * Reports a priority outside its allowed range; as a WFException it reaches any WFException
 * handler, and the constructors only delegate upward.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The priority is out of range.
 */
public class WFInvalidPriorityException extends WFException {

  public WFInvalidPriorityException() {
    super();
  }

  public WFInvalidPriorityException(String msg) {
    super(msg);
  }

  public WFInvalidPriorityException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFInvalidPriorityException(Throwable inno) {
    super(inno);
  }
}
