package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;

import java.text.MessageFormat;

/**
 * Worker that takes JMSListenerWorkItems from the shared queue and starts their workflow. It locks
 * and waits on the queue object itself, so producers must notify on that same object.
 */
public class JMSListenerThread extends Thread {

    private EngineQueue queue;

    private JMSListenerModule module;

    private boolean       dynamic;

    /**
     * @param module the listener module whose items this thread processes
     * @param name the thread name
     * @param queue the module's queue of received messages
     * @param dynamic true for a thread started beyond min_threads, which ends once the queue is empty
     */
    public JMSListenerThread( JMSListenerModule module, String name, EngineQueue queue, boolean dynamic ) {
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
        JMSListenerWorkItem dat;
        try {

            while ( true ) {
                dat = null;
                synchronized ( queue ) {
                    if ( queue.isEmpty() ) {
                        // Dynamic threads end as soon as the queue is empty; only static
                        // threads wait.
                        if ( dynamic ) {
                            break;
                        } else {
                            try {
                                queue.wait();
                            } catch ( InterruptedException _exception ) {
                            }
                        }
                    }

                    // Checked after every wake-up, so a notify is enough to stop a waiting thread
                    // once shutdown is set.
                    if ( module.getShutdown() ) {
                        break; // exit while loop
                    }

                    if ( queue.isEmpty() ) {
                        // A wake-up with nothing queued goes back to waiting.
                        continue;
                    } else {
                        if ( module.getProcessClientJMSSleepInterval() > 0 ) {
                            String message = MessageFormat.format( "Attempting to pick JMS messages from queue in cluster node {0}",
                                WorkflowManagerUtils.getHostName() );
                            module.context.logInfo( message );
                            // The pause happens while the queue lock is held, so other threads
                            // synchronizing on the queue wait too.
                            Object dummy = new Object();
                            try {
                                synchronized ( dummy ) {
                                    dummy.wait( module.getProcessClientJMSSleepInterval() );
                                }
                            } catch ( InterruptedException _exception ) {
                            }
                        }

                        // Check whether it is OK time to run...
                        if ( module.isSuspended() ) {
                            String message = MessageFormat.format( "Attempting to check if OK to run before picking JMS messages from queue in cluster node {0}",
                                WorkflowManagerUtils.getHostName() );
                            module.context.logInfo( message );
                            ThreadManager.waitUntilOKTimeToRun();
                        }

                        dat = ( JMSListenerWorkItem ) queue.remove();
                    }
                }
                // Called outside the queue lock, so several threads can process items at once.
                module.processJMSListenerWorkItem( dat );
            }
        } finally {
            module.context.logDebug( "Shutting down JMS listener thread: " + getName() );
            // Runs on every exit path, including exceptions thrown while processing, so the
            // module's thread count stays correct.
            module.decCurrent_threads();

        }
    }

}
