/*
 * A WFException for a job that was killed already; its four constructors pass message and cause
 * straight to WFException.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The job has been killed already.
 */
public class WFAlreadyKilledException extends WFException {

  public WFAlreadyKilledException() {
    super();
  }

  public WFAlreadyKilledException(String msg) {
    super(msg);
  }

  public WFAlreadyKilledException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFAlreadyKilledException(Throwable inno) {
    super(inno);
  }
}
