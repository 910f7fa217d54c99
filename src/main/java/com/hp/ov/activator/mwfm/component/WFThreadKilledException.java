package com.hp.ov.activator.mwfm.component;

/**
 * Extends WFException, so a catch of WFException also takes this one; place a catch for this type
 * before it to handle a killed thread separately.
 */
public class WFThreadKilledException extends WFException {

  /**
    * Default constructor - use when original exception is not available.
    */
   public WFThreadKilledException() {
    super ();
   }
 
  /**
    * Constructs an {@code WFThreadKilledException} with the specified detail message.
    *
    * @param msg The detail message
    */
   public WFThreadKilledException (String msg) {
    super (msg);
   }
 
  /**
    * Constructs an {@code WFThreadKilledException} with the specified detail message and nested exception.
    *
    * @param msg  The detail message
    * @param inno The nested exception
    */
   public WFThreadKilledException (String msg, Throwable inno) {
    super (msg, inno);
   }
 
  /**
    * Constructs an {@code WFThreadKilledException} with the specified nested exception.
    *
    * @param inno The nested exception
    */
   public WFThreadKilledException (Throwable inno) {
    super (inno);
   }

}
