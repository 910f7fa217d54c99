package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.ListQueuesResponseDescriptor;
import com.hp.ov.activator.mwfm.MessageQueueDescriptor;
import com.hp.ov.activator.mwfm.QueueResponseDescriptor;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.Comparators;
import com.hp.ov.activator.mwfm.component.WFAlreadyKilledException;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFMultipleChildrenSameCPException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchMessageException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.UserSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WFManagerSessionWrapper;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

/**
 ** Handles WFManager calls in a cluster environment.
 ** When running in a cluster, calls are dispatched through the
 ** DistributedWFManagerModule class; otherwise they go to the
 ** local session.
 **/
public class DistributedWFManagerImp implements WFManager, InternalWFManager, Unreferenced, ObjectConstants
{
  /**
   * This session serves every call outside a cluster, and every call that is never dispatched.
   */
  private WFManagerSessionWrapper localSession = null;	
	/**
	 * When null, every call runs on localSession, whatever the cluster state.
	 */
	private DistributedWFManagerModule distModule= null;
	private Comparators comparators;
	/**
	 * The interface class used for the reflective method lookups. The cluster paths need it set.
	 */
	private Class wfManagerClassInstance;
	
	/**
	 * Only changes how "activation" case packets are routed.
	 */
	private boolean systemSession = false;

  public ListQueuesResponseDescriptor listQueues()
  throws RemoteException
  {
  	ListQueuesResponseDescriptor result = null;
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Empty argument arrays select the no-argument listQueues overload.
  		Class[] classArgs = new Class[] {};
      	Object[] objectArgs = new Object[] {};  
      	WorkflowManagerUtils.logDebug(MsgHandler.getString("1976", "Calling listQueues()."), "DistributedWFManager");
      	try
      	{
      		result = listQueuesHelper("listQueues", classArgs, objectArgs);  
      	}
      	catch (WFQueryException err)
      	{
      		err.printStackTrace(); 
      	}
      	return result;
  	}
  	
