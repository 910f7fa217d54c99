package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DBUtils;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import oracle.jdbc.pool.OracleDataSource;

/**
 * Pool of Oracle connections. Every connection is tracked in vBackup, in hashUsage (its usage
 * count) and, while idle, in connectionPool. The "database allocator" thread (run) closes and
 * replaces connections queued in vReestablish. When timeout > 0, a ConnectionWatcher also takes
 * back connections that are held too long.
 */
public class SimpleDatabaseModule extends DatabaseModule implements Runnable {

    // Parameter definitions
    public static final String URL = "url";
    public static final String USER = "user";
    public static final String PASSWORD = "password";
    public static final String MAX_USAGES = "max_usages";
    public static final String DRIVER = "driver";
    public static final String CONNECTIONS = "connections";
    public static final String TIMEOUT = "timeout";
    public static final String SERVER = "server_name";
    public static final String PORT_NO = "port_number";
    public static final String DB_SID = "database_name";
    public static final int MAX_USAGES_DEFAULT = 1000;
    /**
     * Milliseconds: 45000 is 45 seconds. setTimeout takes seconds and multiplies by 1000.
     */
    public static final int TIMEOUT_DEFAULT = 45000;

    private Vector vBackup = new Vector();
    private Vector connectionPool = new Vector();
    private HashMap hashUsage;
    private Vector vReestablish = new Vector();
    private int maxUsages;
    private int connections;
    private int timeout;
    private String driver;
    private String url;
    private String user;
    private String password;
    private String serverName;
    private String portNumber;
    private String databaseName;
    private ConnectionWatcher thConWatcher;
    private Method ping;
    /**
     * Argument array for pingDatabase; 5000 is the ping time-out in milliseconds. One array is
     * shared by every ping.
     */
    private static Object[] params = { new Integer(5000) };
    /**
     * Volatile so that the allocator thread sees the value set in init.
     */
    private volatile boolean bRun;

    public SimpleDatabaseModule() {
        super();

        hashUsage = new HashMap();
    }

