/*
 * Stores, reads and updates scheduled workflow jobs in the SCHEDULED_JOBS table through a
 * caller-supplied JDBC Connection, with no instance state. A job is inserted in WAITING_STATE with
 * its case packet serialized into a blob. getNextScheduledJob picks the earliest waiting job,
 * setActivationStatus moves a job between the STATE values, and getStartedScheduledJobs,
 * updateJobsAtStartup and deleteJobsAtStartup list, reset or remove non-waiting jobs. The readers
 * rebuild ScheduledJobDescriptor objects, deserialize the packet through getCasePacketFromBlob,
 * and the list readers delete any job whose packet can no longer be read. Every method closes its
 * own statements and result sets but never commits or closes the connection, so transaction
 * handling stays with the caller.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.ScheduleInfo;
import com.hp.ov.activator.mwfm.ScheduledJobDescriptor;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFScheduledJobCPChangedException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.NextScheduledJob;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Only static members: every method works on the Connection it is given, so calls may share or
 * span one transaction as the caller decides.
 */
public class SchedulerBean {

	// columns
	public static final String TABLE = "SCHEDULED_JOBS";
	/**
	 * Column names shared by the SQL strings and the result-set reads; the role, service, order
	 * and workflow columns are written as string literals instead, so renaming one of those means
	 * changing each literal by hand.
	 */
	public static final String JOB_ID = "JOB_ID";

	public static final String WORKFLOW_NAME = "WORKFLOW_NAME";
	public static final String WORKFLOW_VERSION = "WORKFLOW_VERSION";
	public static final String INIT_NODE = "INIT_NODE";
	public static final String START_TIME = "START_TIME";
	public static final String CASE_PACKET = "CASE_PACKET";
	public static final String SCHEDULE_TIME = "SCHEDULE_TIME";
	public static final String REOCCURING_PERIOD = "REOCCURING_PERIOD";
	public static final String REOCCURING_PERIOD_UNIT = "REOCCURING_PERIOD_UNIT";
	public static final String FIRST_START_TIME_MONTH_DAY = "FIRST_START_TIME_MONTH_DAY";
	public static final String REOCCURENCE_END_TIME = "REOCCURENCE_END_TIME";
	public static final String GROUP_ID = "GROUP_ID";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String STATUS = "STATUS";
	public static final String USER_NAME = "USER_NAME";
	/**
	 * Stored as 1 or 0 from ScheduleInfo.isCurrent(); only exactly 1 reads back as current, so
	 * NULL or any other number reads as false.
	 */
	public static final String SCHEDULE_CURRENT = "SCHEDULE_CURRENT";
	/**
	 * Holds one of the three state values below; inserts and startup resets write WAITING_STATE,
	 * while setActivationStatus writes whatever int it is given.
	 */
	public static final String STATE = "STATE";
	public static final String REOCCURING_TYPE = "REOCCURING_TYPE";
	/**
	 * Stored as 1 or 0; on read, 0 (including NULL, which getInt returns as 0) gives false and any
	 * other value gives true.
	 */
	public static final String HANDLE_MISSED_SCHEDULINGS = "HANDLE_MISSED_SCHEDULINGS";

	// values
	public static final int WAITING_STATE = 0; // This state is used to indicate scheduled 
						   // job waiting for its next 
						   // schedulings.
	public static final int NEXT_ACTIVATION_STATE = 1;  // This state is used to indicate springing of next Engine 
						// Activation Handler instance for scheduling service's 
						// activations.
	public static final int ACTIVATED_STATE = 2;  // This state is used to indicate a spring of the current Engine 
					  // Activation Handler instance for activating scheduling service's job.
	
	
	private static final String insertQuery = "insert into " + TABLE + " (" +
                        JOB_ID              + ", " +
                        WORKFLOW_NAME       + ", " +
                        WORKFLOW_VERSION    + ", " +
			INIT_NODE           + ", " +
			START_TIME          + ", " +
			CASE_PACKET         + ", " +
                        SCHEDULE_TIME       + ", " + 
                        REOCCURING_PERIOD   + ", " +
                        REOCCURENCE_END_TIME+ ", " +
                        GROUP_ID            + ", " +
                        DESCRIPTION         + ", " +
                        STATUS              + ", " +
                        USER_NAME           + ", " +
                        SCHEDULE_CURRENT    + ", " +
                        STATE               + ", " +
                        REOCCURING_PERIOD_UNIT + ", " +
                        FIRST_START_TIME_MONTH_DAY + ", " +
                        "START_ROLE" + ", " +
                        "TRACE_ROLE" + ", " +
                        "KILL_ROLE" + ", " +
                        "DEFAULT_ROLE" + ", " +
                        "SERVICE_ID" + ", " +
                        "WORKFLOW_ORDER_ID" + ", " +
                        "WORKFLOW_TYPE" + ", " +
                        "WORKFLOW_STATE" + ", " +
                        REOCCURING_TYPE + ", " + 
                        HANDLE_MISSED_SCHEDULINGS + ")" +
    		        " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  	/**
  	 * Returns every waiting job whose SCHEDULE_TIME equals the smallest SCHEDULE_TIME among
  	 * waiting jobs, ordered by id, so the caller reading only the first row gets the lowest id on
  	 * a tie. Example: waiting jobs 7 and 3 at 10:00 and job 5 at 11:00 give rows 3 then 7, and
  	 * getNextScheduledJob returns job 3.
  	 */
  	private static final String nextJob = "select " +      
        JOB_ID         + ", " +
        SCHEDULE_TIME  +
        " from " +
        TABLE +
        " where " + STATE +  " = "  + String.valueOf(WAITING_STATE)  +     
        " and " + SCHEDULE_TIME +  " = " +
        "(select min(" + SCHEDULE_TIME + ") from " +
        TABLE+
        " where " + STATE +  " = "  + String.valueOf(WAITING_STATE)  +
        " ) " +
  	    " order by " + JOB_ID + " ASC";
	
