/*
 * Login failure tagged with a category. It reports retriable for every category except
 * INVALID_CREDENTIALS, so UNKNOWN and NO_CONNECTION failures are marked retriable.
 */
package com.hp.ov.activator.mwfm.engine.module.narequest;

public class NALoginException extends NAException {
  private NALoginFailureType failureType;
  
  public NALoginException(String message, NALoginFailureType failureType, Throwable cause) {
    super(message, cause, failureType != NALoginFailureType.INVALID_CREDENTIALS);
    this.failureType = failureType;
  }
  
  public NALoginFailureType getFailureType() {
    return failureType;
  }
  
  public enum NALoginFailureType {
    UNKNOWN,
    INVALID_CREDENTIALS,
    NO_CONNECTION
  }
}
