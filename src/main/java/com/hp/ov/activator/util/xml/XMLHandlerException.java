package com.hp.ov.activator.util.xml;

/**
 * The XML could not be read, validated or searched with an XPath.
 */
public class XMLHandlerException extends Exception
{
    public XMLHandlerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
