package com.hp.ov.activator.mwfm;

import java.util.HashMap;

/**
 * This class encapsulates the internal suspend state of the given cluster.
 *
 */
public class InternalSuspendStateDescriptor extends ResponseDescriptor {

    /**
     * Maps cluster name to an Integer state. Setting the same cluster again overwrites its earlier
     * state.
     */
    private HashMap clusterInternalSuspendStateList = null;
    /**
     * The server-wide state, kept apart from the per-cluster map. It is 0 until set.
     */
    private int internalSuspendState;


    public InternalSuspendStateDescriptor() {
        super();
        clusterInternalSuspendStateList = new HashMap();
    }

    /**
     * @param clusterName the cluster id 
     * @param status
     */
    public void setInternalSuspendState(String clusterName, int status) {
        clusterInternalSuspendStateList.put(clusterName, new Integer(status));
    }

    /**
     * @param clusterName the cluster id
     * @return The suspend status of the cluster
     */
    public int getInternalSuspendState(String clusterName) {
        // A null cluster name gives 0. A cluster with no entry gives 2.
        int tempStatus = 0;
        if (clusterName != null) {
            if (clusterInternalSuspendStateList.containsKey(clusterName)) {
                Integer status = (Integer) clusterInternalSuspendStateList.get(clusterName);
                tempStatus = status.intValue();
            } else {
                tempStatus = 2; // default for clusters with no recorded state
            }
        }

        return tempStatus;
    }

    /**
     * @return The suspend status of the server
     */
    public int getInternalSuspendState() {
        return internalSuspendState;
    }

    /**
     * @param status the internal suspend status of the server
     */
    public void setInternalSuspendState(int status) {
        this.internalSuspendState = status;
    }
}
