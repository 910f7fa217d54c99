package com.hp.ov.activator.mwfm;

import java.util.TreeMap;

/**
 * Node states keyed by host name.
 */
public class StatusResponseDescriptor extends ResponseDescriptor {

    private TreeMap<String, StatusDescriptor> statusResponse = new TreeMap<String, StatusDescriptor>();

    public StatusResponseDescriptor() {
        super();
    }

    /**
     * Replaces the whole map.
     */
    public void setStatusResponse(TreeMap<String, StatusDescriptor> statusResponse) {
        this.statusResponse = statusResponse;
    }

    public TreeMap<String, StatusDescriptor> getStatusResponse() {
        return statusResponse;
    }

    /**
     * Returns null for a host with no recorded state.
     */
    public StatusDescriptor getStatusResponse(String hostName) {
        return statusResponse.get(hostName);
    }
}
