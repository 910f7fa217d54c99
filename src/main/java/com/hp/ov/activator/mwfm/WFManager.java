package com.hp.ov.activator.mwfm;

/**
 * A workflow manager session as a client holds it after logging in through WFAuthenticator.
 */
public interface WFManager extends CommonWFManager {
}
