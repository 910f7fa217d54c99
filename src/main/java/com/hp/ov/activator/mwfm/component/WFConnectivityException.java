package com.hp.ov.activator.mwfm.component;

/**
 * The database or a remote node could not be reached.
 */
public class WFConnectivityException extends WFException {

  /** Set for failures that a retry will not mend. */
  private boolean permanent = false;

  public void setPermanent(boolean permanent) {
    this.permanent = permanent;
  }

  public boolean isPermanent() {
    return permanent;
  }

  public WFConnectivityException() {
    super();
  }

  public WFConnectivityException(String msg) {
    super(msg);
  }

  public WFConnectivityException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFConnectivityException(Throwable inno) {
    super(inno);
  }
}
