/*
 * Runs a background thread that keeps a synchronized list of job ids and passes each listed id to
 * the sync module's doDBCleanUp after every wake-up, removing an id once that call returns without
 * throwing. insert queues an id and wakes the thread when the list was empty. Otherwise the thread
 * waits with no limit while the module is suspended or the list is empty, and for timeout
 * milliseconds between passes.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DBCleanUpMonitor extends Thread {

	private String threadName = "";
	private SyncModule syncModule = null;
	private long timeout = 0;
	private List<Long> dbCleanUpList = null;


	public DBCleanUpMonitor(SyncModule syncModule, String threadName, long timeout)
	{
		super(threadName);

        this.syncModule = syncModule;
        this.threadName = threadName;
        this.dbCleanUpList = Collections.synchronizedList(new LinkedList<Long>());
        this.timeout = timeout;

	}

	public void run() {
		while (true) {
			try {
				synchronized (this) {
					// An untimed wait ends only through insert, notifyThread or an interrupt;
					// after any wake-up handleDBCleanUp runs, even on an empty list or a suspended
					// module.
					if (syncModule.isModuleSuspended()	|| dbCleanUpList.size() == 0) {
						syncModule.context.logDebug(MessageFormat.format(
							MsgHandler.getString("1170", " Thread {0} waiting as either the module is suspended or no work is pending"),
							new Object[] { this.threadName}));
						this.wait();

					} else {
						syncModule.context.logDebug(MessageFormat.format(
							MsgHandler.getString("1171", " Thread {0} waiting for {1} milliseconds"),
							new Object[] { this.threadName, this.timeout}));
						this.wait(this.timeout);
					}
				}
			}
			catch (InterruptedException iex){
				// interrupted while waiting; process the pending list anyway
			}
			handleDBCleanUp();
		}
	}

	//iterate here and execute delete and commit
	private void handleDBCleanUp()
	{
		synchronized(this.dbCleanUpList)
		{
			// An id whose cleanup throws stays listed and is retried on the next pass.
			for (Iterator iter = this.dbCleanUpList.iterator(); iter.hasNext();)
			{
				try
				{
					Long jobId = (Long)iter.next();
					syncModule.doDBCleanUp(jobId);
					iter.remove();
				}
				catch(Exception e)
				{
					syncModule.context.logDebug2(e.getMessage());
				}
			}
		}
	}

	public synchronized void insert(Long jobId) {
		boolean monitorWaiting = false;
		// notify is sent only when the list was empty before this call; an id already listed is
		// not added twice.
		if (this.dbCleanUpList.size() == 0) {
			monitorWaiting = true;
		}
		if(!this.dbCleanUpList.contains(jobId))
			this.dbCleanUpList.add(jobId);
		if (monitorWaiting) {
			synchronized(this){
				this.notify();
			}
		}
	}

	public void delete(Long jobId) {
		this.dbCleanUpList.remove(jobId);
	}

	public boolean find(long jobId) {
		return this.dbCleanUpList.contains(jobId);
	}

   public void clear() {
      this.dbCleanUpList.clear();
   }
   
   public void notifyThread(){
	   synchronized(this){
		   this.notify();
	   }
   }

}
