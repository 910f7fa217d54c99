package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by service id, descending.
 */
public class CompJobDescriptorServiceIdReverse extends CompJobDescriptorServiceId {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return super.compare(b, a);
    }
}
