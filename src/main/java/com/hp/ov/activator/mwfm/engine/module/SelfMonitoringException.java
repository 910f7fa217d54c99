/*
 * Subclass of WFException whose four constructors hand message and cause unchanged to the
 * superclass, giving self-monitoring failures their own catchable type.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFException;

public class SelfMonitoringException extends WFException 
{
	public SelfMonitoringException() 
	{
		super();
	}
	
	/**
	 * Constructor of class SelfMonitoringException
	 */
	public SelfMonitoringException(String message) 
	{
		super(message);
	}

	public SelfMonitoringException(String message, Throwable cause) 
	{
		super(message, cause);
	}

	public SelfMonitoringException(Throwable cause) 
	{
		super(cause);
	}
}
