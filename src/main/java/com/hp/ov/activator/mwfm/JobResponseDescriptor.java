package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.comparator.Comparators;

import java.util.Collections;
import java.util.Vector;

/**
 * Running jobs gathered from one or more cluster nodes. filter sorts them with the job
 * comparator of the given Comparators (unless its sorting is disabled) and keeps the first ones.
 */
public class JobResponseDescriptor extends ResponseDescriptor {

    private Comparators comparators;
    private Vector<RunningJobDescriptor> jobs = new Vector<RunningJobDescriptor>();

    /**
     * Uses the default comparators.
     */
    public JobResponseDescriptor() {
        this(new Comparators());
    }

    public JobResponseDescriptor(Comparators comparators) {
        super();
        this.comparators = comparators;
    }

    /**
     * Adds the jobs to those already held.
     */
    public void setResponse(RunningJobDescriptor[] runningJobs) {
        Collections.addAll(jobs, runningJobs);
    }

    /**
     * Adds the jobs of another response, for example the answer of another cluster node.
     */
    public void setResponse(JobResponseDescriptor other) {
        jobs.addAll(other.jobs);
    }

    /**
     * Sorts the jobs and keeps at most maxJobs of them; 0 or less keeps all.
     */
    public void filter(int maxJobs) {
        if (!comparators.getDisableSort())
            Collections.sort(jobs, comparators.getCompJobDescriptor());
        if (maxJobs > 0 && jobs.size() > maxJobs)
            jobs.setSize(maxJobs);
    }

    public RunningJobDescriptor[] getRunningJobDescriptorsAsArray() {
        return jobs.toArray(new RunningJobDescriptor[jobs.size()]);
    }
}
