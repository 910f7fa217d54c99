package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * The connection to the director of the queue went down while its messages were awaited.
 */
public class QueueIsDeadException extends TeMIPException {

    public QueueIsDeadException(String message) {
        super(message);
    }
}
