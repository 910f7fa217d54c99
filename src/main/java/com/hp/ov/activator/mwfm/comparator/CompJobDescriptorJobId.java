package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by job id, ascending.
 */
public class CompJobDescriptorJobId extends CompJobDescriptor {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return compareValues(a.jobId, b.jobId);
    }
}
