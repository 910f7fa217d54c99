package com.hp.ov.activator.mwfm.engine.module.ejb.log;

/**
 * Interface for loggers that log messages.
 *
 */
@SuppressWarnings("UnusedDeclaration")
public interface EJBLogger {
	/**
	 * Logs an informational message.
	 * @param message the message to log
	 */
	void logInfo(String message);

	/**
	 * Logs a warning message.
	 * @param message the message to log
	 */
	void logWarning(String message);

	/**
	 * Logs a debug message.
	 * @param message the message to log
	 */
	void logDebug(String message);

	/**
	 * Logs a second-level debug message.
	 * @param message the message to log
	 */
	void logDebug2(String message);

	/**
	 * Logs an error message.
	 * @param message the message to log
	 */
	void logError(String message);
}
