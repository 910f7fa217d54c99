package com.hp.ov.activator.mwfm.engine.module.utils.exc;

import java.util.ArrayList;

/**
 * The errors found while parsing or validating one document, gathered in a list.
 */
public class ParseExceptions extends ExceptionsListException {

	private static final long serialVersionUID = 1L;

	public ParseExceptions(String strMessage)
	{
		super(new ArrayList<Object>(), strMessage);
	}
}
