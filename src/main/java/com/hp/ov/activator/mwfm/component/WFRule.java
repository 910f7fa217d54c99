package com.hp.ov.activator.mwfm.component;

/**
 * Component of a rule node: the engine follows True-Next-Node when eval returns true and
 * False-Next-Node otherwise.
 */
public abstract class WFRule extends WFComponent {

    public WFRule() {
        super();
    }

    public abstract boolean eval() throws WFException;
}
