package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * No queue of that name: neither a director's cid nor the create id of a pending request.
 */
public class UnknownQueueException extends TeMIPException {

    public UnknownQueueException(String message) {
        super(message);
    }
}
