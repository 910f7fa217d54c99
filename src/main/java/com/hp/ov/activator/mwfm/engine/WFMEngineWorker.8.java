/*
 * Gives a workflow job's worker its WFContext services: writing audit records through the
 * "auditor" module, and reading, writing and deleting DATABASE_MESSAGE rows through
 * DatabaseMessageBean. Each database method borrows a system connection, makes one bean call,
 * commits if it wrote, and releases the connection in finally. An SQLException becomes a
 * WFConnectivityException when DBUtils reports a connection failure, and a WFDBException
 * otherwise. Discarding a job notifies the queue manager, the engine, the modules and the work
 * manager in a fixed order, and a flag stops this from running twice. The active thread is kept
 * under its own mutex so that other threads can ask whether the job is being worked on.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.engine.module.AuditModule;
import com.hp.ov.activator.mwfm.engine.module.SyncModule;
import com.hp.ov.activator.mwfm.engine.module.WorkManagerModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModuleManager;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.WFDBSequenceException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Combines the worker's job state (definition, discard flags, active thread, sync options) with
 * the context operations that workflow steps call on it.
 */
public class WFMEngineWorker implements WFContext, ObjectConstants, Types {


	private WFMEngine				wfmEngine;
	/**
	 * The definition of the running job; its currentCasePacket supplies the job id used when the
	 * job is discarded.
	 */
	private WorkflowDefinition		wfd;
	private QueueManager			queueManager;
	private WorkflowManagerModuleManager	pmm;
	private Logger logger;
	private WorkManagerModule workManager;
	/**
	 * Read under stopRunningCurrentJobMutex by isDiscarded, so a reader on another thread sees the
	 * latest value.
	 */
	private boolean bDiscardCurrentJob;	//If set then notification to this worker thread.
	private final Object stopRunningCurrentJobMutex = new Object();			//This mutex is used for notification to this worker thread. 

	/**
	 * Null means no thread is working on the job; isActive depends on this.
	 */
	private EngineWorkerThread activeThread = null;
	private final Object activeThreadMutex = new Object();

	// True when we have alerted the queue manager etc.
	private boolean discardAlreadyDone = false;

	private SyncModule syncModule = null;
	private boolean isFailover = false; 
	/**
	 * Gates updateChildrenStatus. While it is true, syncModule must be non-null, or that call
	 * fails.
	 */
	private boolean askForSyncModule = false;
	private boolean firstTime = true;	//Whether Worker is starting a job for the first time.

	/**
	 * Writes under activeThreadMutex, the same lock isActive reads under. Passing null marks the
	 * job as idle.
	 */
	public void setActiveThread(EngineWorkerThread aThread) {
		synchronized(activeThreadMutex) {
			activeThread = aThread;
		}
	}
	/**
	 * Checks if there is an active Thread working on the job. 
	 * @return boolean
	 */
	public boolean isActive() {
		// Holds the same lock as setActiveThread, so the check never sees a half-published
		// reference.
		synchronized (activeThreadMutex) {
			if (activeThread != null) {
				return true;
			}
			return false;
		}
	}

	//Stops the worker from processing the current job further and cleans the job up.
	public void _discardJob()
	{
		//If discard already done we don't want to update anything.
		if( !discardAlreadyDone ) {
			// The id is taken from the current case packet, so wfd and its packet must be set
			// before a discard. A null here ends the discard before the flag is set.
			long	jobId = wfd.currentCasePacket.getJobId();
	
			//Tell the Queue Manager that the given job is to be discarded.
			queueManager.kill(jobId);
			// Runs after queueManager.kill, so the engine is notified only once the queue has been
			// told to drop the job.
			wfmEngine.notifyThread(wfd.currentCasePacket);
	
			//Let the modules clean up the job.
			pmm.cleanUpJobFromModules(jobId, wfd);
	
			//Tell the Work Manager that the given job is to be discarded.
			workManager.removeWorkForJob(jobId,getPriority());
	
			//Clean up the thread for the job...
			wfmEngine.cleanUpJob(jobId);
			
			// Set only after every cleanup step returns. If any step throws, the flag stays false
			// and a later call runs the whole sequence again.
			discardAlreadyDone = true;
		}
	}


