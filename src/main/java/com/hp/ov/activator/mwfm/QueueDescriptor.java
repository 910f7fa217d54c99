package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * A request queue and the job requests waiting in it.
 */
public class QueueDescriptor implements Serializable {

    public String name;
    public JobRequestDescriptor[] jobs;

    public QueueDescriptor(String name, JobRequestDescriptor[] jobs) {
        this.name = name;
        this.jobs = jobs;
    }
}
