package com.hp.ov.activator.mwfm.engine.module;

import java.util.HashMap;

/**
 * A module that hands a text message with its attributes to an outside message system.
 */
public interface MessageModule
{
    /**
     * Sends the message and returns the result code of the sending.
     */
    int sendMessage(String message, HashMap attributes);
}
