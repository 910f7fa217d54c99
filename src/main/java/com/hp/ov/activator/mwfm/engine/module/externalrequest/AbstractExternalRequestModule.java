package com.hp.ov.activator.mwfm.engine.module.externalrequest;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobRequestDescriptor;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.engine.RunnableSerializableRetry;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.module.EngineQueue;
import com.hp.ov.activator.mwfm.engine.module.WeightedEngineQueue;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Title: AbstractExternalRequestModule Description: Base module that queues external requests as work items
 * and processes them in a pool of request processing threads, with retry support.
 */

public abstract class AbstractExternalRequestModule extends WorkflowManagerModule implements ExternalRequestModule {

    private static final long serialVersionUID = 7854830597093711390L;
    
    private static final String MAX_THREADS="max_threads";
    private static final String MIN_THREADS="min_threads";
    private static final String REQUEST_QUEUE = "queue_name";
    private static final String REQUEST_QUEUE_CLASS="queue_class";    
    private static final String RETRY_COUNT="retry_count";
    private static final String RETRY_INTERVAL="retry_interval";
    private static final String PROCESS_REQUEST_SLEEPINTERVAL = "process_request_sleepinterval";
    private static final String PROCESS_REQUEST_WORKITEM_SLEEPINTERVAL = "process_request_workitem_sleepinterval";
    
    public static final String SUBSTEP_REQUEST_SENT = "External Request Sent";
    
    /**
     * These are the RET_VALUE codes sent back to the waiting job.
     */
    protected static final int RET_VALUE_SUCCESS = 0;
    protected static final int RET_VALUE_FAILURE = 1;
    
    
    protected int min_threads =1;   //minimum number of threads - see init()
    protected int max_threads =3;   //max number of threads - see init()
         
    private  final String DEFAULT_QUEUE_CLASS="com.hp.ov.activator.mwfm.engine.module.WeightedEngineQueue";
    private String queueName;
    private String queueClass=DEFAULT_QUEUE_CLASS;
    private static final int MIN_THREADS_DEFAULT=1;
    private static final int MAX_THREADS_DEFAULT=3;
    
    // Time between dispatching commands
    private long      processRequestSleepInterval ;
    
    // Time between processing work items in the dispatching thread
    private long       processRequestWorkItemSleepInterval; 
    
    private int retryCount = 0;
    private long retryInterval = 0;
	
	protected ConcurrentLinkedQueue<Long> jobsPerformingRequest; // The jobIds of all the jobs the external requests is being processed currently for
	
	protected ConcurrentLinkedQueue<Long> killedJobs;  //stores jobs id of cases whose activation threads have been interrupted
   
    protected ConcurrentHashMap<Long,Integer> jobsPerformingRequestRetryCount; //Map containing the retry count for the jobs being performed
    
    private  final int DEFAULT_RETRY_COUNT = 3;
    private final long DEFAULT_RETRY_INTERVAL = 10000;
	
    protected EngineQueue queue;  //the priority the queue.  WorkItems will be placed on this as they come in.
    
	private int current_threads = 0;
    private int active_threads     = 0;
    
    protected HashMap<String,Thread> activeThreads; // stores the active threads
    
    /** 
     * Indicates if the shutdown is occurring.
     */
    private boolean shutdown = false;
    
    /**
     * The module starts out suspended and stays that way until resume() is called.
     */
    private boolean isSuspended = true;
    private boolean isLocked = false;
    
    protected Object waitObject = new Object();  //used for suspend/resume
    
    protected String moduleThreadName = "External Request Processing Thread ";
    
    protected String DEFAULT_QUEUE_NAME="external_request_queue";

