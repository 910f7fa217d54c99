/*
 * Reads node-entered action parameters and adds the choice of activation module, defaulting when
 * the parameter is unusable.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.entered;

import com.hp.ov.activator.mwfm.component.builtin.activate.params.AbstractActionParameterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.params.ActionParameters;

public class NodeEnteredActionParameterFactory extends AbstractActionParameterFactory {

    private static final String DEFAULT_ACTIVATION_MODULE = "activator";
    private static final String ACTIVATION_MODULE = "activation_module";

    public NodeEnteredActionParameterFactory(ActionParameters actionParameters) {
        super(actionParameters);
    }

    /**
     * An absent or non-String activation_module parameter falls back to "activator"; for example,
     * an Integer value is ignored rather than converted.
     */
    public String getModuleName() {
        Object value = getParameter(ACTIVATION_MODULE);
        if (value == null || !(value instanceof String)) {
            return DEFAULT_ACTIVATION_MODULE;
        }

        return (String) value;
    }
}