	/**
	 * Excludes ACTIVATED_STATE rows only, so a job in NEXT_ACTIVATION_STATE still counts as
	 * present for getScheduledJobDescriptor and scheduledJobExist, while an activated one looks
	 * absent.
	 */
	private static final String query = "select * from " + TABLE +
		            " where " + JOB_ID + " = ? and " + STATE + " <> " + String.valueOf(ACTIVATED_STATE);

	/**
	 * Already ends in a where clause, which is why the list readers join an extra filter with "
	 * and " rather than " where ".
	 */
	private static final String allQuery = "select * from " + TABLE +
		            " where " + STATE + " <> " + String.valueOf(ACTIVATED_STATE);

	/**
	 * Rewrites eleven schedule columns, and the twelfth parameter is the job id; workflow name,
	 * start time, case packet, roles, user and STATE are left as they were.
	 */
	private static final String modify = "UPDATE " + TABLE + " SET "
			+ SCHEDULE_TIME + " = ? , "
			+ REOCCURING_PERIOD + " = ? , "
			+ REOCCURENCE_END_TIME + " = ? , "
			+ GROUP_ID + " = ? , "
			+ DESCRIPTION + " = ? , "
                        + STATUS + " = ?, "
                        + FIRST_START_TIME_MONTH_DAY + " = ?, "
                        + REOCCURING_PERIOD_UNIT + " = ?, "
                        + "SERVICE_ID" + " = ?, "
                        + REOCCURING_TYPE + " = ? , "
                        + HANDLE_MISSED_SCHEDULINGS + " = ? "
			+ "where "
			+ JOB_ID + " = ?";

	/**
	 * Shared by single deletes and the startup batch delete.
	 */
	private static final String delete = "DELETE FROM " + TABLE  + " where "
			+ JOB_ID + " = ?";

  	/*This query is used for update state*/
  	private static final String updateState = "UPDATE " + SchedulerBean.TABLE + " SET "
		+ SchedulerBean.STATE + " = ? where "
		+ SchedulerBean.JOB_ID + " = ? ";

	/*This query is used for getting activated jobs*/
	private static final String startedJobsQuery = "SELECT " + JOB_ID + ", " + SCHEDULE_TIME + " FROM " + SchedulerBean.TABLE +
		" where " + SchedulerBean.STATE + " <> " + String.valueOf(SchedulerBean.WAITING_STATE);
       
        /*This query is used for clearing the job reoccurence*/
        private static final String updateRec = "UPDATE " + TABLE + " SET " + REOCCURENCE_END_TIME + " = ?, "
                                               + REOCCURING_PERIOD + " = ?, " + REOCCURING_PERIOD_UNIT + " = ?, " + 
                                               FIRST_START_TIME_MONTH_DAY + " = ? where " + JOB_ID + " = ?";

	/**
	 * Read just before a delete so deleteScheduledJob can hand back the deleted job's trace role.
	 */
	private static final String traceRoleQuery=
		"SELECT TRACE_ROLE FROM SCHEDULED_JOBS WHERE JOB_ID = ?";

	/**
	 * Counts run over every job whose STATE is not ACTIVATED_STATE, that is waiting and
	 * next-activation jobs together.
	 */
	private static final String traceRoleRetrieveAllActivatedQuery =
		"SELECT TRACE_ROLE FROM SCHEDULED_JOBS WHERE STATE <> " + String.valueOf(ACTIVATED_STATE);


