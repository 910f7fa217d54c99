package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.QueueDescriptor;

/**
 * Orders request queues by queue name, descending.
 */
public class CompQueueDescriptorNameReverse extends CompQueueDescriptorName {

    public int compare(QueueDescriptor a, QueueDescriptor b) {
        return super.compare(b, a);
    }
}
