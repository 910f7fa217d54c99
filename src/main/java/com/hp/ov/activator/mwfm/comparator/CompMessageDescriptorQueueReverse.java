/*
 * Queue names descend by swapping the arguments to the ascending comparison, so a null name sorts
 * last.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by queue name, descending.
 */
public class CompMessageDescriptorQueueReverse extends CompMessageDescriptorQueue {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return super.compare(b, a);
    }
}
