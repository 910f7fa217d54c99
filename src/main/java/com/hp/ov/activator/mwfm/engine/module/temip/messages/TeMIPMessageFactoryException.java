package com.hp.ov.activator.mwfm.engine.module.temip.messages;

/**
 * The message class of a request or response type cannot be loaded or created.
 */
public class TeMIPMessageFactoryException extends Exception {

    public TeMIPMessageFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
