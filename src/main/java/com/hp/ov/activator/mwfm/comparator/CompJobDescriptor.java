package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

/**
 * Orders job descriptors (running, queued and scheduled jobs).
 */
public abstract class CompJobDescriptor extends CompDescriptor<JobDescriptor> {
}
