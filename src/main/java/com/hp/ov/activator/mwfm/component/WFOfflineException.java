/*
 * Reports that the cluster node is offline, as a checked WFException; the constructors hold no
 * state and pass message and cause upward.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The cluster node is offline.
 */
public class WFOfflineException extends WFException {

  public WFOfflineException() {
    super();
  }

  public WFOfflineException(String msg) {
    super(msg);
  }

  public WFOfflineException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFOfflineException(Throwable inno) {
    super(inno);
  }
}
