package com.hp.ov.activator.mwfm.component;

/**
 * Component of a switch node. The engine follows the Switch case whose name equals the key that
 * evalKey returns, and the Default node for an empty key.
 */
public class WFSwitch extends WFComponent {

    public WFSwitch() {
        super();
    }

    /**
     * Returns the name of the Switch case to follow. This class chooses no case, so a switch node
     * that names it always takes its Default node; subclasses compute the key.
     */
    public String evalKey() throws WFException {
        return "";
    }
}
