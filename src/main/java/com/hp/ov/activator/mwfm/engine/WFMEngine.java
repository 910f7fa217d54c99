/*
 * Acts as the workflow manager's engine. It loads workflow definitions from the database into
 * memory, starts jobs from them and tracks each running job until its worker cleans it up.
 * Starting a job clones the stored definition, creates and initialises one component per node plus
 * the error and end handlers, registers the clone in hashJobs and a WFMEngineWorker in
 * hashWorkers, and then hands execution to that worker. The hashJobs monitor guards jobCount, the
 * per-version instance counts and the cache of older workflow versions. Kill, priority, role and
 * audit requests look up the job and its worker by job id. Four lowercase-keyed index maps answer
 * attribute queries. setLogger and setAdapter must be called before any method that logs or uses
 * the adapter.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.CasePacket;
import com.hp.ov.activator.mwfm.DTDEntityResolver;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.JobStatistics;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.SolutionDescriptor;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WorkflowDescriptor;
import com.hp.ov.activator.mwfm.WorkflowsBean;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.ErrorHandler;
import com.hp.ov.activator.mwfm.component.Handler;
import com.hp.ov.activator.mwfm.component.WFAlreadyKilledException;
import com.hp.ov.activator.mwfm.component.WFArrayIndexOutOfBoundsException;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidPriorityException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFNullAttributeException;
import com.hp.ov.activator.mwfm.component.WFPriorityChangeInProgressException;
import com.hp.ov.activator.mwfm.component.WFQueryException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.license.License;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.DistributedWFManagerModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.LogModule;
import com.hp.ov.activator.mwfm.engine.module.SchedulerInterface;
import com.hp.ov.activator.mwfm.engine.module.TransactionModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.ConfigException;
import com.hp.ov.activator.mwfm.engine.object.Node;
import com.hp.ov.activator.mwfm.engine.object.ProcessNode;
import com.hp.ov.activator.mwfm.engine.object.WFManagerConfiguration;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinitionFactory;
import com.hp.ov.activator.mwfm.engine.rmi.AdvancedAuthModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.EncryptDecrypt;
import com.hp.ov.activator.util.SystemUserInfoBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WFMEngine instantiates and interrogates the nodes defined by a
 * Workflow.
 *
 */

public class WFMEngine implements WFManagerConstants
{
    public static final String[] BUILTIN = new String[0];

    /**
     * Replaced as a whole by reconfigure, so code that wants reloaded values must call its getters
     * again. Examples are the max work list length, the start-job sleep interval and the admin
     * role, which the methods below read on every call.
     */
    private WFManagerConfiguration wfmConfig;
    /**
     * Set through setAdapter after construction. Used for cluster-wide test loads and distributed
     * loads, and for pushing the reloaded system user credentials; it is also handed to every
     * WFMEngineWorker.
     */
    private InternalWFManager adapter;

	/**
	 * Current definition of each workflow, keyed by name. These are templates: startProcess clones
	 * one per job and never runs them directly. Every reader and writer synchronises on this map,
	 * and the load methods clear and refill it while holding that lock.
	 */
	private final HashMap<String, WorkflowDefinition> hashWorkflows;
	
	/**
	 * Workflow name mapped to error text for workflows that did not load. getWorkflows appends
	 * these after the loadable ones.
	 */
	private HashMap workflowsWithErrors;
	
	/**
	 * Name to version to definition, for non-current versions that getWorkflowDefinition(name,
	 * version) fetched from the database. It is guarded by the hashJobs monitor rather than its
	 * own, and cleanUpJob drops an entry once no job of that workflow name remains.
	 */
	private final HashMap<String, HashMap<Long, WorkflowDefinition>> hashVersionWorkflows;
	
	/**
	 * Name to version to number of registered jobs, kept by putJob and cleanUpJob.
	 * workflowIsRunning only tests whether the name is present, so a name must be removed as soon
	 * as its last version count is gone.
	 */
	private HashMap<String, HashMap<Long, Integer>> hashNumberOfInstances;

	// active jobs, where the part that differs is the currentCasePacket
    private HashMap hashJobs;
    /**
     * Counts jobs from the moment startProcess accepts them, before they appear in hashJobs, so it
     * can be larger than hashJobs.size(). Every failure path after increaseJobCount balances it
     * with decreaseJobCount, or with cleanUpJob once the job is registered.
     */
    private int jobCount = 0;

	/**
	 * Updated in putJob with the highest concurrent job count seen and the number of jobs started.
	 */
	private JobStatistics jobStatistics;

    /**
     * Job id (Long) to its WFMEngineWorker. Its monitor is also what shutdown and
     * waitTillAllThreadsAreCompleted wait on, in 500 ms slices.
     */
    private HashMap hashWorkers;
    /**
     * Static alias set in the constructor to the newest engine's worker map, so the static dump
     * method can print it without an instance.
     */
    private static HashMap hashWorkersS;
	String etc;
	String var;

    private License.LicenseDescription licenseDescription;
	private String MACAddress;

    /**
     * Static alias to the newest engine's hashJobs, so the static getProcesses can count live
     * jobs.
     */
    private static HashMap hashMeasures;
    /**
     * Job id to the thread blocked in startProcessAndWait. getWaitingThread removes the entry, so
     * each job wakes its waiter at most once.
     */
    private HashMap hashWaitingThreads;
    /**
     * Hand-off from notifyThread to startProcessAndWait: job id to a clone of the finished job's
     * case packet variables.
     */
    private ConcurrentHashMap hashCasePackets;
    private QueueManager queueManager;
    private WorkflowManagerModuleManager modMgr;
    private Logger logger;
    private int noWorker;
    private UserManagementManager umm = null;
    private WorkManagerModule workManager;
    private ThreadManager threadManager;
    private Scheduler scheduler;
    private StatisticsManager statisticsManager;
    /**
     * Makes the over-limit warning for bulk-mode starts appear only once for the life of this
     * engine.
     */
    private boolean loggedWarningWorklengthExceededStartup;
    private static StatisticsManager statisticsManagerS;
    /**
     * Number of jobs ever started successfully; only touched through the static synchronized pair
     * below, so the class lock guards it.
     */
    private static long totalProcesses;
    /**
     * Parses the stored workflow XML into WorkflowDefinition objects, resolving DTDs through the
     * etc directory.
     */
    private WorkflowDefinitionFactory wfdFactory;
	/**
	 * Set by increaseJobCount when the job count reaches the configured maximum. The next decrease
	 * clears it and calls notifyAllModules once, so modules hear about freed capacity only after
	 * the limit was hit.
	 */
	private boolean isMaxWorkLengthListExceed = false;
	private Object syncObjectForMaxWorkLengthListExceed = new Object();
	/**
	 * Read and written only under shutdownObj. The init-on-startup loop and the distributed reload
	 * wait loop poll it through isSystemShuttingDown so they can stop early.
	 */
	private boolean systemShuttingdown = false;
    private Object shutdownObj = new Object();
    /**
     * Time of the last asyncDbLoadWorkflows. distributedLoadWorkflows compares it with the
     * keep-alive online time to decide whether a reload it had to wait for still needs doing here.
     */
    private long workflowLoadTime = 0L;

    private ConcurrentHashMap<String, HashSet<Long>> serviceToJobMap;
    private ConcurrentHashMap<String, HashSet<Long>> orderToJobMap;
    private ConcurrentHashMap<String, HashSet<Long>> typeToJobMap;
    private ConcurrentHashMap<String, HashSet<Long>> stateToJobMap;
    
    
    /**
     * Only stores collaborators and creates empty maps. It also repoints the static aliases
     * (hashMeasures, hashWorkersS, statisticsManagerS), so the static helpers always reflect the
     * most recently constructed engine. The logger and adapter are not set here.
     */
    public WFMEngine(WFManagerConfiguration wfmConfig, QueueManager queueManager, WorkflowManagerModuleManager modMgr,WorkManagerModule workManager
    		, ThreadManager threadManager, String etc, String var, String MACAddress, License.LicenseDescription licenseDescription
    		, Scheduler scheduler, StatisticsManager statisticsManager)
    {
        this.wfmConfig = wfmConfig;
        this.hashJobs = new HashMap();
        this.queueManager = queueManager;
        this.modMgr = modMgr;
        this.workManager = workManager;
    	this.threadManager = threadManager;
 		this.hashWorkers = new HashMap();
		this.etc = etc;
		this.var = var;
		this.MACAddress = MACAddress;
        this.licenseDescription = licenseDescription;
        this.scheduler = scheduler;
        this.statisticsManager=statisticsManager;
        statisticsManagerS=statisticsManager;
        // The same object as hashJobs, not a copy, so getProcesses sees jobs being added and
        // removed live.
        hashMeasures = this.hashJobs;
        hashWorkersS = hashWorkers;
        this.hashWaitingThreads = new HashMap();
        this.hashCasePackets = new ConcurrentHashMap();
		this.hashWorkflows = new HashMap<String, WorkflowDefinition>();
		this.hashVersionWorkflows = new HashMap<String, HashMap<Long, WorkflowDefinition>>();
		this.workflowsWithErrors = new HashMap();
		this.hashNumberOfInstances = new HashMap<String, HashMap<Long, Integer>>();
		// The entity resolver is built from the constructor's etc argument, while the two setters
		// below take the directories from WFManager's global settings.
		this.wfdFactory = new WorkflowDefinitionFactory(new DTDEntityResolver(etc));
		wfdFactory.setEtc(WFManager.getMWFM_ETC());
		wfdFactory.setVar(WFManager.getMWFM_VAR());
		this.jobStatistics = new JobStatistics();
        this.serviceToJobMap = new ConcurrentHashMap<String, HashSet<Long>>();
        this.orderToJobMap = new ConcurrentHashMap<String, HashSet<Long>>();
        this.typeToJobMap = new ConcurrentHashMap<String, HashSet<Long>>();
        this.stateToJobMap = new ConcurrentHashMap<String, HashSet<Long>>();
	}
    
	/**
	 * set the module adapter
	 * @param adapter
	 */
	
    public void setAdapter( InternalWFManager adapter )
    {
		this.adapter = adapter;
    }

    /**
     * take the logger from the log module
     * @param logto
     */
    
    public void setLogger( LogModule logto )
    {
		this.logger = logto.getLogger();
	}

    /**
     * return the next job id
     * @return
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFJobNotStartedException
     */
	
	public long getNextProcessID()
        throws WFConnectivityException, WFDBException, WFJobNotStartedException
    {
		// Optional throttle on starting jobs. With a positive start-job sleep interval every id
		// request first waits that many milliseconds on a private object nobody notifies, which
		// behaves as a sleep. An interrupt only cuts the pause short.
		if(this.wfmConfig.getStartJobSleepInterval() > 0)
		{
			logger.enqueue(2, 0, "WFMEngine", -1, null, MsgHandler.getString("949", "Attempting to fetch next job id from persistent storage"));	
			
			// A fresh object per call, because wait needs its monitor held and no other thread
			// should be able to wake it.
			Object lock = new Object();
			
			try {
				synchronized (lock) {
					lock.wait(this.wfmConfig.getStartJobSleepInterval());
				}
			} catch (InterruptedException e) {
				// ignore
			}		
		}
				
		Connection con = null;
		Statement stat = null;
		ResultSet rs = null;
		
		try
		{
			// The connection is always handed back in the innermost finally below, whichever
			// branch is taken.
			con = DBUtils.getSystemDBConnection(true);
			stat = con.createStatement();
			// Each call consumes one sequence value. Ids are therefore unique but not gap-free: a
			// start that fails after this point leaves an unused number.
			rs = stat.executeQuery("select JobIDSequence.NextVal as NextVal from DUAL");
			
			// A sequence query yields one row. If none comes back the start is refused with
			// WFJobNotStartedException instead of inventing an id.
			if(rs.next()==true)
				return Long.parseLong(rs.getString(1));
			else
			{
				logger.enqueue(0, 0, "WFMEngine", -1, null
						, MsgHandler.getString("950","The next JOB_ID could not be fetched, job not started"));
				
				throw new WFJobNotStartedException(
					MsgHandler.getString("951","The next JOB_ID could not be fetched, job not started!"));
			}
		}
		catch(WFConnectivityException e)
		{
			// Rethrown with the job-id context added to the message, so callers such as
			// startProcess can suspend the node on this one type.
			String msg = MessageFormat.format(
					MsgHandler.getString("952","DB Connection Lost while fetching the next JOB_ID : {0}")
					,new Object[]{e.getMessage()});
			
			logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			throw new WFConnectivityException(msg);
		}
		catch(SQLException e)
		{
			// Lost connections become WFConnectivityException with no rollback attempt. Any other
			// SQL error is logged, a rollback is tried, and the result is reported as
			// WFDBException.
			if(DBUtils.isDBConnectionFailure(e))
			{
				String msg = MessageFormat.format(
						MsgHandler.getString("952","DB Connection Lost while fetching the next JOB_ID : {0}")
						,new Object[]{e.getMessage()});
				
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				throw new WFConnectivityException(msg);
			}
			else
			{
				String msg = MessageFormat.format(
						MsgHandler.getString("953","Got SQLException while fetching the next JOB_ID : {0}")
						,new Object[]{e.getMessage()});
				
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				
				// If the rollback itself loses the connection, the connectivity error wins.
				// Otherwise msg is replaced by the rollback-failure text, and that text is what
				// the WFDBException below carries.
				try{con.rollback();}
				catch(SQLException e2)
				{
					if(DBUtils.isDBConnectionFailure(e2))
					{
						msg = MessageFormat.format(
								MsgHandler.getString("954"
										,"Lost connection to database while rolling back due to exception during fetching next JOB_ID : {0}")
								, new Object[]{e.getMessage()});
						logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
						throw new WFConnectivityException(msg);
					}
					else
					{
						msg = MessageFormat.format(
								MsgHandler.getString("955"
										,"Got SQLException while rolling back due to exception during fetching next JOB_ID : {0}")
								, new Object[]{e.getMessage()});
						logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
					}
				}			
				throw new WFDBException(msg);	
			}
		}
		finally
		{
			// The close errors are ignored; the nested finally still returns the connection to the
			// pool if closing fails.
			try
			{
				if(stat != null)
					stat.close();
				
				if(rs != null)
					rs.close();
			}
			catch(SQLException e){} // Ignore
			finally
			{
				DBUtils.releaseSystemDBConnection(con);
			}
		}
	}
	
	
	/**
	 * Same sequence pattern as getNextProcessID, but it runs on the caller's connection and
	 * neither closes nor releases it, so the caller keeps ownership of it and of its transaction.
	 */
	public long getServiceIdFromDB(Connection con)
    throws WFConnectivityException, WFDBException, WFJobNotStartedException
	{		
		// Same optional throttle as getNextProcessID, using the same configured interval.
		if(this.wfmConfig.getStartJobSleepInterval() > 0)
		{
			logger.enqueue(2, 0, "WFMEngine", -1, null, MsgHandler.getString("2815", "Attempting to fetch next service ID id from persistent storage"));	
			
			Object lock = new Object();
			
			try {
				synchronized (lock) {
					lock.wait(this.wfmConfig.getStartJobSleepInterval());
				}
			} catch (InterruptedException e) {
				// ignore
			}		
		}
				
		Statement stat = null;
		ResultSet rs = null;
		
		try
		{
			stat = con.createStatement();
			// Each call consumes one value of the service id sequence, whether or not the caller
			// goes on to use it.
			rs = stat.executeQuery("select ServiceIDCPSequence.NextVal as NextVal from DUAL");
			
			if(rs.next()==true)
				return Long.parseLong(rs.getString(1));
			else
			{
				logger.enqueue(0, 0, "WFMEngine", -1, null
						, MsgHandler.getString("2816","The next SERVICE_ID could not be fetched, job not started"));
				
				throw new WFJobNotStartedException(
					MsgHandler.getString("951","The next JOB_ID could not be fetched, job not started!"));
			}
		}
		catch(SQLException e)
		{
			if(DBUtils.isDBConnectionFailure(e))
			{
				String msg = MessageFormat.format(
						MsgHandler.getString("2817","DB Connection Lost while fetching the next SERVICE_ID : {0}")
						,new Object[]{e.getMessage()});
				
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				throw new WFConnectivityException(msg);
			}
			else
			{
				String msg = MessageFormat.format(
						MsgHandler.getString("2818","Got SQLException while fetching the next SERVICE_ID : {0}")
						,new Object[]{e.getMessage()});
				
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				
				// Rolling back the caller's connection also discards any uncommitted work the
				// caller did on it before this call.
				try{con.rollback();}
				catch(SQLException e2)
				{
					if(DBUtils.isDBConnectionFailure(e2))
					{
						msg = MessageFormat.format(
								MsgHandler.getString("2819"
										,"Lost connection to database while rolling back due to exception during fetching next SERVICE_ID : {0}")
								, new Object[]{e.getMessage()});
						logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
						throw new WFConnectivityException(msg);
					}
					else
					{
						msg = MessageFormat.format(
								MsgHandler.getString("2820"
										,"Got SQLException while rolling back due to exception during fetching next SERVICE_ID : {0}")
								, new Object[]{e.getMessage()});
						logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
					}
				}			
				throw new WFDBException(msg);	
			}
		}
		finally
		{
			// Only the statement and result set are closed; the connection stays open for the
			// caller.
			try
			{
				if(stat != null)
					stat.close();
				
				if(rs != null)
					rs.close();
			}
			catch(SQLException e){} // Ignore
		}
	}

    /**
     * load the classes named by the nodes and handlers of the workflow,
     * so that classes that are not available at runtime are detected.
	 * @throws ClassNotFoundException
	 */
	
    private void _loadWorkflowClasses(WorkflowDefinition wfd) throws ClassNotFoundException
    {
		// Resolves the class named by every node action, error handler and end handler with
		// Class.forName, which also runs their static initialisers. The first missing class throws
		// ClassNotFoundException and ends the check. The load methods report that as an error or
		// warning rather than dropping the workflow, and the component instances themselves are
		// only created per job in startProcess.
		logger.enqueue(4, 0, "WFMEngine", 1, null, "loading workflow classes for " + wfd.name);

		// load the action class of each node

		Iterator iterNode = wfd.nodes.values().iterator();
		while( iterNode.hasNext() )
		{
			Node node = (Node)(iterNode.next());

			Class.forName( node.action.name );
		}

		// load error handler classes if any
        if( wfd.errorHandlers != null )
        {
			for( int i=0; i < wfd.errorHandlers.size(); i++ )
			{
				Class.forName( wfd.errorHandlers.elementAt(i).className );
			}
		}

		// load end handler classes if any
        if( wfd.endHandlers != null )
        {
			for( int i=0; i < wfd.endHandlers.size(); i++ )
			{
				Class.forName( wfd.endHandlers.elementAt(i).className );
			}
		}

    }

	/**
	 * if there are any initOnStartup flags set in the workflow definition,
	 * start the associated workflows.
	 * @throws WFConnectivityException
	 */
	
	public boolean startWorkflowsInitedOnStartup() throws WFConnectivityException
	{
		// True means the loop stopped early because the node was suspended, shutting down or
		// having its thread interrupted. False means every workflow with the init-on-startup flag
		// was visited.
		boolean startupTerminated = false;

		// The keep-alive module keeps the names of workflows already auto-started. Checking it
		// first means a repeated call, on the same node or after another node takes over, does not
		// start them twice.
		KeepAliveModule keepAliveModule = (KeepAliveModule)modMgr.getModule("keep_alive");

		// hashWorkflows stays locked across every startProcess call in the loop, so a workflow
		// reload blocks until auto-start is finished. The getWorkflowDefinition calls inside
		// re-enter the same monitor.
		synchronized(hashWorkflows)
		{
		    Iterator iter = hashWorkflows.values().iterator();
		    while(iter.hasNext())
		    {
			    WorkflowDefinition wfd = (WorkflowDefinition)iter.next();

			    if(!wfd.bInitOnStartup) // no include in the auto-init set? don't start it
				    continue;

				// Unique workflows are skipped when any version is already running. For them every
				// exception is caught and logged, so one failure never stops the rest of the
				// auto-start list.
				if(wfd.bUnique)
				{
					if( workflowIsRunning(wfd.name))
					{
						logger.enqueue(1,0,"WFMEngine",-1,null
								,MessageFormat.format(MsgHandler.getString("958", "A job is already running for the workflow ''{0}''.  It was defined to be unique.  No more instances will be started.")
								,new Object[]{wfd.name}));

						continue;
					}

					//only start the unique workflow if it was not started before
					try
					{
						// Skipping names already in the list keeps the previous start, whether or
						// not that job is still running.
						if(keepAliveModule.getInitedOnStartupWorkflows().contains(wfd.name))
							continue;

						// Re-evaluated before every start rather than once, so a suspend, shutdown
						// or takeover that arrives mid-loop stops the next start. A suspend state
						// of 1 is the case printErrorMessageWhenTerminatingInitOnStartup reports
						// as suspended.
						if((KeepAliveModule.getSuspendState()!=1)
						   	&&(!isSystemShuttingDown()
						        &&(!(Thread.currentThread().isInterrupted()))))  // are we being taken-over?
						{
							// Started with no input variables, owner or auth module, through the
							// simplest overload.
							startProcess(wfd.name);
							// The name is recorded only after startProcess returned, so a start
							// that threw is tried again on the next call.
							keepAliveModule.getInitedOnStartupWorkflows().addElement(wfd.name);
							logger.enqueue(2,0,"WFMEngine",-1,null
									,MessageFormat.format(MsgHandler.getString("956", "starting auto-start workflow {0}")
									,new Object[]{wfd.name}));
						}
						else
						{
							printErrorMessageWhenTerminatingInitOnStartup();
							startupTerminated = true;
							break;
						}
					}
					catch (Exception ex)
					{
	                    logger.enqueue(0, 0, "WFMEngine", -1, null
								,MessageFormat.format(MsgHandler.getString("957", "starting of auto-start workflow ''{0}'' has failed: {1}")
								,new Object[]{wfd.name, ex.getMessage()}));

	                    // A uniqueness clash is expected when another start raced this one, so
	                    // only other failures get a stack trace.
	                    if(!(ex instanceof WFUniqueWorkflowException))
	                        ex.printStackTrace();

	                    continue;

					}

				}
				else
				{
					// Non-unique workflows catch only WFException and WFConfigException. A
					// connectivity failure is rethrown and aborts the whole auto-start; every
					// other WFException is logged and the loop moves on.
					try
					{
						//only start the workflow if it was not started before
						if(keepAliveModule.getInitedOnStartupWorkflows().contains(wfd.name))
							continue;

						if((KeepAliveModule.getSuspendState()!=1)
						   	&&(!isSystemShuttingDown()
				        	&&(!(Thread.currentThread().isInterrupted()))))  // are we being taken-over?
						{
							startProcess(wfd.name);
							keepAliveModule.getInitedOnStartupWorkflows().addElement(wfd.name);
						}
						else
						{
							printErrorMessageWhenTerminatingInitOnStartup();
							startupTerminated = true;
							break;
						}
					}
					catch (WFException ex)
					{
						logger.enqueue(0, 0, "WFMEngine", -1, null
								,MessageFormat.format(MsgHandler.getString("957", "starting of auto-start workflow ''{0}'' has failed: {1}")
								,new Object[]{wfd.name, ex.getMessage()}));

						if(ex instanceof WFConnectivityException)
							throw (WFConnectivityException)ex;
					}
					catch (WFConfigException ex)
					{
						logger.enqueue(0, 0, "WFMEngine", -1, null
								,MessageFormat.format(MsgHandler.getString("957", "starting of auto-start workflow ''{0}'' has failed: {1}")
								,new Object[]{wfd.name, ex.getMessage()}));
					}
				}
			}
		}
		
		return startupTerminated;
	}
	
	/**
	 * prints an appropriate error message when terminating init-on-startup due to
	 * engine being suspended, shutting down or being taken over by another node
	 */
	private void printErrorMessageWhenTerminatingInitOnStartup()
	{
		// Tests the three stop conditions in the same order as the caller's check, so the logged
		// message names the first reason that ended the loop.
		String logMessage = null;
		
		String hostName = WorkflowManagerUtils.getHostName();
		
		// Suspend state 1 is the value the auto-start loop refuses to start under.
		if (KeepAliveModule.getSuspendState()==1)
		{
			logMessage = MessageFormat.format
								(MsgHandler.getString("2478", "Terminating startup " +
									"of init-on-startup workflows in cluster node {0} as the node is in suspend " +
									"state")
								, hostName);	
		}
		else if (isSystemShuttingDown())
		{
			logMessage = MessageFormat.format
								(MsgHandler.getString("2479", "Terminating startup " +
									"of init-on-startup workflows in cluster node {0} as the node is being " +
									"shutdown")
								, hostName);			
		}
		else if (Thread.currentThread().isInterrupted())
		{
			logMessage = MessageFormat.format
								(MsgHandler.getString("2480", "Terminating startup " +
									"of init-on-startup workflows in cluster node {0} as the node is being " +
									"taken over")
								, hostName);	
		}
		
		logger.enqueue(0, 0, "WFMEngine", -1, null
					, logMessage);								
	}
	
