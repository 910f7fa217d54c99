/*
 * Connects the workflow engine to remote directors through a single adapter object, which this
 * module builds and configures and to which it then hands every request. init must run first: it
 * calls the parent's init, creates the adapter with a message factory and a logger tied to the
 * module context, copies the optional timing settings into it, starts it, and registers one
 * listener for each configured director. After that, each request, wait and cancel method passes
 * its arguments straight to the adapter and returns its result. removeJob cancels a job's requests
 * by pattern, and shutdown stops the adapter.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.temip.CommunicationProtocolException;
import com.hp.ov.activator.mwfm.engine.module.temip.NoSuchConnectionException;
import com.hp.ov.activator.mwfm.engine.module.temip.OutOfTimeoutException;
import com.hp.ov.activator.mwfm.engine.module.temip.OutgoingRequests;
import com.hp.ov.activator.mwfm.engine.module.temip.QueueIsCancelledException;
import com.hp.ov.activator.mwfm.engine.module.temip.QueueIsDeadException;
import com.hp.ov.activator.mwfm.engine.module.temip.TeMIPAdapter;
import com.hp.ov.activator.mwfm.engine.module.temip.TeMIPException;
import com.hp.ov.activator.mwfm.engine.module.temip.TeMIPModuleLogger;
import com.hp.ov.activator.mwfm.engine.module.temip.UnknownQueueException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageFactory;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPMessageFactoryException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPResponse;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The adapter field stays null until init runs, so any method called before init, including
 * shutdown, fails with a NullPointerException.
 */
public class TeMIPModule extends WorkflowManagerModule implements Runnable,OutgoingRequests {
	// the TeMIPAdapter object itself
	TeMIPAdapter adapter_ = null;
	
