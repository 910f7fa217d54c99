package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

/**
 * Externally synchronized.
 *
 */
public interface CacheingEJBFactory extends EJBFactory
{
    /**
     * Invalidate the cacheing done by the factory.
     *
     */
    void invalidateInternalState();
}
