package com.hp.ov.activator.mwfm.engine.module.monitor;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.CountResponseDescriptor;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.StatisticsManager;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.rmi.DistributedWFManagerImp;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs its own thread that samples the server every quantum seconds. It keeps up to one day of
 * samples per measurable in hashMeasures, and when store_statistics is "true" it also writes each
 * round to server_stats.
 */
public class Monitor extends WorkflowManagerModule implements Runnable {
  
  // Module identifier:
  public static final String NAME = "Monitor";
  
  // Measureables
  public final static String QUANTUM = "quantum";
  public final static String MEMORY = "memory";
  public final static String PROCESSES = "processes";
  public final static String THREADS = "threads";
  public final static String TOTAL_PROCESSES = "total_processes";
  
  // Activation module (needed if it will store statistics)
  public final static String ACT_MODULE = "activator";
  
  // Holds the relation key parameter - list
  public final static HashMap MEASURABLES = new HashMap();
  
  /**
   * Lower bound for quantum in seconds; setQuantum raises any smaller value to this.
   */
  private final static int DEFAULT_QUANTUM = 60;
  private int quantum = DEFAULT_QUANTUM;
  private HashMap hashMeasures;
  
  // activation module
  private ActivationModule actModule = null;
  
  // boolean to store statistics
  private boolean storeStats = false;
  /**
   * Starts true so that, when storing is on, the first round is stored.
   */
  private boolean storeNow = true;
  
  // whether the sampling thread runs
  private boolean started = false;
  
  // Statistical variables
  private long statisticalTimeStamp 	= 0;
  private long statisticalStoreTimeStamp= 0;
  private int  statisticalNumUsers		= 0;
  private int  statisticalNumWorkerThreads 	= 0;
  private int  statisticalNumActivationThreads = 0;
  private int  statisticalNumRunWFs		= 0;
  
  @Override
  public void init(HashMap settings) throws WFConfigException, WFException {
    super.init(settings);
    
    // Must run before the storeStats check below, which depends on setStore.
    setQuantum((String) settings.get(QUANTUM));
    setStore((String) settings.get("store_statistics"));
    String actModuleName = (String) settings.get(ACT_MODULE);
    
    // verify constant fields only if it will store statistics
    if (storeStats) {
      if ((actModule = (ActivationModule) context.getModule(actModuleName != null ? actModuleName : ACT_MODULE)) == null) {
        throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1677","invalid ActivationModule module name ({0})"), new Object [] {actModuleName}));
      }
    }
    
    // Must exist before the thread starts, because run() locks on this map.
    hashMeasures = new HashMap();
  }
  
  @Override
  public void resume() {
    super.resume();
    // The samples read the engine, which runs once the modules are resumed. The thread is
    // started on the first resume and never exits.
    if (!started) {
      started = true;
      new Thread(this, "Server Monitor").start();
    }
  }
  
  // --------------------------------------------------------------------------------
  
  public void setQuantum(String val) throws WFConfigException {
    // A null or non-numeric value makes parseInt throw, which is reported as a config error.
    try {
      quantum = Integer.parseInt(val);
      if (quantum < DEFAULT_QUANTUM) {
        quantum = DEFAULT_QUANTUM;
        context.logDebug("Configuration error. Quantum value is too small. Using default value: 60 seconds.");
      }
    } catch (Exception e) {
      throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1153","Invalid value for {0}: {1}"), new Object[] {QUANTUM, val}));
    }
  }
  
  public void setStore(String val) throws WFConfigException {
    // A null value fails here and becomes a config error; any text other than exactly "true" turns
    // storing off.
    try {
      storeStats = (val.equals("true"));
    } catch (Exception e) {
      throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1153","Invalid value for {0}: {1}"), new Object[] {"store_statistics", val}));
    }
  }
  
  // --------------------------------------------------------------------------------
  
