package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalStateChangeException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of every module of the workflow manager. The module manager creates a module with its
 * no-argument constructor, sets its context and calls init with the configured parameters; it
 * calls resume once the engine runs and shutdown when the server stops. The node's state changes
 * and the engine's events reach the module through the other methods, which do nothing unless a
 * module overrides them.
 * <p>
 * A module that must run on one node of the cluster only (the master) keeps its master/slave
 * state in the table MSCC, one row per module and node.
 */
public abstract class WorkflowManagerModule
{
    /** State of a row in MSCC. */
    private static final int SLAVE = 0;
    private static final int MASTER = 1;

    /** Set by the module manager before init. */
    protected ModuleContext context;

    /** The parameters of the last init or reconfigure. */
    protected HashMap config;

    protected boolean isSuspended = false;
    protected boolean isLocked = false;

    /** True while this node holds the master role of the module. */
    protected boolean isCurrentNodeAlreadyMaster = false;

    /** The master node as last seen by becomeMaster or becomeSlave. */
    protected String masterNode;

    /**
     * Stores the parameters and hands each one to its setter: the key max_retries goes to
     * setMax_retries(String). Keys without such a setter are left to the module, which reads
     * them from the map.
     */
    public void init(HashMap params) throws WFConfigException, WFException
    {
        config = params;
        if (params == null)
            return;

        for (Iterator it = params.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key == null || key.length() == 0)
                continue;

            Method setter;
            try
            {
                setter = getClass().getMethod("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1), new Class[] { String.class });
            }
            catch (NoSuchMethodException e)
            {
                continue;
            }

            try
            {
                setter.invoke(this, new Object[] { value });
            }
            catch (InvocationTargetException e)
            {
                Throwable cause = e.getCause();
                if (cause instanceof WFConfigException)
                    throw (WFConfigException) cause;
                if (cause instanceof WFException)
                    throw (WFException) cause;
                if (cause instanceof Error)
                    throw (Error) cause;
                throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"), value, key), cause);
            }
            catch (IllegalAccessException e)
            {
                throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"), value, key), e);
            }
        }
    }

    /**
     * Takes a new set of parameters at run time. The base class only keeps the map; modules that
     * can change their settings while running override this.
     *
     * @return true if the module was reconfigured.
     */
    public boolean reconfigure(HashMap params) throws WFConfigException, WFConnectivityException, WFDBException
    {
        context.logInfo(MessageFormat.format(MsgHandler.getString("1152", "Reconfiguring with params {0}"), new Object[] { params }));
        config = params;
        return true;
    }

    /**
     * Stops the module; the server is shutting down.
     */
    public void shutdown()
    {
    }

    /**
     * Whether the module still has work in progress; the engine waits for it at shutdown.
     */
    public boolean isActive()
    {
        return false;
    }

    /**
     * The node is suspended: take no new work.
     */
    public void suspend()
    {
        isSuspended = true;
    }

    /**
     * The node runs (again): the engine has started or the node was resumed.
     */
    public void resume()
    {
        isSuspended = false;
    }

    /**
     * The node is locked.
     */
    public void locked()
    {
        isLocked = true;
    }

    /**
     * The node is unlocked.
     */
    public void unlocked()
    {
        isLocked = false;
    }

    /**
     * Drop the work kept for jobs of this node.
     */
    public void discard()
    {
    }

    /**
     * Another cluster node is down.
     */
    public void nodeDown(ClusterNodeBean node)
    {
    }

    /**
     * Another cluster node was locked.
     */
    public void nodeLocked(ClusterNodeBean node)
    {
    }

    /**
     * Another cluster node was suspended.
     */
    public void nodeSuspended(ClusterNodeBean node)
    {
    }

    /**
     * Take over the work that the failed node left in this module.
     */
    public void takeover(String failedNode)
    {
    }

    /**
     * The job is gone from the engine (finished, killed or discarded); forget it.
     */
    public void removeJob(long jobId, WorkflowDefinition workflow)
    {
    }

    /**
     * An event sent to this module, possibly from another node.
     *
     * @return the answer, or null.
     */
    public EventDescriptor receiveEvent(EventDescriptor event)
    {
        return null;
    }

    /**
     * The engine's job count went back below the maximum work list length.
     */
    public void notifyDecreaseInJobCount()
    {
    }

