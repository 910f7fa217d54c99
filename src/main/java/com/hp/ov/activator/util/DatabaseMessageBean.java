/*
 * Stores, looks up, re-homes and deletes DATABASE_MESSAGE rows through static methods, each of
 * which prepares, binds and closes its own statement on the caller's connection. Every lookup goes
 * through query, which appends the WHERE text to one SELECT ordered by MESSAGE_ID. For each row it
 * uses a data mode to read the whole MESSAGE column, a slice of its Blob, or nothing;
 * queryWithoutObjects wraps it for the modes that never deserialize. Every change goes through
 * update, which uses bind to set Long parameters as longs and everything else as strings.
 * writeDataToDb is the only place a row is inserted and the only place a sequence value is drawn.
 */
package com.hp.ov.activator.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Data access for the DATABASE_MESSAGE table, where modules keep messages (received or still to
 * be sent) for a host and module, optionally tied to a job and an identifier. A message is stored
 * in the MESSAGE BLOB as bytes, or as a serialized object with MESSAGE_IS_OBJECT '1'; reading an
 * object message gives both the bytes and the object. The className arguments name the class an
 * object message must have (ClassCastException otherwise); null accepts any. The (…, long
 * position, int length) forms give only that byte range of the messages (position 1-based). The
 * array lookups return null when no row matches. Nothing here commits: the caller owns the
 * transaction.
 */
public class DatabaseMessageBean
{
    /**
     * Ends in a space so a WHERE clause can be appended directly; query reads columns by name, so
     * the column order here does not matter.
     */
    private static final String SELECT = "SELECT MESSAGE_ID, JOB_ID, IDENTIFIER, MODULE_NAME, HOSTNAME, MESSAGE_IS_OBJECT, TIMESTAMP, MESSAGE FROM DATABASE_MESSAGE ";
    /**
     * The placeholders are filled by index in writeDataToDb, so this column order must match setX
     * indexes 1 to 8 there.
     */
    private static final String INSERT = "INSERT INTO DATABASE_MESSAGE (MESSAGE_ID, JOB_ID, IDENTIFIER, MODULE_NAME, HOSTNAME, MESSAGE_IS_OBJECT, TIMESTAMP, MESSAGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String DELETE = "DELETE FROM DATABASE_MESSAGE ";
    /**
     * Appended after the host and module conditions; JOB_ID 0 is how a row with no job is stored.
     */
    private static final String WITHOUT_JOB = " AND JOB_ID = 0";

    /** What a lookup reads of the MESSAGE column. */
    private static final int DATA_ALL = 0;
    /**
     * Reads only the requested slice of the Blob; objects are never deserialized in this mode.
     */
    private static final int DATA_RANGE = 1;
    /**
     * Reads no message data, so the descriptor's bytes and object both stay null.
     */
    private static final int DATA_NONE = 2;

