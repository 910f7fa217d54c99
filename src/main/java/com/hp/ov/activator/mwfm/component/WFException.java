package com.hp.ov.activator.mwfm.component;

/**
 * Base of the workflow manager's checked exceptions, thrown by nodes, modules and the remote API.
 */
public class WFException extends Exception {

  public WFException() {
    super();
  }

  public WFException(String msg) {
    super(msg);
  }

  public WFException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFException(Throwable inno) {
    super(inno);
  }
}
