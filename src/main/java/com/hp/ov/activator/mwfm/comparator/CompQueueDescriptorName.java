package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.QueueDescriptor;

/**
 * Orders request queues by queue name, ascending.
 */
public class CompQueueDescriptorName extends CompQueueDescriptor {

    public int compare(QueueDescriptor a, QueueDescriptor b) {
        return compareValues(a.name, b.name);
    }
}
