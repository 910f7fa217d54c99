package com.hp.ov.activator.mwfm.engine.module;

/**
 * A pending OVIS event of one customer for one service group and service objective: its latest
 * severity and the time at which the OVISEventHandlerModule starts its workflow.
 */
public class OVISStateRecord {

    private final String customer;
    private final String serviceGroup;
    private final String serviceObjective;
    private final String severity;
    private final long timestamp;

    /**
     * @param timestamp the time in milliseconds at which the event is due
     */
    public OVISStateRecord(String customer, String serviceGroup, String serviceObjective, String severity, long timestamp) {
        this.customer = customer;
        this.serviceGroup = serviceGroup;
        this.serviceObjective = serviceObjective;
        this.severity = severity;
        this.timestamp = timestamp;
    }

    /**
     * The key of a pending event: one per customer, service group and service objective.
     */
    public static String makeName(String customer, String serviceGroup, String serviceObjective) {
        return customer + ":" + serviceGroup + ":" + serviceObjective;
    }

    public String getName() {
        return makeName(customer, serviceGroup, serviceObjective);
    }

    public String getCustomer() {
        return customer;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public String getServiceObjective() {
        return serviceObjective;
    }

    public String getSeverity() {
        return severity;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
