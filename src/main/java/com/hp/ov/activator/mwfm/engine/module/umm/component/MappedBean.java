package com.hp.ov.activator.mwfm.engine.module.umm.component;

/**
 * Use this interface to tell the DAO's to use bean introspection for the specific bean
 */
public interface MappedBean {

}
