package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by job id, descending.
 */
public class CompJobDescriptorJobIdReverse extends CompJobDescriptorJobId {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return super.compare(b, a);
    }
}
