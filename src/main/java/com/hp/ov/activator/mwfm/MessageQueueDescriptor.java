package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * A message queue and the messages read from it.
 */
public class MessageQueueDescriptor implements Serializable {

    public String name;
    public MessageDescriptor[] messages;

    public MessageQueueDescriptor(String name, MessageDescriptor[] messages) {
        this.name = name;
        this.messages = messages;
    }
}
