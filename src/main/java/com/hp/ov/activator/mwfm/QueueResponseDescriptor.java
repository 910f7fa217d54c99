package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.comparator.Comparators;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Request queues gathered from one or more cluster nodes. Queues of the same name are joined
 * into one descriptor holding the jobs of all nodes. filter sorts the queues and the jobs in each
 * with the given Comparators (unless its sorting is disabled) and keeps the first jobs of each
 * queue.
 */
public class QueueResponseDescriptor extends ResponseDescriptor {

    private Comparators comparators;
    private Vector<QueueDescriptor> queues = new Vector<QueueDescriptor>();

    /**
     * Uses the default comparators.
     */
    public QueueResponseDescriptor() {
        this(new Comparators());
    }

    public QueueResponseDescriptor(Comparators comparators) {
        super();
        this.comparators = comparators;
    }

    /**
     * Adds the queue, or its jobs to the queue of the same name already held.
     */
    public void setQueueDescriptor(QueueDescriptor queue) {
        for (QueueDescriptor held : queues) {
            if (held.name.equals(queue.name)) {
                held.jobs = join(held.jobs, queue.jobs);
                return;
            }
        }
        queues.add(queue);
    }

    /**
     * Adds the queues of another response, for example the answer of another cluster node.
     */
    public void setQueueDescriptors(QueueResponseDescriptor other) {
        for (QueueDescriptor queue : other.queues)
            setQueueDescriptor(queue);
    }

    /**
     * Sorts the queues and their jobs, and keeps at most maxJobs jobs per queue; 0 or less keeps
     * all.
     */
    public void filter(int maxJobs) {
        boolean sort = !comparators.getDisableSort();
        if (sort)
            Collections.sort(queues, comparators.getCompQueueDescriptor());
        for (QueueDescriptor queue : queues) {
            if (queue.jobs == null)
                continue;
            if (sort)
                Arrays.sort(queue.jobs, comparators.getCompJobDescriptor());
            if (maxJobs > 0 && queue.jobs.length > maxJobs)
                queue.jobs = Arrays.copyOf(queue.jobs, maxJobs);
        }
    }

    public QueueDescriptor[] getQueueDescriptorsAsArray() {
        return queues.toArray(new QueueDescriptor[queues.size()]);
    }

    /**
     * A queue without a jobs array counts as empty.
     */
    private static JobRequestDescriptor[] join(JobRequestDescriptor[] first, JobRequestDescriptor[] second) {
        if (first == null)
            return second;
        if (second == null)
            return first;
        JobRequestDescriptor[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
