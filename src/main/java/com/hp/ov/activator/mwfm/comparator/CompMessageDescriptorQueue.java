/*
 * Messages ascend by queue name; compareValues puts a null queue name, if present, before all
 * others.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by queue name, ascending.
 */
public class CompMessageDescriptorQueue extends CompMessageDescriptor {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return compareValues(a.queue, b.queue);
    }
}