    /**
     * Re-read what the module keeps from the given configuration file.
     */
    public void refresh(String configFileName, boolean goToSlaveIfFailed)
    {
    }

    /**
     * Compares the new value of a parameter that cannot change at run time with the current one
     * and logs a change; null and "" count as equal.
     *
     * @return true if the value is unchanged.
     */
    protected boolean checkReadOnlyParameter(HashMap params, String name, String currentValue)
    {
        if (!params.containsKey(name))
            return true;
        String newValue = (String) params.get(name);
        if ((newValue == null ? "" : newValue).equals(currentValue == null ? "" : currentValue))
            return true;
        context.logInfo(MessageFormat.format(MsgHandler.getString("1510", "Value not changed. Parameter {0} is readonly. Current value: {1}; new value: {2}."),
            name, currentValue, newValue));
        return false;
    }

    /**
     * The node that holds the master role of this module, or null if none does.
     */
    public String getMaster() throws WFConnectivityException, WFDBException
    {
        Connection conn = DBUtils.getSystemDBConnection(true);
        try
        {
            return whoIsMaster(conn);
        }
        catch (SQLException e)
        {
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException(e.getMessage(), e);
            throw new WFDBException(e.getMessage(), e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Makes this node the master of the module, on an administrator's request for the given node.
     * In a cluster the node that holds the role is first asked, through the engine's own session,
     * to become slave; then this node takes the role in MSCC.
     *
     * @return true when this node is master.
     */
    public boolean becomeMasterNode(String newMasterNode) throws WFIllegalStateChangeException, WFConnectivityException, WFMasterSlaveException
    {
        String host = WorkflowManagerUtils.getHostName();
        if (newMasterNode != null && !newMasterNode.equals(host))
            throw new WFIllegalStateChangeException(MessageFormat.format("Cannot make {0} master for {1}: this node is {2}", newMasterNode, context.getModuleName(), host));
        if (isSuspended || isLocked)
            throw new WFIllegalStateChangeException(MessageFormat.format("Cannot make {0} master for {1} since the module is in suspended or locked state", host, context.getModuleName()));

        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            String master = whoIsMaster(conn);
            if (master != null && !master.equals(host) && DistributedWFManagerModule.isRunningInCluster())
                askToBecomeSlave(master, host);
            insertMasterSlaveEntry(conn, host);
            setMaster(conn, host);
            conn.commit();
            masterNode = host;
            isCurrentNodeAlreadyMaster = true;
            return true;
        }
        catch (SQLException e)
        {
            throw masterSlaveFailure(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Asks the master of the module to become slave, through the engine's own session; a master
     * that cannot be reached is left to lose the role in MSCC.
     */
    private void askToBecomeSlave(String master, String newMaster)
    {
        try
        {
            ((com.hp.ov.activator.mwfm.WFManager) context.getRemoteInterface()).becomeSlave(newMaster, master, context.getModuleName());
        }
        catch (Exception e)
        {
            context.logWarning(MessageFormat.format("Cluster node {0} could not be made slave of module {1}: {2}", master, context.getModuleName(), e.getMessage()));
        }
    }

    /**
     * Gives up the master role of the module; the given node is the master from now on.
     */
    public void becomeSlave(String newMasterNode) throws WFConnectivityException, WFMasterSlaveException
    {
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            updateMasterSlaveState(conn, WorkflowManagerUtils.getHostName(), SLAVE);
            conn.commit();
            masterNode = newMasterNode;
            isCurrentNodeAlreadyMaster = false;
        }
        catch (SQLException e)
        {
            throw masterSlaveFailure(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Tries to take the master role of the module. This node becomes master when no node holds
     * the role, when it holds it already, or when the holder is the given node (the node that
     * went down, was locked or was suspended; null when there is none). The rows of the module
     * are locked while deciding, so two nodes cannot both win.
     *
     * @return true if this node is master now.
     */
    protected boolean becomeMaster(String node) throws WFConnectivityException, WFMasterSlaveException
    {
        String host = WorkflowManagerUtils.getHostName();
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            insertMasterSlaveEntry(conn, host);
            conn.commit();

            String master = null;
            PreparedStatement ps = conn.prepareStatement("SELECT HOSTNAME, STATE FROM MSCC WHERE MODULE_NAME=? FOR UPDATE");
            try
            {
                ps.setString(1, context.getModuleName());
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    if (rs.getInt(2) == MASTER)
                        master = rs.getString(1);
                }
                rs.close();
            }
            finally
            {
                ps.close();
            }

            boolean becomesMaster = master == null || master.equals(host) || master.equals(node);
            if (becomesMaster)
            {
                setMaster(conn, host);
                masterNode = host;
            }
            else
            {
                masterNode = master;
            }
            conn.commit();
            context.logDebug(MessageFormat.format("Master of module {0}: {1}", context.getModuleName(), masterNode));
            return becomesMaster;
        }
        catch (SQLException e)
        {
            throw masterSlaveFailure(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Enters this node as a slave of the module in MSCC; a row left from an earlier run is set
     * back to slave.
     */
    protected void createMasterSlaveState() throws WFMasterSlaveException, WFConnectivityException
    {
        String host = WorkflowManagerUtils.getHostName();
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            if (!insertMasterSlaveEntry(conn, host))
                updateMasterSlaveState(conn, host, SLAVE);
            conn.commit();
        }
        catch (SQLException e)
        {
            throw masterSlaveFailure(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * Removes this node's row of the module from MSCC.
     */
    protected void deleteMasterSlaveEntry() throws WFMasterSlaveException, WFConnectivityException
    {
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            PreparedStatement ps = conn.prepareStatement("DELETE FROM MSCC WHERE MODULE_NAME=? AND HOSTNAME=?");
            try
            {
                ps.setString(1, context.getModuleName());
                ps.setString(2, WorkflowManagerUtils.getHostName());
                ps.executeUpdate();
            }
            finally
            {
                ps.close();
            }
            conn.commit();
            isCurrentNodeAlreadyMaster = false;
        }
        catch (SQLException e)
        {
            throw masterSlaveFailure(conn, e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
    }

    /**
     * The node that holds the master role of this module, or null.
     */
    protected String whoIsMaster(Connection conn) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement("SELECT HOSTNAME FROM MSCC WHERE MODULE_NAME=? AND STATE=?");
        try
        {
            ps.setString(1, context.getModuleName());
            ps.setInt(2, MASTER);
            ResultSet rs = ps.executeQuery();
            String master = rs.next() ? rs.getString(1) : null;
            rs.close();
            return master;
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Inserts a slave row for the host unless the module has one for it.
     *
     * @return true if a row was inserted.
     */
    private boolean insertMasterSlaveEntry(Connection conn, String host) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(
            "INSERT INTO MSCC (MODULE_NAME, HOSTNAME, STATE) SELECT ?, ?, ? FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MSCC WHERE MODULE_NAME=? AND HOSTNAME=?)");
        try
        {
            ps.setString(1, context.getModuleName());
            ps.setString(2, host);
            ps.setInt(3, SLAVE);
            ps.setString(4, context.getModuleName());
            ps.setString(5, host);
            return ps.executeUpdate() > 0;
        }
        finally
        {
            ps.close();
        }
    }

    private void updateMasterSlaveState(Connection conn, String host, int state) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement("UPDATE MSCC SET STATE=? WHERE MODULE_NAME=? AND HOSTNAME=?");
        try
        {
            ps.setInt(1, state);
            ps.setString(2, context.getModuleName());
            ps.setString(3, host);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Makes the host the only master row of the module.
     */
    private void setMaster(Connection conn, String host) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement("UPDATE MSCC SET STATE=? WHERE MODULE_NAME=? AND HOSTNAME<>?");
        try
        {
            ps.setInt(1, SLAVE);
            ps.setString(2, context.getModuleName());
            ps.setString(3, host);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
        updateMasterSlaveState(conn, host, MASTER);
    }

    /**
     * Logs the error and rolls back; a lost connection is thrown as WFConnectivityException.
     *
     * @return the exception to throw for any other error.
     */
    private WFMasterSlaveException masterSlaveFailure(Connection conn, SQLException e) throws WFConnectivityException
    {
        String msg = MessageFormat.format("Master/slave state of module {0} on {1} could not be changed: {2}",
            context.getModuleName(), WorkflowManagerUtils.getHostName(), e.getMessage());
        context.logError(msg);
        try
        {
            conn.rollback();
        }
        catch (SQLException re)
        {
            // the connection is lost or unusable; the original error is reported
        }
        if (DBUtils.isDBConnectionFailure(e))
            throw new WFConnectivityException(msg, e);
        return new WFMasterSlaveException(msg, e);
    }
}