	/**
	 * start running of a new process. The first node will be
	 * initialized at this time, and the Workflow itself will be
	 * executed asynchronously by a WFMEngineWorker
	 *
	 * @param wfName name of the workflow to start
	 * @return jobid for new process
	 * @throws WFNotAuthorizedException
	 * @throws WFConfigException
	 * @throws WFMaxWorkListLengthException
	 * @throws WFWorkflowException
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 * @throws WFJobNotStartedException
	 * @throws WFInvalidAttributeTypeException
	 * @throws WFUniqueWorkflowException
	 * @throws WFNoSuchAttributeException
	 */
	
	public long startProcess(String wfName)
        throws WFNotAuthorizedException
	       , WFConfigException
		   , WFMaxWorkListLengthException
		   , WFWorkflowException
           , WFConnectivityException
           , WFDBException
           , WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// Starts with all defaults: no inputs, no case packet extent, a new id from the sequence
		// (-1), no owner or auth module, start time now (-1), nobody waiting, and no wait for the
		// first node.
		return startProcess(wfName, null, null, -1L, null, null, -1L, null, false, false);
	}

	public long startProcess(
		String wfName,
		String workerOwner,
		AuthModule authModule)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// Adds only the caller's identity, which the full startProcess passes to checkStartRole
		// and to the worker for sending case packets.
		return startProcess(wfName, null, null, -1L, workerOwner, authModule, -1L, null, false, false);
	}

	public HashMap startProcessAndWait(
		String wfName,
		String workerOwner,
		AuthModule authModule)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// Delegates with no input variables; the calling thread blocks until the job finishes.
		return startProcessAndWait(wfName, null, workerOwner, authModule);
	}
		

	/**
	 * start running of a new process with values pre-loaded into the
	 * case packet.
	 *
	 * @param wfName workflow name to start
	 * @param inputVars HashMap case packet variables wanting pre-loaded
	 * @param workerOwner rmi-established username
	 * @param authModule actual authentication object used during rmi establishment
	 * @return jobid for new process
	 * @throws WFNotAuthorizedException
	 * @throws WFConfigException
	 * @throws WFMaxWorkListLengthException
	 * @throws WFWorkflowException
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 * @throws WFJobNotStartedException
	 * @throws WFInvalidAttributeTypeException
	 * @throws WFUniqueWorkflowException
     * @throws WFNoSuchAttributeException
	 * @see InternalWFManager
	 */

	public long startProcess(
		String wfName,
		HashMap inputVars,
		String workerOwner,
		AuthModule authModule)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// Pre-loads input variables but still takes a fresh id from the sequence, so the job is
		// never treated as a bulk-mode start.
		return startProcess(wfName, inputVars, null, -1L, workerOwner, authModule, -1L, null, false, false);
	}


	public long startProcess(
		String wfName,
		HashMap inputVars,
		String cpExtentIn,
		long jobIdIn,
		String workerOwner,
		AuthModule authModule,
		boolean waitForFirst,
		boolean startedByKeepAlive)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// Passes a caller-supplied id and flags through. A positive jobIdIn without waitForFirst
		// makes the job a bulk-mode start, which may exceed the work list limit.
		return startProcess(wfName, inputVars, cpExtentIn, jobIdIn, workerOwner, authModule, -1L, null, waitForFirst, startedByKeepAlive);
	}
	
	public long startProcess(
			String wfName,
			HashMap inputVars,
			String cpExtentIn,
			long jobIdIn,
			String workerOwner,
			AuthModule authModule,
			boolean waitForFirst)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
			// Same as the previous overload with startedByKeepAlive forced to false.
			return startProcess(wfName, inputVars, cpExtentIn, jobIdIn, workerOwner, authModule, -1L, null, waitForFirst, false);
	}

	public long startProcess(
			String wfName,
			HashMap inputVars,
			String cpExtentIn,
			long jobIdIn,
			String workerOwner,
			AuthModule authModule,
			long startTime,
			boolean waitForFirst,
			boolean startedByKeepAlive)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// Lets the caller fix the case packet start time, for example to keep the original time of
		// a job being recreated.
		return startProcess(wfName, inputVars, cpExtentIn, jobIdIn, workerOwner, authModule, startTime, null, waitForFirst, startedByKeepAlive);
	}

	/**
	 * Starts workflow and waits for it to finish, returning the case packet
	 * variables of the finished job.
	 *
	 * @param wfName
	 * @param inputVars
	 * @param workerOwner
	 * @param authModule
	 * @return
	 * @throws WFNotAuthorizedException
	 * @throws WFConfigException
	 * @throws WFMaxWorkListLengthException
	 * @throws WFWorkflowException
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 * @throws WFJobNotStartedException
	 * @throws WFInvalidAttributeTypeException
	 * @throws WFUniqueWorkflowException
     * @throws WFNoSuchAttributeException
	 */
	
	public HashMap startProcessAndWait(
		String wfName,
		HashMap inputVars,
		String workerOwner,
		AuthModule authModule ) throws	WFNotAuthorizedException, WFConfigException
		, WFMaxWorkListLengthException, WFWorkflowException
		, WFConnectivityException, WFDBException, WFJobNotStartedException
		, WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
		{
		// The caller's own Thread object is the monitor for the hand-off with notifyThread.
		// Holding it from before the start until wait means the notify cannot slip in between and
		// be lost, because notifyThread must take the same monitor.
		Thread meThread = Thread.currentThread();
		HashMap hashCasePacketVars;

		synchronized(meThread)
		{
			// register the calling thread to be notified when the job finishes
			long jobId = startProcess(wfName, inputVars, null,-1L, workerOwner, authModule, -1L, meThread, false, false);
			// wait has no timeout and swallows every exception. If startProcess throws, the wait
			// is never reached and the exception goes straight to the caller.
			try{meThread.wait();}catch(Exception e){}
			// Removing the packet hands it to the caller and keeps hashCasePackets from growing.
			// The result is null if the waiter woke before notifyThread stored anything.
			hashCasePacketVars = (HashMap)hashCasePackets.remove(new Long(jobId));
		}


		return hashCasePacketVars;
	}
		
	/**
	 * Every start funnels through here. The steps are: take or accept a job id, check the work
	 * list limit, raise the job count, pick the definition version, validate it, clone it,
	 * instantiate node components and handlers, register the job and worker, then start the
	 * worker. Any failure after the count is raised undoes it before rethrowing.
	 */
	protected long startProcess(
	String wfName,
	HashMap inputVars,
	String cpExtentIn,
	long jobIdIn,
	String workerOwner,
	AuthModule authModule,
	long startTime,
	Thread meThread,
	boolean waitForFirst,
	boolean startedByKeepAlive)
        throws WFNotAuthorizedException, WFConfigException
	       , WFMaxWorkListLengthException, WFWorkflowException
           , WFConnectivityException, WFDBException, WFJobNotStartedException
           , WFInvalidAttributeTypeException, WFUniqueWorkflowException, WFNoSuchAttributeException
	{
		// A positive jobIdIn means the caller already owns an id, for example a job being
		// restarted. Such starts count as bulk mode unless waitForFirst asks to wait for the first
		// node.
		long jobId = jobIdIn;
		boolean bulkMode = false;
		WorkflowDefinition wfd = null;
		// Looked up through WFManager's module manager, not modMgr, so suspension goes to the
		// globally registered keep-alive module.
		KeepAliveModule keepAliveModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");

		// obtain a job id unless one was passed in
		try
		{
			if(jobId<=0)
			{
				jobId = getNextProcessID();
			}
			else if(!waitForFirst)
			{
				bulkMode = true;
			}
		}
		catch(WFConnectivityException e)
		{
			// Losing the database while reserving an id suspends the node before rethrowing. The
			// job count has not been raised yet, so there is nothing to undo.
			String msg = MessageFormat.format(
					MsgHandler.getString("3490"
							,"Unable to obtain job id to start process ''{0}'' due to db connectivity error: {1}.")
					, new Object[]{wfName,e});
			logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			keepAliveModule.performSuspend();
			throw e;
		}
		logger.enqueue(2, 0, "WFMEngine", -1, null, MessageFormat.format(
			MsgHandler.getString("3491", "request to start process ''{0}'' with job id {1}.")
			, new Object[] {wfName, new Long(jobId)}));

		
		// At or above the configured maximum, normal starts are refused while bulk-mode starts go
		// ahead. For example, with a maximum of 100 and 100 counted jobs, startProcess(name)
		// throws WFMaxWorkListLengthException after consuming a sequence value, whereas a bulk
		// restart with its own id proceeds and the count becomes 101.
		if(getCurrentJobCount() >= this.wfmConfig.getMaxWorkListLength())
		{
			if(!bulkMode) 
			{
				throw new WFMaxWorkListLengthException(
					MessageFormat.format(
						MsgHandler.getString("960", "Maximum number of waiting work items exceeded ({0})")
						, new Object[] {new Long(this.wfmConfig.getMaxWorkListLength())}));
			}
			else if(!loggedWarningWorklengthExceededStartup)
			{
				logger.enqueueAll(1, 0, "WFMEngine", 1, null, MessageFormat.format(
						MsgHandler.getString("961", "Maximum number of waiting work items exceeded during start-up ({0}). Max-Work-Length-List should be higher for such a work load.")
						, new Object[] {new Long(this.wfmConfig.getMaxWorkListLength())}));
				loggedWarningWorklengthExceededStartup = true;
			}
		}

		// Raised before validation, so from here every exit path must call decreaseJobCount, or
		// cleanUpJob once putJob has run, or the limit check above drifts.
		increaseJobCount();

		/*
		 * Are we loading a workflow with a specific version?
		 */
		
		try
		{
			// Only when the caller supplied the id does WORKFLOW_VERSION in inputVars choose an
			// exact version. In that case inputVars must be non-null and the value must be a Long.
			// A version of 0 or less, or no match, falls back to the current definition.
			if(jobIdIn>0)
			{
				Long version = (Long)inputVars.get("WORKFLOW_VERSION");
				if(version != null && version.longValue()>0)
					wfd = getWorkflowDefinition(wfName, version);
			}
		}
		catch(WFConnectivityException e)
		{
			decreaseJobCount();
			keepAliveModule.performSuspend();
			throw e;
		}

		/*
		 * If not we load the current version.
		 */
		
		if(wfd == null)
			wfd = getWorkflowDefinition(wfName);

		/*
		 * If not found - throw error.
		 */
		
		if (wfd == null) 
        {
        	decreaseJobCount();
			// An unknown workflow name fails here with the count already restored.
			throw new WFWorkflowException(
				MessageFormat.format(
					MsgHandler.getString("962", "No such workflow ''{0}''.")
					, new Object[] {wfName, Long.toString(jobId)}));
		}

		/*
		 * Or the workflow is corrupt.
		 */
		
    	if(wfd.hasErrors())
    	{
    		// hasErrors also covers the load-time warnings that were added as errors, such as a
    		// node class that could not be loaded, so such workflows are listed but cannot be
    		// started.
    		decreaseJobCount();
    		throw new WFWorkflowException(
				MessageFormat.format(
					MsgHandler.getString("963", "Workflow ''{0}'' has errors: {1}")
					, new Object[] { wfName, wfd.getFirstError() }));
    	}

		/*
		 * sanity check: is the caller allowed to start this workflow?
		 */
		try
		{ 
			// Checks the caller's identity against the workflow's start role; the exception is
			// caught only to restore the count.
			wfd.checkStartRole( workerOwner, authModule );
		}
		catch(WFNotAuthorizedException e)
		{
    		decreaseJobCount();
			throw e;
		}

		// if this workflow is a unique process, let's see if one is
		// running already
		
		if( wfd.bUnique && workflowIsRunning(wfName) )
		{
			// Unique workflows refuse a second job while any version of the same name still has
			// instances counted.
			decreaseJobCount();
			throw new WFUniqueWorkflowException(
				MessageFormat.format(
					MsgHandler.getString("149", "A job is already running for the workflow \"{0}\".  It was defined to be unique.")
					, new Object[] { wfName }));
		}

		// make a copy of the definition, because it contains runtime information 
		// which is bound to this specific run of the process. then set the 
		// case packet to the clone
		WorkflowDefinition clonewfd = (WorkflowDefinition)wfd.clone();

		
		// A negative startTime means now. Callers recreating a job can pass its original start
		// time instead.
		if(startTime<0)
			clonewfd.currentCasePacket.setStartTime(System.currentTimeMillis());
		else
			clonewfd.currentCasePacket.setStartTime(startTime);
		

		// instantiate each of the components defined in the Workflow
		// definition.

		Iterator iterNode = clonewfd.nodes.values().iterator();
		while( iterNode.hasNext() )
		{
			Node node = (Node)(iterNode.next());
			
			WFComponent newWFC = null;
				
			// Inactive process nodes get no component instance at all.
			if(node instanceof ProcessNode && ((ProcessNode)node).inactive)
				continue;
			
			// instantiate the class that the user specified to perform
			// the action for this node

			try
			{
				// The action class needs a public no-argument constructor. Any failure here,
				// including a class that is not a WFComponent, becomes WFWorkflowException with
				// the class and node named.
				Class nodeClass = Class.forName( node.action.name );
				newWFC = (WFComponent)nodeClass.newInstance();
				// Each component learns from its node whether its state should be persisted.
				newWFC.setPersistenceDisabled(node.disablePersistence);
			}
			catch( Exception e )
			{
                decreaseJobCount();
				throw new WFWorkflowException( 
						MessageFormat.format(MsgHandler.getString("150", "Error instantiating class \"{0}\" for node \"{1}\": ")
								, new Object[] {node.action.name, node.name})
								+e.getMessage());
			}

			// keep track of the instances inside the workflow definition
			clonewfd.addInstance( node.name, newWFC );
			
			//give them the parameters and initialize
			try
			{
				// Each component gets its node's configured parameters. A failure aborts the whole
				// start, and the instances already created for earlier nodes are dropped along
				// with the clone.
				newWFC.init( node.action.hashParams );
			}
			catch( Exception e )
			{
                decreaseJobCount();
				throw new WFWorkflowException( MessageFormat.format( 
						MsgHandler.getString("346", "Error starting component action for node \"{0}\" due to the following event: {1}")
						, new Object[] { node.name, e.toString() }) );
			}
		}
		
		try
		{
			// load any error handler classes specified in the definition
			if( clonewfd.errorHandlers != null )
			{
				ErrorHandler handler = null;

				// The instance array is parallel to the handler declarations: instance i was
				// created and initialised from declaration i.
				clonewfd.errorHandlerInstances = new ErrorHandler[clonewfd.errorHandlers.size()];
				for( int i=0; i < clonewfd.errorHandlers.size(); i++ )
				{
				    Class handClass = Class.forName(clonewfd.errorHandlers.elementAt(i).className);
				    handler = (ErrorHandler)handClass.newInstance();
				    clonewfd.errorHandlerInstances[i] = handler;
				    clonewfd.errorHandlerInstances[i].init(clonewfd.errorHandlers.elementAt(i).hashParams);
				}
			}

			// load end handler classes specified in the definition
			if( clonewfd.endHandlers != null )
			{
				Handler handler = null;

				clonewfd.endHandlerInstances = new Handler[clonewfd.endHandlers.size()];
				for( int i=0; i < clonewfd.endHandlers.size(); i++ )
				{
				    Class handClass = Class.forName( clonewfd.endHandlers.elementAt(i).className );
				    handler = (Handler)handClass.newInstance();
				    clonewfd.endHandlerInstances[i] = handler;
				    clonewfd.endHandlerInstances[i].init( clonewfd.endHandlers.elementAt(i).hashParams );
				}
			}
		}
		catch (WFConfigException e) 
		{
		    // let it go out with its original message
            decreaseJobCount();
		    // A WFConfigException from a handler's init keeps its original message; any other
		    // failure is wrapped with the workflow context.
		    throw e;
		}
		catch (Exception e) 
		{
            decreaseJobCount();
		    throw new WFWorkflowException(
				MessageFormat.format(
					MsgHandler.getString("964", "Error starting handlers for workflow: {0}")
					, new Object[] {e}));
		}

		logger.enqueue(3, 0, "WFMEngine", -1, null, "workflow '" + wfName + "' jobid '" + jobId + "' assigned.");

		// The waiter is registered before the worker exists, so even a job that finishes at once
		// finds it in hashWaitingThreads.
		if(meThread!=null)
			this.putWaitingThread(new Long(jobId),meThread);
		
		WFMEngineWorker worker = null;
		
		// The worker's constructor can reject input variable types. At that point the job is not
		// yet registered, so only the count is undone.
		try
		{
			// now create a worker to run this process
			worker = new WFMEngineWorker(
				this, 
				this.noWorker++, 
				clonewfd, 
				this.workManager,
				this.queueManager, 
				this.adapter, 
				this.modMgr, 
				cpExtentIn,
				jobId,
				inputVars,
				this.scheduler,
				bulkMode,
				this.statisticsManager,
				startedByKeepAlive,
				this.wfmConfig.getMaxNodesPerThread());
		}
		catch(WFInvalidAttributeTypeException e)
		{
			decreaseJobCount();
			throw e;	
		}

		// The job and worker are registered before execution begins, so the worker and other
		// callers can already look them up by id. From here on failures use cleanUpJob, which also
		// removes the worker and the instance count.
		putJob(clonewfd.currentCasePacket.getLongJobId(), clonewfd);
		putWorker(clonewfd.currentCasePacket.getLongJobId(), worker);

		// The caller's user name is handed to the worker for case packets it sends.
		worker.setSendCasePacketUsername(workerOwner);
		
		try
		{
			worker.startExecution(waitForFirst);
		}
		catch (WFConnectivityException e){
			// A connectivity failure while starting execution suspends the node as well as
			// discarding the job.
			keepAliveModule.performSuspend();
            cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
			throw e;
		}
		catch (WFInvalidAttributeTypeException e){
            cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
			throw e;
		}
		catch (WFDBException e){
            cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
			throw e;
		}
		catch (WFTransactionException e){
            // Transaction and audit failures are reported as WFWorkflowException to fit the
            // declared exceptions; the message is kept.
            cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
			throw new WFWorkflowException(e.getMessage());
		}
		catch (WFAuditException e){
            cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
			throw new WFWorkflowException(e.getMessage());
		}
		catch(WFUniqueWorkflowException e){
		    cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
		    throw e;
		}
		catch(WFWorkflowException e){
		    cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
		    throw e;
		}
		catch(WFNoSuchAttributeException e){
		    cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
		    throw e;
		}
		catch(WFJobNotStartedException e){
		    cleanUpJob(clonewfd.currentCasePacket.getLongJobId());
		    throw e;
		}
		
	
		// Reached only after startExecution returned normally, so the lifetime total counts
		// successful starts only.
		increaseTotalProcesses();
		
		return jobId;

    }
	
    /**
     * schedule a process to run at a specified time. the
     * actual startProcess() will be called from the
     * scheduler module when the associated time has arrived.
     *
     * @param wfName process/workflow name to schedule
     * @param inputVars HashMap case packet variables wanting pre-loaded
     * @param workerOwner rmi-established username
     * @param workerRole rmi-established user role
     * @param authModule actual authentication object used during rmi establishment
     * @return schedule jobid
     */
    
     public synchronized long scheduleProcess(
    	String wfName,
    	HashMap inputVars,
        String workerOwner,
        String workerRole,
    	AuthModule authModule,
    	ScheduleInfo info,
    	long jobId)
	        throws WFNotAuthorizedException
	        	  , WFConnectivityException
	        	  , WFModuleNotDefinedException
	        	  , WFValidationException
	        	  , WFMasterSlaveException
	        	  , WFSchedulingException
	        	  , WFDBException
	        	  , WFWorkflowException
	        	  , WFJobNotStartedException
    {
		// The whole method is synchronized on the engine. It validates as startProcess does but
		// does not touch the job count or create components; it only records inputs and timing
		// with the scheduler module, which starts the job later.
		this.logger.enqueue(2, 0, "WFMEngine", -1, null, MessageFormat.format(
				MsgHandler.getString("965", "Request to schedule process ''{0}''.")
				, new Object[] {wfName}));

		// make sure the scheduling module is installed and active. if not,
		// there is no sense in continuing because we can't defer the job.

		SchedulerInterface sc = (SchedulerInterface)this.modMgr.getModule("scheduler_module");
		// Fetched up front so that connectivity failures below can suspend the node.
		KeepAliveModule keepAliveModule = (KeepAliveModule)getModule("keep_alive");

		// Without the scheduler module the request cannot be deferred, so it fails at once.
		if( sc == null )
			throw new WFModuleNotDefinedException( MessageFormat.format("The module \"{0}\" is not started.", new Object[] {"scheduler_module"}) );

		// also make sure that the workflow they want us to schedule
		// exists

		WorkflowDefinition wfd = getWorkflowDefinition( wfName );

		if( wfd == null )
			throw new WFWorkflowException( MessageFormat.format(MsgHandler.getString("966", "No such workflow \"{0}\". If mwfm is not starting, reinsert the workflow.")
					, new Object[] { wfName }) );
    	// Workflows with errors, including those loaded with class warnings, cannot be scheduled
    	// either.
    	if(wfd.hasErrors())
    		throw new WFWorkflowException(
				MessageFormat.format(MsgHandler.getString("147", "Workflow \"{0}\" has errors: {1}")
					, new Object[] { wfName, wfd.getFirstError() }));

		// sanity check: is the caller allowed to start this workflow?

		wfd.checkStartRole( workerRole, authModule );


		// first we need the next available job id from the DB
		if(jobId<=0)
		{
			// With no id given, one is reserved now and returned, so the caller learns the id the
			// scheduled job will use.
			try
			{
				jobId = getNextProcessID();
			}
			catch(WFConnectivityException e)
			{
				keepAliveModule.performSuspend();
				throw e;
			}
		}


		// put some stuff that we may need later on into the case packet

		if( inputVars == null )
			inputVars = new HashMap();

		// A null inputVars is replaced with a new map; otherwise the caller's map is changed in
		// place. Each default is added only when the key is absent, so caller-supplied roles and
		// identifiers win. The service, order, type and state values are copied only when the
		// definition defines them.
		if(!inputVars.containsKey("DEFAULT_ROLE"))
            inputVars.put("DEFAULT_ROLE", wfd.getDefaultRole());

		if(!inputVars.containsKey("TRACE_ROLE"))
            inputVars.put("TRACE_ROLE", wfd.getTraceRole());

		if(!inputVars.containsKey("KILL_ROLE"))
            inputVars.put("KILL_ROLE", wfd.getKillRole());
        

		if(!inputVars.containsKey("START_ROLE"))
            inputVars.put("START_ROLE", wfd.getStartRole());
        
		if (!inputVars.containsKey("SERVICE_ID") 
		        && wfd.getServiceId() != null)
		{
            inputVars.put("SERVICE_ID", wfd.getServiceId());
		}
		
		if (!inputVars.containsKey("WORKFLOW_ORDER_ID")
		        && wfd.getWorkflowOrderId() != null)
		{
		    inputVars.put("WORKFLOW_ORDER_ID", wfd.getWorkflowOrderId());
		}
		
		if (!inputVars.containsKey("WORKFLOW_TYPE")
		        && wfd.getWorkflowType() != null)
		{
		    inputVars.put("WORKFLOW_TYPE", wfd.getWorkflowType());
		}
		
		if (!inputVars.containsKey("WORKFLOW_STATE")
		        && wfd.getWorkflowState() != null)
		{
		    inputVars.put("WORKFLOW_STATE", wfd.getWorkflowState());
		}
		

		// ask the scheduling module to remember this job for a later date

		try{
			// The current definition's version is recorded with the schedule alongside the inputs.
			sc.addScheduledJob(jobId, inputVars, wfName, wfd.version, workerOwner, info, workerRole);
		}catch(WFConnectivityException e){
			keepAliveModule.performSuspend();
			throw e;
		}

		return jobId;
	}

    /**
     * returns true if the specified user has permission to
     * kill the associated job.
     *
     * @param jobId job there are interrogating
     * @param userName caller
     * @param authModule actual authentication object used during rmi establishment
     * @return true if user can kill job
     * @throws WFNoSuchJobException
     */
    
    public boolean canKillJob(long jobId, String userName, AuthModule authModule) throws WFNoSuchJobException
	{
		// Throws WFNoSuchJobException for ids not in hashJobs; otherwise the answer comes from the
		// definition's kill role.
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);

		return wfd.hasKillRole( userName, authModule );
	}

	// kills the job and then interrupts the thread still working on it
    
	public void forceKillJob(long jobId, String userName, AuthModule authModule) throws WFNoSuchJobException, WFNotAuthorizedException
	{
		// killJob runs first, and an already-killed job is accepted, so a second force request
		// still reaches the interrupt below.
		try{
			killJob(jobId, userName, authModule);
		}catch(WFAlreadyKilledException e
		      ){// ignore
			
		}
		WFMEngineWorker worker = null;
		
		synchronized (hashWorkers)
		{
			worker = (WFMEngineWorker)hashWorkers.get(new Long(jobId));
		}
		
		try{
			// The fixed one-second pause gives the worker a chance to finish and deregister. Only
			// a worker still registered after the pause has its thread interrupted.
			Thread.sleep(1000L);
		}catch(InterruptedException e){
			// ignore
		}
		if(worker==null)
			return;
		
		logger.enqueue(1, 0, "WFMEngine", -1, null, MessageFormat.format(
			MsgHandler.getString("967", "request to interrupt active thread for job #{0}.")
			, new Object[] {Long.toString(jobId)}));
		
		worker.interruptActiveThread();
			 
	}
		
    /**
     * stops the specified workflow job.  if currently waiting
     * for a component to execute, the thread in use will be
     * culled once the component finishes.
     *
     * @param jobId
     * @param userName
     * @throws WFNotAuthorizedException
     * @throws WFAlreadyKilledException
     * @throws WFNoSuchJobException
     */
    
    public void killJob(long jobId, String userName, AuthModule authModule) throws WFNoSuchJobException, WFNotAuthorizedException, WFAlreadyKilledException
    {
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);

		// Authorisation is checked before anything is changed; an unauthorised caller gets
		// WFNotAuthorizedException.
		wfd.checkKillRole( userName, authModule );
        String wfname = wfd.name;
        // STEP_NAME only enriches the messages; the text NULL stands in when no step has been
        // recorded.
        String stepName = (String)wfd.currentCasePacket.getCPVariableValue("STEP_NAME");
        
        if(stepName==null)
        	stepName= "NULL";
        
		WFMEngineWorker worker = null;

		synchronized(hashWorkers)
		{
			worker = (WFMEngineWorker)hashWorkers.get( new Long( jobId ) );
		}
		
		// A job present in hashJobs but without a worker is treated as not existing.
		if(worker == null )
		{
		    String msgWorkerNull = MessageFormat.format( 
				MsgHandler.getString("968", "unexpected behaviour trying to kill job by user #{0}, no worker for job #{1}, workflow name #{2}, Step name #{3}")
				, new Object[] { userName, Long.toString(jobId),wfname,stepName});
			logger.enqueue(1, 0, "WFMEngine", -1, null, msgWorkerNull);
			throw new WFNoSuchJobException(msgWorkerNull);
		}

		// Only the first kill request stops the worker and writes an audit record; later ones get
		// WFAlreadyKilledException.
		if( ! worker.isStopped() )
		{
			logger.enqueue(2, 0, "WFMEngine", -1, null, MessageFormat.format(
				MsgHandler.getString("969", "request to stop job #{0}, from user #{1}, workflow name #{2}, Step name #{3}")
				, new Object[] {Long.toString(jobId), userName,wfname,stepName}));

			worker.stopRunning(true);
			
			
			// If no node is executing, finishing and cleanup run here in the caller's thread.
			// Otherwise the worker does them when its current node returns.
			if(!worker.isActive())
			{
				worker.callFinishAndCleanup();
				logger.enqueue(4, 0, "WFMEngine", -1, null, MessageFormat.format(
				MsgHandler.getString("971", "Finish and cleanup for job #{0}, workflow name #{1}, Step name #{2}, during kill by user #{3} will be done in the killJob method!")
				, new Object[] {Long.toString(jobId), wfname,stepName, userName}));
			}
			else
				logger.enqueue(4, 0, "WFMEngine", -1, null, MessageFormat.format(
				MsgHandler.getString("972", "Finish and cleanup for job #{0}, workflow name #{1}, Step name #{2}, during kill by user #{3} will be done by the EngineWorker when ready!")
				, new Object[] {Long.toString(jobId), wfname,stepName, userName}));
			
			// Kills without a user name are audited under a separate event name.
			String event = "KILL_JOB_NULL_USER_EVENT";
			if(null != userName && !userName.equals(""))
				event = "KILL_JOB_EVENT";
			
            String serviceId = null;
            Object obServiceId = null;
            
            // Each of the four case packet attributes is optional; a missing attribute just leaves
            // its value null.
            try
            {
            	obServiceId = worker.getAttribute("SERVICE_ID");
            	if (obServiceId != null)
            		serviceId = obServiceId.toString();
            }
            catch (WFNoSuchAttributeException e)
            {
                MessageFormat.format(MsgHandler.getString("973", "Error when retrieving service id for job #{0}, workflow name #{1}, Step name #{2}")
        				, new Object[] {new Long(jobId),wfname,stepName});
            }
            

            String orderId = null;
            
            try
            {
            	Object obOrderId = worker.getAttribute("WORKFLOW_ORDER_ID");
            	if (obOrderId != null)
            		orderId = obOrderId.toString();
            }
            catch (WFNoSuchAttributeException e)
            {
            	MessageFormat.format(
                        MsgHandler.getString("2484", "Error when retrieving order id for job #{0}, workflow name #{1}, Step name #{2}")
        				, new Object[] {new Long(jobId),wfname,stepName});
            }
            
            String type = null;
            
            try
            {
            	Object obType = worker.getAttribute("WORKFLOW_TYPE");
            	if (obType != null)
            		type = obType.toString();
            }
            catch (WFNoSuchAttributeException e)
            {
            	MessageFormat.format(
                        MsgHandler.getString("2485", "Error when retrieving type for job #{0}, workflow name #{1}, Step name #{2}")
        				, new Object[] {new Long(jobId),wfname,stepName});
            }
            
            String state = null;
            
            try
            {
            	Object obState = worker.getAttribute("WORKFLOW_STATE");
            	if (obState != null)
            		state = obState.toString();
            }
            catch (WFNoSuchAttributeException e)
            {
            	MessageFormat.format(
                        MsgHandler.getString("2486", "Error when retrieving state for job #{0}, workflow name #{1}, Step name #{2}")
        				, new Object[] {new Long(jobId),wfname,stepName});
            }
            
            	try {
					// The shorter audit form is used when none of order id, type or state is
					// known; otherwise all three go into the record.
					if (orderId == null && type == null && state == null)
					{
						writeAuditRecord(event, jobId, userName, wfname, System.currentTimeMillis(),null, serviceId);
					}
					else
					{
						writeAuditRecord(event, jobId, userName, wfname, System.currentTimeMillis(),null, serviceId, orderId, type, state);
					}
				} catch (WFException e) {
					 // A failed audit write does not undo the kill. It is logged and the node is
					 // suspended through the keep-alive module.
					 String msgAudit = MessageFormat.format( 
								MsgHandler.getString("974", "Error when writing audit record for job #{0}, workflow name #{1}, Step name #{2}")
								, new Object[] { new Long(jobId),wfname,stepName});
					 ((KeepAliveModule)getModule("keep_alive")).performSuspend();
					 logger.enqueue(0, 0, "WFMEngine", -1, null, msgAudit);
				}
            
		}			
		else
		  { 
		    String msg = MessageFormat.format( 
				MsgHandler.getString("970", "job #{0} has already been requested stopped by user #{1}, workflow name #{2}, , Step name #{3}, waiting for current node to finish!")
				, new Object[] {Long.toString(jobId), userName,wfname,stepName});
			logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
			throw new WFAlreadyKilledException( msg );
		  }
    }
    
    /**
     * Writes an audit record
     *
     * @param probDescript audit message to insert 
     * @param jobid job id
     * @param user
     * @param wfname workflowname
     * @param currTime time of audit
     * @param con connection
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFAuditException
     */
    
    public void writeAuditRecord(String probDescript, long jobid, String user
    		, String wfname, long currTime, Connection con, String serviceId
    		) throws WFConnectivityException, WFDBException, WFAuditException      
    {
    	// Without an auditor module nothing is written and no error is raised. With a connection
    	// the record is written through it, so it commits or rolls back with the caller's
    	// transaction. The current definition of the named workflow is passed to the audit module.
    	AuditModule audit = (AuditModule)this.modMgr.getModule("auditor");
    	
    	if(audit != null){
	    	AuditRecord rec = new AuditRecord(probDescript, new Long(jobid), user, wfname, null, null, null, serviceId, null);
	    	
	    	if(con!=null)
	    		audit.writeRecord(rec, getWorkflowDefinition(wfname), con);
	    	else
	    		audit.writeRecord(rec, getWorkflowDefinition(wfname));
    	}
    }
    
    public void writeAuditRecord(String probDescript, long jobid, String user
    		, String wfname, long currTime, Connection con, String serviceId
    		, String orderId
    		, String type,
    		String state
    		) throws WFConnectivityException, WFDBException, WFAuditException      
    {
    	// Same as the overload above, with order id, type and state added to the record.
    	AuditModule audit = (AuditModule)this.modMgr.getModule("auditor");
    	
    	if(audit != null){
	    	AuditRecord rec = new AuditRecord(probDescript, new Long(jobid), user, wfname, null, null, null, serviceId
	    	        , orderId, type, state, null);
	    	
	    	if(con!=null)
	    		audit.writeRecord(rec, getWorkflowDefinition(wfname), con);
	    	else
	    		audit.writeRecord(rec, getWorkflowDefinition(wfname));
    	}
    }

    /**
     * Writes an audit record
     *
     * @param auditRec audit record
     * @throws WFModuleNotDefinedException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFAuditException
     */
    
    public boolean writeAuditRecord(AuditRecord auditRec) throws WFModuleNotDefinedException
    		, WFConnectivityException, WFDBException, WFAuditException      
    {
    	// Unlike the field-based overloads, a missing auditor module is an error here, and a lost
    	// connection suspends the node before rethrowing.
    	AuditModule audit = (AuditModule)getModule("auditor");
    	
    	if(audit == null)
    		throw new WFModuleNotDefinedException(MsgHandler.getString("975", "Audit Module is not defined for this operation"));

		try
		{
    		
    		return audit.writeRecord(auditRec);
		}
		catch(WFConnectivityException e)
		{
			((KeepAliveModule)getModule("keep_alive")).performSuspend();
			throw e;
		}
    }
    
    /**
     * Writes an audit record
     *
     * @param auditRec audit record
     * @param con database connection
     * @throws WFModuleNotDefinedException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFAuditException
     */
    
    public boolean writeAuditRecord(AuditRecord auditRec, Connection con) throws WFModuleNotDefinedException
		, WFConnectivityException, WFDBException, WFAuditException      
	{
    	AuditModule audit = (AuditModule)getModule("auditor");
    	
    	if(audit == null)
    		throw new WFModuleNotDefinedException(MsgHandler.getString("975", "Audit Module is not defined for this operation"));

		try
		{
    		// No workflow definition accompanies the record; it is written through the caller's
    		// connection.
    		return audit.writeRecord(auditRec, null, con);
		}
		catch(WFConnectivityException e)
		{
			((KeepAliveModule)getModule("keep_alive")).performSuspend();
			throw e;
		}		
    }

	/**
	 * return a list of all loaded workflows the caller may start,
	 * followed by the workflows that failed to load
	 * @param role 
	 * @param authModule 
	 * @return list of all workflows
	 
	 */
	
	public WorkflowDescriptor[] getWorkflows( String role, AuthModule authModule )
	{
		// Builds the list in two parts under two separate locks. First come the loaded workflows
		// the role may start, sorted; then one descriptor per workflow that failed to load.
		Vector v = new Vector();
        WorkflowDefinition wfd = null;
        String error = null;

		synchronized( this.hashWorkflows )
		{
        	Collection values = this.hashWorkflows.values();
			Iterator iter = values.iterator();

	        while( iter.hasNext() )
	        {
	            // Workflows the role cannot start are left out entirely rather than marked.
	            wfd = (WorkflowDefinition)iter.next();
				// only relay those workflows to the caller that
				// they have authority to start
				if( wfd.hasStartRole(role, authModule) )
					v.addElement( new WorkflowDescriptor(wfd.name, wfd.description,wfd.getFirstError()) );
	        }
	        
		}

		// turn the vector into a sorted WorkflowDescriptor array

		WorkflowDescriptor[] startedWorkflowDescriptors = new WorkflowDescriptor[ v.size() ];
		v.copyInto( startedWorkflowDescriptors );

		// Sorted with WorkflowDescriptor's own ordering, only the startable part; the failed
		// workflows keep map order.
		Arrays.sort( startedWorkflowDescriptors );

		// now collect the workflows with errors
		v.clear();

		synchronized(workflowsWithErrors){
			Iterator iter = workflowsWithErrors.keySet().iterator(); 
        
			while(iter.hasNext())
			{
		        String key = (String)iter.next();
		        error = (String)workflowsWithErrors.get(key);
		        // Failed workflows are listed under the placeholder name "..." with only their
		        // error text.
		        v.addElement( new WorkflowDescriptor("...", error));
			}
		}

		// copy the loaded workflows into the combined array

		WorkflowDescriptor allWorkflowDescriptors[] = new WorkflowDescriptor[ startedWorkflowDescriptors.length + v.size() ];
		// The result holds the sorted startable workflows first, then the failed ones.
		for( int i=0; i < startedWorkflowDescriptors.length; i++ )
		{
			allWorkflowDescriptors[i] = startedWorkflowDescriptors[i];
		}

		// and now put the ones with errors on the end

		for( int i=0; i < v.size(); i++ )
		{
			allWorkflowDescriptors[i + startedWorkflowDescriptors.length] = (WorkflowDescriptor)v.get(i);
		}

		return allWorkflowDescriptors;
	}

	
	/**
	 * return a workflow descriptor for the specified workflow
	 * @param wfName
	 * @param role
	 * @param authModule
	 * @return WorkflowDefinition
	 * @throws WFNotAuthorizedException
	 * @see WorkflowDescriptor
	 */
	
	public WorkflowDescriptor getWorkflowInfo(String wfName, String role, AuthModule authModule) throws WFNotAuthorizedException
	{
		// An unknown name returns null instead of throwing; a known one throws if the role may not
		// start it.
		WorkflowDescriptor ret = null;

		WorkflowDefinition wfd = getWorkflowDefinition( wfName );

		if( wfd == null )
			return null;

		// make sure the user can start this workflow

		wfd.checkStartRole( role, authModule );

		ret = new WorkflowDescriptor( wfName, wfd.description,wfd.getFirstError() );

		return ret;
	}

	
	/**
	 * Return status of a job
	 * @param jobId
	 * @param userName
	 * @param authModule
	 * @return a job status
	 * @throws WFNotAuthorizedException
	 * @throws WFNoSuchJobException
	 */
	
	public String getJobStatus(long jobId, String userName, AuthModule authModule) throws WFNotAuthorizedException, WFNoSuchJobException
	{
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);

		wfd.checkTraceRole( userName, authModule );

		// The job can be registered while its worker is already gone; that case is reported as no
		// such job.
		WFMEngineWorker worker = getWorker(jobId);
		if(worker == null)
		{
			throw new WFNoSuchJobException( MessageFormat.format(MsgHandler.getString("347", "No such job: {0,number,############}")
					, new Object[] {new Long( jobId )}));
		}
		
		return worker.getStatus();
	}

	/**
	 * return current number of jobs
	 * @param userName
	 * @param authModule
	 * @return number of jobs
	 */
	
	public int getCurrentJobCount(String userName, AuthModule authModule)
	{
		// The user and auth module are not consulted; every caller sees the same count.
		return getCurrentJobCount();
	}

	/**
	 * return current number of jobs
	 * @return number of jobs
	 */
	
	public int getCurrentJobCount()
	{
		// Read under the hashJobs monitor, the same lock that guards every change to jobCount.
		synchronized(hashJobs)
		{
			return jobCount;
		}
	}

	/**
	 * increase job count by 1
	 *
	 */
	
	public void increaseJobCount()
	{
		synchronized(hashJobs)
		{
			jobCount++;
			// Set once the count reaches the maximum. With a maximum of 100, the increase from 99
			// to 100 sets the flag.
			if(jobCount>=this.wfmConfig.getMaxWorkListLength())
				isMaxWorkLengthListExceed = true;
			
		}
	}
	
	/**
	 * decrease job count by 1
	 */
	
	public void decreaseJobCount()
	{
		synchronized(hashJobs)
		{
			jobCount--;
			// Any decrease while the flag is set clears it and notifies modules once. From 100 to
			// 99 the modules are told; from 99 to 98 they are not, unless the limit was reached
			// again in between.
			synchronized(syncObjectForMaxWorkLengthListExceed)
			{
				if(isMaxWorkLengthListExceed)
				{
					isMaxWorkLengthListExceed = false;
					notifyAllModules();
				}
			}
		}
	}

	/**
	 * notify all modules that the job count has decreased 
	 */
	
	private void notifyAllModules()
	{
		// Runs while the caller holds the hashJobs monitor, so a module callback that waits for
		// another thread needing that lock would stall.
		Collection allMods = this.modMgr.getAllModules().values();
		for (Iterator it = allMods.iterator(); it.hasNext();)
		{
			WorkflowManagerModule mod = (WorkflowManagerModule)it.next();
			mod.notifyDecreaseInJobCount();
		}
		

	}
	
	/**
     * return a job statistics descriptor 
     * @return JobStatistics
     * @see JobStatistics
     */

	public JobStatistics getJobStatistics()
	{
		return this.jobStatistics;
	}
	
	/**
     * reset current job statistics
     */
	
	public void resetJobStatistics()
	{
		jobStatistics.reset();
	}

	/**
     * return count of current running jobs
     * @param role
     * @param authModule
     * @return int current running job count
     */
	
	public int getRunningJobCount(String role, AuthModule authModule)
	{
		// Unlike getCurrentJobCount, this counts only registered jobs and only those the role may
		// trace.
		int cnt = 0;

		synchronized(hashJobs)
		{
			if(hashJobs.size()==0)
				return 0;

			Set temp = hashJobs.keySet();
			Iterator iter = temp.iterator();
	        while( iter.hasNext())
	        {
	            Long jobId = (Long)iter.next();
	            if( getJob(jobId).hasTraceRole(role, authModule ))
					cnt++;
	        }

			return cnt;
		}
	}

	/**
     * return a list of current running jobs
     * @param role
     * @param authModule
     * @return RunningJobDescriptor list of running jobs
     */
	
	public RunningJobDescriptor[] getRunningJobs(String role, AuthModule authModule )
	{
		// Returns null, not an empty array, when no jobs are registered or none pass the
		// trace-role check. Jobs without a worker are skipped.
		Vector v = new Vector();

		synchronized(hashJobs)
		{
			if(hashJobs.size()==0)
				return null;

			Set temp = hashJobs.keySet();
			Iterator iter = temp.iterator();
	        while( iter.hasNext())
	        {
	            Long jobId = (Long)iter.next();
	            WorkflowDefinition wfd = getJob(jobId);
	            if( wfd.hasTraceRole(role, authModule ))
	            {
					WFMEngineWorker mew = getWorker(jobId.longValue());
					if(mew == null)
						continue;
					
                    // Case packet values are read from the live packet and converted with
                    // toString; missing values stay null.
                    Object obServiceId = wfd.currentCasePacket.getCPVariableValue("SERVICE_ID");
                    String serviceId = null;
                    if(obServiceId!=null)
                       serviceId = obServiceId.toString();

                    Object orderId = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_ORDER_ID");
                    String wfOrderId = null;
                    if (orderId != null)
                        wfOrderId = orderId.toString();
                    
                    Object type = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_TYPE");
                    String wfType = null;
                    if (type != null)
                        wfType = type.toString();

                    Object state = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_STATE");
                    String wfState = null;
                    if (state != null)
                        wfState = state.toString();
					
					v.addElement( new RunningJobDescriptor( mew.getJobId()
					                                        , wfd.name
					                                        , mew.getCurrentNode()
					                                        , mew.getStatus()
					                                        , wfd.description
					                                        , new Date(wfd.currentCasePacket.getStartTime())
					                                        , (String)wfd.currentCasePacket.getCPVariableValue("HOST_NAME")
					                                        , serviceId, wfOrderId, wfType, wfState) );
			}
	        }
		}

        RunningJobDescriptor[] retVal = null;

        if (v.isEmpty())
            retVal = null;
        else
        {
            retVal = new RunningJobDescriptor[v.size()];
            v.copyInto(retVal);
        }

        return retVal;
	}
	/**
	 * Same as getRunningJobs(role, auth), but keeps only jobs whose SERVICE_ID string equals
	 * serviceId exactly, including case. The query indexes instead lowercase their keys.
	 */
	public RunningJobDescriptor[] getRunningJobs(String role, AuthModule authModule, String serviceId)
	{
		Vector v = new Vector();

		synchronized(hashJobs)
		{
			if(hashJobs.size()==0)
				return null;

			Set temp = hashJobs.keySet();
			Iterator iter = temp.iterator();
			
	        while( iter.hasNext())
	        {
	            Long jobId = (Long)iter.next();
	            WorkflowDefinition wfd = getJob(jobId);
	            if( wfd.hasTraceRole(role, authModule ))
	            {
	                WFMEngineWorker mew = getWorker(jobId.longValue());
					if(mew == null)
						continue;
					
                    Object obServiceId = wfd.currentCasePacket.getCPVariableValue("SERVICE_ID");
                    if(obServiceId == null)
                        continue;

                    String jobServiceId = obServiceId.toString();
                    if (!jobServiceId.equals(serviceId))
                        continue;
                    
                    Object orderId = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_ORDER_ID");
                    String wfOrderId = null;
                    if (orderId != null)
                        wfOrderId = orderId.toString();
                    
                    Object type = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_TYPE");
                    String wfType = null;
                    if (type != null)
                        wfType = type.toString();

                    Object state = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_STATE");
                    String wfState = null;
                    if (state != null)
                        wfState = state.toString();
					
                    v.addElement( new RunningJobDescriptor( mew.getJobId()
                            , wfd.name
                            , mew.getCurrentNode()
                            , mew.getStatus()
                            , wfd.description
                            , new Date(wfd.currentCasePacket.getStartTime())
                            , (String)wfd.currentCasePacket.getCPVariableValue("HOST_NAME")
                            , jobServiceId, wfOrderId, wfType, wfState));
	            }
            }
		}

        RunningJobDescriptor[] retVal = null;

        if (v.isEmpty())
            retVal = null;
        else
        {
            retVal = new RunningJobDescriptor[v.size()];
            v.copyInto(retVal);
        }

        return retVal;
	}

	/**
     * return information for a running job
     * @param jobId
     * @param role
     * @param authModule
     * @return RunningJobDescriptor description of job
     * @throws WFNotAuthorizedException
     * @throws WFNoSuchJobException
     */

	public RunningJobDescriptor getRunningJob(long jobId, String role, AuthModule authModule) throws WFNotAuthorizedException, WFNoSuchJobException
	{
		// Needs both the registered job and its worker. It throws when either is missing or the
		// role lacks trace rights.
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);

		wfd.checkTraceRole( role, authModule );

        WFMEngineWorker worker = getWorker(jobId);
        if(worker == null)
        {
            throw new WFNoSuchJobException(
                 MessageFormat.format(MsgHandler.getString("347", "No such job: {0,number,############}")
                             , new Object[] {new Long( jobId )}) );
        }

        Object obServiceId = wfd.currentCasePacket.getCPVariableValue("SERVICE_ID");
        
        String serviceId = null;
        if(obServiceId!=null)
           serviceId = obServiceId.toString();
        
        Object orderId = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_ORDER_ID");
        String wfOrderId = null;
        if (orderId != null)
            wfOrderId = orderId.toString();
        
        Object type = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_TYPE");
        String wfType = null;
        if (type != null)
            wfType = type.toString();

        Object state = wfd.currentCasePacket.getCPVariableValue("WORKFLOW_STATE");
        String wfState = null;
        if (state != null)
            wfState = state.toString();
        
		return new RunningJobDescriptor(jobId
				                        , wfd.name
				                        , worker.getCurrentNode()
				                        , worker.getStatus()
				                        , wfd.description
				                        , new Date(wfd.currentCasePacket.getStartTime())
				                        , (String)wfd.currentCasePacket.getCPVariableValue("HOST_NAME")
				                        , serviceId, wfOrderId, wfType, wfState);
	}


	/**
     * get a job's casepacket
     * @param jobId
     * @param role
     * @param authModule
     * @return CasePacket casepacket
     * @throws WFNotAuthorizedException
     * @throws WFNoSuchJobException
     */

	public CasePacket getCasePacketForJob(long jobId, String role, AuthModule authModule) throws WFNotAuthorizedException, WFNoSuchJobException
	{
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);

		wfd.checkTraceRole( role, authModule );

	    // The job's live case packet object is returned directly.
	    return wfd.currentCasePacket;
	}

    public HashMap getCasePacketVarsForJob(long jobId, String [] vars) throws WFNoSuchJobException
    {
         // No role check here; the requested variables come from getSelectedCasePacketVars of the
         // job's definition.
         HashMap selectedVars = getJobAndCheckExists(jobId).getSelectedCasePacketVars(vars);

         return selectedVars;
    }

    /**
     * suspend all worker threads
     *
     */

	public void haltWorkflows()
	{
        // Suspends worker threads through the thread manager; running jobs stay registered.
        this.threadManager.haltWorkers();
	}
	
    /**
     * release all suspended worker threads
     *
     */

	public void resumeWorkflows()
	{
        this.threadManager.releaseWorkers();
	}


	/**
     *Returns number of current running jobs.
     *
     * @return number of current jobs.
     */

	public static int getProcesses()
    {
        // Counts the registered jobs of the most recently constructed engine through the static
        // alias, under the same monitor that guards hashJobs.
        synchronized( hashMeasures )
        {
            return hashMeasures.size();
        }
    }



	/**
     * increases number of jobs ever started
     */

	public static synchronized void increaseTotalProcesses()
    {
        totalProcesses++;
    }
	
	/**
     * get the number of jobs ever started
     * @return total number of jobs started
     */

	public static synchronized long getTotalProcesses()
    {
        return totalProcesses;
    }

    /**
     * dump the contents of the hash of WFMEngineWorkers
     * to the outputstream
     */

    public static void dump(PrintWriter out)
    {
        // Prints the worker map's own toString while holding its monitor, between the localised
        // title and separator lines.
        synchronized(hashWorkersS)
        {
            out.println(MsgHandler.getString("980", "Workers in WFMEngine") );
            out.println("===========================================");
            out.println(hashWorkersS);
            out.println("===========================================");
        }
    }

    public static StatisticsManager getStatisticsManager()
    {
       return statisticsManagerS;
    }

	/**
     * get a workflow definition
     * @param wfName name of workflow
     * @return WorkflowDefinition retrieved
     */
    
    public WorkflowDefinition getWorkflowDefinition(String wfName)
    {
        if(hashWorkflows == null)
            return null;

        synchronized(hashWorkflows)
        {
            // The shared template is returned, not a copy. Callers that need per-job state must
            // clone it, as startProcess does.
            return hashWorkflows.get(wfName);
        }
    }

    /**
     * check if a role is a valid role
     * @param role
     * @param authModule
     * @throws WFInvalidRoleException
     */
    private void checkRoleIsValid(String role, AuthModule authModule) throws WFInvalidRoleException
    {
        // With no auth module any role is accepted; with one, an unknown role raises
        // WFInvalidRoleException.
        if(authModule != null)
        {
            if(!authModule.checkRoleExists(role))
            {
                String errMsg = MessageFormat.format(MsgHandler.getString("981","The role {0} is invalid. The role will remain unchanged.")
                        ,new Object[] {role});
                throw new WFInvalidRoleException(errMsg);
            }
        }
    }
    
    /**
     * persist case packet to DB
     * @param con
     * @param wfd
     * @param attributeName
     * @param attributeValue
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFTransactionException
     */
    private void persistJobWithChangedRole(Connection con, WorkflowDefinition wfd, String attributeName, String attributeValue) throws WFConnectivityException, WFDBException, WFTransactionException    
    {
        // Without a transaction module the change is not persisted, but the caller still updates
        // the in-memory role.
        TransactionModule transmod = (TransactionModule)modMgr.getModule("transaction_manager");
        if(transmod == null) // do nothing
        	return;
    	
        // Locked on the job's live case packet so concurrent changes to this job's packet are
        // serialised with the persistence step.
        synchronized(wfd.currentCasePacket)
        {
			String msg = "";
			
			com.hp.ov.activator.mwfm.engine.object.CasePacket cp = null;
					
				// The persisted copy of the case packet is fetched and only the single changed
				// variable is written onto it. Other in-memory changes that have not been
				// persisted yet are not written out with it.
				try
				{
					// fetch the persisted case packet of this job
					cp = transmod.getCasePacket(wfd.currentCasePacket.getJobId());
					// Marked dirty so that store treats the copy as changed.
					cp.setDirtyPersistence(true);
				}
				catch(WFException e)
				{
					// Each failure class keeps its type but gets a message naming the job, so
					// callers can still tell connectivity from database errors.
					if(e instanceof WFConnectivityException)
					{
						msg = MessageFormat.format(
								MsgHandler.getString("982"
										,"DB Connection Lost while getting case packet for specified job #{0} from persistent storage: {1}") 
								,new Object[]{wfd.currentCasePacket.getLongJobId().toString(), e.toString()});
						
						logger.enqueue(0, 0, "WFMEngine", -1, wfd.currentCasePacket.getLongJobId().toString(), msg);
		
						throw new WFConnectivityException(msg);
					}
					else if(e instanceof WFDBException)
					{
						msg = MessageFormat.format(
								MsgHandler.getString("983","Got SQLException while getting case" +
										" packet for specified job #{0} from persistent storage: {1}") 
								,new Object[]{wfd.currentCasePacket.getLongJobId().toString(), e.toString()});
						
						logger.enqueue(0, 0, "WFMEngine", -1, wfd.currentCasePacket.getLongJobId().toString(), msg);
		
						throw new WFDBException(msg);
					}
					else
					{
						msg = MessageFormat.format(
								MsgHandler.getString("984","Got Transaction Exception while getting" +
										" case packet for specified job #{0} from persistent storage: {1}") 
								,new Object[]{wfd.currentCasePacket.getLongJobId().toString(), e.toString()});
						
						logger.enqueue(0, 0, "WFMEngine", -1, wfd.currentCasePacket.getLongJobId().toString(), msg);
		
						throw new WFTransactionException(msg);
					}
				}
				
			try
			{
				if(cp != null){
					cp.setCPVariableValue(attributeName, attributeValue);
					// For definitions with persistence disabled the store is skipped. Otherwise
					// the write uses the caller's connection and is committed by the caller.
					if(!wfd.bPersistenceDisabled)
						transmod.store(cp, con);
					
					logger.enqueue(3, 0, "WFMEngine", -1
							, wfd.currentCasePacket.getLongJobId().toString(), "synchronized with persistent storage.");
				}
			}
			catch(WFException e)
			{
				if(e instanceof WFConnectivityException)
				{
					msg = MessageFormat.format(
							MsgHandler.getString("985"
									,"DB Connection Lost while synchronizing" +
											" with persistent storage: {0}") 
							,new Object[]{e.toString()});
					
					logger.enqueue(0, 0, "WFMEngine", -1
							, wfd.currentCasePacket.getLongJobId().toString(), msg);
	
					throw new WFConnectivityException(msg);
				}
				else if(e instanceof WFDBException)
				{
					msg = MessageFormat.format(
							MsgHandler.getString("986","Got SQLException while synchronizing" +
							" with persistent storage: {0}") 
							,new Object[]{e.toString()});
					logger.enqueue(0, 0, "WFMEngine", -1
							, wfd.currentCasePacket.getLongJobId().toString(), msg);
	
					throw new WFDBException(msg);
				}
				else
				{
					msg = MessageFormat.format(
							MsgHandler.getString("987","Got Transaction Exception while "+
									"synchronizing with persistent storage: {0}") 
							,new Object[]{e.toString()});
					logger.enqueue(0, 0, "WFMEngine", -1
							, wfd.currentCasePacket.getLongJobId().toString(), msg);
	
					throw new WFTransactionException(msg);
				}
			}	
        }
        
    }
    
    /**
     * set the default role of a job
     * @param jobId
     * @param defaultRole
     * @param userName
     * @param authModule
     * @throws WFNoSuchJobException
     * @throws WFInvalidRoleException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFInvalidAttributeTypeException
     * @throws WFTransactionException
     */
    public void setJobDefaultRole(long jobId, String defaultRole, String userName, AuthModule authModule) throws WFNoSuchJobException
    	, WFInvalidRoleException
    	, WFConnectivityException
    	, WFDBException 
    	, WFInvalidAttributeTypeException
    	, WFTransactionException
    {
        Connection con = null;
        // The audit text is built from the role before the change; the new role is checked before
        // anything is written.
        WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        String oldRole = wfd.getDefaultRole();
        String msgAudit = MessageFormat.format(
                MsgHandler.getString("2487", "Default Role changed from {0} to {1} for user {2}")
                , new Object[] { oldRole, defaultRole, userName});
        
        checkRoleIsValid(defaultRole, authModule); // Check if the role is a valid role
        
        
        try{
            // The role variable and the audit record use this one connection and are committed
            // together at the end.
            con = DBUtils.getSystemDBConnection(false);
            persistJobWithChangedRole(con, wfd, "DEFAULT_ROLE", defaultRole);
            // The in-memory role changes only after persisting succeeded, so a database failure
            // leaves the job's role as it was.
            wfd.setDefaultRole(defaultRole);
            writeAuditForRoleChange(jobId, userName, msgAudit, con);
            con.commit();
        }
        catch(WFInvalidAttributeTypeException e)
        {
            // Only logged and rethrown; the connection is still released by the finally block.
            logger.enqueue(0, 0, "WFMEngine", -1, null, e.getMessage());
            throw e;
        }
        catch(WFConnectivityException e){
            ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
            throw e;
        }
        catch(WFAuditException e)
        {
            // do nothing
        }
        catch(WFModuleNotDefinedException e)
        {
            //do nothing
        }
        catch(SQLException e){
            // SQL failures, for example from commit, are split into connectivity, which also
            // suspends the node, and other database errors.
            if(DBUtils.isDBConnectionFailure(e))
            {
                ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
                throw new WFConnectivityException(e.getMessage());
            }
            else
                throw new WFDBException(e.getMessage());
        }finally{
            if(con!=null) 
                DBUtils.releaseSystemDBConnection(con);
        }
        
    }
    
    /**
     * write an audit event for a role change
     * @param jobId
     * @param userName
     * @param msgAudit
     * @param con
     * @throws WFModuleNotDefinedException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFAuditException
     */
    private void writeAuditForRoleChange(long jobId, String userName, String msgAudit, Connection con) 
    	throws WFModuleNotDefinedException, WFConnectivityException
           , WFDBException, WFAuditException
    {
        // Builds a USER_ROLE_CHANGE record from the worker's attributes and writes it on the
        // caller's connection, so it commits with the role change. Missing service, order, type or
        // state attributes leave the fields null.
        String serviceId = null;
        String orderId = null;
        String type = null;
        String state = null;
        WFMEngineWorker worker = null;

        // The worker is looked up under the hashWorkers monitor; the attribute reads below run on
        // the worker outside that lock.
        synchronized(hashWorkers)
        {
            worker = (WFMEngineWorker)hashWorkers.get(new Long(jobId));
        }

        Object obServiceId = null;
        
        try
        {
            obServiceId = worker.getAttribute("SERVICE_ID");
            if (obServiceId != null)
                serviceId = obServiceId.toString();
            
        }
        catch (WFNoSuchAttributeException e)
        {
            // do nothing, no service id exists
        }
        
        try
        {
            Object obOrderId = worker.getAttribute("WORKFLOW_ORDER_ID");
            if (obOrderId != null)
                orderId = obOrderId.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
            // do nothing, no order id exists
        }
        
        try
        {
            Object obType = worker.getAttribute("WORKFLOW_TYPE");
            if (obType != null)
                type = obType.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
            // do nothing, no type exists
        }
        
        try
        {
            Object obState = worker.getAttribute("WORKFLOW_STATE");
            if (obState != null)
                state = obState.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
            // do nothing, no state exists
        }
        
        try{
            // If reading STEP_NAME or writing the record raises one of the four exceptions caught
            // below, no record is written and the role change goes on.
            String stepName = (String)worker.getAttribute("STEP_NAME");
            writeAuditRecord(new AuditRecord("USER_ROLE_CHANGE"
                    , Long.valueOf(jobId)
                    , userName
                    , worker.getWorkflowName()
                    , Long.valueOf(System.currentTimeMillis())
                    , stepName
                    , msgAudit
                    , serviceId
                    , orderId
                    , type
                    , state
                    , null), con);
        }catch(WFNullAttributeException e){
            // no step name available, no audit record written
        }catch(WFIllegalOperationException e){
            // do nothing
        }catch(WFArrayIndexOutOfBoundsException e){
            // do nothing
        }catch(WFNoSuchAttributeException e)
        {
            // do nothing
        }
    }
    
    /**
     * get the default role of a job
     * @param jobId
     * @param userName
     * @param authModule
     * @return
     * @throws WFNoSuchJobException
     */
    public String getJobDefaultRole(long jobId, String userName, AuthModule authModule) throws WFNoSuchJobException
    {
        // Returns the role held by the running job's definition.
        WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        return wfd.getDefaultRole();
    }
    
    /**
     * set trace role of a job
     * @param jobId
     * @param traceRole
     * @param userName
     * @param authModule
     * @throws WFNoSuchJobException
     * @throws WFInvalidRoleException
     * @throws WFInvalidAttributeTypeException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFTransactionException
     */
    public void setJobTraceRole(long jobId, String traceRole, String userName, AuthModule authModule) throws WFNoSuchJobException
    	, WFInvalidRoleException
    	, WFInvalidAttributeTypeException
    	, WFConnectivityException
    	, WFDBException
    	, WFTransactionException
    {
        Connection con = null;
        WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        // Unlike setJobDefaultRole, the role is validated before the audit text is built; the
        // steps after that are the same.
        checkRoleIsValid(traceRole, authModule); // Check if the role is a valid role
        String oldTraceRole = wfd.getTraceRole();
        String msgAudit = MessageFormat.format(
                MsgHandler.getString("2488", "Trace Role changed from {0} to {1} for user {2}")
                , new Object[] { oldTraceRole, traceRole, userName});
        
        try{
            con = DBUtils.getSystemDBConnection(false);
            persistJobWithChangedRole(con, wfd, "TRACE_ROLE", traceRole);
            wfd.setTraceRole(traceRole);
            writeAuditForRoleChange(jobId, userName, msgAudit, con);
            con.commit();
        }
        catch(WFInvalidAttributeTypeException e)
        {
            logger.enqueue(0, 0, "WFMEngine", -1, null, e.getMessage());
            throw e;
        }
        catch(WFConnectivityException e){
            ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
            throw e;
        }
        catch(WFAuditException e)
        {
            // do nothing
        }
        catch(WFModuleNotDefinedException e)
        {
            // do nothing
        }
        catch(SQLException e){
            if(DBUtils.isDBConnectionFailure(e))
            {
                ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
                throw new WFConnectivityException(e.getMessage());
            }
            else
                throw new WFDBException(e.getMessage());
        }finally{
            if(con!=null) 
                DBUtils.releaseSystemDBConnection(con);
        }
        
    }
    
    /**
     * returns the trace role of a job
     * @param jobId
     * @param userName
     * @param authModule
     * @return String trace role of job
     * @throws WFNoSuchJobException
     */
    public String getJobTraceRole(long jobId, String userName, AuthModule authModule) throws WFNoSuchJobException
    {
        WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        return wfd.getTraceRole();
    }
    
    /**
     * set kill role of a job
     * @param jobId
     * @param killRole
     * @param userName
     * @param authModule
     * @throws WFNoSuchJobException
     * @throws WFInvalidRoleException
     * @throws WFInvalidAttributeTypeException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFTransactionException
     */
    
    public void setJobKillRole(long jobId, String killRole, String userName, AuthModule authModule) throws WFNoSuchJobException
    	, WFInvalidRoleException
    	, WFInvalidAttributeTypeException
    	, WFConnectivityException
    	, WFDBException
    	, WFTransactionException
    {
		// Same sequence as the other role setters: validate, persist on the shared connection,
		// update memory, audit, commit.
		Connection con = null;
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);
		checkRoleIsValid(killRole, authModule); // Check if the role is a valid role
		String oldKillRole = wfd.getKillRole();
		String msgAudit = MessageFormat.format(
				MsgHandler.getString("2489", "Kill Role changed from {0} to {1} for user {2}")
				, new Object[] { oldKillRole, killRole, userName});
		
		try{
			con = DBUtils.getSystemDBConnection(false);
			persistJobWithChangedRole(con, wfd, "KILL_ROLE", killRole);
			wfd.setKillRole(killRole);
			writeAuditForRoleChange(jobId, userName, msgAudit, con);
			con.commit();
		}
		catch(WFInvalidAttributeTypeException e)
		{
			logger.enqueue(0, 0, "WFMEngine", -1, null, e.getMessage());
			throw e;
		}
		catch(WFConnectivityException e){
			((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
			throw e;
		}
		catch(WFAuditException e)
		{
			// do nothing
		}
		catch(WFModuleNotDefinedException e)
		{
			// do nothing
		}
		catch(SQLException e){
			if(DBUtils.isDBConnectionFailure(e))
			{
				((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
				throw new WFConnectivityException(e.getMessage());
			}
			else
				throw new WFDBException(e.getMessage());
		}finally{
			if(con!=null) 
				DBUtils.releaseSystemDBConnection(con);
		}
        
	}
    
    /**
     * returns the kill role of a job
     * @param jobId
     * @param userName
     * @param authModule
     * @return kill role of a job
     * @throws WFNoSuchJobException
     */
    public String getJobKillRole(long jobId, String userName, AuthModule authModule) throws WFNoSuchJobException
    {
        WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        return wfd.getKillRole();
    }
    
    /**
     * set request role of a job
     * @param jobId
     * @param requestRole
     * @throws WFNoSuchJobException
     * @throws WFConnectivityException
     * @throws WFDBException
     * @throws WFTransactionException
     */
    
    public void setJobRequestRole(long jobId, String requestRole) throws WFNoSuchJobException
    	, WFConnectivityException
    	, WFDBException 
    	, WFTransactionException
    {
        // There is no role validation and no in-memory field to update. Only a job-specific case
        // packet variable is persisted, and the audit record carries no user.
        Connection con = null;
        WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        // Every job gets its own variable name; for job 42 the key is
        // ###_42_RequestRolePersistence_###.
        String requestRolePersistenceKey = makeRequestRolePersistenceKey(jobId);
        String msgAudit = MessageFormat.format(
                MsgHandler.getString("2490", "Job Request Role changed to {0} for job {1}")
                , new Object[] { requestRole, Long.valueOf(jobId)});
    	
        try{
            con = DBUtils.getSystemDBConnection(false);
            persistJobWithChangedRole(con, wfd, requestRolePersistenceKey, requestRole);
            writeAuditForRoleChange(jobId, null, msgAudit, con);
            con.commit();
        }catch(WFConnectivityException e){
            ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
            throw e;
        }
        catch(WFAuditException e)
        {
            // do nothing
        }
        catch(WFModuleNotDefinedException e)
        {
            // do nothing
        }
        catch(SQLException e){
            if(DBUtils.isDBConnectionFailure(e))
            {
                ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
                throw new WFConnectivityException(e.getMessage());
            }
            else
                throw new WFDBException(e.getMessage());
        }finally{
            if(con!=null) 
                DBUtils.releaseSystemDBConnection(con);
        }
        
    }
    
    public String makeRequestRolePersistenceKey(long jobId)
    {
        // Pure string building; equal ids always give equal keys.
        return "###_"+String.valueOf(jobId)+"_RequestRolePersistence_###";
    }
    
    /**
     * return the cluster node on which the job is run
     * @param jobId
     * @return name of cluster node
     * @throws WFNoSuchJobException
     */
    public String jobRunsWhere(long jobId) throws WFNoSuchJobException
    {
    	synchronized(hashJobs)
    	{
	    	Long longId = new Long(jobId);
	    	// Only jobs registered on this engine are known, so a known job is always reported as
	    	// running on the local host.
	    	if(hashJobs.get(longId) == null)
	    		throw new WFNoSuchJobException( MessageFormat.format(MsgHandler.getString("347", "No such job: {0,number,############}")
	                    , new Object[] {new Long( jobId )}));
	    	else
	    		return WorkflowManagerUtils.getHostName();
    	}
    }

    /**
     * return the definition of a job given its id
     * @param jobId
     * @return workflowdefinition of a given job
     * @throws WFNoSuchJobException
     */
    
	private WorkflowDefinition getJobAndCheckExists(long jobId) throws WFNoSuchJobException
	{
		// Lookup plus the standard no-such-job error; the id appears formatted as a plain number.
		WorkflowDefinition wfd = getJob(jobId);
		
		if ( wfd == null)
			throw new WFNoSuchJobException( MessageFormat.format(MsgHandler.getString("347", "No such job: {0,number,############}")
									, new Object[] {new Long( jobId )}));
		
		return wfd;
	}

	
	/**
	 * Returns a workflowdefinition of a specific version
	 * @param name name of the workflowdifinition wanting to load
	 * @param version version of the workflow wanting to load
	 * @return
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 */
	
	public WorkflowDefinition getWorkflowDefinition(String name, Long version) throws WFConnectivityException, WFDBException
	{
	    
	   // Three-stage lookup. It returns the current definition if its version matches, then a
	   // cached older version, then the definition parsed from the database row for (name,
	   // version). For example, with version 7 current and 5 requested: not current, found in the
	   // cache if some job used version 5, otherwise loaded, parsed and cached.
	   if(name == null || version == null)
	       return null;

	   /*
	    * Try finding a version of the requested workflow in the currently loaded definitions
	    */
	    
	   WorkflowDefinition wfl = this.getWorkflowDefinition(name);
	   if(wfl != null && wfl.version == version.longValue()) // If version is correct, return it
		   return wfl;
	   else // No 
	   {
		   // The version cache is guarded by the hashJobs monitor, the same lock cleanUpJob uses
		   // when it drops entries.
		   synchronized(this.hashJobs) // Try to find a certain version from map
		   {
			   HashMap wflMap = (HashMap)this.hashVersionWorkflows.get(name);
			   if(wflMap != null)
			   {
				   wfl = (WorkflowDefinition)wflMap.get(version);
				   if(wfl != null) // Found
					   return wfl;
			   }
		   }
	   }
	    
	    /*
	     * Not found in the loaded workflows, load from DB
	     */
	    
 	   WorkflowDefinition wfd = null;
	   WorkflowDefinition newWfl = null;
	   WorkflowsBean wfBean = null;
       Connection con = null;
               
        try
        {
            // The database read and the parsing below run without any engine lock held, so
            // concurrent callers may both load the same version.
            con = DBUtils.getSystemDBConnection(true);
            wfBean = WorkflowsBean.findByPk(con, name, version);
            // No stored row for that name and version gives null.
            if(wfBean ==null)
                return null;
           
            try
            {
                wfd = this.wfdFactory.getConfiguration(new ByteArrayInputStream(wfBean.getWfData()));
                wfd.version = wfBean.getVersion();
                // The loaded version is written into the template's case packet as
                // WORKFLOW_VERSION, so jobs cloned from it carry the version they run.
                wfd.currentCasePacket.setCPVariableValue("WORKFLOW_VERSION", wfBean.getVersion());
                wfd.setWorkflowData(wfBean.getWfData());
            }
            catch(Exception e)
            {
                // A stored definition that no longer parses is logged and reported as null, so
                // startProcess falls back to the current version.
                logger.enqueueAll(0, 0, "WFMEngine", -1, null
                        , MessageFormat.format(MsgHandler.getString("988", "Error loading workflow definition {0} with version {1}: {2}")
                        , new Object[]{name, version, e} ));
                return null;
            }
            
            // Checks again under the lock because another thread may have cached the same version
            // while this one was parsing. The first definition stored wins and is returned to both
            // callers, keeping one shared template per version.
            synchronized(this.hashJobs)
            {
				// recheck whether the same version was loaded meanwhile
				HashMap wflMap = (HashMap)this.hashVersionWorkflows.get(name);
				if(wflMap != null)
				{
					wfl = (WorkflowDefinition)wflMap.get(version);
					if(wfl != null) // Found
						newWfl = wfl;
				}
				if (newWfl == null) //if not present the previously fetched definition will be put into hashMap
				{
					if(wflMap == null)
					{
						wflMap = new HashMap();
						this.hashVersionWorkflows.put(name, wflMap);
					}
					wflMap.put(version, wfd);
					newWfl = wfd; 
				}
            } 
        }
        catch (SQLException ex){
            String msg = "";
            // A lost connection suspends the node and becomes WFConnectivityException; any other
            // SQL error becomes WFDBException.
            if (DBUtils.isDBConnectionFailure(ex))
            {
                ((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
                msg = MessageFormat.format(
                        MsgHandler.getString("989","Lost DB Connection while fetching the persisted workflow {0} with version {1}: {2}") 
                        ,new Object[]{name, version, ex.getMessage()});
                logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
                throw new WFConnectivityException(msg);
            }
            else
            {
                msg = MessageFormat.format(
                        MsgHandler.getString("990","SQL Exception while fetching the persisted workflow {0} with version {1}: {2}") 
                        ,new Object[]{name, version, ex.getMessage()});
                logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
            }
            throw new WFDBException(msg);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(con);
        }
        
        return newWfl;
	}
    
    public void notifyThread(com.hp.ov.activator.mwfm.engine.object.CasePacket cp)
    {
    	// Called with a finished job's case packet.
    	Long key = cp.getLongJobId();
    	// Removes the waiter, so a second call for the same job finds no thread.
    	Thread thread = getWaitingThread(key);
    	
    	// With a waiter, a clone of the variables is stored and the thread is woken under its own
    	// monitor, the lock startProcessAndWait holds until it waits. Without one, any stale entry
    	// for the job is removed.
    	if(thread!=null){
			synchronized (thread){
				try
				{
					hashCasePackets.put(key,cp.cloneVariables());
					thread.notify();
				} catch(Exception e){
				}
			}
    	}
    	else
    		hashCasePackets.remove(key);
    }
    
	public String getAdminRole(){
		// Read from the current configuration, so a reload takes effect on the next call.
		return wfmConfig.getAdminRole();
	} 
	
	
	public Vector<WorkflowDescriptor> testLoadWorkflows() throws WFConnectivityException, WFDBException{
		// A dry run: each current workflow row is parsed and its classes checked. One descriptor
		// per row reports success, warnings or the failure, and neither the loaded workflows nor
		// the database are changed. Returns null when the bean list itself is null.
		Vector workflowDescriptor = null;
		
		Connection connection = null;
	
		
		try {
		    connection = DBUtils.getSystemDBConnection(false);
			Vector workflowsBeans = WorkflowsBean.findAllCurrentWorkflows(connection);

			// When findAllCurrentWorkflows returns null the result is null, not an empty Vector.
			if (workflowsBeans == null)
			    return workflowDescriptor;
			
			workflowDescriptor = new Vector();
			
			for (Enumeration enumeration = workflowsBeans.elements(); enumeration
					.hasMoreElements();) 
			{
				WorkflowsBean bean = (WorkflowsBean) enumeration.nextElement();
			    
			    WorkflowDefinition wfd = null;
				
			    if (bean == null)
			        continue;

		        try
		        {
		            wfd = wfdFactory.getConfiguration(new ByteArrayInputStream(bean.getWfData()));
                    // Uses the same class check as the real loads, so a missing class shows up
                    // here before any job needs it.
                    _loadWorkflowClasses(wfd);
                }
                catch(ConfigException e)
                {
					// Parse errors get a generic description pointing to the log; the details go
					// to the startup log only.
					_logStartupError(MessageFormat.format(MsgHandler.getString("991","Error in workflow definition for workflow: {0} : {1}")
							                              , new Object[]{bean.getName(), e}));
					// report the error with the workflow name and a description of the error
					String description = MessageFormat.format(MsgHandler.getString("992","Error in workflow : {0}. Please see MWFM log for more information.")
							                                  ,new Object[]{bean.getName()});
                    workflowDescriptor.add(new WorkflowDescriptor(bean.getName(), description));
                    continue;
                }
				catch(IOException e)
				{
					_logStartupError(MessageFormat.format(MsgHandler.getString("993","Error reading workflow definition for workflow: {0}: {1}")
							                               , new Object[]{bean.getName(), e}));
					// report the error with the workflow name and a description of the error
					String description = MessageFormat.format(MsgHandler.getString("994","Error in workflow: {0}. Please see MWFM log for more information.")
							                                  , new Object[]{bean.getName()});
                    workflowDescriptor.add(new WorkflowDescriptor(bean.getName(), description));
                    continue;
				}
				catch(ClassNotFoundException e)
				{
					// Missing classes keep the row's own description and add the error as a third
					// field, unlike the two-field parse and IO error descriptors.
					_logStartupError(MessageFormat.format(MsgHandler.getString("995","Unable to load class for workflow {0} : {1}")
							, new Object[]{bean.getName(), e.getMessage()}));
					String description = MessageFormat.format(MsgHandler.getString("996","Unable to load class : {0}")
							                                  , new Object[]{e.getMessage()});
                    workflowDescriptor.add(new WorkflowDescriptor(bean.getName(), bean.getDescription(), description));
					continue;
				}
				
				// Parser warnings are logged one by one but summarised as a single description.
				if(wfd.warnings != null)
				{
			        for(int i=0; i<wfd.warnings.length; i++)
					    _logStartupWarning(MessageFormat.format(MsgHandler.getString("997","Workflow ''{0}'': WARNING... {1}")
					    		, new Object[]{wfd.name, wfd.warnings[i]}));
			        String description = MessageFormat.format(MsgHandler.getString("998","Workflow ''{0}'' has warning(s), please the log file.")
			        		, new Object[]{wfd.name});
	                workflowDescriptor.add(new WorkflowDescriptor(bean.getName(), bean.getDescription(), description));
				}
				else
				{
					workflowDescriptor.add(new WorkflowDescriptor(bean.getName(), bean.getDescription(), null));
				}

			}

		}catch (SQLException ex) {
			/* if the connection is lost - we are asking for redirection mechanism to be triggered
			 * all other exception are reported and rethrown - admin will receive an error status
			 */
		    if (DBUtils.isDBConnectionFailure(ex))
			{
		        ((KeepAliveModule)modMgr.getModule("keep_alive")).setStateNotificationFailure(true);
				// A lost connection marks the keep-alive state notification as failed instead of
				// suspending, then rethrows as WFConnectivityException.
				String msg = MessageFormat.format(MsgHandler.getString("999","DB Connection Lost while loading workflows: {0}")
										, new Object[]{ex.getMessage()});
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			    throw new WFConnectivityException(msg);
			}
			else
			{
				String msg = MessageFormat.format(MsgHandler.getString("1000","Error loading workflows: {0}")
						, new Object[]{ex.getMessage()});
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			    throw new WFDBException(msg);
			}
		}
		catch(RuntimeException e){
			// Unexpected runtime failures and errors are logged, printed and rethrown unchanged.
			String msg = MessageFormat.format(MsgHandler.getString("3664","Received runtime exception when testing loading of workflows. Exception {0}")
					, new Object[]{e.getMessage()});
			logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			
			e.printStackTrace();
			throw e;
		}
		catch(Error e){
			String msg = MessageFormat.format(MsgHandler.getString("3665","Received error exception when testing loading of workflows. Exception {0}")
					, new Object[]{e.getMessage()});
			logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			
			e.printStackTrace();
			throw e;
		}
		finally{
			 DBUtils.releaseSystemDBConnection(connection);
		}
		return workflowDescriptor;		

	}
	
    /**
     * Monitor for the hand-off between asyncDbLoadWorkflows and its loader thread; dbLoadWorkflows
     * notifies on it as well.
     */
    Object lock = new Object();
    WFConnectivityException [] thrownExp = {null}; //these arrays are used mutable since we can change them
                                                // from runnable - the values are set there
    WFInvalidAttributeTypeException [] invalidExp = {null};
    WFDBException [] dbExp = {null};
    
	/**
	 * Load all workflows from the database in a separate thread, waiting
	 * until the workflows are loaded
	 * @throws WFDBException
	 */
	public void asyncDbLoadWorkflows() throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException{
		// Stamped before the load starts; distributedLoadWorkflows compares it with the node's
		// online time.
		this.workflowLoadTime = System.currentTimeMillis();
		// Cleared so that failures from a previous load are not reported again.
		thrownExp[0] = null;
		invalidExp[0] = null;
		dbExp[0] = null;
		Runnable dbThread = new Runnable(){
			public void run(){
				try
				{
					// Runs the actual load on a new thread and records its checked exception in
					// the matching slot for the caller.
					dbLoadWorkflows(lock);
				}
				catch(WFConnectivityException e)
				{
					thrownExp[0] = e;			
				}
				catch(WFInvalidAttributeTypeException e)
				{
					invalidExp[0] = e;
				}
				catch(WFDBException e)
				{
					dbExp[0] = e;
				}
				
				finally
				{
					// Notifies again in every case, so the caller also wakes when the load failed
					// before its own notify, for example because of a connection error.
					synchronized(lock)
					{
						lock.notify();
					}
				}
			}
		};
		Thread Athread = new Thread(dbThread);
		_logStartup(MsgHandler.getString("3666","Starting workflows load thread."));
		// The caller takes the lock before starting the thread, so neither notify can happen
		// before the wait below. The caller wakes on the first notify, which dbLoadWorkflows sends
		// once the in-memory maps are filled. The loader then continues to take the workflow lock
		// and commit, and exceptions raised after that point never reach this caller.
		synchronized(lock) // the lock is used for wait/notify
		{
			Athread.start(); //this thread is responsible for notify the fact that the lock is free
			try{lock.wait();}catch(InterruptedException e){}
			_logStartup(MsgHandler.getString("3667","Workflows load thread notify caller thread."));
			// Only a connectivity failure suspends the node; the other two are just rethrown in
			// the caller's thread.
			if (thrownExp[0] != null){
				((KeepAliveModule)modMgr.getModule("keep_alive")).performSuspend();
			    throw thrownExp[0];
			}
			if (invalidExp[0] != null)
			    throw invalidExp[0];
			if (dbExp[0] != null)
			    throw dbExp[0];
		}
	}
	
	private void dbLoadWorkflows(Object lockObject) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException{
		// The maps stay locked for the whole load. Lookups during a reload wait, and because the
		// maps are cleared first, a load that fails leaves no workflows loaded.
		synchronized(this.hashWorkflows)
		{
		    this.hashWorkflows.clear();
		    this.workflowsWithErrors.clear();

			WorkflowDefinition wfd = null;
			WorkflowsBean bean = null;
			
			// The rows are collected into temporary maps and copied over only at the end, so
			// readers never see a half-built set.
			HashMap hashTmpWorkflows = new HashMap();
			HashMap hashTmpWfErrors = new HashMap();
			
			_logStartup(MsgHandler.getString("1001","Loading workflows from the database."));
			
		    Connection connection = null;
			try {
			    connection = DBUtils.getSystemDBConnection(false);
				Vector workflowsBeans = WorkflowsBean.findAllCurrentWorkflows(connection);

				if (workflowsBeans == null)
				    return;

				for (Enumeration enumeration = workflowsBeans.elements(); enumeration
						.hasMoreElements();) {
				    bean = (WorkflowsBean) enumeration.nextElement();
				    
				    wfd = null;
				    if (bean == null)
				        continue;

			        // Only rows whose stored status is OK or WARNING are parsed. Statuses are
			        // taken as stored, not recomputed as _loadWorkflows does.
			        if(WorkflowsBean.OK.equals(bean.getStatus()) 
			        		|| WorkflowsBean.WARNING.equals(bean.getStatus()))
			        {
					    try
					    {
				            wfd = wfdFactory.getConfiguration(new ByteArrayInputStream(bean.getWfData()));
				            wfd.setWorkflowData(bean.getWfData());
	                        _loadWorkflowClasses(wfd);
	                    }
	                    catch(ConfigException e)
	                    {
							_logStartupError(MessageFormat.format(MsgHandler.getString("1002","Error in workflow definition for workflow: {0} : {1}.")
							                              , new Object[]{bean.getName(), e}));
							// A definition that no longer parses is listed only as an error, with
							// a generic message.
							hashTmpWfErrors.put(bean.getName(), MessageFormat.format(MsgHandler.getString("992" ,"Error in workflow : {0}. Please see MWFM log for more information.")
									                                  , new Object[]{bean.getName()}));
							continue;
	                    }
					    catch(IOException e)
					    {
							_logStartupError(MessageFormat.format(MsgHandler.getString("1003","Error reading workflow definition for workflow: {0}: {1}.")
							                              , new Object[]{bean.getName(), e}));
							hashTmpWfErrors.put(bean.getName(), MessageFormat.format(MsgHandler.getString("994" , "Error in workflow: {0}. Please see MWFM log for more information.")
				                                  				, new Object[]{bean.getName()}));
							continue;
					    }
					    catch(ClassNotFoundException e)
                        {
					    	// A missing class does not skip the workflow. If the row has no error
					    	// text yet, one is set on the bean in memory, and loading continues
					    	// below.
					    	if(bean.getErrorMsg() == null)
					    	{
					    		//if errorMsg is not set yet, we mark it
					    		bean.setErrorMsg(MessageFormat.format(MsgHandler.getString("1004" ,"Unable to load class {0}: ")
					    				, new Object[]{e.getMessage()}));
						        logger.enqueue(4, 0, "WFMEngine", 1, null, MessageFormat.format(
				    					MsgHandler.getString("1005", "unable to load class {0} for workflow {1}")
				    					,new Object[]{e.getMessage(), bean.getName()}));
					    	}
                        }
					    
						// For WARNING rows the stored message becomes a definition error, which
						// makes hasErrors true, so startProcess and scheduleProcess refuse the
						// workflow.
						if(WorkflowsBean.WARNING.equals(bean.getStatus()))
						   if(bean.getErrorMsg() != null)
							   wfd.addError(bean.getErrorMsg());
						   else // No error message??
							   wfd.addError(MsgHandler.getString("1006", "Unknown warning, see the log!"));
						
						// The version comes from the row and is copied into the template's case
						// packet as WORKFLOW_VERSION.
						wfd.version = bean.getVersion();
						wfd.currentCasePacket.setCPVariableValue("WORKFLOW_VERSION", bean.getVersion());
					    
	                    hashTmpWorkflows.put(wfd.name, wfd);
	                    _logStartup(MessageFormat.format(MsgHandler.getString("1007","workflow ''{0}'' loaded"), new Object[]{wfd.name}));
			        }
			        
			        // Rows with ERROR status contribute their stored message to the error list.
			        if(bean.getStatus() == WorkflowsBean.ERROR)
			        {
			            hashTmpWfErrors.put(bean.getName(), bean.getErrorMsg());
			        }


				}

				//load them only if all the failures are done - so we do not get half loaded
				
				if (hashTmpWorkflows != null)
					this.hashWorkflows.putAll(hashTmpWorkflows);
				
				if (hashTmpWfErrors != null)
					this.workflowsWithErrors.putAll(hashTmpWfErrors);

				// This wakes the caller of asyncDbLoadWorkflows as soon as the maps are filled,
				// before the database steps below.
				synchronized(lockObject) // workflows are loaded - release the waiting caller
				{
					lockObject.notify();
				}
				_logStartup("Asking for workflow lock");
				// Takes the workflow lock through WorkflowsBean on this connection; the commit
				// that follows ends the transaction.
				WorkflowsBean.getWorkflowLock(connection, true);
				_logStartup("Got workflow lock");
				connection.commit();
				
			}catch (SQLException ex) {
				/* if the connection is lost - we are asking for redirection mechanism to be triggered
				 * all other exception are reported and rethrown - admin will receive an error status
				 */
			    String msg = "";
			    if (DBUtils.isDBConnectionFailure(ex))
				{
			        ((KeepAliveModule)modMgr.getModule("keep_alive")).setStateNotificationFailure(true);
				    msg = MessageFormat.format(MsgHandler.getString("1008","DB Connection Lost while loading workflows : {0}")
							, new Object[]{ex.getMessage()});
				    logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				    throw new WFConnectivityException(msg);
				}
				else
				{
				    msg = MessageFormat.format(MsgHandler.getString("1009","Got SQLException while loading workflows : {0}")
														, new Object[]{ex.getMessage()});
				    logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				    
				    // A rollback that loses the connection is reported as connectivity, one that
				    // fails otherwise as a database error.
				    try{connection.rollback();}
				    catch(SQLException e2)
				    {
				        if(DBUtils.isDBConnectionFailure(e2)) // Check for connection failure
				        {
				            msg = MessageFormat.format(MsgHandler.getString("1008" 
				            		, "DB Connection Lost while loading workflows : {0}")
				            		, new Object[]{e2.getMessage()});
				            
				            logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				            
				            throw new WFConnectivityException(msg);
				        }
				        else
				        {
				            msg = MessageFormat.format(MsgHandler.getString("1009" 
				            		, "Got SQLException while loading workflows : {0}")
				            		, new Object[]{e2.getMessage()});
				            
				            logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				            
				            throw new WFDBException(msg);
				        }
				    }
				    throw new WFDBException(msg);
				}
		    }
		    catch(RuntimeException e){
				String msg = MessageFormat.format(MsgHandler.getString("3668","Received runtime exception when loading workflows. Exception {0}")
						, new Object[]{e.getMessage()});
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				
				e.printStackTrace();
				throw e;
			}
			catch(Error e){
				String msg = MessageFormat.format(MsgHandler.getString("3669","Received error exception when loading workflows. Exception {0}")
						, new Object[]{e.getMessage()});
				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				
				e.printStackTrace();
				throw e;
			}
		    finally
		    {
		        if(connection != null)
		            DBUtils.releaseSystemDBConnection(connection);
		    }
		}
	}
	
	/**
	 * Updates the status of all workflows in the database
	 * @param connection
	 * @param testWorkflowDescriptor
	 * @throws SQLException
	 */
	private void updateWorkflowStatus(Connection connection, Vector<WorkflowDescriptor> testWorkflowDescriptor) throws SQLException
	{
		// change the status of all workflows that are present in testWorkflowDescriptor
		Vector workflowsBeans = WorkflowsBean.findAllCurrentWorkflows(connection);
		
		// For each current row that has a descriptor of the same name, stores the descriptor's
		// error text and maps workflow_state 0, 1 and 2 to OK, WARNING and ERROR. Rows without a
		// descriptor and other state values keep their status. Nothing is committed here.
		if (workflowsBeans == null)
		    return ;

		for (Enumeration enumeration = workflowsBeans.elements(); enumeration
				.hasMoreElements();) {
		    WorkflowsBean bean = (WorkflowsBean) enumeration.nextElement();
		    if(bean == null)
		    	continue;
		    WorkflowDescriptor wd = isPresent(testWorkflowDescriptor, bean.getName());
		    if (wd != null)
		    {
		    	bean.updateErrorMsg(connection, wd.error);
		    	if (wd.workflow_state == 0)
		    	    bean.updateStatus(connection, WorkflowsBean.OK);
		    	if (wd.workflow_state == 1)
		    		bean.updateStatus(connection, WorkflowsBean.WARNING);
		    	if (wd.workflow_state == 2)
		    		bean.updateStatus(connection, WorkflowsBean.ERROR);
	    	}
		}
	}

	private WorkflowDescriptor isPresent(Vector<WorkflowDescriptor> testWorkflowDescriptor, String bean_name)
	{
		// A linear search that returns the first descriptor whose name equals bean_name exactly,
		// or null.
		WorkflowDescriptor wfDescriptor = null;
		for (Enumeration en = testWorkflowDescriptor.elements(); en.hasMoreElements();)
		{
			WorkflowDescriptor wd = (WorkflowDescriptor)en.nextElement();
			if (wd.name.equals(bean_name))
			{
				wfDescriptor = wd;
				break;
			}
			
		}
		
		return wfDescriptor;
	}
	
	/**
	 * Delete all the workflows that has ben selected as DELETED or OLD
	 * @param connection
	 * @throws SQLException
	 */
	private void deleteOLDAndDELETEDWorkflows(Connection connection) throws SQLException{
		// Deletes rows marked deleted or old on the caller's uncommitted connection. A row still
		// referenced fails with an integrity violation and is skipped, so it remains for a later
		// pass; any other SQL error aborts the cleanup.
		Vector deletedWorkflowsBeans = WorkflowsBean.findAllDeletedWorkflows(connection);
		Vector oldWorkflowsBeans = WorkflowsBean.findAllOldWorkflows(connection);

		if (deletedWorkflowsBeans != null)
		{
			for (Enumeration enumer = deletedWorkflowsBeans.elements(); enumer
				.hasMoreElements();) {
			    WorkflowsBean temp_bean = (WorkflowsBean) enumer.nextElement();
				try
				{
					temp_bean.delete(connection);
				}
				catch(SQLException e){
					
					//if we have not managed to delete it because it is referenced - continue
					if(!DBUtils.isIntegrityConstraintViolation(e))
						throw e;
				}
			}
		}

		if (oldWorkflowsBeans != null){
			for (Enumeration enumer = oldWorkflowsBeans.elements(); enumer
					.hasMoreElements();) {
			    WorkflowsBean temp_bean = (WorkflowsBean) enumer.nextElement();
				try{
					temp_bean.delete(connection);
				}
				catch(SQLException e){
					
					//if we have not managed to delete it because it is referenced - continue
					if(!DBUtils.isIntegrityConstraintViolation(e))
						throw e;
				}
			}
		}
	}
	
	/**
	 * Validates all workflows, updates their status, deletes all entries 
	 * marked as DELETED or OLD and asks all cluster nodes to reload the workflows
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 */
	public void distributedLoadWorkflows() throws WFConnectivityException, WFDBException, RemoteException{
		// Cluster-wide reload. It takes the workflow lock on secondConnection, validates every
		// definition, writes statuses and removes old rows on a separate connection, then asks
		// every node to reload. Committing secondConnection last holds the lock until all of that
		// is done.
		_logStartup(MsgHandler.getString("3670","Loading and validating all workflows from the database (distributed)."));
	    Connection connection = null;
	    Connection secondConnection = null;
	    
	    // The keep-alive module supplies the online time and the cluster node cache, and is told
	    // about failures.
	    KeepAliveModule module = (KeepAliveModule) modMgr.getModule("keep_alive");
        try
        {
            secondConnection = DBUtils.getSystemDBConnection(false);
            boolean bFirst = false;
            // Polls every two seconds while another node holds the lock. Shutdown ends the wait
            // without reloading.
            for (;;)
            {
                if (WorkflowsBean.getWorkflowLock(secondConnection, false))
                {
                    if (bFirst)
                    {
                        // If it had to wait and a local load began after this node came online, it
                        // commits to release the lock and stops, treating the reload as already
                        // done.
                        if (workflowLoadTime > module.getOnlineTime())
                        {
                        	_logStartup(MsgHandler.getString("1011","Workflows are already being reloaded - stopping workflow reload!"));
                        	secondConnection.commit();
                        	return;
                        }                        
                    }
                    break;
                }
                else
                {
                	_logStartup("Workflows are reloaded by other cluster node");
                    bFirst = true;
                    
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                    }        
                                        
                    // Shutting down while waiting returns before any reload; the finally block
                    // still releases the connection.
                    if (isSystemShuttingDown())
                    {
                        return;
                    }                    
                }
            }            
            _logStartup("Reloading of workflows will be done by this cluster node.");

            // Status changes use their own connection, committed before the distribution call,
            // while secondConnection keeps the lock until the end.
            connection = DBUtils.getSystemDBConnection(false);
        	
        	// first verify that the workflow definitions are correct
			Vector testWorkflowDescriptor = adapter.accumulatedTestLoadWorkflows();
			// The descriptors from the adapter's test loads decide each row's stored status.
			updateWorkflowStatus(connection, testWorkflowDescriptor);
		    deleteOLDAndDELETEDWorkflows(connection);
		    // Statuses and deletions become visible before any node reloads, so the reload sees
		    // the new statuses.
		    connection.commit();

            // Refreshes the keep-alive module's cluster node cache through the status connection
            // before the reload is distributed.
            module.refreshClusterNodesCache(connection);
            
            _logStartup(MsgHandler.getString("3671","Calling distribution load of workflows."));
            adapter.distributedAsyncDBLoadWorkflows();
            _logStartup(MsgHandler.getString("3672","Calling distribution load of workflows done."));
            // Committing here ends the transaction that held the workflow lock, letting waiting
            // nodes proceed.
            secondConnection.commit();
        }catch (SQLException ex)
        {

			/* if the connection is lost - we are asking for redirection mechanism to be triggered
			* all other exception are reported and rethrown - admin will receive an error status
			*/
            String msg = "";
            // A lost connection only flags the keep-alive state notification and rethrows; no
            // rollback is attempted.
            if(DBUtils.isDBConnectionFailure(ex))
            {
            	module.setStateNotificationFailure(true);

            	msg = MessageFormat.format( MsgHandler.getString("999","DB Connection Lost while loading workflows: {0}")
          , new Object[]{ex.getMessage()});
            	logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
                throw new WFConnectivityException(msg);
            }
            else
            {
                msg = MessageFormat.format(MsgHandler.getString("1012", "Got SQLException while loading workflows: {0}")
                , new Object[]{ex.getMessage()});
                logger.enqueue(0, 0, "WFMEngine", -1, null, msg);


                try
                {
                    // Both connections are rolled back, discarding status changes and releasing
                    // the lock.
                    if(connection != null)
                        connection.rollback();
                    if(secondConnection != null)
                        secondConnection.rollback();
                }catch(SQLException e2)
                {
                    if(DBUtils.isDBConnectionFailure(e2)) // Check for connection failure
                    {
                    	module.performSuspend();
                        msg = MessageFormat.format(MsgHandler.getString("1013"
                        , "DB Connection Lost while rolling back database changes during loading of workflows : {0}")
                        , new Object[]{e2.getMessage()});
                        logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
                        throw new WFConnectivityException(msg);
                    }else{
                        msg = MessageFormat.format(MsgHandler.getString("1014"
                           , "Error rolling back database changes during loading of workflows - the WORKFLOWS table might be inconsistent: {0}")
                              , new Object[]{e2.getMessage()});
                        logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
                        throw new WFDBException(msg);
                    }
                }
                throw new WFDBException(msg);

            }
        }
        catch(RuntimeException e){
			String msg = MessageFormat.format(MsgHandler.getString("3673","Received runtime exception when loading dist workflows. Exception {0}")
					, new Object[]{e.getMessage()});
			logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			
			e.printStackTrace();
			throw e;
		}
		catch(Error e){
			String msg = MessageFormat.format(MsgHandler.getString("3674","Received error exception when loading dist workflows. Exception {0}")
					, new Object[]{e.getMessage()});
			logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			
			e.printStackTrace();
			throw e;
		}
        finally
        {
        	_logStartup(MsgHandler.getString("3675","Loading and validating all workflows from the database finished (distributed)."));
            
            if(connection != null)
                DBUtils.releaseSystemDBConnection(connection);
            
            if(secondConnection != null)
                DBUtils.releaseSystemDBConnection(secondConnection);
            
        }
    }
	
	/**
	 * Load all workflows from the database
	 * @throws WFDBException
	 */
	public void loadWorkflows() throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException{
		
	    // Single-node load: clears and refills both maps under the hashWorkflows lock using
	    // _loadWorkflows, which also revalidates and rewrites every row's status.
	    KeepAliveModule module = (KeepAliveModule)modMgr.getModule("keep_alive");
	    
		try
		{
			synchronized(this.hashWorkflows)
			{
			    this.hashWorkflows.clear();
			    this.workflowsWithErrors.clear();

    			HashMap hashTmpWorkflows = new HashMap();
    			HashMap hashTmpWfErrors = new HashMap();
    			
    			// Fills the temporary maps; if it throws, the cleared maps stay empty.
    			_loadWorkflows(hashTmpWorkflows, hashTmpWfErrors);

    			if (hashTmpWorkflows != null)
    			    this.hashWorkflows.putAll(hashTmpWorkflows);
    			
    			if (hashTmpWfErrors != null)
    			    this.workflowsWithErrors.putAll(hashTmpWfErrors);
		    }
			
		}
		catch(WFConnectivityException e)
		{
		    module.performSuspend();
			// Only a lost connection suspends the node; database and attribute errors go to the
			// caller unchanged.
			throw e;
		}
	}
	
	/**
	 * Load and validate all workflows from the database, updating their status
	 * @throws WFDBException
	 */
	private void _loadWorkflows(HashMap hashTmpWorkflows, HashMap hashTmpWfErrors) throws WFConnectivityException, WFInvalidAttributeTypeException, WFDBException{
		    // Parses every current row, checks its classes and records the outcome as the row's
		    // status on one connection, committed once at the end. Parse or read errors mark the
		    // row ERROR and skip it. A missing class or parser warnings mark it WARNING but still
		    // load it. Anything else is OK with the error text cleared.
		    WorkflowDefinition wfd = null;
			WorkflowsBean bean = null;
			
			_logStartup(MsgHandler.getString("1010","Loading and validating all workflows from the database."));
			
		    Connection connection = null;
			try
			{
			    connection = DBUtils.getSystemDBConnection(false);
				Vector workflowsBeans = WorkflowsBean.findAllCurrentWorkflows(connection);

				if (workflowsBeans == null)
				    return;

				for (Enumeration enumeration = workflowsBeans.elements(); enumeration
						.hasMoreElements();) {
				    bean = (WorkflowsBean) enumeration.nextElement();
				    wfd = null;
				    
				    if (bean != null)
				    {
    				    try
    				    {
    			            wfd = wfdFactory.getConfiguration(new ByteArrayInputStream(bean.getWfData()));
    			            wfd.setWorkflowData(bean.getWfData());
                            _loadWorkflowClasses(wfd);
                            // Cleared first so a workflow that has been fixed loses its old
                            // message; a warning found below overwrites both values in the same
                            // transaction.
                            bean.updateErrorMsg(connection, null); // We do this whatever the state was before
                            bean.updateStatus(connection, WorkflowsBean.OK);
                        }
                        catch(ConfigException e)
    					{
    						// The detailed cause goes to the startup log, while the row and the
    						// error list get a generic message.
    						_logStartupError(MessageFormat.format(MsgHandler.getString("1002","Error in workflow definition for workflow: {0} : {1}.")
    						                              , new Object[]{bean.getName(), e}));
    						hashTmpWfErrors.put(bean.getName(), MessageFormat.format(MsgHandler.getString("992","Error in workflow : {0}. Please see MWFM log for more information.")
                                    		, new Object[]{bean.getName()}));
    						bean.updateErrorMsg(connection
    								, MessageFormat.format(MsgHandler.getString("1015","Workflow ''{0}'' has error(s), please the log file.")
    										, new Object[]{bean.getName()}));
                            bean.updateStatus(connection, WorkflowsBean.ERROR);
    						
    					    continue;
    					}
    				    catch(IOException e)
                        {
                            _logStartupError(MessageFormat.format(MsgHandler.getString("1003","Error reading workflow definition for workflow: {0}: {1}.")
                                                          , new Object[]{bean.getName(), e}));
                            hashTmpWfErrors.put(bean.getName(), MessageFormat.format(MsgHandler.getString("994","Error in workflow: {0}. Please see MWFM log for more information.")
                                                                , new Object[]{bean.getName()}));
                            bean.updateErrorMsg(connection
                                                , MessageFormat.format(MsgHandler.getString("1015","Workflow ''{0}'' has error(s), please the log file.")
                                                                                   , new Object[]{bean.getName()}));
                            bean.updateStatus(connection, WorkflowsBean.ERROR);
                            
                            continue;
                        }
    					catch(ClassNotFoundException e)
    					{
    					    // a class that cannot be loaded is reported as a warning
                            String status = MessageFormat.format(MsgHandler.getString("1004","Unable to load class {0}: ")
                                    											, new Object[]{e.getMessage()});
                            // Added as a definition error, so the workflow is loaded and listed
                            // but startProcess refuses it.
                            wfd.addError(status);
                            logger.enqueue(4, 0, "WFMEngine", 1, null, MessageFormat.format(
                                            MsgHandler.getString("1005", "unable to load class {0} for workflow {1}")
                                            ,new Object[]{e.getMessage(), bean.getName()}));
                            bean.updateErrorMsg(connection, status);
                            bean.updateStatus(connection, WorkflowsBean.WARNING);
                            
    					}
                        
                        // Reached for OK and WARNING outcomes; the version from the row is copied
                        // into the template's case packet.
                        wfd.version = bean.getVersion();
                        wfd.currentCasePacket.setCPVariableValue("WORKFLOW_VERSION", bean.getVersion());
                        
    		            // Parser warnings are logged one by one and then summarised as the row's
    		            // error text.
    		            if(wfd.warnings != null)
    					{
    			            for(int i=0; i<wfd.warnings.length; i++)
    					    	_logStartupWarning(MessageFormat.format(MsgHandler.getString("997","Workflow ''{0}'': WARNING... {1}")
    					    			, new Object[]{wfd.name, wfd.warnings[i]}));
    			            
    			            // This contains a description of the error
    	                    bean.updateErrorMsg(connection
    	                            , MessageFormat.format(MsgHandler.getString("998","Workflow ''{0}'' has warning(s), please the log file.")
    	                                    , new Object[]{wfd.name}));
    	                    bean.updateStatus(connection, WorkflowsBean.WARNING);
    					}
    			           
    			        // Loaded definitions are keyed by the name inside the definition, not by
    			        // the row name.
    			        hashTmpWorkflows.put(wfd.name, wfd);
    		            _logStartup(MessageFormat.format(MsgHandler.getString("1007","workflow ''{0}'' loaded"), new Object[]{wfd.name}));
				    }
				}

				deleteOLDAndDELETEDWorkflows(connection);
				// All status updates and deletions of this pass are committed together.
				connection.commit();
				
			}catch (SQLException ex) {
				/* if the connection is lost - we are asking for redirection mechanism to be triggered
				 * all other exception are reported and rethrown - admin will receive an error status
				 */
			    String msg = "";
			    if (DBUtils.isDBConnectionFailure(ex))
				{
			        ((KeepAliveModule)modMgr.getModule("keep_alive")).setStateNotificationFailure(true);
				    msg = MessageFormat.format(MsgHandler.getString("1008","DB Connection Lost while loading workflows : {0}")
							, new Object[]{ex.getMessage()});
				    logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				    throw new WFConnectivityException(msg);
				}
				else
				{
				    msg = MessageFormat.format(MsgHandler.getString("1012", "Got SQLException while loading workflows: {0}")
														, new Object[]{ex.getMessage()});
				    logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				    
				    // Rolling back undoes every status update made in this pass.
				    try{connection.rollback();}
				    catch(SQLException e2)
				    {
				        if(DBUtils.isDBConnectionFailure(e2)) // Check for connection failure
				        {
				            msg = MessageFormat.format(MsgHandler.getString("1016" 
				            		, "DB Connection Lost while rolling back as part of loading workflows: {0}")
				            		, new Object[]{e2.getMessage()});
				            
				            logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				            
				            throw new WFConnectivityException(msg);
				        }
				        else
				        {
				            msg = MessageFormat.format(MsgHandler.getString("1014" 
				            		, "Error rolling back database changes during loading of workflows - the WORKFLOWS table might be inconsistent: {0}")
				            		, new Object[]{e2.getMessage()});
				            
				            logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
				            
				            throw new WFDBException(msg);
				        }
				    }
				    throw new WFDBException(msg);
				}
		    }
			finally
			{
			    _logStartup(MsgHandler.getString("3676","Loading and validating all workflows from the database finished."));
			    
			    if(connection != null)
			        DBUtils.releaseSystemDBConnection(connection);

			}
	}
	
	public boolean reloadConfiguration() throws WFConfigException, ConfigException
	{
		// Rereads the configuration file the server started with and pushes it to the engine,
		// thread manager, queue manager, scheduler, modules and system user. A port change or a
		// lower Min-Threads cannot be applied: they are logged and make the result false, while
		// everything else is still applied.
		boolean reloadSuccess = true;
		try
		{
			// The simple class name, the text after the last dot, serves as the log source.
			String moduleName = getClass().getName();
	        logger.enqueue(2, 0, moduleName.substring(moduleName.lastIndexOf(".")+1), -1, null, MsgHandler.getString("1017", "Reloading configuration ..."));
			
			synchronized( this.wfmConfig )
			{
				// The file is the one the server started with (WFManager.getConfigFile()), not one
				// under the etc field.
				WFManagerConfiguration tempWFMConfig = WFManagerConfiguration.getConfiguration(
						WFManager.getConfigFile(), null, null);
				
				// reload all configuration (except port) here
				
				synchronized(tempWFMConfig)
				{
					// The new port is left in tempWFMConfig and only reported; the listener keeps
					// the old port until restart.
					if(tempWFMConfig.getPort() != this.wfmConfig.getPort()) // Port has changed
					{
		                logger.enqueue(1, 0, moduleName.substring(moduleName.lastIndexOf(".")+1), -1, null
		                        , MessageFormat.format(MsgHandler.getString("1018"
                            			, "Parameter port can not be changed at" +
                            				" runtime. Port will be changed at next restart." +
                            				" Current value: {0}; New value: {1}.")
                            			, new Object[] {String.valueOf(this.wfmConfig.getPort())
                            						, String.valueOf(tempWFMConfig.getPort())})
                            			);
						
						reloadSuccess = false;
					}
	
					//ensure that the min threads is not decreased					
					if(tempWFMConfig.getMinThreads() < this.wfmConfig.getMinThreads())
					{
						// The old Min-Threads value is written back into the new configuration, so
						// the components below never see the decrease.
						logger.enqueue(1, 0, moduleName.substring(moduleName.lastIndexOf(".")+1), -1, null
								, MessageFormat.format(MsgHandler.getString("1019"
									, "Parameter ''Min-Threads'' can not be decreased. " +
	                            	      "''Min-Threads'' will be changed at next restart." +
	                            				" Current value: {0}; New value: {1}.")
	                            			, new Object[] { String.valueOf(this.wfmConfig.getMinThreads())
												   , String.valueOf(tempWFMConfig.getMinThreads())})
	                                        );
						
						//force minThreads parameter to remain constant with the old config
						tempWFMConfig.setMinThreads(this.wfmConfig.getMinThreads());
						reloadSuccess &= false;
					}
					
                    // Each reconfigure call is written before the && so it always runs. An earlier
                    // failure only makes the final result false; it never skips later components.
                    reloadSuccess = reconfigure(tempWFMConfig) && reloadSuccess;
                    
                    reloadSuccess = threadManager.reconfigure(tempWFMConfig) && reloadSuccess;
                    
                    reloadSuccess = queueManager.reconfigure(tempWFMConfig) && reloadSuccess;
                    
                    reloadSuccess = scheduler.reconfigure(tempWFMConfig) && reloadSuccess;
                    
                    reloadSuccess = modMgr.reconfigureModules(tempWFMConfig) && reloadSuccess;
                    
                    // Reloading the stored system user can fail on its own without affecting the
                    // configuration already applied.
                    reloadSuccess = reloadSystemUserInfo() && reloadSuccess;
				}
			}
	        logger.enqueue(2, 0, moduleName.substring(moduleName.lastIndexOf(".")+1), -1, null, MsgHandler.getString("1020", "Configuration reload finished."));
		}
		catch (WFConfigException ex) {
		    throw ex;
		}
		catch (ConfigException ex){
		    throw ex;
		}
		catch(Exception e)
		{
			// Any other failure is wrapped in WFConfigException carrying the cause's message.
			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1021", "Configuration reload failed. Error: {0}")
									,new Object[] {e.getMessage()}));
		}
		
		return reloadSuccess;
	}
	
	/**
	 * Logs the reloaded parameters and replaces the engine configuration
	 * @param tempWFMConfig
	 * @return
	 */
	public boolean reconfigure(WFManagerConfiguration tempWFMConfig)
	{
		// Logs the two reloaded engine settings and swaps in the whole new configuration. It never
		// reports failure.
		boolean success = true;
		String moduleName = getClass().getName();
		
	    logger.enqueue(2, 0, moduleName.substring(moduleName.lastIndexOf(".")+1), -1, null
	    		, MessageFormat.format(MsgHandler.getString("2909"
	    		, "Reloaded parameters: " +
	    		" maxWorkListLength={0}" +
	    		" adminRole={1}")
	    		,new Object[] {new Long(tempWFMConfig.getMaxWorkListLength())
	    						,tempWFMConfig.getAdminRole()}));
	    
	    // Later calls to getConfiguration see the new object, while references fetched earlier
	    // keep the old values.
	    this.wfmConfig = tempWFMConfig;
	    
		return success;
	}
	
    /**
     * log a processing startup message
	 * @param msg
	 */
	
    private void _logStartup( String msg )
    {
        // The startup helpers print to stdout and send to every log target with enqueueAll. They
        // differ only in the first argument: 2 here, 1 for warnings and 0 for errors.
        System.out.println( msg );
        logger.enqueueAll( 2, 0, "WFMEngine", 1, null, msg );
    }
    
    /**
     * log a processing startup error message
	 * @param msg
	 */
	
    private void _logStartupError( String msg )
    {
        System.out.println( msg );
        logger.enqueueAll( 0, 0, "WFMEngine", 1, null, msg );
    }

    /**
     * log a processing startup warning
	 * @param msg
	 */
	
    private void _logStartupWarning( String msg )
    {
        System.out.println( msg );
        logger.enqueueAll( 1, 0, "WFMEngine", 1, null, msg );
    }
    
    /**
     * log a processing shutdown message
	 * @param msg
	 */

	private void _logShutdown( String msg )
	{
		// Same as _logStartup, with 4 as the fourth enqueueAll argument instead of 1.
		System.out.println( msg );
		logger.enqueueAll( 2, 0, "WFMEngine", 4, null, msg );
	}

	/**
	 * checks if there are jobs running or there are any module in use
	 * @return true if works active
	 */
	
	public boolean isActive()
	{
		// Busy while the thread manager or any module reports activity.
		return this.threadManager.isActive() || this.modMgr.isActive();
	}

	/**
	 * Shut Down Procedure
	 * 1. Mark the cluster node as shutting down
	 * 2. Interrupt failover threads and shut down all modules
	 * 3. Wait for active work to finish
	 * 4. Shut down the keep alive module
	 */
	
	public void shutdown()
	{
		// Marks the node as shutting down, stops the modules, waits for active work and shuts
		// keep-alive down last, as the javadoc lists. A failed status update is only logged for
		// connectivity errors and never stops the shutdown.
		_logShutdown( MsgHandler.getString("1024", "Beginning graceful shutdown procedure."));
		KeepAliveModule keepAlive = (KeepAliveModule)getModule("keep_alive");
		
		try{
			keepAlive.updateNodeStatus(30);
	    	}
		catch(Exception e)
		{
			if(e instanceof WFConnectivityException)
			{
                String msg = MessageFormat.format( MsgHandler.getString("1025" , "Unable to update shutting down status for Cluster Node ''{0}'' - :{1}")
                										, new Object[]{WorkflowManagerUtils.getHostName(), e.getMessage()});

				logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
			}
		}
		// Set under shutdownObj so the auto-start loop and the distributed reload wait see it at
		// their next check.
		synchronized(this.shutdownObj)
		{
			systemShuttingdown = true;
		}
		
		keepAlive.interruptFailoverThreads();
		// Modules stop before the wait, so the activity check below can drop to idle.
		this.modMgr.shutdown();
		
		if( this.isActive())
		{
			_logShutdown( MsgHandler.getString("1026", "Shutdown waiting for active work to finish"));
			// Rechecks activity every 500 ms under the hashWorkers monitor. An interrupt ends the
			// wait early and moves on to the keep-alive shutdown.
			while( true )
			{
				synchronized( hashWorkers )
				{
					if( this.isActive()) //make sure a thread wasn't put in the hashWorkers after output is written
					{
						try
						{
							hashWorkers.wait( 500L );
						}
						catch( InterruptedException e )
						{
							break;
						}
					}
					else
						break;
				}
			}
		}
		
		// Keep-alive goes last so the node keeps reporting while work drains.
		keepAlive.shutdown();
	}
	
	public boolean isSystemShuttingDown(){
	    boolean retVal = false;
	    synchronized(this.shutdownObj)
		{
			retVal = systemShuttingdown;
		}
		return retVal;
	}
	
	/**
	 * Will block until all active threads are finished
	 */
	public void waitTillAllThreadsAreCompleted(){
	    // Waits only on the thread manager's activity, not on modules, and stops nothing itself;
	    // an interrupt ends the wait.
	    if(this.threadManager.isActive()){

	        logger.enqueue(2, 0, "WFMEngine", -1, null, 
	        		MsgHandler.getString("1027", "Engine waiting for active threads to finish processing"));
	        while( true )
	        {
	        	synchronized( hashWorkers )
	        	{
	        		if(this.threadManager.isActive()){ //make sure a thread wasn't put in the hashWorkers after output is written
	        			try
	        			{
	        				hashWorkers.wait( 500L );
	        			}
	        			catch( InterruptedException e )
	        			{
	        				break;
	        			}
	        		}
	        		else
	        			break;
	        	}
	        }
	    }
	}
	
	/**
	 * register a shutdown hook that shuts down the modules and waits for active work
	 */
	
	private void registerShutdownHook()
	{
		// JVM shutdown hook that stops modules and waits for active work like shutdown, without
		// the keep-alive steps.
		Thread hook = new Thread()
		{
			public void run()
			{
				modMgr.shutdown();

				if( isActive())
				{
					_logShutdown( MsgHandler.getString("1026", "Shutdown waiting for active work to finish"));
					while( true )
					{
						synchronized( hashWorkers )
						{
							if( isActive()) //make sure a thread wasn't put in the hashWorkers after output is written
							{
								try
								{
									hashWorkers.wait( 500L );
								}
								catch( InterruptedException e )
								{
									break;
								}
							}
							else
							{
								break;
							}
						}
					}
				}

				_logShutdown( MsgHandler.getString("1028", "Shutting down now"));
			}
		};

		// The hook runs only if this method is called, and then during JVM exit.
		Runtime.getRuntime().addShutdownHook( hook );
	}


    private WorkflowDefinition getJob(long jobId)
    {
        return getJob(new Long(jobId));
    }
    
    private WorkflowDefinition getJob(Long jobId)
    {
        // A plain lookup; null for ids never registered or already cleaned up.
        synchronized( hashJobs )
        {
            return (WorkflowDefinition)hashJobs.get(jobId);
        }
    }

    /**
     * add job referenced by the passed Long in the hashtable and count
     * the running instances of its workflow version
     */
    
    private void putJob(Long jobId, WorkflowDefinition wf)
    {
        // Registers the job and raises the instance count for its workflow name and version. For
        // example, two jobs of workflow X at version 3 give X mapped to {3: 2}. The statistics
        // record the new peak hashJobs size and one more start.
        synchronized( hashJobs )
        {
            hashJobs.put(jobId, wf);

            HashMap hashInstances = this.hashNumberOfInstances.get(wf.name);
            Integer instances = null;

            if (hashInstances != null){
            	instances = (Integer)hashInstances.get(wf.version);
            } else {
            	hashInstances = new HashMap();
            	this.hashNumberOfInstances.put(wf.name, hashInstances);
            }

            if (instances == null)
            	instances = new Integer(0);

            hashInstances.put(wf.version,new Integer(instances.intValue()+1));
            // The peak is measured on hashJobs, so jobs still being started and not yet registered
            // are not counted.
            this.jobStatistics.updateMaxJobCount(this.hashJobs.size());
            this.jobStatistics.incJobsStarted();
        }
    }
    
    private void putWaitingThread(Long jobId, Thread meThread)
    {
        synchronized( hashWaitingThreads )
        {
        	hashWaitingThreads.put(jobId, meThread);
        }
    }

    private Thread getWaitingThread(Long jobId)
    {
        synchronized( hashWaitingThreads )
        {
            // Removing, not reading, makes each waiter a one-time hand-off.
            return (Thread)hashWaitingThreads.remove(jobId);
        }
    }
    
    /**
     * remove the job and its worker and update the job counters
     */
    
    public void cleanUpJob(long jid)
    {
       // Reverses putJob and decreaseJobCount in one step under the hashJobs monitor, taking
       // hashWorkers inside it. It must only be called for ids putJob registered, because the
       // instance bookkeeping reads the removed definition.
       synchronized( hashJobs )
       {
            WorkflowDefinition wf = null;
            Long jobId = new Long(jid);

            synchronized( hashWorkers )
            {
                hashWorkers.remove( jobId );
            }
            wf = (WorkflowDefinition) hashJobs.remove( jobId );

            // Same decrement and one-time module notification as decreaseJobCount, done inline
            // while the lock is already held.
            jobCount--;
			synchronized(syncObjectForMaxWorkLengthListExceed)
			{
				if(isMaxWorkLengthListExceed)
				{
					isMaxWorkLengthListExceed = false;
					notifyAllModules();
				}
			}
			
            HashMap hashInstances = this.hashNumberOfInstances.get(wf.name);
            Integer instances = (Integer)hashInstances.get(wf.version);

            // When the last instance of a version ends, that version's count is removed. If no
            // version of the name is left, the name goes too, so workflowIsRunning turns false,
            // and the cached definition for the job's version is dropped. For example, X mapped to
            // {3: 1} becomes empty after cleanup and X disappears.
            if (instances.intValue() == 1) 
            {
            	hashInstances.remove(wf.version);
            	if (hashInstances.isEmpty())
            	{
            		this.hashNumberOfInstances.remove(wf.name);
                	HashMap wflMap = this.hashVersionWorkflows.get(wf.name);
                	if(wflMap != null)
                	{
                		wflMap.remove(wf.version);
                	}
            	}
            } 
            else 
            {
            	hashInstances.put(wf.version, new Integer(instances.intValue()-1));
            }
        } 
    }

    private boolean workflowIsRunning(String wfName)
    {
        synchronized( hashJobs )
        {
			// True while any version of the workflow still has registered jobs.
			return hashNumberOfInstances.get(wfName) != null;
        }
    }
    
    public WFMEngineWorker getWorker(long jobId)
    {
        return getWorker(new Long(jobId));
    }
    
    /**
     * returns worker if present in list of workers
     * @param jobId id of worker
     * @return workerengine 
     */
    
    public WFMEngineWorker getWorker(Long jobId)
    {
        // May return null even for a registered job, which callers treat as no such job.
        synchronized( hashWorkers )
        {
            return (WFMEngineWorker)hashWorkers.get(jobId);
        }
    }
    
    public void putWorker(long jobId, WFMEngineWorker worker)
    {
        putWorker(new Long(jobId), worker);
    }
    
    public void putWorker(Long jid, WFMEngineWorker worker)
    {
        synchronized( hashWorkers )
        {
            // Replaces any earlier worker registered under the same id.
            hashWorkers.put(jid, worker);
        }
    }
    public WFManagerConfiguration getConfiguration()
    {
        // Returns the object currently in effect, which reloadConfiguration may replace.
        return wfmConfig;
    }
    
    /**
     * returns module
     * @param name name of module to return
     * @return module wanted from modulemanager
     */
    
    public Object getModule(String name)
	{
		// null for modules that are not configured; callers cast the result to the expected module
		// type.
		return this.modMgr.getModule(name);
	}

    public synchronized UserManagementManager getUMM() throws RemoteException {
        // Fetched lazily once, and synchronized so the authenticator is exported for RMI only
        // once, on the configured port. If the module is missing, null is returned and the lookup
        // is tried again on the next call.
        if( this.umm == null ) {
            this.umm = (AdvancedAuthModule)WFManager.getModuleManager().getModule("authenticator");
            
            if( this.umm != null ) {
                try {
                    // register the wfm authenticator object
                    UnicastRemoteObject.exportObject( this.umm,
                                                      this.getConfiguration().getPort() );
                } catch( Exception e ) {
                    e.printStackTrace();
                    WorkflowManagerUtils.logError("Unexpected error trying to export RMI object: " + e.getMessage(), "WFManagerImp");
                    throw new RemoteException("Unexpected error trying to export RMI object: " + e.getMessage() );
                }
            }
        }
        return this.umm;
    }

    /**
     * load the workflows, distributed when running in a cluster
     */

    public void startLoadingWorkflows() {
        // Cluster nodes use the distributed reload, a single node the local one. Any failure is
        // logged, not thrown, so a resume continues without workflows rather than failing.
        try {
            logger.enqueue(2, 0, "WFMEngine", -1, null, "Loading workflows during resume");
            if(DistributedWFManagerModule.isRunningInCluster())
                this.distributedLoadWorkflows();
            else
                this.loadWorkflows();
        } catch(Exception loadErr) {
            String errMsg = MessageFormat.format(MsgHandler.getString("2834", "Error loading workflows during resume: {0}"), loadErr.getMessage());
            this.logger.enqueue(0, 0, "WFMEngine", -1, null, errMsg);
        }
    }
    
    /**
     * release all suspended worker threads
     *
     */

	public void resumeJobs() {
	    logger.enqueue(2, 0, "WFMEngine", -1, null, "Releasing Worker Threads");
        // Releases threads held by haltWorkflows or by suspension.
        this.threadManager.releaseWorkers();
	}

	/**
     * stop each running job and discard it once its worker is no longer active
     */

    public void discardJobs() {
        // Holds hashJobs for the whole pass. Each worker is told to stop without the kill flag,
        // and only workers with no node running are discarded at once; active ones just keep the
        // stop request.
        synchronized(hashJobs) {
            if(hashJobs.size()==0)
                return;
            
            Iterator iter = hashJobs.keySet().iterator();
            
            // The ids are copied first, so the loop keeps working even if a call below removes
            // entries from hashJobs in this same thread.
            long[] jobIds = new long[hashJobs.size()];
            int i = 0;
            
            while(iter.hasNext())
                    { jobIds[i] = ((Long)iter.next()).longValue(); i++; }
            
            long jid = 0;
            
            for(i=0; i<jobIds.length; i++) {
                jid = jobIds[i];

                // Skips ids whose job has already been removed.
                try { this.getJobAndCheckExists(jid); }
                catch(WFNoSuchJobException jobErr) { continue; }

                Object wkr = null;
                
                WFMEngineWorker worker = null;
                
                synchronized( hashWorkers )
                { wkr = hashWorkers.get(new Long(jid)); }
                
                if(wkr == null) {
                    continue;
                }
                
                worker = (WFMEngineWorker)wkr;
                
                if(!worker.isStopped()) {
                    worker.stopRunning(false);
                }
                
                if(!(worker.isActive()))
                        { worker._discardJob(); }
            }
        }
    }

	public void writeAuditRecord(String probDescript, long jobid, String user
    		, String wfname, long currTime, String serviceId) 
		throws WFConnectivityException, WFDBException, WFAuditException
	{
        // Convenience form that writes without a caller connection.
        this.writeAuditRecord(probDescript, jobid, user, wfname, currTime, null, serviceId);
	}
	
    public SolutionDescriptor retrieveServices(String role, AuthModule authModule)
    {
        // Collects the distinct service ids of running jobs the role may trace, in first-seen
        // order. When nothing is visible the descriptor stays empty.
        SolutionDescriptor theServices = new SolutionDescriptor();
        
        RunningJobDescriptor[] runningJobs=this.getRunningJobs(role,authModule);
        if(runningJobs == null)
            return theServices;
        
        Vector vecServiceIds = new Vector();
        
        String serviceId = null;
        
        // Jobs without a service id are ignored; Vector.contains keeps each id once.
        for(int i = 0; i < runningJobs.length; i++) {
            serviceId = runningJobs[i].getServiceId();
            if(serviceId != null) {
                if(!vecServiceIds.contains(serviceId))
                    vecServiceIds.addElement(serviceId);
            }
        }
        
        String[] serviceIds = (String[])vecServiceIds.toArray(new String[0]);
        
        theServices.addServiceIds(serviceIds);
        
        return theServices;
    }

    public SolutionDescriptor retrieveServices(String role, AuthModule authModule, int numberOfServices)
    {
        SolutionDescriptor theServices = new SolutionDescriptor();
        
        RunningJobDescriptor[] runningJobs=this.getRunningJobs(role,authModule);
        if(runningJobs == null)
            return theServices;
        
        Vector vecServiceIds = new Vector();
        
        String serviceId = null;
        
        for(int i = 0; i < runningJobs.length; i++) {
            serviceId = runningJobs[i].getServiceId();
            if(serviceId != null) {
                if(!vecServiceIds.contains(serviceId))
                    vecServiceIds.addElement(serviceId);
            }
        }
        
        String[] serviceIds = (String[])vecServiceIds.toArray(new String[0]);
        
        theServices.addServiceIds(serviceIds);
        // Same collection as above, then the descriptor's own filter applies the requested number
        // of services.
        theServices.filter(numberOfServices);
        
        return theServices;
    }

    private boolean reloadSystemUserInfo()
    {
        // Reads the stored system user, decrypts its password and passes the credentials to both
        // the adapter and the keep-alive module. Any failure is logged and reported as false, so
        // reloadConfiguration returns a partial success.
        logger.enqueue(2, 0, "WFMEngine", -1, null, MsgHandler.getString("1032", "Reloading system username and password")
        		);
        boolean result = true;
        Connection con = null;
        KeepAliveModule module = (KeepAliveModule)getModule("keep_alive");
		try{
		    con = DBUtils.getSystemDBConnection(false);
		    
		    SystemUserInfoBean userInfo;
            userInfo = SystemUserInfoBean.getSystemUserInfo(con);
            adapter.setUserNameAndPassword(userInfo.getUserName(), EncryptDecrypt.decrypt(userInfo.getPassword()));
            module.setSystemUserAndPassword(userInfo.getUserName(), EncryptDecrypt.decrypt(userInfo.getPassword()));
		}
		catch(Exception e){
		    String msg = MessageFormat.format(
		    		MsgHandler.getString("1033"
		    				, "Error reloading system username and password : {0}")
		    				, new Object[]{e.getMessage()});
		    logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
		    result = false;
		}
		finally{
		    if(con != null)
		        DBUtils.releaseSystemDBConnection(con);
		}
		return result;
    }
    
	/**
     * Changes the priority of a workflow. 
	 * @param jobId
	 * @param priority
	 * @param userName
	 * @param authModule
	 * @throws WFNoSuchJobException
	 * @throws WFNotAuthorizedException
	 * @throws WFAlreadyKilledException
	 * @throws WFPriorityChangeInProgressException
	 * @throws WFDBException
	 * @throws RemoteException
	 * @throws WFInvalidAttributeTypeException
	 * @throws WFWorkflowException
	 * @throws WFConnectivityException
	 * @throws WFInvalidPriorityException
	 */
	public void changePriority(long jobId, int priority, String userName, AuthModule authModule) throws WFNoSuchJobException
			, WFNotAuthorizedException
			, WFAlreadyKilledException
			, WFPriorityChangeInProgressException
			, WFDBException
			, RemoteException
			, WFInvalidAttributeTypeException
			, WFWorkflowException
            , WFConnectivityException
            , WFInvalidPriorityException
	{
		// Negative priorities are rejected before any lookup of the worker; 0 is accepted. Stopped
		// jobs cannot change priority, and the change is audited like a kill, with a failed audit
		// suspending the node.
		WorkflowDefinition wfd = getJobAndCheckExists(jobId);
        String wfname = wfd.name;
        String stepName = (String)wfd.currentCasePacket.getCPVariableValue("STEP_NAME");
        
        if(stepName==null)
        	stepName = "NULL";
        
        if(priority < 0)
        {
            String msgWorkerNull = MessageFormat.format( 
                    MsgHandler.getString("2778" ,"Priority Value for job {0} : {1} is invalid")
                    , new Object[] { Long.valueOf(jobId), Integer.valueOf(priority)});
            logger.enqueue(1, 0, "WFMEngine", -1, null, msgWorkerNull);
            throw new WFInvalidPriorityException(msgWorkerNull);
        }
        
		WFMEngineWorker worker = null;

		synchronized(hashWorkers)
		{
			worker = (WFMEngineWorker)hashWorkers.get( new Long( jobId ) );
		}
		
		// A registered job without a worker is reported as no such job.
		if(worker == null )
		{
		    String msgWorkerNull = MessageFormat.format( 
				MsgHandler.getString("2491", "unexpected behaviour trying to change priority of a job by user #{0}, no worker for job #{1}, workflow name #{2}, Step name #{3}")
				, new Object[] { userName, Long.toString(jobId),wfname,stepName});
			logger.enqueue(1, 0, "WFMEngine", -1, null, msgWorkerNull);
			throw new WFNoSuchJobException(msgWorkerNull);
		}

		if( worker.isStopped())
		{
		    String msg = MessageFormat.format( 
				MsgHandler.getString("970", "job #{0} has already been requested stopped by user #{1}, workflow name #{2}, , Step name #{3}, waiting for current node to finish!")
				, new Object[] {Long.toString(jobId), userName,wfname,stepName});
			logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
			throw new WFAlreadyKilledException( msg );
		}

		try{
			// A WFTransactionException becomes WFWorkflowException. A uniqueness clash is only
			// logged, and the audit record below is still written.
			worker.changePriority(priority);
		}catch(WFTransactionException e){
			throw new WFWorkflowException(e.getMessage());
		}catch(WFUniqueWorkflowException e){
		    logger.enqueue(1, 0, "WFMEngine", -1, null, e.getMessage());
		}
			
		// Changes without a user name are audited under a separate event name.
		String event = "PRIORITY_CHANGE_NULL_USER_EVENT";
		if(null != userName && !userName.equals(""))
			event = "PRIORITY_CHANGE_EVENT";
		
        String serviceId = null;
        Object obServiceId = null;
        
        try
        {
        	obServiceId = worker.getAttribute("SERVICE_ID");
        	if (obServiceId != null)
        		serviceId = obServiceId.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
            MessageFormat.format(MsgHandler.getString("973", "Error when retrieving service id for job #{0}, workflow name #{1}, Step name #{2}")
    				, new Object[] {new Long(jobId),wfname,stepName});
        }

        String orderId = null;
        
        try
        {
        	Object obOrderId = worker.getAttribute("WORKFLOW_ORDER_ID");
        	if (obOrderId != null)
        		orderId = obOrderId.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
        	MessageFormat.format(
                    MsgHandler.getString("2484", "Error when retrieving order id for job #{0}, workflow name #{1}, Step name #{2}")
    				, new Object[] {new Long(jobId),wfname,stepName});
        }
        
        String type = null;
        
        try
        {
        	Object obType = worker.getAttribute("WORKFLOW_TYPE");
        	if (obType != null)
        		type = obType.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
        	MessageFormat.format(
                    MsgHandler.getString("2485", "Error when retrieving type for job #{0}, workflow name #{1}, Step name #{2}")
    				, new Object[] {new Long(jobId),wfname,stepName});
        }
        
        String state = null;
        
        try
        {
        	Object obState = worker.getAttribute("WORKFLOW_STATE");
        	if (obState != null)
        		state = obState.toString();
        }
        catch (WFNoSuchAttributeException e)
        {
        	MessageFormat.format(
                    MsgHandler.getString("2486", "Error when retrieving state for job #{0}, workflow name #{1}, Step name #{2}")
    				, new Object[] {new Long(jobId),wfname,stepName});
        }
            			
		try 
		{
			// Same choice between short and long audit forms as in killJob.
			if (orderId == null && type == null && state == null)
			{
				writeAuditRecord(event, jobId, userName, wfname, System.currentTimeMillis(),null, serviceId);
			}
			else
			{
				writeAuditRecord(event, jobId, userName, wfname, System.currentTimeMillis(),null, serviceId, orderId, type, state);
			}	
		} 
		catch (WFException e) 
		{
			 String msgAudit = MessageFormat.format( 
						MsgHandler.getString("974", "Error when writing audit record for job #{0}, workflow name #{1}, Step name #{2}")
					, new Object[] { new Long(jobId),wfname,stepName});
			((KeepAliveModule)getModule("keep_alive")).performSuspend();
			logger.enqueue(0, 0, "WFMEngine", -1, null, msgAudit);
		}
	}
	
	/**
	 * Indicates when an error has occurred during the processing of the jobId and wfName
	 * @param jobId
	 * @param wfName
	 * @param casePacketXML
	 * @param noOfRetries
	 * @param reasonDescription
	 * @param errorDescription
	 * @param errorCode
	 * @param hostname
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 */
	public void putErrorMessage(long jobId, String wfName, String casePacketXML, String noOfRetries, String reasonDescription, String errorDescription, String errorCode, String hostname)
	throws WFConnectivityException, WFDBException
	{
		// Passes the error details on to the queue manager unchanged.
		queueManager.putErrorMessage(jobId, wfName, casePacketXML, noOfRetries, reasonDescription, errorDescription, errorCode, hostname);
	}

    public long auditLogin(String username, boolean authenticationResult)
    {
        // Returns the new session id, or 0 when login auditing is disabled, authentication failed,
        // the sequence returned no row or fetching it failed. Audit failures are logged and never
        // reach the caller.
        long sessionId = 0;


        if(AuditModule.isStoreUserLoginLogoutEnabled())
        {
            logger.enqueue(4, 0, "WFMEngine", -1, null, "Storing of login and logout information is enabled.");
            logger.enqueue(4, 0, "WFMEngine", -1, null, "Inserting audit record for login of the user with user id: "+username+" and authentication result is "+authenticationResult);
            Connection con = null;
            Statement stat = null;
            ResultSet rs = null;

            try{

                HashMap hmMetaData = new HashMap();
                hmMetaData.put("AUTH_RESULT", String.valueOf(authenticationResult));

                // Only successful logins consume a session id from the sequence; failed ones are
                // audited with AUTH_RESULT false and no session id.
                if(authenticationResult)
                {
                    con = DBUtils.getSystemDBConnection(true);
                    stat = con.createStatement();
                    rs = stat.executeQuery("select USER_SESSION_ID_SEQUENCE.NextVal from DUAL");

                    if(rs.next())
                    {
                        sessionId = Long.parseLong(rs.getString(1));
                    }
                    else
                    {
                        logger.enqueue(1, 0, "WFMEngine", -1, null,
                                MsgHandler.getString("2492", "The next sequence id for user session id could not be fetched."));
                    }
                    logger.enqueue(4, 0, "WFMEngine", -1, null, "Session id obtained frmo the DB is : "+sessionId);
                    hmMetaData.put("SESSION_ID", String.valueOf(sessionId));
                }

                AuditRecord auditRec = new AuditRecord("USER_LOGIN_EVENT", null, username, null, null, null, null, null, hmMetaData);
                logger.enqueue(4, 0, "WFMEngine", -1, null, "Writing audit record for the user  : "+username+" with the session :"+sessionId);
                // Written through the auditor module, whose absence ends up in the
                // WFModuleNotDefinedException catch below.
                writeAuditRecord(auditRec);
            }
            catch(WFConnectivityException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2493","DB Connection Lost inserting the audit record for user login.")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
            }
            catch(SQLException e)
            {
                if(DBUtils.isDBConnectionFailure(e))
                {
                    String msg = MessageFormat.format(
                            MsgHandler.getString("2494","DB Connection Lost while fetching the next sessionId")
                            ,new Object[]{e.getMessage()});
                    logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
                }
                else
                {
                    String msg = MessageFormat.format(
                            MsgHandler.getString("2495","Got SQLException while fetching the next session id")
                            ,new Object[]{e.getMessage()});
                    logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
                }
            }
            catch(WFModuleNotDefinedException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2496","Error while trying to insert audit record for user login. ")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
            }
            catch(WFDBException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2496","Error while trying to insert audit record for user login. ")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
            }
            catch(WFAuditException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2496","Error while trying to insert audit record for user login. ")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
            }
            finally{
                try {
                    if(stat!=null) stat.close();
                    if(rs!=null) rs.close();
                }catch(SQLException e){
                    // ignore
                }
                DBUtils.releaseSystemDBConnection(con);
            }
            
        }
        else
        {
            logger.enqueue(4, 0, "WFMEngine", -1, null, "Storing of login and logout information is disabled.");
        }
        return sessionId;
    }



    public void auditLogout(String username, long sessionId)
    {
        // Writes a USER_LOGOUT_EVENT record carrying the session id, if login auditing is enabled.
        // Failures are only logged.
        if(AuditModule.isStoreUserLoginLogoutEnabled())
        {
            logger.enqueue(4, 0, "WFMEngine", -1, null, "Storing of login and logout information is enabled.");
            try{
                logger.enqueue(4, 0, "WFMEngine", -1, null, "Inserting audit record for logout of the user with user id: "+username+" and session id "+sessionId);
                HashMap hmMetaData = new HashMap();
                hmMetaData.put("SESSION_ID", String.valueOf(sessionId));
                AuditRecord auditRec = new AuditRecord("USER_LOGOUT_EVENT", null, username, null, null, null, null, null, hmMetaData);
                writeAuditRecord(auditRec);
            }
            catch(WFConnectivityException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2497","DB Connection Lost while inserting the audit record for user logout")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(0, 0, "WFMEngine", -1, null, msg);
            }
            catch(WFModuleNotDefinedException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2498","Error while trying to insert audit record for user logout. ")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
            }
            catch(WFDBException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2498","Error while trying to insert audit record for user logout. ")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
            }
            catch(WFAuditException e)
            {
                String msg = MessageFormat.format(
                        MsgHandler.getString("2498","Error while trying to insert audit record for user logout. ")
                        ,new Object[]{e.getMessage()});
                logger.enqueue(1, 0, "WFMEngine", -1, null, msg);
            }
        }
        else
        {
            logger.enqueue(4, 0, "WFMEngine", -1, null, "Storing of login and logout information is disabled.");
        }

    }
    
    /**
     * This method returns a hashset of jobs that satisfy the input query parameters.
     * The method checks if the queries provided are specified in mwfm.xml 
     * @param queryStrings. A hashmap that contains query parameters and their corresponding values.
     * @return
     */
    
    public HashSet<Long> filter(HashMap<String, String> queryStrings) throws WFQueryException {
    	// Validates the query against the configured query order and returns the matching job ids.
    	// Checks run in order: empty query, empty configuration, more parameters than configured,
    	// then any unconfigured parameter.
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "Querying Engine with query parameters as " +queryStrings.toString());
    	Vector queryOrder = wfmConfig.getQueryOrder();
    	LinkedHashMap queries = new LinkedHashMap();
		if (queryStrings.size() == 0)
		{
		    String errorString = MsgHandler.getString("2499", "No query parameters specified");
	    	logger.enqueue(1, 0, "WFMEngine", -1, null, errorString);
	    	throw new WFQueryException(errorString);
		}
    	if(queryOrder.size() == 0)
	    {
    		String errorString = MsgHandler.getString("2500", "No query configuration found in mwfm.xml");
	    	logger.enqueue(1, 0, "WFMEngine", -1, null, errorString);
	    	throw new WFQueryException(errorString);
	    }	
	    if(queryStrings.size() > queryOrder.size())
	    {
	    	String errorString = MsgHandler.getString("2501", "Query Parameters exceed the number of configured query parameters in mwfm.xml");
	    	logger.enqueue(1, 0, "WFMEngine", -1, null, errorString);
	    	throw new WFQueryException(errorString);
	    }
    	// Throws for the first parameter name not in the configured order.
    	areQueryParamsSubSetOfConfig(queryStrings, queryOrder);
    	// JOB_ID short-circuits every index: the id is returned as given, without checking that
    	// such a job exists. A non-numeric value throws NumberFormatException from Long.valueOf.
    	if(queryStrings.containsKey("JOB_ID"))
    	{
    		HashSet queryingIds = new HashSet<Long>();
    		queryingIds.add(Long.valueOf(queryStrings.get("JOB_ID")));
    		return queryingIds;
    	}
	    else
	    {
	    	// Keys are put into the configured order and their values lowercased, matching how the
	    	// index maps store keys. For example, with order [SERVICE_ID, WORKFLOW_TYPE] the query
	    	// {WORKFLOW_TYPE=Create, SERVICE_ID=S1} becomes {SERVICE_ID=s1, WORKFLOW_TYPE=create}.
	    	for (int i = 0; i < queryOrder.size(); i++)
	    	{
	    		String  key = (String)queryOrder.get(i);
	    		if (queryStrings.containsKey(key))
	    		{
	    			queries.put(key, queryStrings.get(key).toLowerCase());
	    		}
	    	}
	    	return query(queries);
	    }
    }
    
	private void areQueryParamsSubSetOfConfig(HashMap<String, String> queryStrings, Vector queryOrder) throws WFQueryException
    {
    	// Every parameter name must appear in the configured order, matched exactly.
    	Set params = queryStrings.keySet();
    	Iterator itr = params.iterator();
    	while (itr.hasNext())
    	{
    		 String param = (String) itr.next();
    		 if(!queryOrder.contains(param))
    		 {
    			 String errorString = MessageFormat.format(MsgHandler.getString("2502", "Query Parameter {0} not found in mwfm.xml. There may be a configuration mismatch with web.xml")
									,new Object[] {param});
		    	logger.enqueue(1, 0, "WFMEngine", -1, null, errorString);
		    	throw new WFQueryException(errorString);
    		 }
    	}  	
    }

    private HashSet<Long> query(LinkedHashMap<String,String> queries)
    {
    	// Unpacks up to four parameters in the order filter produced. The first one picks which of
    	// the four query helpers handles the rest.
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering WFMEngine::query()");
    	
    	Iterator itr = queries.keySet().iterator();
    	HashSet jobsSet = new HashSet();
    	String  query1 = "";
    	String query2 = "";
    	String query3 = "";
    	String query4 = "";
    	String value1 = "";
    	String value2 = "";
    	String value3 = "";
    	String value4 = "";
    	
    	// one query parameter
    	if (queries.size() == 1)
    	{
    		
    		// Sizes other than 1, 2 or 3 take the final branch, which reads exactly four keys.
    		query1 = (String)itr.next();
    		value1 = queries.get(query1);
    	}
    	
    	// two query parameters
    	else if (queries.size() == 2)
    	{
    		query1 = (String)itr.next();
    		query2 = (String)itr.next();
    		value1 = queries.get(query1);
    		value2 = queries.get(query2);
    	}
    	
    	// three query parameters
    	else if (queries.size() == 3)
    	{
    		query1 = (String)itr.next();
    		query2 = (String)itr.next();
    		query3 = (String)itr.next();
    		value1 = queries.get(query1);
    		value2 = queries.get(query2);
    		value3 = queries.get(query3);
    	}
    	
    	// four query parameters
    	else
    	{
    		query1 = (String)itr.next();
    		query2 = (String)itr.next();
    		query3 = (String)itr.next();
    		query4 = (String)itr.next();
    		value1 = queries.get(query1);
    		value2 = queries.get(query2);
    		value3 = queries.get(query3);
    		value4 = queries.get(query4);
    	}
    	
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "input query parameters are " +queries.toString());
    	// The first key chooses the branch. Any first key other than SERVICE_ID, WORKFLOW_ORDER_ID
    	// or WORKFLOW_TYPE goes to the state branch.
    	if (query1.equals("SERVICE_ID"))
    	{
    		if(query2.equals(""))
    		{
        		// With one parameter, the index's own set object is returned, while the
        		// multi-parameter paths return fresh sets. A value with no entry gives an empty
        		// set.
        		if(serviceToJobMap.containsKey(value1))
        			jobsSet = serviceToJobMap.get(value1);
    		}
    		else
    		{
    			jobsSet = serviceQuery(query2, query3, query4, value1, value2, value3, value4);
    		}
    	}
    	else if (query1.equals("WORKFLOW_ORDER_ID"))
    	{
    		if(query2.equals(""))
    		{	
        		if(orderToJobMap.containsKey(value1))
        			jobsSet = orderToJobMap.get(value1);
    		}
    		else
    		{
    			jobsSet = orderQuery(query2, query3, query4, value1, value2, value3, value4);
    		}
    	}
    	else if (query1.equals("WORKFLOW_TYPE"))
    	{	
    		if(query2.equals(""))
    		{
        		if(typeToJobMap.containsKey(value1))
        			jobsSet = typeToJobMap.get(value1);
    		}
    		else
    		{
    			jobsSet = typeQuery(query2, query3, query4, value1, value2, value3, value4);
    		}
    	}
    	else 
    	{	
    		if(query2.equals(""))
    		{
        		if(stateToJobMap.containsKey(value1))
        			jobsSet = stateToJobMap.get(value1);
    		}
    		else
    		{
    			jobsSet = stateQuery(query2, query3, query4, value1, value2, value3, value4);
    		}
    	}
		return jobsSet;
    }
    
    // jobs matching a service id combined with further query parameters
    private HashSet<Long> serviceQuery(String query2,String query3,String query4,String value1,String value2,String value3,String value4)
    {
    	// Intersects the service set with the second parameter's set, then narrows by the third
    	// and fourth, returning early once the result is empty or no parameter is left. Example:
    	// s1 gives {1,2,3}, order o9 gives {2,3,7}, type create gives {3}; the result is {2,3} and
    	// then {3}.
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering serviceQuery");
    	if (query2.equals("WORKFLOW_ORDER_ID"))
    	{
    	  HashSet<Long> ServiceOrderIntersection 
    	  										= findIntersection(serviceToJobMap, orderToJobMap, value1, value2);
    	  
    	  // When the third parameter is not the one tested below, the code assumes it is the
    	  // remaining index, and the fourth the last one.
    	  if(ServiceOrderIntersection.size()==0 || query3.equals(""))
    		  return ServiceOrderIntersection;
    	  else
    	  {
    		  if(query3.equals("WORKFLOW_TYPE"))
    		  {
    		  
    			  findIntersection(ServiceOrderIntersection, typeToJobMap, value3);
    			  if(ServiceOrderIntersection.size()==0 || query4.equals(""))
    				  return ServiceOrderIntersection;
    			  else
    				  findIntersection(ServiceOrderIntersection, stateToJobMap, value4);
    			  
				  return ServiceOrderIntersection;
    		  }
    		  else
    		  {
    			  //The third query parameter is workflow_state. So the next query parameter has to be 
    			  //workflow_type
    			  findIntersection(ServiceOrderIntersection, stateToJobMap, value3);
    			  if(ServiceOrderIntersection.size()==0 || query4.equals(""))
    				  return ServiceOrderIntersection;
    			  else
    				  findIntersection(ServiceOrderIntersection, typeToJobMap, value4);
    			  
    			  return ServiceOrderIntersection;
    		  }
    	 }
    }
    	else if (query2.equals("WORKFLOW_TYPE"))
    	{
    	  HashSet<Long> ServiceTypeIntersection 
    	  						= findIntersection(serviceToJobMap, typeToJobMap, value1, value2);
    	  if (ServiceTypeIntersection.size()==0 || query3.equals(""))
    		  return ServiceTypeIntersection;
    	  else
    	  {
    		  if(query3.equals("WORKFLOW_ORDER_ID"))
    		  {
    			  findIntersection(ServiceTypeIntersection, orderToJobMap, value3);
    			  if (ServiceTypeIntersection.size()==0 || query4.equals(""))
    				  return ServiceTypeIntersection;
    			  else
    				  findIntersection(ServiceTypeIntersection, stateToJobMap, value4);
    			  return ServiceTypeIntersection;
    		  }
    		  else
    		  {
    			  //The third query parameter is workflow_state so the next has to be order_id
    			  findIntersection(ServiceTypeIntersection, stateToJobMap, value3);
    			  if (ServiceTypeIntersection.size()==0 || query4.equals(""))
    				  return ServiceTypeIntersection;
    			  else
    				  findIntersection(ServiceTypeIntersection, orderToJobMap, value4);
    			  return ServiceTypeIntersection;
    		  }
    	  }
    	}
    	else
    	{
    	  HashSet<Long> ServiceStateIntersection 
    	  						= findIntersection(serviceToJobMap, stateToJobMap, value1, value2);
    	  if (ServiceStateIntersection.size()==0 || query3.equals(""))
    		  return ServiceStateIntersection;
    	  else
    	  {
    		  if(query3.equals("WORKFLOW_ORDER_ID"))
    		  {
    			  findIntersection(ServiceStateIntersection, orderToJobMap, value3);
    			  if (ServiceStateIntersection.size()==0 || query4.equals(""))
    				  return ServiceStateIntersection;
    			  else
    				  findIntersection(ServiceStateIntersection, typeToJobMap, value4);
    			  
    			  return ServiceStateIntersection;
    		  }
    		  else
    		  {
    			  findIntersection(ServiceStateIntersection, typeToJobMap, value3);
    			  if (ServiceStateIntersection.size()==0 || query4.equals(""))
    				  return ServiceStateIntersection;
    			  else
    				  findIntersection(ServiceStateIntersection, orderToJobMap, value4);
    			  return ServiceStateIntersection;
    		  }
    	  }
    	}
    }

    // jobs matching an order id combined with further query parameters
    private HashSet<Long> orderQuery(String query2,String query3,String query4,String value1,String value2,String value3,String value4)
    {
    	// Same scheme as serviceQuery, starting from the order id index and narrowing with the
    	// other three.
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering orderQuery");
    	if (query2.equals("SERVICE_ID"))
    	{
    	  HashSet<Long> OrderServiceIntersection 
    	  										= findIntersection(orderToJobMap, serviceToJobMap, value1, value2);
    	  if(OrderServiceIntersection.size()==0 || query3.equals(""))
    		  return OrderServiceIntersection;
    	  else
    	  {
    		  if(query3.equals("WORKFLOW_TYPE"))
    		  {
    			  findIntersection(OrderServiceIntersection, typeToJobMap, value3);
    			  if(OrderServiceIntersection.size()==0 || query4.equals(""))
    				  return OrderServiceIntersection;
    			  else
    				  findIntersection(OrderServiceIntersection, stateToJobMap, value4);
    		  
				  return OrderServiceIntersection;
    		  }
    		  else
    		  {
    			  //The third query parameter is workflow_state. So the next query parameter has to be 
    			  //workflow_type
    			  findIntersection(OrderServiceIntersection, stateToJobMap, value3);
    			  if(OrderServiceIntersection.size()==0 || query4.equals(""))
    				  return OrderServiceIntersection;
    			  else
    				  findIntersection(OrderServiceIntersection, typeToJobMap, value4); 
    			  return OrderServiceIntersection;
    		  }
    	 }
    }
    	else if (query2.equals("WORKFLOW_TYPE"))
    	{
    	  HashSet<Long> OrderTypeIntersection 
	  										= findIntersection(orderToJobMap, typeToJobMap, 
	  																value1, value2);
    	  if(OrderTypeIntersection.size()==0 || query3.equals(""))
    		  return OrderTypeIntersection;
    	  else
    	  {
    		  if(query3.equals("SERVICE_ID"))
    		  {
    			  findIntersection(OrderTypeIntersection, serviceToJobMap, value3);
    			  if(OrderTypeIntersection.size()==0 || query4.equals(""))
    				  return OrderTypeIntersection;
    			  else
    				  findIntersection(OrderTypeIntersection, stateToJobMap, value4);
    			  return OrderTypeIntersection;
    		  }
    		  else
    		  {
    			  findIntersection(OrderTypeIntersection, stateToJobMap, value3);
    			  if(OrderTypeIntersection.size()==0 || query4.equals(""))
    				  return OrderTypeIntersection;
    			  else
    				  findIntersection(OrderTypeIntersection, serviceToJobMap, value4);
    			  return OrderTypeIntersection;
    		  }
    	  }
    	}
    	else
    	{
      	  HashSet<Long> OrderStateIntersection 
											= findIntersection(orderToJobMap, stateToJobMap, 
																value1, value2);
      	  
  		  if(OrderStateIntersection.size()==0 || query3.equals(""))
    		  return OrderStateIntersection;
  		  else
  		  {
  			  if(query3.equals("SERVICE_ID"))
  			  {
  				  findIntersection(OrderStateIntersection, serviceToJobMap, value3);
  				  if(OrderStateIntersection.size()==0 || query4.equals(""))
  					  return OrderStateIntersection;
  				  else
  					  findIntersection(OrderStateIntersection, typeToJobMap, value4);
  				  return OrderStateIntersection;
  			  }
  			  else
  			  {
  				  findIntersection(OrderStateIntersection, typeToJobMap, value3);
  				  if(OrderStateIntersection.size()==0 || query4.equals(""))
  					  return OrderStateIntersection;
  				  else
  					  findIntersection(OrderStateIntersection, serviceToJobMap, value4);
  				  return OrderStateIntersection;
  			  }
  		  }
      	}
    }

    // jobs matching a workflow type combined with further query parameters
    private HashSet<Long> typeQuery(String query2,String query3,String query4,String value1,String value2,String value3,String value4)
    {
    	// Same scheme as serviceQuery, starting from the workflow type index.
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering typeQuery");
    	if (query2.equals("SERVICE_ID"))
    	{
    	  HashSet<Long> TypeServiceIntersection 
    	  										= findIntersection(typeToJobMap, serviceToJobMap, value1, value2);
    	  if(TypeServiceIntersection.size()==0 || query3.equals(""))
    		  return TypeServiceIntersection;
    	  else
    	  {
    		  if(query3.equals("WORKFLOW_ORDER_ID"))
    		  {
    			  findIntersection(TypeServiceIntersection, orderToJobMap, value3);
    			  if(TypeServiceIntersection.size()==0 || query4.equals(""))
    				  return TypeServiceIntersection;
    			  else
    				  findIntersection(TypeServiceIntersection, stateToJobMap, value4);
    		  
				  return TypeServiceIntersection;
    		  }
    		  else
    		  {
    			  findIntersection(TypeServiceIntersection, stateToJobMap, value3);
    			  if(TypeServiceIntersection.size()==0 || query4.equals(""))
    				  return TypeServiceIntersection;
    			  else
    				  findIntersection(TypeServiceIntersection, orderToJobMap, value4); 
    			  return TypeServiceIntersection;
    		  }
    	 }
    }
    	else if (query2.equals("WORKFLOW_ORDER_ID"))
    	{
      	  HashSet<Long> TypeOrderIntersection 
																= findIntersection(typeToJobMap, orderToJobMap, value1, value2);
      	  if(TypeOrderIntersection.size()==0 || query3.equals(""))
      		  return TypeOrderIntersection;
      	  else
      	  {
      		  if(query3.equals("SERVICE_ID"))
      		  {
      			  findIntersection(TypeOrderIntersection, serviceToJobMap, value3);
      			  if(TypeOrderIntersection.size()==0 || query4.equals(""))
      				  return TypeOrderIntersection;
      			  else
      				  findIntersection(TypeOrderIntersection, stateToJobMap, value4);
      			  return TypeOrderIntersection;
      		  }
      		  else
      		  {
      			  findIntersection(TypeOrderIntersection, stateToJobMap, value3);
      			  if(TypeOrderIntersection.size()==0 || query4.equals(""))
      				       return TypeOrderIntersection;
      			  else
      				  findIntersection(TypeOrderIntersection, serviceToJobMap, value4);
      			  return TypeOrderIntersection;
      		  }
      	  }
      	}
    	else
    	{
      	  HashSet<Long> TypeStateIntersection 
											= findIntersection(typeToJobMap, stateToJobMap, value1, value2);
      	  if(TypeStateIntersection.size()==0 || query3.equals(""))
      		  return TypeStateIntersection;
      	  else
      	  {
      		  if(query3.equals("WORKFLOW_ORDER_ID"))
      		  {
      			  findIntersection(TypeStateIntersection, orderToJobMap, value3);
      			  if(TypeStateIntersection.size()==0 || query4.equals(""))
      				  return TypeStateIntersection;
      			  else
      				  findIntersection(TypeStateIntersection, serviceToJobMap, value4);
      			  return TypeStateIntersection;
      		  }
      		  else
      		  {
      			  findIntersection(TypeStateIntersection, serviceToJobMap, value3);
      			  if(TypeStateIntersection.size()==0 || query4.equals(""))
      				  return TypeStateIntersection;
      			  else
      				  findIntersection(TypeStateIntersection, orderToJobMap, value4);
      			  return TypeStateIntersection;
      		  }
      	  }
      	}
    }

    // jobs matching a workflow state combined with further query parameters
    private HashSet<Long> stateQuery(String query2, String query3, String query4
											, String value1, String value2, String value3, String value4)
    {
    	// Same scheme as serviceQuery, starting from the workflow state index.
    	logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering stateQuery");
    	if (query2.equals("SERVICE_ID"))
    	{
    	  HashSet<Long> StateServiceIntersection
    	  									= findIntersection(stateToJobMap, serviceToJobMap, value1, value2);
    	  if(StateServiceIntersection.size()==0 || query3.equals(""))
    		  return StateServiceIntersection;
    	  else
    	  {
    		  if(query3.equals("WORKFLOW_ORDER_ID"))
    		  {
    			  findIntersection(StateServiceIntersection, orderToJobMap, value3);
    			  if(StateServiceIntersection.size()==0 || query4.equals(""))
    				  return StateServiceIntersection;
    			  else
    				  findIntersection(StateServiceIntersection, typeToJobMap, value4);
    			  
    			  return StateServiceIntersection;
    		  }
    		  else
    		  {
    			  findIntersection(StateServiceIntersection, typeToJobMap, value3);
    			  if(StateServiceIntersection.size()==0 || query4.equals(""))
    				  return StateServiceIntersection;
    			  else
    				  findIntersection(StateServiceIntersection, orderToJobMap, value4);    			  
    			  return StateServiceIntersection;
    		  }
    	  }
    	}
    	else if (query2.equals("WORKFLOW_ORDER_ID"))
    	{
      	  HashSet<Long> StateOrderIntersection 
      	  										= findIntersection(stateToJobMap, orderToJobMap, value1, value2);
      	  if(StateOrderIntersection.size()==0 || query3.equals(""))
      		  return StateOrderIntersection;
      	  else
      	  {
      		  if(query3.equals("SERVICE_ID"))
      		  {
      			  findIntersection(StateOrderIntersection, serviceToJobMap, value3);
      			  if(StateOrderIntersection.size()==0 || query4.equals(""))
      				  return StateOrderIntersection;
      			  else
      				  findIntersection(StateOrderIntersection, typeToJobMap, value4);    			  
      			  return StateOrderIntersection;
      		  }
      		  else
      		  {
      			  findIntersection(StateOrderIntersection, typeToJobMap, value3);
      			  if(StateOrderIntersection.size()==0 || query4.equals(""))
      				  return StateOrderIntersection;
      			  else
      				  findIntersection(StateOrderIntersection, serviceToJobMap, value4);    			  
      			  return StateOrderIntersection;
      		  }
      	  }
      	}
    	else
    	{
        	  HashSet<Long> StateTypeIntersection 
        	  											= findIntersection(stateToJobMap, typeToJobMap, value1, value2);
        	  if(StateTypeIntersection.size()==0 || query3.equals(""))
        		  return StateTypeIntersection;
        	  else
        	  {
        		  if(query3.equals("WORKFLOW_ORDER_ID"))
        		  {
        			  findIntersection(StateTypeIntersection, orderToJobMap, value3);
        			  if(StateTypeIntersection.size()==0 || query4.equals(""))
        				  return StateTypeIntersection;
        			  else
        				  findIntersection(StateTypeIntersection, serviceToJobMap, value4);    			  
        			  return StateTypeIntersection;
        		  }
        		  else
        		  {
        			  findIntersection(StateTypeIntersection, serviceToJobMap, value3);
        			  if(StateTypeIntersection.size()==0 || query4.equals(""))
        				  return StateTypeIntersection;
        			  else
        				  findIntersection(StateTypeIntersection, orderToJobMap, value4);    			  
        			  return StateTypeIntersection;
        		  }
        	  }
        	}
    }

