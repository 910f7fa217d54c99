/*
 * A WFException for a failed audit write; the constructors only forward message and cause to
 * WFException.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * An audit record could not be written.
 */
public class WFAuditException extends WFException {

  public WFAuditException() {
    super();
  }

  public WFAuditException(String msg) {
    super(msg);
  }

  public WFAuditException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFAuditException(Throwable inno) {
    super(inno);
  }
}
