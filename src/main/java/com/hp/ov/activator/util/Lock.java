package com.hp.ov.activator.util;

/**
 * A flag pair a parked thread waits on: it starts blocked and not killed.
 */
public class Lock {

    private boolean blocked = true;
    private boolean killed = false;

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isKilled() {
        return killed;
    }

    public void setKilled(boolean killed) {
        this.killed = killed;
    }
}
