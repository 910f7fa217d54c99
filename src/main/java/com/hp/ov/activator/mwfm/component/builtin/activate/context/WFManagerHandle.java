/*
 * Wraps the workflow context for workflow manager operations: posting named messages, reading the
 * job id and looking up activation modules by name. Message posting never throws; substitution or
 * delivery failures are logged as warnings instead. Module lookup checks presence and type before
 * casting, and reports problems as ValidationException with localized text.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.context;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class WFManagerHandle {
	
	private final WFContext context;

	public WFManagerHandle(WFContext context) {
		this.context = context;
	}
	
	/**
	 * If substitution fails, the original unsubstituted text is still posted; a null message skips
	 * substitution and is passed on as null.
	 */
	public void putMessage(String name, String message) {
        if (message != null) {
            try {
                message = Util.doSubstitution(context, message);
            } catch(WFException e) {
            	context.logWarning(MessageFormat.format(MsgHandler.getString("844", 
                        "\nError formulating error message after failed activation: {0}"), 
                        new Object[] { e.toString() }));
            }
        }
        // Retry and database failures are only logged, so a failed post does not interrupt the
        // caller's activation handling.
        try {
            context.putMessage(name, message, null);   
        } catch(WFRetryException e) {
        	context.logWarning(MessageFormat.format(MsgHandler.getString("845", 
                    "\nError putting error message after failed activation: {0}"), 
                    new Object[] { e.toString() }));
        } catch(WFDBException e) {
        	context.logWarning(MessageFormat.format(MsgHandler.getString("845", 
                    "\nError putting error message after failed activation: {0}"), 
                    new Object[] { e.toString() }));
        }
	}
	
	public long getJobId() {
		return context.getJobId();
	}
	
    /**
     * Validation runs first so the cast below cannot fail; a null or non-ActivationModule result
     * becomes a ValidationException.
     */
    public ActivationModule getModule(String moduleName) throws ValidationException {
        WorkflowManagerModule module = context.getModule(moduleName);
        validateActivationModule(module, moduleName);
        
        return (ActivationModule) module;
    }

	private void validateActivationModule(Object module, String moduleName) throws ValidationException {
		if (module == null) {
			String errorMessage = MessageFormat.format(MsgHandler.getString("309",
			"Unable to find ActivationModule {0}"),
				new Object[] { moduleName });
			throw new ValidationException(errorMessage);
		}
		  // The error message names the class of whatever object was found under moduleName, not
		  // the requested name itself.
		  if (!(module instanceof ActivationModule)) {
			  String errorMessage = MessageFormat.format(MsgHandler.getString("310",
					  "Type mismatch - expected {0} to be of type ActivationModule"),
					  new Object[] { module.getClass().toString() });
			  throw new ValidationException(errorMessage);
		  }
	}

	public WFContext getContext() {
		return context;
	}
}
