package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

/**
 * Facade from which clients can invoke tasks in a remote resmgr.
 *
*/
public interface EJBFacade
{
    /**
     * Perform the specified task via the managed remote resmgr.
     * 
     * @param task task to be executed
     * @return result of executing the task
     * @throws EJBExecutionException
     * @throws EJBLookupException
     */
    ActivationResult execute(ActivationDefinition task)
        throws EJBExecutionException, EJBLookupException;
}
