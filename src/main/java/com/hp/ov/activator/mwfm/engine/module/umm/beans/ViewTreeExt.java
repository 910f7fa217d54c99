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

public class ViewTreeExt extends ViewTree {

	/********************************************************************
	 * @param connection A connection to the database
	 * @param rolename Single name
	 * @return Multiple objects using a join on for lookup
	********************************************************************/
	public static ViewTree[] findByRolename(Connection connection, String rolename) throws SQLException {
		// Returns the views linked to the named role through RoleViewTree, exactly as _execFindBy
		// returns them, with no row order.
		PreparedStatement statement = null;
		try {
			StringBuffer statementBuffer = new StringBuffer();
			statementBuffer.append(_composeSelect());
			statementBuffer.append(", RoleInfo");
			statementBuffer.append(", RoleViewTree");
			// The join through RoleInfo keeps only links whose role id has a RoleInfo row.
			statementBuffer.append(" where ViewTree.ViewTreeId = RoleViewTree.ViewTreeId");
			statementBuffer.append(" and RoleViewTree.RoleId = RoleInfo.RoleId");
			statementBuffer.append(" and RoleInfo.Name = ? ");

			statement = connection.prepareStatement(statementBuffer.toString());

			// A null name is bound as SQL NULL and matches no row.
			if (rolename == null) {
				statement.setNull(1, java.sql.Types.VARCHAR);
			} else {
				statement.setString(1, rolename);
			}

			ViewTree result[] = _execFindBy(statement);
			return result;
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/********************************************************************
	 * @param connection A connection to the database
	 * @param roleid Id of the role
	 * @return Multiple objects using a join on for lookup
	********************************************************************/
	public static ViewTree[] findByRoleid(Connection connection, String roleid) throws SQLException {
		PreparedStatement statement = null;
		try {
			StringBuffer statementBuffer = new StringBuffer();
			statementBuffer.append(_composeSelect());
			statementBuffer.append(", RoleInfo");
			statementBuffer.append(", RoleViewTree");
			statementBuffer.append(" where ViewTree.ViewTreeId = RoleViewTree.ViewTreeId");
			statementBuffer.append(" and RoleViewTree.RoleId = RoleInfo.RoleId");
			statementBuffer.append(" and RoleInfo.RoleId = ?");
			// Only this finder sorts its rows: first by Solution, then by Name.
			statementBuffer.append(" order by ViewTree.Solution, ViewTree.Name");

			statement = connection.prepareStatement(statementBuffer.toString());

			if (roleid == null) {
				statement.setNull(1, java.sql.Types.VARCHAR);
			} else {
				statement.setString(1, roleid);
			}

			ViewTree result[] = _execFindBy(statement);
			return result;
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/********************************************************************
	 * @param connection A connection to the database
	 * @param treeid Id of the view tree
	 * @return Multiple objects using a join on for lookup
	********************************************************************/
	public static ViewTree[] findByTreeid(Connection connection, String treeid) throws SQLException {
		// One row comes back per role linked to the view. For example, a view granted to three
		// roles is returned three times.
		PreparedStatement statement = null;
		try {
			StringBuffer statementBuffer = new StringBuffer();
			statementBuffer.append(_composeSelect());
			statementBuffer.append(", RoleInfo");
			statementBuffer.append(", RoleViewTree");
			statementBuffer.append(" where ViewTree.ViewTreeId = RoleViewTree.ViewTreeId");
			statementBuffer.append(" and RoleViewTree.RoleId = RoleInfo.RoleId");
			// The filter is on the link table, so a view with no role link yields no rows even if
			// it exists in ViewTree.
			statementBuffer.append(" and RoleViewTree.ViewTreeId = ? ");

			statement = connection.prepareStatement(statementBuffer.toString());

			// A null id is bound as SQL NULL and matches no row.
			if (treeid == null) {
				statement.setNull(1, java.sql.Types.VARCHAR);
			} else {
				statement.setString(1, treeid);
			}

			ViewTree result[] = _execFindBy(statement);
			return result;
		} finally {
			if (statement != null)
				statement.close();
		}
	}
}
