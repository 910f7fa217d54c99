/*
 * Worker thread that takes GenericRequestWorkItem objects off an EngineQueue and hands each to the
 * module's processWorkItem. While the module is suspended it waits on the module's waitObject, and
 * while the queue is empty it waits on the queue's monitor. It exits on shutdown, or on an empty
 * queue when dynamic, and the finally block then decrements the module's thread count.
 */
package com.hp.ov.activator.mwfm.engine.module.externalrequest;

import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.EngineQueue;
import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class RequestProcessingThread extends Thread
{
	private EngineQueue queue;
	private AbstractExternalRequestModule module;
	/**
	 * When true, the thread ends as soon as it finds the queue empty instead of waiting, so it
	 * lives only while work is queued.
	 */
	private boolean dynamic;
	private ModuleContext context;

	public RequestProcessingThread(AbstractExternalRequestModule module, String name, EngineQueue queue, ModuleContext context, boolean dynamic)
	{
		super(name);
		this.queue = queue;
		this.module = module;
		this.dynamic = dynamic;
		this.context = context;
	}

	public void run()
	{
		try
		{
			while (true)
			{

/*				Condition where the node is in suspened state before picking request from queue
			    This will allow request to be picked up only when it is in active state *************/
				if (module.isSuspended())
				{
					String message = MessageFormat.format(MsgHandler.getString("2629", "Attempting to check if the node is suspended before picking request from queue in cluster node {0}"), WorkflowManagerUtils.getHostName());
				    context.logInfo(message);
					ThreadManager.waitUntilOKTimeToRun();
					// resume() and shutdown() wake this wait
					synchronized (module.waitObject)
					{
						try
						{
							// The loop re-waits after spurious wakeups, and shutdown also ends the
							// wait so the thread can reach the shutdown check below.
							while (module.isSuspended() && !module.getShutdown())
								module.waitObject.wait();
						}
						catch (InterruptedException ex)
						{}
					}
				}

				Object o = null;
				synchronized(queue)
				{
					if (queue.isEmpty())
					{
						if (dynamic)
						{
							return;
						}
						else
						{
							try
							{
								// After a notify or interrupt, shutdown and emptiness are checked
								// again below, because waking does not guarantee that an item is
								// present.
								queue.wait();
							}
							catch (InterruptedException ex)
							{}
						}
					}
					
					if (module.getShutdown())
					{
						return;
					}

					if (queue.isEmpty())
					{
						continue;
					}
					
	/*				Condition where the node is suspened after queue is empty ************/
					
					if (module.isSuspended())
					{
						// Going back to the top sends the thread into the suspension wait without
						// removing an item.
						continue;
					}
									
					o = queue.remove();
				}
											
				String message="";
				// A positive interval delays each item by a timed wait on a private object that
				// nothing notifies, so only the timeout or an interrupt ends it; zero or less
				// skips the delay.
				long sleepInterval = module.getProcessRequestWorkItemSleepInterval();
					// check if any value is set for the processing request workitem interval
					if (sleepInterval > 0)
					{
						message = MessageFormat.format(MsgHandler.getString("2767", "Attempting to pick requests from queue in cluster node {0}"), WorkflowManagerUtils.getHostName());
						context.logInfo(message);
						Object toWaitOn = new Object();
						try	{
							synchronized(toWaitOn)
							{
							    context.logInfo(MessageFormat.format(MsgHandler.getString("2618", "sleeping for the set sleep time  - {0}"), module.getProcessRequestWorkItemSleepInterval()));
							   	toWaitOn.wait(module.getProcessRequestWorkItemSleepInterval());
							}
						}
						catch (InterruptedException ex)	{}
					}
				
				GenericRequestWorkItem wi = (GenericRequestWorkItem)o;
				module.processWorkItem(wi);
			}
		}
		finally
		{
			context.logDebug("Shutting down Request Processing thread: " + getName());
			module.decCurrent_threads();
		}
	}
}