	/**
	 * The Runnable contract is met with an empty body, so a thread started on this module ends at
	 * once and does no work.
	 */
	public void run() {
	}
	
   
	/**
	 * Each timing key is optional; when it is absent, the adapter keeps whatever value it already
	 * has. A value that does not parse fails the whole init with a WFConfigException. Because the
	 * catch blocks take any Exception, an exception thrown by the setter itself is also reported
	 * as a type error.
	 */
	public void init(HashMap values) throws WFConfigException, WFException {
		// Intialisation function that parses the configuration values
	    // of the TeMIPModule and uses them to create and
	    // initiatate a TeMIPAdapter object, which will complete the intialisation of 
	    // the TeMIPModule with correct configuration values. 
		 
        super.init(values);
		
		// Instantiate TeMIPAdapter
        adapter_ = new TeMIPAdapter(
        		new TeMIPMessageFactory("com.hp.ov.activator.mwfm.engine.module.temip.messages."),
        		new TeMIPModuleLogger(context));

		// extract values from configuration file		
		// set and extract confirmTime value
		String confirmTime = (String)values.get("confirmtime");
		// The timing values are set on the adapter before adapter_.init() is called, so they are
		// in place when the adapter starts.
		if ( confirmTime!=null ) {
			try {
				// convert parameter to integer
				int temp = Integer.parseInt( confirmTime );
				adapter_.setConfirmTime(temp);
			} catch (Exception e) {
				throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1620","TeMIPModule. Confirmtime value is not of type int."),new Object[] {}));
			}
		}
		// set and extract pollTime value
		String pollTime = (String)values.get("polltime");
		// polltime is the only key parsed as a long; the others go through Integer.parseInt.
		if ( pollTime!=null ) {
			try {
				// convert parameter to long
				long temp = Long.parseLong( pollTime );
				adapter_.setPollTime(temp);
			} catch (Exception e) {
				throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1621","TeMIPModule. Poll value is not of type int."),new Object[] {}));
			}
		}
		// set and extract defaultTimeout value.
		String defaultTimeout = (String)values.get("defaulttimeout");
		// Integer.parseInt is used even though the target is a long, so a value such as 3000000000
		// is rejected as a type error rather than accepted.
		if ( defaultTimeout!=null ) {
			try {
				// convert parameter to integer
				long temp = Integer.parseInt( defaultTimeout );
				adapter_.setDefaultTimeout(temp);
			} catch (Exception e) {
				throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1622","TeMIPModule. Defaulttimeout value is not of type int."),new Object[] {}));
			}
		}
		String keepAliveInterval = (String)values.get("keepaliveinterval");
		if ( keepAliveInterval!=null ) {
			try {
				// convert parameter to integer
				long temp = Integer.parseInt( keepAliveInterval );
				adapter_.setKeepAliveInterval(temp);
			} catch (Exception e) {
				throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1623","TeMIPModule. Keepalive value is not of type int."),new Object[] {}));
			}
		}

		String keepAliveTimeout = (String)values.get("keepalivetimeout");
		if ( keepAliveTimeout!=null ) {
			try {
				// convert parameter to integer
				long temp = Integer.parseInt( keepAliveTimeout );
				adapter_.setKeepAliveTimeout(temp);
			} catch (Exception e) {
				// The keepalivetimeout error reuses message 1623, so its text speaks of the
				// keepalive value.
				throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1623","TeMIPModule. Keepalive value is not of type int."),new Object[] {}));
			}
		}		
		// local port number is require! Get it and convert to int.
		int localPortNumber = 0;
		String localPort = (String)values.get("localport");
		// localport is the only required key; without it init throws before the adapter is started
		// or any director is added.
		if ( localPort==null ) {
			throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1624","TeMIPModule. Local port is not indicated in mwfm.xml."),new Object[] {}));
		} else {
			 try {
				 localPortNumber = Integer.parseInt( localPort );
			 }catch (Exception e) {
				 throw new WFConfigException (MessageFormat.format(MsgHandler.getString("1625","TeMIPModule. Local port value is not of type int."),new Object[] {}));
			 }
		}
		
		// initialise the TeMIPAdapter
		try {
			// A failure here is only logged, and init goes on to register the directors on the
			// adapter anyway.
			adapter_.init();
		}
		catch(Exception ex) {
			context.logError(MessageFormat.format(MsgHandler.getString("1626","Cant instantiate TeMIPAdapter. The error is : {0}"),ex.getMessage()));
		}
        // Directors are read as director0, director1 and so on, and the loop stops at the first
        // missing index. With director0 and director2 set but no director1, only director0 is
        // added.
        StringTokenizer tokenizer;
		//Add all directors 
		for (int k=0; values.containsKey("director"+k); k++) {
			tokenizer = new StringTokenizer((String)values.get("director"+k));
			// 3 fields are required (cid,host,port) for director identification
			// check please whether there are all three words in the record
			if ( tokenizer.countTokens()<3 ) {
				// A malformed entry is skipped with a warning and does not fail init; the loop
				// then moves on to the next index.
				context.logWarning(MessageFormat.format(MsgHandler.getString("1627","TeMIPModule. The director{0} configured wrong way. Configuration format should be : \"cid host port\"."),new Integer(k)));
				continue;
			} 
			// retrieve the fields and try to add a listener for the Director
			String cid = tokenizer.nextToken();
			// Tokens are split on whitespace, and any tokens after the third are ignored. "A hostX
			// 1234 extra" gives cid A, host hostX and port 1234.
			String host = tokenizer.nextToken();
			try {
				 int port = Integer.parseInt( tokenizer.nextToken() );
				 // Every director listener gets the same localPortNumber taken from localport;
				 // only the remote host and port differ between directors.
				 adapter_.addListener(cid,localPortNumber,host,port);
			}catch (NumberFormatException e) {
				 // A non-numeric remote port skips only this director and logs a warning; any
				 // other failure from addListener is logged as an error, and the loop still
				 // continues.
				 context.logWarning(MessageFormat.format(MsgHandler.getString("1628","TeMIPModule. The remote port of the director{0} indicated in wrong format. Format should be integer."),new Integer(k)));
			}catch (Exception e) {
				 context.logError(MessageFormat.format(MsgHandler.getString("1629","TeMIPModule. Cant add listener {0}. The error is : {1}"),cid,e.getMessage()));
			}
		}
	}
	 
	/**
	 * Cancels every outstanding request whose identifier matches the pattern ".*#" + jobId +
	 * "#.*". For jobId 42, an identifier such as "x#42#y" matches, while "x#420#y" does not,
	 * because the number must sit between two '#' characters.
	 */
	public void removeJob(long jobId, WorkflowDefinition workflow) {
	    // Remove the job by canceling any outstanding TeMIPRequests in
	    // the adapter object which are associated with the jobId specified.
    	context.logDebug(MessageFormat.format( MsgHandler.getString("1630","TeMIPModule. removeJob. Started for job {0}." ) , new Long( jobId ) ) );
	    // remove all requests with the given jobId
	    cancelRequestsGroup(".*#"+jobId+"#.*");
    	context.logDebug(MessageFormat.format( MsgHandler.getString("1631","TeMIPModule. removeJob. Finished. Job {0} terminated.") , new Long( jobId ) ) );
	}


