package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

import com.hp.ov.activator.mwfm.engine.module.ejb.factory.EJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Not thread-safe.
 *
*/
public class EJBFacadeFactory
{
    /**
     * for obtaining a remote resmgr interface
     */
    private final EJBFactory factory;
    
    /**
     * for logging.
     */
    private final EJBLogger logger;
    
    /**
     * Constructor
     * @param factory for getting the remote interface
     * @param logger for logging
     */
    public EJBFacadeFactory(final EJBFactory factory, final EJBLogger logger)
    {
        this.factory = factory;
        this.logger = logger;
    }
    
    /**
     * Get a new facade for performing tasks on a managed remote resmgr.
     * 
     * @return new facade
     * @throws EJBLookupException 
     */
    public EJBFacade getEJBFacade() throws EJBLookupException
    {
        EJBFacade facade;
        ServiceActivation sa;
        try
        {
            // Each call runs the factory, so whether a lookup happens depends on which EJBFactory
            // was supplied.
            sa = factory.getEJB(logger);
        }
        catch (NamingException e)
        {
            // Only the text of the exception is kept; its cause and stack trace are not passed on,
            // because EJBLookupException takes just a message.
            throw new EJBLookupException(e.toString());
        }
        catch (RemoteException e)
        {
            throw new EJBLookupException(e.toString());
        }
        catch (CreateException e)
        {
            throw new EJBLookupException(e.toString());
        }
        
        // A new facade each call, sharing the same logger.
        facade = new ConcreteEJBFacade(sa, logger);
        
        return facade;
    }
}
