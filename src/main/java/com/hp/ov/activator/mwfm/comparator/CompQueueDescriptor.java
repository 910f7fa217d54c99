package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.QueueDescriptor;

/**
 * Orders request queues.
 */
public abstract class CompQueueDescriptor extends CompDescriptor<QueueDescriptor> {
}
