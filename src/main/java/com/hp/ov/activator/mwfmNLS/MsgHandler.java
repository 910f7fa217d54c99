package com.hp.ov.activator.mwfmNLS;

/**
 * Message texts by number. No message catalogue ships with the workflow manager, so every text is
 * the default its caller gives.
 */
public class MsgHandler {

    public static String getString(String key, String defaultText) {
        return defaultText;
    }
}
