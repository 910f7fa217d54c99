package com.hp.ov.activator.mwfm.component;

/**
 * Extends WFException; a WFException handler also catches validation failures, so order a catch of
 * this type ahead of it when they need distinct treatment.
 */
public class WFValidationException extends WFException {

  /**
    * Default constructor - use when original exception is not available.
    */
   public WFValidationException() {
    super ();
   }
 
  /**
    * Constructs an {@code WFValidationException} with the specified detail message.
    *
    * @param msg The detail message
    */
   public WFValidationException (String msg) {
    super (msg);
   }
 
  /**
    * Constructs an {@code WFValidationException} with the specified detail message and nested exception.
    *
    * @param msg  The detail message
    * @param inno The nested exception
    */
   public WFValidationException (String msg, Throwable inno) {
    super (msg, inno);
   }
 
  /**
    * Constructs an {@code WFValidationException} with the specified nested exception.
    *
    * @param inno The nested exception
    */
   public WFValidationException (Throwable inno) {
    super (inno);
   }

}
