package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

import com.hp.ov.activator.resmgr.ConcreteImmutableExecutionDescriptor;

/**
 * ErrorImmutableExecutionDescriptor
 *
*/
public class ErrorImmutableExecutionDescriptor extends ConcreteImmutableExecutionDescriptor
{
    /**
     * Constructor
     * @param code code for the failure
     * @param message description of the problem
     */
    public ErrorImmutableExecutionDescriptor(final int code, final String message)
    {
        // major code 1 signals a failure
        super(1, code, null, null, message);
    }
    
}
