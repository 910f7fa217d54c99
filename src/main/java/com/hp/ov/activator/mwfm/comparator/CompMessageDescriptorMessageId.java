/*
 * Messages ascend by message id; compareValues uses natural order when both ids share a Comparable
 * class.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by message id, ascending.
 */
public class CompMessageDescriptorMessageId extends CompMessageDescriptor {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return compareValues(a.messageId, b.messageId);
    }
}