/*
It gives the intersection of the hashset of service and order (eg.)
*/


private HashSet<Long> findIntersection(ConcurrentHashMap<String, HashSet<Long>> map1,
										ConcurrentHashMap<String, HashSet<Long>> map2, String value1, String value2)
{
	// Returns a new set of the job ids present under value1 in map1 and value2 in map2. Both sets
	// are copied first so the index sets are never changed. A value missing from either map gives
	// an empty set.
	logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering findIntersection()");
	
	HashSet<Long> set1 = map1.get(value1);
	HashSet<Long> set2 = map2.get(value2);
	
	if(set1 != null && set2 != null)
	{
	/*Copy the contents of set1 into intersection*/
	HashSet<Long> intersection = new HashSet<Long>(set1);
	
	//This is a local copy of set2.
	HashSet<Long> set22 = new HashSet<Long>(set2);
	
	/*Retain all elements in intersection that are in set2*/
	intersection.retainAll(set22);
	// For example {1,2,3} and {2,3,7} give {2,3}.
	return intersection;
	}
	else
		return new HashSet<Long>();
}

//The following reduces the set to the jobs that are also mapped to the value

private void findIntersection(HashSet<Long> set, ConcurrentHashMap<String, HashSet<Long>> map, String value)
{
	// Narrows the caller's set in place; a value with no entry empties it. The index set is copied
	// before retainAll so it is left untouched.
	HashSet<Long> mapSet = map.get(value);
	if(mapSet == null)
		set.clear();
	else
	{
		HashSet<Long> mapSetLocal = new HashSet<Long>(mapSet);
		set.retainAll(mapSetLocal);
	}
}

