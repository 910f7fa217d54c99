/*
 * Stores and reads rows of the RUNNING_JOBS table, where each row links a job id to a host name, a
 * workflow name and version, and the PERSISTED and UNIQUE_WORKFLOW columns. Every method is
 * static, takes a connection from the caller, and opens and closes its own statement and result
 * set, so the connection stays open for the caller. Rows come in two kinds: putNodeJobRelation
 * writes PERSISTED as 0, and insert writes it as true. The readers that build beans return only
 * rows with PERSISTED=1, while removeAllNodeJobRelationsFromHost deletes only the 0 rows.
 * jobExists, getHostname and the two recovery queries match both kinds.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

public class RunningJobsBean {
	
	/**
	 * The four fields hold one table row and are set only by the private constructor from a result
	 * set; the setters change this object alone and write nothing back to the table.
	 */
	private Long job_id;
	private String host_name;
	private String workflow;
	private Long workflow_version;
	private static final String TABLE_NAME="RUNNING_JOBS";
	private static final  String COMMA=",";
	private static final  String COMMA_SPACE=", ";
	private static final String EQUALS = "=";
	/**
	 * TRUE and FALSE are the numeric flag values compared with or written to PERSISTED.
	 */
	private static final  String TRUE = "1";
	private static final  String FALSE = "0";
	private static final  String NULL = "NULL";
    private static final  String PERSISTED = "PERSISTED";
    /**
     * ORDER lists the columns the result-set constructor reads, so every query that builds beans
     * selects exactly these.
     */
    private static final  String ORDER = "JOB_ID, HOST_NAME, WORKFLOW_NAME, WORKFLOW_VERSION";
    /**
     * The position of each column here must match the parameter index used for it in insert;
     * UNIQUE_WORKFLOW is parameter 5 and PERSISTED is parameter 6.
     */
    private static final  String INSERTORDER = "JOB_ID, HOST_NAME, WORKFLOW_NAME, WORKFLOW_VERSION, UNIQUE_WORKFLOW, PERSISTED";
	
	private RunningJobsBean(ResultSet rs) throws SQLException{
		// getLong returns 0 for SQL NULL, so a bean never holds a null job id or workflow version,
		// only 0.
		this.job_id	= rs.getLong("JOB_ID");
		this.host_name	= rs.getString("HOST_NAME");
		this.workflow =  rs.getString("WORKFLOW_NAME");
		this.workflow_version = rs.getLong("WORKFLOW_VERSION");   
	}

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b, which keeps the quote inside the literal instead of
        // ending it.
        return value == null ? null : value.replace("'", "''");
    }
	
	/**
	 * Builds the INSERT as literal SQL text, always with PERSISTED 0, so the row is skipped by the
	 * PERSISTED=1 readers and can be cleared in bulk by removeAllNodeJobRelationsFromHost.
	 */
	public static void putNodeJobRelation(Connection c, long job_id, String hostname, String workflowName, 
			long workflowVersion, boolean uniquenessOfWorkflows) throws SQLException {
		Statement s = null;
		try {
            StringBuffer query = new StringBuffer("INSERT INTO " + TABLE_NAME + " ("
                                                  + "JOB_ID,HOST_NAME,WORKFLOW_NAME,WORKFLOW_VERSION,PERSISTED,UNIQUE_WORKFLOW"
                                                  + ") VALUES (");
            query.append(job_id + COMMA);
            // A null host or workflow name is written as SQL NULL rather than as the quoted text
            // 'null'.
            if(hostname == null) {
                query.append(NULL + COMMA);
            } else {
                query.append("'" + escapeSql(hostname) + "'" + COMMA);
            }
            if(workflowName == null) {
                query.append(NULL + COMMA);
            }
            else {
                query.append("'" + escapeSql(workflowName) + "'" + COMMA);
            }
            query.append(workflowVersion + COMMA);
            // This value fills the PERSISTED column, which comes before UNIQUE_WORKFLOW in the
            // column list above.
            query.append(FALSE + COMMA);
            // When uniquenessOfWorkflows is true, UNIQUE_WORKFLOW is 0; otherwise it is the job
            // id, so job 42 gets UNIQUE_WORKFLOW 42.
            if (uniquenessOfWorkflows) query.append(FALSE + ")");
            else query.append(job_id + ")");
			s = c.createStatement();
            s.executeUpdate(query.toString());		
            
		} finally {
			if (s != null) s.close();
		}
	}
	
    /**
     * Inserts a persisted row using bind parameters, so no escaping is needed here.
     */
    public static void insert(Connection con, HashMap<String, CasePacketVariable> insertFields) throws SQLException {
        PreparedStatement ps = null;
        try {
            String query = "INSERT INTO " + TABLE_NAME + " (" + INSERTORDER + ") VALUES (?,?,?,?,?,?)";
            ps = con.prepareStatement(query);
            
            // All five keys JOB_ID, HOST_NAME, WORKFLOW_NAME, WORKFLOW_VERSION and UNIQUE_WORKFLOW
            // must be present, because a missing key makes field null and getValue throws
            // NullPointerException. The numeric values must be Long, or the cast throws
            // ClassCastException.
            CasePacketVariable field = insertFields.get("JOB_ID");
            if (field.getValue() == null) {
                ps.setNull(1, Types.NUMERIC);
            } else {
                ps.setLong(1, (Long) field.getValue());
            }
            
            field = insertFields.get("HOST_NAME");
            if (field.getValue() == null) {
                ps.setNull(2, Types.VARCHAR);
            } else {
                ps.setString(2, (String) field.getValue());
            }
            
            field = insertFields.get("WORKFLOW_NAME");
            if (field.getValue() == null) {
                ps.setNull(3, Types.VARCHAR);
            } else {
                ps.setString(3, (String) field.getValue());
            }
            
            field = insertFields.get("WORKFLOW_VERSION");
            if (field.getValue() == null) {
                ps.setNull(4, Types.NUMERIC);
            } else {
                ps.setLong(4, (Long) field.getValue());
            }
            
            field = insertFields.get("UNIQUE_WORKFLOW");
            if (field.getValue() == null) {
                ps.setNull(5, Types.NUMERIC);
            } else {
                ps.setLong(5, (Long) field.getValue());
            }
            
            // Marks the row as persisted, so getAllRunningJobs and the other PERSISTED=1 readers
            // return it.
            ps.setBoolean(6, true);
            ps.executeUpdate();
        } finally {
           if (ps != null) ps.close();
        }
    }
	
    /**
     * Each map key, upper-cased, is used as the column name, and its CasePacketVariable type
     * decides how the value is written. For example, {host_name: String "n1", persisted: Boolean
     * true} with jobId 7 gives SET HOST_NAME='n1', PERSISTED=1 WHERE JOB_ID=7, with the pairs in
     * HashMap iteration order.
     */
    public static void update(Connection con, long jobId, HashMap<String, CasePacketVariable> updateFields) throws SQLException {
        String setString = COMMA_SPACE;

        String[] fields = new String[0];
        fields = updateFields.keySet().toArray(fields);

        StringBuffer setClause = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            setClause.append(field.toUpperCase() + EQUALS);

            CasePacketVariable val = updateFields.get(field);
            String type = val.getType();
            if (type != null) {
                if (type.equals("String")) {
                    if(val.getValue() == null) {
                        setClause.append(NULL);
                    } else {
                        setClause.append("'" + escapeSql((String) val.getValue()) + "'");
                    }
                } else if (type.equals("Integer")) {
                    if(val.getValue() == null) {
                        setClause.append(NULL);
                    } else {
                        setClause.append(((Long) val.getValue()).longValue());
                    }
                } else if (type.equals("Boolean")) {
                    if(val.getValue() == null) {
                        setClause.append(NULL);
                    } else {
                        // Booleans are written as 1 or 0, the same encoding the PERSISTED filters
                        // use.
                        if ( ((Boolean) val.getValue()).booleanValue() ) {
                            setClause.append(TRUE);
                        } else {
                            setClause.append(FALSE);
                        }
                    }
                } else {
                    // Unexpected
                    throw new SQLException(MessageFormat.format(
                        MsgHandler.getString("1411", "Unsupported datatype ''{0}'' during update in the " + TABLE_NAME + " table."),
                        new Object[] { type } ));
                }
            }

            // The separator is added only between pairs, so the SET clause has no trailing comma.
            if (i < fields.length - 1) {
                setClause.append(setString);
            }
        }
		Statement s = null;
        try {
            String query = "UPDATE " + TABLE_NAME + " SET " + setClause.toString() + " WHERE " + "JOB_ID" + EQUALS + jobId;
            s = con.createStatement();
            s.executeUpdate(query);
        } finally {
            if (s != null) s.close();
        }
		
	}
	
	   /**
	    * Looks at every row for the job, whatever its PERSISTED value. It returns null both when
	    * no row exists and when the stored host is NULL, and callers cannot tell these two cases
	    * apart.
	    */
	   public static String getHostname(Connection con, long job_id) throws SQLException {
	    	Statement s = null;
			ResultSet rs = null;
	    	try {
				String query = "SELECT HOST_NAME FROM RUNNING_JOBS WHERE JOB_ID="
					+ job_id;
				s = con.createStatement();
				rs = s.executeQuery(query);
				if (rs.next()) {
					return rs.getString(1);
				} else {
					return null;
				}
			} finally {
				if (rs != null) rs.close();
				if (s != null) s.close();
			}
		}
	
	//Returns all the RunningJobBeans for persisted objects
	public static Vector<RunningJobsBean> getAllRunningJobs(Connection con) throws SQLException {
		Statement s = null;
		ResultSet rs = null;
		try {
			String query = "SELECT JOB_ID, HOST_NAME, WORKFLOW_NAME, WORKFLOW_VERSION FROM RUNNING_JOBS WHERE PERSISTED=1 ORDER BY JOB_ID";
			s = con.createStatement();
			rs = s.executeQuery(query);
			// An empty table gives null rather than an empty vector, so callers must check for
			// null before iterating; rows come back in ascending JOB_ID order.
			if (rs != null && rs.next()) {
				Vector<RunningJobsBean> rfBeanVector = new Vector<RunningJobsBean>();
				do {
					rfBeanVector.add(new RunningJobsBean(rs));
				} while (rs.next());
				return rfBeanVector;
			} else {
				return null;
			}
		} finally {
			if (rs != null) rs.close();
			if (s != null) s.close();
		}
	}
	
	/**
	 * Returns all persisted jobs on the host in ascending JOB_ID order, or null when the host has
	 * none.
	 */
	public static Vector<RunningJobsBean> getRunningJobsByHostName(Connection con,String hostName) throws SQLException {
		Statement s = null;
		ResultSet rs = null;
		try {
			String query = "SELECT " + ORDER + " FROM " + TABLE_NAME  + " WHERE HOST_NAME='" + escapeSql(hostName) + "'"
				+ " AND " + PERSISTED + EQUALS +TRUE + " ORDER BY " + "JOB_ID";
			s = con.createStatement();
			rs = s.executeQuery(query);
			if (rs != null && rs.next()) {
				Vector<RunningJobsBean> rfBeanVector = new Vector<RunningJobsBean>();
				do {
					rfBeanVector.add(new RunningJobsBean(rs));
				} while (rs.next());
				return rfBeanVector;
			} else {
				return null;
			}
		} finally {
			if (rs != null) rs.close();
			if (s != null) s.close();
		}
	}
	
    /**
     * Returns one page of the same ordered result, with startRow and endRow both inclusive and
     * counted from 1; for example, 11 and 20 give the 11th through 20th jobs.
     */
    public static Vector<RunningJobsBean> getRunningJobsByHostName(Connection con,String hostName, int startRow, int endRow) throws SQLException {
        Statement s = null;
        ResultSet rs = null;
        try {
            String query = "SELECT " + ORDER + " FROM " + TABLE_NAME  + " WHERE HOST_NAME='" + escapeSql(hostName) + "'"
            + " AND " + PERSISTED + EQUALS +TRUE + " ORDER BY " + "JOB_ID";
            // rownum is assigned in the outer query over the already-ordered subquery, so the
            // numbers follow JOB_ID order. Filtering on rownum in that same query would not work
            // for pages after the first, which is why the range test is in a third, enclosing
            // query.
            String query2 = "SELECT rownum AS RECORDNUM, " + ORDER + " FROM ("+query+")";
            String query3 = "SELECT " + ORDER + " FROM ("+query2 + ") where recordnum >= " + startRow + " AND recordnum <= " + endRow;
            s = con.createStatement();
            rs = s.executeQuery(query3);
            if (rs != null && rs.next()) {
                Vector<RunningJobsBean> rfBeanVector = new Vector<RunningJobsBean>();
                do {
                    rfBeanVector.add(new RunningJobsBean(rs));
                } while (rs.next());
                return rfBeanVector;
            } else {
                return null;
            }
        } finally {
            if (rs != null) rs.close();
            if (s != null) s.close();
        }
    }
	
	/**
	 * Returns null when the job has no row or its row is not persisted.
	 */
	public static RunningJobsBean getRunningJobByJobId(Connection con,long jobId) throws SQLException {
		Statement s = null;
		ResultSet rs = null;
		try {
			String query = "SELECT " + ORDER + " FROM " + TABLE_NAME  + " WHERE " + "JOB_ID" + EQUALS + jobId 
				+ " AND " + PERSISTED + EQUALS + TRUE;
			s = con.createStatement();
			rs = s.executeQuery(query);
			if (rs != null && rs.next()) {
				return new RunningJobsBean(rs);
			} else {
				return null;
			}
		} finally {
			if (rs != null) rs.close();
			if (s != null) s.close();
		}
	}
	
	/**
	 * Deletes the job's row whatever its PERSISTED value; a job with no row is not an error.
	 */
	public static void removeJob(Connection con,long jobId) throws SQLException {
		Statement s = null;
		try {
			String query = "DELETE FROM " + TABLE_NAME + " WHERE JOB_ID="
				+ jobId;
			s = con.createStatement();
			s.executeUpdate(query);
		} finally {
			if (s != null) s.close();
		}
	}
	
	/**
	 * Deletes only the host's rows with PERSISTED 0, such as those written by putNodeJobRelation;
	 * persisted rows for the same host stay in the table.
	 */
	public static void removeAllNodeJobRelationsFromHost(Connection con,String hostName)
		throws SQLException  {
		Statement s = null;
		try {
			String query = "DELETE FROM " + TABLE_NAME + " WHERE " + PERSISTED + "=" + FALSE + " AND HOST_NAME='" + escapeSql(hostName) + "'";
			s = con.createStatement();
			s.executeUpdate(query);
		} finally {
			if (s != null) s.close();
		}
	}
	
	
    /**
     * Moves a job to another host by rewriting HOST_NAME on every row for the job id; a null
     * location stores SQL NULL.
     */
    public static void update(Connection con, String newLocation, long jobId)
    throws SQLException {

        StringBuffer query = new StringBuffer("UPDATE " + TABLE_NAME + " SET HOST_NAME=");

        Statement s = null;
        if (newLocation == null) {
            query.append(NULL);
        } else {
            query.append("'" + escapeSql(newLocation) + "'");
        }
        query.append(" WHERE JOB_ID=" + jobId);
        try {
            s = con.createStatement();
            s.executeUpdate(query.toString());
        } finally {
            if (s != null) s.close();
        }

    }
	
	
	
	
	
    /**
     * Covers persisted and non-persisted rows alike. When the host has no rows, MAX yields NULL,
     * getLong reads it as 0, and 0 is returned.
     */
    public static long getMaxJobIdToBeRecovered(String hostname,Connection con) throws SQLException {
        Statement s = null;
        ResultSet rs = null;
        long maxJobId = 0;
        try {
            String query = "SELECT MAX(JOB_ID) AS MAXJOBID FROM RUNNING_JOBS" 
                                +" WHERE HOST_NAME='"+escapeSql(hostname)+"'"; 
            s = con.createStatement();
            rs = s.executeQuery(query);
            if (rs.next()) {
                maxJobId = rs.getLong("MAXJOBID");
            }
        } finally {
            if (rs != null)
                rs.close();
            if (s != null)
                s.close();
        }
        return maxJobId;
    }

    
    

    /**
     * Selects persisted jobs on the host with minJobId < JOB_ID <= maxJobId, ranks them by
     * ascending JOB_ID, and keeps ranks up to rankLimit. For example, min 100, max 500 and limit
     * 50 give at most the 50 lowest ids above 100. Passing the last id of one batch as minJobId
     * for the next call walks the range in order. It returns null when nothing matches.
     */
    public static Vector<RunningJobsBean> getRunningJobsByHostName(Connection con, String hostName, long minJobId, long maxJobId, int rankLimit) 
                                                                        throws SQLException {
        Statement s = null;
        ResultSet rs = null;
        try {
            String query = "SELECT " + ORDER 
                           + " FROM (SELECT " + ORDER + " , rank() over(ORDER BY " + "JOB_ID" + " asc) r "
                           + "FROM " + TABLE_NAME  + " WHERE " + "HOST_NAME" + "='" + escapeSql(hostName) + "' AND "
                           + "JOB_ID" + " > " + minJobId + " AND " + "JOB_ID" + " <=" + maxJobId + " AND "
                           + PERSISTED + EQUALS +TRUE +") WHERE r<=" + rankLimit;
            s = con.createStatement();
            rs = s.executeQuery(query);
            if (rs != null && rs.next()) {
                Vector<RunningJobsBean> rfBeanVector = new Vector<RunningJobsBean>();
                do {
                    rfBeanVector.add(new RunningJobsBean(rs));
                } while (rs.next());
                return rfBeanVector;
            } else {
                return null;
            }
        } finally {
            if (rs != null) rs.close();
            if (s != null) s.close();
        }
    }
    
    //Checks whether a jobId is present in running jobs
    public static boolean jobExists(Connection con,long jobId)
	throws SQLException {
		Statement s = null;
		ResultSet rs = null;
		try {
			// Matches any row with this id, persisted or not.
			String query = "SELECT "+ "JOB_ID" + " FROM " + TABLE_NAME + " WHERE " + "JOB_ID" + EQUALS
				+ jobId;
			s = con.createStatement();
			rs = s.executeQuery(query);
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (rs != null) rs.close();
			if (s != null) s.close();
		}
	}
    /**
     * Provides getter for host_name instance variable
     * @return host_name - HOST_NAME
     */
    public String getHost_name() {
        return host_name;
    }

    /**
     * Provides setter for host_name instance variable
     * @param host_name - HOST_NAME
     */
    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    /**
     * Provides getter for job_id instance variable
     * @return job_id - JOB_ID
     */
    public Long getJob_id() {
        return job_id;
    }

    /**
     * Provides setter for job_id instance variable
     * @param job_id - JOB_ID
     */
    public void setJob_id(Long job_id) {
        this.job_id = job_id;
    }

    /**
     * Provides getter for workflow instance variable
     * @return workflow - WORKFLOW_NAME
     */
    public String getWorkflow() {
        return workflow;
    }

    /**
     * Provides setter for workflow instance variable
     * @param workflow - WORKFLOW_NAME
     */
    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    /**
     * Provides getter for workflow_version instance variable
     * @return workflow_version - WORKFLOW_VERSION
     */
    public Long getWorkflow_version() {
        return workflow_version;
    }

    /**
     * Provides setter for workflow_version instance variable
     * @param workflow_version - WORKFLOW_VERSION
     */
    public void setWorkflow_version(Long workflow_version) {
        this.workflow_version = workflow_version;
    }
    /*
     * Returns the ids of all jobs in the running jobs table assigned to
     * the given host, ordered by job id; empty if there are none
     */
    public static Vector<Long> getJobIdsToBeRecovered(String hostname,Connection con) throws SQLException {
        Statement s = null;
        ResultSet rs = null;
        try {
            // Unlike the bean readers, this query does not filter on PERSISTED, so the returned
            // ids include rows written by putNodeJobRelation.
            String query = "select JOB_ID from RUNNING_JOBS where HOST_NAME='"+escapeSql(hostname)
                +"' order by "+"JOB_ID";
            s = con.createStatement();
            rs = s.executeQuery(query);
            if (rs != null && rs.next()) {
                Vector<Long> jobIdsToBeRecovered = new Vector<Long>();
                do {
                    jobIdsToBeRecovered.add(Long.valueOf(rs.getLong("JOB_ID")));
                } while (rs.next());
                return jobIdsToBeRecovered;
            } else {
                return new Vector<Long>();
            }
        } finally {
            if (rs != null) rs.close();
            if (s != null) s.close();
        }
    }
}
