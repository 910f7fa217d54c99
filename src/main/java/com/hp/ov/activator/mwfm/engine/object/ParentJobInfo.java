/*
 * Keeps a registry of parent jobs, keyed by parent job ID, each holding the ParentChild record
 * that describes what the job waits for. insert validates the request before it creates and stores
 * a record. find, remove, removeAll and size all act on the same map, and ConcurrentHashMap lets
 * several threads use it without an external lock.
 */
package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ParentJobInfo {
    private ConcurrentHashMap<Long, ParentChild> parentJobMap = null;

    public ParentJobInfo() {
        parentJobMap = new ConcurrentHashMap<Long, ParentChild>();
    }

    public ParentChild insert(long parentID, HashMap<Long, String> childIDs, String waitingCondition, String role, int childWaitCount)
            throws WFException {

        // Zero is rejected as a parent ID, so find(0) never returns an inserted record.
        if (parentID == 0)
            throw new WFException(MsgHandler.getString("1889", "" + "Invalid Parent Job ID"));

        if (waitingCondition == null || waitingCondition.length() == 0)
            throw new WFException(MsgHandler.getString("1890", "Parent Waiting Condition is not set!"));

        // Any condition other than COUNT needs at least one child ID. COUNT instead needs a
        // non-zero childWaitCount, and child IDs are not checked.
        if (!waitingCondition.equals("COUNT")) {
            if (childIDs == null || childIDs.size() == 0)
                throw new WFException("No Children Found!");
        } else {
            if (waitingCondition.equals("COUNT") && childWaitCount == 0)
                throw new WFException("Child Count is not set when the waiting condition is COUNT");
        }

        ParentChild parentChild = new ParentChild(parentID, waitingCondition, role, childWaitCount);
        // put replaces any record already held for the same parent ID.
        parentJobMap.put(new Long(parentID), parentChild);
        return parentChild;
    }

    public ParentChild find(long pid) {
        return parentJobMap.get(new Long(pid));
    }

    public void remove(long parentID) {
        parentJobMap.remove(new Long(parentID));
    }

    public void removeAll() {
        parentJobMap.clear();
    }

    public int size() {
        return parentJobMap.size();
    }
}
