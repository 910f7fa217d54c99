package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Oracle thin JDBC driver, as no Oracle server can be had here. It takes
 * jdbc:oracle:thin:@host:port:SID and hands the connection on to the H2 TCP server (the stand-in
 * database server) as jdbc:h2:tcp://host:port/SID in H2's Oracle mode. VALUE is a column name in
 * the project's SQL, so it must not be a keyword.
 */
public class OracleDriver implements Driver {

    private static final Pattern URL = Pattern.compile("jdbc:oracle:thin:@([^:]+):(\\d+):(.+)");

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Returns null for a URL that is not an Oracle thin URL, as the Driver contract asks. */
    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            return null;
        }
        return new OracleConnection("jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/" + m.group(3)
            + ";MODE=Oracle;NON_KEYWORDS=VALUE", info);
    }

    public boolean acceptsURL(String url) {
        return URL.matcher(url).matches();
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
