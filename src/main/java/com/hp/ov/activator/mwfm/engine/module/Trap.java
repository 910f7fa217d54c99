package com.hp.ov.activator.mwfm.engine.module;

import java.util.LinkedHashMap;

/**
 * This class is used to store a trap and to keep the information sent by the device
 * and to keep information about the trap itself.
 */
public class Trap
{

    /** Trap OID */
    private String trapOid;

    /** The event type of the trap. */
    private String eventType;

    /** The name of the host sending the trap. */
    private String hostName;

    /** The IP address of the host sending the trap. */
    private String ipAddress;

    /** The severity of the trap. */
    private String eventSeverity;

    /** The time the trap was sent out. */
    private String eventTime;

    /** all variables binding in the trap
     * value can be a list separated by , */
    private LinkedHashMap<String,String> values = new LinkedHashMap<String,String>();
    
	/**
	 * Null until setOidTrapMap is called. The map is held by reference, so later changes by the
	 * caller show up in this trap.
	 */
	LinkedHashMap<String, String> oidTrapMap;

    /**
     * Return the value of trapOid
     *
     * @return The value of trapOid
     */
    public String getTrapOid()
    {
        return trapOid;
    }

    /**
     * Set the value of trapOid
     *
     * @param trapOid
     *        The value of trapOid
     */
    public void setTrapOid(String trapOid)
    {
        this.trapOid = trapOid;
    }
    
    /**
     * Return the value of eventType
     *
     * @return The value of eventType
     */
    public String getEventType()
    {
        return eventType;
    }

    /**
     * Set the value of eventType
	 *
     * @param eventType
     *         The value of eventType
     */
    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    /**
     * Return the value of hostName
     *
     * @return The value of hostName
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Set the value of hostName
     *
     * @param hostName
     *        The value of hostName
     */
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    /**
     * Return the value of ipAddress
     *
     * @return The value of ipAddress
     */
    public String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * Set the value of ipAddress
     *
     * @param ipAddress
     *        The value of ipAddress
     */
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    /**
     * Return the value of eventSeverity
     *
     * @return The value of eventSeverity
     */
    public String getEventSeverity()
    {
        return eventSeverity;
    }

    /**
     * Set the value of eventSeverity
     *
     * @param eventSeverity
     *         The value of eventSeverity
     */
    public void setEventSeverity(String eventSeverity)
    {
        this.eventSeverity = eventSeverity;
    }

    /**
     * Return the value of eventTime
     *
     * @return The value of eventTime
     */
    public String getEventTime()
    {
        return eventTime;
    }

    /**
     * Set the value of eventTime
     *
     * @param eventTime
     *        The value of eventTime
     */
    public void setEventTime(String eventTime)
    {
        this.eventTime = eventTime;
    }

    public LinkedHashMap<String, String> getOidTrapMap() {
		return oidTrapMap;
	}

	public void setOidTrapMap(LinkedHashMap<String, String> oidTrapMap) {
		this.oidTrapMap = oidTrapMap;
	}

	/**
     * Set the value
     *
     * @param oid
     * @param value
     *         	The value of event
     */
    public void setValue(String oid, String value) {
    	// Keys keep their first insertion order. Setting the same oid again replaces the value but
    	// does not move its position.
    	values.put(oid, value);
    }


    public String getValue(String oid) {
        // Returns null for an oid that was never set.
        return values.get(oid); 
    }
    
    public String toString(){
	
    	String result=null;
    	StringBuilder sb = new StringBuilder();
    	
	    // super.toString() adds the class name and identity hash. Two traps with equal fields
	    // therefore still print differently. Bindings print in insertion order.
	    sb.append("Trap"+" ( ").
	    append(super.toString()).append("    ").
	    append("Trap OID = ").append(trapOid).append("    ").
	    append("eventType = ").append(eventType).append("    ").
	    append("hostName = ").append(hostName).append("    ").
	    append("ipAddress = ").append(ipAddress).append("    ").
	    append("eventSeverity = ").append(eventSeverity).append("    ").
	    append("eventTime = ").append(eventTime).append("    ").
	    append("values = ").append(values).append("    ").
	    append("oidTrapMap = ").append(oidTrapMap).append("    ").
	    append(" )");
	    
    	
        result = sb.toString();
        return result;
	
	}
}
