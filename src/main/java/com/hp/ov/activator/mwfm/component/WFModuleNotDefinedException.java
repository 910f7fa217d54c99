package com.hp.ov.activator.mwfm.component;

/**
 * No module is configured under the name asked for.
 */
public class WFModuleNotDefinedException extends WFException {

  public WFModuleNotDefinedException() {
    super();
  }

  public WFModuleNotDefinedException(String msg) {
    super(msg);
  }

  public WFModuleNotDefinedException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFModuleNotDefinedException(Throwable inno) {
    super(inno);
  }
}
