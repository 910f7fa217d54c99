package com.hp.ov.activator.mwfm.engine.object;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A parent job that waits for its child jobs: how it waits (ALL, ANY or COUNT), the role of its
 * request, how many children it waits for under COUNT, and the notified status of each child
 * ("1" once the child has answered).
 */
public class ParentChild
{
	private long parentJobId;
	private String waitingCondition;
	private String role;
	private int childWaitCount;
	private LinkedHashMap<Long, String> childJobs = new LinkedHashMap<Long, String>();

	public ParentChild(long parentJobId, String waitingCondition, String role, int childWaitCount)
	{
		this.parentJobId = parentJobId;
		this.waitingCondition = waitingCondition;
		this.role = role;
		this.childWaitCount = childWaitCount;
	}

	public long getParentJobId()
	{
		return parentJobId;
	}

	public String getWaitingCondition()
	{
		return waitingCondition;
	}

	public String getRole()
	{
		return role;
	}

	public int getChildWaitCount()
	{
		return childWaitCount;
	}

	/**
	 * Records a child job or changes its notified status.
	 */
	public synchronized void setChildJobStatus(long childJobId, String status)
	{
		childJobs.put(Long.valueOf(childJobId), status);
	}

	/**
	 * The ids (Long) of the child jobs with the given notified status, in the order they were
	 * first recorded.
	 */
	public synchronized Vector getChildJobsVec(String status)
	{
		Vector ids = new Vector();
		Iterator<Map.Entry<Long, String>> it = childJobs.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<Long, String> e = it.next();
			if (status.equals(e.getValue()))
				ids.add(e.getKey());
		}
		return ids;
	}
}
