package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Monitors events like heap size exceeded, maximum worklist length exceeded, node suspension and node crash.
 * 
 * 
 */
public class SelfMonitoringModule extends WorkflowManagerModule implements Runnable 
{
	/**
	 * This name appears only in the configuration error raised by init().
	 */
	private static final String PARAM_SNMP_MODULE = "snmp_module";

	public static final String AUDIT_PARAM_CRASHED_NODE = "crashed_node";

	public static final String AUDIT_PARAM_SUSPENDED_NODE = "suspended_node";

	public static final String AUDIT_PARAM_THRESHOLD_WORKLIST_SIZE = "threshold_worklist_size";

	public static final String AUDIT_PARAM_CURRENT_WORKLIST_SIZE = "current_worklist_size";

	public static final String AUDIT_PARAM_THRESHOLD_HEAP_SIZE = "threshold_heap_size";

	public static final String AUDIT_PARAM_CURRENT_HEAP_SIZE = "current_heap_size";

	public static final String EVENT_SEVERITY_CRITICAL = "Critical";

	private static final int DEFAULT_HEAP_THRESHOLD = 80;

	private static final long DEFAULT_POLL_INTERVAL = 10000; //poll interval set to 10000 milliseconds

	private static final int DEFAULT_WORK_LIST_THRESHOLD = 80; //80% of the max work list length

	private static final int DEFAULT_MAX_ALARM_ENTRIES = 1000;

	private static final String PARAM_THRESHOLD_PERCENT_HEAP_SIZE = "threshold_percent_heap_size";

	private static String PARAM_POLL_INTERVAL = "poll_interval";

	private static final String PARAM_AUDIT_EVENTS = "audit_events";

	private static final String PARAM_MAX_ALARM_ENTRIES = "max_alarm_entries";

	private static final String PARAM_LOG_ALARM = "log_alarm";

	private static final String PARAM_SEND_SNMP_TRAP = "send_snmp_trap";

	private static final String PARAM_THRESHOLD_PERCENT_MAXWORKLISTLENGTH = "threshold_percent_maxworklistlength";

	private static final HashMap<String,List<String>>EVENT_AUDIT_PARAMS_MAP = new HashMap<String,List<String>>();

	//Mapping between event_type and trap elements

	/**
	 * Populating the Map which has mapping between event types and audit parameters
	 */
	static
	{

		// The keys must match the strings passed to Trap.setEventType(). insertAuditRecord() uses
		// them to pick which trap values become audit parameters. An event type missing here is
		// audited with an empty parameter map.
		EVENT_AUDIT_PARAMS_MAP.put("heap_violation",
				Arrays.asList(new String[] {AUDIT_PARAM_CURRENT_HEAP_SIZE,AUDIT_PARAM_THRESHOLD_HEAP_SIZE})) ;

		EVENT_AUDIT_PARAMS_MAP.put("max_worklist_violation",
				Arrays.asList(new String[] {AUDIT_PARAM_CURRENT_WORKLIST_SIZE,AUDIT_PARAM_THRESHOLD_WORKLIST_SIZE})) ;

		EVENT_AUDIT_PARAMS_MAP.put("node_suspension",
				Arrays.asList(new String[] {AUDIT_PARAM_SUSPENDED_NODE})) ;

		EVENT_AUDIT_PARAMS_MAP.put("node_crash",
				Arrays.asList(new String[] {AUDIT_PARAM_CRASHED_NODE})) ;

	}

	private long poll_interval; 

	private String snmp_module;

	private double threshold_percent_heap_size;

	private double threshold_percent_maxworklistlength;

	private boolean send_snmp_trap;

	private boolean log_alarm;

	private int max_alarm_entries;

	private boolean audit_events;

	private DateFormat dateFormatter;

	//flag set while shutting down the module
	private boolean shutdown;

	//flag indicating whether the heapsize exceeded event has been sent already
	private boolean heapSizeExceededEventTriggered;

	//flag indicating whether the max workflow length event has been sent already
	private boolean workListLengthEventTriggered;

	/**
	 * The logger and waitObject are static and shared by every instance of this module.
	 */
	private static AlarmLogger logger;

	private static Object waitObject = new Object();

	private Thread monitorThread;


	/**
	 * An initialization method to allow definition of parameters
	 * to be read and processed at startup time.
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): poll_interval" - time interval between two polls

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setPoll_interval(String value) throws WFConfigException
	{
		if(value != null)
		{
			try 
			{
				// No range check is made here; a parsed 0 is later replaced by the default in
				// init().
				this.poll_interval = Long.parseLong(value);
			} 
			catch(NumberFormatException nfe)
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_POLL_INTERVAL));
			}
		}
		else
		{  
			context.logDebug2("Setting default poll interval - " +DEFAULT_POLL_INTERVAL);

			//using the default value for poll interval
			this.poll_interval = DEFAULT_POLL_INTERVAL;
		}
	}

	/**
	 * A method to set the name of the SNMP module to be used for generating the alarms
	 */
	public void setSnmp_module(String value)
	{
		this.snmp_module = value;
	}

