/*
 * Runs as a worker that takes SocketListenerWorkItems from a shared EngineQueue and passes each
 * one to the owning module. It checks, waits on and removes from the queue while holding the
 * queue's monitor, so producers must notify that monitor after adding. Dynamic threads end as soon
 * as they find the queue empty, while fixed ones wait. Each item is processed after the lock is
 * released, so other listener threads can take items meanwhile.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class SocketListenerThread extends Thread {

    private EngineQueue queue;

    private SocketListenerModule module;

    private boolean       dynamic;

    /**
     * @param module
     * @param name
     */
    public SocketListenerThread( SocketListenerModule module, String name, EngineQueue queue, boolean dynamic ) {
        super( name );
        this.queue = queue;
        this.module = module;
        this.dynamic = dynamic;
    }

    /**
     * Thread processing
     * 
     */
    public void run() {
        SocketListenerWorkItem dat;
        try {

            while ( true ) {
                dat = null;
                synchronized ( queue ) {
                    if ( queue.isEmpty() ) {
                        // if it is a temporary thread in autoscale mode... finish.. else.. sleep
                        if ( dynamic ) {
                            break;
                        } else {
                            try {
                                // An interrupt is swallowed, and the state is checked again below.
                                queue.wait();
                            } catch ( InterruptedException _exception ) {
                            }
                        }
                    }

                    // Shutdown is checked after every wake-up, so the thread stops even if items
                    // remain queued.
                    if ( module.getShutdown() ) {
                        break; // exit while loop
                    }

                    if ( queue.isEmpty() ) {
                        // The wake-up may find nothing, for example when another thread already
                        // took the item, so the loop starts over without processing.
                        continue;
                    } else {
                        if ( module.getProcessClientSocketSleepInterval() > 0 ) {
                            String message = MessageFormat.format( MsgHandler.getString( "2248", "Attempting to pick socket requests from queue in cluster node {0}" ),
                                WorkflowManagerUtils.getHostName() );
                            module.context.logInfo( message );
                            // A fresh object that nobody notifies turns the wait into a timed
                            // sleep; the queue lock is still held, so other listener threads block
                            // for that interval too.
                            Object dummy = new Object();
                            try {
                                synchronized ( dummy ) {
                                    dummy.wait( module.getProcessClientSocketSleepInterval() );
                                }
                            } catch ( InterruptedException _exception ) {
                            }
                        }

                        // Check whether it is OK time to run...
                        if ( module.isSuspended() ) {
                            String message = MessageFormat.format( MsgHandler.getString( "1546", "Attempting to check if OK to run before picking socket requests from queue in cluster node {0}" ),
                                WorkflowManagerUtils.getHostName() );
                            module.context.logInfo( message );
                            ThreadManager.waitUntilOKTimeToRun();
                        }

                        // The cast requires that this queue holds only SocketListenerWorkItems.
                        dat = ( SocketListenerWorkItem ) queue.remove();
                    }
                }
                // Reached only after a successful remove, because the break and continue paths
                // skip this line.
                module.processSocketListenerWorkItem( dat );
            }
        } finally {
            module.context.logDebug( "Shutting down socketlistener thread: " + getName() );
            // Runs on a normal exit and on an exception, so the module's thread count drops once
            // per thread that ends.
            module.decCurrent_threads();

        }
    }

}
