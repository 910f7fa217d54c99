package com.hp.ov.activator.mwfm.component;

/**
 * Subclasses WFNoSuchAttributeException rather than WFException directly, so any handler that
 * catches WFNoSuchAttributeException also receives syntax errors unless a more specific catch
 * comes first.
 */
public class WFSyntaxException extends WFNoSuchAttributeException {

  /**
    * Default constructor - use when original exception is not available.
    */
  public WFSyntaxException() {
    super ();
  }

  /**
    * Constructs an {@code WFSyntaxException} with the specified detail message.
    *
    * @param msg The detail message
    */
  public WFSyntaxException (String msg) {
    super (msg);
  }

  /**
    * Constructs an {@code WFSyntaxException} with the specified detail message and nested exception.
    *
    * @param msg  The detail message
    * @param inno The nested exception
    */
  public WFSyntaxException (String msg, Throwable inno) {
    super (msg, inno);
  }

  /**
    * Constructs an {@code WFSyntaxException} with the specified nested exception.
    *
    * @param inno The nested exception
    */
  public WFSyntaxException (Throwable inno) {
    super (inno);
  }

}
