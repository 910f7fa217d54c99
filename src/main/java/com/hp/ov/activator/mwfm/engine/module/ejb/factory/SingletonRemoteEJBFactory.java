package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Implementation of EJBFactory which performs a full JNDI lookup and create() only once.
 * In other words, only returns a single remote interface instance.
 *
*/
public class SingletonRemoteEJBFactory implements CacheingEJBFactory
{
    /**
     * Remote interface which is always returned
     */
	private ServiceActivation sa;

    /**
     * Create.
     */
	public SingletonRemoteEJBFactory()
	{
        sa = null;    
    }

	public ServiceActivation getEJB(final EJBLogger logger)
    throws NamingException, RemoteException, CreateException
    {
        // Every caller gets the same instance until invalidateInternalState clears it; a failed
        // lookup leaves sa null, so the next call tries again.
        if (sa == null)
        {
            sa = EJBUtils.lookupEJBRemote(logger);
        }
        
		return sa;
    }

    /**
     * Once the remote is forgotten, it can be re-created
     */
    public void invalidateInternalState()
    {
        // The next getEJB call does a full lookup and create.
        sa = null;
    }

}
