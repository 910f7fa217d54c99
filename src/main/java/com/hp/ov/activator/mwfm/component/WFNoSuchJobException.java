/*
 * Reports that no job has the given id; a checked WFException with no state of its own, its
 * constructors passing message and cause upward.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * No job has the id given.
 */
public class WFNoSuchJobException extends WFException {

  public WFNoSuchJobException() {
    super();
  }

  public WFNoSuchJobException(String msg) {
    super(msg);
  }

  public WFNoSuchJobException(String msg, Throwable inno) {
    super(msg, inno);
  }

  public WFNoSuchJobException(Throwable inno) {
    super(inno);
  }
}
