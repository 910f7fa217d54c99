package org.jboss.resource.adapter.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the JBoss connection wrapper that a JBoss data source hands out: the umm DAOs unwrap
 * it to create Oracle BLOBs on the driver connection beneath. Nothing here runs inside JBoss, so no
 * connection is ever one.
 */
public interface WrappedConnection {

    Connection getUnderlyingConnection() throws SQLException;
}
