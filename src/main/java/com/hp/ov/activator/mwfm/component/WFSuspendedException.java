/*
 * Reports that the cluster node is suspended, as a checked WFException with no state of its own;
 * the constructors forward message and cause unchanged.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * The cluster node is suspended.
 */
public class WFSuspendedException extends WFException {

  public WFSuspendedException() {
    super();
  }

  public WFSuspendedException(String msg) {
    super(msg);
  }

  public WFSuspendedException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFSuspendedException(Throwable inno) {
    super(inno);
  }
}
