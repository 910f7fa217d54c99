package com.hp.ov.activator.mwfm.engine.module;

/**
 * A user could not be authenticated or authorized. It is unchecked: role checks are made from
 * places that neither catch nor declare it.
 */
public class AuthException extends RuntimeException
{
    public AuthException(String msg)
    {
        super(msg);
    }

    public AuthException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
