package com.hp.ov.activator.mwfm;

/**
 * Carries the job statistics of the engine that answered; each call to setJobStatistics replaces
 * the statistics held.
 */
public class JobStatisticsResponseDescriptor extends ResponseDescriptor {

    private JobStatistics jobStatistics;

    public JobStatisticsResponseDescriptor() {
        super();
    }

    public void setJobStatistics(JobStatistics jobStatistics) {
        this.jobStatistics = jobStatistics;
    }

    public JobStatistics getJobStatistics() {
        return jobStatistics;
    }
}