    /**
     * Stores the message under messageId, or under the next DATABASE_MESSAGE_SEQUENCE value when
     * messageId is 0 or less, stamped with the current time. Returns the message id.
     */
    public static long writeDataToDb(Connection con, DatabaseMessagesDescriptor message, long messageId)
        throws SQLException, WFDBSequenceException, IOException
    {
        // A messageId of 0 or -5 draws a new id from the sequence, while 42 is used exactly as
        // given, with no check that it is free.
        if (messageId <= 0)
        {
            // Oracle sequence syntax; a value is consumed by this call even if the INSERT below
            // then fails.
            PreparedStatement seq = con.prepareStatement("SELECT DATABASE_MESSAGE_SEQUENCE.NEXTVAL FROM DUAL");
            try
            {
                ResultSet rs = seq.executeQuery();
                // An empty sequence result becomes a WFDBSequenceException instead of a default
                // id.
                if (!rs.next())
                    throw new WFDBSequenceException("DATABASE_MESSAGE_SEQUENCE gave no value");
                messageId = rs.getLong(1);
            }
            finally
            {
                // Closing the statement also closes its current result set, which is why rs is not
                // closed separately.
                seq.close();
            }
        }

        // An object is serialized into the same MESSAGE column that holds raw bytes; only
        // MESSAGE_IS_OBJECT tells the two apart when the row is read.
        byte[] data;
        if (message.getMessageIsObject())
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bytes);
            oos.writeObject(message.getMessageObject());
            // Closing flushes the object stream's internal buffer; if toByteArray were called
            // first, the bytes could be incomplete.
            oos.close();
            data = bytes.toByteArray();
        }
        else
            data = message.getDatabaseMessage();

        PreparedStatement ps = con.prepareStatement(INSERT);
        try
        {
            ps.setLong(1, messageId);
            ps.setLong(2, message.getJobId());
            ps.setString(3, message.getIdentifier());
            ps.setString(4, message.getModuleName());
            ps.setString(5, message.getHostName());
            ps.setString(6, message.getMessageIsObject() ? "1" : "0");
            // TIMESTAMP holds epoch milliseconds as a number, which is the form
            // deleteDBMsgByHostNameAndTimestamp compares against.
            ps.setLong(7, System.currentTimeMillis());
            ps.setBytes(8, data);
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
        // Returning the id lets a caller that passed 0 learn the sequence value, for example to
        // pass it to updateJobId later.
        return messageId;
    }

    /**
     * Ties the message to the job.
     */
    public static void updateJobId(Connection con, long messageId, long jobId) throws SQLException
    {
        // The array order follows the placeholders, so jobId fills SET and messageId fills WHERE;
        // an unknown messageId changes nothing and no error is raised.
        update(con, "UPDATE DATABASE_MESSAGE SET JOB_ID = ? WHERE MESSAGE_ID = ?", new Object[] { Long.valueOf(jobId), Long.valueOf(messageId) });
    }

    public static DatabaseMessagesDescriptor getDBMsgByMessageId(Connection con, long messageId, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        // Takes the first row, the lowest MESSAGE_ID among those matching; a null from query,
        // meaning no row, is passed through as null.
        DatabaseMessagesDescriptor[] found = query(con, "WHERE MESSAGE_ID = ?", new Object[] { Long.valueOf(messageId) }, DATA_ALL, className, 0, 0);
        return (found == null) ? null : found[0];
    }

    /**
     * Nothing is deserialized here: for an object message the slice is taken from its serialized
     * bytes, and getMessageObject stays null while getMessageIsObject is true.
     */
    public static DatabaseMessagesDescriptor getDBMsgByMessageId(Connection con, long messageId, long position, int length) throws SQLException
    {
        DatabaseMessagesDescriptor[] found = queryWithoutObjects(con, "WHERE MESSAGE_ID = ?", new Object[] { Long.valueOf(messageId) }, DATA_RANGE, position, length);
        return (found == null) ? null : found[0];
    }

    /**
     * The messages with the given ids that exist, in id order.
     */
    public static DatabaseMessagesDescriptor[] getDBMsgsByMessageId(Connection con, long[] messageIds, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        List<DatabaseMessagesDescriptor> found = new ArrayList<DatabaseMessagesDescriptor>();
        // Sorting a clone leaves the caller's array untouched and makes the result ascending; for
        // example, {9, 3, 7} with 7 absent gives messages 3 and 9, and a repeated id gives its
        // message twice.
        long[] ids = messageIds.clone();
        Arrays.sort(ids);
        for (int i = 0; i < ids.length; i++)
        {
            // One query per id, so a missing id is skipped rather than failing the whole call.
            DatabaseMessagesDescriptor message = getDBMsgByMessageId(con, ids[i], className);
            if (message != null)
                found.add(message);
        }
        // As with the single lookups, an empty result is null and not an empty array.
        return found.isEmpty() ? null : found.toArray(new DatabaseMessagesDescriptor[0]);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByIdentifier(Connection con, String identifier, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        return query(con, "WHERE IDENTIFIER = ?", new Object[] { identifier }, DATA_ALL, className, 0, 0);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByIdentifier(Connection con, String identifier, long position, int length) throws SQLException
    {
        return queryWithoutObjects(con, "WHERE IDENTIFIER = ?", new Object[] { identifier }, DATA_RANGE, position, length);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByJobId(Connection con, long jobId, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        return query(con, "WHERE JOB_ID = ?", new Object[] { Long.valueOf(jobId) }, DATA_ALL, className, 0, 0);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByJobId(Connection con, long jobId, long position, int length) throws SQLException
    {
        return queryWithoutObjects(con, "WHERE JOB_ID = ?", new Object[] { Long.valueOf(jobId) }, DATA_RANGE, position, length);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByHostName(Connection con, String hostName, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        return query(con, "WHERE HOSTNAME = ?", new Object[] { hostName }, DATA_ALL, className, 0, 0);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByModuleName(Connection con, String moduleName, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        return query(con, "WHERE MODULE_NAME = ?", new Object[] { moduleName }, DATA_ALL, className, 0, 0);
    }

    /**
     * The messages of the host and module; with withoutJobOnly, only those not yet tied to a job
     * (the ones a module still has to process after a restart).
     */
    public static DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(Connection con, String hostName, String moduleName,
                                                                          boolean withoutJobOnly, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        // The JOB_ID test is appended as fixed text, so the same two parameters are bound either
        // way.
        return query(con, "WHERE HOSTNAME = ? AND MODULE_NAME = ?" + (withoutJobOnly ? WITHOUT_JOB : ""),
                new Object[] { hostName, moduleName }, DATA_ALL, className, 0, 0);
    }

    public static DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(Connection con, String identifier, String moduleName, String className)
        throws SQLException, ClassNotFoundException, IOException
    {
        return query(con, "WHERE IDENTIFIER = ? AND MODULE_NAME = ?", new Object[] { identifier, moduleName }, DATA_ALL, className, 0, 0);
    }

    /**
     * The ids, owners and timestamps of the identifier's messages, without their data.
     */
    public static DatabaseMessagesDescriptor[] getDBMsgAndTimestampByIdentifier(Connection con, String identifier) throws SQLException
    {
        // In DATA_NONE the bytes and object are null, but getMessageIsObject still reports the
        // stored flag and getTimestamp the stored time.
        return queryWithoutObjects(con, "WHERE IDENTIFIER = ?", new Object[] { identifier }, DATA_NONE, 0, 0);
    }

    public static int deleteDBMsgByMessageId(Connection con, long messageId) throws SQLException
    {
        // Returns the number of rows deleted, which is 0 for an unknown id.
        return update(con, DELETE + "WHERE MESSAGE_ID = ?", new Object[] { Long.valueOf(messageId) });
    }

    public static int deleteDBMsgByMessageId(Connection con, DatabaseMessagesDescriptor[] messages) throws SQLException
    {
        int count = 0;
        // A null array deletes nothing and returns 0, while a null element throws
        // NullPointerException; each delete is a separate statement and their counts are summed.
        if (messages != null)
        {
            for (int i = 0; i < messages.length; i++)
                count += deleteDBMsgByMessageId(con, messages[i].getMessageId());
        }
        return count;
    }

    public static int deleteDBMsgByIdentifier(Connection con, String identifier) throws SQLException
    {
        return update(con, DELETE + "WHERE IDENTIFIER = ?", new Object[] { identifier });
    }

    public static int deleteDBMsgByJobId(Connection con, long jobId) throws SQLException
    {
        return update(con, DELETE + "WHERE JOB_ID = ?", new Object[] { Long.valueOf(jobId) });
    }

    public static int deleteDBMsgByHostName(Connection con, String hostName) throws SQLException
    {
        return update(con, DELETE + "WHERE HOSTNAME = ?", new Object[] { hostName });
    }

    public static int deleteDBMsgByModuleName(Connection con, String moduleName) throws SQLException
    {
        return update(con, DELETE + "WHERE MODULE_NAME = ?", new Object[] { moduleName });
    }

    /**
     * Deletes the host's messages stored between the two dates, both included.
     */
    public static int deleteDBMsgByHostNameAndTimestamp(Connection con, Date startDate, Date endDate, String hostName) throws SQLException
    {
        // Both dates become epoch milliseconds to match the numeric TIMESTAMP, so a message
        // stamped exactly at endDate.getTime() is deleted; a null date throws
        // NullPointerException.
        return update(con, DELETE + "WHERE HOSTNAME = ? AND TIMESTAMP BETWEEN ? AND ?",
                new Object[] { hostName, Long.valueOf(startDate.getTime()), Long.valueOf(endDate.getTime()) });
    }

    /**
     * Gives the messages of a failed host's module to this host.
     */
    public static void takeoverMessages(Connection con, String failedHostName, String moduleName, String hostName) throws SQLException
    {
        // One statement moves every matching row whatever its JOB_ID, and the count of moved rows
        // is discarded.
        update(con, "UPDATE DATABASE_MESSAGE SET HOSTNAME = ? WHERE HOSTNAME = ? AND MODULE_NAME = ?",
                new Object[] { hostName, failedHostName, moduleName });
    }

    /**
     * Gives the messages of a failed host's module to this host and returns them, without their
     * data; with withoutJobOnly, only the messages not yet tied to a job are taken over.
     */
    public static DatabaseMessagesDescriptor[] takeoverMessages(Connection con, String failedHostName, String moduleName, String hostName,
                                                                boolean withoutJobOnly)
        throws SQLException
    {
        String where = "WHERE HOSTNAME = ? AND MODULE_NAME = ?" + (withoutJobOnly ? WITHOUT_JOB : "");
        // The ids are read first without message data and each row is then moved by id, so the
        // returned descriptors still show failedHostName as their host.
        DatabaseMessagesDescriptor[] taken = queryWithoutObjects(con, where, new Object[] { failedHostName, moduleName }, DATA_NONE, 0, 0);
        if (taken != null)
        {
            // Each row is updated on its own by MESSAGE_ID, so a row added to the failed host
            // after the select is not moved.
            for (int i = 0; i < taken.length; i++)
                update(con, "UPDATE DATABASE_MESSAGE SET HOSTNAME = ? WHERE MESSAGE_ID = ?",
                        new Object[] { hostName, Long.valueOf(taken[i].getMessageId()) });
        }
        return taken;
    }

    private static int update(Connection con, String sql, Object[] params) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(sql);
        try
        {
            bind(ps, params);
            // Returns the number of rows affected.
            return ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException
    {
        // Binds by position starting at 1; anything that is not a Long, null included, takes the
        // String branch, so any other type throws ClassCastException.
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] instanceof Long)
                ps.setLong(i + 1, ((Long) params[i]).longValue());
            else
                ps.setString(i + 1, (String) params[i]);
        }
    }

    /**
     * A lookup that never reads objects back, so it throws no class or stream errors.
     */
    private static DatabaseMessagesDescriptor[] queryWithoutObjects(Connection con, String where, Object[] params, int dataMode, long position, int length)
        throws SQLException
    {
        try
        {
            // A null className turns off the type check; in DATA_RANGE and DATA_NONE toObject is
            // never reached anyway.
            return query(con, where, params, dataMode, null, position, length);
        }
        catch (ClassNotFoundException e)
        {
            // Wrapped so that callers of the range and data-free lookups declare only
            // SQLException; the original exception is kept as the cause.
            throw new SQLException(e.toString(), e);
        }
        catch (IOException e)
        {
            throw new SQLException(e.toString(), e);
        }
    }

    private static DatabaseMessagesDescriptor[] query(Connection con, String where, Object[] params, int dataMode, String className,
                                                     long position, int length)
        throws SQLException, ClassNotFoundException, IOException
    {
        // Gives every array lookup ascending MESSAGE_ID order.
        PreparedStatement ps = con.prepareStatement(SELECT + where + " ORDER BY MESSAGE_ID");
        try
        {
            bind(ps, params);
            ResultSet rs = ps.executeQuery();
            List<DatabaseMessagesDescriptor> found = new ArrayList<DatabaseMessagesDescriptor>();
            while (rs.next())
            {
                // Any value other than the string "1", null included, counts as a byte message.
                boolean isObject = "1".equals(rs.getString("MESSAGE_IS_OBJECT"));
                byte[] data = null;
                Object object = null;
                if (dataMode == DATA_ALL)
                {
                    data = rs.getBytes("MESSAGE");
                    // A null MESSAGE on an object row gives null bytes and no object, without an
                    // error.
                    if (isObject && data != null)
                    {
                        object = toObject(data);
                        // The cast only checks the type: it throws ClassCastException on a
                        // mismatch, or ClassNotFoundException when the thread's context class
                        // loader cannot load the name.
                        if (className != null)
                            Class.forName(className, true, Thread.currentThread().getContextClassLoader()).cast(object);
                    }
                }
                else if (dataMode == DATA_RANGE)
                {
                    Blob blob = rs.getBlob("MESSAGE");
                    if (blob != null)
                    {
                        // Example: a Blob of length 100 with position 91 and length 20 gives
                        // available 10, so 10 bytes are read from byte 91; position 101 gives
                        // available 0 and an empty array.
                        long available = blob.length() - position + 1;
                        // Math.min keeps the read inside the Blob, and its result fits in an int
                        // because it is never more than length.
                        data = (available > 0) ? blob.getBytes(position, (int) Math.min(length, available)) : new byte[0];
                    }
                }
                // The constructor sets messageIsObject from object != null, so the next line
                // restores the stored flag for the modes that leave object null.
                DatabaseMessagesDescriptor message = new DatabaseMessagesDescriptor(rs.getLong("MESSAGE_ID"), data, rs.getString("HOSTNAME"),
                        rs.getString("IDENTIFIER"), rs.getString("MODULE_NAME"), rs.getLong("JOB_ID"), object);
                message.setMessageIsObject(isObject);
                message.setTimestamp(rs.getLong("TIMESTAMP"));
                found.add(message);
            }
            // No matching row gives null rather than an empty array.
            return found.isEmpty() ? null : found.toArray(new DatabaseMessagesDescriptor[0]);
        }
        finally
        {
            // Also closes the result set opened on this statement.
            ps.close();
        }
    }

    private static Object toObject(byte[] data) throws IOException, ClassNotFoundException
    {
        // The bytes are read as one serialized object, as writeDataToDb wrote them, and readObject
        // returns only that first object.
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        try
        {
            return ois.readObject();
        }
        finally
        {
            ois.close();
        }
    }
}