  public void run() {
    // An exception is logged and the loop goes on; it skips the sleep, so the next round starts at
    // once.
    while (true) {
      try {
        // All samples of one round are added while holding the map's lock.
        synchronized (hashMeasures) {
          // Taken before measuring, so getSleepPeriod spaces rounds from start to start. It is
          // also the date_time stored.
          statisticalTimeStamp = System.currentTimeMillis();
          _measureMemory();
          // Runs before _measureRunWFs, so the PROCESSES sample holds the previous round's running
          // count (0 on the first round).
          _measureProcesses();
          _measureTotalProcesses();
          _measureThreads();
          _measureNumUsers();
          _measureActivationThreads();
          _measureRunWFs();
          
          // Statistics in all the system is computed
          if (storeStats) {
            if (storeNow) {
              _storeStats();
              statisticalStoreTimeStamp = System.currentTimeMillis();
            }
          }
        }
        Thread.sleep(getSleepPeriod());
      } catch (Exception e) {
        context.logError(MessageFormat.format(MsgHandler.getString("1678","Monitor: {0}"), new Object [] {e}));
      }
    }
  }
  
  private long getSleepPeriod() {
    long currentTime = System.currentTimeMillis();
    // Never negative. Example: quantum 60, a round started at 0 ms and now is 2500 ms gives a
    // sleep of 57500 ms.
    long value = Math.max(quantum * 1000 + statisticalTimeStamp - currentTime, 0);
    
    // If quantum is less then default value store statistics each 60 seconds
    if (quantum < DEFAULT_QUANTUM) {
      if ((statisticalStoreTimeStamp + 60000 - currentTime) < quantum * 1000) {
        storeNow = true;
        value = Math.max(statisticalStoreTimeStamp + 60000 - currentTime, 0);
      } else {
        storeNow = false;
      }
    }
    return value;
  }
  
  /**
   * A connection failure is logged and nothing is stored. Insert errors are printed and not
   * rethrown. The connection is released in every case.
   */
  private void _storeStats() throws SQLException {
    PreparedStatement pptmt = null;
    Connection conn = null;
    
    try {
      conn = DBUtils.getSystemDBConnection(false);
    } catch (WFConnectivityException e) {
      String msg = MessageFormat.format(MsgHandler.getString("1679", "Unable to get a connection to the database : {0}."), e.getMessage());
      context.logError(msg);
      return;
    }
    
    context.logDebug2(MsgHandler.getString("1680", "getSystemDBConnection with database module succeeded."));
    
    try {
      // stat_id comes from the database sequence; the other six columns are bound below in order.
      pptmt = conn.prepareStatement("INSERT INTO server_stats (stat_id, hostname, date_time, num_worker_threads, num_activation_threads, num_run_wf, num_users)" + "values (server_stat_id_sequence.NEXTVAL, ?, ?, ?, ?, ?, ?)");
      pptmt.setString(1, WorkflowManagerUtils.getHostName());
      pptmt.setTimestamp(2, new Timestamp(statisticalTimeStamp));
      pptmt.setInt(3, statisticalNumWorkerThreads);
      pptmt.setInt(4, statisticalNumActivationThreads);
      pptmt.setInt(5, statisticalNumRunWFs);
      pptmt.setInt(6, statisticalNumUsers);
      pptmt.executeUpdate();
      // The commit is explicit; the insert is only kept after this call.
      conn.commit();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (pptmt != null)
        pptmt.close();
      if (conn != null)
        DBUtils.releaseSystemDBConnection(conn);
    }
  }
  
