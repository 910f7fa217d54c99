package com.hp.ov.activator.mwfm.engine.module.ejb.facade;

/**
 * Exception.
 *
*/
public class EJBExecutionException extends Exception
{
    /**
     * message + wrapped exception.
     * @param message description of the problem
     * @param t exception source  
     */
    public EJBExecutionException(final String message, final Throwable t)
    {
        super(message, t);
    }
    
    /**
     * wrapped exception.
     * @param t exception source  
     */
    public EJBExecutionException(final Throwable t)
    {
        // Keeps the cause, so the remote failure's stack trace stays reachable through getCause.
        super(t);
    }
    
    /**
     * Constructor.
     */
    public EJBExecutionException()
    {
        super();
    }
    
    /**
     * Constructor.
     * @param message description of the problem
     */
    public EJBExecutionException(final String message)
    {
        super(message);
    }
}
