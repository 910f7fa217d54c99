package com.hp.ov.activator.mwfm.engine.module;

import java.sql.Connection;

/**
 * A module that hands out connections to the workflow manager's database. The one configured as
 * "db" serves DBUtils.getSystemDBConnection.
 */
public abstract class DatabaseModule extends WorkflowManagerModule
{
    /**
     * Set while a failure to get a connection has been logged, so that an outage is logged once.
     */
    private volatile boolean errorLogged = false;

    /**
     * A connection in auto-commit mode, or null if none can be had.
     */
    public abstract Connection getConnection();

    /**
     * Takes back a connection got from getConnection.
     */
    public abstract void releaseConnection(Connection connection);

    public boolean isErrorLogged()
    {
        return errorLogged;
    }

    public void setErrorLogged(boolean errorLogged)
    {
        this.errorLogged = errorLogged;
    }
}
