package com.hp.ov.activator.mwfm.component;

/**
 * Extends WFException directly, so a generic WFException handler also catches it; catch this type
 * first where a uniqueness conflict needs its own handling.
 */
public class WFUniqueWorkflowException extends WFException {

  /**
    * Default constructor - use when original exception is not available.
    */
   public WFUniqueWorkflowException() {
    super ();
   }
 
  /**
    * Constructs an {@code WFUniqueWorkflowException} with the specified detail message.
    *
    * @param msg The detail message
    */
   public WFUniqueWorkflowException (String msg) {
    super (msg);
   }
 
  /**
    * Constructs an {@code WFUniqueWorkflowException} with the specified detail message and nested exception.
    *
    * @param msg  The detail message
    * @param inno The nested exception
    */
   public WFUniqueWorkflowException (String msg, Throwable inno) {
    super (msg, inno);
   }
 
  /**
    * Constructs an {@code WFUniqueWorkflowException} with the specified nested exception.
    *
    * @param inno The nested exception
    */
   public WFUniqueWorkflowException (Throwable inno) {
    super (inno);
   }

}
