/*
 * Holds engine work items in a first-in, first-out queue keyed by job ID: a LinkedHashMap keeps
 * insertion order, add refuses a job ID already present, and the no-argument remove takes the
 * oldest entry. Every public method also synchronizes on the queue object itself, the same monitor
 * that callers can lock around their own check-then-remove steps. Priorities and reference IDs are
 * ignored.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFDuplicateJobInQueueException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleEngineQueue implements EngineQueue {

    /**
     * Keeps the work items
     */
    private Map<Long, EngineWorkItem> queueMap;

    public SimpleEngineQueue() {
        // LinkedHashMap iterates in insertion order, so the first key is always the oldest item
        // still queued.
        queueMap = Collections.synchronizedMap( new LinkedHashMap<Long, EngineWorkItem>() );
    }

    /**
     * 
     * Set InternalWFManager. 
     * 
     * @param wfManagerImpl
     */
    public void setWFManager( InternalWFManager wfManagerImpl ) {
    }

    public synchronized boolean isEmpty() {
        return queueMap.isEmpty();
    }

    public synchronized int size() {
        return queueMap.size();
    }

    public synchronized void add( EngineWorkItem element ) {
        if ( queueMap.containsKey( element.getJobId() ) ) {
            // A second add for the same job ID throws and leaves the first entry in place.
            throw new WFDuplicateJobInQueueException( MessageFormat.format( MsgHandler.getString( "2845", "Duplicate entry for Job ID {0} in the Queue" ), element
                .getJobId() ) );
        }
        queueMap.put( element.getJobId(), element );
    }

    public synchronized EngineWorkItem remove() {
        if ( queueMap.size() == 0 ) {
            return null;
        } else {
            // Get the value of the first set entry
            EngineWorkItem retVal = null;
            // Taking the first key gives FIFO order: after adding jobs 3, 1 and 5, remove returns
            // job 3, then 1, then 5.
            Iterator<Long> keys = queueMap.keySet().iterator();
            if ( keys.hasNext() ) {
                Long key = keys.next();
                retVal = queueMap.remove( key );
            }
            return retVal;
        }
    }

    public synchronized EngineWorkItem remove( long jobId ) {
        if ( queueMap.containsKey( jobId ) ) {
            return queueMap.remove( jobId );
        } else {
            return null;
        }
    }

    /**
     * Always returns null and leaves the queue unchanged.
     */
    public synchronized EngineWorkItem remove( long jobId, int refId ) {
        // not supported
        return null;
    }

    public synchronized void clear() {
        queueMap.clear();
    }

    /**
     * Only reports whether the job is queued; its position never changes.
     */
    public synchronized boolean changePriority( long jobId, int currentPriority, int newPriority ) {
        // priorities not used in this implementation
        if ( queueMap.containsKey( jobId ) )
            return true;
        else
            return false;
    }

}
