package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * The request of the queue was cancelled (cancelRequest, cancelRequestsGroup) while it was awaited.
 */
public class QueueIsCancelledException extends TeMIPException {

    public QueueIsCancelledException(String message) {
        super(message);
    }
}
