/*
 * Serves one named module by logging at five levels and by forwarding lookups to static WFManager
 * accessors: other modules, the remote interface, the var and etc directories, and the scheduler.
 * The only state is the module name, so each context is a thin per-module view over engine-wide
 * state. Writing a database message borrows a system connection, commits or rolls back on its own
 * and releases the connection in finally on every path once it was obtained.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.RunnableSerializable;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.WFDBSequenceException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The context of one configured module. It logs through the logger of the "log_manager" module
 * under the module's name and answers everything else from the server's start (WFManager).
 */
public class ModuleContext implements EngineContext
{
    /**
     * These values double as indexes into Logger.LOG_LEVEL_NAMES and as the level handed to
     * Logger.enqueue; for example logWarning passes 1 and the fallback prints LOG_LEVEL_NAMES[1].
     */
    private static final int ERROR = 0;
    private static final int WARNING = 1;
    private static final int INFO = 2;
    private static final int DEBUG = 3;
    private static final int DEBUG2 = 4;

    /**
     * Set once in the constructor; it is the source name in enqueue and the prefix of fallback
     * lines.
     */
    private String moduleName;

    public ModuleContext(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public void logError(String message)
    {
        log(ERROR, message);
    }

    public void logWarning(String message)
    {
        log(WARNING, message);
    }

    public void logInfo(String message)
    {
        log(INFO, message);
    }

    public void logDebug(String message)
    {
        log(DEBUG, message);
    }

    public void logDebug2(String message)
    {
        log(DEBUG2, message);
    }

    /**
     * Until the "log_manager" module has its logger, messages go to the start's own log.
     */
    private void log(int level, String message)
    {
        // The logger is looked up on every call rather than cached, so output moves to the real
        // logger as soon as WFManager returns one.
        Logger logger = WFManager.getLogger();
        // In the fallback, logWarning("x") from module "m" is printed as LOG_LEVEL_NAMES[1]
        // followed by " m: x".
        if (logger != null)
            logger.enqueue(level, 0, moduleName, -1, null, message);
        else
            WFManager._log(Logger.LOG_LEVEL_NAMES[level] + " " + moduleName + ": " + message);
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public WorkflowManagerModule getModule(String name)
    {
        return WFManager.getModuleManager().getModule(name);
    }

    public InternalWFManager getRemoteInterface()
    {
        return WFManager.getAdapter();
    }

    public String getMwfmVar()
    {
        return WFManager.getMWFM_VAR();
    }

    public String getMwfmEtc()
    {
        return WFManager.getMWFM_ETC();
    }

    /**
     * Inserts the message and commits; a lost connection gives WFConnectivityException, any other
     * SQL error is rolled back and gives WFDBException.
     */
    public long writeDataToDb(DatabaseMessagesDescriptor descriptor, long messageId)
        throws WFConnectivityException, WFDBException, WFDBSequenceException, IOException
    {
        long result = 0;
        // Obtained before the try, so if getting the connection throws, finally does not run and
        // there is nothing to release.
        Connection conn = DBUtils.getSystemDBConnection(false);
        try
        {
            result = DatabaseMessageBean.writeDataToDb(conn, descriptor, messageId);
            conn.commit();
        }
        catch (SQLException e)
        {
            // On a lost connection no rollback is attempted; the exception leaves at once, and
            // finally still releases the connection.
            if (DBUtils.isDBConnectionFailure(e))
                throw new WFConnectivityException("Could not store data into the table DATABASE_MESSAGE because DB Connectivity was lost: " + e.getMessage(), e);
            try
            {
                // Rolling back discards the failed insert before the connection is released.
                conn.rollback();
            }
            catch (SQLException re)
            {
                // A rollback failure that is not a connection loss is swallowed, so the caller
                // still receives WFDBException carrying the original insert error.
                if (DBUtils.isDBConnectionFailure(re))
                    throw new WFConnectivityException("Could not rollback data storage in the table DATABASE_MESSAGE because DB Connectivity was lost: " + e.getMessage(), re);
            }
            throw new WFDBException("Could not store data into the table DATABASE_MESSAGE : " + e.getMessage(), e);
        }
        finally
        {
            DBUtils.releaseSystemDBConnection(conn);
        }
        // Reached only after commit succeeded; every failure path leaves by an exception, so the
        // returned value always comes from a committed write.
        return result;
    }

    /**
     * Hands the job to the engine's scheduler, which runs it once the delay has passed.
     */
    public void addJobToScheduler(long jobId, long delay, RunnableSerializable job)
    {
        // The debug line is written before the handoff, so it appears even if addJob throws.
        logDebug("Job " + jobId + " scheduled to run in " + delay + " ms");
        WFManager.getScheduler().addJob(jobId, delay, job);
    }
}
