package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.EngineWorkItem;

import java.net.Socket;

/**
 * Queue item wrapping one accepted client socket. Its job ID is the key in the engine queue.
 */
public class SocketListenerWorkItem implements EngineWorkItem {
    /**
     * the client socket connection
     */
    private Socket clientSocket;
    /**
     * keeps a serial jobId for this work item
     */
    private long jobId;
    
    /**
     * Serial number for jobIds
     */
    private static Long count = new Long(0);
    
    /**
     * Constructor for SocketListenerWorkItem
     */
    public SocketListenerWorkItem(Socket clientSocket) {
        super();
        this.clientSocket = clientSocket;
        // increment counter and assign to jobId
        synchronized (SocketListenerWorkItem.class) {
            count = new Long(count.longValue() + 1);
            jobId = count.longValue();
            // Check if the count reach the max long value and then reset the counter
            if (count.longValue() == Long.MAX_VALUE) count =  new Long(0) ;
        }
        
    }

    public Socket getClientSocket() {
        return clientSocket;
    }

    /**
     * Get priority of WorkItem.
     * 
     * NB: priorities not used -1 is always returned
     */
    public int getPriority() {
        return -1;
    }
    
    /**
     * Get job id of WorkItem
     * 
     * @return job id
     */
    public long getJobId() {
        return jobId;
    }

}