    public void setMin_threads(String value) throws WFConfigException {
        try {
            // Only the number format is checked here. The value is accepted as parsed, and 0 is
            // later replaced by the default in init.
            min_threads = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            MIN_THREADS));
        }
    }
    
    public void setMax_threads(String value) throws WFConfigException {
        try {
            // Only the number format is checked here. The value is accepted as parsed, and 0 is
            // later replaced by the default in init.
            max_threads = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            MAX_THREADS));
        }
    }
    
    public void setQueue_name(String queueName) throws WFConfigException {
        this.queueName = queueName;
    }
    
    public void setQueue_class(String queueClass) throws WFConfigException {
        this.queueClass = queueClass;
    }
    
    public void setProcess_request_sleepinterval(String value ) throws WFConfigException {
        // A leading '-' is rejected, so negative values never reach the field. A null or
        // non-numeric value fails in parseLong and is reported with the same message.
        if (value != null && value.trim().startsWith("-")) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            PROCESS_REQUEST_SLEEPINTERVAL));
         }
     
        try {
            processRequestSleepInterval = Long.parseLong(value);
        } catch (Exception e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            PROCESS_REQUEST_SLEEPINTERVAL));
        }
     }
    

    public void setProcess_request_workitem_sleepinterval(String value ) throws WFConfigException {
        // A leading '-' is rejected, so negative values never reach the field. A null or
        // non-numeric value fails in parseLong and is reported with the same message.
        if (value != null && value.trim().startsWith("-")) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            PROCESS_REQUEST_WORKITEM_SLEEPINTERVAL));
         }
     
        try {
            processRequestWorkItemSleepInterval = Long.parseLong(value);
        } catch (Exception e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            PROCESS_REQUEST_WORKITEM_SLEEPINTERVAL));
        }
     }

    public long getProcessRequestSleepInterval() {
         return processRequestSleepInterval;
     }
 
    public long getProcessRequestWorkItemSleepInterval() {
	  return processRequestWorkItemSleepInterval;
    }
    
    public void init(HashMap params) throws WFException, WFConfigException {
        
        super.init(params);
        
		// A configured value of 0 parses without error but is replaced here by the default, so 0
		// can never take effect for these four settings.
		if (min_threads == 0)
        {
            min_threads = MIN_THREADS_DEFAULT;
		}

		if (max_threads == 0)
        {
            max_threads = MAX_THREADS_DEFAULT;
		}
        
        if (retryCount == 0)
        {
            retryCount = DEFAULT_RETRY_COUNT;
		}
        
        if (retryInterval == 0)
        {
            retryInterval = DEFAULT_RETRY_INTERVAL;
		}
        
        if(queueName == null) {
        	queueName = DEFAULT_QUEUE_NAME;
        }
        
        // Create a new concurrent Queue
        killedJobs = new ConcurrentLinkedQueue<Long>();
        
        jobsPerformingRequest = new ConcurrentLinkedQueue<Long>();
        jobsPerformingRequestRetryCount = new ConcurrentHashMap<Long, Integer>();
        
        // This WeightedEngineQueue is only a fallback and is replaced by an instance of
        // queueClass. queueClass defaults to the same class.
        queue = new WeightedEngineQueue();
		
        // Any failure in this block is reported with message 2611, including the WFConfigException
        // from throwBadClassException, which the catch below also handles.
        try {
            // First, create the queue we'll be using.
            Class queueClassType = Class.forName(queueClass);
            
            context.logInfo(MessageFormat.format(MsgHandler.getString("2610", "Creating queue of type -{0} with the name {1}"), queueClass, queueName));
            
            Object o = queueClassType.newInstance();
            
            if (isAnEngineQueue(o)) {
                queue = (EngineQueue) o;
            } else {
                throwBadClassException(queueClass, MsgHandler.getString("185", "does not implement EngineQueue interface"));
            }
            
        } catch (Exception e) {
            // Will generate an exception if the queue class cannot be instantiated, or isn't found, or something else that got the
            // module unusable.
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2611","Cannot initialize AbstractExternalRequestModule.  Unusable queue class: {0}"), queueClass));
        }

		/* Create the minimum number of thread(s) */

		boolean dynamicThread = false; // not a dynamic thread

		// The minimum threads start at init and are never dynamic. Their names are numbered from
		// the current count, starting at 0.
		while (getCurrent_threads() < min_threads)
        {
			String threadName = moduleThreadName + getCurrent_threads();
			incCurrent_threads();
            new RequestProcessingThread(this, threadName, queue, context, dynamicThread).start();
		}
        
        activeThreads = new HashMap<String,Thread>();
	}
    
    private boolean isAnEngineQueue(Object o) {
        if ((o instanceof EngineQueue) ) {
            return true;
        } else {
            return false;
        }
    }

    private void throwBadClassException(String queueClass, String message) throws WFConfigException{
        
        throw new WFConfigException(MessageFormat.format(MsgHandler.getString("3079", "Cannot initialize {0}.  Unusable queue class {1}.  {2}"),
                        context.getModuleName(), queueClass, message));
    
    }
    
    public void shutdown()
    {
        // Notify that this is shutting down, the threads will finish up.
        shutdown = true;
        
        // Threads waiting on either monitor are woken so they can see the shutdown flag.
        synchronized (waitObject)
        {
            waitObject.notifyAll();
		}

        synchronized (queue)
        {
            queue.notifyAll();
		}
        
        //Wait for all the threads to shutdown before returning
        for(;;) {
            synchronized(activeThreads) {
                if(activeThreads.size() > 0 ) {
                    try {
                        activeThreads.wait(500);
                    } catch (InterruptedException e) {
                        
                    }
                }
                else {
                   break;
                }
            }
        }
        
        return;
	}
    
    public void suspend()
    { 
        context.logDebug2(MessageFormat.format(MsgHandler.getString("2612", "Inside AbstractExternalRequestModule.suspend()"), new Object[]{}));
        // Changing the flag under waitObject keeps it consistent with threads that wait on the
        // same monitor.
        synchronized (waitObject)
        {
            isSuspended =true;
		}
	}
    
    public void resume()
    {   
        context.logDebug2(MessageFormat.format(MsgHandler.getString("2613", "Inside AbstractExternalRequestModule.resume()"), new Object[]{}));
        synchronized (waitObject)
        {
            isSuspended =false;
            // Waiting threads are woken so they can see the cleared flag.
            waitObject.notifyAll();
		}	
	}
    
    public void locked() {
        context.logDebug2("Inside AbstractExternalRequestModule.locked()");
        
        synchronized (waitObject) {
            isLocked = true;
        }
    }
    
    public void unlocked() {
        context.logDebug2("Inside AbstractExternalRequestModule.unlocked()");
        
        synchronized (waitObject) {
            isLocked = false;
            // Waiting threads are woken so they can see the cleared flag.
            waitObject.notifyAll();
        }
    }
    
    public void discard()
    {
        context.logDebug2(MessageFormat.format(MsgHandler.getString("2614", "Inside AbstractExternalRequestModule.discard()"), new Object[]{}));
        // Discard drops queued items, all tracking of running and retrying jobs, and then
        // interrupts the registered threads. Results of interrupted threads are not sent, as
        // notifyResult shows.
        synchronized (this.queue)
        {
        	this.queue.clear();
		}
        jobsPerformingRequest.clear();
        jobsPerformingRequestRetryCount.clear();
        interruptRunningThreads();
	}
    
    public void removeJob(long jobId, WorkflowDefinition defn){
        context.logDebug2(MessageFormat.format(MsgHandler.getString("2615", "AbstractExternalRequestModule.killJob():Killing job {0}"), jobId));
        
        // First check if the case is in the queue.
        synchronized(queue) {
            // remove workitem corresponding to the job
            if(queue.remove(jobId) != null) {
                // found the workitem in queue, the thread is not currently processing it.
                return;
            }
        }
        
        // If not in the queue, check if the case is being retried and remove entry from the HashMap
        if(jobsPerformingRequestRetryCount.remove(jobId) != null ) {
            killedJobs.add(new Long(jobId));
            return;
        }
        
        // check if job is being currently processed
         if (jobsPerformingRequest.remove(jobId)) {
            killedJobs.add(new Long(jobId));
            return;
        }   
     
        
    }

    
    /**
     * All external requests will call this method.  A work item will be created to
     * specify the details of the request and then added to the queue.  The threads
     * will remove and process work items.
     * 
     * @param request Opaque object describing the request.  Usually a string or NVPairs, depending on the external request AssignableModule being used 
     * @param context The context of the call
     * @param requestWaiter the object that requires notification
     * @param jobId the id of the job
     * @param subStepName name of the substep
     * @param subStepRequired boolean if the substep must be set when the request is sent
     * @throws WFException if the request was already sent for this job
     */
    public void performRequest( Object request, WFContext context, RequestWaiter requestWaiter, long jobId, String subStepName, boolean subStepRequired) throws WFException {
        // this will be called in the context of the external request module (ie instantiated by the workflow)
    	// Check if substep is set to "External Request Sent". If so, the request was interrupted and fails.
        if(externalRequestInterrupted(context)) {
            throw new WFException(MessageFormat.format(MsgHandler.getString("2616","Error while processing the external request"),  new Object[]{}));
        }
        
        // This must come before the work item is queued. It puts the job into this module's queue
        // to wait for RET_VALUE, and respondToWaitingRequest sends nothing unless the job is found
        // waiting there.
        postSynchronousRequest(context);
        GenericRequestWorkItem workItem = createWorkItem(request, context, requestWaiter,subStepRequired);
        addWorkItem(workItem);
        return;
    }
    
    
	/**
	 * This method will check if the job has been already interrupted. This is
	 * determined by looking at the substep in the context which mentions
	 * whether request has already been sent
	 * 
	 * @param context -
	 *            WFContext containing the substep of the job
	 * 
	 *  @return boolean
	 */
    private boolean externalRequestInterrupted(WFContext context)	{
    	String substep = context.getSubStep();
    	// A null substep means no request was sent yet.
    	if(substep!=null && substep.equals(SUBSTEP_REQUEST_SENT)) {
    		return true;
    	}
    	return false;
    }
    
	/**
	 * This method performs the external request. If the attribute should be set
	 * while sending the external request, it will perform it.
	 * 
	 * @param workItem -
	 *            RequestWorkItem which contains the information about the
	 *            external request
	 */
    public void processWorkItem( GenericRequestWorkItem workItem ) {
        // this is called in the RequestProcessingThread context
        
        //first stash away the id to indicate that a thread is working on the job      
        long id = workItem.getJobId();
        
        try {
            incActive_threads();     //indicate that a thread is active
            // Registering the job id lets removeJob tell that a thread is working on the job. The
            // finally block always undoes this and the active count, on the early return as well.
            jobsPerformingRequest.add(id);
            
            Object result = null;
            RequestWaiter requestWaiter = workItem.getRequestWaiter();
            
            // mark the sub step as "External Request Sent" before the request goes out
            if (workItem.isSubStepRequired())
            {
                try
                {
                    setRequestSentFlag( workItem.getNodeContext() );
                }
                catch (WFException e)
                {
                    requestWaiter.notifyException(new WFException(MessageFormat.format(MsgHandler.getString("2617",
                            "AbstractExternalRequestModule.processWorkItem(): Error setting substep."), new Object[]{}), e));
                    // inform the external module
                    respondToWaitingRequest(workItem, RET_VALUE_FAILURE);
                    return;
                }
            }
            
            // Process external request
            executeRequest(workItem);      
           
        } finally {
            jobsPerformingRequest.remove(id);   //indicate this thread is finished with job
            
            decActive_threads();
        }
    }  

    
    protected abstract void executeRequest(GenericRequestWorkItem workItem);
    
    
    protected void notifyResult( GenericRequestWorkItem workItem, int retValue, RequestWaiter requestWaiter, Object result, WFException e)
    {
    	notifyResult(workItem, retValue, requestWaiter, result, e, false);
    }
    
    
    /**
     * This method is used for sending a async request to synchronous main loop
     * so that the job waits in the module's queue for the response.
     * 
     * @param context :
     *            the context of the workflow that is invoking this call.
     */
    private void postSynchronousRequest(WFContext context)
    {
        try{    	
        	// wake the case up by a dummy ResponseAO
        	String[] attrNames = new String[1];
        	attrNames[0] = "RET_VALUE";
        	context.requestUserInteraction(attrNames, queueName, null, "internal");
        }
        catch(WFNoSuchAttributeException e){
        	// do nothing here
        }catch (WFInvalidAttributeTypeException e1) {
        	// do nothing here
		}  
    }
    
    

    protected void respondToWaitingRequest(GenericRequestWorkItem workItem, int retValue)    {
    		boolean wasCaseResponded = false;
    		long jobId = workItem.getJobId();
            InternalWFManager wfm = this.context.getRemoteInterface();
    
    		try {
    		    // The loop keeps going until the packet is sent. Suspended, connectivity and
    		    // transaction errors are logged, and the thread waits on ThreadManager and tries
    		    // again. A RemoteException or other WFException ends the loop with no response
    		    // sent.
    		    do {    //loop retrying the request
                    
    		        try {
                        
    		            JobRequestDescriptor jobDesc = wfm.getJobDescriptor(workItem.getJobId(),queueName);
    		            // A null descriptor means the job is not waiting in this queue, for
    		            // example when it was killed or discarded, so nothing is sent and there is
    		            // no retry.
    		            if(jobDesc ==null) {    //check to see if the case is waiting in queue. If not, don't construct case response.
                            context.logDebug2(MessageFormat.format(MsgHandler.getString("3082", "AbstractExternalRequestModule.respondToWaitingRequest(): Unable to respond to asynchronous request.  Job {0} not waiting in queue: {1}"),Long.toString(workItem.getJobId()),queueName));
    		                return;
    		            }
    		            context.logDebug2(MessageFormat.format(MsgHandler.getString("2626", "AbstractExternalRequestModule.respondToWaitingRequest(): Invoking sendCasePacket with RET_VAL set to {0}."), retValue));
    		            
    	                HashMap om = new HashMap();
    	                
    	                // The value goes back under the RET_VALUE attribute named in
    	                // postSynchronousRequest, and the two names must match.
    	                om.put("RET_VALUE", new Long(retValue));
    	                
    	                //construct a case response object
    	                wfm.sendCasePacket(this.queueName, jobId, om);
    	                wasCaseResponded = true;
    	            }
    	            catch (WFSuspendedException e) {
    	                context.logError(MessageFormat.format(MsgHandler.getString("1393", "Got WFSuspendedException while attempting to respond to asynchronous request to Job {0} : {1}" ),workItem.getJobId(),e));
    	            }
    	            catch (WFConnectivityException e) {
    	                context.logError(MessageFormat.format(MsgHandler.getString("1394", "Got WFConnectivityException while attempting to respond to asynchronous request to Job {0} : {1}" ),workItem.getJobId(),e));
    	 
    	            }
    	            catch (WFTransactionException e) {
    	                context.logError(MessageFormat.format(MsgHandler.getString("1395", "Got WFTransactionException while attempting to respond to asynchronous request to Job {0} : {1}" ),workItem.getJobId(),e));
    		        }
    	                   
    	            if (!wasCaseResponded) {
    	                ThreadManager.waitUntilOKTimeToRun();
                    }
    	        } while (!wasCaseResponded);
            } 
            catch (RemoteException e) {
                context.logError(MessageFormat.format(MsgHandler.getString("1396", "RemoteException attempting to respond to asynchronous request: {0}" ),e));
            }
            catch (WFException e) {
                context.logError(MessageFormat.format(MsgHandler.getString("1397", "WFException attempting to respond to asynchronous request: {0}" ),e));
                e.printStackTrace();
            }
        }
    
    private GenericRequestWorkItem createWorkItem( Object request, WFContext context, RequestWaiter requestWaiter,boolean subStepRequired ) {
        return new GenericRequestWorkItem(context.getJobId(), request, context, requestWaiter,subStepRequired);
    }

	/**
	* Adds the RequestWorkItem to the WorkItem queue, starting a new processing
	* thread first if one is needed.
	 * 
	 * @param workItem -   RequestWorkItem
	 */
    private void addWorkItem(GenericRequestWorkItem workItem){
        // The thread check comes before the add, so a new thread exists when every current thread
        // is busy.
        startNewThreadIfNecessary();
        
        synchronized(queue) {
            //addWorkItem works, whether or not the queue is full.  Other implementations may wait.
            queue.add(workItem);
            // notify wakes one thread waiting on the queue monitor, which is enough for a single
            // work item.
            queue.notify();  // notify any threads waiting to pull task out of queue
        }
        
    }
    
    /** This methods checks to see if a new thread needs to be spawned.  If so, it does it.  We need to start more threads
     * if the number of threads is below the maximum AND the number of threads is equal to the number of active threads.
     * Threads started beyond the minimum are dynamic.
     */
    private void startNewThreadIfNecessary() {
        String threadName;
        boolean isDynamic;
        RequestProcessingThread requestProcessingThread;
        synchronized (this)
        {
            
            // A thread is added only when every existing thread is busy (active equals current)
            // and the total is below max_threads. Example: with max 3, 2 current and 2 active, a
            // third thread starts; with 1 of 2 active, none starts.
            if (!canSpawnNewThread())
            {
                // nothing to do
                return;
            }
            
            // Default to a static thread.
            isDynamic=false;
            
            //only dynamic after we spawn the minimum number of threads
            if (getCurrent_threads() >= min_threads)
            {
                // More than minimum, so the new thread is dynamic.  Just kill it off if no more work.
                isDynamic=true;
            }
            
            // inside synchronized to make sure two threads don't start at the same number!
            threadName = "External Request Processing Thread " + getCurrent_threads();
            incCurrent_threads();
            
        }
        
        requestProcessingThread = new RequestProcessingThread(this, threadName, queue, context, isDynamic);
        requestProcessingThread.start();
        
        context.logDebug("Starting a new dynamic RequestProcessingThread thread: " + requestProcessingThread.getName());
        
    }
    
    
    
    /** This methods checks to see if a new thread needs to be spawned. True if:
     * the number of threads is below the maximum AND the number of threads is equal to the number of active threads
     * @return true if a new thread may be started
     */
    private synchronized boolean canSpawnNewThread() {
        
        // This is synchronized on the module, the same lock as the counters, so the two counts are
        // read together.
        if (getActive_threads() == getCurrent_threads() && getCurrent_threads() < max_threads)
        {
            return true;
		}
        
        return false;
    }
    
    public synchronized int getActive_threads()
    {
        return active_threads;
    }
    
    synchronized void incActive_threads()
    {
        active_threads++;
	}
    
    synchronized void decActive_threads()
    {
        active_threads--;
	}
    
    synchronized int getCurrent_threads()
    {
        return current_threads;    
    }
    
    private synchronized void incCurrent_threads()
    {
        current_threads++;
	}
    
    synchronized void decCurrent_threads()
    {
        
        current_threads--;
        
    
	}
    
    public boolean isSuspended()
    {
		return isSuspended;
	}
    
    /**
     * @return isLocked
     */
    public boolean isLocked() {
        return isLocked;
    }

    synchronized boolean getShutdown()
    {
		return shutdown;
	}
    
    /**.
     * This method interrupts the currently running AbstractRequest threads
     * with the sole purpose of allowing  them to terminate properly. 
    */
    private void interruptRunningThreads(){
        context.logInfo(MessageFormat.format(MsgHandler.getString("2627", "Discard called on AbstractExternalRequestModule. Interrupting all the current threads."), new Object[]{}));
        synchronized (activeThreads) {
            Iterator itr = activeThreads.keySet().iterator();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                context.logDebug2(MessageFormat.format(MsgHandler.getString("2628", "AbstractExternalRequest.interruptRunningThreads() : Interrupting Thread {0}"), key));
                Thread activeThread = activeThreads.get(key);
                if(activeThread != null) {
                    activeThread.interrupt();
                }
            }
            // The map is emptied after the interrupts, which also lets shutdown's wait loop end.
            activeThreads.clear();
        }
    }

	/**
	 * This method is used to set substep to indicate the request has been send.
	 * Retries while there are connectivity problems.
	 * 
	 * @param context
	 *            - WFContext containing the substeps
	 * @throws WFTransactionException
	 * @throws WFDBException
	 * @throws WFInvalidAttributeTypeException
	 */
    private void setRequestSentFlag(WFContext context) throws WFTransactionException,WFDBException, WFInvalidAttributeTypeException
    {
        boolean retry = true;
        // This retries forever on connectivity errors, waiting on ThreadManager between attempts.
        // Every other exception goes to the caller.
        do {
            try {
                context.setSubStep(AbstractExternalRequestModule.SUBSTEP_REQUEST_SENT);
                retry = false;
            }
            catch (WFConnectivityException e) {
                ThreadManager.waitUntilOKTimeToRun();
                retry = true;
            }
        } while (retry);
    }
    
    
	/**
	 * This method ensures that the module can be reconfigured or not. Returns
	 * true if the module can be reconfigured
	 * 
	 * @param params the new module parameters
	 * 
	 * @return boolean
	 */
    public boolean reconfigure(HashMap params) throws WFConfigException, WFConnectivityException, WFDBException {
        boolean returnValue;
        
        context.logInfo(MessageFormat.format(MsgHandler.getString("1152", "Reconfiguring with params {0}"), params));
        
       
        
		// Do we have any parameters that are not reconfigurable.
        //Get the original min_thread to compare later
        int threads = min_threads;

		// queue_class cannot be reconfigured. The result of this check is what reconfigure
		// returns.
		returnValue = checkReadOnlyParameter (params, REQUEST_QUEUE_CLASS, queueClass);

		// A parameter missing from params resets the setting to its default instead of keeping the
		// current value. The sleep intervals are the exception: they keep their values.
		if (params.containsKey( MAX_THREADS ))
        {
            setMax_threads((String)params.get( MAX_THREADS ));
        } else {
		    max_threads=MAX_THREADS_DEFAULT;
		}
		if (params.containsKey( MIN_THREADS ))
        {
            setMin_threads((String)params.get( MIN_THREADS ));
        } else {
		    min_threads=MIN_THREADS_DEFAULT;
		}
		if (params.containsKey( PROCESS_REQUEST_SLEEPINTERVAL ))
        {
            setProcess_request_sleepinterval((String)params.get( PROCESS_REQUEST_SLEEPINTERVAL ));
		}
        
		if (params.containsKey( PROCESS_REQUEST_WORKITEM_SLEEPINTERVAL ))
        {
            setProcess_request_workitem_sleepinterval((String)params.get( PROCESS_REQUEST_WORKITEM_SLEEPINTERVAL ));
		}
        
        // A retry_count of 0 keeps the previous value. A missing retry_count restores the default
        // of 3.
        if (params.containsKey( RETRY_COUNT ))
        {
        	int initRetryCount = retryCount;
        	setRetry_count((String)params.get( RETRY_COUNT ));
        	if (retryCount == 0) {
        		retryCount = initRetryCount;
        	}
		} else {
		    retryCount=DEFAULT_RETRY_COUNT;
        }
        
        // A retry_interval of 0 keeps the previous value. A missing retry_interval restores the
        // default of 10000 ms.
        if (params.containsKey( RETRY_INTERVAL ))
        {
        	long initRetryInterval =retryInterval;
        	 setRetry_interval((String)params.get( RETRY_INTERVAL ));
        	if (retryInterval == 0) {
        		retryInterval = initRetryInterval;
        	}
		} else {
		    retryInterval=DEFAULT_RETRY_INTERVAL;
		}
		// If min_threads was decreased, keep the current value until the next restart.
        if (min_threads < threads)
        {
        	//Only increase number of threads
        	context.logWarning(MessageFormat.format(MsgHandler.getString("1388", "Parameter ''min_threads'' can not be decreased. ''min_threads'' will be changed at next restart. Current value: {0}; New value: {1}."), String.valueOf(threads), String.valueOf(min_threads)));
            min_threads = threads;
        }

		/* start more thread(s), if any */
        while (threads < min_threads)
        {
			String threadName = "Activation Thread " + getCurrent_threads();
			incCurrent_threads();
            new RequestProcessingThread(this, threadName, queue, context, false).start();
			threads++;
		}

        return returnValue;
	}
    
    public void setRetry_count(String value) throws WFConfigException{
    	
    	// A leading '-' is rejected. A null or non-numeric value fails in parseInt and is reported
    	// with the same message.
    	if (value != null && value.trim().startsWith("-")) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            RETRY_COUNT));
         }
     
        try {
        	retryCount = Integer.parseInt(value);
        } catch (Exception e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            RETRY_COUNT));
        }
    }
    
    public void setRetry_interval(String value) throws WFConfigException{
    	
    	 // A leading '-' is rejected. A null or non-numeric value fails in parseLong and is
    	 // reported with the same message.
    	 if (value != null && value.trim().startsWith("-")) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            RETRY_INTERVAL));
         }
     
        try {
        	retryInterval = Long.parseLong(value);
        } catch (Exception e) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"),
                            value,
                            RETRY_INTERVAL));
        }
    }
    
    
    /**
     * Notifies the waiting node of the result, or schedules a retry of the request.
     *
     * @param workItem the processed work item
     * @param retValue the RET_VALUE sent back to the waiting job
     * @param requestWaiter the object to notify
     * @param result the response, if any
     * @param e the error, if any
     * @param retrying true if the request should be retried
     */
    protected void notifyResult( GenericRequestWorkItem workItem, int retValue, RequestWaiter requestWaiter, Object result, WFException e, boolean retrying)  {
        
    	// The pause happens only when both intervals are positive. Its length is the work-item
    	// interval alone; for example, 500 and 2000 pause 2000 ms before each result.
    	if (this.getProcessRequestSleepInterval() >0 && this.getProcessRequestWorkItemSleepInterval() > 0){
    		// sleep 
    	   Object lock = new Object();
    	   try {
    	    synchronized (lock) {
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2618", "sleeping for the set sleep time  - {0}") , this.getProcessRequestWorkItemSleepInterval()));
    		lock.wait(this.getProcessRequestWorkItemSleepInterval());
    		}
    	    } 
    		   catch (InterruptedException e1) {
    		   Thread.currentThread().interrupt();
    	    }
    	}
    	
        long jobId=workItem.getJobId();
        // A killed job or an interrupted thread gets no response here. When the job is in
        // killedJobs, its entry is used up below, so each kill suppresses exactly one result.
        if(!Thread.currentThread().isInterrupted() && !killedJobs.contains(jobId)){
            if(retrying) {
                int retryCount = 0;
                if(!jobsPerformingRequestRetryCount.containsKey(jobId)) {
                    jobsPerformingRequestRetryCount.put(jobId,retryCount);
                } else {
                    retryCount = jobsPerformingRequestRetryCount .get(jobId).intValue();
                    retryCount +=1;
                    jobsPerformingRequestRetryCount.put(jobId, retryCount);
                }
                
                //retry the job
                if(retryCount < this.retryCount) {
                    context.logError(MessageFormat.format(MsgHandler.getString("3083","Error occured when processing the external request: {0}. Putting the request for Job {1} into Scheduler queue to retry processing the request by {2} module after {3} ms. The current retry count: {4}, configured retry count: {5}"), e, jobId, context.getModuleName(), retryInterval, retryCount+1, this.retryCount));
                    // Removing the id before scheduling means that while the job waits for its
                    // retry it is tracked only in jobsPerformingRequestRetryCount. removeJob then
                    // finds it there and marks it killed.
                    jobsPerformingRequest.remove(jobId); 
                	// The retry runs after retryInterval ms through the scheduler. retryRequest is
                	// what puts the work item back on the queue.
                	context.addJobToScheduler(jobId, this.retryInterval, new RunnableSerializableRetry(this,workItem) );
                    return;
                }
                context.logInfo(MessageFormat.format(MsgHandler.getString("3084","Retry attempts for processing the request by {0} module for Job {1} exceeded configured retry count {2}. Hence notifying the result"), context.getModuleName(), jobId, this.retryCount));
            }
            // This is reached when the job is not retrying or has used up its retries, so the
            // retry counter is dropped before the result goes out.
            jobsPerformingRequestRetryCount.remove(jobId);
        	//Notify the waiting methods that the processRequest has completed.
            if(e != null) {
            	//If exception not null  notify exception
            	context.logDebug2(MessageFormat.format(MsgHandler.getString("2619", "AbstractExternalRequestModule.notifyResult(): Notifying Exception to the waiting node."), new Object[]{}));
            	requestWaiter.notifyException(e);
            } else if( result != null ) {
            	context.logDebug2(MessageFormat.format(MsgHandler.getString("2620", "AbstractExternalRequestModule.notifyResult(): Notifying result to the waiting node RESPONSE-{0}."), result));
            	
            	//If no exception notify the resposne
            	requestWaiter.notifyResponse( result );
            }
          
            // notify the initiating workflow that the external request has completed and can continue
            context.logDebug2(MessageFormat.format(MsgHandler.getString("2621", "AbstractExternalRequestModule.notifyResult(): Invoking respondToWaitingRequest with RET_VAL set to {0}."), retValue));
            respondToWaitingRequest(workItem,retValue);
        } else if(killedJobs.contains(jobId)) {
            context.logDebug2(MessageFormat.format(MsgHandler.getString("3678", "AbstractExternalRequestModule.notifyResult(): Job {0} has been killed"), jobId));
            killedJobs.remove(new Long(jobId));
        } else {
        	context.logDebug2(MessageFormat.format(MsgHandler.getString("3085", "AbstractExternalRequestModule.notifyResult(): Thread has already been interrupted. A discard must have been called on the module, hence not notifying the result after processing external request"), new Object[]{}));
        }
    }
    
    /**
     * Puts the work item back on the queue unless its job has been killed.
     *
     * @param workItem the work item to retry
     */
    public void retryRequest( GenericRequestWorkItem workItem) {
    	long jobId = workItem.getJobId();
    	int interruptRunningThreadsDone = 0;
        // A job killed while it waited for the scheduler is not re-queued, and its killed marker
        // is used up here.
        if(killedJobs.contains(jobId)) {
        	context.logInfo(MessageFormat.format(MsgHandler.getString("3086","Will not attempt to retry processing the request by {0} module for Job {1} as the job has been killed"), context.getModuleName(), jobId));
            killedJobs.remove(new Long(jobId));
        }
        else if(interruptRunningThreadsDone != 0){
        	context.logInfo(MessageFormat.format(MsgHandler.getString("3087","Will not attempt to retry processing the request by {0} module for Job {1} since jobs were discarded"), context.getModuleName(), jobId));
        }else{ 
        	this.addWorkItem(workItem);
        }
    }

    public void cleanUpKilledJob(long jobId) {
        synchronized(killedJobs) {
            // Removing the id is a no-op when the job was never marked.
            if(killedJobs.contains(new Long(jobId))) {
                killedJobs.remove(new Long(jobId));
            }
        }
    }

    
}
