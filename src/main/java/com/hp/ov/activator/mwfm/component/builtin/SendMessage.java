/*
 * Sends a message through a sender module whose name is either configured directly or read from a
 * job attribute. The content comes from message_url when it is configured: a "db:" id, a "file:"
 * path or a bare path. Otherwise it comes from the job attribute named by message_var. init
 * requires the sender and at least one of the two sources. nodeEntered resolves the module, builds
 * the payload and sets the return value to 0 on success, or to 1 when the module is missing or a
 * byte send fails.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.SenderModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;

public class SendMessage extends WFProcessNode
{

	// 'mandatory' parameter. Name of the sender module
	private static final String SENDER = "sender";

	// 'mandatory' parameter (one of). It can be the content of the
	// message
	private static final String MESSAGE_VAR = "message_var";

	// 'mandatory' parameter (one of). It can be a reference to the content
	// of the message
	private static final String MESSAGE_URL = "message_url";

  public void init (HashMap config) throws WFConfigException {

    super.init (config);

    if (!config.containsKey(SENDER))
      throw new WFConfigException (MessageFormat.format (MsgHandler.getString("290","Missing parameter: {0}"),
    		  new Object[] {SENDER}));

    // Both sources may be configured; nodeEntered then uses message_url and ignores message_var.
    if ( !config.containsKey (MESSAGE_VAR) && !config.containsKey (MESSAGE_URL) )
      throw new WFConfigException (MessageFormat.format (MsgHandler.getString("291","Missing parameter, one of these is required: {0}"),
    		  new Object[] {MESSAGE_VAR + ',' + MESSAGE_URL}));
  }


  public void nodeEntered () throws WFException {

	String sender = (String)this.config.get(SENDER);

	// The "variable:" prefix means the rest is the name of a job attribute holding the module
	// name; for example, "variable:SND" uses the value of attribute SND.
	if (sender.startsWith("variable:")) {
		sender = (String)this.context.getAttribute(sender.substring("variable:".length()));
	}

	SenderModule sm = (SenderModule) context.getModule(sender);

	// A missing module is reported through the return value rather than an exception, so the
	// workflow can branch on 1.
	if (sm == null) {
		context.logError(MessageFormat.format("There is not a module configured with the name \"{0}\"",new Object[] {sender}));

		setReturnValue(1);
		return;
	}

	context.logDebug ("SendMessage to module " + sender);

    byte[] msgArray = null;

	String msg = (String)this.config.get(MESSAGE_URL);

	if (msg != null) {

		// The raw config entry only decides which branch runs; the text actually used comes from
		// getStringValue.
		msg = getStringValue(MESSAGE_URL);

		if (msg.startsWith("db:")) { // db: --> database reference

			long messageId = 0;

			try {
				// The text after the first colon is parsed as the message id, for example "db:42"
				// gives 42; "db:" or "db:abc" ends in error 756.
				messageId = Long.valueOf(msg.substring(msg.indexOf(":") + 1)).longValue();
			}
			catch (NumberFormatException nfe) {
			    throw new WFException(MessageFormat.format(MsgHandler.getString("756",
			    		"Error sending message for job # {0}, workflow name #{1} in cluster node {2}: invalid syntax {3} for {4}"),
			    				new Object [] { Long.valueOf(context.getJobId()),
			    								context.getWorkflowName(),
			    								WorkflowManagerUtils.getHostName(),
			    								msg,
			    								MESSAGE_URL} ));
			}


			// Database references are sent by id and return here, so exceptions from this call
			// reach the caller instead of being turned into return value 1.
			sm.sendMessage(messageId);

			setReturnValue(0);
			return;
		}
		if (msg.startsWith("file:")) { // file: --> file reference

			String fileName = msg.substring(msg.indexOf(":") + 1);

			// "file:" followed by nothing is rejected; any other path is resolved in getMessage.
			if (fileName.length() <= 0) {
			    throw new WFException(MessageFormat.format(MsgHandler.getString("756",
			    		"Error sending message for job # {0}, workflow name #{1} in cluster node {2}: invalid syntax {3} for {4}"),
			    				new Object [] {Long.valueOf(context.getJobId()),
			    								context.getWorkflowName(),
			    								WorkflowManagerUtils.getHostName(),
			    								msg,
			    								MESSAGE_URL} ));

			}

			msgArray = getMessage(fileName);
		}
		else
			msgArray = getMessage (msg);
	}
	else {
		// message_var names the job attribute whose String value is the message body.
		msg = (String)this.context.getAttribute((String)this.config.get(MESSAGE_VAR));
		if (msg == null)
			throw new WFException(MessageFormat.format("The job attribute \"{0}\" named by {1} is not set",
					new Object[] {this.config.get(MESSAGE_VAR), MESSAGE_VAR}));
        // Converts using the platform default charset.
        msgArray = msg.getBytes();
	}

	// Failures while sending the bytes are logged and mapped to return value 1 instead of being
	// propagated.
	try {
		sm.sendMessage(msgArray);
		this.setReturnValue(0);
	}
	catch (Exception wfe) {
		this.context.logError("unexpected error sending message: "+wfe);
		this.setReturnValue(1);
	}
  }

  /**
   * Reads a whole file into a byte array. A relative name is resolved under the directory returned
   * by context.getMwfmVar().
   */
  private byte[] getMessage (String filename) throws WFException {

    File f = null;
    FileInputStream fis = null;

    try {
      f = new File (filename);
      if (!f.isAbsolute ()) {
        f = new File (context.getMwfmVar() + File.separator + filename);
      }

      if (!f.exists()) {
    	  throw new WFException (MessageFormat.format (MsgHandler.getString("292","file {0} does not exist"),
    			  new Object[] {f.getAbsolutePath()}));
      }

      long len = f.length ();

      // The narrowing cast wraps lengths above Integer.MAX_VALUE, so they fail this test; for
      // example, 3,000,000,000 casts to -1,294,967,296.
      if (len > (int)len)
    	  throw new WFException (MessageFormat.format (MsgHandler.getString("293","file {0} is too long to send"),
    			  new Object[] {f.getAbsolutePath()}));

      fis = new FileInputStream(f);
      byte[] buffer = new byte [(int)len];
      fis.read(buffer, 0, (int)len);

      return buffer;
    }
    catch (Exception e) {
      // Every failure in the block, including the WFExceptions thrown above, is rewrapped here as
      // error 294 with the absolute path.
      throw new WFException (MessageFormat.format (MsgHandler.getString("294","error reading file {0}: {1}"),
    		  new Object[] {f.getAbsolutePath(), e.toString()}));
    }
    finally {
      // The stream is closed on every path, and an error while closing is ignored.
      if (fis != null) {
        try {
          fis.close();
        }
        catch (IOException ignored) {
        }
      }
    }
  }
}
