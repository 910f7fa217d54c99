package com.hp.ov.activator.mwfm.engine;

import java.io.Serializable;

/**
 * Runnable that can be persisted; the services it needs come back through initTransients, not
 * through deserialization.
 */
public interface RunnableSerializable extends Runnable, Serializable {
	/**
  * This method should be invoked just after this one is
  * read from the persistent store. This can be used to 
  * restore transient (e.g. services) instances on the runnable.
  *
  * @param queueManager Required for communications.
  * @param scheduler Required for restarting jobs.
  * @param wfmEngine If necessary
  */
	public void initTransients(QueueManager queueManager, Scheduler scheduler, WFMEngine wfmEngine);
}