    /**
     * user, password, driver, server_name, port_number and database_name must be non-blank once
     * super.init returns. Otherwise a WFConfigException is thrown and no connection is opened.
     */
    public void init( HashMap params ) throws WFConfigException, WFException {

        super.init( params );

        try {
            // get the ping method
            ping = Thread.currentThread().getContextClassLoader().loadClass( "oracle.jdbc.driver.OracleConnection" ).getMethod( "pingDatabase",
                new Class[] { int.class } );
        } catch ( Exception e ) {
            throw new WFConfigException( "Unable to resolve pingDatabase method:", e );
        }

        // Initialize data structures
        vReestablish = new Vector();

        if ( user == null || password == null || user.trim().equals( "" ) || password.trim().equals( "" ) ) {
            throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1507", "{0} and {1} are mandatory parameters to configure a database access." ),
                USER, PASSWORD ) );
        }

        if ( driver == null || driver.trim().equals( "" ) ) {
            throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1508", "{0} is a mandatory parameter." ), DRIVER ) );
        }
        if ( serverName == null || serverName.trim().equals( "" ) ) {
            throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1508", "{0} is a mandatory parameter." ), SERVER ) );
        }

        if ( portNumber == null || portNumber.trim().equals( "" ) ) {
            throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1508", "{0} is a mandatory parameter." ), PORT_NO ) );
        }

        if ( databaseName == null || databaseName.trim().equals( "" ) ) {
            throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1508", "{0} is a mandatory parameter." ), DB_SID ) );
        }

        // The url parameter is not used here; the URL is always built from its parts. For example,
        // server "dbhost", port "1521" and name "ORCL" give "jdbc:oracle:thin:@dbhost:1521:ORCL".
        url = "jdbc:oracle:thin:@" + serverName + ":" + portNumber + ":" + databaseName;

        try {
            // Load driver
            Class.forName( driver );

            // Open connections
            createConnections();

            bRun = true;
            Thread thAlloc = new Thread( this, "database allocator" );
            thAlloc.setDaemon( true );
            thAlloc.start();

            // getConnection and releaseConnection test the same timeout > 0 condition before using
            // thConWatcher, which stays null otherwise. Keep these tests in step.
            if ( timeout > 0 ) {
                thConWatcher = new ConnectionWatcher( context );
                thConWatcher.setDaemon( true );
                thConWatcher.start();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            throw new WFException( MessageFormat.format( MsgHandler.getString( "1509", "service startup error: {0}" ), e.getMessage() ) );
        }
    }

    /*
    * Pings the database with a 5 second time-out. Returns false only if the
    * ping reports a failure; if the ping itself cannot be performed, the
    * connection is considered valid.
    */
    public boolean isValidConnection( Connection c ) {
        try {
            // pingDatabase reports failure with a negative result.
            Integer i = (Integer) ping.invoke( c, params );
            if ( i.intValue() < 0 ) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Something happened when tried to ping.
            // it is uncommon event
            System.out.println( "Unexpected error in pingDatabase" + e.getMessage() );
        }
        // by default, it is a valid connection
        return true;
    }

    /**
     * Checks is the newValue of parameter <code>name</code> is equal to the current value
     * @param params map with new parameters validation
     * @param name parameter name to check
     * @param currentValue current parameter value
     * @return true if parameters have same value, else false
     */
    protected boolean checkReadOnlyParameter( HashMap params, final String name, final String currentValue ) {
        boolean res = true;
        if ( params.containsKey( name ) ) {
            String newValue = ( String ) params.get( name );
            // A null value and "" count as equal, so a missing value is not reported as a change.
            if ( !( ( newValue == null ) ? "" : newValue ).equals( ( currentValue == null ) ? "" : currentValue ) ) {
                context.logInfo( MessageFormat.format( MsgHandler.getString( "1510", "Value not changed. Parameter {0} is readonly. Current value: {1}; new value: {2}." ),
                    name, currentValue, newValue ) );
                res = false;
            }
        }
        return res;
    }

    public boolean reconfigure( HashMap params ) throws com.hp.ov.activator.mwfm.component.WFConfigException, com.hp.ov.activator.mwfm.component.WFConnectivityException,
        com.hp.ov.activator.mwfm.component.WFDBException {

        boolean res = super.reconfigure( params );

        // The check is called before "&& res" so it always runs and every changed read-only
        // parameter is logged. Swapping the operands would stop at the first failure.
        res = ( checkReadOnlyParameter( params, URL, url ) ) && res;
        res = ( checkReadOnlyParameter( params, USER, user ) ) && res;
        res = ( checkReadOnlyParameter( params, PASSWORD, password ) ) && res;
        res = ( checkReadOnlyParameter( params, DRIVER, driver ) ) && res;
        // timeout is kept in milliseconds but configured in seconds: 45000 is compared with "45".
        res = ( checkReadOnlyParameter( params, TIMEOUT, String.valueOf( timeout / 1000 ) ) ) && res;
        // Allow reconfigure connections, and max usages
        setConnections( ( String ) params.get( CONNECTIONS ) );
        // max_usages is not a mandatory parameter. Do not require having it always
        if ( params.containsKey( MAX_USAGES ) ) {
            setMax_usages( ( String ) params.get( MAX_USAGES ) );
        } else {
            maxUsages = MAX_USAGES_DEFAULT;
        }
        // hashUsage holds every pooled connection, including lent ones, so only the missing number
        // is opened.
        if ( hashUsage.size() < connections ) {
            try {
                context.logDebug( "Establishing connections (" + connections + ") to " + url + " as user " + user + " after configuration reload..." );
                createConnections();
                context.logDebug( "Done!" );
            } catch ( SQLException e ) {
                if ( DBUtils.isDBConnectionFailure( e ) ) {
                    throw new WFConnectivityException( MessageFormat.format( MsgHandler.getString( "1511", "Unable to create connections. Error: {0}" ), e.getMessage() ) );
                }
                throw new WFDBException( MessageFormat.format( MsgHandler.getString( "1511", "Unable to create connections. Error: {0}" ), e.getMessage() ) );
            }
        } else {
            // need to close some connections
            int iConnections = connections;
            int iInactive = 0;

            iInactive = hashUsage.size();

            // close mutex for accesses to the object
            synchronized ( this ) {
                // while number of inactive is greater than number of desired
                while ( iInactive > iConnections ) {
                    // wait for a connection to be in the pool
                    synchronized ( connectionPool ) {
                        while ( connectionPool.size() == 0 ) {
                            try {
                                connectionPool.wait();
                            } catch ( Exception e ) {
                            }
                        }

                        // get connection
                        Connection con = ( Connection ) connectionPool.elementAt( 0 );

                        // take it out of the pool so the next pass picks another one
                        connectionPool.removeElementAt( 0 );

                        // request the thread allocator to reestablish it
                        synchronized ( vReestablish ) {
                            vReestablish.addElement( con );
                        }

                        iInactive--;
                    }
                }

                // notify the thread allocator
                synchronized ( vReestablish ) {
                    // One notify is enough: the allocator drains vReestablish one entry at a time
                    // and waits only when it is empty.
                    vReestablish.notify();
                }
            }
        }

        StringBuffer configChangeBuf = new StringBuffer();

        // Server, database name and port changes are only logged. Open connections keep the old
        // URL until restart. String.valueOf turns a null current value into "null" for the
        // comparison.
        if ( params.containsKey( SERVER ) && !( params.get( SERVER ).toString().equals( String.valueOf( serverName ) ) ) ) {
            configChangeBuf.append( SERVER );
            configChangeBuf.append( "--value:" + params.get( SERVER ) );
            configChangeBuf.append( " " );

        }

        if ( params.containsKey( DB_SID ) && !( params.get( DB_SID ).toString().equals( String.valueOf( databaseName ) ) ) ) {
            configChangeBuf.append( DB_SID );
            configChangeBuf.append( "--value:" + params.get( DB_SID ) );
            configChangeBuf.append( " " );

        }

        if ( params.containsKey( PORT_NO ) && !( params.get( PORT_NO ).toString().equals( String.valueOf( portNumber ) ) ) ) {
            configChangeBuf.append( PORT_NO );
            configChangeBuf.append( "--value:" + params.get( PORT_NO ) );
            configChangeBuf.append( " " );

        }
        if ( configChangeBuf.length() > 0 ) {
            configChangeBuf.insert( 0, "The changes to the non-configurable parameter(s) " );
            configChangeBuf.append( "will be taken into account at the next restart." );

            context.logWarning( MessageFormat.format( MsgHandler.getString( "2765", "{0}" ), configChangeBuf.toString().trim() ) );
        }

        return res;
    }

    /**
     * Opens connections until hashUsage holds `connections` entries, so it also serves as a
     * top-up. The first SQLException stops the loop, and the connections already opened stay
     * pooled.
     */
    private void createConnections() throws SQLException {

        int iInactive = hashUsage.size();

        // now create remaining connections up to the desired number
        while ( iInactive < connections ) {
            OracleDataSource ods = new OracleDataSource();
            ods.setURL( url );
            Connection con = ods.getConnection( user, password );

            vBackup.addElement( con );

            // A count of 0 marks the connection as a pool member; releaseConnection rejects
            // connections missing from hashUsage.
            synchronized ( hashUsage ) {
                hashUsage.put( con, new Integer( 0 ) );
            }

            synchronized ( connectionPool ) {
                connectionPool.addElement( con );
                connectionPool.notify();
            }

            iInactive++;
        }
    }

    public void setConnections( String _connections ) throws WFConfigException {
        try {
            // Null, non-numeric, zero or negative values end in a WFConfigException. The one
            // thrown for zero or negative values is also caught below and wrapped again with its
            // own message.
            connections = Integer.parseInt( _connections );

            // zero or negative not allowed for connections
            if ( connections <= 0 ) {
                throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1512", "number of connections ({0}) incorrect." ), _connections ) );
            }
        } catch ( Exception _exception ) {
            throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1512", "number of connections ({0}) incorrect." ), _exception.getMessage() ) );
        }
    }

    public void setMax_usages( String _maxUsages ) {
        try {
            // Zero or negative means no usage limit (see releaseConnection). An unparsable value
            // falls back to MAX_USAGES_DEFAULT.
            maxUsages = Integer.parseInt( _maxUsages );
        } catch ( Exception e ) {
            context.logInfo( MsgHandler.getString( "1513", "setting number of usages to 0." ) );
            maxUsages = MAX_USAGES_DEFAULT;
        }
    }

    /**
     * @param _timeout timeout in seconds
     */
    public void setTimeout( String _timeout ) throws WFConfigException {
        // Blank means 45000 ms, and "30" becomes 30000. Zero or negative disables the watcher.
        if ( _timeout == null || _timeout.trim().equals( "" ) ) {
            timeout = TIMEOUT_DEFAULT;
        } else {
            try {
                timeout = Integer.parseInt( _timeout ) * 1000;
            } catch ( Exception e ) {
                throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "1514", "timeout ({0}) incorrect." ), e.getMessage() ) );
            }
        }
    }

    public void setDriver( String _driver ) throws WFConfigException {
        driver = _driver;
    }

    public void setPassword( String _password ) throws WFConfigException {
        password = _password;
    }

    public void setPort_number( String _port_number ) throws WFConfigException {
        portNumber = _port_number;
    }

    public void setServer_name( String _server_name ) throws WFConfigException {
        serverName = _server_name;
    }

    public void setUser( String _user ) throws WFConfigException {
        user = _user;
    }

    public void setDatabase_name( String _databaseName ) throws WFConfigException {
        databaseName = _databaseName;
    }

    /**
        * Method to get a connection from the vector of JDBC connections
        *
        * It looks for an available connection in the connection pool,
        * which is a Vector, and hands one. In a more sophisticated implementation,
        * the pool could be dinamically louded, and up to one persistent connection
        * per thread.
        *
        * @return Connection a connection from the list of connection.
        */
    public Connection getConnection() {
        // Blocks with no time limit until a connection is idle; wait releases the lock meanwhile.
        // A connection that fails the ping is sent to the allocator and another is taken. The
        // recursive call re-enters the lock this thread already holds.
        Connection connection;

        // mutex to access object
        synchronized ( connectionPool ) {
            while ( connectionPool.size() == 0 ) {
                try {
                    connectionPool.wait();
                } catch ( Exception e ) {
                }
            }

            // get connection
            connection = ( Connection ) connectionPool.elementAt( 0 );

            // remove it from pool
            connectionPool.removeElementAt( 0 );
            if ( isValidConnection( connection ) ) {
                if ( timeout > 0 ) {
                    thConWatcher.addConnection( connection );
                }
                // set auto-commit option - needed for pooled connections
                try {
                    // Always hands out connections in auto-commit mode, whatever the previous
                    // borrower left.
                    connection.setAutoCommit( true );
                } catch ( Exception e ) {
                    context.logDebug( "Error setting auto-commit: " + e );
                }
            } else {
                _reestablishConnection( connection );
                // try to get another one
                connection = getConnection();
            }
        }

        return connection;
    }

    /**
     * Method to release a connection back into pool
     *
     * Returns the connection to the pool, and checks if max number of usages
     * has been reached. In that case, the connection is globally closed,
     * and the thread allocator is signed to reestablish it
     */
    public void releaseConnection( Connection connection ) {
        // Connections unknown to hashUsage, including ones already retired, are only logged and
        // never re-enter the pool.
        boolean bKnown;
        synchronized ( hashUsage ) {
            bKnown = hashUsage.containsKey( connection );
        }
        if ( bKnown ) {
            if ( timeout > 0 ) {
                thConWatcher.removeConnection( connection );
            }
            synchronized ( connectionPool ) {
                try {
                    // commit pending transactions that may not have been finished
                    connection.commit();
                    connection.setAutoCommit( true );

                    // increase number of usages in map
                    synchronized ( hashUsage ) {
                        Integer usage = ( Integer ) hashUsage.get( connection );
                        if ( usage == null ) {
                            // already retired by the allocator thread
                            return;
                        }
                        int iUsages = usage.intValue() + 1;

                        // check if max number of usages has been reached
                        if ( maxUsages <= 0 || iUsages < maxUsages ) {
                            // it has'nt... just replace the value and return to vector
                            hashUsage.put( connection, new Integer( iUsages ) );

                            // return connection to the pool
                            connectionPool.addElement( connection );
                            connectionPool.notify();

                            context.logDebug( "connection sucessfully returned to pool." );
                        } else {
                            // it has... request the thread trying a reestablishment
                            _reestablishConnection( connection );
                        }
                    }
                } catch ( Exception e ) {
                    context.logDebug( "error committing transaction: " + e );

                    // for safety reasons, reestablish the connection
                    _reestablishConnection( connection );
                }
            }
        } else {
            context.logDebug( "user tried to return a connection not from the pool." );
        }

        context.logDebug( _dump() );
    }

    /**
     * Takes only the vReestablish lock, so callers may already hold connectionPool.
     */
    private void _reestablishConnection( Connection connection ) {
        synchronized ( vReestablish ) {
            // just add to the vector
            // the allocator thread will remove from all structures
            // and add a new connection
            vReestablish.addElement( connection );

            // notify the thread allocator
            vReestablish.notify();
        }
    }

    /**
     * Tracks when each lent connection was handed out and sends any connection held longer than
     * timeout to the allocator. It scans once per timeout, so with 45000 ms a connection is taken
     * back between 45 and about 90 seconds after it was handed out.
     */
    private class ConnectionWatcher extends Thread {
        private HashMap hashCons;
        private EngineContext context;

        public ConnectionWatcher( EngineContext _context ) {
            super();
            hashCons = new HashMap();
            context = _context;
        }

        public void run() {
            while ( true ) {
                long now = System.currentTimeMillis();

                synchronized ( hashCons ) {
                    Vector closeCons = new Vector();

                    for ( Iterator it = hashCons.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry en = ( Map.Entry ) it.next();
                        Connection con = ( Connection ) en.getKey();
                        long lTime = ( ( Long ) en.getValue() ).longValue();

                        if ( now - lTime > timeout ) {
                            context.logInfo( MessageFormat.format( MsgHandler.getString( "1516", "connection {0} returned to pool after timeout." ), con ) );
                            closeCons.addElement( con );
                        }
                    }

                    // Removal happens after the scan so that hashCons is not changed while it is
                    // being iterated.
                    for ( int i = 0; i < closeCons.size(); ++i ) {
                        Connection con = ( Connection ) closeCons.elementAt( i );

                        hashCons.remove( con );

                        _reestablishConnection( con );
                    }
                }

                try {
                    sleep( timeout );
                } catch ( Exception _exception ) {
                }
            }
        }

        public void addConnection( Connection _con ) {
            synchronized ( hashCons ) {
                hashCons.put( _con,
                    new Long(
                        System.currentTimeMillis() ) );
            }
        }

        public void removeConnection( Connection _con ) {
            synchronized ( hashCons ) {
                hashCons.remove( _con );
            }
        }
    }

    /**
     * Thread method that takes care of receiving requests to
     * reestablish connections, and does it. It is used by DBModule
     * objects to returned a connection but request a reestablishment
     * and thus avoid traversing the vector again (resources consuming)
     *
     */
    public void run() {
        context.logDebug( "database allocator started." );
        while ( bRun ) {
            Connection connection = null;

            // wait for a connection to be in the vector
            // for retrying, or return to allocated vector
            synchronized ( vReestablish ) {
                while ( vReestablish.isEmpty() ) {
                    try {
                        vReestablish.wait();
                    } catch ( Exception e ) {
                    }
                }

                // get connection
                connection = ( Connection ) vReestablish.elementAt( 0 );

                // remove from vector
                vReestablish.removeElementAt( 0 );
            }

            try {
                // first, remove the connection from all vectors
                context.logDebug( "removing connection from pools." );
                synchronized ( vBackup ) {
                    vBackup.removeElement( connection );
                }
                synchronized ( hashUsage ) {
                    hashUsage.remove( connection );
                }
                synchronized ( connectionPool ) {
                    connectionPool.removeElement( connection );
                } // synchronized

                // now close db connection
                context.logDebug( "closing connection..." );

                // NOTE: IF THIS BLOCK MUST BE REMOVED IN THE FUTURE, THEN IT
                // MAY BE BETTER TO CHANGE CONNECTION.CLOSE() CALL BY
                // con.forceClose...
                synchronized ( connection ) {
                    connection.close();
                }

                context.logDebug( "done!" );
            } catch ( Exception e ) {
                // swallow exception -- it is not normal to do nothing on it
                // but the parent thread is already requesting the reestablishment
                // another one will be requested if this is a DOA connection
                // but at least its resources are cleared off
                context.logDebug( "error closing connection in allocator thread: " + e );
            }

            // open a new connection to the DB
            // and add it to the vector again
            if ( hashUsage.size() < connections ) {
                boolean bSuccess = false;

                while ( !bSuccess ) {
                    try {
                        // Uses DriverManager with the driver class loaded in init.
                        Connection con = DriverManager.getConnection( url, user, password );
                        context.logDebug( "database connection sucessfully established." );

                        // now add it to the pool indeed
                        synchronized ( hashUsage ) {
                            hashUsage.put( con, new Integer( 0 ) );
                        } // synchronized

                        // and add to backup
                        synchronized ( vBackup ) {
                            vBackup.addElement( con );
                        }
                        // mutex to add
                        // and add connection
                        synchronized ( connectionPool ) {
                            connectionPool.addElement( con );
                            connectionPool.notify();
                        } // synchronized
                        bSuccess = true;
                    } catch ( Exception e ) {
                        context.logError( MessageFormat.format( MsgHandler.getString( "1515", "error opening database connection ({0}).  Retrying..." ), e ) );
                        // sleep 5 seconds and try again
                        try {
                            Thread.sleep( 5000 );
                        } catch ( Exception _exception ) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to dump current data structures
     */
    private String _dump() {
        String msg = "";

        msg += "vBackup :" + vBackup.toString() + '\n';
        msg += "connectionPool :" + connectionPool.toString() + '\n';
        msg += "hashUsage :" + hashUsage.toString() + '\n';
        msg += "vReestablish :" + vReestablish.toString() + '\n';

        msg += "maxUsages :" + String.valueOf( maxUsages ) + '\n';
        msg += "connections :" + String.valueOf( connections ) + '\n';

        // the password is masked, the dump is written to the log
        msg += driver + url + user + "****" + '\n';

        return msg;
    }
}
