package com.hp.ov.activator.mwfm.comparator;

/**
 * Thrown when a comparator target or class cannot be found or created.
 */
public class ComparatorException extends Exception {

    public ComparatorException(String message) {
        super(message);
    }
}
