package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * The variables of a job, as a client receives them: each variable by name with its type and
 * value, in declaration order. The job id, start time and workflow name are the values of the
 * JOB_ID, START_TIME and WORKFLOW_NAME variables.
 */
public class CasePacket implements Serializable
{
	protected LinkedHashMap<String, CasePacketVariable> variables = new LinkedHashMap<String, CasePacketVariable>();

	public synchronized CasePacketVariable getCPVariable(String name)
	{
		return variables.get(name);
	}

	/**
	 * The value of the variable; null when it is null or not in the case packet.
	 */
	public synchronized Object getCPVariableValue(String name)
	{
		CasePacketVariable v = variables.get(name);
		return v == null ? null : v.getValue();
	}

	public synchronized boolean containsVariable(String name)
	{
		return variables.containsKey(name);
	}

	/**
	 * The variable names, backed by the case packet.
	 */
	public Set<String> getKeyset()
	{
		return variables.keySet();
	}

	/**
	 * A copy of the variable names, so the caller may change values while it walks them.
	 */
	public synchronized Vector<String> getCasePacketNames()
	{
		return new Vector<String>(variables.keySet());
	}

	/**
	 * Each variable name with its value, in a new map.
	 */
	public synchronized HashMap cloneVariables()
	{
		HashMap map = new HashMap();
		Iterator<CasePacketVariable> it = variables.values().iterator();
		while (it.hasNext())
		{
			CasePacketVariable v = it.next();
			map.put(v.getName(), v.getValue());
		}
		return map;
	}

	public long getJobId()
	{
		Object id = getCPVariableValue("JOB_ID");
		return id == null ? 0 : ((Long) id).longValue();
	}

	public Long getLongJobId()
	{
		return Long.valueOf(getJobId());
	}

	/**
	 * Milliseconds since 1970, 0 before the job is started.
	 */
	public long getStartTime()
	{
		Object t = getCPVariableValue("START_TIME");
		return t == null ? 0 : ((Long) t).longValue();
	}

	public String getWorkflowName()
	{
		return (String) getCPVariableValue("WORKFLOW_NAME");
	}
}
