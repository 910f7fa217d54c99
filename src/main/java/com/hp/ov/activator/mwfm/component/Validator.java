package com.hp.ov.activator.mwfm.component;

import java.util.HashMap;

/**
 * Checks the values that answer a user interaction request before the job goes on.
 */
public interface Validator {

    /**
     * Returns the response for the valid data, or throws when the data cannot be accepted.
     */
    Object validate(HashMap data) throws WFInvalidCasePacketException;
}
