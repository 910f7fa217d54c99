package com.hp.ov.activator.mwfm.engine.module;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data access for the CHILD table, which links a child job to its parent job. An instance either
 * wraps a connection (for isJobPresent, insert and delete) or holds one row read from a result
 * set. The static methods use the connection they are given and never commit or close it.
 */
public class ChildDAO {
    private Connection con = null;
    private Long parentJobId = null;
    private Long childJobId = null;
    private String queueName = "";
	private String notifiedStatus = "";
    private String fromEndHandler = "";
	private String wakeUpStatus = "";
	
	public static String SUCCESS = "Y";
	public static String FAILURE = "N";
	public static String INITIAL = "I";

	private static final String tableName = "CHILD";

	/**
	 * The join on RUNNING_JOBS limits the result to children whose parent is currently running on
	 * the given host.
	 */
	private static final String queryFields = "SELECT B.CHILD_JOB_ID," +
		" B.PARENT_JOB_ID, B.QUEUE_NAME, B.NOTIFIED_STATUS, " +
		" B.FROM_END_HANDLER, B.WAKE_UP_STATUS FROM RUNNING_JOBS A," +
		" CHILD B WHERE B.PARENT_JOB_ID = A.JOB_ID AND A.HOST_NAME = ?" +
		" AND B.NOTIFIED_STATUS = ?";

    /**
     * These are children whose PARENT_JOB_ID no longer appears in RUNNING_JOBS on any host. The
     * host-bound fetch query never returns such rows.
     */
    private static final String orphanChildren = "SELECT CHILD_JOB_ID," +
        " PARENT_JOB_ID, QUEUE_NAME, NOTIFIED_STATUS, " +
        " FROM_END_HANDLER, WAKE_UP_STATUS FROM " + tableName + 
        " WHERE PARENT_JOB_ID NOT IN (SELECT JOB_ID FROM RUNNING_JOBS)";

	private static final String childrenQuery = "SELECT CHILD_JOB_ID," +
		" QUEUE_NAME FROM "	+ tableName + 
		" WHERE PARENT_JOB_ID = ?";

	private final String deleteString = "DELETE FROM " + tableName + " WHERE CHILD_JOB_ID = ?";

	private static final String updateString = "UPDATE " + tableName + " SET WAKE_UP_STATUS = ?" +
		" WHERE CHILD_JOB_ID = ?";

	private static final String hasChildResponded = "SELECT * FROM " + tableName + 
		" WHERE CHILD_JOB_ID = ? AND NOTIFIED_STATUS = ?";

    /**
     * Construct a ChildDAO object for a given database Connection.
     * @param newCon a database connection
     */
    public ChildDAO(Connection newCon) {
        con = newCon;
    }

    /**
     * Construct a ChildDAO from a ResultSet of database results obtained by this object.
     * @param rs - a result set.
     * @throws SQLException -
     */
    public ChildDAO(ResultSet rs) throws SQLException {
        // getLong yields 0 for an SQL NULL, so a missing id shows up as 0 and never as a null
        // Long.
        childJobId = new Long(rs.getLong("CHILD_JOB_ID"));
        parentJobId = new Long(rs.getLong("PARENT_JOB_ID"));
        queueName = rs.getString("QUEUE_NAME");
		notifiedStatus = rs.getString("NOTIFIED_STATUS");
        fromEndHandler = rs.getString("FROM_END_HANDLER");
		wakeUpStatus = rs.getString("WAKE_UP_STATUS");
	}

	/** 
	 * Get the job id of the parent job.
	 * @return parent's job id.
	 */
	public Long getParentJobId() {
		return parentJobId;
	}

	/** 
	 * Get the job id of the child job.
	 * @return child's job id.
	 */
	public Long getChildJobId() {
		return childJobId;
	}

	/** 
	 * Get the value of the queue name.
	 * @return queue name.
	 */
	public String getQueueName() {
		return queueName;
	}

	/** 
	 * Get the value of the notified status.
	 * @return notified status.
	 */
	public String getNotifiedStatus() {
		return notifiedStatus;
	}

	public boolean getFromEndHandler() {
        // Only the exact value "Y" is true. An instance built from a connection keeps the initial
        // "", so it reports false.
        if (fromEndHandler.equals("Y"))
            return true;
        return false;
	}

	public String getWakeUpStatus() { 
        return wakeUpStatus; 
	}
    
