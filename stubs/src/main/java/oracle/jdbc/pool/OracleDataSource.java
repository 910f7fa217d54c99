package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.driver.OracleDriver;

/**
 * Stand-in for Oracle's data source: it opens connections for the URL set through the stand-in
 * OracleDriver, so they reach the H2 TCP server.
 */
public class OracleDataSource {

    private static final OracleDriver DRIVER = new OracleDriver();

    private String url;

    public void setURL(String url) {
        this.url = url;
    }

    public Connection getConnection(String user, String password) throws SQLException {
        Properties info = new Properties();
        info.setProperty("user", user);
        info.setProperty("password", password);
        Connection con = DRIVER.connect(url, info);
        if (con == null) {
            throw new SQLException("Invalid Oracle URL specified: " + url);
        }
        return con;
    }
}
