package com.hp.ov.activator.mwfm.component.builtin.ucmdb;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.ExternalRequestModule;
import com.hp.ov.activator.mwfm.engine.module.ucmdb.UCMDBException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Base for UCMDB request nodes. It finds the module in nodeEntered and, in nodeExited, rethrows
 * any failure reported through notifyException.
 */
public abstract class AbstractUCMDBRequestNode  extends WFProcessNode implements RequestWaiter
{
	/**
	 * Set by notifyException while the request is handled. It stays null if no failure was
	 * reported.
	 */
	UCMDBException exception = null;
	ExternalRequestModule module;
	
	/**
	 * Called whenever an exception has occured during processing of the
	 * request. The exception is saved and thrown by nodeExited.
	 *
	 * @param e -
	 *            exception to be thrown after the module has completed
	 */
	public void notifyException(WFException e)
	{
		this.exception = (UCMDBException)e;
	}

	
	/**
	 * Checks that the module_name parameter is present.
	 * 
	 * @param config
	 * @throws WFConfigException
	 */
	public void init(HashMap config) throws WFConfigException
	{
	    super.init(config);
	    
	    // Only presence is checked here. The value may be a constant or a variable and is resolved
	    // in nodeEntered.
	    if (!config.containsKey("module_name")) {
	    	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("665", 
                    "Missing {0} parameter"), "module_name"));
	    }
	    
	}
	
	public void nodeEntered() throws WFException
	{
		// Resolved on each entry, so a variable-based module name can differ between jobs.
		String moduleNameValue = (String)Util.getVariableOrConstant("module_name", config, context);
		context.logDebug2(MessageFormat.format(MsgHandler.getString("2749",
        "AbstractUCMDBRequestNode.nodeEntered():Getting Module with the name -{0} "), moduleNameValue));
		// Subclasses use module after calling super.nodeEntered(). A missing module stops the node
		// here.
		module = (ExternalRequestModule)context.getModule(moduleNameValue);
		if (module == null)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("2750",
            "Cannot instantiate the module with the name - {0}"), moduleNameValue));
		}
		
		
		
	}
	
	/**
	 * Checks the exception for failure. This should be in the last node of
	 * the worklet after receiving the response. If an exception was provided
	 * to notifyException, it is then thrown.
	 *
	 * @throws WFException
	 */
	public void nodeExited() throws WFException
	{	
		if (exception != null) {
			
			// debug stuff
			exception.printStackTrace();
			// A stored failure takes precedence over any result, so subclasses call this first.
			throw exception;
		} 		
	}

}
