package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFException;

/**
 * A node waiting for the outcome of a request it handed to an external request module. The module
 * calls one of these methods before it wakes the waiting job.
 */
public interface RequestWaiter {

    /**
     * The request was answered; the type of the response depends on the module.
     */
    public void notifyResponse(Object response);

    /**
     * The request failed.
     */
    public void notifyException(WFException exception);
}
