/*
 * Runs one activation task on a remote resmgr and logs the outcome. execute logs the task, calls
 * activate on the ServiceActivation interface, and logs the result rendered with
 * toString(LOG_LIMIT): at error level when the major code is 1, at info level otherwise.
 */
package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

import com.hp.ov.activator.mwfm.engine.module.ejb.log.EJBLogger;
import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

import java.rmi.RemoteException;

/**
 * EJBFacade implementation.
 *
*/
public class ConcreteEJBFacade implements EJBFacade
{
    /**
     * limit for logging
     */
    private static final int LOG_LIMIT = 4000;
    
    /**
     * remote interface to ResMgr.
     */
    private final ServiceActivation sa;
    
    /**
     * logger
     */
    private final EJBLogger logger;
    
    /**
     * Create.
     * 
     * @param sa remote interface
     * @param logger for logging
     */
    public ConcreteEJBFacade(final ServiceActivation sa, final EJBLogger logger)
    {
        this.sa = sa;
        this.logger = logger;
    }

    public ActivationResult execute(final ActivationDefinition task)
        throws EJBExecutionException
    {
        logger.logInfo("invoking task " + task.toString());
        
        ActivationResult result;
        
        try
        {
            result = sa.activate(task);
        }
        catch (RemoteException e)
        {
            // The RemoteException is wrapped so callers handle one facade exception type; nothing
            // is logged for this failure here.
            throw new EJBExecutionException(e);
        }
        
        // When the result passes LOG_LIMIT, the full toString() text is also logged at debug
        // level, after the limited info text.
        boolean thresholdExceeded = result.thresholdExceeded(LOG_LIMIT);
        
        String info = "task " + task.toString() + " returned an activation result of:\n" +
            result.toString(LOG_LIMIT);
        // Stays empty unless the threshold was exceeded, and is only logged in that case.
        String debug = "";
        
        if (thresholdExceeded)
        {
            debug = "task " + task.toString() + " returned an activation result of:\n" + result.toString();
        }
        
        // major code 1 signals a failure
        if (result.getImmutableExecutionDescriptor().getMajorCode() == 1)
        {
            logger.logError(info);
            
            if (thresholdExceeded)
            {
                logger.logDebug(debug);
            }
        }
        else
        {
            logger.logInfo(info);
            
            if (thresholdExceeded)
            {
                logger.logDebug(debug);
            }
        }
        
        // Returned whatever the major code is; a failure shows only in the log, not as an
        // exception.
        return result;
    }

}
