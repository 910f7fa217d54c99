package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A link of a role to an operation type of an inventory view (ROLEOPERATIONTREE row).
 */
public class RoleOperationTree {

	private String roleId;

	private String operationTreeId;

	public String getRoleid() {
		return roleId;
	}

	public String getOperationtreeid() {
		return operationTreeId;
	}

	/**
	 * Ends with the table name, so further tables or a where clause can be appended.
	 */
	protected static String _composeSelect() {
		return "select RoleOperationTree.RoleId, RoleOperationTree.OperationTreeId from RoleOperationTree";
	}

	/**
	 * Runs the query built on _composeSelect; returns null when no row matches.
	 */
	protected static RoleOperationTree[] _execFindBy(PreparedStatement statement) throws SQLException {
		ResultSet resultSet = statement.executeQuery();
		try {
			Vector<RoleOperationTree> results = new Vector<RoleOperationTree>();
			while (resultSet.next()) {
				RoleOperationTree link = new RoleOperationTree();
				link.roleId = resultSet.getString(1);
				link.operationTreeId = resultSet.getString(2);
				results.addElement(link);
			}
			return results.isEmpty() ? null : results.toArray(new RoleOperationTree[results.size()]);
		} finally {
			resultSet.close();
		}
	}
}