  /**
   * Doing a measurement of the memory
   */
  private void _measureMemory() {
    // The list is created on first use and capped at 86400/quantum entries (1440 for quantum 60),
    // with the oldest removed first. A GC is forced before reading memory.
    List measures = (List) hashMeasures.get(MEMORY);
    if (measures == null) {
      measures = new LinkedList();
      hashMeasures.put(MEMORY, measures);
    }
    // the array only contents the measurements for the last day
    if (measures.size() >= 86400 / quantum)
      measures.remove(0);
    // collector_garbage
    System.gc();
    // user memory
    measures.add(new Long(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
  }
  
  /**
   * Doing a measurement of the proceses
   */
  private void _measureProcesses() {
    List measures = (List) hashMeasures.get(PROCESSES);
    if (measures == null) {
      measures = new LinkedList();
      hashMeasures.put(PROCESSES, measures);
    }
    // the array only contents the measurements for the last day
    if (measures.size() >= 86400 / quantum)
      measures.remove(0);
    
    // measurements of Processes and threads
    statisticalNumWorkerThreads = ThreadManager.getInstance().getTotalThreadsNm();
    // Records the running count from the previous _measureRunWFs call, not one read now.
    measures.add(new Long((long)statisticalNumRunWFs));
  }
  
  /**
   * Doing a measurement of the total proceses
   */
  private void _measureTotalProcesses() {
    List measures = (List) hashMeasures.get(TOTAL_PROCESSES);
    if (measures == null) {
      measures = new LinkedList();
      hashMeasures.put(TOTAL_PROCESSES, measures);
    }
    // the array only contents the measurements for the last day
    if (measures.size() >= 86400 / quantum)
      measures.remove(0);
    // measurements of Processes and threads
    measures.add(new Long(WFMEngine.getTotalProcesses()));
  }
  
  /**
   * Doing a measurement of the working threads
   */
  private void _measureThreads() {
    List measures = (List) hashMeasures.get(THREADS);
    if (measures == null) {
      measures = new LinkedList();
      hashMeasures.put(THREADS, measures);
    }
    // the array only contents the measurements for the last day
    if (measures.size() >= 86400 / quantum)
      measures.remove(0);
    // measurements of Processes and threads
    measures.add(new Long((long) ThreadManager.getCurrentWorkers()));
    
  }
  
  /**
   * Doing a measurement of the number of users that are connected
   */
  private void _measureNumUsers() {
    statisticalNumUsers = DistributedWFManagerImp.getUserCount();
  }
  
  private void _measureActivationThreads() {
    // actModule is only looked up when storing, so it may be null otherwise.
    if (storeStats) {
      statisticalNumActivationThreads = actModule.getTotalThreads();
    }
  }
  
  private void _measureRunWFs() {
    
    try {
      // On failure statisticalNumRunWFs keeps its previous value.
      CountResponseDescriptor responseObj = context.getRemoteInterface().getRunningJobCount(true);
      long procesos = 0;
      
      int status = responseObj.getStatus();
      if (status != 0) {
        // Rethrows the error recorded for this host. If there is none, throwing null raises a
        // NullPointerException, which the catch below logs.
        throw responseObj.getExceptionMap().get(WorkflowManagerUtils.getHostName());
      } else {
        procesos = responseObj.getResponseCount();
        // The long count is narrowed to int.
        statisticalNumRunWFs = (int)procesos;
      }
      
    } catch(Exception e) {
      String msg = MessageFormat.format(MsgHandler.getString("1681", "An Exception was caught:\n{0}"), new Object []{e.toString()});
      context.logError(msg);
    }
  }
  // --------------------------------------------------------------------------------
  /**
   *  Returns the measures as an objet HashMap, whose key is the measurable and the objet are lists of measurements
   */
  public HashMap getMeasures() {
    // Returns the live map. Its lists keep changing while the monitor thread runs.
    return hashMeasures;
  }
  
  /**
   *  returns the last measurement of the number of processes
   */
  public static long getCurrentProcesses() {
    // Reads the engine directly, not the stored samples.
    return WFMEngine.getProcesses();
  }
  
  /**
   *  Returns the last measurement of the total number of processes
   */
  public static long getCurrentTotalProcesses() {
    return WFMEngine.getTotalProcesses();
  }
  
  /**
	 *  Returns the StatisticsManager.
	 */
	public static StatisticsManager getStatisticsManager() {
		return WFMEngine.getStatisticsManager();
	}
  
  /**
   *  returns the las measurement of the memory
   */
  public static long getCurrentMemory() {
    // Forces a GC on every call.
    System.gc();
    return ((Runtime.getRuntime().totalMemory()) - (Runtime.getRuntime().freeMemory()));
  }
  
  /**
   *  Returns the period of measurement expressed in seconds
   */
  public int getQuantum() {
    return quantum;
  }
}
