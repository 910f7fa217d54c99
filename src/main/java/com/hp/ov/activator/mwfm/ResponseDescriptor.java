package com.hp.ov.activator.mwfm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Outcome of a call answered by one or more cluster nodes: the hosts that succeeded, the
 * exception of each host that failed, and an overall status (0 success, 1 failure of at least
 * one host).
 */
public class ResponseDescriptor implements Serializable {

    private int status = 0;
    private Vector<String> successHosts = new Vector<String>();
    private HashMap<String, Exception> exceptionMap = new HashMap<String, Exception>();

    public ResponseDescriptor() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Records that the given host answered without error.
     */
    public void setSuccess(String hostName) {
        if (!successHosts.contains(hostName))
            successHosts.add(hostName);
    }

    public Vector<String> getSuccessHosts() {
        return successHosts;
    }

    /**
     * Records the exception of the given host; a later one for the same host replaces it.
     */
    public void setException(String hostName, Exception exception) {
        exceptionMap.put(hostName, exception);
    }

    /**
     * Takes over the per-host exceptions of another response, and its status when that one
     * failed.
     */
    public void setException(ResponseDescriptor other) {
        exceptionMap.putAll(other.exceptionMap);
        if (other.status != 0)
            status = other.status;
    }

    /**
     * Keyed by host name.
     */
    public HashMap<String, Exception> getExceptionMap() {
        return exceptionMap;
    }
}
