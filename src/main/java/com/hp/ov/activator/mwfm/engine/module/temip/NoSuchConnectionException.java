package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * No director is configured under the cid, or its connection cannot be opened or is broken.
 */
public class NoSuchConnectionException extends TeMIPException {

    public NoSuchConnectionException(String message) {
        super(message);
    }
}
