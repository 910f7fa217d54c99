/*
 * Lets code that reports an unsupported operation keep the exception that caused it, through the
 * message-and-cause constructor.
 */
package com.hp.ov.activator.mwfm.engine.module.utils.exc;

/**
 * An UnsupportedOperationException that keeps its cause.
 */
public class CausedUnsupportedOperationException extends UnsupportedOperationException {

	private static final long serialVersionUID = 1L;

	public CausedUnsupportedOperationException(String strMessage, Throwable oCause)
	{
		super(strMessage, oCause);
	}
}