	/**
	 * Stops the adapter created in init; this needs init to have run first.
	 */
	public void shutdown() {
		// Stop the TeMIPAdapter
		adapter_.stop();
	}
	
	
	/**
	 * This overload and the other makeSynchronousRequest overloads add no logic of their own. Each
	 * forwards its arguments unchanged to the adapter's overload with the same parameter list, and
	 * exceptions pass through to the caller.
	 */
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, long timeout)
		throws
			TeMIPException,
			TeMIPMessageFactoryException,
			TeMIPMessageException,
			CommunicationProtocolException,
			NoSuchConnectionException,
			OutOfTimeoutException,
			QueueIsDeadException,
			QueueIsCancelledException {
		return adapter_.makeSynchronousRequest(directorCid,requestType,data,createId,timeout);
	}
	
	/**
	 * These asynchronous overloads return nothing; they only forward the director, request type
	 * and optional data or confirmation flag to the adapter.
	 */
	public void makeAsyncronousRequest(String directorCid, String requestType, HashMap data)
		throws TeMIPMessageFactoryException,
			TeMIPMessageException,
			NoSuchConnectionException {
		 adapter_.makeAsyncronousRequest(directorCid,requestType,data);
	}
	
	/**
	 * Blocks as the adapter decides for a message on the named queue; the two-argument form passes
	 * an explicit timeout instead.
	 */
	public TeMIPResponse waitForMessage(String queueName)
		throws
			TeMIPException,
			OutOfTimeoutException,
			UnknownQueueException,
			QueueIsDeadException,
			QueueIsCancelledException,
			CommunicationProtocolException {
		return adapter_.waitForMessage(queueName);
	}
	public TeMIPResponse waitForMessage(String queueName,long timeout)
	throws
		TeMIPException,
		OutOfTimeoutException,
		UnknownQueueException,
		QueueIsDeadException,
		QueueIsCancelledException,
		CommunicationProtocolException {
		return adapter_.waitForMessage(queueName,timeout);
	}
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data)
		throws
			TeMIPException,
			TeMIPMessageFactoryException,
			TeMIPMessageException,
			CommunicationProtocolException,
			NoSuchConnectionException,
			OutOfTimeoutException,
			QueueIsDeadException,
			QueueIsCancelledException {
		return adapter_.makeSynchronousRequest(directorCid,requestType,data);
	}
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, long timeout, boolean hasConfirmation)
		throws
			TeMIPException,
			TeMIPMessageFactoryException,
			TeMIPMessageException,
			CommunicationProtocolException,
			NoSuchConnectionException,
			OutOfTimeoutException,
			QueueIsDeadException,
			QueueIsCancelledException {
		return adapter_.makeSynchronousRequest(directorCid,requestType,data,createId,timeout,hasConfirmation);
	}
	/**
	 * Cancels a single request by its exact create identifier, while cancelRequestsGroup cancels
	 * every request that matches a pattern.
	 */
	public void cancelRequest(String createId) {
		adapter_.cancelRequest(createId);
	}
	/**
	 * removeJob relies on this method, so any change to the pattern handling here affects job
	 * removal.
	 */
	public void cancelRequestsGroup(String regexpGroup) {
		adapter_.cancelRequestsGroup(regexpGroup);
	}
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId, boolean hasConfirmation)
		throws
			TeMIPException,
			TeMIPMessageFactoryException,
			TeMIPMessageException,
			CommunicationProtocolException,
			NoSuchConnectionException,
			OutOfTimeoutException,
			QueueIsDeadException,
			QueueIsCancelledException {
		return adapter_.makeSynchronousRequest(directorCid,requestType,data,createId,hasConfirmation);
	}
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, String createId)
		throws
			TeMIPException,
			TeMIPMessageFactoryException,
			TeMIPMessageException,
			CommunicationProtocolException,
			NoSuchConnectionException,
			OutOfTimeoutException,
			QueueIsDeadException,
			QueueIsCancelledException {
		return adapter_.makeSynchronousRequest(directorCid,requestType,data,createId);
	}
	/**
	 * This overload sends only a request type with no data map; the overload that follows also
	 * passes a confirmation flag.
	 */
	public void makeAsyncronousRequest(String directorCid, String requestType) throws NoSuchConnectionException {
		adapter_.makeAsyncronousRequest(directorCid,requestType);
	}
	public void makeAsyncronousRequest(String directorCid, String requestType, boolean hasConfirmation) throws NoSuchConnectionException {
		adapter_.makeAsyncronousRequest(directorCid,requestType,hasConfirmation);
	}
	public TeMIPResponse makeSynchronousRequest(String directorCid, String requestType, HashMap data, long timeout)
	throws
		TeMIPException,
		TeMIPMessageFactoryException,
		TeMIPMessageException,
		CommunicationProtocolException,
		NoSuchConnectionException,
		OutOfTimeoutException,
		QueueIsDeadException,
		QueueIsCancelledException {
	return adapter_.makeSynchronousRequest(directorCid,requestType,data,timeout);
    }
}
