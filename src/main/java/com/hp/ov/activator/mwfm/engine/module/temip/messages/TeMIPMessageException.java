package com.hp.ov.activator.mwfm.engine.module.temip.messages;

/**
 * A TeMIP request or response document could not be built, written or read.
 */
public class TeMIPMessageException extends Exception {

    public TeMIPMessageException(String message) {
        super(message);
    }
}
