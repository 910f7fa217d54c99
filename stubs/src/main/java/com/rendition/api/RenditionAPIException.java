package com.rendition.api;

/**
 * Stand-in for the network automation client library's API exception: what a failed login or a
 * failed exchange with the stand-in server (com.rendition.standin.NAServer) throws. A failed login
 * carries a LoginException as cause, whose own cause tells why: a CommunicationException when the
 * server cannot be reached, a LoginException when it refused the user name or password.
 */
public class RenditionAPIException extends Exception {

    public RenditionAPIException(String message, Throwable cause) {
        super(message, cause);
    }
}