  	// The local session is used when there is no distribution module or the node is not running in
  	// a cluster.
  	return localSession.session.listQueues(); 
  }

  private ListQueuesResponseDescriptor listQueuesHelper(String listQueues, Class[] classArgs, Object[] objectArgs)
  throws WFQueryException, RemoteException
  {
  	Method m;
  	ListQueuesResponseDescriptor result = new ListQueuesResponseDescriptor();
  	
  	try
  	{
  		// getMethod needs classArgs to match the declared parameter types exactly, for example
  		// int.class rather than Integer.class. Otherwise it throws NoSuchMethodException.
  		m = wfManagerClassInstance.getMethod(listQueues, classArgs);
  		// The local session is passed alongside the remote sessions, so every node, this one
  		// included, answers. The enumeration yields one DistributedResponseContainer per node.
  		Enumeration i = distModule.invokeOnAll(m, objectArgs, localSession, getAllRemoteSessions(true,7)).elements();
  		// iterate over elements and get the results
  		while(i.hasMoreElements())
  		{
  			DistributedResponseContainer container = (DistributedResponseContainer)i.nextElement(); 
  			if(container.exception != null)
  			{
  				// A WFQueryException from any node aborts the whole merge and is rethrown. Results
  				// already gathered from other nodes are discarded. Any other exception is recorded
  				// against that node's host name, and the merge goes on.
  				if(container.exception instanceof WFQueryException)
  				{
  					throw (WFQueryException)container.exception;
  				}
  				else
  				{
  					result.setException(container.hostName, container.exception);
  					// Status 1 marks the descriptor as partial. Hosts that answered are still
  					// merged in.
  					result.setStatus(1);
  				}
  			}
  			else
  			{
  				ListQueuesResponseDescriptor partialResult = (ListQueuesResponseDescriptor)container.response;
  				result.setSuccess(container.hostName);
  				result.setQueueNames(partialResult);
  			}
  		}
  	}
  	catch(NoSuchMethodException nsme)
  	{
  		WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), nsme.getClass().getName(),listQueues), "DistributedWFManager");
  		// The lookup failure is recorded under this host's name, and the empty descriptor is
  		// returned.
  		result.setException(WorkflowManagerUtils.getHostName(),nsme);
  	}
  	
  	return result;
  }

  /**
   * Message queue operations are never dispatched, even in a cluster. They always use the local
   * session.
   */
  public String[] listMessageQueues()
  throws WFConnectivityException, RemoteException, WFDBException
  {
    return localSession.session.listMessageQueues();
  }

  public QueueResponseDescriptor getQueues()
  throws RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Empty argument arrays select the no-argument getQueues overload on every node.
  		Class[] classArgs = new Class[] {};
      	Object[] objectArgs = new Object[] {};      	
      	WorkflowManagerUtils.logDebug(MsgHandler.getString("1978", "Calling getQueues()."), "DistributedWFManager");
  		return getQueueHelper("getQueues", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueues(); 
  }

  public QueueResponseDescriptor getQueues(String[] fields)
  throws RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// String[].class selects the getQueues(String[]) overload on every node.
  		Class[] classArgs = new Class[] {String[].class};
      	Object[] objectArgs = new Object[] {fields};      	
    	WorkflowManagerUtils.logDebug(MsgHandler.getString("1978", "Calling getQueues()."), "DistributedWFManager");
  		return getQueueHelper("getQueues", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueues(); 
  }

  public QueueResponseDescriptor getQueue(String queueName)
  throws WFNoSuchQueueException, RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class};
      	Object[] objectArgs = new Object[] {queueName};      	
  		return getQueueHelper("getQueue", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueue(queueName);  
  }
  
  private QueueResponseDescriptor getQueueHelper(String listQueues, Class[] classArgs, Object[] objectArgs)
  throws RemoteException
  {
	// Results from all nodes are merged into one descriptor that uses this instance's comparators,
	// whatever the remote nodes used.
	QueueResponseDescriptor globalResults = new QueueResponseDescriptor(comparators);
	
  	Method m;
  	try
  	{
  		m = wfManagerClassInstance.getMethod(listQueues, classArgs);
  		Enumeration i = distModule.invokeOnAll(m, objectArgs, localSession, getAllRemoteSessions(true,7)).elements();
  		// iterate over elements and get the results
  		while(i.hasMoreElements())
  		{
  			DistributedResponseContainer container = (DistributedResponseContainer)i.nextElement(); 
  			if(container.exception != null)
  			{
  				// A failing node does not stop the merge. Its exception is kept per host, and the
  				// other nodes' queue descriptors are still combined.
  				globalResults.setException(container.hostName, container.exception);
  				globalResults.setStatus(1);
  			}
  			else
  			{
  				QueueResponseDescriptor localResults = (QueueResponseDescriptor)container.response;
  				globalResults.setSuccess(container.hostName);
  				globalResults.setQueueDescriptors(localResults);
  			}
  		}
  	}
  	catch(NoSuchMethodException nsme)
  	{
  		// The lookup failure is only logged. The caller receives an empty descriptor whose status
  		// was never set to 1.
  		WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), nsme.getClass().getName(),listQueues), "DistributedWFManager");
  	}
  	
  	return globalResults;
  }

  public QueueResponseDescriptor getQueue(String queueName, String[] fields)
  throws WFNoSuchQueueException, RemoteException
  {
  	if(distModule != null &&  DistributedWFManagerModule.isRunningInCluster())
  	{
  		// The parameter types select the getQueue(String, String[]) overload.
  		Class[] classArgs = new Class[] {String.class, String[].class};
      	Object[] objectArgs = new Object[] {queueName, fields};  	
  		return getQueueHelper("getQueue", classArgs, objectArgs);
  	}
  	
  	return localSession.session.getQueue(queueName,fields); 
  }

  // The comparators passed in are ignored; this instance's comparators are used instead.
  public QueueResponseDescriptor getQueue(String queueName, String[] fields, int maxResponses, Comparators comparator)
  throws WFNoSuchQueueException, RemoteException
  {
	QueueResponseDescriptor result = new QueueResponseDescriptor(comparators);

  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class, String[].class, int.class, Comparators.class};
      	// maxResponses is boxed to Integer for the reflective call, which still matches int.class.
      	// This instance's comparators are sent instead of the caller's.
      	Object[] objectArgs = new Object[] {queueName, fields, maxResponses, comparators};
  		result =  getQueueHelper("getQueue", classArgs, objectArgs);
  		// Each node may return up to maxResponses entries on its own, so 3 nodes can give up to 3
  		// × maxResponses. The merged result is filtered against maxResponses once more.
  		result.filter(maxResponses);
  		return result;
  	}
  	
  	return localSession.session.getQueue(queueName,fields, maxResponses, comparators); 
  }

  /**
   ** @param jobId Job id.
   ** @param username
   ** @return Descriptor corresponding to the jobid.
   **/
  public JobRequestDescriptor getJobDescriptor(long jobId, String username)
  throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
         WFConnectivityException, WFDBException,
         RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Job queries go to the session chosen for this job id, not to the local node.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId);
  		return sessionWrapper.session.getJobDescriptor(jobId, username);
  	}
    return localSession.session.getJobDescriptor(jobId, username); 
  }
  
  /**
   ** @param jobId Job id.
   ** @param username
   ** @param fields
   ** @return The Job descriptor corresponding to the jobId
   **/
  public JobRequestDescriptor getJobDescriptor(long jobId, String username, String[] fields)
  throws  WFNoSuchJobException,
          WFNoSuchQueueException,
          WFNotAuthorizedException,
          RemoteException,
          WFConnectivityException,
          WFDBException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId);
  		return sessionWrapper.session.getJobDescriptor(jobId, username, fields);
  	}
    return localSession.session.getJobDescriptor(jobId, username, fields); 
  }
  
  /**
   * Always served by the local session, in a cluster as well.
   */
  public MessageQueueDescriptor[] getMessageQueues()
  throws WFConnectivityException, WFDBException,
         RemoteException
  {
    return localSession.session.getMessageQueues();
  }

  public MessageQueueDescriptor getMessageQueue(String messageQueueName,
                                                int startIndex,
                                                int messageCount,
                                                String username,
                                                boolean isSuperuser)
  throws WFNoSuchQueueException, RemoteException,
    WFConnectivityException, WFDBException
  {
    return localSession.session.getMessageQueue(messageQueueName, startIndex, messageCount, username, isSuperuser);
  }

  public int getMessageCountForQueue(String username)
  throws RemoteException, WFConnectivityException,
    WFDBException
  {
    return localSession.session.getMessageCountForQueue(username);
  }

  /**
   * Scheduled job reads use the local session. Only delete and modify are routed to the scheduler
   * master.
   */
  public ScheduledJobDescriptor[] getScheduledJobs(String workflowName, String username)
  throws WFModuleNotDefinedException, WFDBException, WFConnectivityException,
    RemoteException
  {
    return localSession.session.getScheduledJobs(workflowName, username);
  }

  public ScheduledJobDescriptor[] getScheduledJobs(String workflowName, String username,int limit)
  throws RemoteException,WFDBException,WFConnectivityException, WFModuleNotDefinedException
  {
    return localSession.session.getScheduledJobs(workflowName, username,limit);
  }

  /**
   ** Get the scheduled job descriptor corresponding to this jobid
   ** @param jobId id of scheduled job
   ** @return schedule job descriptor
   **/
  public ScheduledJobDescriptor getScheduledJobDescriptor(long jobId)
  throws WFModuleNotDefinedException, WFNoSuchJobException, WFNotAuthorizedException,
    WFDBException, WFConnectivityException, RemoteException
  {
    return localSession.session.getScheduledJobDescriptor(jobId);
  }

  public void deleteScheduledJob(long jobId)
  throws WFConnectivityException, WFNotAuthorizedException, WFLockedException,
         WFSuspendedException, WFDBException,
         WFMasterSlaveException, WFModuleNotDefinedException, WFNoSuchJobException,
         RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Scheduled-job changes are sent to the session returned for the "scheduler_module"
  		// master. Thread.MAX_PRIORITY - 1 evaluates to 9.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSessionForMaster("scheduler_module",Thread.MAX_PRIORITY-1);
  		sessionWrapper.session.deleteScheduledJob(jobId);
  		return;
  	}
    localSession.session.deleteScheduledJob(jobId);
  }

  public void modifyScheduledJob(long jobId, ScheduleInfo scheduleInfo)
  throws WFConnectivityException, WFNoSuchJobException, WFNotAuthorizedException,
         WFDBException, WFModuleNotDefinedException, WFMasterSlaveException,
         WFValidationException, WFSchedulingException, WFLockedException,
         WFSuspendedException,
         RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSessionForMaster("scheduler_module",Thread.MAX_PRIORITY-1);
  		sessionWrapper.session.modifyScheduledJob(jobId,scheduleInfo);
  		return;
  	}
    localSession.session.modifyScheduledJob(jobId, scheduleInfo);
  }

  /**
   * Message deletion always acts on the local session only.
   */
  public void deleteMessage(String queueName, long messageId)
  throws WFNoSuchMessageException, WFNotAuthorizedException,
         WFConnectivityException, RemoteException, WFDBException
  {
    localSession.session.deleteMessage(queueName, messageId);
  }

  public void deleteAllMessages(HashMap<String, String> queueSelectMap)
  throws WFNoSuchMessageException, WFNotAuthorizedException,
         WFConnectivityException, RemoteException, WFDBException
  {
    localSession.session.deleteAllMessages(queueSelectMap);
  }

  /**
   ** Deletes all messages in the queue for the user.
   **   
   ** @param queueName The message queue from which the
   ** messages we delete.
   ** @param selectAfterDate only select messages
   ** after this date and time.
   **/
  public int deleteAllMessages(String queueName, Date selectAfterDate)
  throws RemoteException, WFConnectivityException,
    WFDBException
  {
    return localSession.session.deleteAllMessages(queueName, selectAfterDate);
  }

  public Object sendCasePacket(String caseEventName,
                               long jobId,
                               HashMap parameters)
  throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
         WFNoSuchAttributeException, RemoteException, WFConnectivityException,
         WFSuspendedException, WFInvalidAttributeTypeException, WFDBException,
         WFTransactionException
  {
  	// A system session sends "activation" packets straight to the local session, skipping cluster
  	// routing. Because of the short-circuit, caseEventName is compared only when systemSession is
  	// true, so a null event name fails here only in that case.
  	if (systemSession && caseEventName.equals("activation"))
	  return localSession.session.sendCasePacket(caseEventName, jobId, parameters);
	
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// Job-bound packets go to the session picked for this job id. The kill paths also pass
  		// true, while canKillJob passes false.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
  		return sessionWrapper.session.sendCasePacket(caseEventName, jobId, parameters);
  	}
  	return localSession.session.sendCasePacket(caseEventName, jobId, parameters);
  }

	  public Object sendCasePacket(String caseEventName,
                               long jobId,
                               long variableJobId,
                               HashMap parameters,
                               boolean masterInstance,
                               boolean reportErrors)
	  throws WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException,
	         WFNoSuchAttributeException, WFSuspendedException, RemoteException,
	         WFConnectivityException, WFMultipleChildrenSameCPException,
	         WFInvalidAttributeTypeException, WFDBException, WFShutdownInProgressException,
	         WFTransactionException
	  {
	    	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
	      	{
	    		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
	    		return sessionWrapper.session.sendCasePacket(caseEventName, jobId, variableJobId, parameters, 
	      																 masterInstance, reportErrors);
	      	}
	    	return localSession.session.sendCasePacket(caseEventName, jobId, variableJobId, parameters, 
	        	  												  masterInstance, reportErrors);
	  }


  public void killJob(long jobId)
  throws WFNoSuchJobException, WFNotAuthorizedException, WFAlreadyKilledException,
         RemoteException, WFConnectivityException, WFSuspendedException,
         WFDBException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
  		sessionWrapper.session.killJob(jobId);
  		return;
  	}
  	localSession.session.killJob(jobId);
  }

  public void forceKillJob(long jobId)
  throws WFNoSuchJobException, WFNotAuthorizedException, RemoteException,
         WFConnectivityException, WFSuspendedException, WFDBException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,true);
  		sessionWrapper.session.forceKillJob(jobId);
  		return;
  	}
    localSession.session.forceKillJob(jobId);
  }

  /**
   ** Check if the calling user can kill this job.
   **/
  public boolean canKillJob(long jobId)
  throws WFNoSuchJobException, WFNotAuthorizedException,
    WFConnectivityException, WFSuspendedException,
    WFDBException, RemoteException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		// This passes false where killJob and forceKillJob pass true for the same job id.
  		WFManagerSessionWrapper sessionWrapper = getSpecificSession(jobId,false);
  		return sessionWrapper.session.canKillJob(jobId);
  	}
    return localSession.session.canKillJob(jobId);
  }

  /**
   ** Start a job for a workflow.  This one doesn't take a HashMap.
   **
   ** @param moduleName Corresponding module name for this job.
   ** @return Job Id.
   **/
  public long startJob(String moduleName)
  throws WFNotAuthorizedException, WFConfigException, WFMaxWorkListLengthException,
         WFWorkflowException, WFConnectivityException, WFDBException,
         WFJobNotStartedException, WFInvalidAttributeTypeException, WFLockedException, WFSuspendedException,
         WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException,
         WFNoSuchAttributeException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class};
  		Object[] objectArgs = new Object[] {moduleName};

  		// This takes the plain load-balanced path, not the failover one (bestEffort is false).
  		return (Long)startJobHelper(moduleName,classArgs,objectArgs,"startJob",false);
  	}

  	WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."),moduleName), "DistributedWFManager");

    return localSession.session.startJob(moduleName);
  }

  private Object startJobHelper(String moduleName, Class[] classArgs, Object[] objectArgs, String method, boolean bestEffort)
  throws WFNotAuthorizedException, WFLockedException, WFSuspendedException, 
  		 WFMaxWorkListLengthException, WFConfigException, WFConnectivityException,
         WFDBException, WFJobNotStartedException, WFInvalidAttributeTypeException, WFWorkflowException,
         WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException
  {
  	Method m;
  	DistributedResponseContainer globalDrc = null;
  	try
  	{
  		m = wfManagerClassInstance.getMethod(method, classArgs);
  		
  		// use the first HashMap argument, if any
  		HashMap map = null;
  		// The first HashMap among the arguments is handed to the load balancer. For
  		// startJob(moduleName) there is none, and map stays null.
  		if(objectArgs != null)
  		{
  			Object key= null; 
  			for(int i=0; i < objectArgs.length; i++)
  			{
  				Object keyTemp = objectArgs[i];
  				if(keyTemp instanceof HashMap)
  				{
  					map = (HashMap) keyTemp;
  					break;
  				}
  			}
  		}
  		  		
  		// bestEffort picks the failover variant of load balancing. Both startJob overloads pass
  		// false.
  		if(bestEffort)
  		{
  			// The balancer is given a wrapper around this dispatcher, not localSession. The
  			// reflective call is therefore made through this class on whichever node is chosen.
  			globalDrc = distModule.invokeLoadBalancedFailover(m,objectArgs,new UserSessionWrapper(this),null,map);
  		}
  		else
  		{
  			globalDrc = distModule.invokeLoadBalanced(m,objectArgs,new UserSessionWrapper(this),null,map);
  		}
  		
  		// Only the exception types checked below are rethrown. Any other exception in globalDrc
  		// falls through, and the response is returned as it is.
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFNotAuthorizedException)
  		{
  			throw (WFNotAuthorizedException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFConfigException)
  		{
  			throw (WFConfigException)globalDrc.exception;
  		}
  		// Locked and suspended failures are replaced by new exceptions that name the workflow and
  		// point to the cluster nodes. The node's own message is not passed on.
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFLockedException)
  		{
  			String messageDetail = MessageFormat.format("Cannot start workflow {0} as cluster node or nodes may be suspended / locked / offline. Please refer to Node Information Page for more details",moduleName);
  			throw new WFLockedException(messageDetail);
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFSuspendedException)
  		{
  			String messageDetail = MessageFormat.format("Cannot start workflow {0} as cluster node or nodes may be suspended / locked / offline. Please refer to Node Information Page for more details",moduleName);
  			throw new WFSuspendedException(messageDetail);
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFMaxWorkListLengthException)
  		{
  			throw (WFMaxWorkListLengthException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFConnectivityException)
  		{
  			throw (WFConnectivityException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFWorkflowException)
  		{
  			throw (WFWorkflowException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFUniqueWorkflowException)
  		{
  			throw (WFUniqueWorkflowException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFDBException)
  		{
  			throw (WFDBException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFJobNotStartedException)
  		{
  			throw (WFJobNotStartedException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFInvalidAttributeTypeException)
  		{
  			throw (WFInvalidAttributeTypeException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof RemoteException)
  		{
  			throw (RemoteException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFShutdownInProgressException)
  		{
  			throw (WFShutdownInProgressException)globalDrc.exception;
  		}
  		if(globalDrc.exception != null && globalDrc.exception instanceof WFOfflineException)
  		{
  			throw (WFOfflineException)globalDrc.exception;
  		}
  		
  	}
  	catch(NoSuchMethodException nsme)
  	{
  		WorkflowManagerUtils.logError(MessageFormat.format(MsgHandler.getString("1977", "Got {0} exception while accessing method {1}"), nsme.getClass().getName(),  "startJob"), "DistributedWFManager");
  	}
  	
  	// For startJob the response is a Long. The callers cast it and unbox it to long.
  	return globalDrc.response; 
  }

  /**
   ** Start a job for a workflow.
   **
   ** @param moduleName Corresponding module name for this job.
   ** @param parms A HashMap of parameters for this job.
   ** @return Job Id.
   **/
  public long startJob(String moduleName, HashMap parms)
  throws WFNotAuthorizedException, WFLockedException, WFSuspendedException, 
  		 WFMaxWorkListLengthException, WFConfigException, WFConnectivityException,
         WFInvalidAttributeTypeException, WFJobNotStartedException, WFDBException,
         WFWorkflowException, WFUniqueWorkflowException, RemoteException, WFShutdownInProgressException, WFOfflineException,
         WFNoSuchAttributeException
  {
  	if(distModule != null && DistributedWFManagerModule.isRunningInCluster())
  	{
  		Class[] classArgs = new Class[] {String.class, HashMap.class};
  		Object[] objectArgs = new Object[] {moduleName, parms};

  		return (Long)startJobHelper(moduleName,classArgs,objectArgs,"startJob",false);
  	}

	WorkflowManagerUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1979", "Starting workflow {0} (Running local mode!)."),moduleName), "DistributedWFManager");

    return localSession.session.startJob(moduleName, parms);
  }

}