/**
 * This method returns the running jobs that satisfy the input query parameters.
 * The method checks if the queries provided are specified in mwfm.xml 
 * Once it gets list of job ids, it finds job information from WFMEngine.
 * The method decides whether an user role is authorized to view information of jobs.
 * @param role
 * @param authModule
 * @param queryStrings A hashmap that contains query parameters and their corresponding values.
 * @return RunningJobDescriptor[] on success.
 */
public RunningJobDescriptor[] getRunningJobs(String role, AuthModule authModule, HashMap<String, String> queryStrings) throws WFQueryException
{
    // Unlike the other getRunningJobs overloads, this returns an empty array, never null. It keeps
    // only ids that still have a worker and whose role allows tracing, and takes the service,
    // order, type and state fields from the worker.
    logger.enqueue(4, 0, "WFMEngine", -1, null, "Entering getRunningJobs");
	Vector<RunningJobDescriptor> descriptors = new Vector<RunningJobDescriptor>();
	// Validation failures from filter are passed on as WFQueryException.
	HashSet<Long> jobsSet = filter(queryStrings);
	logger.enqueue(4, 0, "WFMEngine", -1, null, "size of jobSet is " +jobsSet.size());
		
	
	for (Iterator iter = jobsSet.iterator(); iter.hasNext();)
	{
		Long jobId = (Long)iter.next();
		// Ids from the indexes whose worker is already gone are skipped silently.
		WFMEngineWorker mew = getWorker(jobId);
		
		if(mew != null)
		{
			WorkflowDefinition wfd = getJob(jobId);
		
			if( wfd.hasTraceRole(role, authModule ))
			{
					descriptors.addElement( new RunningJobDescriptor( mew.getJobId()
							                              , wfd.name
							                              , mew.getCurrentNode()
							                              , mew.getStatus()
							                              , wfd.description
							                              , new Date(wfd.currentCasePacket.getStartTime())
							                              , (String)wfd.currentCasePacket.getCPVariableValue("HOST_NAME")
							                              , mew.getServiceId(),mew.getWorkflowOrderId(),mew.getWorkflowType(),mew.getWorkflowState()));   
		     }
		}
	}
	RunningJobDescriptor[] finalDescriptors = new RunningJobDescriptor[descriptors.size()];
	descriptors.copyInto(finalDescriptors);
	return finalDescriptors;
	
}

