package com.hp.ov.activator.mwfm.engine;

import java.util.HashMap;

/**
 * The times of one finished job, in milliseconds: when it started, its CPU, wait, total and IO
 * times, and per node a long[2] of cumulative CPU and wait time.
 */
public class Statistics
{
    private final long startTime;
    private final long cpuTime;
    private final long waitTime;
    private final long totalTime;
    private final long ioTime;
    private final HashMap nodeStatistics;

    public Statistics(long startTime, long cpuTime, long waitTime, long totalTime, long ioTime, HashMap nodeStatistics)
    {
        this.startTime = startTime;
        this.cpuTime = cpuTime;
        this.waitTime = waitTime;
        this.totalTime = totalTime;
        this.ioTime = ioTime;
        this.nodeStatistics = nodeStatistics;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getCPUTime()
    {
        return cpuTime;
    }

    public long getWaitTime()
    {
        return waitTime;
    }

    public long getTotalTime()
    {
        return totalTime;
    }

    public long getIOTime()
    {
        return ioTime;
    }

    /**
     * Node name to long[2]: cumulative CPU time and cumulative wait time at that node.
     */
    public HashMap getNodeStatistics()
    {
        return nodeStatistics;
    }
}