	//-------------------------------------------------------------------------
  	public static void addScheduledJob(long jobId, HashMap casePacket,
						String wfName, long wfVersion,
						String initNode, long startTime,
						ScheduleInfo scheduleData, String userName, Connection conn)
  	throws SQLException, WFSchedulingException {
    		// The 27 parameters are bound in the order of the insertQuery column list, so adding a
    		// column means adding it to the list, the values placeholders and a bind here at the
    		// matching index.
    		PreparedStatement prep = null; 
    		ObjectOutputStream oos = null;
    		ByteArrayOutputStream baos = null;
    		try {
      			prep = conn.prepareStatement(insertQuery);
      			prep.setLong(1, jobId);
      			prep.setString(2, wfName);     
      			prep.setLong(3, wfVersion);
      			if (initNode == null)   
        			prep.setNull(4, Types.VARCHAR);
      			else 
        			prep.setString(4, initNode);
      			// Start and schedule times arrive as epoch milliseconds and are wrapped in
      			// Timestamp for the date columns.
      			prep.setTimestamp(5, new Timestamp(startTime));
      			if (casePacket != null){
        			// the case packet is stored serialized
        			ByteArrayInputStream bais;
        			try {
          				// The packet is serialized fully into memory first so its byte length is
          				// known for setBinaryStream; the map and every value in it must be
          				// Serializable, otherwise writeObject throws an IOException subtype and
          				// the insert is abandoned with WFSchedulingException before any SQL runs.
          				baos = new ByteArrayOutputStream();
          				oos = new ObjectOutputStream(baos);
          				oos.writeObject(casePacket);
          				byte bytes[] = baos.toByteArray();
          				bais = new ByteArrayInputStream(bytes);
          				prep.setBinaryStream(6, bais, bytes.length);
          				// Closing a ByteArrayInputStream has no effect, so the driver can still
          				// read the bytes when executeUpdate runs later.
          				bais.close();
        			} catch (IOException ioe) {
         			 	throw new WFSchedulingException(MessageFormat.format(
                  					MsgHandler.getString("1429", "Unable to serialize case packet object: {0}"), casePacket));
        			} finally{
         	 			try {
                    				if (oos!=null) { oos.close(); }
                    				if (baos!=null) { baos.close(); }
                    			} catch (IOException ioe1){}
              			}                 
      			} else {
        			// A null packet becomes SQL NULL, which getCasePacketFromBlob turns back into
        			// a null map.
        			prep.setNull(6, Types.BLOB);
      			} 
      				
      			prep.setTimestamp(7, new Timestamp(scheduleData.getScheduleTime()));      
      			// Zero means "not set" for the numeric schedule fields: it is stored as NULL, and
      			// getLong reads NULL back as 0, so the value survives a round trip.
      			if (scheduleData.getRepeatingPeriod() == 0) 
        			prep.setNull(8, Types.NUMERIC);
      			else 
        			prep.setLong(8, scheduleData.getRepeatingPeriod());
      			if (scheduleData.getEndRepeating() == 0) 
        			prep.setNull(9, Types.DATE);
      			else 
        			prep.setTimestamp(9, new Timestamp(scheduleData.getEndRepeating()));
      			// A group id that is null, empty or only whitespace is stored as NULL, so "  "
      			// reads back as null rather than as spaces; description and status follow the same
      			// rule.
      			if ((scheduleData.getGroupId() == null) || (scheduleData.getGroupId().trim().equals(""))) 
        			prep.setNull(10, Types.VARCHAR);
      			else 
        			prep.setString(10, scheduleData.getGroupId());
      			if ((scheduleData.getDescription() == null) || (scheduleData.getDescription().trim().equals(""))) 
        			prep.setNull(11, Types.VARCHAR);
      			else
        			prep.setString(11, scheduleData.getDescription());
      			if ((scheduleData.getStatus() == null) || (scheduleData.getStatus().trim().equals(""))) 
        			prep.setNull(12, Types.VARCHAR);
      			else
		   		prep.setString(12, scheduleData.getStatus());  
      			if (userName == null) 
        			prep.setNull(13, Types.VARCHAR);
      			else
        			prep.setString(13, userName);  
      			if (scheduleData.isCurrent() == false)
       		 		prep.setInt(14, 0);
      			else
        			prep.setInt(14, 1);
      			// New jobs always start in WAITING_STATE, which is the only state the next-job
      			// query looks at.
      			prep.setInt(15, WAITING_STATE);
      			if (scheduleData.getRepeatingPeriodUnit() == 0)
        			prep.setNull(16, Types.NUMERIC);
      			else
        			prep.setLong(16, scheduleData.getRepeatingPeriodUnit());
     			if (scheduleData.getFirstStartTimeMonthDay() == 0)
        			prep.setNull(17, Types.NUMERIC);
      			else
        			prep.setLong(17, scheduleData.getFirstStartTimeMonthDay());
 
      			// role and order values are read from the case packet, if any
      			HashMap caseValues = (casePacket != null) ? casePacket : new HashMap();
      			// Role and order columns are copied out of the packet so the list readers can
      			// filter by role without deserializing; the four role values must be Strings or
      			// absent, because they are cast directly.
      			String startRole = 
				(String) caseValues.get("START_ROLE");
      			if (startRole == null)
          			prep.setNull(18, Types.VARCHAR);
        		else
          			prep.setString(18, startRole);

      			String traceRole = 
				(String) caseValues.get("TRACE_ROLE");
      			if (traceRole == null)
          			prep.setNull(19, Types.VARCHAR);
        		else
          			prep.setString(19, traceRole);

      			String killRole =
				(String) caseValues.get("KILL_ROLE");
      			if (killRole == null)
          			prep.setNull(20, Types.VARCHAR);
        		else
          			prep.setString(20, killRole);

      			String defaultRole =
				(String) caseValues.get("DEFAULT_ROLE");
      			if (defaultRole == null)
          			prep.setNull(21, Types.VARCHAR);
        		else
          			prep.setString(21, defaultRole);

      			// Unlike the roles, these values are stored through toString, so any type works; a
      			// Long 42 under SERVICE_ID is stored as "42".
      			Object serVal  = caseValues.get("SERVICE_ID");
      			if (serVal == null)
          			prep.setNull(22, Types.VARCHAR);
        		else
          			prep.setString(22, serVal.toString());

      			Object orderIdVal  =
				caseValues.get("WORKFLOW_ORDER_ID");
      			if (orderIdVal == null)
          			prep.setNull(23, Types.VARCHAR);
        		else
          			prep.setString(23, orderIdVal.toString());

                	Object wfTypeVal = caseValues.get("WORKFLOW_TYPE");
                	if (wfTypeVal == null)
                    		prep.setNull(24, Types.VARCHAR);
                	else
                		prep.setString(24, wfTypeVal.toString());

                	Object wfStateVal = caseValues.get("WORKFLOW_STATE");
                	if (wfStateVal == null)
                    		prep.setNull(25, Types.VARCHAR);
                	else
                        	prep.setString(25,wfStateVal.toString());

                	// A zero repeating type is stored as NULL; on read, a job with a positive
                	// period and type 0 is given type 1.
                	if (scheduleData.getRepeatingType() == 0)
                    		prep.setNull(26, Types.NUMERIC);
                	else
                    		prep.setInt(26, scheduleData.getRepeatingType());

                	if (scheduleData.isHandlePastSchedulings() == false)
                    		prep.setInt(27, 0);
                	else
                    		prep.setInt(27, 1);

      			// The statement is closed in the finally block whether binding, serialization or
      			// the insert itself fails.
      			prep.executeUpdate();
                      
     		} finally {
      			if (prep != null)
        			prep.close(); 
    		}
  	}

