package com.hp.ov.activator.mwfm.engine;

/**
 * Names of the files the workflow manager reads from its etc directory (MWFM_ETC).
 */
public interface WFManagerConstants
{
    /** The engine configuration: port, engine settings and modules. */
    public static final String WFM_CONFIG_FILE = "mwfm.xml";

    /** The role mappings read by the authenticator. */
    public static final String WFM_ROLE_MAPPINGS = "role_mappings.xml";

    /** The licence file handed to the engine when present. */
    public static final String WFM_LICENSE_FILE = "license.xml";
}
