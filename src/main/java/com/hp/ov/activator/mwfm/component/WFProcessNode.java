package com.hp.ov.activator.mwfm.component;

/**
 * Component of a process node. The engine calls nodeEntered when the job reaches the node and
 * nodeExited when the node's work is done: at once, or, when nodeEntered asked for user
 * interaction or a module's answer, once that answer has come.
 */
public abstract class WFProcessNode extends WFComponent {

    public WFProcessNode() {
        super();
    }

    /**
     * Does the node's work. A WFRetryException makes the engine run the node again later.
     */
    public abstract void nodeEntered() throws WFException;

    /**
     * Finishes the node's work; does nothing unless a subclass overrides it.
     */
    public void nodeExited() throws WFException {
    }

    /**
     * Inactive process nodes are not instantiated by the engine, so an instance is always active.
     */
    public boolean isActive() {
        return true;
    }
}
