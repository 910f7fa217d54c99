package com.hp.ov.activator.mwfm.engine.module;

import java.io.Serializable;

/**
 * The answer of one cluster node to a dispatched call: the node's host name and either the value
 * returned or the exception raised.
 */
public class DistributedResponseContainer implements Serializable {

    public String hostName;
    public Object response;
    public Exception exception;

    public DistributedResponseContainer() {
    }

    public DistributedResponseContainer(String hostName, Object response, Exception exception) {
        this.hostName = hostName;
        this.response = response;
        this.exception = exception;
    }
}
