package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/********************************************************************************
 * Recipe:<br>
 *   public class <CLASSNAME>Ext extends <CLASSNAME> {<br>
 *     // add custom code<br>
 *   }<br>
 ********************************************************************************/

public class RoleViewTreeExt extends RoleViewTree {

	/********************************************************************
	 * @param connection A connection to the database
	 * @param rolename Name of the role
	 * @throws SQLException If a database error occurs
	********************************************************************/
	public static void dropByRole(Connection connection, String rolename) throws SQLException {
		PreparedStatement statement = null;
		try {
			// The subquery must yield at most one role id. Two roles with the same name make the
			// database reject the delete, and an unknown name deletes nothing.
			StringBuffer dropStmt = new StringBuffer("delete RoleViewTree where RoleViewTree.roleid = ");
			dropStmt.append("(select RoleInfo.roleid from RoleInfo where RoleInfo.name = ?)");

			statement = connection.prepareStatement(dropStmt.toString());
			statement.setString(1, rolename);

			statement.executeUpdate();
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/********************************************************************
	 * @param connection A connection to the database
	 * @param roleid Id of the role
	********************************************************************/
	public static void dropByRoleid(Connection connection, String roleid) throws SQLException {
		PreparedStatement statement = null;
		try {
			// Removes every view link of the role in one statement. Nothing here commits, so the
			// connection's commit mode decides when the delete takes effect.
			StringBuffer dropStmt = new StringBuffer("delete RoleViewTree where RoleViewTree.roleid = ?");

			statement = connection.prepareStatement(dropStmt.toString());
			statement.setString(1, roleid);

			statement.executeUpdate();
		} finally {
			if (statement != null)
				statement.close();
		}
	}
}
