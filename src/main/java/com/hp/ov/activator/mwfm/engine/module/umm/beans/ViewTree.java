package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A VIEWTREE row as the JDBC finders of ViewTreeExt read it: the view bean with its id and its
 * descriptive columns (the file and tree data are not read).
 */
public class ViewTree extends com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree {

	private String viewTreeId;

	public String getViewtreeid() {
		return viewTreeId;
	}

	/**
	 * Ends with the table name, so further tables or a where clause can be appended.
	 */
	protected static String _composeSelect() {
		return "select ViewTree.ViewTreeId, ViewTree.Name, ViewTree.Description, ViewTree.Enable, ViewTree.Solution, "
				+ "ViewTree.SolutionLabel from ViewTree";
	}

	/**
	 * Runs the query built on _composeSelect; returns null when no row matches.
	 */
	protected static ViewTree[] _execFindBy(PreparedStatement statement) throws SQLException {
		ResultSet resultSet = statement.executeQuery();
		try {
			Vector<ViewTree> results = new Vector<ViewTree>();
			while (resultSet.next()) {
				ViewTree viewTree = new ViewTree();
				viewTree.viewTreeId = resultSet.getString(1);
				viewTree.setName(resultSet.getString(2));
				viewTree.setDescription(resultSet.getString(3));
				viewTree.setEnable(resultSet.getBoolean(4));
				viewTree.setSolution(resultSet.getString(5));
				viewTree.setSolutionlabel(resultSet.getString(6));
				results.addElement(viewTree);
			}
			return results.isEmpty() ? null : results.toArray(new ViewTree[results.size()]);
		} finally {
			resultSet.close();
		}
	}
}
