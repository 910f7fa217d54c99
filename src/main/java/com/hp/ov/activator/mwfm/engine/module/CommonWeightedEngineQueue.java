package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFDuplicateJobInQueueException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * This object represents a queue for the EngineQueue.  It ensures that incoming work 
 * is ordered in the priority class, so that processes with higher priority preempt 
 * processes of lower priority.
 */
public abstract class CommonWeightedEngineQueue implements EngineQueue {

	/** A TreeMap of per-priority maps of job ID to work item, in insertion order. */
	protected TreeMap<Integer, LinkedHashMap<Long, EngineWorkItem>> queueTree;
	/**
	 * This counts items across all priority maps. isEmpty and size read only this counter, so
	 * every add and remove must change it together with queueTree.
	 */
	private int numWorkItems=0;
	private InternalWFManager wfMgr = null;

	/** Constructs the WeightedEngineQueue */
	public CommonWeightedEngineQueue() {
		queueTree = new TreeMap<Integer, LinkedHashMap<Long, EngineWorkItem>>();
		numWorkItems = 0;
	}
	
	/**
	 * Sets the wfMgr variable to the workflow manager for this local node.
	 */
	public void setWFManager(InternalWFManager wfmgr) {
		wfMgr = wfmgr; 
	}
	
	/**
	 * Return whether or not the queue is empty.
	 * @return True - the queue is empty. <br> False - the queue is not empty.
	 */
	public synchronized boolean isEmpty() {
		return numWorkItems==0;
	}

	/**
	 * Return the number of members stored in this queue.
	 * @return The size of the queue.
	 */
	public synchronized int size() {
		return numWorkItems;
	}

	/**
	 * Put an EngineWorkItem onto the queue.
	 * @param item - an EngineWorkItem to add.
	 * @throws WFDuplicateJobInQueueException Duplicate jobId.
	 */
	public synchronized void add(EngineWorkItem item) {
		int priority = item.getPriority();
		// Each priority gets its own insertion-ordered map, created on first use. A job id already
		// queued under this priority throws before the count changes. The same id under a
		// different priority is not detected.
		LinkedHashMap map = (LinkedHashMap)queueTree.get(priority);
		if(map==null) {
			map = new LinkedHashMap();
			queueTree.put(priority, map);
		}
		else {
			if(map.containsKey(item.getJobId())) {
				throw new WFDuplicateJobInQueueException(
					MessageFormat.format(MsgHandler.getString("2845","Duplicate entry for Job ID {0} in the Queue")
					,new Object[] {new Long(item.getJobId())}));
			}
		}
		map.put(item.getJobId(), item);
		numWorkItems++;
	}

  /**
   * This works like add(item), but it files the item under the given priority instead of
   * item.getPriority().
   */
  private synchronized void add(EngineWorkItem item, int priority) {
    LinkedHashMap map = (LinkedHashMap)queueTree.get(priority);
    if(map==null) {
      map = new LinkedHashMap();
      queueTree.put(priority, map);
    }
    else {
      if(map.containsKey(item.getJobId())) {
        throw new WFDuplicateJobInQueueException(
          MessageFormat.format(MsgHandler.getString("2845","Duplicate entry for Job ID {0} in the Queue")
          ,new Object[] {new Long(item.getJobId())}));
      }
    }
    map.put(item.getJobId(), item);
    numWorkItems++;
  }

