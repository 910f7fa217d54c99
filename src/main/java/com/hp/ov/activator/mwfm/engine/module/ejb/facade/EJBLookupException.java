package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

/**
 * Exception.
 *
*/
public class EJBLookupException extends Exception
{
    /**
     * message
     * @param message description of the problem
     */
    public EJBLookupException(final String message)
    {
        // Has no cause-taking constructor, so callers pass only the exception's text.
        super(message);
    }
}
