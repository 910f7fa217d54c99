/*
 * Sorts messages by job id, ascending, through compareValues, so a null id comes first.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by job id, ascending.
 */
public class CompMessageDescriptorJobId extends CompMessageDescriptor {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return compareValues(a.jobId, b.jobId);
    }
}
