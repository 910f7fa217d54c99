/*
 * Starts a child workflow and then registers this job with the sync module so that it waits for
 * one completion on a queue, collecting the named output variables. Child inputs are built the
 * same way as for a plain start, through numbered variable/destination pairs, a break-point marker
 * and propagated identifiers. A "startedjob" sub-step marker keeps a re-entered node from starting
 * the child twice. Connectivity and retry conditions become WFRetryException, and other failures
 * become WFException.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.object.ParentRegistrationBean;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

public class StartJobAndWait extends WFProcessNode
{
	private static final String WORKFLOW_NAME = "workflow_name";
	private static final String DESTINATION = "destination";
	private static final String DEFAULT_QUEUE = "sync";
	private static final String OUTPUTVAR = "outputvar";
	private static final String SWAP_PRAM = "swap";
	/**
	 * Looked up once in init under the name "sync_module"; nodeEntered relies on init having run.
	 */
	private SyncModule syncModule = null;

	public StartJobAndWait()
	{
	}

	public void init(HashMap config) throws WFConfigException
	{
		super.init(config);

		if (config.get(WORKFLOW_NAME) == null)
			throw new WFConfigException (MessageFormat.format(
					MsgHandler.getString("290",
					"Missing parameter: {0}"), new Object[] {WORKFLOW_NAME}));
		syncModule = (SyncModule) WFManager.getModuleManager().getModule("sync_module");
	}

	public void nodeEntered() throws WFException
	{
		boolean swap = this.getBoolValue(SWAP_PRAM,false);

		//CPTable for sync queue
		String []outputvars;
		Vector OutVars = new Vector();

		//get all output variables from conf and put in an array
		int i=0;
		String outputvar;
		// Collects outputvar0, outputvar1 and so on until the first missing index.
		while((outputvar = (String)this.config.get(OUTPUTVAR+i))!=null){
		       OutVars.add(outputvar);
		       i++;
		}
		outputvars = new String[OutVars.size()];
		OutVars.toArray(outputvars);

		// Queue name defaults to "sync".
		String queue = (String)this.config.get("queue");
		if (queue==null)
		        //take default queue (sync)
			queue = StartJobAndWait.DEFAULT_QUEUE;

		// Read before starting the child so that a re-entered node can see that the child was
		// already started.
		String subStep = this.context.getSubStep();

		// Building parameters
		HashMap params = new HashMap();

		String var, destination;

	    String workflowName;
	    String workflowNameStr = ( String )config . get( WORKFLOW_NAME );

	    if ( workflowNameStr . startsWith( "constant:" ) )
	      workflowName = workflowNameStr .
	        substring( "constant:" . length() );
	    else
	      workflowName = (String)context . getAttribute( workflowNameStr );

	    int j = 0;
	    // Same pairing rule as the output variables: variable<n> is copied to destination<n>, or
	    // to the same name, until the first gap.
	    while ( ( var = (String)config . get( "variable" + j ) )
	      != null )
	    {
	      destination = ( String )config . get(DESTINATION + j);

	      if ( destination == null )
	        destination = var;

	      context . logDebug( "StartJob. setting var " + destination +
	        " in child from var " + var );
	      params . put( destination, context . getAttribute( var ) );
	      ++j;
	    }

	    Object breakPointRaw = context . getAttribute ( "BREAK_POINT" );
	    String breakPoint = null;
	    if ( breakPointRaw != null )
	      breakPoint = ( String ) breakPointRaw;

	    // Any non-empty parent BREAK_POINT makes the child stop in its first node.
	    if ( breakPoint != null && ! breakPoint . equals ( "" ) )
	      params . put( "BREAK_POINT", "STOP IN FIRST NODE" );


		// Propagate attributes to the child job
		String serviceId       = ( String ) context . getAttribute( "SERVICE_ID" );
		String workflowOrderId = ( String ) context . getAttribute( "WORKFLOW_ORDER_ID" );
		String workflowType    = ( String ) context . getAttribute( "WORKFLOW_TYPE" );
		String workflowState   = ( String ) context . getAttribute( "WORKFLOW_STATE" );

		// Identifiers are propagated only when non-empty and not already mapped explicitly.
		if ( serviceId != null && ! serviceId . equals ( "" ) &&
			  ! params.containsKey("SERVICE_ID") )
			  params . put( "SERVICE_ID", serviceId );

		if ( workflowOrderId != null && ! workflowOrderId . equals ( "" ) &&
			  ! params.containsKey("WORKFLOW_ORDER_ID") )
			  params . put( "WORKFLOW_ORDER_ID", workflowOrderId );

		if ( workflowType != null && ! workflowType . equals ( "" ) &&
			  ! params.containsKey("WORKFLOW_TYPE") )
			  params . put( "WORKFLOW_TYPE", workflowType );

		if ( workflowState != null && ! workflowState . equals ( "" ) &&
			! params.containsKey("WORKFLOW_STATE") )
			 params . put( "WORKFLOW_STATE", workflowState );


		try {
          // avoid starting the child job again if it was already started
			if (subStep == null || !subStep.equals ("startedjob")) {

				context.getRemoteInterface().startJob(workflowName,params);

				// The marker is set only after startJob returns, so a failure during the start
				// leaves it unset and a retry starts the child again; later passes skip the start
				// and only redo the registration.
				this.context.setSubStep("startedjob");
			}

			//Setting parent child registration
			ParentRegistrationBean prb = new ParentRegistrationBean(outputvars,queue);

			// The parent waits under the "COUNT" condition for a single child, with an empty child
			// list.
			prb.setChildWaitCount(1);
			prb.setContext(this.context);
			prb.setJobId(this.context.getJobId());
			prb.setParentWaitingCondition("COUNT");
			prb.setChildJobs(new Vector());  // there is no 'real' child - it may be a subflow
			prb.setSwap(swap);
			// Marks the context as waiting on the sync module before the registration is handed
			// over.
			this.context.setAskForSyncModule(true);

			syncModule.registerParentChildRel(prb);
		}
		catch (WFConnectivityException wfce) {
			// Connectivity failures and retry requests are both rethrown as retries; anything else
			// is printed and wrapped with the workflow name.
			throw new WFRetryException (wfce.getMessage());
		}
		catch (WFRetryException wfre) {
			throw new WFRetryException (wfre.getMessage());
		}
	    catch( Exception re )
	    {
	    	re . printStackTrace();
	    	throw new WFException( MessageFormat.format(MsgHandler.getString("33","Unexpected exception trying to start workflow {0}: {1}")
	                                                  , new Object[] {workflowName, re}));
	    }
	}
}