public void setJobForService(String serviceId, long jobId)
{
	// Adds the job under the service id without removing it from any previous one.
	setJobForService(serviceId, jobId, null);
}

public void setJobForService(String serviceId, long jobId, String oldServiceId)
{
	// Both ids are lowercased, so serviceId must not be null. When the id changes, the job moves
	// from the old key's set to the new one, and an old set left empty stays in the map. The same
	// old and new id leaves the entry alone apart from the add.
	serviceId = serviceId.toLowerCase();
	if(oldServiceId != null)
		oldServiceId = oldServiceId.toLowerCase();
	
	Long jid = new Long(jobId);
	
	// The HashSet values are not thread-safe themselves, so they are only changed while the map's
	// monitor is held.
	synchronized(serviceToJobMap)
	{
		if(oldServiceId != null)
		{
			if(!oldServiceId.equals(serviceId)) // Only remove id if they are different
			{
				if(serviceToJobMap.containsKey(oldServiceId))
					((HashSet)serviceToJobMap.get(oldServiceId)).remove(jid);
			}
		}
		
		if(serviceToJobMap.containsKey(serviceId))
			((HashSet)serviceToJobMap.get(serviceId)).add(jid);
		else
		{
			HashSet jidSet = new HashSet();
			jidSet.add(jid);
			serviceToJobMap.put(serviceId, jidSet);
		}
	}
}

