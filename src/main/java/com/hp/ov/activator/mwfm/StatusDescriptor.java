package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * Online, suspend and lock state of one cluster node, as kept by the keep-alive module.
 */
public class StatusDescriptor implements Serializable {

    private int onlineState;
    private int suspendState;
    private int lockedState;

    public StatusDescriptor(int onlineState, int suspendState, int lockedState) {
        this.onlineState = onlineState;
        this.suspendState = suspendState;
        this.lockedState = lockedState;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getSuspendState() {
        return suspendState;
    }

    public int getLockedState() {
        return lockedState;
    }
}
