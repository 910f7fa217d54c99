package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A link of a role to a branch type of an inventory view (ROLEBRANCHTREE row).
 */
public class RoleBranchTree {

	private String roleId;

	private String branchTreeId;

	public String getRoleid() {
		return roleId;
	}

	public String getBranchtreeid() {
		return branchTreeId;
	}

	/**
	 * Ends with the table name, so further tables or a where clause can be appended.
	 */
	protected static String _composeSelect() {
		return "select RoleBranchTree.RoleId, RoleBranchTree.BranchTreeId from RoleBranchTree";
	}

	/**
	 * Runs the query built on _composeSelect; returns null when no row matches.
	 */
	protected static RoleBranchTree[] _execFindBy(PreparedStatement statement) throws SQLException {
		ResultSet resultSet = statement.executeQuery();
		try {
			Vector<RoleBranchTree> results = new Vector<RoleBranchTree>();
			while (resultSet.next()) {
				RoleBranchTree link = new RoleBranchTree();
				link.roleId = resultSet.getString(1);
				link.branchTreeId = resultSet.getString(2);
				results.addElement(link);
			}
			return results.isEmpty() ? null : results.toArray(new RoleBranchTree[results.size()]);
		} finally {
			resultSet.close();
		}
	}
}
