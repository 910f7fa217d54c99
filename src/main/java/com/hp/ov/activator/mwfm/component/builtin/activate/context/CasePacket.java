/*
 * Reads activation inputs from the workflow case packet. It resolves task and parameter references
 * and fetches a stored activation definition builder. Subclasses extend validate, which here only
 * requires the major code attribute to hold a Long.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.context;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;
import com.hp.ov.activator.resmgr.ejb.client.ActivationDefinitionBuilder;

public abstract class CasePacket extends WFContextComponent {
    
    protected static final String MAJOR_CODE = "activation_major_code";

    protected CasePacket(WFContext context) {
        super(context);
    }
    
    public void validate() throws ValidationException {
        getAttributeAndValidate(MAJOR_CODE, Long.class);
    }
    
    /**
     * A reference of the form "variable:t" is looked up as String attribute t; any other reference
     * is itself the task name.
     */
    public String getTaskName(String taskReference) throws ValidationException {
        if (taskReference.startsWith("variable:")) {
            return (String) super.getAttributeAndValidate(taskReference.substring("variable:".length()), String.class);
        }
        
        return taskReference;
    }    
    
    /**
     * Parameters prefixed "constant:" are literals with the prefix stripped; anything else names
     * an attribute whose string form is used.
     */
    public String getRealParameter(String parameter) throws WFNoSuchAttributeException {
        if (parameter.startsWith("constant:")) {
            return parameter.substring("constant:".length());
        } else {
            return super.getAttribute(parameter).toString();
            
        }
    }        
    
    /**
     * A null attribute value is rejected here, so the cast and the getActivationDefintion call
     * below never receive null.
     */
    public ActivationDefinition getActivationDefinition(String attributeName) throws ValidationException {
    	Object obj = getAttributeAndValidate(attributeName, ActivationDefinitionBuilder.class);
    	if(obj == null) {
    		throw new ValidationException(MsgHandler.getString("308", "Task List object in case packet is null."));
    	}
    	
        return ((ActivationDefinitionBuilder) obj).getActivationDefintion();            
    }

	public String getAttributeType(String attributeName) throws WFNoSuchAttributeException {
        return context.getAttributeType(attributeName);
	}
}