  	//-------------------------------------------------------------------------
  	public static NextScheduledJob getNextScheduledJob(Connection conn)
  	throws SQLException {
    		// Returns the id and schedule time in milliseconds of the earliest waiting job, or
    		// null when no job is waiting; only the first row of the ordered result is used.
    		PreparedStatement prep = null;
    		ResultSet rs = null;
    		NextScheduledJob job = null;
    		try {
      			prep = conn.prepareStatement(nextJob);
      			rs = prep.executeQuery();
      			if (rs.next()) {
        			Long id = new Long(rs.getLong(JOB_ID));
        			// SCHEDULE_TIME is read without a null check; addScheduledJob always binds it.
        			long startTime = rs.getTimestamp(SCHEDULE_TIME).getTime();        
        			job = new NextScheduledJob(id.longValue(), startTime);

      			}            
    		} finally {
      			if (prep != null)
        			prep.close(); 
      			if (rs != null)
        			rs.close();  
    		}
    		return job;
  	}

  	//-------------------------------------------------------------------------
  	public static ScheduledJobDescriptor getScheduledJobDescriptor(long jobId,
  										Connection conn)
  	throws WFNoSuchJobException, WFScheduledJobCPChangedException, SQLException {
    		// Builds one descriptor for a job not in ACTIVATED_STATE; a missing row raises
    		// WFNoSuchJobException, and an unreadable packet raises
    		// WFScheduledJobCPChangedException without deleting the job, unlike the list readers.
    		PreparedStatement prep = null; 
    		ResultSet rs = null; 
    		ScheduledJobDescriptor job = null;
    		try {
      			prep = conn.prepareStatement(query);
      			prep.setLong(1, jobId);       
      			rs = prep.executeQuery();
      			if (rs.next()) {
        			String name = rs.getString(WORKFLOW_NAME);
        			String initNode = rs.getString(INIT_NODE);
        			Timestamp startTime = rs.getTimestamp(START_TIME);
				Blob blob = rs.getBlob(CASE_PACKET);
                        	HashMap cp = getCasePacketFromBlob(blob);
       				long reoc = rs.getLong(REOCCURING_PERIOD);        
        			long time = rs.getTimestamp(SCHEDULE_TIME).getTime();        
        			long unit = rs.getLong(REOCCURING_PERIOD_UNIT);
                                // A repeating job stored without a unit (NULL reads as 0) is given
                                // unit 1: period 5 with unit NULL comes back as period 5, unit 1,
                                // while a one-shot job keeps 0 for both.
                                if ((reoc > 0) && (unit == 0)) {
                                         unit = 1;
                                }
        			// A NULL end time becomes 0, matching addScheduledJob, which writes 0 as NULL,
        			// so 0 means repeating has no end.
        			Timestamp ends = rs.getTimestamp(REOCCURENCE_END_TIME);
        			long endTime = 0;
        			if (ends != null)
          				endTime = ends.getTime();
        			String id = rs.getString(GROUP_ID);        
        			String desc = rs.getString(DESCRIPTION); 
        			String stat = rs.getString(STATUS); 
       				String user = rs.getString(USER_NAME); 
                                int  bCurr = rs.getInt(SchedulerBean.SCHEDULE_CURRENT); 
				boolean current = (bCurr == 1); 
	                        long leastUnit = rs.getLong(FIRST_START_TIME_MONTH_DAY);
               			String serviceId = rs.getString("SERVICE_ID");        
               			String workflowOrderId = rs.getString("WORKFLOW_ORDER_ID");        
			        String workflowType = rs.getString("WORKFLOW_TYPE");     
               			String workflowState = rs.getString("WORKFLOW_STATE");
				int type = rs.getInt(REOCCURING_TYPE);
                                // Same defaulting as the unit: a positive period with type 0 or
                                // NULL yields type 1.
                                if ((reoc > 0) && (type == 0)) {
                                         type = 1;
                                }
                                int handleInt = rs.getInt(HANDLE_MISSED_SCHEDULINGS);
                                // Starts at true, so only a stored 0 or NULL turns it off; a
                                // stored 1 or, for example, 2 leaves it true.
                                boolean handleMissedSchedulings = true;
                                if (handleInt == 0) {
				    handleMissedSchedulings = false;
                                } else if (handleInt == 1) {
				    handleMissedSchedulings = true; 
                                }

				ScheduleInfo scheduleData = new ScheduleInfo(time, reoc, unit, endTime, id, desc, stat, current, leastUnit, type, handleMissedSchedulings);
         			job = new ScheduledJobDescriptor(jobId, name, initNode, startTime, scheduleData, user, serviceId, workflowOrderId, workflowType, workflowState);
	 			// The packet is attached separately and is null when the CASE_PACKET column is
	 			// NULL.
	 			job.setSelectedCasePacketVars(cp);
      			} else 
        			throw new WFNoSuchJobException(MessageFormat.format(
             					MsgHandler.getString("1430", "Scheduled job with id {0} does not exist"), new Long(jobId)));
    		} finally {
      			if (rs != null)
        			rs.close();
      			if (prep != null)
        			prep.close(); 
    		}
    		return job;
  	}

