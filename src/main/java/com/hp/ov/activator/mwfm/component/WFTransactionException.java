package com.hp.ov.activator.mwfm.component;

/**
 * Extends WFException; callers catching WFException receive transaction failures too, so a
 * dedicated catch for this type must precede the general one to apply.
 */
public class WFTransactionException extends WFException {

  /**
   * Default constructor - use when original exception is not available.
   */
  public WFTransactionException() {
    super();
  }

  /**
   * Constructs an {@code WFTransactionException} with the specified detail message and nested exception.
   * 
   * @param msg
   *          The detail message
   * @param inno
   *          The nested exception
   */
  public WFTransactionException(String msg, Throwable inno) {
    super(msg, inno);
  }

  /**
   * Constructs an {@code WFTransactionException} with the specified detail message.
   * 
   * @param msg
   *          The detail message
   */
  public WFTransactionException(String msg) {
    super(msg);
  }

  /**
   * Constructs an {@code WFTransactionException} with the specified nested exception.
   * 
   * @param inno
   *          The nested exception
   */
  public WFTransactionException(Throwable inno) {
    super(inno);
  }

}
