/*
 * Subclass of WFException whose four constructors pass message and cause straight to the
 * superclass, so SNMP sender errors can be caught on their own.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFException;

public class SNMPSenderException extends WFException
{
	public SNMPSenderException() 
	{
		super();
	}

	/**
	 * Constructor of class SNMPSenderException
	 */
	public SNMPSenderException(String message) 
	{
		super(message);
	}

	public SNMPSenderException(String message, Throwable cause) 
	{
		super(message, cause);
	}

	public SNMPSenderException(Throwable cause) 
	{
		super(cause);
	}
}
