/*
 * Fetches the next value of a named database sequence and stores it in a workflow variable,
 * converted to that variable's current type. init requires sequence_name, plus a sequence_value
 * that names the receiving variable and must not be a constant. nodeEntered checks that the
 * variable holds a String, Long or Integer and takes a connection from the database module. It
 * validates the sequence name through qualifiedSequenceName, selects NEXTVAL, writes the result
 * back and releases the connection.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * This class implements a node which retrieves the NEXTVALUE of a database SEQUENCE
 */

public class RetrieveSequence extends WFProcessNode
{

	private static final String SEQUENCE_NAME = "sequence_name";
	private static final String SEQUENCE_VALUE = "sequence_value";

	public RetrieveSequence()
	{
		super();
	}

	@Override
	public void init(final HashMap config) throws WFConfigException
	{
		super.init(config);

		String errMsg = MsgHandler.getString("17", "Missing parameter: ");
		if (!config.containsKey(SEQUENCE_NAME))
		{
			throw new WFConfigException(errMsg + SEQUENCE_NAME);
		}
		if (!config.containsKey(SEQUENCE_VALUE))
		{
			throw new WFConfigException(errMsg + SEQUENCE_VALUE);
		}
		// sequence_value names the variable that is written back, so a literal would leave nothing
		// to assign to.
		if (((String) config.get(SEQUENCE_VALUE)).startsWith("constant:"))
		{
			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("692", "{0} parameter can not be constant"), new Object[] { SEQUENCE_VALUE }));
		}
	}

	@Override
	public void nodeEntered() throws WFException
	{
		context.logDebug2("RetrieveSequence");

		DatabaseModule dbm;
		Connection dbc = null;
		String dbModName = null;

		String sequence_name = getStringValue(SEQUENCE_NAME);

		// Read straight from config rather than resolved, because it is the receiving variable's
		// name.
		String sequence_value = (String) config.get(SEQUENCE_VALUE);

		context.logDebug(SEQUENCE_NAME + " = " + sequence_name + ", " + SEQUENCE_VALUE + " = " + sequence_value);

		// The variable's current value decides the result type; a variable holding null matches
		// none of the three types and is rejected.
		Object attrclass = context.getAttribute(sequence_value);

		boolean stringdest = attrclass instanceof String;
		boolean longdest = attrclass instanceof Long;
		boolean intdest = attrclass instanceof Integer;

		context.logDebug("Return type: String=" + stringdest + ", Long=" + longdest + ", Integer=" + intdest);

		if (!stringdest && !intdest && !longdest)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("743", "Parameter {0} must be either String or Integer."), new Object[] { SEQUENCE_VALUE }));
		}

		// use default name for db module
		dbModName = getStringValue("db", "db");
		context.logDebug("Using database module: " + dbModName);

		dbm = (DatabaseModule) context.getModule(dbModName);
		if (dbm == null)
			throw new WFException(MessageFormat.format(MsgHandler.getString("640", "Unable to find database module: {0}"), new Object[] { dbModName }));
		dbc = null;

		String nextsequencevalue;
		Statement stmt = null;

		try
		{
			dbc = dbm.getConnection();
			if (dbc == null)
				throw new WFException(MessageFormat.format(MsgHandler.getString("641", "Could not get connection from database module: {0} "), new Object[] { dbModName }));

			stmt = dbc.createStatement();
			// The name is checked by qualifiedSequenceName before being placed in the SQL text, so
			// a sequence ORDER_SEQ runs SELECT ORDER_SEQ.NEXTVAL AS VALUE FROM DUAL.
			ResultSet rs = stmt.executeQuery("SELECT " + qualifiedSequenceName(dbc, sequence_name) + ".NEXTVAL AS VALUE" + " FROM DUAL");

			long longval = -1;
			boolean found = false;

			// If several rows came back, the last one would win; no rows at all raises a
			// WFException.
			while (rs.next())
			{
				longval = rs.getLong("VALUE");
				found = true;
			}

			if (!found)
			{
				throw new WFException(MessageFormat.format(MsgHandler.getString("744", "Got empty value set when retrieving sequence number from sequence: {0}"), sequence_name));
			}

			if (stringdest)
			{
				context.logDebug("Setting String result variable \"" + sequence_value + "\" to: " + longval);
				nextsequencevalue = "" + longval;
				setValue(SEQUENCE_VALUE, nextsequencevalue);
			}
			else if (longdest)
			{
				context.logDebug("Setting Long result variable \"" + sequence_value + "\" to: " + longval);
				Long longistValue = new Long(longval);
				setValue(SEQUENCE_VALUE, longistValue);

			}
			else
			{
				context.logDebug("Setting Integer result variable \"" + sequence_value + "\" to: " + longval);
				// The cast keeps only the low 32 bits, so 2147483648 becomes -2147483648 for an
				// Integer variable.
				Integer integerValue = new Integer((int) longval);
				setValue(SEQUENCE_VALUE, integerValue);
			}

		}
		catch (SQLException sqe)
		{
			// Connection failures map to WFConnectivityException, and all other SQL errors to
			// WFDBException.
			if (DBUtils.isDBConnectionFailure(sqe))
			{
				throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("745", "Could not retrieve the next sequence value for the sequence : {0}"),
						new Object[] { sequence_name, sqe.getMessage() }));
			}
			throw new WFDBException(MessageFormat.format(MsgHandler.getString("745", "Could not retrieve the next sequence value for the sequence : {0}"),
					new Object[] { sequence_name, sqe.getMessage() }));
		}
		finally
		{
			// Closing the statement also closes its result set; the connection goes back to the
			// module whether or not the query succeeded.
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException e)
				{
					context.logDebug("Could not close statement: " + e.getMessage());
				}
			}
			if (dbc != null)
				dbm.releaseConnection(dbc);
		}
	}

	/**
	 * Passes the name as a bound parameter to Oracle's DBMS_ASSERT.QUALIFIED_SQL_NAME and returns
	 * what it gives back. An invalid name makes the query fail with SQLException, which the caller
	 * reports as a database error. The prepared statement is closed even when the query fails.
	 */
	private static String qualifiedSequenceName(final Connection dbc, final String name) throws SQLException
	{
		PreparedStatement ps = dbc.prepareStatement("SELECT DBMS_ASSERT.QUALIFIED_SQL_NAME(?) FROM DUAL");
		try
		{
			ps.setString(1, name);
			ResultSet nrs = ps.executeQuery();
			nrs.next();
			return nrs.getString(1);
		}
		finally
		{
			ps.close();
		}
	}

}
