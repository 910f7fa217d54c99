package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * A request to a TeMIP director failed; the base class of the TeMIPAdapter's exceptions.
 */
public class TeMIPException extends Exception {

    public TeMIPException(String message) {
        super(message);
    }
}
