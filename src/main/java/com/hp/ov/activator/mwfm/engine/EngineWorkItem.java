/*
 * A plain holder that pairs a job's Runnable with its step name and engine worker, so the thread
 * pool can schedule it. The four-argument constructor sets necessaryBeforeShutdown to false.
 * getPriority delegates to the engine worker, so engineWorker must be non-null whenever it is
 * called.
 */
package com.hp.ov.activator.mwfm.engine;

public class EngineWorkItem implements com.hp.ov.activator.mwfm.EngineWorkItem
{
	// we're a struct
	long jobId;
	WFMEngineWorker engineWorker;
	Runnable run;
	String stepName;
	boolean necessaryBeforeShutdown;


	public EngineWorkItem(long id, WFMEngineWorker engineWorker, String stepName, Runnable run)
	{
		this.jobId = id;
		this.engineWorker = engineWorker;
		this.run = run;
		this.stepName = stepName;
		this.necessaryBeforeShutdown = false;
	}


	public EngineWorkItem(long id, WFMEngineWorker engineWorker, String stepName, Runnable run, boolean necessary)
	{
		this.jobId = id;
		this.engineWorker = engineWorker;
		this.run = run;
		this.stepName = stepName;
		this.necessaryBeforeShutdown = necessary;
	}


	/**
	 * Items match on jobId alone, so two different steps of the same job compare equal.
	 */
	public boolean equals(Object other)
	{
		if (other instanceof EngineWorkItem)
			return(((EngineWorkItem)other).jobId == this.jobId);
		else
			return(false);
	}


	public String toString()
	{
		return("JOB ID: " + jobId + ". STEP NAME: " + stepName + ". ENG WORKER: " + engineWorker + (necessaryBeforeShutdown ? " NECESSARY" : " NOT_NECESSARY"));
	}


	public long getJobId()
	{
		return jobId;
	}


	public boolean getNecessary()
	{
		return this.necessaryBeforeShutdown;
	}


	public int getPriority()
	{
		return this.engineWorker.getPriority();
	}
}
