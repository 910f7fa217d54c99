package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Externally synchronized.
 *
*/
public interface EJBFactory
{
    /**
     * Get a ServiceActivation interface.
     * 
     * @param logger for logging
     * @return valid interface.
     * @throws NamingException 
     * @throws RemoteException 
     * @throws CreateException 
     */
    ServiceActivation getEJB(EJBLogger logger) throws NamingException, RemoteException, CreateException;
}
