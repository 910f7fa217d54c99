package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * EJBFactory implementation which achieves external synchronization
 * by delegating to a non-synchronized EJBFactory and then
 * synchronizing those delegate methods.
 *
*/
public class SynchronizedEJBFactory implements EJBFactory
{
    /**
     * delegate for doing the work
     */
    private EJBFactory factory;
    
    /**
     * Create.
     * 
     * @param factory for doing the work
     */
    public SynchronizedEJBFactory(final EJBFactory factory)
    {
        this.factory = factory;
    }
	
	/**
	 * Locks on this wrapper, so calls are serialized, including slow JNDI lookups and creates done
	 * by the delegate.
	 */
	public synchronized ServiceActivation getEJB(final EJBLogger logger)
    throws NamingException, RemoteException, CreateException
    {
		return factory.getEJB(logger);
    }
}
