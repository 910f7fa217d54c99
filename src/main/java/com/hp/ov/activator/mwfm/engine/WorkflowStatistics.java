package com.hp.ov.activator.mwfm.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Averages over the kept history of one workflow's finished jobs, in milliseconds. Per node,
 * getNodeInfo gives a long[6]: average and variance of the CPU time, of the wait time and of
 * their sum, taken over the jobs that passed that node.
 */
public class WorkflowStatistics
{
    private final long total;
    private long avgTotalTime;
    private long avgCPUTime;
    private long avgWaitTime;
    private long avgIOTime;
    private final HashMap nodeInfo = new HashMap();

    /**
     * @param total number of jobs recorded for the workflow, the history included
     * @param history the kept Statistics of the workflow, oldest first
     */
    WorkflowStatistics(long total, List history)
    {
        this.total = total;
        int n = history.size();
        if (n == 0)
            return;

        long sumTotal = 0, sumCPU = 0, sumWait = 0, sumIO = 0;
        // node name to its samples: count, then sums and sums of squares of CPU, wait and both
        HashMap nodeSums = new HashMap();
        for (int i = 0; i < n; i++)
        {
            Statistics s = (Statistics) history.get(i);
            sumTotal += s.getTotalTime();
            sumCPU += s.getCPUTime();
            sumWait += s.getWaitTime();
            sumIO += s.getIOTime();

            if (s.getNodeStatistics() == null)
                continue;
            Iterator it = s.getNodeStatistics().entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                long[] data = (long[]) entry.getValue();
                double[] sums = (double[]) nodeSums.get(entry.getKey());
                if (sums == null)
                {
                    sums = new double[7];
                    nodeSums.put(entry.getKey(), sums);
                }
                double cpu = data[0];
                double wait = data[1];
                sums[0]++;
                sums[1] += cpu;
                sums[2] += cpu * cpu;
                sums[3] += wait;
                sums[4] += wait * wait;
                sums[5] += cpu + wait;
                sums[6] += (cpu + wait) * (cpu + wait);
            }
        }
        avgTotalTime = sumTotal / n;
        avgCPUTime = sumCPU / n;
        avgWaitTime = sumWait / n;
        avgIOTime = sumIO / n;

        Iterator it = nodeSums.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            double[] sums = (double[]) entry.getValue();
            long[] info = new long[6];
            for (int k = 0; k < 3; k++)
            {
                double avg = sums[1 + 2 * k] / sums[0];
                info[2 * k] = Math.round(avg);
                info[2 * k + 1] = Math.round(Math.max(0, sums[2 + 2 * k] / sums[0] - avg * avg));
            }
            nodeInfo.put(entry.getKey(), info);
        }
    }

    public long getTotal()
    {
        return total;
    }

    public long getAvgTotalTime()
    {
        return avgTotalTime;
    }

    public long getAvgCPUTime()
    {
        return avgCPUTime;
    }

    public long getAvgWaitTime()
    {
        return avgWaitTime;
    }

    public long getAvgIOTime()
    {
        return avgIOTime;
    }

    /**
     * Node name to long[6]: average CPU, CPU variance, average wait, wait variance, average of
     * CPU plus wait and its variance.
     */
    public HashMap getNodeInfo()
    {
        return nodeInfo;
    }
}
