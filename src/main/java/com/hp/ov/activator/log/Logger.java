package com.hp.ov.activator.log;

import java.io.File;
import java.net.InetAddress;

/**
 * A log that takes entries on a queue and writes them in the background. Levels are indexes into
 * LOG_LEVEL_NAMES; an entry is written when its level is not above the level set.
 */
public interface Logger {

    String[] LOG_LEVEL_NAMES = { "ERROR", "WARNING", "INFORMATIVE", "DEBUG", "DEBUG2" };

    void setDirectory(File directory);

    void setLevel(int level);

    void setModule(String module);

    void setMaxEntries(int maxEntries);

    void setMachine(InetAddress machine);

    void setStatistics(boolean statistics);

    void start();

    /**
     * Queues an entry of the given level. part and id are written as they are; identifier is
     * normally the job id.
     */
    void enqueue(int level, int part, String component, int id, String identifier, String message);

    void enqueue(int level, int part, String component, int id, String identifier, String message, String serviceId);

    /** Queues an entry whatever the level set, so that it always reaches the log. */
    void enqueueAll(int level, int part, String component, int id, String identifier, String message);

    void enqueueAll(int level, int part, String component, int id, String identifier, String message, String serviceId);
}
