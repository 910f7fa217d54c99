/*
 * A pool worker that loops, pulling EngineWorkItems from its ThreadManager and running each one
 * until getWork returns null. Around each item it registers itself as the engine worker's active
 * thread and bumps the manager's active count, and the finally block undoes both. Runtime failures
 * are logged and handed to the engine worker's handleException, so one failing step does not end
 * the thread.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class EngineWorkerThread extends Thread
{
	private long id;
	private ThreadManager threadManager;
	private Logger logger = null;
	private boolean bDynamic;

	public EngineWorkerThread(ThreadManager threadManager, long id, Logger logger, boolean isDynamic)
	{
		// The thread name marks dynamic workers; for example, id 7 created as dynamic is named
		// "Dynamic MWFM Worker 7".
		super((isDynamic ? "Dynamic " : "") + "MWFM Worker " + id);

		this.id = id;
		this.threadManager = threadManager;
		this.bDynamic = isDynamic;
		this.logger = logger;
	}


	/**
	 * Overrides Thread.getId, so callers get the id given to the constructor rather than the
	 * JVM-assigned one.
	 */
	public long getId()
	{
		return this.id;
	}


	public boolean isDynamic()
	{
		return this.bDynamic;
	}

	public void run()
	{
		EngineWorkItem next = null;

		while (true)
		{
			try
			{
				next = (EngineWorkItem)threadManager.getWork(this);
				// A null item is the signal for this thread to exit; returning from run ends the
				// thread.
				if (next == null)
				{
					logger.enqueue(3, 0, "EngineWorkerThread", -1, null, (bDynamic ? "Dynamic thread " : "Static thread ") + this + " about to die.");
					return;
				}

				// the EngineWorkItem.engineWorker can be null if some Host triggers an action (for instance QueueHook)
				// not associated with any worker - effectively that Host's action will be performed outside of the scheduler
				// and will only have effect in the next step or so
				if (next.engineWorker != null)
					next.engineWorker.setActiveThread(this);
					
				// decrementActive in the finally block balances this count, and that block runs
				// whether the item completes or throws.
				threadManager.incrementActive();
				next.run.run();
			}
			catch (RuntimeException re)
			{
				if (next.engineWorker == null)
					logError(MessageFormat.format(MsgHandler.getString("920", "unexpected error running QueueHook for job #{0}: {1}"), new Object []{Long.toString(next.jobId), re}));
				else
				{
					logError(MessageFormat.format(MsgHandler.getString("921", "unexpected error in {0} when trying to execute step ''{1}'' in job #{2}: {3}."), new Object [] {this, next.stepName, Long.toString(next.jobId), re}));
					try { next.engineWorker.handleException(re);}
					catch (Exception e)
					{						
						logError(MessageFormat.format(MsgHandler.getString("922", "unexpected error during clean-up in step ''{0}'' of job #{1}: {2}."), new Object [] {next.stepName, Long.toString(next.jobId), e}));
					}
				}
			}
			catch (Throwable t)
			{
				// Errors and other non-runtime throwables are only logged; no clean-up is
				// attempted and the loop goes on to the next item.
				logError(MessageFormat.format(MsgHandler.getString("923", "Throwable caught: [{0}]: {1}"), new Object [] {this, t}));
			}
			finally
			{
				if (next != null)
				{
					threadManager.decrementActive();
					if (next.engineWorker != null)
						next.engineWorker.setActiveThread(null);
				}
			}
		}
	}
	
	/**
	 * Falls back to standard error when no logger was supplied.
	 */
	private void logError(String message)
	{
		if (logger == null)
			System.err.println(message);
		else		
			logger.enqueue(0, 0, "EngineWorkerThread", -1, null, message);
	}
}
