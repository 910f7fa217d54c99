/*
 * Signals that several child jobs share one case packet; a plain WFException subclass whose
 * constructors forward an optional message and cause to the superclass unchanged.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * Several child jobs share one case packet.
 */
public class WFMultipleChildrenSameCPException extends WFException {

  public WFMultipleChildrenSameCPException() {
    super();
  }

  public WFMultipleChildrenSameCPException(String msg) {
    super(msg);
  }

  public WFMultipleChildrenSameCPException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFMultipleChildrenSameCPException(Throwable inno) {
    super(inno);
  }
}
