/*
 * Adapts the SimpleLogger interface onto an EngineContext, forwarding each level's message to the
 * matching context log method, one call per message.
 */
package com.hp.ov.activator.mwfm.engine.module.temip;

import com.hp.ov.activator.log.SimpleLogger;
import com.hp.ov.activator.mwfm.engine.module.EngineContext;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

public class TeMIPModuleLogger implements SimpleLogger {

	private EngineContext context = null;

	public TeMIPModuleLogger(EngineContext context) {
		// Rejecting null here lets every forwarding method below dereference context without its
		// own check.
		if (null == context) {
			throw new IllegalArgumentException(MsgHandler.getString("1755", "TeMIPModuleLogger constructor requires a EngineContext."));
		}

		this.context = context;
	}

	public void error(String s) {
		this.context.logError(s);
	}

	public void warning(String s) {
		this.context.logWarning(s);
	}

	public void info(String s) {
		this.context.logInfo(s);
	}

	public void debug(String s) {
		this.context.logDebug(s);
	}

	public void debug2(String s) {
		this.context.logDebug2(s);
	}
}