    /**
     * Check if this child job id is in the table. 
     * @param theParentJobID - the parent job id.
     * @param theChildJobID - the child job id.
	 * @return true / false
     * @throws  SQLException - Database error
     */
    public boolean isJobPresent(long theParentJobID, long theChildJobID) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps =
                con.prepareStatement(
                    "SELECT COUNT(*) FROM " + tableName + " WHERE CHILD_JOB_ID = ?" + " AND PARENT_JOB_ID = ?");
            ps.setLong(1, theChildJobID);
			ps.setLong(2, theParentJobID);
            rs = ps.executeQuery();
            if (rs.next()) {
                int count = rs.getInt(1);
                if (count == 0) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        } finally {
            if (ps != null)
                ps.close();
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Insert values into the Table.
     *
     * @param   aParentJobID - parent job ID.
	 * @param   aChildJobID - child job  ID.
	 * @param   aPmoduleID - parent's activation instance id.
	 * @param   theQueueName - queue name.
	 * @param   theFromEndHandler - if it is called from End Handler.
	 * @param   theWakeUpStatus - wake up status.
     * @throws 	SQLException - Database exception.
     */
    public void insert(
		long aParentJobID, long aChildJobID, String aPmoduleID, String theQueueName,
		boolean theFromEndHandler, String theWakeUpStatus) throws SQLException {

        // An existing row for the same child and parent pair turns insert into a no-op, so calling
        // it twice leaves a single row.
        if(isJobPresent(aParentJobID, aChildJobID))
            return;
        
        PreparedStatement ps = null;
        try {
            // There is no column list, so the six values are bound by the table's column position.
            // Reordering the table's columns would store these values in the wrong fields.
            ps = con.prepareStatement("INSERT INTO " + tableName + " VALUES(?,?,?,?,?,?)");
            ps.setLong(1, aChildJobID);
			ps.setLong(2, aParentJobID);
			ps.setString(3, theQueueName);
			ps.setString(4, aPmoduleID);
			// This value is stored as "Y" or "N", the form getFromEndHandler reads back.
			ps.setString(5, theFromEndHandler ? "Y" : "N");
			ps.setString(6, theWakeUpStatus);
            ps.executeUpdate();
        } finally {
            if (ps != null)
                ps.close();
        }
    }

    /**
     * Delete the child job.
     *
	 * @param aChildJobID - the child job id.
     * @throws SQLException - Database error.
     */
    public void delete(long aChildJobID) throws SQLException {

        //Delete the value.
        PreparedStatement ps = null;
        try {
            ps = con.prepareStatement(deleteString);
            ps.setLong(1, aChildJobID);
            ps.executeUpdate();
        } finally {
            if (ps != null)
                ps.close();
        }
    }

    /**
     * Select all the childs of running jobs on the given node with the given notified status.
     * @return  an ArrayList of the matching childs, or null if there are none
     * @param aCon - Database connection
     * @param nodeName - host name of the node running the parent jobs.
     * @param status - notified status of the childs.
     * @throws  SQLException - Database error.
     */
    public static ArrayList<ChildDAO> fetch(Connection aCon, String nodeName, String status) throws SQLException {
        // This stays null when no row matches, so callers must test for null rather than for an
        // empty list.
        ArrayList<ChildDAO> childs = null;

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
			ps = aCon.prepareStatement(queryFields);
			ps.setString(1, nodeName);
			ps.setString(2, status);
            rs = ps.executeQuery();
            while (rs.next()) {
                if (childs == null)
                    childs = new ArrayList<ChildDAO>();

                ChildDAO curr = new ChildDAO(rs);
                childs.add(curr);
            }
        } finally {
            if (ps != null)
                ps.close();
            if (rs != null)
                rs.close();
        }
        return childs;
    }

    /**
     * Get all the childs of a parent.
     * @param aCon - Database connection
	 * @param aParentId - parent's job id.
     * @return  hash map of child job ids and queue names.
     * @throws  SQLException - Database error.
     */
    public static HashMap<Long, String> fetchChildren(Connection aCon, long aParentId)
        throws SQLException {
        // The map is always returned, and it is empty when the parent has no children.
        HashMap<Long, String> childrenQueueMap = new HashMap<Long, String>();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
			ps = aCon.prepareStatement(childrenQuery);
			ps.setLong(1, aParentId);
            rs = ps.executeQuery();

            if (rs.next()) {
                do {
                    childrenQueueMap.put(new Long(rs.getLong(1)), rs.getString(2));
                } while (rs.next());
            }
        } finally {
            if (ps != null)
                ps.close();
            if (rs != null)
                rs.close();
		}
		return childrenQueueMap;
    }

	
    /**
     * Update the child table.
     * @param aCon - Database connection.
	 * @param aJobId - Current child job id.
	 * @param wfStatus - Wake up status.
     * @throws  SQLException - Database error.
     */
    public static void updateChildrenStatus(Connection aCon, long aJobId, String wfStatus) 
		throws SQLException {
        PreparedStatement ps = null;

        try {
			ps = aCon.prepareStatement(updateString);
			ps.setString(1, wfStatus);
			ps.setLong(2, aJobId);
            ps.executeUpdate();
        } finally {
            if (ps != null)
                ps.close();
		}
    }

	/**
     * Load all children whose parent has died.
     * @throws SQLException - Database exception
     * @return ArrayList ( of Child ) containing all child whose parent has died.
	 */
	public static ArrayList<ChildDAO> loadOrphanChildren(Connection aCon)
        throws SQLException {

        // As in fetch, this is null rather than an empty list when no child has lost its parent.
        ArrayList<ChildDAO> childs = null;

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
			ps = aCon.prepareStatement(orphanChildren);
            rs = ps.executeQuery();
            while (rs.next()) {
                if (childs == null)
                    childs = new ArrayList<ChildDAO>();

                ChildDAO curr = new ChildDAO(rs);
                childs.add(curr);
            }
        } finally {
            if (ps != null)
                ps.close();
            if (rs != null)
                rs.close();
		}
		return childs;
	}

	/**
	 * Check if the Child job has responded
	 */

	public static boolean hasChildResponded(Connection aCon, long aChildJobId)
		throws SQLException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
			ps = aCon.prepareStatement(hasChildResponded);
			ps.setLong(1, aChildJobId);
			// A row only counts as a response when NOTIFIED_STATUS is "1". One matching row is
			// enough to return true.
			ps.setString(2, "1");
            rs = ps.executeQuery();
            if (rs.next()) 
				return true;

        } finally {
            if (ps != null)
                ps.close();
            if (rs != null)
                rs.close();
		}
		return false;
	}
}
