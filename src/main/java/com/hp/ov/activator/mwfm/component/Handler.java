package com.hp.ov.activator.mwfm.component;

/**
 * This class implements the Handler component class.<br>
 * It defines a component (Node in the workflow graph) that is used to<br>
 * describe error handling computation.<br>
 * This class must be extended by subclasses that contain business logic.
 * 
 */

public class Handler extends WFComponent {

    /**
     * constructor
     */
    public Handler() {
        super();
    }

    /**
     * This method is to be redefined by any subclass.
     */
    public void execute() throws WFException {
    }

    /**
     * return queue name
     */
    public String getQueueName() {
        // Returns an empty string, not null, unless a subclass overrides it.
        return "";
    }

}
