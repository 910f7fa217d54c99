/*
 * Checked exception thrown by DAOFactory when the factory type is missing or has no factory,
 * wrapping a message and/or a cause.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory;

public class DAOFactoryException extends Exception {

	private static final long serialVersionUID = 5718610640177045240L;

	
	public DAOFactoryException(Exception e) {
		super(e);
	}

	public DAOFactoryException(String message, Exception e) {
		super(message, e);
	}

	public DAOFactoryException(String message) {
		super(message);
	}

	public DAOFactoryException(Throwable cause) {
	   super(cause);
	}
}
