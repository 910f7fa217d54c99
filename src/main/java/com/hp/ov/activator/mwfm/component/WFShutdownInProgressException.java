/*
 * Reports that the workflow manager is shutting down; a checked WFException subclass, caught by
 * WFException handlers, whose four constructors only delegate message and cause.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The workflow manager is shutting down.
 */
public class WFShutdownInProgressException extends WFException {

  public WFShutdownInProgressException() {
    super();
  }

  public WFShutdownInProgressException(String msg) {
    super(msg);
  }

  public WFShutdownInProgressException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFShutdownInProgressException(Throwable inno) {
    super(inno);
  }
}
