package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The case packet of a workflow definition or of a running job. A workflow definition holds the
 * declared variables with their default values; each job works on a clone of it.
 * <p>
 * Persistence: the transaction module stores every variable the first time and switches the
 * packet to dirty persistence; after that only the variables written since the last store (the
 * dirty ones) are stored again.
 */
public class CasePacket extends com.hp.ov.activator.mwfm.CasePacket implements Cloneable
{
	private boolean dirtyPersistence = false;
	private HashSet<String> dirtyVariables = new HashSet<String>();

	public CasePacket()
	{
	}

	/**
	 * Declares a variable; a later declaration of the same name replaces the earlier one.
	 */
	public synchronized void addVariable(CasePacketVariable variable)
	{
		variables.put(variable.getName(), variable);
	}

	/**
	 * Writes the value converted to the variable's type and marks the variable dirty. A name the
	 * packet does not hold gets a new variable whose type follows the value.
	 */
	public synchronized void setCPVariableValue(String name, Object value) throws WFInvalidAttributeTypeException
	{
		CasePacketVariable v = variables.get(name);
		if (v == null)
		{
			v = new CasePacketVariable(name, CasePacketVariable.typeOf(value), false, false);
			variables.put(name, v);
		}
		v.setValue(value);
		dirtyVariables.add(name);
	}

	/**
	 * Removes the variable and returns its value, or null when there was none.
	 */
	public synchronized Object removeVariable(String name)
	{
		dirtyVariables.remove(name);
		CasePacketVariable v = variables.remove(name);
		return v == null ? null : v.getValue();
	}

	public void setJobId(long jobId)
	{
		setLongValue("JOB_ID", jobId);
	}

	public void setStartTime(long startTime)
	{
		setLongValue("START_TIME", startTime);
	}

	/**
	 * JOB_ID and START_TIME are Integer variables, which hold a Long as it is.
	 */
	private synchronized void setLongValue(String name, long value)
	{
		CasePacketVariable v = variables.get(name);
		if (v == null)
		{
			v = new CasePacketVariable(name, Types.INTEGER, true, false);
			variables.put(name, v);
		}
		v.setLongValue(value);
		dirtyVariables.add(name);
	}

	/**
	 * True once the packet has been stored, so that only dirty variables are stored again.
	 */
	public synchronized boolean isDirtyPersisting()
	{
		return dirtyPersistence;
	}

	public synchronized void setDirtyPersistence(boolean dirtyPersistence)
	{
		this.dirtyPersistence = dirtyPersistence;
	}

	/**
	 * The names of the variables written since the last clearDirtyVariables, as a copy.
	 */
	public synchronized Set<String> getDirtyCasePacketNames()
	{
		return new HashSet<String>(dirtyVariables);
	}

	public synchronized void clearDirtyVariables()
	{
		dirtyVariables.clear();
	}

	/**
	 * A copy with copies of every variable, so that writes to one packet leave the other as it
	 * is. The values themselves are shared.
	 */
	public synchronized Object clone()
	{
		CasePacket copy = new CasePacket();
		Iterator<CasePacketVariable> it = variables.values().iterator();
		while (it.hasNext())
		{
			CasePacketVariable v = it.next();
			copy.variables.put(v.getName(), (CasePacketVariable) v.clone());
		}
		copy.dirtyPersistence = dirtyPersistence;
		copy.dirtyVariables = new HashSet<String>(dirtyVariables);
		return copy;
	}
}