  	//-------------------------------------------------------------------------
  	private static HashMap getCasePacketFromBlob(Blob blob)
  	throws WFScheduledJobCPChangedException, SQLException {
        	// Returns null for a NULL blob; otherwise reads exactly one serialized object and
        	// casts it to HashMap, ignoring any later bytes. Read errors and classes that cannot
        	// be loaded both become WFScheduledJobCPChangedException carrying the cause message,
        	// which is the signal the list readers use to delete a job.
        	ObjectInputStream ois = null;
        	HashMap cp = null;
		if (blob != null) {
       			try {
        			ois = new ObjectInputStream(blob.getBinaryStream());
          			// Read one object to validate that it has not change beyond reading
          			cp = (HashMap) ois.readObject();
        		} catch (IOException e) {
        		 	throw new WFScheduledJobCPChangedException(MessageFormat.format(
							MsgHandler.getString("1431","Unexpected blob reading error: {0}"), e.getMessage()));
        		} catch (ClassNotFoundException e) {
          			throw new WFScheduledJobCPChangedException(MessageFormat.format(
             						MsgHandler.getString("1432", "Unexpected blob casting error: {0}"), e.getMessage()));
        		} finally {
          			try {
            				if (ois != null)  
             		 			ois.close();
          			} catch (IOException e1){}
        		}
        	}
        	return cp;
	}

  	//-------------------------------------------------------------------------
  	public static ScheduledJobDescriptor[] getScheduledJobs(
  					String filter, String order, String role, AuthModule auth,
  			                Connection conn)
  	throws SQLException {
    		// Lists jobs not in ACTIVATED_STATE that the given role may trace; filter and order
    		// are SQL fragments appended as written, so they must use this table's column names.
    		PreparedStatement prep = null;   
    		ResultSet rs = null; 
    		ScheduledJobDescriptor[] scheduleJobs = null;
    		String query = allQuery;
    		// A null or blank filter or order adds nothing; a filter of "STATUS is not null" turns
    		// the query into "... where STATE <> 2 and STATUS is not null".
    		if (filter!= null && !filter.trim().equals("")) {
      			query += " and " + filter;
		}
    		if (order != null && !order.trim().equals("")) {
      			query += " order by " + order;
		}
    		try {
      			// The result set is scrollable so the code can jump to the last row to learn the
      			// row count, rewind with beforeFirst and then read exactly that many rows.
      			prep = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      			rs = prep.executeQuery();
                        int rowcount = 0;
                        if (rs.last()) {
                                rowcount = rs.getRow();
                        }
    			ArrayList scheduledJobs = new ArrayList();
			rs.beforeFirst();
                        for (int i = 0; i < rowcount; i++) {
				rs.next();
                    		ScheduledJobDescriptor job = null;
        			long jobId = rs.getLong(JOB_ID);
        			String name = rs.getString(WORKFLOW_NAME);
        			String initNode = rs.getString(INIT_NODE);
        			Timestamp startTime = rs.getTimestamp(START_TIME); 
				String traceRole = rs.getString("TRACE_ROLE");
        			// The role check comes before the blob is read, so jobs the role cannot trace
        			// are skipped without being deserialized or deleted.
        			if (hasRole(traceRole, role, auth)) {
					// catching cast exceptions
  					HashMap cp;
        				Blob blob = rs.getBlob(CASE_PACKET);
                                        try {
                        			cp = getCasePacketFromBlob(blob);
        				} catch (WFScheduledJobCPChangedException e) {
					// if casting exception caught ->
					// delete the job from the database
					// and log probably one of classes were
					// updated
					// deleteing unsuportive job
                                        deleteScheduledJob(jobId,conn);
					WorkflowManagerUtils.logError(MessageFormat.format(
					    MsgHandler.getString("1433", "job {0} is deleted from the database due to {1}"), 
						String.valueOf(jobId), e.getMessage()), "SchedulerBean");
                                        continue;
                                 }
        			// From here on each row is converted exactly as in getScheduledJobDescriptor,
        			// including the defaults for unit, type and missed schedulings.
        			long reoc = rs.getLong(REOCCURING_PERIOD);        
        			long time = rs.getTimestamp(SCHEDULE_TIME).getTime();        
		                long unit = rs.getLong(REOCCURING_PERIOD_UNIT);
                                if ((reoc > 0) && (unit == 0)) {
                                         unit = 1;
                                }
        			Timestamp ends = rs.getTimestamp(REOCCURENCE_END_TIME);
        			long endTime = 0;
        			if (ends != null)
          				endTime = ends.getTime();
        			String id = rs.getString(GROUP_ID);        
        			String desc = rs.getString(DESCRIPTION); 
        			String stat = rs.getString(STATUS); 
       				String user = rs.getString(USER_NAME); 
                                int  bCurr = rs.getInt(SchedulerBean.SCHEDULE_CURRENT); 
				boolean current = (bCurr == 1); 
	                        long leastUnit = rs.getLong(FIRST_START_TIME_MONTH_DAY);
               			String serviceId = rs.getString("SERVICE_ID");        
               			String workflowOrderId = rs.getString("WORKFLOW_ORDER_ID");        
			        String workflowType = rs.getString("WORKFLOW_TYPE");     
               			String workflowState = rs.getString("WORKFLOW_STATE");
				int type = rs.getInt(REOCCURING_TYPE);                                                                                                             
                                if ((reoc > 0) && (type == 0)) {
                                         type = 1;
                                }
                                int handleInt = rs.getInt(HANDLE_MISSED_SCHEDULINGS);
                                boolean handleMissedSchedulings = true;
                                if (handleInt == 0) {
				    handleMissedSchedulings = false;
                                } else if (handleInt == 1) {
				    handleMissedSchedulings = true; 
                                }

				ScheduleInfo scheduleData = new ScheduleInfo(time, reoc, unit, endTime, id, desc, stat, current, leastUnit, type, handleMissedSchedulings);
                		job = new ScheduledJobDescriptor(jobId, name, initNode, startTime, scheduleData, user, serviceId, workflowOrderId, workflowType, workflowState);
                   	 	job.setSelectedCasePacketVars(cp);
				scheduledJobs.add(job);
			}
      			}
      			// Returns a zero-length array rather than null when no job is visible.
      			if (scheduledJobs.isEmpty())
        			scheduleJobs = new ScheduledJobDescriptor[0];
      			else {
        			scheduleJobs = new ScheduledJobDescriptor[scheduledJobs.size()];
        			System.arraycopy(scheduledJobs.toArray(), 0, scheduleJobs, 0, scheduledJobs.size());
      			}
    		} finally {
      			if (prep != null)
        			prep.close(); 
      			if (rs != null)
        			rs.close();
    		}
    		return scheduleJobs;
  }

