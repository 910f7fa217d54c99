/*
 * Failure of an NA request that carries a retriable flag. Constructors without the flag set it to
 * false, and setRetriable can change it after construction.
 */
package com.hp.ov.activator.mwfm.engine.module.narequest;

import com.hp.ov.activator.mwfm.component.WFException;

public class NAException extends WFException {
  boolean retriable;
  
  public boolean isRetriable() {
    return retriable;
  }
  
  public void setRetriable(boolean retriable) {
    this.retriable = retriable;
  }
  
  public NAException(String msg, Throwable cause) {
    super(msg, cause);
    this.retriable = false;
  }
  
  public NAException(String msg, Throwable cause, boolean retriable) {
    super(msg, cause);
    this.retriable = retriable;
  }
  
  public NAException(String msg) {
    super(msg);
    this.retriable = false;
  }
  
  public NAException(String msg, boolean retriable) {
    super(msg);
    this.retriable = retriable;
  }
}
