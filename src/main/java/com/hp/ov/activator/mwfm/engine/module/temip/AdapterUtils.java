package com.hp.ov.activator.mwfm.engine.module.temip;

import com.hp.ov.activator.log.SimpleLogger;

/**
 * Logging for the TeMIP message classes, which have no logger of their own: they log through
 * the logger of the TeMIPAdapter created last, and not at all before there is one.
 */
public class AdapterUtils {

    private static SimpleLogger logger_ = null;

    static void setLogger(SimpleLogger logger) {
        logger_ = logger;
    }

    public static void logDebug(String s) {
        SimpleLogger logger = logger_;
        if (logger != null) {
            logger.debug(s);
        }
    }

    public static void logDebug2(String s) {
        SimpleLogger logger = logger_;
        if (logger != null) {
            logger.debug2(s);
        }
    }
}
