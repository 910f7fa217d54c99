package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

import com.hp.ov.activator.resmgr.ConcreteActivationResult;

/**
 * ConcreteActivationResult, but to signal an error.
 *
*/
public class ErrorActivationResult extends ConcreteActivationResult
{
    /**
     * Constructor.
     * @param message description of the problem
     * @param code code for the failure
     */
    public ErrorActivationResult(final String message, final int code)
    {
        // The descriptor carries major code 1, which ConcreteEJBFacade treats as a failure and
        // logs at error level.
        super(new ErrorImmutableExecutionDescriptor(code, message), null, null);
    }
}
