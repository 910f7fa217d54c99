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

public class RoleBranchTreeExt extends RoleBranchTree {

	/********************************************************************
	 * @param connection A connection to the database
	 * @param rolename Single name
	 * @param viewname Single name
	 * @param branchname Single name
	 * @return Single object using a join on for lookup
	********************************************************************/
	public static RoleBranchTree findByRolenameViewnameBranchname(Connection connection, String rolename, String viewname, String branchname) throws SQLException {
		// Looks up one role-branch link by names: the role by RoleInfo.Name, and the branch by
		// BranchTree.Name within the view named by ViewTree.Name.
		PreparedStatement statement = null;
		try {
			StringBuffer statementBuffer = new StringBuffer();
			statementBuffer.append(_composeSelect());
			// These tables are added to the from list, so _composeSelect must end with its table
			// list and must not carry a where clause.
			statementBuffer.append(", RoleInfo");
			statementBuffer.append(", ViewTree");
			statementBuffer.append(", BranchTree");
			statementBuffer.append(" where RoleBranchTree.RoleId = RoleInfo.RoleId");
			statementBuffer.append(" and RoleBranchTree.BranchTreeId = BranchTree.BranchTreeId");
			// Tying the branch to its view lets the same branch name exist under two views, and
			// only the one under viewname matches.
			statementBuffer.append(" and BranchTree.ViewTreeId = ViewTree.ViewTreeId");
			statementBuffer.append(" and RoleInfo.Name = ? ");
			statementBuffer.append(" and ViewTree.Name = ? ");
			statementBuffer.append(" and BranchTree.Name = ? ");

			statement = connection.prepareStatement(statementBuffer.toString());

			// A null name is bound as SQL NULL, and "= NULL" is true for no row, so a null
			// argument always yields null.
			if (rolename == null) {
				statement.setNull(1, java.sql.Types.VARCHAR);
			} else {
				statement.setString(1, rolename);
			}

			if (viewname == null) {
				statement.setNull(2, java.sql.Types.VARCHAR);
			} else {
				statement.setString(2, viewname);
			}

			if (branchname == null) {
				statement.setNull(3, java.sql.Types.VARCHAR);
			} else {
				statement.setString(3, branchname);
			}

			RoleBranchTree result[] = _execFindBy(statement);
			// Only element 0 is returned. With no order by, the database decides which link comes
			// first when several match. A null array gives null.
			return (result != null) ? result[0] : null;
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/********************************************************************
	 * @param connection A connection to the database
	 * @param roleid Id of the role
	 * @param branchtreeid Id of the branch tree
	 * @return Single object, or null if none is found
	********************************************************************/
	public static RoleBranchTree findByRoleidBranchtreeid(Connection connection, String roleid, String branchtreeid) throws SQLException {
		PreparedStatement statement = null;
		try {
			StringBuffer statementBuffer = new StringBuffer();
			statementBuffer.append(_composeSelect());
			statementBuffer.append(" where RoleBranchTree.RoleId = ?");
			statementBuffer.append(" and RoleBranchTree.BranchTreeId = ?");

			statement = connection.prepareStatement(statementBuffer.toString());

			if (roleid == null) {
				statement.setNull(1, java.sql.Types.VARCHAR);
			} else {
				statement.setString(1, roleid);
			}

			if (branchtreeid == null) {
				statement.setNull(2, java.sql.Types.VARCHAR);
			} else {
				statement.setString(2, branchtreeid);
			}

			RoleBranchTree result[] = _execFindBy(statement);
			return (result != null) ? result[0] : null;
		} finally {
			if (statement != null)
				statement.close();
		}
	}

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
			StringBuffer dropStmt = new StringBuffer("delete RoleBranchTree where RoleBranchTree.roleid = ");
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
	 * @throws SQLException If a database error occurs
	********************************************************************/
	public static void dropByRoleId(Connection connection, String roleid) throws SQLException {
		PreparedStatement statement = null;
		try {
			// Removes every branch link of the role in one statement. Nothing here commits, so the
			// connection's commit mode decides when the delete takes effect.
			StringBuffer dropStmt = new StringBuffer("delete RoleBranchTree where RoleBranchTree.roleid = ?");

			statement = connection.prepareStatement(dropStmt.toString());
			statement.setString(1, roleid);

			statement.executeUpdate();
		} finally {
			if (statement != null)
				statement.close();
		}
	}
}
