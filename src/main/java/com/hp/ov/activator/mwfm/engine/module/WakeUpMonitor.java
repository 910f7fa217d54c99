package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This thread wakes child jobs for the SyncModule, one entry per child job id.
 * When an entry is added to an empty monitor, the thread is woken up to wake the child.
 * An entry stays until SyncModule.wakeUpChild reports it done; while entries remain, the thread
 * tries them again every timeout milliseconds.
 */
public class WakeUpMonitor extends Thread {
    private String threadName = "";
    private SyncModule syncModule = null;
    private long timeout = 0;
    private ConcurrentHashMap<Long, WakeUpMonitorData> wakeUpMap = null;

    public WakeUpMonitor(SyncModule syncModule, String threadName, long timeout) {
        super(threadName);
        this.syncModule = syncModule;
        this.threadName = threadName;
        wakeUpMap = new ConcurrentHashMap<Long, WakeUpMonitorData>();
        this.timeout = timeout;
    }

    public void run() {
        while (true) {
            try {
                synchronized (this) {
                    if (syncModule.isModuleSuspended() || wakeUpMap.size() == 0) {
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

            handleWakeUp();
        }
    }

    private void handleWakeUp() {
        synchronized(wakeUpMap) {
            Iterator<WakeUpMonitorData> iter = wakeUpMap.values().iterator();
            while( iter.hasNext() ) {
                if (syncModule.wakeUpChild(iter.next()))
                    iter.remove();
            }
        }
    }

    /**
     * A second insert for the same child is ignored and the first data is kept.
     */
    public synchronized void insert(WakeUpMonitorData wumData) {
        syncModule.context.logDebug2("Inserting a record in the wake up map");
        boolean notifyFlag = ( wakeUpMap.size() == 0 );

        wakeUpMap.putIfAbsent(wumData.getChildJobId(), wumData);

        // with work pending the thread is already on a timed wait
        if (notifyFlag) {
            synchronized(this){
                notify();
            }
        }
    }

    public void notifyThread() {
        synchronized(this) {
            notify();
        }
    }
}
