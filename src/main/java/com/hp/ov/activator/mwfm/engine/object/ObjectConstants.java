package com.hp.ov.activator.mwfm.engine.object;

/**
 * Values of a job's STATUS variable.
 */
public interface ObjectConstants
{
	/** Set when a new job starts. */
	public static final String INITTED = "Initialized";

	/** Set instead of INITTED when a job is started again from its stored state. */
	public static final String RECOVERED = "Recovered";

	/** A node is running. */
	public static final String RUNNING = "Running";

	/** Between two nodes. */
	public static final String TRANSIT = "Transit";

	/** The job waits in a queue for an answer or a timeout. */
	public static final String WAITING = "Waiting";

	/** The answer to the job's request has come and the job is about to go on. */
	public static final String AWAKENED = "Awakened";

	/** The job runs its error handlers. */
	public static final String HANDLING_ERROR = "Handling error";

	/** The job runs its end handlers and is cleaned up. */
	public static final String FINISHING = "Finishing";
}
