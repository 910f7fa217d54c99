/*
 * Checked exception declared by the DAO interfaces, built from a message, a cause, or both.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

public class ComponentDAOException extends Exception
{

    private static final long serialVersionUID = -5658211560243774054L;

    public ComponentDAOException(Exception ex)
    {
        super(ex);
    }

    public ComponentDAOException(String mMessage, Exception ex)
    {
        super(mMessage, ex);

    }

    public ComponentDAOException(String mMessage)
    {
        super(mMessage);
    }

    /**
     * An Exception argument binds to the more specific overload above. Other throwables, such as
     * Errors, use this one, where the message becomes cause.toString().
     */
    public ComponentDAOException(Throwable cause)
    {
        super(cause);
    }
}
