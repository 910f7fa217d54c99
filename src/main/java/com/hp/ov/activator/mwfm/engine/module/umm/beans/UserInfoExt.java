package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/********************************************************************************
 * Recipe:<br>
 *   public class <CLASSNAME>Ext extends <CLASSNAME> {<br>
 *     // add custom code<br>
 *   }<br>
 ********************************************************************************/

public class UserInfoExt extends UserInfo {

	/********************************************************************
	 * @param connection A connection to the database
	 * @param rolename Name of the role
	 * @return Multiple objects using a join on for lookup
	********************************************************************/
	public static UserInfo[] findByRolename(Connection connection, String rolename) throws SQLException {
		// Returns the users granted the named role through RolesGranted, or null when none are.
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		StringBuffer statementBuffer = new StringBuffer(_composeSelect());
		statementBuffer.append(", RoleInfo ");
		statementBuffer.append(", RolesGranted ");
		// A user appears once for each matching RolesGranted row, because no distinct is applied.
		statementBuffer.append("where UserInfo.UserId = RolesGranted.UserId ");
		statementBuffer.append("and RoleInfo.RoleId = RolesGranted.RoleId ");
		statementBuffer.append("and RoleInfo.Name = ? ");

		try {
			statement = connection.prepareStatement(statementBuffer.toString());

			statement.setString(1, rolename);

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				Vector results = new Vector();
				do {
					// Indexes 1 to 6 are read as strings and 7 to 9 as booleans. They must match
					// the column order of _composeSelect, and the UserInfo constructor takes them
					// in that order.
					results.addElement(new UserInfo(resultSet.getString(1),
							resultSet.getString(2),
							resultSet.getString(3),
							resultSet.getString(4),
							resultSet.getString(5),
							resultSet.getString(6),
							resultSet.getBoolean(7),
							resultSet.getBoolean(8),
							resultSet.getBoolean(9)));

				} while (resultSet.next());

				UserInfo result[] = new UserInfo[results.size()];
				results.copyInto(result);
				return result;

			}
			// No rows gives null, not an empty array.
			return null;
		} finally {
			// The result set is closed before the statement that produced it.
			if (resultSet != null)
				resultSet.close();

			if (statement != null)
				statement.close();
		}
	}

	/********************************************************************
	 * @param connection A connection to the database
	 * @param userid Id of the role, matched against RolesGranted.RoleId
	 * @return Matching users, or null if none is found
	********************************************************************/
	public static UserInfo[] findByRoleid(Connection connection, String userid) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		StringBuffer statementBuffer = new StringBuffer(_composeSelect());
		statementBuffer.append(", RolesGranted ");
		statementBuffer.append("where UserInfo.UserId = RolesGranted.UserId ");
		statementBuffer.append("and RolesGranted.RoleId = ? ");

		try {
			statement = connection.prepareStatement(statementBuffer.toString());

			statement.setString(1, userid);

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				Vector results = new Vector();
				do {
					results.addElement(new UserInfo(resultSet.getString(1),
							resultSet.getString(2),
							resultSet.getString(3),
							resultSet.getString(4),
							resultSet.getString(5),
							resultSet.getString(6),
							resultSet.getBoolean(7),
							resultSet.getBoolean(8),
							resultSet.getBoolean(9)));

				} while (resultSet.next());

				// The rows are copied into a typed array so callers get UserInfo[] rather than the
				// untyped Vector.
				UserInfo result[] = new UserInfo[results.size()];
				results.copyInto(result);
				return result;

			}
			return null;
		} finally {
			if (resultSet != null)
				resultSet.close();

			if (statement != null)
				statement.close();
		}
	}

	/********************************************************************
	 * @param connection A connection to the database
	 * @param name Name of the user
	 * @param realname Real name of the user
	 * @param companyname Company name of the user
	 * @param description Description of the user
	 * @param systemuser System user flag
	 * @return Users matching any of the given values, or null if none is found
	********************************************************************/
	public static UserInfo[] findUsers(Connection connection, String name, String realname, String companyname, String description, boolean systemuser) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		StringBuffer statementBuffer = new StringBuffer(_composeSelect());
		statementBuffer.append(" where UserInfo.name = ? ");
		statementBuffer.append("or UserInfo.realname = ? ");
		statementBuffer.append("or UserInfo.companyname = ? ");
		statementBuffer.append("or UserInfo.description = ? ");
		// systemuser is always bound and joined with or, so every user whose flag equals it is
		// returned whatever the other arguments are. For example, ("bob", x, y, z, false) yields
		// bob plus all users whose systemuser is false.
		statementBuffer.append("or UserInfo.systemuser = ? ");

		try {
			statement = connection.prepareStatement(statementBuffer.toString());

			statement.setString(1, name);
			statement.setString(2, realname);
			statement.setString(3, companyname);
			statement.setString(4, description);
			statement.setBoolean(5, systemuser);

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				Vector results = new Vector();
				do {
					results.addElement(new UserInfo(resultSet.getString(1),
							resultSet.getString(2),
							resultSet.getString(3),
							resultSet.getString(4),
							resultSet.getString(5),
							resultSet.getString(6),
							resultSet.getBoolean(7),
							resultSet.getBoolean(8),
							resultSet.getBoolean(9)));

				} while (resultSet.next());

				UserInfo result[] = new UserInfo[results.size()];
				results.copyInto(result);
				return result;

			}
			return null;
		} finally {
			// The result set is closed before the statement that produced it.
			if (resultSet != null)
				resultSet.close();

			if (statement != null)
				statement.close();
		}
	}
}
