package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by start time, ascending.
 */
public class CompJobDescriptorStartTime extends CompJobDescriptor {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return compareValues(a.startTime, b.startTime);
    }
}
