/*
 * Checked exception for failed transaction steps, carrying a message, a wrapped cause, or both, so
 * callers handle one exception type.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction;

public class TransactionException extends Exception {
	
	private static final long serialVersionUID = -7825336226729988829L;

	public TransactionException(String message, Exception e) {
		super(message, e);
	}
	
	public TransactionException(Exception e) {
		super(e);
	}
	
	public TransactionException(String message) {
		super(message);
	}
}
