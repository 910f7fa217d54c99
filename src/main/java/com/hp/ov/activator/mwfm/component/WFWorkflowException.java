package com.hp.ov.activator.mwfm.component;

/**
 * Extends WFException directly; generic WFException handlers also receive it, so catch this type
 * first when workflow failures need separate handling.
 */
public class WFWorkflowException extends WFException {

  /**
    * Default constructor - use when original exception is not available.
    */
   public WFWorkflowException() {
    super ();
   }
 
  /**
    * Constructs an {@code WFWorkflowException} with the specified detail message.
    *
    * @param msg The detail message
    */
   public WFWorkflowException (String msg) {
    super (msg);
   }
 
  /**
    * Constructs an {@code WFWorkflowException} with the specified detail message and nested exception.
    *
    * @param msg  The detail message
    * @param inno The nested exception
    */
   public WFWorkflowException (String msg, Throwable inno) {
    super (msg, inno);
   }
 
  /**
    * Constructs an {@code WFWorkflowException} with the specified nested exception.
    *
    * @param inno The nested exception
    */
   public WFWorkflowException (Throwable inno) {
    super (inno);
   }

}
