package com.hp.ov.activator.mwfm.component.builtin.activate;

import com.hp.ov.activator.resmgr.ejb.client.ActivationDefinitionBuilder;

import java.io.Serializable;

/**
 * Serializable activation definition builder whose string form is that of
 * the built activation definition.
 */
public class WFActivationDefinitionBuilder extends ActivationDefinitionBuilder implements Serializable {
    /**
     * The string form comes only from the built definition, not from the builder's own state.
     */
    public String toString() {
        return getActivationDefintion().toString();
    }
}
