package com.hp.ov.activator.inventory.views;

/**
 * The tree views of a user could not be read.
 */
public class TreeViewStructureException extends Exception {

    public TreeViewStructureException(String message) {
        super(message);
    }
}
