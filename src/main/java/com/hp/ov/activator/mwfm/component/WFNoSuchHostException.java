package com.hp.ov.activator.mwfm.component;

/**
 * No cluster node has the host name given.
 */
public class WFNoSuchHostException extends WFException {

  public WFNoSuchHostException() {
    super();
  }

  public WFNoSuchHostException(String msg) {
    super(msg);
  }

  public WFNoSuchHostException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNoSuchHostException(Throwable inno) {
    super(inno);
  }
}
