package com.hp.ov.activator.mwfm.engine.module;

/**
 * One configured OVIS event of the OVISEventHandlerModule: the service group, service objective
 * and severity it matches, the workflow it starts and the delay before the start.
 */
public class OVISEventConfigDetails {

    private final String serviceGroup;
    private final String serviceObjective;
    private final String severity;
    private final String workflow;
    private final int delayMillis;

    public OVISEventConfigDetails(String serviceGroup, String serviceObjective, String severity, String workflow, int delayMillis) {
        this.serviceGroup = serviceGroup;
        this.serviceObjective = serviceObjective;
        this.severity = severity;
        this.workflow = workflow;
        this.delayMillis = delayMillis;
    }

    /**
     * The key of a configured event: one per service group, service objective and severity.
     */
    public static String makeName(String serviceGroup, String serviceObjective, String severity) {
        return serviceGroup + ":" + serviceObjective + ":" + severity;
    }

    public String getName() {
        return makeName(serviceGroup, serviceObjective, severity);
    }

    public String getWorkflow() {
        return workflow;
    }

    public int getDelayMillis() {
        return delayMillis;
    }
}
