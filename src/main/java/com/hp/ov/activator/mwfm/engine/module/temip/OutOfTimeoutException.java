package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * No message (or no confirmation) came within the time-out.
 */
public class OutOfTimeoutException extends TeMIPException {

    public OutOfTimeoutException(String message) {
        super(message);
    }
}
