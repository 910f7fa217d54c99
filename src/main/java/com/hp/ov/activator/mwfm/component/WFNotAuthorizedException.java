/*
 * Reports that the user lacks the role an operation needs; a checked WFException whose four
 * constructors forward an optional message and cause to WFException.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The user lacks the role the operation needs.
 */
public class WFNotAuthorizedException extends WFException {

  public WFNotAuthorizedException() {
    super();
  }

  public WFNotAuthorizedException(String msg) {
    super(msg);
  }

  public WFNotAuthorizedException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNotAuthorizedException(Throwable inno) {
    super(inno);
  }
}
