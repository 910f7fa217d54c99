/*
 * Shared base holding the workflow context for the case packet readers, writers and the logger.
 * Plain reads pass straight through. Validated reads convert both missing-attribute and wrong-type
 * failures into a single ValidationException, so callers handle one exception type.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.context;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;

public abstract class WFContextComponent {
    
    protected final WFContext context;

    protected WFContextComponent(WFContext context) {
        this.context = context;
    }

    protected Object getAttribute(String attributeName) throws WFNoSuchAttributeException {
        return context.getAttribute(attributeName);
    }

    /**
     * Callers in this package still check the returned value for null themselves.
     */
    protected Object getAttributeAndValidate(String attributeName, Class expectedType) throws ValidationException {
        try {
            return context.getAttributeAndValidate(attributeName, expectedType);
        }
        catch (WFNoSuchAttributeException e) {
            throw new ValidationException(e);
        }
        catch (WFInvalidAttributeTypeException e) {
            throw new ValidationException(e);
        }
    }
    
}
