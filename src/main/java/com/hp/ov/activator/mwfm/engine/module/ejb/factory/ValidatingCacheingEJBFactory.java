package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

/**
 * ValidatingEJBFactory which invalidates the state of a cacheing
 * delegate between attempts.
 *
*/
public class ValidatingCacheingEJBFactory extends ValidatingEJBFactory
{
    /**
     * delegate for doing the work
     */
    private CacheingEJBFactory factory;
    
    /**
     * Create.
     * @param factory for allocating EJBs.
     * @param retryCount number of times to retry the allocation
     * @param sleepTimeSecs length of time to wait in between attempts.
     */
	public ValidatingCacheingEJBFactory(final CacheingEJBFactory factory, final int retryCount, final int sleepTimeSecs)
    {
        super(factory, retryCount, sleepTimeSecs);
        
        // Kept here with its CacheingEJBFactory type because the superclass field is private and
        // typed only as EJBFactory.
        this.factory = factory;
    }

    
    /**
     * Invalidate the delegate's cached state.
     */
    public void invalidateFactoryState()
    {
        // Called by the superclass after each failed attempt and its sleep, so the next attempt
        // looks up the home or remote again instead of reusing a cached one.
        factory.invalidateInternalState();
    }

}
