package com.hp.ov.activator.util;

import java.io.Serializable;

/**
 * Name and last modification time (milliseconds since the epoch) of one log file.
 */
public class LogFileInfo implements Serializable {

    private String fileName;
    private long lastModified;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
