/*
 * Signals a case packet its validator rejected, as a checked WFException; each of the four
 * constructors hands message and cause unchanged to WFException.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * A case packet did not pass its validator.
 */
public class WFInvalidCasePacketException extends WFException {

  public WFInvalidCasePacketException() {
    super();
  }

  public WFInvalidCasePacketException(String msg) {
    super(msg);
  }

  public WFInvalidCasePacketException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFInvalidCasePacketException(Throwable inno) {
    super(inno);
  }
}
