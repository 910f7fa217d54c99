/*
 * Writes audit records, their name/value parameters and workflow statistics into the audit_record,
 * audit_record_params and workflow_stats tables. writeAuditRecordImp either uses a connection
 * handed in by the caller, leaving commit and release to that caller, or borrows a system
 * connection that it commits and releases itself. writeAuditAndStatRecordImp always borrows its
 * own connection and commits every insert it makes in one transaction. Both can first pause for a
 * configured interval. On SQLException, a lost connection becomes WFConnectivityException; any
 * other failure is logged, rolled back and rethrown as WFDBException.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Concrete implementation of {@link AuditModule}.
 * This class simply writes the records to the configured database.
 */
public class DBAuditModule extends AuditModule {
    /**
     * {@inheritDoc}
     */
    @Override
    public void init(HashMap initparams) throws WFConfigException, WFException {
        super.init(initparams);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean reconfigure(HashMap newConfig) throws WFConfigException {
        // The trailing "&& true" leaves the result unchanged, so this returns exactly what the
        // parent's reconfigure returns.
        return super.reconfigure(newConfig) && true;
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    protected boolean writeAuditRecordImp( AuditRecord auditRec, Connection con ) throws WFException {
        // Records who owns the connection: true means the caller passed it in and so owns its
        // commit and release.
        boolean passedConn = false;
        
        // A positive interval blocks the writer for that many milliseconds before any database
        // work; zero or less skips the pause.
        if(WFManager.getModuleManager().getWfmConfig().getAuditSleepInterval() > 0) {
            context.logInfo(MessageFormat.format(MsgHandler.getString("1158","Attempting to insert audit record in cluster node {0}"),WorkflowManagerUtils.getHostName())); 
            Object temp = new Object();
            try {
                // The lock object is local and nothing ever notifies it, so this wait ends only on
                // timeout or interrupt and works as a timed sleep.
                synchronized(temp){
                    temp.wait(WFManager.getModuleManager().getWfmConfig().getAuditSleepInterval());            // Wait the configured interval before writing to the DB.
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that wait cleared; the write still goes ahead.
                Thread.currentThread().interrupt();
            }
        }
        
        try{
            if(con==null){
                passedConn=false;
                con=DBUtils.getSystemDBConnection(false);
            }else{
                passedConn=true;
            }

            // The audit row must be inserted before its parameters, because the parameter rows
            // take their audit_id from the sequence's CURRVAL in this same session.
            insertAuditRecord(con, auditRec);
            
            //Insert the audit_record_params table.
            HashMap params = auditRec.getParams();
            if( params != null && !params.isEmpty() ) {
                insertAuditRecordParams( con, params );
            }

            // A caller-supplied connection is left uncommitted so its work joins the caller's
            // transaction.
            if(!passedConn) {
                con.commit();
            }
        }catch(SQLException e){
            // A connectivity failure is rethrown at once, without logging or rollback here.
            if(DBUtils.isDBConnectionFailure( e )) {
                throw new WFConnectivityException(e.getMessage());
            }
            // Logs and rolls back. The rollback acts on the whole connection, including one the
            // caller passed in. If it returns normally, the WFDBException below is thrown.
            handleException( con, e );
            String errorMsg = MessageFormat.format(MsgHandler.getString("1159","Could not insert audit record into the table audit_record : {0}"),
                    e.getMessage());
            throw new WFDBException(errorMsg);
        } finally {
            // Only a connection borrowed in this method is released; a caller's connection stays
            // open.
            if( con != null && !passedConn) {
                releaseConnection(con);
            }                
        }
        return true;
    }

    private void releaseConnection( Connection con ){
        DBUtils.releaseSystemDBConnection(con);
    }

    /**
     * Logs the original exception and rolls back a non-null connection. If the rollback itself
     * fails, a connectivity failure raises WFConnectivityException and any other failure raises
     * WFDBException. Either one replaces the exception the caller was about to throw.
     */
    private void handleException( Connection con, Exception e ) throws WFConnectivityException, WFDBException {
        String errorMsg = MessageFormat.format(MsgHandler.getString("1160","An exception was caught during audit:\n{0}"), 
            e.toString() );
        context.logError( errorMsg );
        if( con != null ) {
            try {
                con.rollback();
            } catch (SQLException sqle) {
                String sqlErrMsg = MessageFormat.format(MsgHandler.getString("1161","An SQLException was caught during rollback:\n{0}"), 
                    sqle.toString());
                context.logError( sqlErrMsg );
                if( DBUtils.isDBConnectionFailure( sqle )) {
                    throw new WFConnectivityException(
                            MessageFormat.format(MsgHandler.getString("1162","Could not roll back transaction on table audit_record because DB Connectivity lost: {0}"), 
                            sqle.getMessage() ) );
                }
                sqlErrMsg = MessageFormat.format(MsgHandler.getString("1163","Could not roll back transaction on table audit_record : {0}"), 
                        sqle.getMessage());
                context.logError( sqlErrMsg );
                throw new WFDBException(sqlErrMsg);
            } 
        }
    }

    @Override
    protected boolean writeAuditAndStatRecordImp( AuditRecord auditRec, StatisticalRecord statRec, 
            boolean writeAudit, boolean writeStat ) throws WFException {
        //Connection to be got from the database
        Connection con = null;
        // Uses its own sleep setting, separate from the audit-only interval read in
        // writeAuditRecordImp.
        if(getFinishAuditRecordSleepInterval() > 0) {
            context.logInfo(MessageFormat.format(MsgHandler.getString("1164","Attempting to insert audit and stat record in cluster node {0}"),WorkflowManagerUtils.getHostName())); 
            Object temp = new Object();
            try {
                synchronized(temp){
                    temp.wait(getFinishAuditRecordSleepInterval());            // Wait the configured interval before writing to the DB.
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try{
            // A connection borrowed here lets the single commit below cover the audit row, its
            // parameters and the stat row together. A false flag skips that part; with both flags
            // false, nothing is inserted before the commit.
            con = DBUtils.getSystemDBConnection(false);
            
            if( writeAudit ) {
                insertAuditRecord(con, auditRec);
                
                //Insert the audit_record_params table.
                HashMap params = auditRec.getParams();
                // Parameters go in before insertStatRecord because the stat insert also calls
                // audit_id_sequence.NEXTVAL, which would move CURRVAL away from the audit row's
                // id.
                if( params != null && !params.isEmpty() ) {
                    insertAuditRecordParams( con, params );
                }
            }
            
            if( writeStat ) {
                insertStatRecord(con, statRec);         
            }
            
            //commit in case of valid operation
            con.commit();
        }catch(SQLException e){
            if(DBUtils.isDBConnectionFailure( e )) {
                throw new WFConnectivityException(
                    MessageFormat.format(
                        MsgHandler.getString("1165","Could not insert stat record into the table workflow_stats because "
                            + "DB Connectivity lost: {0}"), e.getMessage() ) );
            }
            
            handleException( con, e );
            String errorMsg = MessageFormat.format(MsgHandler.getString("1166","Could not insert stat record into the table workflow_stats : {0}"),
                    e.getMessage());
            throw new WFDBException(errorMsg);
        }finally{
            // Always released here, since this method never takes a caller's connection.
            if(con!=null)
                releaseConnection(con);
        }
        return true;
    }

    /**
     * audit_id comes from audit_id_sequence.NEXTVAL. date_time is built from the record's
     * millisecond timestamp. Columns 4 to 12 go through setObjectOrNull, so any of them may be
     * null.
     */
    private void insertAuditRecord( Connection con, AuditRecord auditRec ) throws SQLException {
        PreparedStatement stmt = null;
        try{
        stmt = con.prepareStatement("INSERT INTO audit_record (audit_id, hostname, event_type, date_time, job_id, " +
        "user_name, workflow_name, step_name, message, identifier, order_id, workflow_type, workflow_state)" +
        " values (audit_id_sequence.NEXTVAL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        stmt.setString(1, auditRec.getHostname());
        stmt.setString(2, auditRec.getEvent_type());
        stmt.setTimestamp(3, new Timestamp(auditRec.getTimeStamp()));
        
        setObjectOrNull( stmt, 4, auditRec.getJob_id() );
        setObjectOrNull( stmt, 5, auditRec.getUser_name() );
        setObjectOrNull( stmt, 6, auditRec.getWorkflow_name() );
        setObjectOrNull( stmt, 7, auditRec.getStep_name() );
        setObjectOrNull( stmt, 8, auditRec.getMessage() );
        setObjectOrNull( stmt, 9, auditRec.getIdentifier() );
        setObjectOrNull( stmt, 10, auditRec.getWorkflowOrderId() );
        setObjectOrNull( stmt, 11, auditRec.getWorkflowType() );
        setObjectOrNull( stmt, 12, auditRec.getWorkflowState() );
        stmt.executeUpdate();
        }catch(SQLException se){
	        String errorMsg = MessageFormat.format(MsgHandler.getString("1167","Could not store audit record for job id: {0}. Exception" +
	        		                " text: {1}"), auditRec.getJob_id(), se.getMessage());
	        // Logs with the job id for context, then rethrows the same exception so the outer
	        // handler can still roll back.
	        context.logError(errorMsg);
	        throw se;
        }finally{
        	if(stmt!=null)
        	stmt.close();
        }
    }

    /**
     * stat_id is drawn from the same audit_id_sequence as audit_id, so audit and stat ids never
     * collide within that sequence.
     */
    private void insertStatRecord( Connection con, StatisticalRecord statRec ) throws SQLException {
        PreparedStatement stmt = null;
        try{
        stmt = con.prepareStatement("INSERT INTO workflow_stats (stat_id, hostname, job_id, workflow_name," +
            " processing_time, activation_time, duration_time, wait_time, persistence_time, idle_time, date_time," +
            " end_time)" +
            " values (audit_id_sequence.NEXTVAL, ?,?,?,?,?,?,?,?,?,?, ?)");
        setObjectOrNull( stmt, 1, statRec.getHostName() );
        setObjectOrNull( stmt, 2, statRec.getJobId() );
        setObjectOrNull( stmt, 3, statRec.getWorkflowName() );
        setObjectOrNull( stmt, 4, statRec.getStatProcessingTime() );
        setObjectOrNull( stmt, 5, statRec.getStatActivationTime() );
        setObjectOrNull( stmt, 6, statRec.getStatDurationTime() );
        setObjectOrNull( stmt, 7, statRec.getStatWaitTime() );
        setObjectOrNull( stmt, 8, statRec.getStatPersistenceTime() );
        setObjectOrNull( stmt, 9, statRec.getStatIdleTime() );
        // Both timestamps are unboxed with longValue(), so the event time and end time must be
        // non-null; the other stat fields may be null.
        stmt.setTimestamp( 10, new Timestamp(statRec.getEventTimeStamp().longValue()) );
        stmt.setTimestamp( 11, new Timestamp(statRec.getStatEndTime().longValue()) );
        stmt.executeUpdate();
        }catch(SQLException se){
	        String errorMsg = MessageFormat.format(MsgHandler.getString("1168","Could not store statistical record for job id: {0}. " +
	        				"Exception text: {1}"), statRec.getJobId(), se.getMessage());
	        context.logError(errorMsg);
	        throw se;
        }finally{
        	if(stmt!=null)
        	stmt.close();
        }
    }

    /**
     * All rows are bound in one batch and sent with a single executeBatch. Each row's audit_id is
     * CURRVAL, the value of the last NEXTVAL in this session. Keys and values are cast to String,
     * so the map must hold only strings (null values are allowed).
     */
    private void insertAuditRecordParams( Connection con, HashMap params ) throws SQLException {
        PreparedStatement stmt = null;
        try{
	        stmt = con.prepareStatement("INSERT INTO audit_record_params (audit_id, name, value)" +
	            " values (audit_id_sequence.CURRVAL, ?, ?)");
	        Set entrySet = params.entrySet();
	        Iterator iter = entrySet.iterator();
	        while( iter.hasNext() ) {
	            Map.Entry entry = (Map.Entry) iter.next();
	            setObjectOrNull( stmt, 1, (String) entry.getKey() );
	            setObjectOrNull( stmt, 2, (String) entry.getValue() );
	            stmt.addBatch();
	        }
	        stmt.executeBatch();
        }catch(SQLException se){
	        String errorMsg = MessageFormat.format(MsgHandler.getString("1169","Could not store audit parameters. Exception text: {0}"), 
	        				se.getMessage());
	        context.logError(errorMsg);
	        throw se;
        }finally{
        	if(stmt!=null)
        	stmt.close();
        }
    }
    
    /**
     * Binds one parameter by its runtime type.
     */
    private void setObjectOrNull( PreparedStatement stmt, int index, Object param ) throws SQLException {
        if( param == null ) {
			// Nulls are bound as VARCHAR.
            stmt.setNull( index, java.sql.Types.VARCHAR );
        } else if( param instanceof String ){
			// Strings longer than 4000 chars are written through a reader.
			String stringVal = (String)param;
			// Example: a 5000-character message is bound as a character stream of length 5000,
			// while a string of exactly 4000 characters still uses setString.
			if(stringVal.length() > 4000) {
				stmt.setCharacterStream(index, new StringReader(stringVal), stringVal.length());
			}
			else {
				stmt.setString( index, stringVal );
			}
		} else {
            // Other types, such as numeric job ids, go through setObject, which leaves the SQL
            // type mapping to the JDBC driver.
            stmt.setObject( index, param );
        }
    }
    
}
