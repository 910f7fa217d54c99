/*
 * Runs activation when a workflow node is entered: it obtains an activation module facade from the
 * factory and calls activate on it. Validation failures while building the facade are rethrown as
 * WFException, so the workflow sees a single exception type.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.entered;

import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.ActivationModuleFacade;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.ActivationModuleFacadeFactory;

public class NodeEntered {

    private final ActivationModuleFacadeFactory factory;
    
    public NodeEntered(ActivationModuleFacadeFactory factory) {
        this.factory = factory;
    }
    
    public void execute() throws WFException {
        ActivationModuleFacade facade;
        try {
            facade = factory.getActivationModuleFacade();
        } catch (ValidationException e) {
            throw new WFException(e);
        }
        facade.activate();
    }
}
