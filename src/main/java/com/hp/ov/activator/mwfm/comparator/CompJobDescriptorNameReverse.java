package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors by workflow name, descending.
 */
public class CompJobDescriptorNameReverse extends CompJobDescriptorName {

    public int compare(JobDescriptor a, JobDescriptor b) {
        return super.compare(b, a);
    }
}