	/**
	 * Gets the name of the SNMP module to be used for generating the alarms
	 */
	public String getSnmp_module()
	{
		return this.snmp_module;
	}


	/**
	 * An initialization method to allow definition of parameters
	 * to be read and processed at startup time.
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): threshold_percent_heap_size" - Threshold percentage  heap size

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setThreshold_percent_heap_size(String value) throws WFConfigException
	{
		if(value != null)
		{
			try 
			{
				context.logDebug2("Setting the value of " + PARAM_THRESHOLD_PERCENT_HEAP_SIZE + " to the value - " + value);

				// The value is parsed as an integer, so text such as "80.5" is rejected even
				// though the field is a double. Null leaves the field at 0, which init() replaces
				// with the default.
				this.threshold_percent_heap_size = Integer.parseInt(value);
			} 
			catch(NumberFormatException nfe)
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_THRESHOLD_PERCENT_HEAP_SIZE));
			}
		}
	}

	/**
	 * An initialization method to allow definition of parameters
	 * to be read and processed at startup time.
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): threshold_percent__maxworklistlength" - Threshold percentage  maximum workflow length

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setThreshold_percent_maxworklistlength(String value)
	throws WFConfigException
	{
		if(value != null)
		{
			try {
				context.logDebug2("Setting the value of " + PARAM_THRESHOLD_PERCENT_MAXWORKLISTLENGTH + " to the value - " + value);
				// Parsed as an integer like the heap threshold; null leaves 0 for init() to
				// replace with 80.
				this.threshold_percent_maxworklistlength = Integer.parseInt(value);
			} catch(NumberFormatException nfe)
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_THRESHOLD_PERCENT_MAXWORKLISTLENGTH));
			}
		}
	}

	/**
	 * An initialization method to allow definition of flag which indicates whether to send SNMP traps or not.
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): send_snmp_trap" - true/false

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setSend_snmp_trap(String value)
	throws WFConfigException
	{    	
		if(value != null)
		{
			try 
			{
				context.logDebug2("Setting the value of " + PARAM_SEND_SNMP_TRAP + " to the value - " + value);

				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text gives false.
				this.send_snmp_trap = Boolean.parseBoolean(value);
			} 
			catch (Exception e) 
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_SEND_SNMP_TRAP));
			}}
		else
		{
			context.logDebug2("Setting the value of " + PARAM_SEND_SNMP_TRAP + " to the default value - false");

			this.send_snmp_trap = false;
		}

	}

	/**
	 * An initialization method to set a flag informing whether alarms have to be logged or not.
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): log_alarms" - true/false

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setLog_alarm(String value)
	throws WFConfigException
	{
		if(value != null)
		{
			try 
			{
				context.logDebug2("Setting the value of log_alarms to the value - " + value);

				// Any text other than "true", in any letter case, gives false.
				this.log_alarm = Boolean.parseBoolean(value);
			} catch (Exception e) 
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_LOG_ALARM));
			}

		}
		else
		{
			context.logDebug2("Setting the value of log_alarms to the default value - false");

			this.log_alarm = false;
		}

	}

	/**
	 * An initialization method to set maximum alarm entries informing defining the maximum alarm files at a particular point in time
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): max_alarm_entries" - (positive integer)

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setMax_alarm_entries(String value)
	throws WFConfigException
	{
		//If the max alarm entries are not set, then setting these to the default value - refer init()
		if(value != null)
		{

			try 
			{
				context.logDebug2("Setting the value of " + PARAM_MAX_ALARM_ENTRIES + " to the value - " + value);

				// Null leaves the field at 0, which init() replaces with 1000.
				this.max_alarm_entries = Integer.parseInt(value);
			} catch(NumberFormatException nfe)
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_MAX_ALARM_ENTRIES));
			}
		}

	}

	/**
	 * An initialization method to set an audit flag, which will inform whether to write audit records onto the database
	 * 
	 * @param value 
	 *             == parameters "SELF_MONITOR_MODULE(DAMP): audit_events" - true/false

	 * @exception  WFConfigException
	 *             conditions detected which prevent use of this module
	 * @see #init(HashMap)
	 */
	public void setAudit_events(String value)
	throws WFConfigException
	{
		if(value != null)
		{
			try 
			{
				context.logDebug2("Setting the value of " + PARAM_AUDIT_EVENTS + " to the value - " + value);

				// Any text other than "true", in any letter case, gives false.
				this.audit_events = Boolean.parseBoolean(value);

			} catch (Exception e) 
			{
				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",
						"''{0}'' is not a valid value for parameter {1}"), value, PARAM_AUDIT_EVENTS));
			}			
		}
		else
		{
			context.logDebug2("Setting the value of " + PARAM_AUDIT_EVENTS + " to the default value - false");

			this.audit_events = false;
		}


	}

	public long getPoll_interval() {
		return poll_interval;
	}

	public double getThreshold_percent_heap_size() {
		return threshold_percent_heap_size;
	}

	public double getThreshold_percent_maxworklistlength() {
		return threshold_percent_maxworklistlength;
	}

	public boolean isSend_snmp_trap() {
		return send_snmp_trap;
	}

	public boolean isLog_alarm() {
		return log_alarm;
	}

	public int getMax_alarm_entries() {
		return max_alarm_entries;
	}

	public boolean isAudit_events() {
		return audit_events;
	}

	/**
	 * Initialization method used to check for any invalid values for the parameters
	 * read at startup time.
	 */
	public void init(HashMap pvl) throws WFConfigException,WFException
	{
		super.init(pvl);

		//For formatting the date
		dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, Locale.getDefault());

		// generateAlarms() looks up the SNMP sender by this module name, so sending traps without
		// a name is rejected at startup.
		if(send_snmp_trap && snmp_module == null)
		{

			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("3059",
					"The parameter {0} is mandatory in the parameter {1} has been defined as true"),
					PARAM_SNMP_MODULE,PARAM_SEND_SNMP_TRAP));

		}

		//if the pollinterval has not been set then setting it to the default value
		if(this.poll_interval == 0)
		{
			// A configured value of 0 cannot be told apart from an unset one, so it is also
			// replaced by the default.
			this.poll_interval = DEFAULT_POLL_INTERVAL;
		}

		//if the heap size has not been set then setting it to the default value
		if(this.threshold_percent_heap_size == 0)
		{
			// An explicit 0 percent is treated as unset and becomes the default of 80.
			context.logDebug2("Setting default heap size threshold value - " +DEFAULT_HEAP_THRESHOLD);

			//using the default value for threshold size
			this.threshold_percent_heap_size = DEFAULT_HEAP_THRESHOLD;
		}

		//if the maximum worklist length has not been set then setting it to the default value
		if(this.threshold_percent_maxworklistlength == 0)
		{
			context.logDebug2("Setting default worklist length threshold value - " +DEFAULT_WORK_LIST_THRESHOLD);

			//using the default value for worklist length
			this.threshold_percent_maxworklistlength = DEFAULT_WORK_LIST_THRESHOLD;
		}

		//If the max alarm entries are not set, then setting these to the default value
		if(this.max_alarm_entries == 0)
		{
			// A configured 0 means unset here and becomes 1000.
			context.logDebug2("Setting default maximum alarm entries - " +DEFAULT_MAX_ALARM_ENTRIES);

			//using the default value for max alarm files	
			this.max_alarm_entries = DEFAULT_MAX_ALARM_ENTRIES;
		}

		//Initializing the alarm logger
		if(this.log_alarm)
		{
			// The logger is static, so every instance shares the one created by the last init()
			// that had log_alarm set. generateAlarms() uses it only when log_alarm is true.
			logger = new AlarmLogger();

			//setting the maximum alarm entries to be written
			logger.setMaxEntries(max_alarm_entries);

			//Setting the directory for writing the alarms	
			String alarmDir = context.getMwfmVar() + File.separator + "alarms";

			context.logDebug2("Setting alarm directory as  - " + alarmDir);

			logger.setDirectory(new File(alarmDir));

			//getting the name of the machine on which the self-monitoring module is running
			try {
				logger.setMachine(InetAddress.getLocalHost());
			} catch (UnknownHostException e) 
			{
				//this may occur when, for example the host name could not be resolved or if a security manager where
				//the SecurityManager.checkConnect(String, int) method denies checking for reachability to the host.

				throw new WFConfigException(MessageFormat.format(MsgHandler.getString("3060",
						"Unable to set the machine name for the alarm logger."), new Object[0]));
			}
			// The entry limit, directory and machine are all set before the logger is started.
			logger.start();

		}


		// The module starts neither suspended nor locked, so the first pass of run() does not
		// block on waitObject.
		this.isSuspended = false;
		this.isLocked = false;

	}

	/**This method periodically monitors events and generates alarms for them
	 * until the module is shut down.
	 */
	public void run()
	{	
		/*
		 * Outer while is the execution of the SelfMonitoringModule until a shutdown occurs.
		 */
		context.logDebug2("SelfMonitoringModule.run():shutdown value-" + shutdown);
		while(!shutdown)
		{
			try 
			{

				context.logDebug2("SelfMonitoringModule.run():(send_snmp_trap || log_alarm || audit_events) - " + (send_snmp_trap || log_alarm || audit_events));
				//if none of the options are set, then will not monitor anything.
				/*
				 * Checking whether the current node is in suspended state, if yes then waiting until the node is resumed
				 */

				synchronized(waitObject)
				{
					/*
					 * waiting once while the node is suspended or locked
					 */
					if(isSuspended||isLocked)
					{
						try 
						{
							context.logDebug2("SelfMonitoringModule.run():waiting till resumption of the node");
							// In this class shutdown() and resume() notify waitObject.
							// The wait is a single if, not a loop, so after
							// waking this iteration continues to the poll.
							waitObject.wait();
						} catch (InterruptedException e) 
						{
							// An interrupt during the wait is logged and the iteration carries on.
							context.logError("Exception while waiting in the run() call, before reading the message!");
						}

					}
				}

				ThreadManager.waitUntilOKTimeToRun();

				// With all three outputs off nothing is polled, but the loop keeps sleeping and
				// checking for shutdown.
				if(send_snmp_trap || log_alarm || audit_events)  
				{
					monitorEvents();

				}else
				{
					context.logDebug2("SelfMonitoringModule.run():Not monitoring events as send_snmp_trap, log_alarm and  audit_events are set to false");

				}
				// The sleep comes after the check, so the first poll runs as soon as the thread
				// starts.
				Thread.sleep(poll_interval);

			} 
			catch (SelfMonitoringException sme)
			{
				context.logError(MessageFormat.format(MsgHandler.getString("3061","Error while monitoring events. The exception message is - {0}"), sme.getMessage()));
			}catch	(InterruptedException ie)
			{
				// An interrupted sleep is logged and the loop continues unless shutdown has been
				// set.
				context.logError(MessageFormat.format(MsgHandler.getString("3061","Error while monitoring events. The exception message is - {0}"), ie.getMessage()));
			}

		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule#suspend()
	 */

	public void suspend() 
	{
		context.logDebug2("Inside SelfMonitoringModule.suspend()");

		synchronized(waitObject)
		{
			// The flag is set under waitObject, the same monitor run() checks it under, so the
			// next poll waits.
			isSuspended = true;
		}

		/*
		 * Anyhow we will have the flag isSuspened set to TRUE. Next time member tries to become master it will not allow himself
		 * to become master if the isSuspend flag is set to true 
		 */
		if (KeepAliveModule.isPerformingInternalSuspend()) // 'mwfm suspend' was not issued explicitly by admin
		{
			//preparing trap object to send details in case the module becomes master by taking over from other nodes

			Trap t = new Trap();
			// Here the affected node and the reporting host are both the local host.
			t.setValue(AUDIT_PARAM_SUSPENDED_NODE, WorkflowManagerUtils.getHostName());
			t.setTrapOid("1.3.6.1.4.1.11.2.52.5.1");
			t.setEventSeverity(EVENT_SEVERITY_CRITICAL);
			t.setEventType("node_suspension");
			t.setHostName(WorkflowManagerUtils.getHostName());
			t.setIpAddress(WorkflowManagerUtils.getHostAddress());
			Calendar cal = new GregorianCalendar(); 
			t.setEventTime(dateFormatter.format(cal.getTime()));

			String description = MessageFormat.format(MsgHandler.getString("3062", "The node : {0} has got suspended."),
					WorkflowManagerUtils.getHostName());
			// A LinkedHashMap keeps the varbinds in insertion order.
			LinkedHashMap<String, String> varbinds = new LinkedHashMap<String, String>();
			// Each trap carries a single varbind, the description, under the trap OID with ".1"
			// appended; the other traps follow the same pattern.
			varbinds.put("1.3.6.1.4.1.11.2.52.5.1.1",description);

			context.logDebug2(MessageFormat.format("SelfMonitoringModule.suspend(): Trap created : {0} ",t) );

			t.setOidTrapMap(varbinds);

			generateAlarms(t);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule#resume()
	 * 
	 * Clears the suspended state, tries to become master unless locked and wakes or restarts the monitoring thread.
	 */

	public void resume() 
	{
		context.logDebug2("In SelfMonitoringModule.resume()");
		isSuspended = false;
		// The master flag is reset before the new attempt, so it ends up true only if
		// becomeMaster() succeeds during this resume.
		isCurrentNodeAlreadyMaster = false;
		KeepAliveModule ka = null;
		try {
		
			ka = (KeepAliveModule) context.getModule("keep_alive");

			// isLocked is cleared only when getLockState() returns something other than 1;
			// otherwise it keeps its earlier value.
			if(KeepAliveModule.getLockState() != 1)
			{
				isLocked = false;
			}
			if (!isLocked)
			{	
				context.logDebug2("SelfMonitoringModule.resume(): Attempting to become master.");
				if(becomeMaster(null))
				{
					isCurrentNodeAlreadyMaster = true;		
				}
			}
			else
			{
				context.logInfo(MsgHandler.getString("3063", "Self Monitoring Module is Locked. It will be in slave state"));
			}

		}
		catch (WFConnectivityException wfce)
		{
			context.logError(wfce.getMessage());
			ka.setStateNotificationFailure(true);
			// After a connectivity failure the keep-alive module is told that state notification
			// failed, and no monitoring thread is started. A WFMasterSlaveException is only
			// logged, and the thread still starts.
			return;
		} catch (WFMasterSlaveException e) 
		{
			context.logError(e.getMessage());
		}

		//Start the thread to continue performing the activity, or wake the one already waiting..
		if (monitorThread != null && monitorThread.isAlive())
		{
			synchronized(waitObject)
			{
				waitObject.notifyAll();
			}
		}
		else
		{
			monitorThread = new Thread(this);
			monitorThread.start();
		}

		context.logDebug( "Self Monitoring Module Started" );		   
	}

	public void nodeDown(ClusterNodeBean cnb)
	{
		context.logDebug("Another node Down notification=" + cnb.getHostName());

		/*
		 * The following lines are needed in order to handle the following scenario
		 * Because of communication failure, current node contacted all the nodes as no response would have
		 * been received and it became master. Then its communication was back and it received notification from
		 * the node, where maste is already running.
		 * It should not still take over as master because, master is running on the another node.
		 */
		if (!isCurrentNodeAlreadyMaster && !isLocked && !isSuspended)
		{
			//Try to become master since current node is not already master and
			//since the module is not in suspended internal and locked state 

			if(becomeMasterModule("down", cnb))
			{
				//Successfully became master now generate Trap node down Trap
				generateTrapForNodeDown(cnb.getHostName());
			}
		}

		else if(isCurrentNodeAlreadyMaster && !isSuspended && !isLocked)
		{
			/*
			 * Since the current module is already running as master and the node where master was running is down
			 * generate trap for node down
			 */
			context.logDebug2("Current Node Already running as master.");
			// A node-down notice still produces a trap when this node is already master, so the
			// crash is reported exactly by the node running as master.
			generateTrapForNodeDown(cnb.getHostName());
		}
		else
		{
			context.logDebug2("Current Node either Suspended or Locked. So there is no take over");
		}

	}

	private void generateTrapForNodeDown(String nodeName)
	{
		context.logDebug2("Self monitoring Module running on another node is down and became master");
		// Sending the node-crash trap also records this node as master, even on the path where it
		// already was.
		isCurrentNodeAlreadyMaster = true;

		//preparing trap object to send details in case the module becomes master by taking over from other nodes	
		Trap t = new Trap();
		t.setValue(AUDIT_PARAM_CRASHED_NODE, nodeName);
		t.setEventSeverity(EVENT_SEVERITY_CRITICAL);
		t.setEventType("node_crash");
		t.setHostName(WorkflowManagerUtils.getHostName());
		t.setIpAddress(WorkflowManagerUtils.getHostAddress());
		Calendar cal = new GregorianCalendar(); 
		t.setEventTime(dateFormatter.format(cal.getTime()));
		t.setTrapOid("1.3.6.1.4.1.11.2.52.5.2");

		String description = MessageFormat.format(MsgHandler.getString("3064", "The node : {0} has gone offline."),
				nodeName);

		LinkedHashMap<String, String> varbinds = new LinkedHashMap<String, String>();
		varbinds.put("1.3.6.1.4.1.11.2.52.5.2.1",description);

		context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorHeapSize(): Trap created : {0} ",t) );

		t.setOidTrapMap(varbinds);	

		generateAlarms(t);	
	}

	public void nodeLocked(ClusterNodeBean cnb)
	{
		context.logDebug("Another node Locked notification=" + cnb.getHostName());

		if (!isCurrentNodeAlreadyMaster && !isLocked && !isSuspended)
		{
			if(becomeMasterModule("locked", cnb))
			{
				context.logDebug2("Self monitoring module running on another node is locked and became master");
				isCurrentNodeAlreadyMaster = true;
			}
		}

		// The lock flag is set only after the takeover attempt, because becomeMasterModule()
		// refuses while isLocked is true; it is set whether or not this node became master.
		isLocked = true;
	}

	public void nodeSuspended(ClusterNodeBean cnb)
	{
		context.logDebug("Another node suspended notification=" + cnb.getHostName());
		context.logDebug("!isCurrentNodeAlreadyMaster && !isLocked && !isSuspended=" + isCurrentNodeAlreadyMaster + ";" + isLocked + ";" + isSuspended);

		if (!isCurrentNodeAlreadyMaster && !isLocked && !isSuspended)
		{

			// This path does not change isSuspended or isLocked; only becoming master changes
			// state here.
			if(becomeMasterModule("suspended", cnb))
			{
				context.logDebug2("Self monitoring module running on another node is suspended and became master");
				isCurrentNodeAlreadyMaster = true;
			}else
			{
				context.logDebug("become master returend false=");
			}
		}

	}

	private boolean becomeMasterModule(String action, ClusterNodeBean cnb)
	{
		String nodeName = null;
		boolean isMaster = false;
		// This repeats the callers' state check, so the method is also safe to call directly while
		// suspended or locked.
		if(isSuspended||isLocked) 
		{
			context.logInfo("Can not become master since the module is in Suspended/Locked state");
			return false;
		}
		else
		{
			if (cnb != null)
				nodeName = cnb.getHostName();
			try 
			{
				// With no bean the node name is null, the same argument resume() passes.
				isMaster = becomeMaster(nodeName);

				context.logInfo(MessageFormat.format("Self Monitoring module is trying to become master. Master Slave State of Self Monitoring Module after Calling becomeMaster, when the node is {2}= {0}", isMaster, nodeName,action));
			} 
			catch (Exception e) 
			{
				// Any failure is logged and isMaster stays false, so callers treat it as not
				// having become master. The message puts the exception text in {0} and the action
				// in {1}.
				context.logError(MessageFormat.format(MsgHandler.getString("3065","becomeMaster failed for self monitoring module  on node {1} notification: {0}")
						, e.getMessage(), action));
			}

			return isMaster;
		}
	}
	/**
	 * 1) Sets the shutdown flag to true
	 * 2) Notifies waiting objects i.e the object waiting as per the 'mwfm suspend'
	 */
	public void shutdown()
	{
		// The loop tests shutdown only at its top. A thread woken by the notify below therefore
		// finishes its current iteration, including one poll and one sleep, before it exits.
		shutdown = true;
		synchronized(waitObject)
		{
			waitObject.notifyAll();
		}
		//TODO - Shutdown the logger
	}

	private void monitorEvents() throws SelfMonitoringException
	{
		context.logDebug2("SelfMonitoringModule.monitorEvents():Starting to monitor events");

		// Heap monitoring runs first and throws nothing, so it still runs on polls where fetching
		// the job count fails.
		this.monitorHeapSize();

		this.monitorWorkListLength();
	}


	/**
	 * Monitors the occupied heap space of the Workflow Manager engine and checks it against the
	 * threshold set for the heap. If the threshold is exceeded, it creates a trap and generates the alarms.
	 * A flag is set to avoid sending the same trap/alarms every time the poll thread runs, but only once
	 * at the high watermark; the flag is reset when the heap size goes below the threshold.
	 */
	private void monitorHeapSize()
	{
		Trap t = null;

		context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorHeapSize(): Threshold value set for heap size is :{0} ", this.threshold_percent_heap_size));

		/*
		 * EXAMPLE: If the threshold is 80%(80.0) set and the threshold percent is 80, then setting threshold percentage is 0.80, 
		 * which is the threshold watermark percantage.
		 */		
		double threshold_percentage = this.threshold_percent_heap_size/100;

		context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorHeapSize(): Threshold percentage set for heap size is :{0} ", threshold_percentage));

		MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();

		MemoryUsage heapMemoryUsage = memoryMXBean.getHeapMemoryUsage();

		long current_heap_size = heapMemoryUsage.getUsed();

		long maxHeap = heapMemoryUsage.getMax();

		// The threshold is in bytes, like getUsed(). The percentage was divided by 100 as a
		// double, so 80 becomes 0.80 rather than 0. For example, 0.80 of a 1073741824-byte maximum
		// is 858993459.2 bytes.
		double threshold_heapsize = threshold_percentage*(maxHeap);

		context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorHeapSize(): Used Memory :{0} ; Max Memory :{1}; Threshold set :{2} ", current_heap_size, maxHeap,threshold_heapsize ));

		// The same threshold serves as both the high and the low watermark. The trap fires once
		// when usage reaches the threshold and re-arms only after a poll sees usage below it.
		context.logDebug2("SelfMonitoringModule.monitorHeapSize():heapSizeExceededEventTriggered - " + this.heapSizeExceededEventTriggered);
		//logic for setting a trap for the high watermark alone because, until the value goes low watermark no need of two traps

		/*
		 * SITUATION 1 : If the current heap size is greater than the threshold size and the high watermark flag is not set.
		 */
		if(current_heap_size >= threshold_heapsize && !this.heapSizeExceededEventTriggered )
		{
			//current heap size in MB
			long current_heap_size_inMB = current_heap_size/(1024*1024);

			// The current size uses integer division and is truncated to whole megabytes, while
			// the threshold keeps its fraction. For example, 858993459.2 bytes gives 819.2 MB.
			double threshold_heapsize_inMB = threshold_heapsize/(1024*1024);

			context.logWarning(MessageFormat.format(MsgHandler.getString("3066","Heap size threshold set has been violated. Current heapsize: {0}; threshold :{1}") ,
					current_heap_size_inMB, threshold_heapsize_inMB));

			t = new Trap();
			t.setValue(AUDIT_PARAM_CURRENT_HEAP_SIZE, String.valueOf(current_heap_size_inMB));
			t.setValue(AUDIT_PARAM_THRESHOLD_HEAP_SIZE, String.valueOf(threshold_heapsize_inMB));
			t.setEventSeverity(EVENT_SEVERITY_CRITICAL);
			t.setEventType("heap_violation");
			t.setHostName(WorkflowManagerUtils.getHostName());
			t.setIpAddress(WorkflowManagerUtils.getHostAddress());

			Calendar cal = new GregorianCalendar(); 

			t.setEventTime(dateFormatter.format(cal.getTime()));

			String description = MessageFormat.format(MsgHandler.getString("3067","Current heapsize: {0} MB has exceeded the set threshold :{1} MB") ,
					current_heap_size_inMB, threshold_heapsize_inMB);

			t.setTrapOid("1.3.6.1.4.1.11.2.52.1.1");
			LinkedHashMap<String, String> varbinds = new LinkedHashMap<String, String>();

			varbinds.put("1.3.6.1.4.1.11.2.52.1.1.1",description);

			t.setOidTrapMap(varbinds);

			context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorHeapSize(): Trap created : {0} ",t) );

			this.generateAlarms(t);

			//Setting the flag to indicate that the high watermark has been hit
			this.heapSizeExceededEventTriggered  = true;
		}
		/*
		 * SITUATION 2:If the current heap size has gone below the threshold size, but the flag to indicating the high watermark is set.
		 */
		else if(current_heap_size < threshold_heapsize && this.heapSizeExceededEventTriggered  )
		{        
			//Unsetting the flag since the value has reached the low watermark
			context.logDebug2("Unsetting the low watermark heapSizeExceededEventTriggered - " + this.heapSizeExceededEventTriggered);
			this.heapSizeExceededEventTriggered = false;
		}
		/*
		 * SITUATION 3: If the flag for sending the high watermark has been set already, then trap is not resent.
		 */
		else if(this.heapSizeExceededEventTriggered)
		{
			context.logDebug2("Trap for this event has been sent already since the high watermark is set");
		}



	}


	/**
	 * Monitors the maximum worklist length for the Workflow Manager engine and checks whether the
	 * current job count has reached the threshold. If the threshold is exceeded, it creates a trap
	 * and generates the alarms, only once at the high watermark.
	 */
	private void monitorWorkListLength() throws SelfMonitoringException
	{

		Trap t = null;

		//1 means 100%
		double threshold_percentage = this.threshold_percent_maxworklistlength/100;

		context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorWorkListLength(): Threshold percentage set for max work list length is :{0} ", threshold_percentage));

		int currentJobCount = 0;
		try 
		{
			currentJobCount = context.getRemoteInterface().getLocalJobCount();
		} catch (RemoteException e) 
		{
			throw new SelfMonitoringException(MessageFormat.format(MsgHandler.getString("3068","Exception while retrieving the current job count. The exception message is - {0}"), e.getMessage()), e);
		} 

		//If the current job count is 0, then returning here..
		if(currentJobCount == 0)
		{
			context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorWorkListLength(): Current Job Count is zero. Nothing to Monitor ", new Object[0]) );
			// Returning here skips the watermark logic, so workListLengthEventTriggered keeps its
			// value through empty polls. It is cleared only by a later poll that sees a non-zero
			// count below the threshold.
			return;
		}

		// The maximum is read on every poll, so a changed configuration value is picked up without
		// restarting this module.
		int max_work_list_length = WFManager.getModuleManager().getWfmConfig().getMaxWorkListLength();

		// The cast truncates toward zero. For example, 80 and a maximum of 250 give 200, and 80
		// and a maximum of 7 give 5 (5.6 truncated). A maximum of 0 gives a threshold of 0, so any
		// non-zero job count reaches it.
		int threshold = (int)(threshold_percentage*max_work_list_length); 

		context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorWorkListLength(): Current Job Count :{0} ; Max Job Count :{1}; Threshold set :{2} ", currentJobCount, max_work_list_length,threshold ));

		/*		
		 * SITUATION 1 : If the current job count is greater than the threshold size and the high watermark flag is not set
		 */
		if(currentJobCount >= threshold && !this.workListLengthEventTriggered)
		{
			context.logWarning(MessageFormat.format(MsgHandler.getString("3069","Max work list threshold has been violated. Current job count: {0}; threshold :{1}") ,
					currentJobCount, threshold));

			t = new Trap();
			t.setValue(AUDIT_PARAM_CURRENT_WORKLIST_SIZE, String.valueOf(currentJobCount));
			t.setValue(AUDIT_PARAM_THRESHOLD_WORKLIST_SIZE, String.valueOf(threshold));
			t.setEventSeverity(EVENT_SEVERITY_CRITICAL);
			t.setEventType("max_worklist_violation");
			t.setHostName(WorkflowManagerUtils.getHostName());
			t.setIpAddress(WorkflowManagerUtils.getHostAddress());
			Calendar cal = new GregorianCalendar(); 
			t.setEventTime(dateFormatter.format(cal.getTime()));
			t.setTrapOid("1.3.6.1.4.1.11.2.52.2.1");

			LinkedHashMap<String, String> varbinds = new LinkedHashMap<String, String>();
			String description = MessageFormat.format(MsgHandler.getString("3070","Current work list length: {0} has exceeded the set threshold :{1}") ,
					currentJobCount, threshold);
			varbinds.put("1.3.6.1.4.1.11.2.52.2.1.1",description);
			t.setOidTrapMap(varbinds);

			context.logDebug2(MessageFormat.format("SelfMonitoringModule.monitorWorkListLength(): Trap created : {0} ",t) );

			this.generateAlarms(t);

			//Setting the flag to indicate that the high watermark has been hit
			this.workListLengthEventTriggered  = true;

		}
		/*
		 * SITUATION 2: If the current worklist length has gone below the threshold size, but the flag to indicating the high watermark is set.
		 */
		else if (currentJobCount < threshold && this.workListLengthEventTriggered )
		{    
			//Unsetting the flag since the value has reached the low watermark
			context.logDebug2("SelfMonitoringModule.monitorWorkListLength():Unsetting the high watermark workListLengthEventTriggered.");
			this.workListLengthEventTriggered  = false;
		}
		/*
		 * SITUATION 3: If the flag for sending the high watermark has been set already, then trap is not resent.
		 */
		else if(this.workListLengthEventTriggered)
		{
			context.logDebug2("SelfMonitoringModule.monitorWorkListLength():Trap for this event has been sent already since the high watermark is set");
		}



	}

	/**
	 * Checks for the type of the event and accordingly specifies which parameters have to be
	 * inserted into the audit_params table using the Trap instance
	 * @param t A Trap instance containing the event and the event details
	 */
	private void insertAuditRecord(Trap t) throws WFModuleNotDefinedException, WFConnectivityException, WFDBException, WFAuditException 
	{

		AuditRecord auditRecord = null;

		// When audit storage is off, no record is written and only a debug message is logged.
		if(AuditModule.isStoreAudit())
		{

			String event_type = t.getEventType();

			/*
			 * Since different events will have different parameters, need to get the parameters set in the audit record.
			 * The parameters will be retrieved from Trap instance.
			 */
			HashMap<String,Object> map = new HashMap<String,Object>();

			// Names with no value in the trap are left out of the audit parameters rather than
			// stored as null.
			List<String> listOfParamNames = EVENT_AUDIT_PARAMS_MAP.get(event_type);

			if(listOfParamNames != null && !listOfParamNames.isEmpty())
			{
				for(String paramName: listOfParamNames)
				{
					String paramValue = t.getValue(paramName);
					if(paramValue != null)
					{
						map.put(paramName, paramValue);
					}

				}
			}


			// Only the event type and the parameter map are filled in; all other fields are null.
			auditRecord = new AuditRecord(event_type,null, null, null,null, null, null, null, map);

			context.logDebug2("SelfMonitoringModule.insertAuditRecord(): Writing audit record for the event : " + event_type);

			//inserting the record into the database
			writeAuditRecord(auditRecord);
		}
		else
		{

			context.logDebug2("SelfMonitoringModule.insertAuditRecord(): Unable to insert audit record since audit module has not been configured.");

		}

	}

	/**
	 * Obtains the handle for the AuditModule class and inserts the record into the database.
	 * @param auditRecord AuditRecord to be inserted
	 */
	private boolean writeAuditRecord(AuditRecord auditRecord)
	throws WFModuleNotDefinedException,
	WFConnectivityException,
	WFDBException,
	WFAuditException
	{
		AuditModule amod = (AuditModule) context.getModule("auditor");

		if (amod == null)
			throw new WFModuleNotDefinedException(MsgHandler.getString("975", "Audit Module is not defined for this operation"));

		try 
		{
			return amod.writeRecord(auditRecord);
		}catch(WFConnectivityException wfconEx)
		{
			// A connectivity failure while writing audit data suspends this node through the
			// keep-alive module before the exception is rethrown. generateAlarms() then catches
			// and logs it.
			KeepAliveModule kam = (KeepAliveModule) context.getModule("keep_alive");
			kam.performSuspend();
			throw wfconEx;
		}

	}
	/**
	 * Method for generating various types of alarms for the event passed as the parameter.
	 * 
	 * @param t the trap describing the event
	 */
	private void generateAlarms(Trap t)
	{
		// The three channels are tried in the order SNMP, log file, audit table. A failure in one
		// is logged and does not stop the ones after it.
		String eventType = t.getEventType();

		//if send_snmp_trap is set to true, then sending an snmp trap
		if(send_snmp_trap)
		{
			context.logInfo(MessageFormat.format(MsgHandler.getString("3071","Sending an SNMP trap for the event -{0}"), eventType));

			// The sender module is looked up by its configured name on every alarm.
			SNMPSenderModule ssmod  = (SNMPSenderModule) context.getModule(snmp_module);
			try {
				ssmod.sendTrap(t); 
			} catch (SNMPSenderException snmpSenderException) 
			{
				context.logError(MessageFormat.format(MsgHandler.getString("3072","Exception while trying to send SNMP traps. The exception message is - {0}"), snmpSenderException.getMessage()));

			}

		}


		//Generating alarms 
		context.logDebug2("log_alarm" + log_alarm);
		if(this.log_alarm)
		{
			//alarms will be logged
			context.logDebug2(MessageFormat.format(MsgHandler.getString("3073","Generating an alarm for the event -{0}"), eventType));

			try 
			{
				// enqueue() declares InterruptedException. An interruption is logged and the audit
				// channel below still runs.
				logger.enqueue(t);
			} catch (InterruptedException ie) 
			{
				context.logError(MessageFormat.format(MsgHandler.getString("3074","Exception while logging the alarm. The exception message is - "), ie.getMessage()));
			} 


		}

		//Inserting audit records if the audit_events is set to true		
		context.logDebug2("SelfMonitoringModule.generateAlarms():audit_events" + audit_events);
		if(audit_events)
		{
			context.logDebug2(MessageFormat.format(MsgHandler.getString("3075","SelfMonitoringModule.generateAlarms():Trying to insert audit record for the event -{0}"), eventType));
			try
			{
				this.insertAuditRecord(t);

			}catch (Exception e) 
			{
				context.logError(MessageFormat.format(MsgHandler.getString("3076","Exception while inserting the audit record. The exception message is - "), e.getMessage()));
			} 
		}

	}

	/**
	 * Reconfiguration is not supported by this module; the given parameters are only logged.
	 * 
	 * @param parms the reconfiguration parameters
	 * @return always true
	 */
	public boolean reconfigure(HashMap parms)throws WFConfigException
	{
		context.logInfo(MessageFormat.format(MsgHandler.getString("1643", "Module does not support reconfiguration. Params \"{0}\""), parms));
		// The caller is told the request was handled even though no parameter is changed.
		return true;	//successfully handled the request	
	}

}