  //-------------------------------------------------------------------------
  public static ScheduledJobDescriptor[] getScheduledJobs(
  String filter, String order, String role, AuthModule auth, Connection conn, int maxRows)
  throws SQLException {
    // Same selection, role check and delete-on-unreadable-packet behavior as the other
    // getScheduledJobs, then trims the result to maxRows; 0 means no limit.
    PreparedStatement prep = null;   
    ResultSet rs = null;
    ScheduledJobDescriptor[] scheduleJobs = null;
    String query = allQuery;
    if (filter!= null && !filter.trim().equals("")) {
      query += " and " + filter;
  	}
    if (order != null && !order.trim().equals("")) {
      query += " order by " + order;
  	}
    try {
      prep = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      rs = prep.executeQuery();
      int rowcount = 0;
      if (rs.last()) {
        rowcount = rs.getRow();
      }
      ArrayList scheduledJobs = new ArrayList();
      rs.beforeFirst();
      // Every counted row is read and converted before the cap applies, so unreadable packets are
      // deleted across the whole result, not just among the rows returned.
      for (int i = 0; i < rowcount; i++) {
        rs.next();
        ScheduledJobDescriptor job = null;
        long jobId = rs.getLong(JOB_ID);
        String name = rs.getString(WORKFLOW_NAME);
        String initNode = rs.getString(INIT_NODE);
        Timestamp startTime = rs.getTimestamp(START_TIME); 
        String traceRole = rs.getString("TRACE_ROLE");
        if (hasRole(traceRole, role, auth)) {
            // catching cast exceptions
            HashMap cp;
            Blob blob = rs.getBlob(CASE_PACKET);
            try {
                cp = getCasePacketFromBlob(blob);
            } catch (WFScheduledJobCPChangedException e) {
                // if casting exception caught ->
                // delete the job from the database
                // and log probably one of classes were
                // updated
                // deleteing unsuportive job
                deleteScheduledJob(jobId, conn);
                WorkflowManagerUtils.logError(
                    MessageFormat.format(MsgHandler.getString("1433", "job {0} is deleted from the database due to {1}"),
                    						String.valueOf(jobId), e.getMessage()), "SchedulerBean");
                continue;
            }
            long reoc = rs.getLong(REOCCURING_PERIOD);
            long time = rs.getTimestamp(SCHEDULE_TIME).getTime();
            long unit = rs.getLong(REOCCURING_PERIOD_UNIT);
                if ((reoc > 0) && (unit == 0)) {
                    unit = 1;
                }
            Timestamp ends = rs.getTimestamp(REOCCURENCE_END_TIME);
            long endTime = 0;
            if (ends != null) {
                endTime = ends.getTime();
            }
            String id = rs.getString(GROUP_ID);        
            String desc = rs.getString(DESCRIPTION); 
            String stat = rs.getString(STATUS); 
            String user = rs.getString(USER_NAME); 
            int  bCurr = rs.getInt(SchedulerBean.SCHEDULE_CURRENT); 
            boolean current = (bCurr == 1); 
            long leastUnit = rs.getLong(FIRST_START_TIME_MONTH_DAY);
            String serviceId = rs.getString("SERVICE_ID");        
            String workflowOrderId = rs.getString("WORKFLOW_ORDER_ID");        
            String workflowType = rs.getString("WORKFLOW_TYPE");     
            String workflowState = rs.getString("WORKFLOW_STATE");
            int type = rs.getInt(REOCCURING_TYPE);
            if ((reoc > 0) && (type == 0)) {
                type = 1;
            }
            int handleInt = rs.getInt(HANDLE_MISSED_SCHEDULINGS);
            boolean handleMissedSchedulings = true;
            if (handleInt == 0) {
                handleMissedSchedulings = false;
            } else if (handleInt == 1) {
                handleMissedSchedulings = true; 
            }
            
            ScheduleInfo scheduleData = new ScheduleInfo(time, reoc, unit, endTime, id, desc, stat, current, leastUnit, type, handleMissedSchedulings);
            job = new ScheduledJobDescriptor(jobId, name, initNode, startTime, scheduleData, user, serviceId, workflowOrderId, workflowType, workflowState);
            job.setSelectedCasePacketVars(cp);
            scheduledJobs.add(job);
      	}
   	}
    // The cap only shrinks the result: with 25 jobs kept, a positive maxRows of 10 returns the
    // first 10, 30 returns all 25, and 0 returns all 25.
    int maxRecords = 0;
    if (scheduledJobs.isEmpty()) {
        scheduleJobs = new ScheduledJobDescriptor[0];
    } else {
        if ((maxRows)<=scheduledJobs.size()&&(maxRows!=0)) {
            maxRecords = maxRows;
        } else maxRecords = scheduledJobs.size();
        scheduleJobs = new ScheduledJobDescriptor[maxRecords];
        System.arraycopy(scheduledJobs.toArray(), 0, scheduleJobs, 0, maxRecords);
        }
	} finally {
		if (prep != null) {
            prep.close(); }
        if (rs != null)
        	rs.close();
	}
    return scheduleJobs;
  }

