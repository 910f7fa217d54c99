package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.InternalWFManager;

/**
 * A queue of work items, one per job, that the worker threads of a module take their work from.
 * The threads also wait on and notify the queue object itself.
 */
public interface EngineQueue
{
    /**
     * Gives the queue the interface of the local engine, for looking up jobs.
     */
    void setWFManager(InternalWFManager wfManager);

    boolean isEmpty();

    int size();

    /**
     * Puts an item on the queue; a job already queued throws the unchecked
     * WFDuplicateJobInQueueException.
     */
    void add(EngineWorkItem item);

    /**
     * Takes the next item off the queue, or null if there is none.
     */
    EngineWorkItem remove();

    /**
     * Takes the item of this job off the queue, or null if it is not queued.
     */
    EngineWorkItem remove(long jobId);

    /**
     * Takes the item of this job, queued under the given priority, off the queue, or null.
     */
    EngineWorkItem remove(long jobId, int priority);

    void clear();

    /**
     * Moves a queued job to another priority; false if the job is not queued.
     */
    boolean changePriority(long jobId, int newPriority, int oldPriority);
}
