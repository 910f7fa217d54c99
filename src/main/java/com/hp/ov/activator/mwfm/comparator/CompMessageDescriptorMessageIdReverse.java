/*
 * Descending message id order comes from the ascending comparison called with its two messages
 * swapped.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by message id, descending.
 */
public class CompMessageDescriptorMessageIdReverse extends CompMessageDescriptorMessageId {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return super.compare(b, a);
    }
}
