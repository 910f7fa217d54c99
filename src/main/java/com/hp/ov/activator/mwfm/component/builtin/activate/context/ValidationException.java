package com.hp.ov.activator.mwfm.component.builtin.activate.context;

/**
 * The case packet or the node parameters do not fit an activation step: a variable is missing,
 * has the wrong type, or names no usable module or task list.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