	/**
	 * Return the next EngineWorkItem from the head of the 
	 * queue.  Note that this will remove this EngineWorkItem from 
	 * the queue.
	 * @return An EngineWorkItem or null if the queue is empty.
	 */
	public synchronized EngineWorkItem remove() {
		if(numWorkItems==0) {
			return null;
		}

		if(queueTree.size()==0) {
			return null;
		}
		// Subclasses choose which priority is served next. This base version returns null, so
		// remove() yields nothing until selectNextQueue is overridden.
		Integer firstKey = selectNextQueue();
		if(firstKey==null) {
			return null;
		}
		LinkedHashMap firstKeyMap = (LinkedHashMap)queueTree.get(firstKey);
		EngineWorkItem eItem = null;
		Long firstKeyStr = null;
		if(firstKeyMap!=null && firstKeyMap.size()!=0) {
			// The first key of a LinkedHashMap is its oldest entry, so items within one priority
			// leave in arrival order.
			Set firstKeySet = firstKeyMap.keySet();
			Iterator iter = firstKeySet.iterator();
			firstKeyStr = (Long)iter.next();
			if(firstKeyStr==null) {
				return null;
			}
			eItem = (EngineWorkItem)firstKeyMap.remove(firstKeyStr);
		}
		// Priority maps are dropped once empty, so queueTree only holds priorities that still have
		// work.
		if(firstKeyMap.isEmpty()) {
			queueTree.remove(firstKey);
		}
		if(eItem!=null) numWorkItems--;
		return eItem;

	}

	/**
	 * Remove and return the EngineWorkItem having the specified
	 * jobId.  Removing a non-existent jobId will have no effect
	 * and return null.
	 * @param jobId - the Job ID of the EngineWorkItem to remove from the queue.
	 * @return An EngineWorkItem or null if the queue is empty.
	 */
	public synchronized EngineWorkItem remove(long jobId) {
		Long cpVarID;
		try {
			// The priority comes from the job's PRIORITY case packet variable. With no manager, no
			// value, or any lookup error, priority 0 is used. A job queued under another priority
			// is then not found, and null is returned.
			if(wfMgr!=null) {
				cpVarID = (Long)wfMgr.getLocalInterface().getCasePacketForJob(jobId).getCPVariableValue("PRIORITY");
				if(cpVarID==null) {
					cpVarID = new Long(0);
				}
			}
			else {
				cpVarID = new Long(0);
			}
		}
		catch(Exception e) {
			// Fall back to the default priority, never throw from here.
			cpVarID = new Long(0);
		}
		EngineWorkItem eItem = null;
		// The Long priority becomes an Integer key through its decimal text, for example 5L to "5"
		// to 5.
		LinkedHashMap queueMap = (LinkedHashMap)queueTree.get(new Integer(cpVarID.toString()));
		if(queueMap!=null && queueMap.containsKey(jobId)) {
			eItem = (EngineWorkItem)queueMap.remove(new Long(jobId));
			numWorkItems--;
		}
		else {
			return null;
		}
		if(queueMap.isEmpty()) {
			queueTree.remove(new Integer(cpVarID.toString()));
		}
		return eItem;
	}
	 public synchronized EngineWorkItem remove(long jobId, int priority) {
	    EngineWorkItem eItem = null;
	    LinkedHashMap queueMap = (LinkedHashMap)queueTree.get(priority);
	    if(queueMap!=null && queueMap.containsKey(jobId)) {
	      eItem = (EngineWorkItem)queueMap.remove(new Long(jobId));
	      numWorkItems--;
	    }
	    else {
	      return null;
	    }
	    if(queueMap.isEmpty()) {
	      queueTree.remove(priority);
	    }
	    return eItem;
	  }

	/**
	 * Clear the queue, leaving an empty queue.
	 */
	public synchronized void clear() {
		queueTree.clear();
		numWorkItems = 0;
	}
	
	/** 
	 * Change the priority of the job in the queue.
	 * @param jobId - The job ID to be updated.
	 * @param newPriority - the new priority.
	 * @param oldPriority - the priority the job is currently queued under.
	 * @return boolean - true/false depending on whether the job was present in the queue.
	 */
	public synchronized boolean changePriority(long jobId, int newPriority, int oldPriority) {
		// Removing and re-adding leaves the count unchanged and puts the job last in the new
		// priority's order. It returns false when the job is not queued under oldPriority.
		EngineWorkItem eItem = remove(jobId, oldPriority);
		if(eItem!=null) {
			add(eItem, newPriority);
			return true;
		}
		return false;
	}
	/**
	* This method should be implemented by the child classes. This returns the Key of the priority queue map from the
	* list of all such maps, that will be used to pick a WorkItem from.
	*/
	protected synchronized Integer selectNextQueue() {
		return null;
	}

}
