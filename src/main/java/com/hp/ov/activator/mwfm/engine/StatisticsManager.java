package com.hp.ov.activator.mwfm.engine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keeps, per workflow, the statistics of its last HISTORY_SIZE finished jobs and the number of
 * jobs recorded since the engine started.
 */
public class StatisticsManager
{
    public static final int HISTORY_SIZE = 100;

    /** workflow name to LinkedList of Statistics, oldest first */
    private final HashMap histories = new HashMap();
    /** workflow name to long[1] holding the number of jobs recorded */
    private final HashMap totals = new HashMap();

    public synchronized void addStatistics(String workflowName, Statistics statistics)
    {
        LinkedList history = (LinkedList) histories.get(workflowName);
        if (history == null)
        {
            history = new LinkedList();
            histories.put(workflowName, history);
            totals.put(workflowName, new long[1]);
        }
        history.addLast(statistics);
        if (history.size() > HISTORY_SIZE)
            history.removeFirst();
        ((long[]) totals.get(workflowName))[0]++;
    }

    /**
     * Averages over the kept history, or null when nothing was recorded for the workflow.
     */
    public synchronized WorkflowStatistics getWorkflowStatistics(String workflowName)
    {
        LinkedList history = (LinkedList) histories.get(workflowName);
        if (history == null)
            return null;
        return new WorkflowStatistics(getTotal(workflowName), history);
    }

    /**
     * Number of jobs kept in the history of the workflow.
     */
    public synchronized int getHistory(String workflowName)
    {
        LinkedList history = (LinkedList) histories.get(workflowName);
        return (history == null) ? 0 : history.size();
    }

    /**
     * Number of jobs recorded for the workflow since the engine started.
     */
    public synchronized long getTotal(String workflowName)
    {
        long[] total = (long[]) totals.get(workflowName);
        return (total == null) ? 0 : total[0];
    }

    /**
     * Names of the workflows with statistics, sorted.
     */
    public synchronized String[] getWorkflows()
    {
        String[] names = (String[]) histories.keySet().toArray(new String[0]);
        Arrays.sort(names);
        return names;
    }
}
