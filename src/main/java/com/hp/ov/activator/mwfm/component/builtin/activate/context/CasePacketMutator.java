/*
 * Base for components that write to the workflow context. setAttribute passes straight through, so
 * missing-attribute and wrong-type exceptions reach the caller unwrapped, unlike the validated
 * read helper.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.context;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;

public abstract class CasePacketMutator extends WFContextComponent {

    protected CasePacketMutator(WFContext context) {
        super(context);
    }

    protected void setAttribute(String key, Object value) throws WFNoSuchAttributeException, WFInvalidAttributeTypeException {
        context.setAttribute(key, value);
    }
}