public void setJobForOrder(String orderId, long jobId)
{
	setJobForOrder(orderId, jobId, null);
}

public void setJobForOrder(String orderId, long jobId, String oldOrderId)
{
	// Same move-and-add logic as setJobForService, applied to the order id index.
	orderId = orderId.toLowerCase();
	if(oldOrderId != null)
		oldOrderId = oldOrderId.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(orderToJobMap)
	{
		if(oldOrderId != null)
		{
			if(!oldOrderId.equals(orderId)) // Only remove id if they are different
			{
				if(orderToJobMap.containsKey(oldOrderId))
					((HashSet)orderToJobMap.get(oldOrderId)).remove(jid);
			}
		}
		
		if(orderToJobMap.containsKey(orderId))
			((HashSet)orderToJobMap.get(orderId)).add(jid);
		else
		{
			HashSet jidSet = new HashSet();
			jidSet.add(jid);
			orderToJobMap.put(orderId, jidSet);
		}
	}
}

public void setJobForType(String type, long jobId)
{
	setJobForType(type, jobId, null);
}

public void setJobForType(String type, long jobId, String oldType)
{
	// Same move-and-add logic as setJobForService, applied to the workflow type index.
	type = type.toLowerCase();
	if(oldType != null)
		oldType = oldType.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(typeToJobMap)
	{
		if(oldType != null)
		{
			if(!oldType.equals(type)) // Only remove id if they are different
			{
				if(typeToJobMap.containsKey(oldType))
					((HashSet)typeToJobMap.get(oldType)).remove(jid);
			}
		}
		
		if(typeToJobMap.containsKey(type))
			((HashSet)typeToJobMap.get(type)).add(jid);
		else
		{
			HashSet jidSet = new HashSet();
			jidSet.add(jid);
			typeToJobMap.put(type, jidSet);
		}
	}
}

