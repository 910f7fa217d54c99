package com.hp.ov.activator.mwfm.engine.module.temip;

/**
 * The message a TeMIP director sent for a request does not follow the protocol: it cannot be read, or it lacks its response number.
 */
public class CommunicationProtocolException extends TeMIPException {

    public CommunicationProtocolException(String message) {
        super(message);
    }
}
