package com.hp.ov.activator.mwfm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * One row of the WORKFLOWS table: a version of a workflow definition (WF_DATA, the workflow XML)
 * with its load status and error message. The current version of a workflow has the status OK,
 * WARNING or ERROR; replaced versions are OLD and removed ones DELETED. The one-row table
 * WORKFLOWS_LOCK serialises workflow reloads across the cluster nodes. Nothing here commits: the
 * caller owns the transaction.
 */
public class WorkflowsBean
{
    public static final String OK = "OK";
    public static final String WARNING = "WARNING";
    public static final String ERROR = "ERROR";
    public static final String OLD = "OLD";
    public static final String DELETED = "DELETED";

    private static final String COLUMNS = "NAME, VERSION, STATUS, ERROR_MSG, DESCRIPTION, WF_DATA";
    private static final String SELECT = "SELECT " + COLUMNS + " FROM WORKFLOWS ";

    private String name;
    private long version;
    private String status;
    private String errorMsg;
    private String description;
    private byte[] wfData;

    private WorkflowsBean(ResultSet rs) throws SQLException
    {
        name = rs.getString("NAME");
        version = rs.getLong("VERSION");
        status = toConstant(rs.getString("STATUS"));
        errorMsg = rs.getString("ERROR_MSG");
        description = rs.getString("DESCRIPTION");
        wfData = rs.getBytes("WF_DATA");
    }

    /**
     * The status as one of the constants, so that it can also be compared by identity.
     */
    private static String toConstant(String status)
    {
        String[] constants = { OK, WARNING, ERROR, OLD, DELETED };
        for (int i = 0; i < constants.length; i++)
        {
            if (constants[i].equals(status))
                return constants[i];
        }
        return status;
    }

    /**
     * The given version of the workflow, whatever its status, or null.
     */
    public static WorkflowsBean findByPk(Connection con, String name, Long version) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(SELECT + "WHERE NAME = ? AND VERSION = ?");
        try
        {
            ps.setString(1, name);
            ps.setLong(2, version.longValue());
            ResultSet rs = ps.executeQuery();
            return rs.next() ? new WorkflowsBean(rs) : null;
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * The current versions (OK, WARNING, ERROR) by name, or null when there is none.
     */
    public static Vector findAllCurrentWorkflows(Connection con) throws SQLException
    {
        return findByStatus(con, new String[] { OK, WARNING, ERROR });
    }

    /**
     * The DELETED versions, or null when there is none.
     */
    public static Vector findAllDeletedWorkflows(Connection con) throws SQLException
    {
        return findByStatus(con, new String[] { DELETED });
    }

    /**
     * The OLD versions, or null when there is none.
     */
    public static Vector findAllOldWorkflows(Connection con) throws SQLException
    {
        return findByStatus(con, new String[] { OLD });
    }

    private static Vector findByStatus(Connection con, String[] statuses) throws SQLException
    {
        StringBuffer in = new StringBuffer();
        for (int i = 0; i < statuses.length; i++)
            in.append((i == 0) ? "?" : ", ?");
        PreparedStatement ps = con.prepareStatement(SELECT + "WHERE STATUS IN (" + in + ") ORDER BY NAME, VERSION");
        try
        {
            for (int i = 0; i < statuses.length; i++)
                ps.setString(i + 1, statuses[i]);
            ResultSet rs = ps.executeQuery();
            Vector beans = new Vector();
            while (rs.next())
                beans.add(new WorkflowsBean(rs));
            return beans.isEmpty() ? null : beans;
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Locks the row of WORKFLOWS_LOCK until the connection commits or rolls back. With wait the
     * call blocks until the lock is free; without, it returns false at once when another
     * connection holds it.
     */
    public static boolean getWorkflowLock(Connection con, boolean wait) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("SELECT LOCK_ID FROM WORKFLOWS_LOCK FOR UPDATE" + (wait ? "" : " NOWAIT"));
        try
        {
            ps.executeQuery().next();
            return true;
        }
        catch (SQLException e)
        {
            // ORA-00054 (resource busy, NOWAIT) or a lock timeout (SQL state HYT00)
            if (!wait && (e.getErrorCode() == 54 || "HYT00".equals(e.getSQLState())))
                return false;
            throw e;
        }
        finally
        {
            ps.close();
        }
    }

    public void updateErrorMsg(Connection con, String errorMsg) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("UPDATE WORKFLOWS SET ERROR_MSG = ? WHERE NAME = ? AND VERSION = ?");
        try
        {
            ps.setString(1, errorMsg);
            ps.setString(2, name);
            ps.setLong(3, version);
            ps.executeUpdate();
            this.errorMsg = errorMsg;
        }
        finally
        {
            ps.close();
        }
    }

    public void updateStatus(Connection con, String status) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("UPDATE WORKFLOWS SET STATUS = ? WHERE NAME = ? AND VERSION = ?");
        try
        {
            ps.setString(1, status);
            ps.setString(2, name);
            ps.setLong(3, version);
            ps.executeUpdate();
            this.status = toConstant(status);
        }
        finally
        {
            ps.close();
        }
    }

    public void delete(Connection con) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("DELETE FROM WORKFLOWS WHERE NAME = ? AND VERSION = ?");
        try
        {
            ps.setString(1, name);
            ps.setLong(2, version);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    public String getName()
    {
        return name;
    }

    public long getVersion()
    {
        return version;
    }

    public String getStatus()
    {
        return status;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    /**
     * Sets the message in memory only; updateErrorMsg stores it.
     */
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * The workflow definition XML.
     */
    public byte[] getWfData()
    {
        return wfData;
    }
}
