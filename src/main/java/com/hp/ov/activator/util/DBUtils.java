package com.hp.ov.activator.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.SQLRecoverableException;
import java.sql.SQLTransientConnectionException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * JDBC helpers: a connection of its own to a database, how a SQLException is to be read, and
 * objects kept as serialized BLOBs.
 */
public class DBUtils {

    /**
     * Error codes that mean the connection is gone: Oracle's network and session errors and H2's
     * broken or closed connection.
     */
    private static final List<Integer> CONNECTION_FAILURE_CODES = Arrays.asList(
        17002, 17008, 17410, 17447, 1012, 1033, 1034, 1089, 1092, 3113, 3114, 3135, 12514, 12528,
        12537, 12541, 90067, 90098, 90121);

    public static boolean isDBConnectionFailure(SQLException e) {
        String state = e.getSQLState();
        return e instanceof SQLNonTransientConnectionException
            || e instanceof SQLTransientConnectionException
            || e instanceof SQLRecoverableException
            || (state != null && state.startsWith("08"))
            || CONNECTION_FAILURE_CODES.contains(e.getErrorCode());
    }

    /**
     * A new connection to jdbc:oracle:thin:@host:port:instance with the user and password of the
     * details, after loading the driver class when one is named.
     */
    public static Connection getDBConnection(DSDetails details) throws SQLException, ClassNotFoundException {
        if (details.driver != null)
            Class.forName(details.driver);
        String url = "jdbc:oracle:thin:@" + details.databaseHost + ":" + details.port + ":" + details.instance;
        return DriverManager.getConnection(url, details.username, details.password);
    }

    /** ORA-00001, or SQL state 23505. */
    public static boolean isUniqueConstraintViolation(SQLException e) {
        return e.getErrorCode() == 1 || "23505".equals(e.getSQLState());
    }

    /** Any integrity constraint: SQL state class 23, or Oracle's unique, check, null and key errors. */
    public static boolean isIntegrityConstraintViolation(SQLException e) {
        String state = e.getSQLState();
        return (state != null && state.startsWith("23"))
            || Arrays.asList(1, 1400, 2290, 2291, 2292).contains(e.getErrorCode());
    }

    /** Reads back an object that setObjectStream stored; null for a null BLOB. */
    public static Object getObjectFromBlob(Blob blob) throws SQLException {
        if (blob == null)
            return null;
        try (InputStream in = blob.getBinaryStream(); ObjectInputStream ois = new ObjectInputStream(in)) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new SQLException("Unable to read object from BLOB: " + e, e);
        }
    }

    /** Binds the object, serialized, as a BLOB parameter; null binds SQL NULL. */
    public static void setObjectStream(int index, PreparedStatement ps, Object value) throws SQLException {
        if (value == null) {
            ps.setNull(index, Types.BLOB);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
            oos.writeObject(value);
        } catch (IOException e) {
            throw new SQLException("Unable to serialize object: " + e, e);
        }
        byte[] data = bytes.toByteArray();
        ps.setBinaryStream(index, new ByteArrayInputStream(data), data.length);
    }

    /** The whole text of a character stream; null for a null stream. */
    public static String getStringFromLong(Reader reader) throws SQLException {
        if (reader == null)
            return null;
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = reader) {
            int n;
            while ((n = r.read(buf)) > 0)
                sb.append(buf, 0, n);
        } catch (IOException e) {
            throw new SQLException("Unable to read character stream: " + e, e);
        }
        return sb.toString();
    }
}
