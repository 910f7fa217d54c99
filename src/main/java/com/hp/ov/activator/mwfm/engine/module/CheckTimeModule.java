package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.CheckTimeDescriptor;
import com.hp.ov.activator.mwfm.CheckTimeResponseDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.rmi.DistributedWFManagerImp;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Compares the clock of this node with the clocks of the other cluster nodes, which the engine's
 * distributed session reads from each node. A node whose clock differs from this node's by more
 * than max_time_difference seconds is out of sync. Outside a cluster there is nothing to compare.
 * The engine's distributed session asks the master node of this module (in MSCC), so the module
 * takes the master role at resume and again when the master node goes down.
 */
public class CheckTimeModule extends WorkflowManagerModule {

    private static final String PARAM_MAX_TIME_DIFFERENCE = "max_time_difference";

    /**
     * The largest difference in milliseconds that still counts as in sync. It includes the time
     * the call to the other node takes.
     */
    private long maxTimeDifference = 5000;

    public void setMax_time_difference(String seconds) throws WFConfigException {
        try {
            maxTimeDifference = Long.parseLong(seconds.trim()) * 1000;
        } catch (NumberFormatException e) {
            throw new WFConfigException(MessageFormat.format("''{0}'' is not a valid value for parameter {1}", seconds, PARAM_MAX_TIME_DIFFERENCE));
        }
    }

    public void resume() {
        super.resume();
        becomeMasterCheckTime(null);
    }

    public void nodeDown(ClusterNodeBean node) {
        becomeMasterCheckTime(node.getHostName());
    }

    /**
     * Takes the master role unless another node holds it; the given node is the one that went down.
     */
    private void becomeMasterCheckTime(String node) {
        try {
            isCurrentNodeAlreadyMaster = becomeMaster(node);
        } catch (WFException e) {
            context.logError(MessageFormat.format("Check time module cannot become master: {0}", e.getMessage()));
        }
    }

    /**
     * @return the time read from each cluster node against this node's time, with its sync status.
     */
    public CheckTimeResponseDescriptor getTimeStatusList() {
        String hostname = WorkflowManagerUtils.getHostName();
        InternalWFManager adapter = context.getRemoteInterface();
        CheckTimeResponseDescriptor result = adapter instanceof DistributedWFManagerImp
                ? ((DistributedWFManagerImp) adapter).getClusterNodesSystemTime() : new CheckTimeResponseDescriptor();
        result.setHostnameAgainstTimeCheckDone(hostname);
        for (Map.Entry<String, CheckTimeDescriptor> entry : result.getStatusResponse().entrySet()) {
            CheckTimeDescriptor time = entry.getValue();
            // This node is not called, its clock is the reference.
            if (entry.getKey().equalsIgnoreCase(hostname)) {
                time.setTimestampRecdFromHost(time.getTimestampBeforeRmiCallToHost());
            }
            time.setTimeSyncStatus(Math.abs(time.getTimestampRecdFromHost() - time.getTimestampBeforeRmiCallToHost()) <= maxTimeDifference);
        }
        return result;
    }

    public boolean isThereAnyTimeDifferenceBetweenNodes() {
        for (CheckTimeDescriptor time : getTimeStatusList().getStatusResponse().values()) {
            if (!time.getTimeSyncStatus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return one line per cluster node: its time, the difference to this node's time and whether
     * it is in sync, or why its time could not be read.
     */
    public String getAllNodesTimeStatusReport() {
        CheckTimeResponseDescriptor status = getTimeStatusList();
        StringBuilder report = new StringBuilder(MessageFormat.format("Time of the cluster nodes against host {0} (largest difference allowed: {1} ms)",
                status.getHostnameAgainstTimeCheckDone(), String.valueOf(maxTimeDifference)));
        for (Map.Entry<String, CheckTimeDescriptor> entry : new TreeMap<String, CheckTimeDescriptor>(status.getStatusResponse()).entrySet()) {
            CheckTimeDescriptor time = entry.getValue();
            report.append('\n').append(MessageFormat.format("{0}: {1,date,yyyy-MM-dd HH:mm:ss.SSS}, difference {2} ms, {3}", entry.getKey(), new Date(time.getTimestampRecdFromHost()),
                    String.valueOf(time.getTimestampRecdFromHost() - time.getTimestampBeforeRmiCallToHost()), time.getTimeSyncStatus() ? "in sync" : "NOT in sync"));
        }
        if (status.getStatus() == 1) {
            for (Object host : status.getExceptionMap().keySet()) {
                report.append('\n').append(MessageFormat.format("{0}: time not read: {1}", host, status.getExceptionMap().get(host)));
            }
        }
        if (status.getStatusResponse().isEmpty()) {
            report.append('\n').append("No other cluster node to compare with");
        }
        return report.toString();
    }
}
