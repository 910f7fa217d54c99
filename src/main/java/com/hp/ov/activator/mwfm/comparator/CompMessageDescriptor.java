package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders the messages of a message queue.
 */
public abstract class CompMessageDescriptor extends CompDescriptor<MessageDescriptor> {
}
