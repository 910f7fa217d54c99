package com.hp.ov.activator.util;

/**
 * The operating system the program runs on.
 */
public class OS {

    public static boolean OSisWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
