package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

/**
 * Thread that takes <code>ActivationWorkItem</code> objects from the
 * activation queue and passes them to
 * <code>processActivationWorkItem()</code> of the parent module.
 * It waits on the queue until it has something to do.
 */
class ActivationThread extends Thread {
	/**
	 * The parent module.
	 */
	private final MultiThreadedActivationModule module;

	/**
	 * The queue containing the activation work items.
	 */
	private final EngineQueue queue;

	/**
	 * If true, the thread ends as soon as the queue is empty.
	 */
	private final boolean dynamic;

	/**
	 * Constructs an activation thread, taking the following parameters:
	 * 	
	 * <ul>
	 * <li>the parent module</li>
	 * <li>the name of this thread</li>
	 * <li>the queue to monitor</li>
	 * <li>whether the thread ends when the queue is empty</li>
	 * </ul>
	 * 
	 * @param module
	 * @param name
	 * @param retryQueue
	 * @param dynamic
	 */
	public ActivationThread(
			MultiThreadedActivationModule module,
			String name,
			EngineQueue retryQueue,
			boolean dynamic) {
		super(name);
		this.module = module;
		this.queue = retryQueue;
		this.dynamic = dynamic;
	}

	/**
	 * Waits for work items on the queue and processes them until the
	 * module shuts down.
	 */
	@Override
	public void run() {
		ActivationWorkItem item;

		try {
			for (;;) {
				// if suspended, wait until it is OK to run again
				if (module.isSuspended()) {					 
					String m = MessageFormat
							.format(
									MsgHandler
											.getString(
													"1154",
													"Attempting to check if OK to run before picking activation request from queue in cluster node {0}"),
									new Object[] { WorkflowManagerUtils
											.getHostName() });
					module.context.logInfo(m);
					ThreadManager.waitUntilOKTimeToRun();
				}

				// hold queue lock when checking the queue
				// to prevent missing notification
				synchronized (queue) {
					if (queue.isEmpty()) {
						if (dynamic) {
							return;
						}
						try {
							// wait for new work to arrive
							queue.wait();
						} catch (InterruptedException e) {
							// just continue for another pass.
						}
					}
					// check after the wait() call whether we should shut down
					if (module.getShutdown())
						return;

					// check if we have work to do.
					if (queue.isEmpty()) {
						continue;
					}
					
					// check suspension again before taking work
					if (module.isSuspended())
						continue;

					item = (ActivationWorkItem) queue.remove();
				}

				// perform the activation for this item
				try {
					module.processActivationWorkItem(item);
				} catch (RuntimeException e) {
					// Log runtime exceptions, but don't let them break the
					// activation thread run loop
					String m = MessageFormat.format(MsgHandler.getString(
							"1155", "caught unexpected RuntimeException "
									+ "while processing activation work item "
									+ "for job {0}: {1}"), new Object[] {
							new Long(item.getJobId()), e.toString() });
					module.context.logError(m);
					e.printStackTrace();
				}
			}
		} finally {
			module.context.logDebug("Shutting down activation thread: "
					+ getName());
			module.decCurrent_threads();
		}
	}

}
