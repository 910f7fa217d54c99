/*
 * Stores workflow messages in the MESSAGES table and reads, counts and deletes them by queue, by
 * role and by provisioning fields such as service id or job id. Each database method except the
 * public one that receives a Connection takes a system connection from DBUtils, runs one
 * statement, commits its own writes and releases the connection in finally. SQLExceptions are
 * logged and turned into WFConnectivityException when DBUtils.isDBConnectionFailure says the link
 * dropped, otherwise into WFDBException. Failed writes are rolled back except when the connection
 * itself was lost. Role filtering is shared through one IN-list builder that also matches the text
 * 'null', which is what persistMessageInDB stores for a message without a role.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.QueueDetailsDescriptor;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFNoSuchMessageException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.Pair;
import com.hp.ov.activator.util.Truncate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Keeps no connection between calls; its only state is the logger and lastDeletedTime, which the
 * delete methods update after a successful delete.
 */
public class DBMessageDAO
{
	/**
	 * Set through setLogger; most methods log through it on entry, so it has to be set before they
	 * are called.
	 */
	private Logger logger;

	/**
	 * Column names of MESSAGES, used both to build SQL text and to read ResultSet columns by
	 * label, so each must match the table exactly.
	 */
	private static final String MESSAGE_ID = "MESSAGE_ID";
	private static final String JOB_ID = "JOB_ID";
	private static final String QUEUE_NAME = "QUEUE_NAME";
	private static final String WORKFLOW_NAME = "WORKFLOW_NAME";
	private static final String STEP_NAME = "STEP_NAME";
	private static final String MESSAGE = "MESSAGE";
	private static final String ROLE_NAME = "ROLE_NAME";
	private static final String TIMESTAMP = "TIMESTAMP";

	/**
	 * Holds 'Y' or 'N' as computed by persistMessageInDB from the permanent queue map.
	 */
	private static final String ISPERMANENT = "ISPERMANENT";

    // provisioning support columns
    private static final String SERVICE_ID = "SERVICE_ID";
    private static final String HOSTNAME = "HOSTNAME";
    private static final String WORKFLOW_ORDER_ID = "WORKFLOW_ORDER_ID";
    private static final String WORKFLOW_TYPE = "WORKFLOW_TYPE";
    private static final String WORKFLOW_STATE = "WORKFLOW_STATE";

	/**
	 * MESSAGE_ID comes from MESSAGE_ID_SEQUENCE, so only thirteen placeholders remain, and
	 * persistMessageInDB binds them 1 to 13 in exactly this column order.
	 */
	private static final String INSERT = "INSERT INTO MESSAGES (MESSAGE_ID, JOB_ID, QUEUE_NAME, ISPERMANENT, WORKFLOW_NAME, STEP_NAME, MESSAGE, ROLE_NAME, TIMESTAMP, SERVICE_ID, HOSTNAME, WORKFLOW_ORDER_ID, WORKFLOW_TYPE, WORKFLOW_STATE) VALUES (MESSAGE_ID_SEQUENCE.nextval, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
	/**
	 * Callers may append a role clause after the placeholder, so parameter 1 stays the queue name.
	 */
	private static final String COUNT_QUERY = "SELECT COUNT(*) FROM MESSAGES WHERE QUEUE_NAME = ?";
    /**
     * The trailing space lets deleteAllMessagesFromDB(HashMap, Vector) append its own WHERE
     * clause.
     */
    private static final String DELETE_BASIC = "DELETE FROM MESSAGES ";
	/**
	 * Both the id and the queue must match, so a valid id under a different queue deletes nothing.
	 */
	private static final String DELETE = DELETE_BASIC + " WHERE MESSAGE_ID = ? AND QUEUE_NAME = ?";
	/**
	 * TIMESTAMP holds epoch milliseconds, so the bound value is a long from Date.getTime().
	 */
	private static final String DELETE_ON_TIMESTAMP = "DELETE FROM MESSAGES WHERE TIMESTAMP < ?";
	private static final String DELETE_ON_TIMESTAMP_AND_QUEUE = "DELETE FROM MESSAGES WHERE TIMESTAMP < ? AND QUEUE_NAME= ?";
	/**
	 * Lists only queues that currently hold at least one stored message.
	 */
	private static final String GET_QUEUES = "select distinct(QUEUE_NAME) from MESSAGES";
	/**
	 * Ends with a space so a WHERE clause can follow directly; used by the HashMap-based
	 * getMessagesFromDB.
	 */
	private static final String QUERY = "SELECT MESSAGE_ID, JOB_ID, QUEUE_NAME, ISPERMANENT, WORKFLOW_NAME, STEP_NAME, MESSAGE, ROLE_NAME, TIMESTAMP, SERVICE_ID, HOSTNAME, WORKFLOW_ORDER_ID, WORKFLOW_TYPE, WORKFLOW_STATE  FROM MESSAGES ";

	/**
	 * Time (in milliseconds) at which a message was last deleted successfully.
	 */
	protected long lastDeletedTime = 0;

	protected void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * Counts messages in one queue. An empty role vector adds no role filter and counts every
	 * message in the queue; a non-empty one counts only those whose ROLE_NAME is in the list or is
	 * the text null.
	 */
	protected int getMessageCountForQueue(String queueName, Vector<String> userRole) throws WFConnectivityException, WFDBException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		String roleQuery = "";
		int count = 0;
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			if (userRole.size() > 0)
			{
				StringBuffer inClause = prepareStringBufferWithNull(userRole);
				roleQuery = " and " + ROLE_NAME + " in " + "(" + inClause.toString() + ") ";
			}
			// The role clause goes after the queue placeholder, so binding index 1 is unaffected
			// by it.
			ps = connection.prepareStatement(COUNT_QUERY + roleQuery);
			ps.setString(1, queueName);
			rs = ps.executeQuery();

