/*
 * A WFException for a failed business calendar operation; each constructor forwards its message,
 * cause or both to WFException unchanged.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * A business calendar operation failed.
 */
public class WFBusinessCalendarException extends WFException {

  public WFBusinessCalendarException() {
    super();
  }

  public WFBusinessCalendarException(String msg) {
    super(msg);
  }

  public WFBusinessCalendarException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFBusinessCalendarException(Throwable inno) {
    super(inno);
  }
}
