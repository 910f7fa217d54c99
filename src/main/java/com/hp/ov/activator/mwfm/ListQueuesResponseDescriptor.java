package com.hp.ov.activator.mwfm;

import java.util.Vector;

/**
 * Names of the request queues, merged over the answering cluster nodes without duplicates.
 */
public class ListQueuesResponseDescriptor extends ResponseDescriptor {

    private Vector<String> queueNames = new Vector<String>();

    public ListQueuesResponseDescriptor() {
        super();
    }

    /**
     * Adds the names not yet listed, keeping their order.
     */
    public void setQueueNames(String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (!queueNames.contains(names[i]))
                queueNames.add(names[i]);
        }
    }

    /**
     * Adds the names of another response, as for setQueueNames(String[]).
     */
    public void setQueueNames(ListQueuesResponseDescriptor other) {
        setQueueNames(other.getQueueNamesAsArr());
    }

    public String[] getQueueNamesAsArr() {
        return queueNames.toArray(new String[queueNames.size()]);
    }
}
