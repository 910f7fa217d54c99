package com.hp.ov.activator.mwfm;

/**
 * A unit of work kept in an engine queue, identified by its job id and ordered by its priority.
 */
public interface EngineWorkItem
{
    public long getJobId();

    public int getPriority();
}
