package com.hp.ov.activator.mwfm.component;

/**
 * This class implements the ErrorHandler component class.<br>
 * It defines a component (Node in the workflow graph) that is used to<br>
 * describe error handling computation.
 * 
 */

public class ErrorHandler extends Handler {

    /**
     * Null until setException is called. It is protected so subclasses can read it in execute.
     */
    protected Exception exception;

    /**
     * constructor
     */
    public ErrorHandler() {
        exception = null;
    }

    /**
     * Pass the exception to be passed on to the handler.
     * 
     * @param exception
     */
    public void setException(Exception exception) throws WFException {
        // Declares WFException but never throws it here. Overrides may throw it.
        this.exception = exception;
    }

}
