/*
 * Serves as the per-job context for a running workflow. It reads and deletes DATABASE_MESSAGE rows
 * through DatabaseMessageBean, changes the job's priority, restores case packets after a swap in,
 * and exposes a few attribute getters and a timed sleep. Every database method follows the same
 * path: it takes a connection from getConnection, hands the SQL to the bean, and sorts any
 * SQLException into WFConnectivityException when DBUtils reports a lost connection, or
 * WFDBException otherwise. The connection is released in finally. Shared state is wfd (the
 * persistence switch and the current case packet) and pmm (modules looked up by name, plus
 * configuration). It also includes the static retain lists that restore depends on and the
 * priority-change flag guarded by its own mutex.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.component.WFComponent;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFPriorityChangeInProgressException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.builtin.Activate;
import com.hp.ov.activator.mwfm.engine.module.ActivationModule;
import com.hp.ov.activator.mwfm.engine.module.TransactionModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.CasePacket;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Vector;

public class WFMEngineWorker implements WFContext, ObjectConstants, Types {

  /**
   * Supplies bPersistenceDisabled, which decides whether changePriority persists the job. It also
   * supplies currentCasePacket, whose job id and variable names drive restoreCasePacketValues.
   */
  private WorkflowDefinition wfd;

  /**
   * Looked up by module name ("activator", "transaction_manager") and also the source of the
   * swap-in sleep interval read through getWfmConfig.
   */
  private WorkflowManagerModuleManager pmm;

  /**
   * Used directly by changePriority to enqueue its in-progress error, in addition to the logError
   * and logInfo helpers.
   */
  private Logger logger;

  /**
   * Only read here as part of the swap-in error message in restoreCasePacketValues.
   */
  private String currentNode;

  /**
   * changePriority tests whether this is an Activate to decide if the priority change must also
   * reach the activation module.
   */
  private WFComponent comp;

  /**
   * Debug Work Item
   *
   */
  private EngineWorkItem debugWorkItem;

  /**
   * Indicates that the data associated with job id in DATABASE_MESSAGE
   * table is deleted
   *
   * @param lJobId
   * @return count of deleted rows
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   */
  public int deleteDBMsgByJobId(long lJobId) throws WFConnectivityException,
      WFDBException {
    // Released in finally whether the delete commits or an exception leaves the method.
    Connection myConnection = null;
    String sMsg;
    int count = 0;
  
    try {
    	
      // Taken with false, while the read methods pass true. The deletion is committed explicitly
      // below, so it only becomes durable after the bean returns without error.
      myConnection = getConnection(false);
      // Let the Bean deal with the database specifics
      count = DatabaseMessageBean.deleteDBMsgByJobId(myConnection, lJobId);
      // Reached only when the bean returned a row count. If the bean throws, nothing is committed
      // and the catch decides between a plain rethrow and a rollback first.
      myConnection.commit();

    } catch (SQLException e) {
      // A lost connection is reported at once as WFConnectivityException with no rollback
      // attempted. Any other SQL error gets a rollback before it is rethrown.
      if (DBUtils.isDBConnectionFailure(e))
        throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("2205","Could not delete data for job id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),lJobId,e.getMessage()));
      else {
        // Built before the rollback so the original delete failure can still be thrown once the
        // rollback succeeds.
        sMsg=MessageFormat.format(MsgHandler.getString("2206","Could not delete data for job id {0} from the table DATABASE_MESSAGE : {1}"),lJobId,e.getMessage());
        
        try {
          // If the rollback itself fails, that failure replaces the delete error and is classified
          // by e2. The text of the new message still carries e's message.
          myConnection.rollback();
        } catch (SQLException e2) {
          if (DBUtils.isDBConnectionFailure(e2)) {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2207","Could not rollback data deletion for job id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),
                    lJobId, e.getMessage());
            
            throw new WFConnectivityException(sLocal);
          } else {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2208","Could not rollback data deletion for job id {0} from the table DATABASE_MESSAGE because of SQLException: {1}"),
                    lJobId, e.getMessage());
            
            throw new WFDBException(sLocal);
          }
        }
        // Only reached after a successful rollback, so the caller sees the original failure as
        // WFDBException.
        throw new WFDBException(sMsg);
      }

    } finally {
      releaseConnection(myConnection);
    }

    // Row count as reported by the bean, for example 0 when no row matched the job id.
    return count;

  }

  /**
   * Indicates that the data associated with Host Name in DATABASE_MESSAGE table is
   * deleted
   *
   * @param hostName
   * @return count of deleted rows
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   */
  public int deleteDBMsgByHostName(String hostName) throws WFConnectivityException,
      WFDBException {
    Connection myConnection = null;
    String sMsg;
    int count = 0;

    try {
      // Same flow as deleteDBMsgByJobId: non-autocommit style use with an explicit commit after
      // the bean's delete.
      myConnection = getConnection(false);
      
      // Let the Bean deal with the database specifics
      count = DatabaseMessageBean.deleteDBMsgByHostName(myConnection, hostName);
      myConnection.commit();

    } catch (SQLException e) {
      // A lost connection skips the rollback. Other errors roll back, then throw the message built
      // from the original failure.
      if (DBUtils.isDBConnectionFailure(e))
        throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("2201","Could not delete data for host name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),hostName,e.getMessage()));
      else {
        sMsg=MessageFormat.format(MsgHandler.getString("2202","Could not delete data for host name {0} from the table DATABASE_MESSAGE : {1}"),hostName,e.getMessage());
        
        try {
          // A failing rollback wins over the delete error. e2 chooses the exception type, but the
          // text uses e's message.
          myConnection.rollback();
        } catch (SQLException e2) {
          if (DBUtils.isDBConnectionFailure(e2)) {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2203","Could not rollback data deletion for host name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),
                    hostName, e.getMessage());
            
            throw new WFConnectivityException(sLocal);
          } else {
            String sLocal = MessageFormat
                .format(
                    MsgHandler.getString("2204","Could not rollback data deletion for host name {0} from the table DATABASE_MESSAGE because of SQLException: {1}"),
                    hostName, e.getMessage());
            
            throw new WFDBException(sLocal);
          }
        }
        // Thrown only after a successful rollback of the host-name delete.
        throw new WFDBException(sMsg);
  
      }

    } finally {
      releaseConnection(myConnection);
    }

    // Number of rows removed for this host name as counted by the bean.
    return count;

  }
  
  /**
   * Return a collection of all the database messages relative to given job id.
   *
   * @param jobId
   * @param sqlPredicate
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, String sqlPredicate)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;
  
    try {
      // Taken with true and never committed, because this method only reads.
      myConnection = getConnection(true);
      
      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByJobId(myConnection, jobId, sqlPredicate);

    } catch (SQLException e) {
      // Unlike the delete methods, the read methods log each failure before throwing. The error is
      // recorded even if the caller discards the exception.
      if (DBUtils.isDBConnectionFailure(e)) {
        String sMsg = MessageFormat.format(MsgHandler.getString("2209","Could not retrieve data for job id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),jobId,e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2210","Could not retrieve data for job id {0} from the table DATABASE_MESSAGE : {1}"),jobId,e.getMessage()); 
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      // Released only when a connection was actually obtained; if getConnection threw, there is
      // nothing to return.
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    // Exactly what the bean returned. sqlPredicate is passed through unchanged, so any filtering
    // it adds happens inside the bean.
    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given module name.
   *
   * @param moduleName
   * @param sqlPredicate
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByModuleName(String moduleName, String sqlPredicate)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // Read-only connection again; no commit or rollback is needed on any path.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByModuleName(myConnection,
          moduleName, sqlPredicate);


    } catch (SQLException e) {
      // Messages 2211/2212 carry the module name; the original SQL message goes in the second
      // placeholder.
      if (DBUtils.isDBConnectionFailure(e)) {
        String sMsg = MessageFormat.format(MsgHandler.getString("2211","Could not retrieve data for module name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),moduleName,e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2212","Could not retrieve data for module name {0} from the table DATABASE_MESSAGE : {1}"),moduleName,e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      // Null guard mirrors the other read methods, so a failed getConnection does not reach
      // releaseConnection.
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given host name.
   *
   * @param hostName
   * @param sqlPredicate
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByHostName(String hostName, String sqlPredicate)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // Same read pattern keyed by host name instead of job id or module name.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean
          .getDBMsgByHostName(myConnection, hostName, sqlPredicate);

    } catch (SQLException e) {
      if (DBUtils.isDBConnectionFailure(e)) {
        // Connectivity loss and other SQL errors are both logged, then split into the two
        // exception types.
        String sMsg = MessageFormat.format(MsgHandler.getString("2213","Could not retrieve data for host name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}"),hostName,e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2214","Could not retrieve data for host name {0} from the table DATABASE_MESSAGE : {1}"),hostName,e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given module name and identification string
   *
   * @param identifier
   * @param moduleName
   * @param hostName
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String identifier, String moduleName, String hostName)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // The bean receives identifier, moduleName and hostName in that order.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByIdentifierAndModName(myConnection,
          identifier, moduleName, hostName);

    } catch (SQLException e) {
      if (DBUtils.isDBConnectionFailure(e)) {
        // The message names only identifier and moduleName; hostName does not appear in either
        // error text.
        String sMsg = MessageFormat.format(MsgHandler.getString("2215","Could not retrieve data for identifier {0} and module name {1} from the table DATABASE_MESSAGE because DB Connectivity was lost: {2}"),identifier, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2216","Could not retrieve data for identifier {0} and module name {1} from the table DATABASE_MESSAGE : {2}"),identifier, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /**
   * Return a collection of all the database messages relative to given host name and module name.
   *
   * @param hostName
   * @param moduleName
   * @param identifier
   * @return array of DatabaseMessagesDescriptor
   * @throws WFConnectivityException
   *           - if there is an underlying SQLException representing a lost DB
   *           Connection
   * @throws WFDBException
   *           - if there is an underlying SQLException
   * @throws ClassNotFoundException
   * @throws IOException
   */
  public DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String hostName, String moduleName, String identifier)
      throws WFConnectivityException, WFDBException, ClassNotFoundException,
      IOException {
    Connection myConnection = null;
    DatabaseMessagesDescriptor[] dmdArray = null;

    try {
      // Note that the parameter order here is hostName, moduleName, identifier, the reverse of
      // getDBMsgByIdentifierAndModName.
      myConnection = getConnection(true);
      

      // Let the Bean deal with the database specifics
      dmdArray = DatabaseMessageBean.getDBMsgByHostNameAndModName(myConnection,
          hostName, moduleName, false, identifier);


    } catch (SQLException e) {
      if (DBUtils.isDBConnectionFailure(e)) {
        // As in the other lookups, the SQL error text goes last, here as placeholder {2}.
        String sMsg = MessageFormat.format(MsgHandler.getString("2217","Could not retrieve data for host name {0} and module name {1} from the table DATABASE_MESSAGE because DB Connectivity was lost: {2}"),hostName, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFConnectivityException(sMsg);
      } else{
        String sMsg = MessageFormat.format(MsgHandler.getString("2218","Could not retrieve data for host name {0} and module name {1} from the table DATABASE_MESSAGE : {2}"),hostName, moduleName, e.getMessage());
        logError(sMsg);
        throw new WFDBException(sMsg);
      }      

    } finally {
      if (myConnection != null) {
        releaseConnection(myConnection);
      }
    }

    return dmdArray;

  }

  /** Current job is being requested for changing priority */
  private boolean bChangePriorityInProgress = false;

  /**
   * Trying to change priority
   */
  private final Object changePriorityCurrentJobMutex = new Object();

  /*
   * Changes the priority of the current job, persists it and, for activation
   * jobs, forwards the change to the activation module or the resource manager.
   */
  public void changePriority(int iNewPriority) throws RemoteException,
      WFDBException, WFInvalidAttributeTypeException, WFConnectivityException,
      WFTransactionException, WFPriorityChangeInProgressException,
      WFUniqueWorkflowException {
    /* Avoid re-entering this method */
    synchronized (changePriorityCurrentJobMutex) {
      // The test and the set run under one lock, so of two concurrent callers exactly one
      // proceeds. The other fails fast with WFPriorityChangeInProgressException instead of
      // blocking while the first does its work outside the lock.
      if (bChangePriorityInProgress) {
        // getJobId is formatted with Long.toString so the id appears without locale grouping, e.g.
        // "12345" rather than "12,345".
        String sMsg = MessageFormat.format(MsgHandler.getString("2527","job #{0} has already been requested for change priority !"),Long.toString(getJobId()));

        /* Whoever wanted to report this error should handle it by themself.
         * However, we're logging the error too, just in case. */
        logger.enqueue(1,
                       0,
                       "WFMEngine",
                       -1,
                       null,
                       sMsg);
        // Thrown after logging so the caller can handle it; the flag stays as the running request
        // left it.
        throw new WFPriorityChangeInProgressException(sMsg);
      } else {
        bChangePriorityInProgress = true;
      }
    }

    // Read before PRIORITY is overwritten so the activation module receives both values. For
    // example, a job at 5 raised to 8 calls am.changePriority(jobId, 8, 5).
    int iOldPriority = getPriority();

    // The new value is stored as the PRIORITY attribute before any module is told.
    _setAttribute("PRIORITY", new Integer(iNewPriority));
    // Without persistence the new priority exists only in memory.
    if (!wfd.bPersistenceDisabled)
      persistJob();

    // Only jobs whose current component is Activate need the change forwarded. For any other
    // component, the attribute update above is the whole effect.
    if (this.comp instanceof Activate) {
      // Cast without a null check, so an Activate job assumes a module registered as "activator".
      ActivationModule am = (ActivationModule)pmm.getModule("activator");
      if (!am.changePriority(getJobId(), iNewPriority, iOldPriority)) {
        // The activation module did not take the change; pass it to the resource manager.
        try {
          // Used only when the activation module returned false for the change.
          WFManager.getHpiaRM().changePriority(getJobId(), iNewPriority);
        } catch (SQLException e) {
          // The resource manager's SQLException is reduced to its message and rethrown as
          // WFDBException.
          throw new WFDBException(e.getMessage());
        }
      }
    }

    // Cleared under the same mutex so a later request can start. This line is reached only when
    // every step above returned normally.
    synchronized (changePriorityCurrentJobMutex) {
      bChangePriorityInProgress = false;
    }
  }

  /**
   * These are the casepackets that are to be retained by an item during swap
   * in operation. They are initialized in
   * {@link #loadSystemCasePacketToBeRetained()}.
   */
  private static Vector<String> systemCasePacketsRetained = null;

  /**
   * These are the non editable system casepacket values.
   */
  private static Vector<String> systemCasePacketsNonEditable = null;

  /** These are the user casepackets that are retained during swap in. */
  private static Vector<String> userCasePacketsRetained = null;

  /**
   * This method will load the case packets to be retained at each level of item
   * swap in operation.
   */
  private void loadSystemCasePacketToBeRetained() {
    // Each call replaces the shared static list with a fresh one, so all instances see the last
    // list built. restoreCasePacketValues skips these names, so they keep their in-memory values
    // after swap in.
    systemCasePacketsRetained = new Vector<String>();
    systemCasePacketsRetained.add("JOB_ID");
    systemCasePacketsRetained.add("SERVICE_ID");
    systemCasePacketsRetained.add("HOST_NAME");
    systemCasePacketsRetained.add("WORKFLOW_NAME");
    systemCasePacketsRetained.add("STATUS");
    systemCasePacketsRetained.add("START_TIME");
    systemCasePacketsRetained.add("STEP_NAME");
    systemCasePacketsRetained.add("START_ROLE");
    systemCasePacketsRetained.add("DEFAULT_ROLE");
    systemCasePacketsRetained.add("TRACE_ROLE");
    systemCasePacketsRetained.add("KILL_ROLE");
    systemCasePacketsRetained.add("TIMEOUT");
    systemCasePacketsRetained.add("PRIORITY");
    systemCasePacketsRetained.add("UNIQUE_WORKFLOW");
  }

  /**
   * Builds the shared static list of system case packet names treated as non-editable. Like the
   * retain list, each call replaces the previous static Vector.
   */
  private void loadNonEditableSystemCasePacket() {
    systemCasePacketsNonEditable = new Vector<String>();
    systemCasePacketsNonEditable.add("RUNTIME");
    systemCasePacketsNonEditable.add("SOLUTION_NAME");
    systemCasePacketsNonEditable.add("MASTER_CHILD_JOBS");
    systemCasePacketsNonEditable.add("FILE_URL_PREFIX");
    systemCasePacketsNonEditable.add("WORKFLOW_NAME");
    systemCasePacketsNonEditable.add("UNIQUE_WORKFLOW");
    systemCasePacketsNonEditable.add("STATUS");
    systemCasePacketsNonEditable.add("START_TIME");
    systemCasePacketsNonEditable.add("WORKFLOW_EXCEPTION");
    systemCasePacketsNonEditable.add("JOB_ID");
    systemCasePacketsNonEditable.add("WORKFLOW_EXECUTION_STATUS");
    systemCasePacketsNonEditable.add("VAR");
    systemCasePacketsNonEditable.add("EMPTY_STRING");
    systemCasePacketsNonEditable.add("ETC");
    systemCasePacketsNonEditable.add("TIMEOUT");
    systemCasePacketsNonEditable.add("SCHEDULED_INFO");
    systemCasePacketsNonEditable.add("NULL");
    systemCasePacketsNonEditable.add("SUBSTEP");
    systemCasePacketsNonEditable.add("RESERVATIONS");
    systemCasePacketsNonEditable.add("STEP_NAME");
    systemCasePacketsNonEditable.add("HOST_NAME");
    systemCasePacketsNonEditable.add("WORKFLOW_VERSION");
  }

  /**
   * This method will restore the values of the case packets of an item at the
   * end of swap in, using the values held by the transaction module.
   *
   * @throws WFTransactionException
   * @throws WFConnectivityException
   * @throws WFDBException
   * @throws WFInvalidAttributeTypeException
   *
   */
  public void restoreCasePacketValues() throws WFConnectivityException,
      WFInvalidAttributeTypeException, WFDBException, WFTransactionException {
    // Used both to fetch the saved case packet from the transaction module and in every log
    // message of this method.
    long lJobId = wfd.currentCasePacket.getJobId();
    Connection conn = null;
    CasePacket cp = null;

    try {
      // Sleep for some time
      if (pmm.getWfmConfig().getSwapinCasepacketsSleepInterval() > 0 ) {
        // Logged only when a wait will happen, i.e. the configured interval is above zero; zero or
        // less skips the pause.
        logInfo(MessageFormat.format(MsgHandler.getString("2528","Attempting to retrieve case packets during swap in for JOB ID # {0}"),String.valueOf(lJobId)));

        // A fresh local lock has no other holder and nothing can notify it. wait therefore returns
        // after the interval in milliseconds or on interrupt, and acts as a timed pause. An
        // interrupt is swallowed and restoring continues.
        Object lock = new Object();
        try {
          synchronized (lock) {
            lock.wait(pmm.getWfmConfig()
                .getSwapinCasepacketsSleepInterval());
          }
        } catch (InterruptedException e) {
          // Nothing to do.
        }

      }
      // Held until the finally block, which releases it on every exit, including the early returns
      // below.
      conn = DBUtils.getSystemDBConnection(true);

      TransactionModule tmb = (TransactionModule) pmm
          .getModule("transaction_manager");
      // Without a transaction module, nothing is restored and the method returns quietly.
      if (tmb == null)
        return;

      try {
        // Fetches the copy of this job's case packet held by the transaction module.
        cp = tmb.getCasePacket(lJobId);
      } catch (WFException e) {
        // Logged with the job id before the exception is translated.
        logError(MessageFormat.format(MsgHandler.getString("2529","Error when retrieving case-packet data during swap in for JOB ID # {0} : {1}"),String.valueOf(lJobId),e));
        // Transform the exception.
        if (e instanceof WFConnectivityException) {
          // Each known subtype is rethrown as a new exception of the same type carrying only the
          // message, so callers can still catch by type.
          throw new WFConnectivityException(e.getMessage());
        } else if (e instanceof WFDBException) {
          throw new WFDBException(e.getMessage());
        } else if (e instanceof WFInvalidAttributeTypeException) {
          throw new WFInvalidAttributeTypeException(e.getMessage());
        } else {
          // Any other WFException, including subtypes not tested above, is reported as a
          // transaction failure.
          throw new WFTransactionException(e.getMessage());
        }
      }
      // A null packet means nothing was saved, and current values stay untouched.
      // systemCasePacketsRetained must already be loaded by loadSystemCasePacketToBeRetained,
      // because the loop reads it without a null check.
      if (cp == null)
        return; // Nothing to be retrieved.

      // Restore every case packet that is not on a retain list
      for (String caseName : wfd.currentCasePacket.getCasePacketNames()) {
        // Skip the case packets which we retain after swap in
        if (systemCasePacketsRetained.contains(caseName))
          continue;

        // Skip the user case packets which we should have retained
        if (userCasePacketsRetained != null) {
          // The user retain list is optional. When it was never set, only the system list filters
          // names.
          if (userCasePacketsRetained.contains(caseName))
            continue;
        }
        try {
          // Iterates the names of the in-memory packet, not of cp, so a variable present only in
          // the saved copy is not added. For example, with names JOB_ID, PRIORITY and a user
          // variable X, only X is overwritten from cp.
          _setAttribute(caseName, cp.getCPVariableValue(caseName));
        } catch (WFInvalidAttributeTypeException e) {
          // Logged with the packet name, current node and job id, then rethrown unchanged. Names
          // already processed earlier in the loop keep their restored values.
          logError(MessageFormat.format(MsgHandler.getString("2530","Error when swapping in value of case-packet {0} in process node {1} JOB ID # {2} : {3}"),caseName,currentNode,Long.valueOf(wfd.currentCasePacket.getJobId()),e));
          throw e;
        }
      }
    } finally {
      // Runs on every path, including the early returns for a missing module or a null case
      // packet.
      DBUtils.releaseSystemDBConnection(conn);
    }
  }

  /**
   * Indicates if the case packets of the current workflow are to be persisted
   * during swap out.
   */
  private boolean swapCasePackets = false;

  /**
   * Determine if swap out of case packets should be performed.
   *
   * @return <code>true</code> if case packets are to be swapped out
   */
  public synchronized boolean isSwapCasePackets() {
    // Synchronized read of the swap-out flag set by setSwapCasePackets.
    return swapCasePackets;
  }

  /**
   * Set if case packets has to be swapped out.
   *
   * @param swapCasePackets
   */
  public void setSwapCasePackets(boolean swapCasePackets) {
    this.swapCasePackets = swapCasePackets;
  }

  public String getWorkflowOrderId() {
    // Each of these getters reads one named case packet attribute and casts it to String. A
    // non-String value stored under that name fails here with ClassCastException.
    return (String) _getAttribute("WORKFLOW_ORDER_ID");
  }

  public String getWorkflowType() {
    return (String) _getAttribute("WORKFLOW_TYPE");
  }

  public String getWorkflowState() {
    return (String) _getAttribute("WORKFLOW_STATE");
  }

  public String getServiceId() {
    return (String) _getAttribute("SERVICE_ID");
  }

  public EngineWorkItem getDebugWorkItem() {
    return this.debugWorkItem;
  }

  /**
   * use case method to sleep this EngineWorkItem for <param>sleepMillis</param>
   */
  public void sleep(long sleepMillis, boolean showErrors) {
    try {
      // Delegates to requestUserInteraction with a single TIMEOUT field flagged true, the fixed
      // queue "Internal-Timeout-Queue", sleepMillis, the role string "internal" and the caller's
      // showErrors flag.
      this.requestUserInteraction(new String[]{"TIMEOUT"},
                                  null,
                                  new boolean[]{true},
                                  null,
                                  "Internal-Timeout-Queue",
                                  null,
                                  sleepMillis,
                                  "internal",
                                  showErrors);
    } catch(Exception e) {
      // Any failure is logged with message 1075 and its stack trace printed. The caller gets no
      // exception and the method simply returns.
      this.logError(MessageFormat.format(MsgHandler.getString("1075","unexpected error setting timeout in sleep: {0}"), new Object[]{e}));
      e.printStackTrace();
    }
  }

}