	//Gets the value of bDiscardCurrentJob
	public boolean isDiscarded()
	{
		boolean	tempDiscardCurrentJob;
		
		// Copies the flag inside the lock and returns the copy, so the lock is not held while the
		// caller acts on the value.
		synchronized( stopRunningCurrentJobMutex ) {			
			tempDiscardCurrentJob = bDiscardCurrentJob;
		}
		return tempDiscardCurrentJob;
	}


	/**
	 * Updates the DB to relate the given message to the given job.
	 * @param jobId
	 * @param messageId
	 * @param DBConn
	 */
	public void updateMessageJobRelation( long jobId , long messageId ,
										  Connection DBConn)
										  throws WFConnectivityException, WFDBException {
		try {
			// Uses the caller's connection and neither commits nor releases it, so the caller owns
			// the transaction. The new relation becomes visible only when the caller commits.
			DatabaseMessageBean.updateJobId(DBConn, messageId , jobId);
		} catch ( SQLException e ) {
			// MessageFormat formats the long arguments with grouping separators, so in an English
			// locale message id 12345 appears as "12,345".
			String	errMsg = MessageFormat.format(MsgHandler.getString( "1082" , "Could not update job id for message id {0}: {1}" ) , messageId , e.getMessage());
			// The failure is logged before it is thrown, so it is recorded even if the caller
			// swallows the exception.
			logger.enqueue( 0 , 0 , "WFMEngineWorker" , -1 , String.valueOf(jobId) , errMsg , getServiceId() );

			// Connectivity failures become WFConnectivityException so callers can tell a lost
			// connection apart from other SQL errors.
			if( DBUtils.isDBConnectionFailure( e )) {
		      throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "1082" , "Could not update job id for message id {0}: {1}" ) , messageId , e.getMessage()));
		    } else {
		      throw new WFDBException( MessageFormat.format( MsgHandler.getString( "1083" , "Could not job id for message id {0}: {1}" ) , messageId , e.getMessage()));
		    }
		}
	}


	/**
	 * Saves the job's persistence in the db without a given connection.
	 */
	private void persistJob () throws WFConnectivityException, WFDBException, WFTransactionException, WFUniqueWorkflowException
	{
		// Delegates with a null connection to the overload that takes a Connection.
		persistJob(null);
	}

	/**
	 * During run time the following parameters cannot be set:<br/>
	 * 1. STEP_NAME<br/>
	 * 2. JOB_ID<br/>
	 * 3. START_TIME<br/>
	 * 4. START_ROLE<br/>
	 * 5. TRACE_ROLE<br/>
	 * 6. DEFAULT_ROLE<br/>
	 * 7. KILL_ROLE<br/>
	 * @param attributeName
	 * @param type
	 * @throws WFNoSuchAttributeException
	 */
	private void checkForStartUpParametersChanged(String attributeName,String type) throws WFNoSuchAttributeException{
		// The type is checked first, so the same name passes under another type. For example,
		// ("JOB_ID", "String") returns normally, while ("JOB_ID", "Integer") throws. A null type
		// throws NullPointerException here. A null name does the same once the type matches
		// "String" or "Integer".
		if(type.equals("String")){
			if(attributeName.equals("STEP_NAME")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "184" , "{0} cannot be changed within the workflow." ), 
						"STEP_NAME" ));
			}
			else if(attributeName.equals("START_ROLE")){
				// The role attributes get a different message key that points to the ChangeRole
				// node. STEP_NAME, JOB_ID and START_TIME share key "184".
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"START_ROLE" ));
			}
			else if(attributeName.equals("TRACE_ROLE")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"TRACE_ROLE" ));
			}
			else if(attributeName.equals("DEFAULT_ROLE")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"DEFAULT_ROLE" ));
			}
			else if(attributeName.equals("KILL_ROLE")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "1084" , "{0} cannot be changed within the workflow, use the ChangeRole node." ), 
						"KILL_ROLE" ));
			}
		}
		else if(type.equals("Integer")){
			if(attributeName.equals("JOB_ID")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "184" , "{0} cannot be changed within the workflow." ), 
						"JOB_ID" ));			
			}
			else if(attributeName.equals("START_TIME")){
				throw new WFNoSuchAttributeException( MessageFormat.format( MsgHandler.getString( "184" , "{0} cannot be changed within the workflow." ), 
						"START_TIME" ));
				
			}
		}
	}

	//Builds the error message for a lost DB connection during the given action.
	private String getDBErrorMessage(long jobID, Exception ex, int Action)
	{
		// An Action outside 0 to 5 matches no case and returns this empty string. For example,
		// getDBErrorMessage(7, ex, 9) yields "".
		String errMsg = "";
		// The action codes are shared with getSQLErrorMessage, so a code means the same step in
		// both: 0 start, 1 persist, 2 scheduled-job delete, 3 commit with audit and message
		// relation, 4 socket-listener store, 5 commit.
		switch (Action)
		{
		case 0 : //Start().		
			errMsg =  MessageFormat.format( MsgHandler.getString( "1085" , "Could not start job #{0} due to the loss of DB Connection : {1}" ), jobID, ex.getMessage());
			break;
		case 1 : //persistJob()
			errMsg =   MessageFormat.format( MsgHandler.getString( "1086" , "Could not persist job #{0} due to the loss of DB Connection : {1}" ), jobID, ex.getMessage());
			break;
		case 2 :  //delete Scheduled Job Id From DB
			errMsg =   MessageFormat.format( MsgHandler.getString( "1087" , "Could not delete scheduled job #{0} due to the loss of DB Connection : {1}" ), jobID, ex.getMessage());
			break;
		case 3 : //commit & update Audit Record
			errMsg =  MessageFormat.format( MsgHandler.getString( "1088" , "Could not commit job persistence, audit update & message job id relation for job id {0} due to the loss of DB Connection: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 4 : //Store Data from socket Listener Module to the DB
			errMsg =  MessageFormat.format( MsgHandler.getString( "1089" , "Could not store data for the Socket Listener Module for job id {0} due to the loss of DB Connection: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 5 : //Commit
			errMsg =  MessageFormat.format( MsgHandler.getString( "1090" , "Could not commit for job id {0} due to the loss of DB Connection: {1}" ) , jobID , ex.getMessage() );			
			break;
		}
		return errMsg;
	}

	//Builds the error message for an SQL exception during the given action.
	private String getSQLErrorMessage(long jobID, Exception ex, int Action)
	{
		// As in getDBErrorMessage, an unknown Action returns "".
		String errMsg = "";
		switch (Action)
		{
		case 0 : //Start().
			// For example, job 42 with exception message "ORA" and Action 0 gives "Could not start
			// job #42 due to SQL Exception : ORA", using the fallback text shown here.
			errMsg =  MessageFormat.format( MsgHandler.getString( "1035" , "Could not start job #{0} due to SQL Exception : {1}" ), jobID, ex.getMessage());
			break;
		case 1 : //persistJob()
			errMsg = MessageFormat.format( MsgHandler.getString( "1091" , "Could not persist job #{0} due to SQL Exception : {1}" ), jobID, ex.getMessage());
			break;
		case 2 : //delete Scheduled Job Id From DB
			errMsg =  MessageFormat.format( MsgHandler.getString( "1092" , "Could not delete scheduled job #{0} due to SQL Exception : {1}" ), jobID, ex.getMessage());
			break;
		case 3 : //commit & update Audit Record
			errMsg =  MessageFormat.format( MsgHandler.getString( "1093" , "Could not commit job persistence, audit update & message job id relation for job id {0} due to SQL Exception: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 4 : //Store Data from socket Listener Module to the DB
			errMsg =  MessageFormat.format( MsgHandler.getString( "1094" , "Could not store data for the Socket Listener Module for job id {0} due to SQL Exception: {1}" ) , jobID , ex.getMessage() );			
			break;
		case 5 : //Commit
			errMsg =  MessageFormat.format( MsgHandler.getString( "1095" , "Could not commit for job id {0} due to SQL Exception: {1}" ) , jobID , ex.getMessage() );			
			break;
		}
		return errMsg;
	}


	//Implement method from WFContext
	public boolean writeAuditRecord(AuditRecord ar) throws WFRetryException, WFAuditException, WFDBException
	{
		// The module registered as "auditor" must be an AuditModule, or this cast throws
		// ClassCastException.
		AuditModule aModule = (AuditModule)getModule("auditor");
		
		try {
			// Passes the worker's workflow definition, so the record is written against the
			// current job.
			return aModule.writeRecord(ar, getWorkflowDefinition());
		} 
		catch (WFConnectivityException e) {
			// A lost connection is rethrown as WFRetryException with the same message, because
			// this method does not declare WFConnectivityException.
			throw new WFRetryException( e.getMessage() );
		}
	}
	
	public void setAskForSyncModule(boolean askForSyncModule) {
		this.askForSyncModule = askForSyncModule;
	}
	
	public boolean getAskForSyncModule() {
		return this.askForSyncModule;
	}
	
	/**
	 * Does nothing unless askForSyncModule is set; otherwise the sync module updates the
	 * children's status for this worker's job id on the given connection.
	 */
	private void updateChildrenStatus(Connection DBConn) throws WFConnectivityException, WFDBException{
		if (askForSyncModule) {
			syncModule.updateChildrenStatus(DBConn, getJobId());			
		}
	}
	
	
	public boolean isFailover() {
		return isFailover;
	}
	
	public boolean isFirstTime() {
		return firstTime;
	}
			
	/**
	 * Readers pass true and writers pass false. Only the writer methods commit or roll back the
	 * connection they get.
	 */
	private Connection	getConnection(boolean readOnly) throws WFConnectivityException 
	{
		return DBUtils.getSystemDBConnection(readOnly);
	}
	
	/**
	 * Every caller runs this in finally, so a borrowed connection goes back on both the success
	 * and the failure paths.
	 */
	private void releaseConnection( Connection DBConn)
	{
		DBUtils.releaseSystemDBConnection(DBConn);
	}

	/**
	 * Implement function from the WFContext
	 */
	public long writeDataToDb(DatabaseMessagesDescriptor aDbMsgDesc, long msgId) throws WFConnectivityException, WFDBException, WFDBSequenceException, IOException
		{
		// Stays 0 only until the bean call returns. Every failure throws, so the return below is
		// reached only after a successful commit.
		long result = 0;
		Connection DBConn = null;

		try{
		    DBConn = getConnection(false);
			// The insert and the commit share one connection, so nothing is stored until the
			// commit.
			result = DatabaseMessageBean.writeDataToDb( DBConn, aDbMsgDesc, msgId);
			DBConn.commit();
		}
		catch(SQLException ex)
			{
			// A connection failure is rethrown at once and skips the rollback.
			if (DBUtils.isDBConnectionFailure(ex)){
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2181", "Could not store data into the table DATABASE_MESSAGE because DB Connectivity was lost: {0}" ) , ex.getMessage() ));
				}
		
			String errMsg = MessageFormat.format( MsgHandler.getString( "2182", "Could not store data into the table DATABASE_MESSAGE : {0}" ), ex.getMessage());
			// For other SQL errors the write is rolled back first. A failed rollback throws its
			// own exception, and that replaces the original error message.
			try {
			    DBConn.rollback();
				}
			catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//Yes, this name is right, we are printing ex here
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2183", "Could not rollback data storage in the table DATABASE_MESSAGE because DB Connectivity was lost: {0}" ) , ex.getMessage() );	
					throw new WFConnectivityException(errMsgC);
				    }
				else
					//Yes, this name is right, we are printing ex here
					{String errMsgC = MessageFormat.format( MsgHandler.getString( "2184", "Could not rollback data storage in the table DATABASE_MESSAGE because of SQLException: {0}" ), ex.getMessage());
					throw new WFDBException(errMsgC);
					}
				}
			// rollback done, report the original DB error
			throw new WFDBException(errMsg);
		}
		finally {
		    releaseConnection(DBConn);
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, String moduleName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException
	{
		DatabaseMessagesDescriptor result = null;
		Connection DBConn = null;
 
		try{
			// A read-only connection with no commit, because the lookup changes nothing.
			DBConn = getConnection(true);
			result = DatabaseMessageBean.getDBMsgByMessageId( DBConn, msgId, moduleName);
		}
		catch( SQLException ex)	{
			String errMsgC=null ;
			// Unlike the write methods, the lookups log the message before throwing, for both
			// connection failures and other SQL errors.
			if (DBUtils.isDBConnectionFailure(ex)){
				errMsgC = MessageFormat.format( MsgHandler.getString( "2185", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() );
				logError(errMsgC);
				throw new WFConnectivityException(errMsgC);
			}
			else
			{errMsgC= MessageFormat.format( MsgHandler.getString( "2186", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE : {1}" ), msgId, ex.getMessage());
			logError(errMsgC);
			throw new WFDBException(errMsgC);
			}
		}
		finally
		{
			// The null check covers getConnection throwing before DBConn is assigned.
			if(DBConn !=null) {releaseConnection(DBConn); }	
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, long jobId, int secretTag) throws WFConnectivityException, WFDBException
	{
		DatabaseMessagesDescriptor result = null;
		Connection DBConn = null;
 
		try{
			// Looks the message up by message id, job id and tag rather than by module name; error
			// handling matches the other overload.
			DBConn = getConnection(true);
			result = DatabaseMessageBean.getDBMsgByMessageId( DBConn, msgId, jobId, secretTag);
		}
		catch( SQLException ex)	{
			String errMsgC=null ;
			if (DBUtils.isDBConnectionFailure(ex)){
				errMsgC = MessageFormat.format( MsgHandler.getString( "2185", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() );
				logError(errMsgC);
				throw new WFConnectivityException(errMsgC);
			}
			else
			{errMsgC= MessageFormat.format( MsgHandler.getString( "2186", "Could not retrieve data for message id {0} from the table DATABASE_MESSAGE : {1}" ), msgId, ex.getMessage());
			logError(errMsgC);
			throw new WFDBException(errMsgC);
			}
		}
		finally
		{
			if(DBConn !=null) {releaseConnection(DBConn); }	
		}

		return result;
	}
	

	/**
	 * Implement function from the WFContext
	 */

	public DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, String moduleName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException {
		Connection DBConn = null;
		DatabaseMessagesDescriptor[] result = null;

		try	{
			// May return several descriptors, since one identifier can match more than one row;
			// the array comes from the bean as it is.
			DBConn = getConnection(true);
			result = DatabaseMessageBean.getDBMsgByIdentifier( DBConn, identifier, moduleName);			
		}
		catch( SQLException ex) {
			String errMsgC=null;
			if (DBUtils.isDBConnectionFailure(ex)){
				errMsgC = MessageFormat.format( MsgHandler.getString( "2187", "Could not retrieve data for identifier {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , identifier , ex.getMessage() );
				logError(errMsgC);
				throw new WFConnectivityException(errMsgC);
			}
			else
			{
				errMsgC= MessageFormat.format( MsgHandler.getString( "2188", "Could not retrieve data for identifier {0} from the table DATABASE_MESSAGE : {1}" ), identifier, ex.getMessage());
				logError(errMsgC);
				throw new WFDBException(errMsgC);
			}
			
		}
		finally	{
			// Released only when a connection was obtained, like the other read methods.
			if (DBConn!=null) {releaseConnection(DBConn); }
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public int deleteDBMsgByMsgId(long msgId) throws WFConnectivityException, WFDBException
	{
		int result = 0;
		Connection DBConn = null;

		try{
			// A writable connection, since the delete must be committed below.
			DBConn = getConnection(false);
			// The count is whatever the bean reports, and it is returned only after the commit
			// succeeds.
			result = DatabaseMessageBean.deleteDBMsgByMessageId( DBConn, msgId);
			DBConn.commit();
		}
		catch( SQLException ex)	{
			// A connection failure is rethrown without a rollback, as in writeDataToDb.
			if (DBUtils.isDBConnectionFailure(ex)){
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2189", "Could not delete data for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() ));
			}
			
			String errMsg = MessageFormat.format( MsgHandler.getString( "2190", "Could not delete data for message id {0} from the table DATABASE_MESSAGE : {1}" ), msgId, ex.getMessage());
			try	{
			    // Rolls back a failed delete so nothing partial stays in the transaction. If the
			    // rollback also fails, that exception is thrown instead of the one built from
			    // errMsg.
			    DBConn.rollback();
			}
		    catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//Yes This is ex here.
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2191", "Could not rollback data deletion for message id {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , msgId , ex.getMessage() );
					throw new WFConnectivityException( errMsgC );
				}
				
				String errMsgC= MessageFormat.format( MsgHandler.getString( "2192", "Could not rollback data deletion for message id {0} from the table DATABASE_MESSAGE because of SQLException: {1}" ), msgId, ex.getMessage());
				throw new WFDBException( errMsgC );
		    }
			// rollback done, report the original DB error
			throw new WFDBException( errMsg );
		}
		finally
		{releaseConnection(DBConn);}
		
		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public int deleteDBMsgByIdentifier(String identifier) throws WFConnectivityException, WFDBException
	{
		int result = 0;
		Connection DBConn = null;

		try	{
			DBConn = getConnection(false);
			// Deletes every row that matches the identifier in one transaction, then commits.
			result = DatabaseMessageBean.deleteDBMsgByIdentifier( DBConn, identifier);
			DBConn.commit();
		}
		catch( SQLException ex) {
			if (DBUtils.isDBConnectionFailure(ex)) {
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2193", "Could not delete data for identifier {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , identifier , ex.getMessage() ));				
			}
			
			String errMsg = MessageFormat.format( MsgHandler.getString( "2194", "Could not delete data for identifier {0} from the table DATABASE_MESSAGE : {1}" ), identifier, ex.getMessage());
		    try {
				// The rollback runs only for SQL errors that are not connection failures. Its own
				// failure decides which exception type is thrown.
				DBConn.rollback();
			}
		    catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//This is ex
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2195", "Could not rollback data deletion for identifier {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , identifier , ex.getMessage() );
					throw new WFConnectivityException( errMsgC );
				}
				//This is also ex here.
				String errMsgC = MessageFormat.format( MsgHandler.getString( "2196", "Could not rollback data deletion for identifier {0} from the table DATABASE_MESSAGE because of SQLException: {1}" ), identifier, ex.getMessage());
				throw new WFDBException( errMsgC );
				}
		    	// rollback done, report the original DB error
		    throw new WFDBException( errMsg );
		}
		finally {
		releaseConnection(DBConn);
		}

		return result;
	}

	/**
	 * Implement function from the WFContext
	 */
	public int deleteDBMsgByModuleName(String moduleName) throws WFConnectivityException, WFDBException
	{
		int result = 0;
		Connection DBConn = null;

		try	{
			DBConn = getConnection(false);
			// Deletes by module name, so one call can remove rows for many messages and jobs. It
			// commits only if the bean returns normally.
			result = DatabaseMessageBean.deleteDBMsgByModuleName( DBConn, moduleName);
			DBConn.commit();
		}
		catch( SQLException ex)	{
			if (DBUtils.isDBConnectionFailure(ex)){
				throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "2197", "Could not delete data for module name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , moduleName , ex.getMessage() ));
				}
			
			String errMsg = MessageFormat.format( MsgHandler.getString( "2198", "Could not delete data for module name {0} from the table DATABASE_MESSAGE : {1}" ), moduleName, ex.getMessage());
			try {
				// On a non-connectivity SQL error the deletion is rolled back before WFDBException
				// is raised with errMsg.
				DBConn.rollback();
				}
			catch( SQLException ec ) {
				if (DBUtils.isDBConnectionFailure(ec)){
					//This is from ex
					String errMsgC = MessageFormat.format( MsgHandler.getString( "2199", "Could not rollback data deletion for module name {0} from the table DATABASE_MESSAGE because DB Connectivity was lost: {1}" ) , moduleName , ex.getMessage() );
					throw new WFConnectivityException( errMsgC );
					}
		    
				//This is from ex
				String errMsgC = MessageFormat.format( MsgHandler.getString( "2200", "Could not rollback data deletion for module name {0} from the table DATABASE_MESSAGE because of SQLException: {1}" ), moduleName, ex.getMessage() );
				throw new WFDBException( errMsgC );
				}
			// rollback done, report the original DB error
			throw new WFDBException(errMsg);
		}
		finally
		{
			// Runs even when getConnection threw and DBConn is still null.
			releaseConnection(DBConn);
		}

		return result;
	}

}
