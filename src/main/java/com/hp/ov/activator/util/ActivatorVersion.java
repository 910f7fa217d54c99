package com.hp.ov.activator.util;

/**
 * The version of the workflow manager, taken from the jar's manifest when there is one.
 */
public class ActivatorVersion {

    public static String getVersion() {
        String version = ActivatorVersion.class.getPackage().getImplementationVersion();
        return version == null ? "1.0" : version;
    }
}
