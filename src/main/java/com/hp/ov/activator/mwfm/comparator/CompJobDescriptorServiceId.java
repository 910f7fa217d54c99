package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by service id, ascending.
 */
public class CompJobDescriptorServiceId extends CompJobDescriptor {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return compareValues(a.serviceId, b.serviceId);
    }
}