	/**
	 * A job is visible when there is no auth module, when the job has no trace role, or when
	 * auth.isInRole(role, traceRole) returns true.
	 */
	private static boolean hasRole(String traceRole,String role,AuthModule auth) {
     		return auth == null || traceRole ==null || auth.isInRole(role, traceRole);
   	}

  	//-------------------------------------------------------------------------
  	public static String deleteScheduledJob(long jobId, Connection conn)
  	throws SQLException {
    		// Reads the trace role first and then deletes the row, returning that role; null comes
    		// back when the job does not exist or has none, and deleting a missing id is not an
    		// error.
    		PreparedStatement prep = null;
    		PreparedStatement prep1 = null;
    		ResultSet rs = null; 
    		String traceRole = null;
    		try {
      				prep1 = conn.prepareStatement(traceRoleQuery);
      				prep1.setLong(1,jobId);
      				rs = prep1.executeQuery();
      				// The delete runs whether or not a row was found, so the lookup and the delete
      				// are two separate statements on the caller's connection.
      				if (rs.next()) { 
        				traceRole = rs.getString("TRACE_ROLE");
      				}
      				prep = conn.prepareStatement(delete);
      				prep.setLong(1, jobId);
      				prep.executeUpdate();
    		} finally { // Do not close the inner connection
      				if (rs != null)
						rs.close();
      				if (prep1 != null)
						prep1.close();
      				if (prep != null)
						prep.close();
    		}
    		return traceRole;
  	}

	//-------------------------------------------------------------------------
  	public static void modifyScheduledJob(long jobId, ScheduleInfo scheduleData, Connection conn)
  	throws SQLException {
    		// Rewrites the schedule columns of one job from scheduleData; an unknown id updates
    		// nothing and raises no error.
    		PreparedStatement prep = null;
    		try {
      			prep = conn.prepareStatement(modify);
      			// Unlike the insert, a schedule time of 0 is written as NULL here.
      			if (scheduleData.getScheduleTime() == 0)
        			prep.setNull(1, Types.NUMERIC);
      			else
        			prep.setTimestamp(1, new Timestamp(scheduleData.getScheduleTime()));
      			if (scheduleData.getRepeatingPeriod() == 0)
        			prep.setNull(2, Types.NUMERIC);
      			else
        			prep.setLong(2, scheduleData.getRepeatingPeriod());
      			if (scheduleData.getEndRepeating() == 0) 
        			prep.setNull(3, Types.DATE);
      			else
        			prep.setTimestamp(3, new Timestamp(scheduleData.getEndRepeating())); 
      			if (scheduleData.getGroupId() == null || scheduleData.getGroupId().trim().equals(""))
        			prep.setNull(4, Types.VARCHAR);
      			else 
        			prep.setString(4, scheduleData.getGroupId());
      			if (scheduleData.getDescription() == null || scheduleData.getDescription().trim().equals(""))
        			prep.setNull(5, Types.VARCHAR);
      			else 
       	 			prep.setString(5, scheduleData.getDescription());
      			if (scheduleData.getStatus() == null || scheduleData.getStatus().trim().equals(""))
        			prep.setNull(6, Types.VARCHAR);
      			else 
        			prep.setString(6, scheduleData.getStatus());
     			if (scheduleData.getFirstStartTimeMonthDay() == 0)
        			prep.setNull(7, Types.NUMERIC);
      			else
        			prep.setLong(7, scheduleData.getFirstStartTimeMonthDay());
      			if (scheduleData.getRepeatingPeriodUnit() == 0)
        			prep.setNull(8, Types.NUMERIC);
      			else
        			prep.setLong(8, scheduleData.getRepeatingPeriodUnit());
		
      			// The service id comes from scheduleData, not from a case packet, so a blank value
      			// here clears a service id that addScheduledJob copied in from the packet.
      			if (scheduleData.getServiceId() == null || scheduleData.getServiceId().trim().equals(""))
        			prep.setNull(9, Types.VARCHAR);
      			else
        			prep.setString(9, scheduleData.getServiceId());

      			if (scheduleData.getRepeatingType() == 0)
        			prep.setNull(10, Types.NUMERIC);
      			else
        			prep.setLong(10, scheduleData.getRepeatingType());

                        // Stored as 0 or 1 so the readers map it back through the 0-is-false rule.
                        if (scheduleData.isHandlePastSchedulings() == false)
                                prep.setInt(11, 0);
                        else
                                prep.setInt(11, 1);
      
      			// The job id is the last parameter because it belongs to the where clause after
      			// the eleven set columns.
      			prep.setLong(12, jobId);
      			prep.executeUpdate();
    		} finally {
      			if (prep != null)
        			prep.close(); 
   		}
  	}
  
  	//-------------------------------------------------------------------------
  	public static boolean scheduledJobExist(long jobId, Connection conn)
  	throws SQLException {
    		// Uses the same query as getScheduledJobDescriptor, so it returns true for waiting and
    		// next-activation jobs and false for activated or absent ones.
    		PreparedStatement prep = null;
    		ResultSet rs = null;
    		boolean exist = false;
    		try {
      			prep = conn.prepareStatement(query);
      			prep.setLong(1, jobId);
      			rs = prep.executeQuery();
      			if (rs.next()) 
        			exist = true;
    		} finally {
      			if (prep != null)
        			prep.close();
      			if (rs != null)
        			rs.close();
    		}
   	 	return exist;
  	}

  	//-------------------------------------------------------------------------
  	public static void setActivationStatus(long jobId,int status, Connection conn)
  	throws SQLException {
    		// Writes status into STATE for one job with no range check; nextJob, query and
    		// startedJobsQuery compare STATE against the three constants exactly.
    		PreparedStatement prep = null;
    		try {
      			prep = conn.prepareStatement(updateState);
      			prep.setInt(1, status);
      			prep.setLong(2, jobId);
      			prep.executeUpdate();
    		} finally {
      			if (prep != null)
        			prep.close(); 
   	 	}
  	}

