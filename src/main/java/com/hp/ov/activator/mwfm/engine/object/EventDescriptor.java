package com.hp.ov.activator.mwfm.engine.object;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An event sent to a module, on this cluster node or on all of them, and the module's answer.
 * What eventId, eventType and the bindings mean is up to the receiving module.
 */
public class EventDescriptor implements Serializable
{
	public int eventId;
	public int eventType;

	/** The event's parameters by name. */
	public HashMap varBindings;

	/** 0 when the event was handled, otherwise the receiver's error code. */
	public int errorStatus = 0;

	/** Why the event could not be handled, when errorStatus is not 0. */
	public Exception exception;

	public EventDescriptor()
	{
	}
}
