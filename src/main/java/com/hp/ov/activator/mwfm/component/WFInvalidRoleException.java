/*
 * Reports an unknown role as a checked WFException; the constructors add no state and forward
 * message and cause to the superclass.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The role is not known.
 */
public class WFInvalidRoleException extends WFException {

  public WFInvalidRoleException() {
    super();
  }

  public WFInvalidRoleException(String msg) {
    super(msg);
  }

  public WFInvalidRoleException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFInvalidRoleException(Throwable inno) {
    super(inno);
  }
}