  	//-------------------------------------------------------------------------
  	public static LinkedHashMap<Long, Long> getStartedScheduledJobs(Connection conn)
  	throws SQLException {
    		// Maps each non-waiting job's id to its schedule time in milliseconds, covering both
    		// next-activation and activated jobs; the map keeps result-set order, and the query
    		// has no order by, so that order is whatever the database returns.
    		PreparedStatement prep = null;
    		ResultSet rs = null;
    		LinkedHashMap<Long, Long> startedJobsMap = null;
    		try {
                        prep = conn.prepareStatement(startedJobsQuery,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
                        rs = prep.executeQuery();
                        int rowcount = 0;
                        if (rs.last())
                                rowcount = rs.getRow();

      			// Sized from the row count found by scrolling to the last row; no rows give an
      			// empty map, never null.
      			startedJobsMap = new LinkedHashMap(rowcount);
			rs.beforeFirst();
                	for(int i = 0; i < rowcount; i++){
				rs.next();
        			// Id
        			long id = rs.getLong(JOB_ID);
        			// Activation time
        			long time = rs.getTimestamp(SCHEDULE_TIME).getTime();

        			startedJobsMap.put(Long.valueOf(id), Long.valueOf(time));
      			}
      			return startedJobsMap;
    		} finally {
      			if (prep != null)
        			prep.close(); 
      			if (rs != null)
        			rs.close(); 
    		}
  	}

  	//-------------------------------------------------------------------------
  	public static void deleteJobsAtStartup(Vector jobs, Connection conn)
  	throws SQLException {
    		// Each element of jobs must be a Long job id; all deletes go out as one batch, and an
    		// empty vector runs an empty batch and still logs the debug message.
    		PreparedStatement prep = null;
    		try {
      			prep = conn.prepareStatement(delete);
      			for(int i=0;i < jobs.size(); i++) {
        			prep.setLong(1, ((Long)jobs.get(i)).longValue());
        			prep.addBatch();
      			}

      			prep.executeBatch();
      			WorkflowManagerUtils.logDebug2(MessageFormat.format(
             					MsgHandler.getString("1434", "Jobs marked for deletion, deleted during startup!"), new Object[]{}), "SchedulerBean");
    		}finally {
            		if(prep != null)
                		prep.close();
    		}
  	}

  	//-------------------------------------------------------------------------
  	public static void updateJobsAtStartup(Vector jobs, Connection conn)
  	throws SQLException {
    		// Puts each listed job back into WAITING_STATE in one batch, so the next-job query can
    		// pick it up again; the state is bound as the string form of WAITING_STATE.
    		PreparedStatement prep = null;
    		try {
      			prep = conn.prepareStatement(updateState);
      			for(int i=0;i < jobs.size(); i++) {
        			prep.setString(1, String.valueOf(SchedulerBean.WAITING_STATE));
        			prep.setLong(2, ((Long)jobs.get(i)).longValue());
        			prep.addBatch();
  			}

			prep.executeBatch();
			WorkflowManagerUtils.logDebug2(MessageFormat.format(
             			MsgHandler.getString("1435", "Jobs marked for updation, added during the startup!"), new Object[]{}), "SchedulerBean");
    		}finally {
            		if(prep!= null)
                		prep.close();
    		}
  	}
        
        //-------------------------------------------------------------------------
        public static void updateJobReoccurence(long jobId, Connection conn)
        throws SQLException {
                // Turns a repeating job into a one-shot job by clearing its end time, period, unit
                // and first start day; read back, the period is 0, so the unit and type defaults
                // no longer apply.
                PreparedStatement prep = null;
                try {
                    prep = conn.prepareStatement(updateRec);
                    prep.setNull(1, Types.DATE);
                    prep.setNull(2, Types.NUMERIC);
                    prep.setNull(3, Types.NUMERIC);
                    prep.setNull(4, Types.NUMERIC);
                    // The job id is bound as its decimal string form.
                    prep.setString(5, String.valueOf(jobId));
                    prep.executeUpdate();
                } finally {
                   if (prep != null)
                       prep.close();
                }
        }

	//-------------------------------------------------------------------------
        public static Hashtable<String, Integer> retrieveScheduledJobCount(Connection conn)
	throws SQLException {
		// Local variables
		PreparedStatement prep = null;
		// Counts jobs not in ACTIVATED_STATE per trace role; jobs without one are grouped under
		// "NO TRACE ROLE".
		ResultSet rs = null;
		Hashtable<String, Integer> traceRoleCount = new Hashtable<String, Integer>();
		String traceRole = null;
		String role = null;

		try {
			prep = conn.prepareStatement(traceRoleRetrieveAllActivatedQuery);
			rs = prep.executeQuery();

			// Iterate result set getting each service order trace role from database
			while (rs.next()) {
				traceRole = rs.getString("TRACE_ROLE");
				// Example: rows with roles A, A and NULL yield {A=2, NO TRACE ROLE=1}; no rows
				// yield an empty table.
				role = (traceRole == null) ? "NO TRACE ROLE" : traceRole;

				// The existing count is unboxed, incremented and boxed again before being put back
				// under the same key.
				if (traceRoleCount.containsKey(role))
					traceRoleCount.put(role, (traceRoleCount.get(role))+1);
				else
					traceRoleCount.put(role, 1);
			}
		} finally {
			// Close Statement and Result Set
			if (rs != null)
				rs.close();
			if (prep != null)
				prep.close();
		}

		return traceRoleCount;
	}
              
}
