package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.File;
import java.util.HashMap;

/**
 * Node that checks at initialization that the given file exists.  A relative
 * path is resolved against the MWFM_VAR directory.  Entering the node does
 * nothing.
 */
public class InitFailure extends WFProcessNode
{
	public static final String FILE = "file";

	/**
	 * Called to initialize the node with configuration parameters.
	 * 
	 * @param configParam	the configuration parameter
	 */
	public void init(HashMap configParam) throws WFConfigException
	{
		super.init(configParam);

		String msg = MsgHandler.getString("17", "Missing parameter: ");
		if (!configParam.containsKey(FILE))
			throw new WFConfigException(msg + FILE);

		String file = (String)configParam.get(FILE);
		if (file == null)
			throw new WFConfigException(msg + FILE);

		// A constant value is unwrapped; a non-constant value is used as the path itself.
		if ( file.startsWith("constant:") )
			file = file.substring("constant:".length());

		File f = new File(file);
		if (!f.isAbsolute()) {
			// Example: "data/x" with MWFM_VAR "/var/mwfm" gives "/var/mwfm/data/x". If MWFM_VAR is
			// absent the prefix becomes the text "null".
			Object varDir = configParam.get("MWFM_VAR");
			file = varDir + File.separator + file;
		}

		f = new File(file);
		// Existence is checked only once, at init.
		if (!f.exists())
			throw new WFConfigException("File does not exist: " + f);
	}

	/**
	 * Called to execute logic within the node.
	 * 
	 * @throws WFException if there is a failure in node execution.
	 */
	public void nodeEntered() throws WFException
	{
		// Nothing happens within this node.
	}
}
