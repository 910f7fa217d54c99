package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;
import com.hp.ov.activator.resmgr.ejb.ServiceActivationHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Implementation of EJBFactory which performs the JNDI lookup
 * of the bean home only once and keeps it, but performs a
 * create() on each getEJB() call.
 *
*/
public class SingletonHomeEJBFactory implements CacheingEJBFactory
{
    /**
     * Bean home which is looked up once and kept until
     * the state is invalidated.
     */
    private ServiceActivationHome saHome;

    /**
     * Create.
     */
	public SingletonHomeEJBFactory()
	{
        saHome = null;
    }

	public ServiceActivation getEJB(final EJBLogger logger)
    throws NamingException, RemoteException, CreateException
    {
        // saHome is assigned only after a successful lookup, so a failed lookup leaves it null and
        // the next call looks it up again.
        if (saHome == null)
        {
            // Has no locking of its own; concurrent first calls can each look up a home, so wrap
            // it in SynchronizedEJBFactory when it is shared.
            saHome = EJBUtils.lookupEJBHome(logger);
        }

		return EJBUtils.getRemoteFromHome(saHome, logger);
    }

    /**
     * Once the home is forgotten, it can be re-created
     */
	public void invalidateInternalState()
    {
        // The next getEJB call repeats the JNDI lookup.
        saHome = null;
    }

}
