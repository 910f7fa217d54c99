package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by status, ascending.
 */
public class CompJobDescriptorStatus extends CompJobDescriptor {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return compareValues(a.status, b.status);
    }
}
