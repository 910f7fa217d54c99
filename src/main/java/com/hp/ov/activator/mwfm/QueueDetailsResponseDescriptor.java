package com.hp.ov.activator.mwfm;

import java.util.Date;
import java.util.HashMap;

/**
 * Details of one queue as seen by each cluster node, keyed by host name. The totals add up the
 * items of all hosts and take the latest post date among them.
 */
public class QueueDetailsResponseDescriptor extends ResponseDescriptor {

    private String queueName;
    private HashMap<String, QueueDetailsDescriptor> details = new HashMap<String, QueueDetailsDescriptor>();

    public QueueDetailsResponseDescriptor(String queueName) {
        super();
        this.queueName = queueName;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueDetailsDescriptor(String hostName, QueueDetailsDescriptor descriptor) {
        details.put(hostName, descriptor);
    }

    public HashMap<String, QueueDetailsDescriptor> getQueueDetailsDescriptors() {
        return details;
    }

    public int getNumItems() {
        int numItems = 0;
        for (QueueDetailsDescriptor descriptor : details.values())
            numItems += descriptor.numItems;
        return numItems;
    }

    /**
     * Null when no host reported a post date.
     */
    public Date getLatestPostDate() {
        Date latest = null;
        for (QueueDetailsDescriptor descriptor : details.values()) {
            if (descriptor.latestPostDate != null && (latest == null || descriptor.latestPostDate.after(latest)))
                latest = descriptor.latestPostDate;
        }
        return latest;
    }
}
