package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by start time, descending.
 */
public class CompJobDescriptorStartTimeReverse extends CompJobDescriptorStartTime {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return super.compare(b, a);
    }
}
