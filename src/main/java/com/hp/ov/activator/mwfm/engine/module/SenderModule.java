package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFException;

import java.io.IOException;

/**
 * A module that sends messages out of the workflow manager, used by the SendMessage node.
 */
public interface SenderModule
{
    /**
     * Sends the given bytes.
     */
    void sendMessage(byte[] message) throws IOException, WFException;

    /**
     * Sends the message stored under this id in the DATABASE_MESSAGE table.
     */
    void sendMessage(long messageId) throws WFException;
}
