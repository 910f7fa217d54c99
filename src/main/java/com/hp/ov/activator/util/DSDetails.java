package com.hp.ov.activator.util;

/**
 * Where a database is and how to log in to it: the JDBC driver class, host, port, instance (SID)
 * and the user's name and password, as DBUtils.getDBConnection reads them.
 */
public class DSDetails {

    public String driver;
    public String databaseHost;
    public String port;
    public String instance;
    public String username;
    public String password;
}
