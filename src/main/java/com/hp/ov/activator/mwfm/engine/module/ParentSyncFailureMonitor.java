/*
 * Retries parent-job notifications for child jobs through SyncModule.registerChildResponse.
 * Pending entries are held in a map keyed by child job id until a call succeeds or fails with an
 * exception that drops the entry. insert adds entries and wakes the thread, run sleeps and then
 * calls handleParentSync after every wake-up, and delete, find and clear let other code manage the
 * same map. Entries whose queue or job is reported missing are also handed to the SyncModule
 * wake-up monitor but stay in the map.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This thread handles failed parent notifications for the SyncModule.
 * A locally cached map of all such entries is maintained.
 * When an entry is added to an empty monitor, the thread is woken up to attempt the parent notification.
 * If the notification fails, then the data structure cache is retained and the thread
 * wakes up every timeout milliseconds and attempts to send the parent notifications again.
 *
 */

public class ParentSyncFailureMonitor extends Thread {
    private String threadName = "";
    private SyncModule syncModule = null;
    private long timeout = 0;
    /**
     * Keyed by child job id, so at most one pending notification exists per child job.
     */
    private ConcurrentHashMap<Long, ParentSyncData> parentNotificationMap = null;

    public ParentSyncFailureMonitor(SyncModule syncModule, String threadName, long timeout) {
        super(threadName);
        this.syncModule = syncModule;
        this.threadName = threadName;
        parentNotificationMap = new ConcurrentHashMap<Long, ParentSyncData>();
        this.timeout = timeout;
    }

    public void run() {
        while (true) {

            try {
                synchronized (this) {
                    // While the module is suspended or nothing is pending, the thread waits
                    // without a timeout and relies on insert or notifyThread to wake it; otherwise
                    // it wakes every timeout milliseconds to retry.
                    if (syncModule.isModuleSuspended() || parentNotificationMap.size() == 0) {
                        syncModule.context.logDebug(MessageFormat.format(MsgHandler.getString("1170", " Thread {0} waiting as either the module is suspended or no work is pending"),
                                new Object[]{threadName} )); 
                        wait();
                    }
                    else {
                        syncModule.context.logDebug(MessageFormat.format(MsgHandler.getString("1171", " Thread {0} waiting for {1} milliseconds"),
                                new Object[]{threadName, timeout} )); 
                        wait(timeout);       
                    }
                }
            } catch (InterruptedException ie) {
            }

            // Handle the parent notification
            handleParentSync();

        }

    }

    private void handleParentSync() {
        syncModule.context.logDebug2("In handleParentSync()");
        Long key = null;
        ParentSyncData psData = null;

        // Each retry pass holds the map's own lock. delete and clear do not take this lock, and
        // the ConcurrentHashMap iterator stays usable while they change the map.
        synchronized(parentNotificationMap) {
            Iterator iter = parentNotificationMap.keySet().iterator();
            while( iter.hasNext() ) {

                try {
                    // Get the sync data.
                    key = (Long)iter.next();
                    psData = parentNotificationMap.get(key);
                    // An entry removed by delete after its key was read returns null here and is
                    // skipped.
                    if (psData == null) continue;
                    syncModule.registerChildResponse(psData.getContext(), psData.getQueueName(), psData.getParentJobId(),
                            psData.getChildJobId(), psData.getCasePacket(), true, false);
                    // A successful call removes the entry. Attribute, multiple-children,
                    // not-authorized, invalid-type and database errors also drop it. Transaction,
                    // remote, connectivity, shutdown, suspended and retry errors leave it for the
                    // next pass.
                    iter.remove();
                } catch (WFNoSuchAttributeException e) {
                    iter.remove();
                } catch (WFMultipleChildrenSameCPException e) {
                    iter.remove();
                } catch (WFNoSuchQueueException e) {
                    // A missing queue leaves the entry in the map and also passes a record naming
                    // the child job and queue to the wake-up monitor; a missing job below is
                    // handled the same way.
                    WakeUpMonitorData wumData = new WakeUpMonitorData(
                            WakeUpMonitorData.DEFAULT_PARENT_JOB,
                            psData.getChildJobId(),
                            psData.getQueueName(),
                            e,
                            false,
                            true);
                    syncModule.getWakeUpMonitor().insert(wumData);

                } catch (WFTransactionException e) {
                } catch (RemoteException e) {
                } catch (WFConnectivityException e) {
                } catch (WFInvalidAttributeTypeException e) {
                    iter.remove();
                } catch (WFNotAuthorizedException e) {
                    iter.remove();
                } catch (WFShutdownInProgressException e) {
                } catch (WFNoSuchJobException e) {
                    WakeUpMonitorData wumData = new WakeUpMonitorData(
                            WakeUpMonitorData.DEFAULT_PARENT_JOB,
                            psData.getChildJobId(),
                            psData.getQueueName(),
                            e,
                            false,
                            true);
                    syncModule.getWakeUpMonitor().insert(wumData);
                } catch (WFDBException e) {
                    iter.remove();
                } catch (WFSuspendedException e) {
                } catch (WFRetryException e) {
                }

            } // end of while loop
        } // end of synchronized block
    }

    /**
     * Synchronized on the monitor, the same lock that run waits on, so an insert cannot fall
     * between run's emptiness check and its wait.
     */
    public synchronized void insert(ParentSyncData psData) {
        syncModule.context.logDebug2("Inserting a record in the parent notification map");
        boolean notifyFlag = false;

        // If the map is originally empty then the notification has to be sent later.
        if ( parentNotificationMap.size() == 0 ) notifyFlag = true;

        // Insert data to the notification map.
        if (!parentNotificationMap.containsKey(psData.getChildJobId())) parentNotificationMap.put(psData.getChildJobId(), psData);

        // Notify the thread if it was originally empty.
        if (notifyFlag) {
            synchronized(this){
                notify();
            }
        }
    }

    public void delete(long job_id) {
        // The long is boxed to Long, matching the map's key type; removing an absent id does
        // nothing.
        parentNotificationMap.remove(job_id);
    }

    public boolean find(long job_id) {
        Long jobId = new Long(job_id);
        boolean partOfMap = false;

        if ( parentNotificationMap.containsKey(jobId)) partOfMap = true;
        return partOfMap;
    }

    public void clear(){
        parentNotificationMap.clear();
    }

    /**
     * The woken thread runs a retry pass at once, even before its timeout has elapsed and even
     * while the module is suspended, and then returns to waiting.
     */
    public void notifyThread() {
        synchronized(this) {
            notify();
        }
    }


}
