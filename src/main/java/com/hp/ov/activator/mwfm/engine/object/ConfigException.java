package com.hp.ov.activator.mwfm.engine.object;

/**
 * A configuration file or a workflow definition is not valid.
 */
public class ConfigException extends Exception
{
	public ConfigException(String msg)
	{
		super(msg);
	}

	public ConfigException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