			// COUNT(*) yields a single row; count keeps 0 if no row is read.
			while (rs.next())
			{
				count = rs.getInt(1);
			}
		}
		catch (WFConnectivityException e)
		{
			// Only DBUtils.getSystemDBConnection can raise this inside the try; it is logged under
			// the same key as a lost connection and rethrown unchanged.
			String msg = MessageFormat.format(MsgHandler.getString("902", "Lost DB Connection while getting message count for queue - {0}"), new Object[]
														{ e.getMessage() });
			logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, msg);
			throw e;
		}
		catch (SQLException e)
		{
			// DBUtils decides whether the SQLException means the link was lost, which selects the
			// exception type callers see.
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("902", "Lost DB Connection while getting message count for queue - {0}"), new Object[]
															{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("903", "Got SQLException while getting message count for queue - {0}"), new Object[]
															{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			// Errors while closing are swallowed so they cannot replace the count or the exception
			// already on its way out.
			try
			{
				if (ps != null)
					ps.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		return count;
	}

	/**
	 * Inserts one message and writes the generated MESSAGE_ID back into mi. messageQueues is read
	 * only for its keys: when any key equals the message queue, ignoring case, the row is marked
	 * permanent.
	 */
	protected void persistMessageInDB(MessageInfo mi, HashMap messageQueues) throws WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.persistMessageInDB()");

		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;

		try
		{
			connection = DBUtils.getSystemDBConnection(false);

			Iterator iterator = messageQueues.keySet().iterator();
			String isPermanent = null;
			// Defaults to 'N'; a single case-insensitive match anywhere in the key set turns it to
			// 'Y', e.g. queue "Orders" against key "ORDERS".
			char perm = 'N'; // no
			while (iterator.hasNext())
			{
				String qname = (String) iterator.next();
				if (mi.getQueue().equalsIgnoreCase(qname))
					perm = 'Y'; // yes
			}
			isPermanent = perm + "";
			String role = mi.getRole();
			// A missing role is stored as the text null, which the role IN lists built by
			// prepareStringBufferWithNull also match, so such messages stay visible to every role
			// filter.
			if (role == null)
			{
				role = "null";
			}
			// Asking for column 1 as a generated key lets the sequence value of MESSAGE_ID be read
			// back after the insert.
			ps = connection.prepareStatement(INSERT, new int[] { 1 });
			ps.setLong(1, mi.getJobId());
			ps.setString(2, mi.getQueue());
			ps.setString(3, isPermanent);
			ps.setString(4, mi.getWorkflowName());
			ps.setString(5, mi.getStepName());
			String message = mi.getMessage();
			// Truncate the message by bytes so that it fits into the MESSAGE column.
			if (message != null)
			{
				// Cuts the message to at most 3990 bytes of its encoding, so multi-byte characters
				// count by their byte size rather than as one each.
				Pair preserveSisterPair = Truncate.byteTruncate(message, 3990);
				// The returned Pair holds the possibly shortened text on the left and, on the
				// right, a Pair of the truncated flag and the original byte length.
				boolean truncated = (Boolean) ((Pair) preserveSisterPair.getRight()).getLeft();
				int originalByteLength = (Integer) ((Pair) preserveSisterPair.getRight()).getRight();
				message = (String) preserveSisterPair.getLeft();
				// Logged as a warning with the kept character count and the original byte length;
				// the insert still goes ahead with the shortened text.
				if (truncated)
				{
					logger.enqueueAll(2,
							0,
							"DBMessageDAO",
							-1,
							null,
							MessageFormat.format(MsgHandler.getString("3715", "Message length exceeds the 4000 bytes limitation - truncating message from character {0} ({1} bytes)."), message.length(), originalByteLength));
				}
			}
			ps.setString(6, message);
			ps.setString(7, role);
			// Stored as epoch milliseconds, matching the long comparisons used by the timestamp
			// deletes and range queries.
			ps.setLong(8, mi.getPostDate().getTime());
			// Absent optional fields are bound with setNull and type VARCHAR so the column gets
			// SQL NULL rather than a string.
			if (mi.getServiceId() != null)
			{
				ps.setString(9, mi.getServiceId());
			}
			else
			{
				ps.setNull(9, Types.VARCHAR);
			}
			ps.setString(10, mi.getHostName());
			if (mi.getWorkflowOrderId() != null)
			{
				ps.setString(11, mi.getWorkflowOrderId());
			}
			else
			{
				ps.setNull(11, Types.VARCHAR);
			}
			if (mi.getWorkflowType() != null)
			{
				ps.setString(12, mi.getWorkflowType());
			}
			else
			{
				ps.setNull(12, Types.VARCHAR);
			}
			if (mi.getWorkflowState() != null)
			{
				ps.setString(13, mi.getWorkflowState());
			}
			else
			{
				ps.setNull(13, Types.VARCHAR);
			}
			ps.executeUpdate();

			// get the id of the message we just inserted
			rs = ps.getGeneratedKeys();
			// When the driver returns no key, mi keeps its previous message id.
			if (rs.next())
				mi.setMessageId(rs.getInt(1));

			// The commit comes after the key is read, so a failure while reading it still reaches
			// the rollback branch.
			connection.commit();
		}
		catch (SQLException e)
		{
			// On a lost connection no rollback is tried, since the link it would use is gone.
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("904", "Lost DB Connection while inserting messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat
						.format(MsgHandler.getString("905", "Got SQLException while inserting messages - {0}"), new Object[] { e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				try
				{
					// If the rollback itself fails, that exception is thrown instead of the
					// original insert error.
					connection.rollback();
				}
				catch (SQLException ex)
				{
					if (DBUtils.isDBConnectionFailure(ex))
					{
						String msg = MessageFormat.format(MsgHandler.getString("906", "Lost connection to db while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFConnectivityException(msg);
					}
					else
					{
						String msg = MessageFormat.format(MsgHandler.getString("907", "Got SQLException while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFDBException(msg);
					}
				}
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				// Each resource is closed only if it was created, so a failure before
				// prepareStatement still releases the connection.
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}

		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.persistMessageInDB()");
	}

	/**
	 * Deletes one message by id within a queue, limited to the caller's roles when the vector is
	 * non-empty. Zero deleted rows raise WFNoSuchMessageException, which also happens when the
	 * message exists but its role is outside the list.
	 */
	protected void deleteMessageFromDB(long messageId, String queueName, Vector<String> userRole) throws WFNoSuchMessageException,
			WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.deleteMessageFromDB()");
		PreparedStatement ps = null;
		int countUpdated = 0;
		Connection connection = null;
		String roleQuery = "";
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			if (userRole.size() > 0)
			{
				StringBuffer inClause = prepareStringBufferWithNull(userRole);
				roleQuery = " and " + ROLE_NAME + " in " + "(" + inClause.toString() + ")";
			}
			ps = connection.prepareStatement(DELETE + roleQuery);
			ps.setLong(1, messageId);
			ps.setString(2, queueName);
			countUpdated = ps.executeUpdate();
			// The commit runs before the row count is checked, so the no-such-message exception
			// leaves nothing to undo.
			connection.commit();
			if (countUpdated <= 0)
				throw new WFNoSuchMessageException("Unable to delete the record with the given Message ID - " + messageId + " - and Queue Name - "
						+ queueName);
			else
			{
				logger.enqueueAll(2,
						0,
						"DBMessageDAO",
						-1,
						null,
						"Deleted the message with message id - " + messageId + " - Successfully!!");
				// Updated only after a delete that removed at least one row.
				lastDeletedTime = System.currentTimeMillis();
			}

		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("908", "Lost DB Connection while deleting messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("909", "Got SQLException while deleting messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				try
				{
					connection.rollback();
				}
				catch (SQLException ex)
				{
					if (DBUtils.isDBConnectionFailure(ex))
					{
						String msg = MessageFormat.format(MsgHandler.getString("906", "Lost connection to db while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFConnectivityException(msg);
					}
					else
					{
						String msg = MessageFormat.format(MsgHandler.getString("907", "Got SQLException while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFDBException(msg);
					}
				}
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (ps != null)
					ps.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.deleteMessageFromDB()");

	}

	/**
	 * Deletes every message matching all of the given column filters, ANDed together, plus the
	 * role filter. Only the keys SERVICE_ID, WORKFLOW_ORDER_ID, WORKFLOW_TYPE, WORKFLOW_STATE and
	 * JOB_ID are used; any other key is skipped.
	 */
	protected void deleteAllMessagesFromDB(HashMap<String, String> forParams, Vector<String> userRole) throws WFNoSuchMessageException, WFConnectivityException,
			WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.deleteAllMessagesFromDB()");
		PreparedStatement ps = null;
		int countUpdated = 0;
		Connection connection = null;
		String roleQuery = "";
		// Tells whether the WHERE clause already has a condition, so later ones are prefixed with
		// " and ".
		boolean filterAlreadyApplied = false;

		String deleteQuery = DELETE_BASIC + " WHERE ";
		try
		{
			connection = DBUtils.getSystemDBConnection(false);

			// Iterate over the data to prepare the query
			Iterator it = forParams.keySet().iterator();
			// HashMap order decides the order of conditions, which does not change the result
			// because they are ANDed.
			while (it.hasNext())
			{
				String dbCol = (String) it.next();
				String filter = forParams.get(dbCol);
				// String filters are quoted and escaped, e.g. {SERVICE_ID=s1} gives DELETE FROM
				// MESSAGES  WHERE SERVICE_ID = 's1'.
				if (dbCol.equals(SERVICE_ID))
				{
					if (filterAlreadyApplied)
					{
						deleteQuery = deleteQuery + " and " + SERVICE_ID + " = '" + escapeLiteral(filter) + "'";
					}
					else
					{
						deleteQuery = deleteQuery + SERVICE_ID + " = '" + escapeLiteral(filter) + "'";
						filterAlreadyApplied = true;
					}
				}
				if (dbCol.equals(WORKFLOW_ORDER_ID))
				{
					if (filterAlreadyApplied)
					{
						deleteQuery = deleteQuery + " and " + WORKFLOW_ORDER_ID + " = '" + escapeLiteral(filter) + "'";
					}
					else
					{
						deleteQuery = deleteQuery + WORKFLOW_ORDER_ID + " = '" + escapeLiteral(filter) + "'";
						filterAlreadyApplied = true;
					}
				}
				if (dbCol.equals(WORKFLOW_TYPE))
				{
					if (filterAlreadyApplied)
					{
						deleteQuery = deleteQuery + " and " + WORKFLOW_TYPE + " = '" + escapeLiteral(filter) + "'";
					}
					else
					{
						deleteQuery = deleteQuery + WORKFLOW_TYPE + " = '" + escapeLiteral(filter) + "'";
						filterAlreadyApplied = true;
					}
				}
				if (dbCol.equals(WORKFLOW_STATE))
				{
					if (filterAlreadyApplied)
					{
						deleteQuery = deleteQuery + " and " + WORKFLOW_STATE + " = '" + escapeLiteral(filter) + "'";
					}
					else
					{
						deleteQuery = deleteQuery + WORKFLOW_STATE + " = '" + escapeLiteral(filter) + "'";
						filterAlreadyApplied = true;
					}
				}
				// JOB_ID is numeric and inserted unquoted; a non-numeric value makes Long.valueOf
				// throw NumberFormatException, which no catch here handles, while finally still
				// releases the connection.
				if (dbCol.equals(JOB_ID))
				{
					if (filterAlreadyApplied)
					{
						deleteQuery = deleteQuery + " and " + JOB_ID + " = " + Long.valueOf(filter).longValue();
					}
					else
					{
						deleteQuery = deleteQuery + JOB_ID + " = " + Long.valueOf(filter).longValue();
						filterAlreadyApplied = true;
					}
				}

			}
			if (userRole.size() > 0)
			{
				StringBuffer inClause = prepareStringBufferWithNull(userRole);
				roleQuery = " and " + ROLE_NAME + " in " + "(" + inClause.toString() + ")";
			}
			// Every value is already in the SQL text, so no parameters are bound.
			ps = connection.prepareStatement(deleteQuery + roleQuery);
			countUpdated = ps.executeUpdate();
			connection.commit();
			// Zero deleted rows raise WFNoSuchMessageException listing the filter map.
			if (countUpdated <= 0)
				throw new WFNoSuchMessageException("Unable to delete the records for the given query parameters - " + forParams);
			else
			{
				logger.enqueueAll(2,
						0,
						"DBMessageDAO",
						-1,
						null,
						"Deleted " + countUpdated + " messages for the given query parameters " + forParams);
				lastDeletedTime = System.currentTimeMillis();
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("908", "Lost DB Connection while deleting messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("909", "Got SQLException while deleting messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				try
				{
					connection.rollback();
				}
				catch (SQLException ex)
				{
					if (DBUtils.isDBConnectionFailure(ex))
					{
						String msg = MessageFormat.format(MsgHandler.getString("906", "Lost connection to db while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFConnectivityException(msg);
					}
					else
					{
						String msg = MessageFormat.format(MsgHandler.getString("907", "Got SQLException while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFDBException(msg);
					}
				}
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (ps != null)
					ps.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.deleteAllMessagesFromDB()");

	}

	/**
	 * Deletes messages older than a cutoff, optionally only in one queue and only for the given
	 * roles, and returns how many rows went. Unlike the other deletes, zero rows are not an error
	 * here.
	 */
	protected int deleteAllMessagesFromDB(String queueName, Date olderThan, Vector<String> userRole) throws WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.deleteAllMessagesFromDB()");
		PreparedStatement ps = null;
		int countUpdated = 0;
		Connection connection = null;
		String roleQuery = "";
		// With no olderThan the cutoff is the current time, so every message already stored is
		// older and gets deleted.
		long dateToDelete = System.currentTimeMillis();
		if (olderThan != null)
		{
			dateToDelete = olderThan.getTime();
		}
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			// Four statement shapes result from role list present or empty and queue given or
			// null; a null queue removes matching messages from all queues.
			if (userRole.size() > 0)
			{
				StringBuffer inClause = prepareStringBufferWithNull(userRole);
				roleQuery = " and " + ROLE_NAME + " in " + "(" + inClause.toString() + ")";

				if (queueName == null)
				{
					ps = connection.prepareStatement(DELETE_ON_TIMESTAMP + roleQuery);
					ps.setLong(1, dateToDelete);
				}
				else
				{
					ps = connection.prepareStatement(DELETE_ON_TIMESTAMP_AND_QUEUE + roleQuery);
					ps.setLong(1, dateToDelete);
					ps.setString(2, queueName);
					logger.enqueueAll(3,
							0,
							"DBMessageDAO",
							-1,
							null,
							"Removing ALL messages from the Queue - " + queueName);
				}
			}
			else
			{
				if (queueName == null)
				{
					ps = connection.prepareStatement(DELETE_ON_TIMESTAMP);
					ps.setLong(1, dateToDelete);
				}
				else
				{
					ps = connection.prepareStatement(DELETE_ON_TIMESTAMP_AND_QUEUE);
					ps.setLong(1, dateToDelete);
					ps.setString(2, queueName);
					logger.enqueueAll(3,
							0,
							"DBMessageDAO",
							-1,
							null,
							"Removing ALL messages from the Queue - " + queueName);
				}
			}
			countUpdated = ps.executeUpdate();
			connection.commit();
			// lastDeletedTime and the success log are only touched when something was actually
			// deleted.
			if (countUpdated > 0)
			{
				if (queueName != null)
				{
					logger.enqueueAll(2,
							0,
							"DBMessageDAO",
							-1,
							null,
							"Deleted all messages from the Queue - " + queueName + " - Successfully!!");
					lastDeletedTime = System.currentTimeMillis();
				}
				else
				{
					logger.enqueueAll(2, 0, "DBMessageDAO", -1, null, "Deleted all messages successfully!!");
					lastDeletedTime = System.currentTimeMillis();
				}
			}

		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("910", "Lost DB Connection while deleting all messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("911", "Got SQLException while deleting all messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				try
				{
					connection.rollback();
				}
				catch (SQLException ex)
				{
					if (DBUtils.isDBConnectionFailure(ex))
					{
						String msg = MessageFormat.format(MsgHandler.getString("906", "Lost connection to db while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFConnectivityException(msg);
					}
					else
					{
						String msg = MessageFormat.format(MsgHandler.getString("907", "Got SQLException while rolling back - {0}"), new Object[]
															{ ex.getMessage() });
						throw new WFDBException(msg);
					}
				}
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (ps != null)
					ps.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.deleteAllMessagesFromDB()");

		return countUpdated;
	}

	/**
	 * Returns the distinct queue names present in MESSAGES, one entry per queue; an empty table
	 * gives an empty vector.
	 */
	protected Vector<String> getAllQueuesFromDB() throws WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.getAllQueuesFromDB()");

		Statement s = null;
		ResultSet rs = null;
		Connection connection = null;
		Vector queues = new Vector();
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			s = connection.createStatement();
			rs = s.executeQuery(GET_QUEUES);
			while (rs.next())
			{
				queues.addElement(rs.getString(1));
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("912", "Lost DB Connection while fetching queues - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat
						.format(MsgHandler.getString("913", "Got SQLException while fetching queues - {0}"), new Object[] { e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.getAllQueuesFromDB()");
		return queues;
	}

	/**
	 * Returns one page of a queue's messages in the requested sort order. startRow is 1-based and
	 * pageSize rows are taken, e.g. startRow 21 with pageSize 10 returns rows 21 to 30.
	 */
	protected List getMessagesFromDB(String queueName, Vector<String> userRole, int startRow, int pageSize, String sortedBy, boolean descending)
			throws WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.getMessagesFromDB() with Row number and Page number!");
		Statement s = null;
		ResultSet rs = null;
		Connection connection = null;
		List messages = new LinkedList();
		// The inner query already sorts, so ROWNUM in the outer layer numbers rows in sort order.
		String queryString = generateMessagesFetchQuery(queueName, userRole, sortedBy, descending);

		// ROWNUM is aliased to RECORDNUM so the next layer can filter on it; a direct ROWNUM >= 21
		// would never match in Oracle.
		String topoLevelQuery = "select rownum AS RECORDNUM, " + MESSAGE_ID + ", " + JOB_ID + ", " + QUEUE_NAME + ", " + ISPERMANENT + ", "
				+ WORKFLOW_NAME + ", " + STEP_NAME + ", " + MESSAGE + ", " + ROLE_NAME + ", " + TIMESTAMP + ", " + SERVICE_ID + ", " + HOSTNAME + ", "
				+ WORKFLOW_ORDER_ID + ", " + WORKFLOW_TYPE + ", " + WORKFLOW_STATE + " from (" + queryString + ")";
		// The upper bound is exclusive: startRow + pageSize is the first row not returned.
		String fromStartQuery = "select * from (" + topoLevelQuery + ") where recordnum >= " + startRow + " AND recordnum < " + (startRow + pageSize);
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			s = connection.createStatement();
			rs = s.executeQuery(fromStartQuery);
			while (rs.next())
			{
				// TIMESTAMP is read as epoch milliseconds and wrapped in a Date, the reverse of
				// the conversion in persistMessageInDB.
				MessageInfo mi = new MessageInfo(rs.getLong(MESSAGE_ID), rs.getLong(JOB_ID), rs.getString(WORKFLOW_NAME), rs.getString(STEP_NAME), rs
						.getString(MESSAGE), rs.getString(QUEUE_NAME), rs.getString(ROLE_NAME), new Date(rs.getLong(TIMESTAMP)), rs
						.getString(SERVICE_ID), rs.getString(HOSTNAME), rs.getString(WORKFLOW_ORDER_ID), rs.getString(WORKFLOW_TYPE), rs
						.getString(WORKFLOW_STATE));
				messages.add(mi);
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("914", "Lost DB Connection while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("915", "Got SQLException while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3,
				0,
				"DBMessageDAO",
				-1,
				null,
				"Exiting DBMessageDAO.getMessagesFromDB() with Row number and Page number");
		return messages;
	}

	/**
	 * Returns every message of a queue, sorted and filtered as in the paged variant but without a
	 * row limit.
	 */
	protected List getMessagesFromDB(String queueName, Vector<String> userRole, String sortedBy, boolean descending) throws WFConnectivityException,
			WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.getMessagesFromDB()");
		Statement s = null;
		ResultSet rs = null;
		Connection connection = null;
		List messages = new LinkedList();
		String queryString = generateMessagesFetchQuery(queueName, userRole, sortedBy, descending);

		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			// If DBUtils returns no connection, no statement is made and an empty list is
			// returned.
			if (connection != null)
			{
				s = connection.createStatement();
			}
			if (s != null)
			{
				rs = s.executeQuery(queryString);
				while (rs.next())
				{
					MessageInfo mi = new MessageInfo(rs.getLong(MESSAGE_ID), rs.getLong(JOB_ID), rs.getString(WORKFLOW_NAME), rs
							.getString(STEP_NAME), rs.getString(MESSAGE), rs.getString(QUEUE_NAME), rs.getString(ROLE_NAME), new Date(rs
							.getLong(TIMESTAMP)), rs.getString(SERVICE_ID), rs.getString(HOSTNAME), rs.getString(WORKFLOW_ORDER_ID), rs
							.getString(WORKFLOW_TYPE), rs.getString(WORKFLOW_STATE));
					messages.add(mi);
				}
			}

		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("914", "Lost DB Connection while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("915", "Got SQLException while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.getMessagesFromDB()");
		return messages;
	}

	/**
	 * Fills a descriptor with the queue name, message count and newest timestamp of one queue.
	 */
	protected QueueDetailsDescriptor getQueueDetails(String queue) throws WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.getQueueDetails()");
		QueueDetailsDescriptor qsd = new QueueDetailsDescriptor();
		Statement s = null;
		ResultSet rs = null;
		Connection connection = null;
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			s = connection.createStatement();
			// The queue name is embedded as an escaped literal rather than a bound parameter.
			rs = s.executeQuery("select count(*), max(timestamp) from MESSAGES where " + QUEUE_NAME + " = '" + escapeLiteral(queue) + "' ");
			// The aggregate returns one row even for an unknown queue; then the count is 0 and MAX
			// is NULL, which getLong reads as 0, giving a Date at epoch 0.
			while (rs.next())
			{
				qsd.name = queue;
				qsd.numItems = rs.getInt(1);
				qsd.latestPostDate = new Date(rs.getLong(2));
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("916", " Lost DB Connection while fetching queue details : {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("917", " Got SQLException while fetching queue details : {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}

		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.getQueueDetails()");
		return qsd;
	}

	/**
	 * Returns the distinct queues holding at least one message whose role is in the list or is the
	 * text null. An empty vector still yields the IN list ('null'), so only queues with role-less
	 * messages come back.
	 */
	protected Vector<String> getQueuesFromReverseRoles(Vector<String> userRole) throws WFConnectivityException, WFDBException
	{
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Entering DBMessageDAO.getQueuesFromReverseRoles()");
		Statement s = null;
		ResultSet rs = null;
		Connection connection = null;
		Vector queues = new Vector();
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			s = connection.createStatement();
			StringBuffer inClause = prepareStringBufferWithNull(userRole);
			String queueFetchQuery = "select distinct(" + QUEUE_NAME + ") from MESSAGES where " + ROLE_NAME + " in " + "("
					+ inClause.toString() + ")";
			logger.enqueueAll(4,
					0,
					"DBMessageDAO",
					-1,
					null,
					"getQueuesFromReverseRoles() :: Queues fetch query = " + queueFetchQuery);
			rs = s.executeQuery(queueFetchQuery);
			while (rs.next())
			{
				queues.addElement(rs.getString(1));
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("918", " Lost DB Connection while fetching queues from roles : {0}"),
						new Object[] { e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("919", " Got SQLException while fetching queues from roles : {0}"),
						new Object[] { e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		logger.enqueueAll(3, 0, "DBMessageDAO", -1, null, "Exiting DBMessageDAO.getQueuesFromReverseRoles()");
		return queues;
	}

	/**
	 * Prepares the contents of an IN clause for the given roles. A "null" value is added at the end so that messages with null roles also
	 * match.
	 * 
	 * @param userRole
	 *            Role for which IN clause is to be constructed.
	 * @return all "userRole" elements enclosed in single quotes, comma separated and with null value added towards the end.
	 */
	private StringBuffer prepareStringBufferWithNull(Vector<String> userRole)
	{
		StringBuffer inClause = new StringBuffer();
		for (int i = 0; i < userRole.size(); i++)
		{
			inClause.append("'" + escapeLiteral(userRole.get(i)) + "'");
			// The check holds for every i inside the loop, so each role gets a comma after it,
			// separating it from the next role or from the closing 'null' entry; ["ops","admin"]
			// gives 'ops','admin','null'.
			if (i != userRole.size())
				inClause.append(",");
		}
		// Objects with null roles should also show up..
		inClause.append("'" + "null" + "'");
		// The caller wraps the result in parentheses after IN.
		return inClause;
	}

	/**
	 * Doubles single quotes so that the value can be embedded in an SQL string literal.
	 */
	private String escapeLiteral(String value)
	{
		// String.valueOf turns a null value into the text null, so a null role or queue becomes
		// the literal 'null'; O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Maps the requested sort column onto the matching column of the MESSAGES table; MESSAGE_ID is used when no column matches.
	 */
	private String sortColumn(String sortedBy)
	{
		// Only names from this fixed list can reach the ORDER BY text, since sortedBy is never
		// placed in the query directly.
		String[] columns = { MESSAGE_ID, JOB_ID, QUEUE_NAME, ISPERMANENT, WORKFLOW_NAME, STEP_NAME, MESSAGE, ROLE_NAME, TIMESTAMP, SERVICE_ID,
				HOSTNAME, WORKFLOW_ORDER_ID, WORKFLOW_TYPE, WORKFLOW_STATE };
		if (sortedBy != null)
		{
			String name = sortedBy.trim();
			for (String column : columns)
			{
				// Matching ignores case and surrounding spaces, so " timestamp " maps to
				// TIMESTAMP.
				if (column.equalsIgnoreCase(name))
					return column;
			}
		}
		// Null or unknown names, e.g. "foo", fall back to MESSAGE_ID.
		return MESSAGE_ID;
	}

	/**
	 * Generates query to fetch the messages of a queue based on role and queue name
	 * 
	 * @param descending
	 *            determines the sort order.
	 */
	private String generateMessagesFetchQuery(String queueName, Vector<String> userRole, String sortedBy, boolean descending)
	{
		String queryString = "";
		String timeLimitAddition1 = "";
		String sortOrderAddition = "";
		String orderColumn = sortColumn(sortedBy);
		// DESC applies to both the chosen column and the MESSAGE_ID tie-breaker, so equal values
		// keep a stable order in the same direction.
		if (descending)
			sortOrderAddition = " DESC ";

		if (userRole.size() > 0)
		{
			StringBuffer inClause = prepareStringBufferWithNull(userRole);
			// Example with roles ["ops"], TIMESTAMP, descending: select * from MESSAGES where
			// QUEUE_NAME = 'q' and ROLE_NAME in ('ops','null') ORDER BY TIMESTAMP DESC ,
			// MESSAGE_ID  DESC.
			queryString = "select * from MESSAGES where " + QUEUE_NAME + " = '" + escapeLiteral(queueName) + "' and " + ROLE_NAME + " in " + "("
					+ inClause.toString() + ") " + timeLimitAddition1 + "ORDER BY " + orderColumn + sortOrderAddition + ", " + MESSAGE_ID + " " + sortOrderAddition;
		}
		else
		{
			// With no roles only the queue condition remains; the ORDER BY part is the same.
			queryString = "select * from MESSAGES where " + QUEUE_NAME + " = '" + escapeLiteral(queueName) + "'" + timeLimitAddition1 + " ORDER BY " + orderColumn
					+ sortOrderAddition + ", " + MESSAGE_ID + " " + sortOrderAddition;
		}
		return queryString;
	}

	/**
	 * Builds an unsorted query for messages whose timestamp lies between start and end, both
	 * inclusive, optionally narrowed by host and queue. start and end are read first, so both must
	 * be non-null.
	 */
	private String generateMessagesFetchQuery(String queueName, String hostName, Date start, Date end) throws WFConnectivityException, WFDBException
	{
		long startDate = start.getTime();
		long endDate = end.getTime();
		boolean noHost = true;
		boolean noName = true;
		String queryString = "";

		queryString = "select * from MESSAGES ";

		// A null or empty host or queue name counts as not given.
		if (hostName != null && !hostName.equals("") && hostName.length() > 0)
		{
			noHost = false;
		}
		if (queueName != null && !queueName.equals("") && queueName.length() > 0)
		{
			noName = false;
		}

		if (noHost == false)
		{
			queryString += " where hostname='" + escapeLiteral(hostName) + "'";
			if (noName == false)
			{
				queryString += " and queue_name='" + escapeLiteral(queueName) + "'";
			}
		}
		else
		{
			if (noName == false)
			{
				queryString += " where queue_name='" + escapeLiteral(queueName) + "'";
			}
		}

		// The timestamp condition opens the WHERE clause only when neither host nor queue added
		// one; otherwise it is joined with and.
		if (noHost && noName)
		{
			// Example with host "h1" and no queue: select * from MESSAGES  where hostname='h1' and
			// timestamp between s and e, with s and e in epoch milliseconds.
			queryString += " where timestamp between " + startDate + " and " + endDate;
		}
		else
		{
			queryString += " and timestamp between " + startDate + " and " + endDate;
		}
		return queryString;
	}

	/**
	 * Returns rows rowStart to rowEnd, both inclusive and 1-based, of the host/queue/time query,
	 * using a connection owned by the caller; it is neither committed nor released here. A null
	 * conn returns an empty list.
	 */
	public List getMessagesFromDB(Connection conn, String queueName, String hostName, Date start, Date end, int rowStart, int rowEnd)
			throws WFConnectivityException, WFDBException
	{
		Statement s = null;
		ResultSet rs = null;
		List messages = new LinkedList();
		String queryString = generateMessagesFetchQuery(queueName, hostName, start, end);

		String topoLevelQuery = "select rownum AS RECORDNUM, " + MESSAGE_ID + ", " + JOB_ID + ", " + QUEUE_NAME + ", " + ISPERMANENT + ", "
				+ WORKFLOW_NAME + ", " + STEP_NAME + ", " + MESSAGE + ", " + ROLE_NAME + ", " + TIMESTAMP + ", " + SERVICE_ID + ", " + HOSTNAME + ", "
				+ WORKFLOW_ORDER_ID + ", " + WORKFLOW_TYPE + ", " + WORKFLOW_STATE + " from (" + queryString + ")";
		// Unlike the paged queue fetch, the upper bound is inclusive: rowStart 11 and rowEnd 20
		// return ten rows. The inner query has no ORDER BY, so row numbers follow the order the
		// database returns.
		String fromStartQuery = "select * from (" + topoLevelQuery + ") where recordnum >= " + rowStart + " AND recordnum <= " + rowEnd;

		try
		{
			if (conn != null)
			{
				s = conn.createStatement();
			}
			if (s != null)
			{
				rs = s.executeQuery(fromStartQuery);
				while (rs.next())
				{
					MessageInfo mi = new MessageInfo(rs.getLong(MESSAGE_ID), rs.getLong(JOB_ID), rs.getString(WORKFLOW_NAME), rs
							.getString(STEP_NAME), rs.getString(MESSAGE), rs.getString(QUEUE_NAME), rs.getString(ROLE_NAME), new Date(rs
							.getLong(TIMESTAMP)), rs.getString(SERVICE_ID), rs.getString(HOSTNAME), rs.getString(WORKFLOW_ORDER_ID), rs
							.getString(WORKFLOW_TYPE), rs.getString(WORKFLOW_STATE));
					messages.add(mi);
				}
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("914", "Lost DB Connection while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("915", "Got SQLException while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			// Only the statement and result set are closed; the connection stays open for the
			// caller.
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
			}
			catch (SQLException e)
			{
			}
		}

		return messages;
	}

	/**
	 * Returns up to maxRowCount messages matching all given filters ANDed, plus the role filter.
	 * String columns compare case-insensitively through LOWER on both sides; JOB_ID compares as a
	 * number.
	 */
	public List<MessageInfo> getMessagesFromDB(HashMap<String, String> forParams, Vector<String> userRole, int maxRowCount) throws WFConnectivityException,
			WFDBException
	{
		Statement s = null;
		ResultSet rs = null;
		List<MessageInfo> messages = new LinkedList<MessageInfo>();
		String roleQuery = "";
		String selectQuery = "";
		boolean filterAlreadyApplied = false;
		Connection connection = null;
		// Built before the filters, then appended after them inside the WHERE clause.
		if (userRole.size() != 0)
		{
			StringBuffer inClause = prepareStringBufferWithNull(userRole);
			roleQuery = " and " + ROLE_NAME + " in " + "(" + inClause.toString() + ")";
		}

		// Iterate over the data to prepare the query
		Iterator it = forParams.keySet().iterator();
		while (it.hasNext())
		{
			String dbCol = (String) it.next();
			String filter = forParams.get(dbCol);
			// Example: {SERVICE_ID=Svc1} gives LOWER(SERVICE_ID) = LOWER('Svc1'), which also
			// matches a stored svc1.
			if (dbCol.equals(SERVICE_ID))
			{
				if (filterAlreadyApplied)
				{
					selectQuery = selectQuery + " and LOWER(" + SERVICE_ID + ") = LOWER('" + escapeLiteral(filter) + "')";
				}
				else
				{
					selectQuery = selectQuery + " LOWER(" + SERVICE_ID + ") = LOWER('" + escapeLiteral(filter) + "')";
					filterAlreadyApplied = true;
				}
			}
			if (dbCol.equals(WORKFLOW_ORDER_ID))
			{
				if (filterAlreadyApplied)
				{
					selectQuery = selectQuery + " and LOWER(" + WORKFLOW_ORDER_ID + ") = LOWER('" + escapeLiteral(filter) + "')";
				}
				else
				{
					// At the first filter selectQuery is still empty, so assigning instead of
					// appending gives the same text.
					selectQuery = " LOWER(" + WORKFLOW_ORDER_ID + ") = LOWER('" + escapeLiteral(filter) + "')";
					filterAlreadyApplied = true;
				}
			}
			if (dbCol.equals(WORKFLOW_TYPE))
			{
				if (filterAlreadyApplied)
				{
					selectQuery = selectQuery + " and LOWER(" + WORKFLOW_TYPE + ") = LOWER('" + escapeLiteral(filter) + "')";
				}
				else
				{
					selectQuery = " LOWER(" + WORKFLOW_TYPE + ") = LOWER('" + escapeLiteral(filter) + "')";
					filterAlreadyApplied = true;
				}
			}
			if (dbCol.equals(WORKFLOW_STATE))
			{
				if (filterAlreadyApplied)
				{
					selectQuery = selectQuery + " and LOWER(" + WORKFLOW_STATE + ") = LOWER('" + escapeLiteral(filter) + "')";
				}
				else
				{
					selectQuery = " LOWER(" + WORKFLOW_STATE + ") = LOWER('" + escapeLiteral(filter) + "')";
					filterAlreadyApplied = true;
				}
			}
			if (dbCol.equals(JOB_ID))
			{
				if (filterAlreadyApplied)
				{
					selectQuery = selectQuery + " and " + JOB_ID + " = " + Long.valueOf(filter).longValue();
				}
				else
				{
					// A non-numeric JOB_ID value makes Long.valueOf throw NumberFormatException
					// before any connection is taken.
					selectQuery = JOB_ID + " = " + Long.valueOf(filter).longValue();
					filterAlreadyApplied = true;
				}
			}

		}

		// Sorting by MESSAGE_ID inside and limiting ROWNUM outside returns the lowest ids first;
		// maxRowCount 50 yields at most the 50 oldest-numbered matches.
		selectQuery = "SELECT * FROM (" + QUERY + " WHERE " + selectQuery + roleQuery + " ORDER BY MESSAGE_ID ASC) WHERE ROWNUM <= " + maxRowCount;
		try
		{
			connection = DBUtils.getSystemDBConnection(false);
			s = connection.createStatement();
			rs = s.executeQuery(selectQuery);
			while (rs.next())
			{
				MessageInfo mi = new MessageInfo(rs.getLong(MESSAGE_ID), rs.getLong(JOB_ID), rs.getString(WORKFLOW_NAME), rs.getString(STEP_NAME), rs
						.getString(MESSAGE), rs.getString(QUEUE_NAME), rs.getString(ROLE_NAME), new Date(rs.getLong(TIMESTAMP)), rs
						.getString(SERVICE_ID), rs.getString(HOSTNAME), rs.getString(WORKFLOW_ORDER_ID), rs.getString(WORKFLOW_TYPE), rs
						.getString(WORKFLOW_STATE));
				messages.add(mi);
			}
		}
		catch (SQLException e)
		{
			if (DBUtils.isDBConnectionFailure(e))
			{
				String error = MessageFormat.format(MsgHandler.getString("914", "Lost DB Connection while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFConnectivityException(error);
			}
			else
			{
				String error = MessageFormat.format(MsgHandler.getString("915", "Got SQLException while fetching messages - {0}"), new Object[]
													{ e.getMessage() });
				logger.enqueueAll(0, 0, "DBMessageDAO", -1, null, error);
				throw new WFDBException(error);
			}
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (rs != null)
					rs.close();
				if (connection != null)
					DBUtils.releaseSystemDBConnection(connection);
			}
			catch (SQLException e)
			{
			}
		}
		// The list is empty when nothing matches; it is never null.
		return messages;
	}
}
