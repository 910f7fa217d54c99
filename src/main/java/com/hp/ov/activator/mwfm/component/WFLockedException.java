package com.hp.ov.activator.mwfm.component;

/**
 * The cluster node is locked and takes no new jobs.
 */
public class WFLockedException extends WFException {

  public WFLockedException() {
    super();
  }

  public WFLockedException(String msg) {
    super(msg);
  }

  public WFLockedException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFLockedException(Throwable inno) {
    super(inno);
  }
}
