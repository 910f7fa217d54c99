/*
 * Reports that a query could not be run; a checked WFException subclass whose constructors keep no
 * fields and forward message and cause.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * A query could not be run.
 */
public class WFQueryException extends WFException {

  public WFQueryException() {
    super();
  }

  public WFQueryException(String msg) {
    super(msg);
  }

  public WFQueryException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFQueryException(Throwable inno) {
    super(inno);
  }
}
