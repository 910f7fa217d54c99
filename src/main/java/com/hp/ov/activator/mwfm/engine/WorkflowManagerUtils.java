package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Static helpers of the engine: this node's name and the host's address, logging through the
 * log_manager module (WFManager.getLogger()), sorting of job descriptors and the names of the
 * cluster node states.
 */
public class WorkflowManagerUtils
{
    private static final int ERROR = 0;
    private static final int WARNING = 1;
    private static final int INFORMATIVE = 2;
    private static final int DEBUG = 3;
    private static final int DEBUG2 = 4;

    private static String hostName = null;
    private static String hostAddress = null;

    /**
     * The name of this cluster node: the system property MWFM_NODE when it is set (so that two
     * nodes can run on one host), else the local host name, resolved once; "localhost" when it
     * cannot be resolved.
     */
    public static synchronized String getHostName()
    {
        if (hostName == null)
        {
            String node = System.getProperty("MWFM_NODE");
            if (node != null && node.trim().length() > 0)
            {
                hostName = node.trim();
            }
            else
            {
                try
                {
                    hostName = InetAddress.getLocalHost().getHostName();
                }
                catch (UnknownHostException e)
                {
                    hostName = "localhost";
                }
            }
        }
        return hostName;
    }

    /**
     * The local host's IP address, resolved once; "127.0.0.1" when it cannot be resolved.
     */
    public static synchronized String getHostAddress()
    {
        if (hostAddress == null)
        {
            try
            {
                hostAddress = InetAddress.getLocalHost().getHostAddress();
            }
            catch (UnknownHostException e)
            {
                hostAddress = "127.0.0.1";
            }
        }
        return hostAddress;
    }

    public static void logError(String message, String component)
    {
        log(ERROR, message, component);
    }

    public static void logWarning(String message, String component)
    {
        log(WARNING, message, component);
    }

    public static void logInfo(String message, String component)
    {
        log(INFORMATIVE, message, component);
    }

    public static void logDebug(String message, String component)
    {
        log(DEBUG, message, component);
    }

    public static void logDebug2(String message, String component)
    {
        log(DEBUG2, message, component);
    }

    /**
     * Before the log_manager module exists the message goes to the standard output.
     */
    private static void log(int level, String message, String component)
    {
        Logger logger = WFManager.getLogger();
        if (logger == null)
            System.out.println(Logger.LOG_LEVEL_NAMES[level] + " " + component + ": " + message);
        else
            logger.enqueue(level, 0, component, -1, null, message);
    }

    /**
     * Sorts the descriptors in place with the job descriptor comparator, unless sorting is
     * disabled.
     */
    public static void sortJobDescriptors(ScheduledJobDescriptor[] descriptors, Comparators comparators)
    {
        if (descriptors == null || comparators.getDisableSort())
            return;
        Arrays.sort(descriptors, (Comparator) comparators.getCompJobDescriptor());
    }

    public static String getOnlineStatusAsString(int onlineState)
    {
        return (onlineState == ClusterNodeBean.ONLINE_STATE_ON) ? "ONLINE" : "OFFLINE";
    }

    public static String getLockedStatusAsString(int lockState)
    {
        return (lockState == ClusterNodeBean.LOCK_STATE_ON) ? "LOCKED" : "UNLOCKED";
    }

    public static String getSuspendStatusAsString(int suspendState)
    {
        return (suspendState == ClusterNodeBean.SUSPEND_STATE_ON) ? "SUSPENDED" : "RESUMED";
    }
}
