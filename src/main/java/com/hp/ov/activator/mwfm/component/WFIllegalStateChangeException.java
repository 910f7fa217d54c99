package com.hp.ov.activator.mwfm.component;

/**
 * The cluster node cannot move to the state asked for.
 */
public class WFIllegalStateChangeException extends WFException {

  public WFIllegalStateChangeException() {
    super();
  }

  public WFIllegalStateChangeException(String msg) {
    super(msg);
  }

  public WFIllegalStateChangeException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFIllegalStateChangeException(Throwable inno) {
    super(inno);
  }
}