public void setJobForState(String state, long jobId)
{
	setJobForState(state, jobId, null);
}

public void setJobForState(String state, long jobId, String oldState)
{
	// Same move-and-add logic as setJobForService, applied to the workflow state index.
	state = state.toLowerCase();
	if(oldState != null)
		oldState = oldState.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(stateToJobMap)
	{
		if(oldState != null)
		{
			if(!oldState.equals(state)) // Only remove id if they are different
			{
				if(stateToJobMap.containsKey(oldState))
					((HashSet)stateToJobMap.get(oldState)).remove(jid);
			}
		}
		
		if(stateToJobMap.containsKey(state))
			((HashSet)stateToJobMap.get(state)).add(jid);
		else
		{
			HashSet jidSet = new HashSet();
			jidSet.add(jid);
			stateToJobMap.put(state, jidSet);
		}
	}
}

public void removeJobForService(String serviceId, long jobId)
{
	// The id is lowercased to match how it was stored. The job is removed from the set, and an
	// emptied set is dropped so a later single-value query finds no key.
	serviceId = serviceId.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(serviceToJobMap)
	{
		
		if(serviceToJobMap.containsKey(serviceId))
		{
			HashSet jobSet = (HashSet)serviceToJobMap.get(serviceId);
			
			jobSet.remove(jid);
			
			if(jobSet.size() == 0)
			{
				serviceToJobMap.remove(serviceId);
			}
		}
	}
}

