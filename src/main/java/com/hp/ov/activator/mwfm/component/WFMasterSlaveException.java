package com.hp.ov.activator.mwfm.component;

/**
 * The master/slave state of a module could not be read or changed.
 */
public class WFMasterSlaveException extends WFException {

  public WFMasterSlaveException() {
    super();
  }

  public WFMasterSlaveException(String msg) {
    super(msg);
  }

  public WFMasterSlaveException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFMasterSlaveException(Throwable inno) {
    super(inno);
  }
}
