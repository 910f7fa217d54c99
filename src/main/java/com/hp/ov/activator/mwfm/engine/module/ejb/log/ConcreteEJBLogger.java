/*
 * Adapts the EJBLogger interface to engine logging: each level's message goes unchanged to the
 * matching method of the EngineContext given at construction, which is the only state it holds.
 */
package com.hp.ov.activator.mwfm.engine.module.ejb.log;

import com.hp.ov.activator.mwfm.engine.module.EngineContext;

public class ConcreteEJBLogger implements EJBLogger {

	private final EngineContext engineContext;

	public ConcreteEJBLogger(EngineContext engineContext) {
		this.engineContext = engineContext;
	}

	@Override
	public void logInfo(String message)
	{
		engineContext.logInfo(message);
	}

	@Override
	public void logWarning(String message)
	{
		engineContext.logWarning(message);
	}

	@Override
	public void logDebug(String message)
	{
		engineContext.logDebug(message);
	}

	@Override
	public void logDebug2(String message)
	{
		engineContext.logDebug2(message);
	}

	@Override
	public void logError(String message)
	{
		engineContext.logError(message);
	}

}
