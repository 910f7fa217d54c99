package com.hp.ov.activator.util;

import java.io.Serializable;

/**
 * A named view of the log files: the stylesheet a log file is rendered with.
 */
public class LogFileFilterInfo implements Serializable {

    private String name;
    private String xslPath;

    public LogFileFilterInfo(String name, String xslPath) {
        this.name = name;
        this.xslPath = xslPath;
    }

    public String getName() {
        return name;
    }

    /**
     * Full path of the stylesheet, as getLogFile takes it.
     */
    public String getXslPath() {
        return xslPath;
    }
}
