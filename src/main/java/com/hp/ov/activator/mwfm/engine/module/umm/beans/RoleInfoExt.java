/*
 * Looks up roles in RoleInfo by three routes: by user name through the RolesGranted join, by
 * application name through the HPSA_RoleApplication join, and by exact name or description. Each
 * query starts from _composeSelect, whose column order (RoleId, Name, Description) the row loops
 * read by position. Each finder returns null rather than an empty array when no row matches. Each
 * closes its result set and then its statement in finally, but never the caller's connection.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class RoleInfoExt extends RoleInfo {

	/********************************************************************
	 * @param connection A connection to the database
	 * @param username Name of the user
	 * @return Multiple objects using a join on for lookup
	********************************************************************/
	public static RoleInfo[] findByUsername(Connection connection, String username) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		// Appending UserInfo and RolesGranted extends the from list of the select into an implicit
		// join, which the where clause then links through the ids.
		StringBuffer statementBuffer = new StringBuffer(_composeSelect());
		statementBuffer.append(", UserInfo ");
		statementBuffer.append(", RolesGranted ");
		statementBuffer.append("where UserInfo.UserId = RolesGranted.UserId ");
		statementBuffer.append("and RoleInfo.RoleId = RolesGranted.RoleId ");
		statementBuffer.append("and UserInfo.Name = ? ");

		try {
			statement = connection.prepareStatement(statementBuffer.toString());

			// A null username binds SQL NULL, which "= ?" never matches, so the method then
			// returns null.
			statement.setString(1, username);

			resultSet = statement.executeQuery();
			// The first next() both decides between null and an array and positions the cursor, so
			// the do-while must add the current row before advancing, or the first match would be
			// lost.
			if (resultSet.next()) {
				Vector results = new Vector();
				do {
					// Positions 1 to 3 must stay in step with the column order in _composeSelect.
					results.addElement(new RoleInfo(resultSet.getString(1),
							resultSet.getString(2),
							resultSet.getString(3)));

				} while (resultSet.next());

				// copyInto needs a target at least the vector's size, so the array is sized from
				// it exactly.
				RoleInfo result[] = new RoleInfo[results.size()];
				results.copyInto(result);
				return result;

			}
			return null;
		} finally {
			// The result set is closed before its statement, and each close is guarded because an
			// earlier failure can leave either one null.
			if (resultSet != null)
				resultSet.close();

			if (statement != null)
				statement.close();
		}
	}

	/**
	 * Follows the same flow as findByUsername, but joins through HPSA_RoleApplication and filters
	 * on HPSA_Application.Name.
	 */
	public static RoleInfo[] findByApplicationname(Connection connection, String applicationname) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		StringBuffer statementBuffer = new StringBuffer(_composeSelect());
		statementBuffer.append(", HPSA_Application ");
		statementBuffer.append(", HPSA_RoleApplication ");
		statementBuffer.append("where HPSA_Application.ApplicationId = HPSA_RoleApplication.ApplicationId ");
		statementBuffer.append("and RoleInfo.RoleId = HPSA_RoleApplication.RoleId ");
		statementBuffer.append("and HPSA_Application.Name = ? ");

		try {
			statement = connection.prepareStatement(statementBuffer.toString());

			statement.setString(1, applicationname);

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				Vector results = new Vector();
				do {
					results.addElement(new RoleInfo(resultSet.getString(1),
							resultSet.getString(2),
							resultSet.getString(3)));

				} while (resultSet.next());

				RoleInfo result[] = new RoleInfo[results.size()];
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
	 * @param name Name of the role
	 * @param description Description of the role
	 * @return Roles matching the name or the description, or null if none is found
	********************************************************************/
	public static RoleInfo[] findRoles(Connection connection, String name, String description) throws SQLException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		StringBuffer statementBuffer = new StringBuffer(_composeSelect());
		// The OR means either field may match: findRoles(c, "admin", null) binds NULL for the
		// description, so only roles named exactly "admin" come back.
		statementBuffer.append(" where RoleInfo.name = ? ");
		statementBuffer.append("or RoleInfo.description = ? ");

		try {
			statement = connection.prepareStatement(statementBuffer.toString());

			statement.setString(1, name);
			statement.setString(2, description);

			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				Vector results = new Vector();
				do {
					results.addElement(new RoleInfo(resultSet.getString(1),
							resultSet.getString(2),
							resultSet.getString(3)));

				} while (resultSet.next());

				RoleInfo result[] = new RoleInfo[results.size()];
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
	 * SELECT clause
	********************************************************************/
	protected static String _composeSelect() {
		// Any column added here must also be read in every row loop above, at the matching
		// position.
		StringBuffer statementBuffer = new StringBuffer();
		statementBuffer.append("select ");
		statementBuffer.append("RoleInfo.RoleId, ");
		statementBuffer.append("RoleInfo.Name, ");
		statementBuffer.append("RoleInfo.Description");
		statementBuffer.append(" from RoleInfo");
		return statementBuffer.toString();
	}
}
