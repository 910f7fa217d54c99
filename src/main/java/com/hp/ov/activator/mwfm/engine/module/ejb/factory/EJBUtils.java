package com.hp.ov.activator.mwfm.engine.module.ejb.factory;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;
import com.hp.ov.activator.resmgr.ejb.ServiceActivationHome;

import java.rmi.RemoteException;
import java.text.MessageFormat;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Utilities to help with creating and obtaining a resmgr interface.
 *
*/
public class EJBUtils
{
    /**
     * JNDI name to use to lookup ResMgr.
     */
    private static final String EJB_LOOKUP = "hpovact/ejb/ServiceActivationBean";

    
    /**
     * Utility.  Performs a lookup and create.   
     * @throws CreateException 
     * @throws RemoteException 
     * @throws NamingException 
	 * @param logger for logging the lookup
     */
    public static ServiceActivation lookupEJBRemote(final EJBLogger logger) throws NamingException, RemoteException, CreateException
    {
        // Performs a new JNDI lookup followed by create on every call; nothing is cached here.
        return getRemoteFromHome(getEJBHome(logger), logger);
    }

    
    /**
     * Get a new bean home.
     * @param logger for logging the lookup
     * @return valid bean home
     * @throws RemoteException 
     * @throws NamingException 
     */
    public static ServiceActivationHome lookupEJBHome(final EJBLogger logger) throws NamingException, RemoteException
    {
        // Public entry point for the private lookup, used by factories that cache the home and
        // call create separately.
        return getEJBHome(logger);
    }
    
    
	/**
	 * Create a remote interface instance.
	 * @param home for performing the create
	 * @param logger for logging creation.
	 * @return remote interface instance.
	 * @throws RemoteException 
	 * @throws CreateException 
	 */
    public static ServiceActivation getRemoteFromHome(final ServiceActivationHome home, final EJBLogger logger)
	throws RemoteException,
	CreateException
	{
		final ServiceActivation ret;
        
		// The home is kept, but each create yields a separate remote interface instance.
		ret = home.create();
        
		logger.logInfo(
                       MsgHandler.getString("1667", "remote interface for Activation EJB successfully retrieved"));
        
		return (ret);
	}
    
    /**
     * JNDI lookup of the service activation bean home interface.
     * @param logger for logging the lookup
     * @throws NamingException 
     * @throws RemoteException 
     * 
     * @return valid bean home.
     */
    private static ServiceActivationHome getEJBHome(final EJBLogger logger) throws NamingException, RemoteException
	{
        final Context ic;
        final ServiceActivationHome eHome;
        final Object o;
        
		// A new InitialContext for every lookup.
		ic = new InitialContext();
		try
		{
        
        // Logged before the lookup, so a failing lookup still leaves the JNDI name in the log.
        logger.logInfo(
            MessageFormat.format(
                MsgHandler.getString("1668", "looking up Activation EJB: {0}"),
                EJB_LOOKUP));
        
		o = ic.lookup(EJB_LOOKUP);
        
		// narrow rather than a plain cast, because the lookup result may be a remote stub.
		eHome = (ServiceActivationHome)PortableRemoteObject.narrow(o, ServiceActivationHome.class);
        
		// A null home is reported as RemoteException, which ValidatingEJBFactory treats as
		// retryable.
		if (eHome == null)
		{
			final String msg = MsgHandler.getString(
                                                    "179",
                                                    "Error accessing home interface of Activation EJB");
			logger.logError(msg);
			throw new RemoteException(msg);
		}
        
		logger.logInfo(
                       MsgHandler.getString("1669", "home interface for Activation EJB successfully retrieved"));
        
		return (eHome);
		}
		finally
		{
			try
			{
				ic.close();
			}
			catch (final NamingException e)
			{
				// A failure to close the context does not affect the outcome of the lookup.
			}
		}
	}
}
