package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by workflow name, ascending.
 */
public class CompJobDescriptorName extends CompJobDescriptor {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return compareValues(a.name, b.name);
    }
}
