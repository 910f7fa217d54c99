/*
 * Runs one workflow job one node at a time. _step1 checks for stop or discard, retries persisting
 * the job if the previous step failed to, and then executes the component for currentNode. Process
 * nodes are entered and exited; rules and switches are evaluated. After that, currentNode is moved
 * along the definition's node graph and the job state is updated. A process node that sets
 * bUserInteraction during nodeEntered leaves its exit to _step2, which finishes the node later.
 * Both step methods are synchronized on the worker and share currentNode, comp and the flags
 * below.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFRule;
import com.hp.ov.activator.mwfm.component.WFSwitch;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.builtin.Activate;
import com.hp.ov.activator.mwfm.component.builtin.ActivateAtomicTask;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.object.Node;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.ProcessNode;
import com.hp.ov.activator.mwfm.engine.object.RuleNode;
import com.hp.ov.activator.mwfm.engine.object.SwitchNode;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WFMEngineWorker implements WFContext, ObjectConstants, Types
{
	private WFMEngine wfmEngine;
	private WorkflowDefinition wfd;
	private Logger logger;
	/**
	 * Key into wfd.nodes for the node being executed; the advance methods set it to null when a
	 * process chain has no next node.
	 */
	private String currentNode;
	private WorkManagerModule workManager;
	/**
	 * Component instance for currentNode; _step1 picks how to run it from its runtime type.
	 */
	private WFComponent comp;
	/**
	 * Reset to false at the start of each step; a true value after nodeEntered means the node's
	 * exit is deferred to _step2. Volatile so a write from another thread is visible here.
	 */
	private volatile boolean bUserInteraction;
	/**
	 * Both timestamps are set at the start of _step1; doNodeExited turns statNodeDuration into
	 * elapsed milliseconds, e.g. start 1000 and exit 1250 gives 250.
	 */
	private long statisticsCounter = 0;
	private long statNodeDuration = 0;
	/**
	 * Reported by doNodeExited when the workflow success flag is false; when it is null, a
	 * synchronization error is built instead.
	 */
	private Exception failureException = null;
	/**
	 * False only after a persistence attempt failed on connectivity, transaction or DB connection
	 * errors, so the next _step1 persists again before running the node.
	 */
	private boolean persistenceSuccess = true;
	private boolean askForSyncModule = false;
	private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");

	/**
	 * Executes the current node and advances the job; it is also the Runnable that is requeued for
	 * retries, so each retry repeats the stop, discard and persistence checks.
	 */
	private synchronized void _step1() {
        // Stop is tested before discard, and both return before any node runs.
        if (isStopped() == true) {
            callFinishAndCleanup();
            return;
        }
        if (isDiscarded()) {
            _discardJob();
            return;
        }
        
        _setWorkflowExecutionStatus("Executing Nodes");
        
        // If there was a persistence failure previously for this job, attempt to persist the node
        if (persistenceSuccess == false) {
        	logger.enqueue(2, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), "Node not synchronized with persistent storage in previous step, attemping persistence again." , this.getServiceId());
        	
			// Wait, if necessary, before attempting to persist the node
	        if (wfmEngine.getConfiguration().getPersistNodeSleepInterval() > 0) {
	        	Object mutex = new Object();
	        	try {
	        		synchronized (mutex) {
	        			mutex.wait(wfmEngine.getConfiguration().getPersistNodeSleepInterval());
	        		}
				}
				catch (InterruptedException e) {}
	        }

        	// Persistence is retried only when neither the definition nor the component disables
        	// it.
        	if (wfd.bPersistenceDisabled == false && comp.isPersistenceDisabled() == false)
        	{
        		Connection connection = null;
        		try
        		{
        			connection = DBUtils.getSystemDBConnection(false);
        			persistJob(connection);
        			updateChildrenStatus(connection);
        			// Committed only after both the job and its children's status were written, so
        			// both land together or not at all.
        			connection.commit();
        			
        			persistenceSuccess = true;
        			
        			if(askForSyncModule)
        				askForSyncModule = false;
        		}
        		// Reschedule the work item on connectivity or transaction failures
        		catch (WFException e)
        		{
        			// Connectivity and transaction failures keep persistenceSuccess false, suspend
        			// through the keep_alive module and requeue this same step for the same job
        			// and node, returning without executing the node.
        			if(e instanceof WFConnectivityException || e instanceof WFTransactionException)
        			{
        				persistenceSuccess = false;
        				((KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive")).performSuspend(false);
        				workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(), this, currentNode, new Runnable() { public void run() { _step1(); } }));
        				return;
        			}
        			else
        			{
	        			logger.enqueue(0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), MessageFormat.format(MsgHandler.getString("1039","unable to synchronized with persistent storage: {0}"),e.toString()), this.getServiceId());
	        			_setWorkflowException(e);
		            	_setWorkflowExecutionStatus("START ERROR HANDLING");
			            handleException(e);
        			}		            
		        }
        		// Reschedule the work item when the DB connection failed
        		catch (SQLException e)
        		{
        			// DBUtils decides whether the SQLException is a lost connection; only then is
        			// the step requeued as above, otherwise error handling starts.
        			if(DBUtils.isDBConnectionFailure(e))
        			{
        				persistenceSuccess = false;
        				((KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive")).performSuspend(false);
        				workManager.putWork(new EngineWorkItem(wfd.currentCasePacket.getJobId(), this, currentNode, new Runnable() { public void run() { _step1(); } }));
        				return;
        			}
        			else
        			{
	        			logger.enqueue(0, 0, "WFMEngineWorker", -1, wfd.currentCasePacket.getLongJobId().toString(), MessageFormat.format(MsgHandler.getString("1039","unable to synchronized with persistent storage: {0}"),e.toString()), this.getServiceId());
	        			_setWorkflowException(e);
		            	_setWorkflowExecutionStatus("START ERROR HANDLING");
			            handleException(e);
        			}		            
		        }
        		finally
        		{	
        			// Runs on every path, including the early requeue returns, so the connection
        			// is always released.
        			if (connection != null)
        				DBUtils.releaseSystemDBConnection(connection);
        		}
        	}
        }
        
        statisticsCounter = System.currentTimeMillis();
		statNodeDuration = System.currentTimeMillis();
		_setStatus(RUNNING);

		bUserInteraction = false;
        String nodeName = null;
        try
        {
            // nodeName is set only for process nodes, which lets the catch blocks below add the
            // component class to their messages.
            if (comp instanceof WFProcessNode)
            {
                WFProcessNode pn = (WFProcessNode)comp;
                
                nodeName = comp.getClass().getName();
                // Inactive process nodes are not entered; they count as finished and are skipped.
                if (pn.isActive() == true)
                {
                    // Return value and text are cleared before entry so values from an earlier run
                    // of this instance do not leak into the node.
                    comp.setReturnValue(0);
                	comp.setReturnText("");

                	try
                	{
                		pn.nodeEntered();
                	}
                	catch(WFException e)
                	{
		               // A retry exception requeues the same node and returns, so nodeEntered runs
		               // again later and nothing is exited or advanced now.
		               if(e instanceof WFRetryException)
		               {
	        	               	long jobId = wfd.currentCasePacket.getJobId();
	        	                logWarning(MessageFormat.format(MsgHandler.getString("1040","Exception processing node {0} with job #{1}, attempting processing again :: {2}"), currentNode, jobId, e));
	        	                workManager.putWork(new EngineWorkItem(jobId, this, currentNode, new Runnable() { public void run() { _step1(); } }));
	        	                return;
		               }
                		// Other entry failures go to handleNodeException, and control then falls
                		// through to the exit check below.
                		handleNodeException(e);
                	}
                	catch(RuntimeException e)
                	{
                		handleNodeException(e);
                	}
                	catch(Exception e)
                	{
                		handleNodeException(e);
                	}
                	// If nodeEntered asked for user interaction, the node stays current and _step2
                	// completes it.
                	if (bUserInteraction == false)
                	{
                		doNodeExited(pn);
                		_updateState();
                	}
                }
                else
                {   
                    logDebug("node inactive, skipping "+currentNode);
                    // If node is inactive, it is assumed to have finished normally
                    advanceFromThisProcessNode();
                    _updateState();
                }
            }
            else if (comp instanceof WFRule)
            {   
            	doEval((WFRule)comp);
            	_updateState();
            }
            else if (comp instanceof WFSwitch)
            {
            	doEvalKey((WFSwitch)comp);
            	_updateState();
            }
        }
       	catch(WFException e)
       	{
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(RuntimeException e)
        {
			if(nodeName != null)
                logWarning(MessageFormat.format(MsgHandler.getString("1041","Got Runtime Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', Node: ''{3}'',  {4}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, nodeName, e));
           	else
           		logWarning(MessageFormat.format(MsgHandler.getString("1042","Got Runtime Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', {3}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, e));
			
			e.printStackTrace();
			
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Exception e)
        {
			if(nodeName != null)
                logWarning(MessageFormat.format(MsgHandler.getString("1043","Got Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', Node: ''{3}'',  {4}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, nodeName, e));
           	else
           		logWarning(MessageFormat.format(MsgHandler.getString("1044","Got Exception in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', {3}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, e));
			
			e.printStackTrace();
			
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Error e)
        {
        	if(nodeName != null)
                logWarning(MessageFormat.format(MsgHandler.getString("1045","Got Error in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', Node: ''{3}'',  {4}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, nodeName, e));
           	else
           		logWarning(MessageFormat.format(MsgHandler.getString("1046","Got Error in workflow for ID #{0}. Workflow: ''{1}'', Step: ''{2}'', {3}"), Long.toString(wfd.currentCasePacket.getJobId()), wfd.name, currentNode, e));
				
			e.printStackTrace();
			
			handleError(e);
        }
    }

    /**
     * Finishes a process node whose exit was deferred by user interaction; comp is cast, so it
     * must still be the WFProcessNode entered in _step1.
     */
    public synchronized void _step2() {
    	bUserInteraction = false;
    	_setStatus(RUNNING);
    	System.currentTimeMillis();

    	try
    	{
    		doNodeExited((WFProcessNode)comp);
    		_updateState();
    	}
    	catch(WFException e)
    	{	
    		_setWorkflowException(e);
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(RuntimeException e)
        {   
        	e.printStackTrace();

        	_setWorkflowException(e);
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Exception e)
        {   
        	e.printStackTrace();

        	_setWorkflowException(e);
			_setWorkflowExecutionStatus("START ERROR HANDLING");
            handleException(e);
        }
        catch(Error e)
        {   
        	e.printStackTrace();
            handleError(e);
        }
    }
	
    /**
     * Exits the node, reports any pending workflow failure, records CPU stats and audit details,
     * and only then advances currentNode.
     */
    private void doNodeExited(WFProcessNode pn) throws WFException, Exception {
    	statNodeDuration = System.currentTimeMillis() - statNodeDuration;

    	try
    	{
    		pn.nodeExited();
    	}
    	catch(WFException e)
    	{
    		handleNodeException(e);
    	}

    	// A false success flag means a failure is pending: failureException is reported, or a
    	// synchronization error when it is null, and the flag is reset so the next node starts
    	// clean.
    	if(!getWfSuccess())
    	{
    		if(failureException == null)
    		{
    			_setWorkflowException(new WFException(MessageFormat.format(MsgHandler.getString("1047","Parent Workflow did not Synchronize with the Child Job {0}"), getJobId())));
    			_setWorkflowExecutionStatus("START ERROR HANDLING");
    			handleNodeException(new WFException(MessageFormat.format(MsgHandler.getString("1047","Parent Workflow did not Synchronize with the Child Job {0}"), getJobId())));
    		}
    		else
    		{
    			_setWorkflowException(failureException);
    			_setWorkflowExecutionStatus("START ERROR HANDLING");
    			handleNodeException(failureException);
    		}

    		setWfSuccess(true);
    	}
    	// The boolean passed marks Activate and ActivateAtomicTask nodes for the CPU statistics.
    	_updateCPUStats(currentNode,((pn instanceof Activate)||(pn instanceof ActivateAtomicTask)));
    	// Must run before advancing, because updateRuntimeCasePacket files the details under
    	// currentNode.
    	updateRuntimeCasePacket(pn);
    	advanceFromThisProcessNode();
    }	    

    /**
     * For an inactive process node, moves to the next active node first and returns its instance,
     * or null if the chain ran out; any other node type returns its instance directly.
     */
    private WFComponent getActiveNode() {
        Node node = (Node)wfd.nodes.get(currentNode);
        if (node instanceof ProcessNode)
        {
            if (((ProcessNode)node).inactive == true)
                advanceFromThisProcessNode();
            return ((currentNode != null) ? wfd.getInstance(currentNode) : null);
        }
        return wfd.getInstance(currentNode);
    }

    /**
     * Follows nextNode links from currentNode and skips inactive process nodes. It stops at the
     * first active process node, the first node of another type, or a null link. Example: A to B
     * (inactive) to C moves currentNode from A to C; if B's nextNode were null, currentNode would
     * become null. currentNode must name a ProcessNode because of the cast.
     */
    private void advanceFromThisProcessNode() {
		String nodeName = currentNode;
		
		while(true)
		{
			nodeName = ((ProcessNode)wfd.nodes.get(nodeName)).nextNode;
			
			if(nodeName == null)
				break;
			
			Node node = (Node)wfd.nodes.get(nodeName);
			
			if((node instanceof ProcessNode && ((ProcessNode)node).inactive == true) == false)
				break;
		}
		
		currentNode = nodeName;
    }
    
    /**
     * Keeps a RUNTIME attribute that maps node name to a copy of that node's audit details,
     * creating the map on first use. A pending send username is added to one node's copy and then
     * cleared. A missing attribute is ignored; a wrong type is logged and rethrown.
     */
    private void updateRuntimeCasePacket(WFComponent nodeObj) throws WFException {
        try {
            HashMap hash = (HashMap)getAttribute("RUNTIME");
            if (hash == null)
            {
                hash = new HashMap();
                _setAttribute("RUNTIME", hash);
            }
            Map details = nodeObj.getAuditDetails();
            if(details != null)
            {
            	Map newDetails = new HashMap(details);
            	if( getSendCasePacketUsername() != null ) {
            		newDetails.put("username", getSendCasePacketUsername());
            		setSendCasePacketUsername(null);
            	}
            	hash.put(currentNode, newDetails);
            }
        }
        catch(WFNoSuchAttributeException e)
        {}
        catch(WFInvalidAttributeTypeException e)
        {
            logError(e.getMessage());
            throw e;
        }
    }

	/**
	 * The rule is evaluated before its audit details are recorded, and the boolean result then
	 * picks the branch.
	 */
	private void doEval(WFRule rule) throws WFException {
		//rule eval
		boolean bResult = rule.eval();
		updateRuntimeCasePacket(rule);

		advanceFromThisRuleNode(bResult);
	}    

	/**
	 * Picks trueNextNode or falseNextNode of the current RuleNode.
	 */
	private void advanceFromThisRuleNode(boolean bResult) {
		if (bResult == true)
			currentNode = ((RuleNode)wfd.nodes.get(currentNode)).trueNextNode;
		else
			currentNode = ((RuleNode)wfd.nodes.get(currentNode)).falseNextNode;
    }
	
	/**
	 * The evaluated key is recorded in the audit details first and then chooses the next node.
	 */
	private void doEvalKey(WFSwitch _switch) throws WFException {
		//switch eval
		String sResult = _switch.evalKey();
		updateRuntimeCasePacket(_switch);

		advanceFromThisSwitchNode(sResult);
	}
	/**
	 * An empty key, or a switch with no cases, goes to defaultNode. Otherwise labels are compared
	 * on their text before the first colon, in insertion order. Example: key "red" with labels
	 * "red:1" to N1, "blue:2" to N2 and "red:3" to N3 ends at N3.
	 */
	private void advanceFromThisSwitchNode(String key) {
		if (key.length()==0)
			currentNode = ((SwitchNode)wfd.nodes.get(currentNode)).defaultNode;
		else {
			LinkedHashMap cases = ((SwitchNode)wfd.nodes.get(currentNode)).caseMapping;
			if ((cases==null)||(cases.size()<=0))
				currentNode = ((SwitchNode)wfd.nodes.get(currentNode)).defaultNode;
			else
			{
				//go thru the list, the last matching case wins.
				Iterator iter = cases.keySet().iterator();
			while(iter.hasNext())
				{
					String conditionLabel = (String)iter.next();
					String conditionNode = ((String)cases.get(conditionLabel)).toString();
					int k = conditionLabel.indexOf(":");
					//keep only the part of the label before the colon
					conditionLabel = conditionLabel.substring(0, k);

					if (conditionLabel.equals(key)) {
						currentNode = conditionNode;
					}
				}
			}
		}
	}
}
