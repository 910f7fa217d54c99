package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by status, descending.
 */
public class CompJobDescriptorStatusReverse extends CompJobDescriptorStatus {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return super.compare(b, a);
    }
}
