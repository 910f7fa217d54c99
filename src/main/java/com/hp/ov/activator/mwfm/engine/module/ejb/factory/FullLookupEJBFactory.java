package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Implementation of EJBFactory which performs a full JNDI lookup to obtain the bean home and remote interface each time
 * getEJB() is called.
 *
*/
public class FullLookupEJBFactory implements EJBFactory
{
    
    /**
     * Create.
     */
    public FullLookupEJBFactory()
    {
    }
    
    /**
     * Holds no state, so it needs no synchronization, and a retry after failure always starts from
     * a fresh lookup.
     */
    public ServiceActivation getEJB(final EJBLogger logger) throws NamingException, RemoteException, CreateException
    {
        return EJBUtils.lookupEJBRemote(logger);
    }
    
}
