package com.hp.ov.activator.mwfm.engine.module.umm;

/**
 * A user management request broke a rule: a missing or wrong value, or a password that the
 * policy refuses.
 */
public class AdvancedAuthModuleException extends Exception {

    public AdvancedAuthModuleException(String msg) {
        super(msg);
    }
}