public void removeJobForOrder(String orderId, long jobId)
{
	// Same removal as removeJobForService, on the order id index.
	orderId = orderId.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(orderToJobMap)
	{
		
		if(orderToJobMap.containsKey(orderId))
		{
			HashSet jobSet = (HashSet)orderToJobMap.get(orderId);
			
			jobSet.remove(jid);
			
			if(jobSet.size() == 0)
			{
				orderToJobMap.remove(orderId);
			}
		}
	}
}

public void removeJobForType(String type, long jobId)
{
	// Same removal as removeJobForService, on the workflow type index.
	type = type.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(typeToJobMap)
	{
		
		if(typeToJobMap.containsKey(type))
		{
			HashSet jobSet = (HashSet)typeToJobMap.get(type);
			
			jobSet.remove(jid);
			
			if(jobSet.size() == 0)
			{
				typeToJobMap.remove(type);
			}
		}
	}
}

public void removeJobForState(String state, long jobId)
{
	// Same removal as removeJobForService, on the workflow state index.
	state = state.toLowerCase();
	
	Long jid = new Long(jobId);
	
	synchronized(stateToJobMap)
	{
		
		if(stateToJobMap.containsKey(state))
		{
			HashSet jobSet = (HashSet)stateToJobMap.get(state);
			
			jobSet.remove(jid);
			
			if(jobSet.size() == 0)
			{
				stateToJobMap.remove(state);
			}
		}
	}
}

public Vector<String> getQueryOrder()
{
    // The configured order that filter uses both to validate and to order query parameters.
    return wfmConfig.getQueryOrder();
}

}
