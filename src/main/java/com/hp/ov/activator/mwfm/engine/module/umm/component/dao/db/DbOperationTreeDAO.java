/*
 * Reads and writes operation trees in the database, each bound to a view tree picked out by view
 * tree name plus an optional solution, and maintains their links to roles in ROLEOPERATIONTREE.
 * Table and column names come from the mapping data that the constructor loads for OperationTree
 * into the inherited data field, which every query reads. The finders and the role-link methods
 * build a SQL string, hand it to executeOperation and cast the returned beans back to
 * OperationTree. delete, store and update instead prepare statements themselves on the shared
 * DatabaseTransaction connection. Every filter by solution turns a null solution into IS NULL,
 * because an equals test against NULL never matches in SQL.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Database OperationTree Data Access Object
 */
public class DbOperationTreeDAO extends MappingComponent implements OperationTreeDAO, DbConstants {

    /**
     * The OperationTree class name
     */
    private static final String BEANCLASSNAME = OperationTree.class.getName();

    /**
     * OperationTree sequence name
     */
    private static final String SEQUENCENAME = "OPERATIONTREE_OPTREEID_SEQ";

    /**
     * Constructor
     */
    public DbOperationTreeDAO() {
        // The transaction is set before processMappingData runs, so later methods find both the
        // connection holder and the mapping data. A missing bean class is only printed, and
        // processMappingData is then skipped. A transaction failure aborts construction.
        try {
            setTransaction(new DatabaseTransaction());
            processMappingData((Class) Class.forName(BEANCLASSNAME));
        } catch (ClassNotFoundException evt) {
            evt.printStackTrace();
        } catch (TransactionException evt) {
            // a failing transaction setup cannot be recovered here
            throw new IllegalStateException(evt.getMessage(), evt);
        }
    }

    /**
     * Doubles single quotes so the value can be embedded in a SQL string literal.
     */
    private static String escapeQuotes(String value) {
        // Example: O'Neil becomes O''Neil, which the database reads back as one quote inside the
        // literal. null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Deletes the one operation tree with this name under the view tree matched by name and
     * solution, and fails unless exactly one row is removed.
     */
    public boolean delete(String name, String viewtree, String solution) throws ComponentDAOException, TransactionException {
        DatabaseTransaction dt = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuffer query = null;
        boolean needToEnd = false;

        // If a caller has already started the transaction, this method joins it and leaves it
        // open. needToEnd records that this call began it, and only then does the finally block
        // end it.
        try {
            dt = (DatabaseTransaction) getTransaction();
            if (!dt.isStarted()) {
                needToEnd = true;
                dt.beginTransaction();
            }
            con = dt.getConnection();

            query = new StringBuffer();
            query.append("DELETE FROM " + data.tableName());
            query.append(" WHERE Name=? ");
            // The view tree id comes from a scalar subquery. A view tree name and solution that
            // match no row yield NULL, so the delete removes nothing and the row check below
            // fails.
            query.append(" AND ").append("VIEWTREEID").append("=");
            query.append("(").append("SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name=?");
            
            if (solution == null) {            	
            	query.append(" AND Solution IS NULL");
            } else {            	
            	// Name and view tree are bound as parameters 1 and 2, while the solution is
            	// written into the text as an escaped literal, so only two placeholders exist.
            	query.append(" AND Solution='" + escapeQuotes(solution) + "'");
            }
            query.append(")");            

            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, name);
            pstmt.setString(2, viewtree);
            
            // Zero rows, or more than one, becomes a SQLException with localized message 3178, and
            // the catch below turns it into a TransactionException. The method therefore returns
            // true only after exactly one row is deleted.
            if (pstmt.executeUpdate() != 1) {
                throw new SQLException(MsgHandler.getString("3178", "Unable to delete: Operation"));
            }
        } catch (SQLException evt) {
            throw new TransactionException(evt.getMessage(), evt);
        } finally {
            // Cleanup runs on both success and failure. The statement is closed first, and close
            // errors are only printed so they cannot replace the original exception. The
            // transaction is then ended only when this call began it.
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException evt) {
                    evt.printStackTrace();
                }
                pstmt = null;
            }
            if (dt != null) {
                if (dt.isStarted() && needToEnd) {
                    dt.endTransaction();
                }
                dt = null;
            }
        }
        return true;
    }

    /**
     * Lists every operation tree ordered by solution, tree name and operation type name.
     */
    public OperationTree[] findAll() throws ComponentDAOException, TransactionException {

        String query = SQLQueryGenerator.generateFindAll(data.tableName(), data.fields());
        // The appended text starts with a comma, so it adds OperationTreeView as a further source
        // after the generated query's table list. All the ordering columns come from that view.
        query += ", OperationTreeView order by OperationTreeView.Solution, OperationTreeView.TreeName, OperationTreeView.OperationTypeName";

        return castToOperationTree(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    /**
     * Both the SELECT and the WHERE clause are built by SQLQueryGenerator from the map as given.
     */
    public OperationTree[] findByMap(Map<String, Object> map) throws ComponentDAOException, TransactionException {

        String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), map);
        return castToOperationTree(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    /**
     * Returns the operation tree with this name in the view tree matched by name and solution, or
     * null when none matches.
     */
    public OperationTree findByNameAndView(String opTreeName, String vtName, String solution) throws ComponentDAOException, TransactionException {
    	StringBuffer query = null;
        OperationTree[] trees;

        query = new StringBuffer();
        // Selects the mapped fields from the operation tree table and VIEWTREE. The join condition
        // on VIEWTREEID is added last in the WHERE clause below.
        query.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "VIEWTREE" }));
        query.append(" WHERE ");
        query.append(data.tableName() + ".Name='" + escapeQuotes(opTreeName) + "'");
        query.append(" AND ");
        query.append("VIEWTREE").append(".Name='" + escapeQuotes(vtName) + "'");
        query.append(" AND ");
        if (solution == null) {            	
        	query.append("VIEWTREE").append(".Solution IS NULL");
        } else {            	
        	query.append("VIEWTREE").append(".Solution='" + escapeQuotes(solution) + "'");
        }
        query.append(" AND ");
        query.append(data.tableName()).append(".").append("VIEWTREEID").append("=");
        query.append("VIEWTREE").append(".").append("VIEWTREEID");  
        String queryData = query.toString();
        queryData += " ORDER BY " + data.tableName() + ".NAME";

        trees = castToOperationTree(executeOperation(new DatabaseTransactionOperation(queryData, BEANCLASSNAME)));
        // A null or empty result gives null. If several rows match, the first one returned is
        // used.
        return (trees != null && trees.length > 0) ? trees[0] : null;
    }

    /**
     * Returns the operation trees linked to a role within one view tree, ordered by name.
     */
    public OperationTree[] findByRoleAndView(String roleName, String vtName, String solution) throws ComponentDAOException, TransactionException {

        String query = SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "ROLEINFO", "ROLEOPERATIONTREE", "VIEWTREE" });
        // The first three conditions join the four tables through the link table ROLEOPERATIONTREE
        // and the view tree id. Only the conditions after them filter, by role name, view tree
        // name and solution.
        query += " where OPERATIONTREE.OperationTreeId = ROLEOPERATIONTREE.OperationTreeId";
        query += " and ROLEINFO.RoleId = ROLEOPERATIONTREE.RoleId";
        query += " and OPERATIONTREE.VIEWTREEID = VIEWTREE.VIEWTREEID";
        query += " and ROLEINFO.Name = '" + escapeQuotes(roleName) + "'";
        query += " and VIEWTREE.Name = '" + escapeQuotes(vtName) + "'";
        if (solution == null) { 
            query += " and VIEWTREE.Solution IS NULL";
         } else {
            query += " and VIEWTREE.Solution='" + escapeQuotes(solution) + "'";
         }
        query += " order by OPERATIONTREE.Name";

        return castToOperationTree(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    /**
     * Returns all operation trees of the view tree with this name and solution, ordered by name.
     */
    public OperationTree[] findByViewTree(String vtName, String solution) throws ComponentDAOException, TransactionException {

        // Table, key and field names for the view tree side are read from the MappingData
        // annotation on ViewTree. The map is therefore keyed by that primary-key column and holds
        // the view tree name to match.
        MappingData annotationVTData = ViewTree.class.getAnnotation(MappingData.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(annotationVTData.pkName(), vtName);

        // generateFindBy1xNID joins the view tree table to this table on VIEWTREEID and the first
        // foreign-key name of the operation tree mapping. The solution filter is appended
        // afterwards and names the VIEWTREE table directly.
        String query = SQLQueryGenerator.generateFindBy1xNID(annotationVTData.tableName(), data.tableName(), data.fields(), annotationVTData.fields(), map, "VIEWTREEID", data.fkNames()[0]);
        if (solution == null) { 
            query += " AND VIEWTREE.Solution IS NULL";
        } else {
            query += " AND VIEWTREE.Solution='" + escapeQuotes(solution) + "'";
        }
        query += " ORDER BY " + data.tableName() + ".NAME";
        
        return castToOperationTree(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    /**
     * Inserts a new operation tree under the view tree matched by name and solution, with its id
     * taken from the sequence.
     */
    public boolean store(OperationTree opTree, String viewTree, String solution) throws ComponentDAOException, TransactionException {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuffer queryData = null;
        DatabaseTransaction dt = null;
        boolean needToEnd = false;
        int i = 1;

        try {
            // Transaction handling is the same as in delete: join an open transaction, otherwise
            // begin one here and end it in finally.
            dt = (DatabaseTransaction) getTransaction();
            if (!dt.isStarted()) {
                needToEnd = true;
                dt.beginTransaction();
            }
            con = dt.getConnection();

            queryData = new StringBuffer();
            queryData.append("INSERT INTO " + data.tableName() + " (");
            queryData.append("OperationTreeId");
            queryData.append(", ").append("VIEWTREEID");
            
            // Mapped columns are qualified with the table name. OperationTreeId and VIEWTREEID are
            // written bare because they are filled by the sequence and a subquery rather than by
            // parameters.
            for (int j = 0; j < data.fields().length; j++) {
                queryData.append(", ");
                queryData.append(data.tableName()).append(".").append(data.fields()[j]);
            }
            
            queryData.append(") VALUES (");
            // The .nextval suffix is Oracle sequence syntax, so the new row takes the next value
            // of OPERATIONTREE_OPTREEID_SEQ.
            queryData.append(SEQUENCENAME + ".nextval");
            queryData.append(", ").append("(SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name='").append(escapeQuotes(viewTree)).append("'");
            
            if (solution == null) {            	
            	queryData.append(" AND Solution IS NULL");
            } else {            	
            	queryData.append(" AND Solution='" + escapeQuotes(solution) + "'");
            }
            queryData.append(")");

            // Adds one placeholder per mapped field. Example with three mapped fields: the values
            // list reads (sequence nextval, (SELECT VIEWTREEID ...), ?, ?, ?), so parameters 1 to
            // 3 are all that get bound.
            for (int j = 0; j < data.fields().length; j++) {
                queryData.append(", ?");
            }

            queryData.append(" )");
            pstmt = con.prepareStatement(queryData.toString());

            // The three binds below assume data.fields() holds exactly name, description and
            // enable, in that order. A null name or description is bound as a typed VARCHAR NULL.
            if (opTree.getName() == null) {
                pstmt.setNull(i++, Types.VARCHAR);
            } else {
                pstmt.setString(i++, opTree.getName());
            }
            if (opTree.getDescription() == null) {
                pstmt.setNull(i++, Types.VARCHAR);
            } else {
                pstmt.setString(i++, opTree.getDescription());
            }
            pstmt.setBoolean(i++, opTree.getEnable());
            // The row count is not checked here. Failures reach the caller only as a SQLException,
            // rethrown as a TransactionException.
            pstmt.executeUpdate();

        } catch (SQLException evt) {
            throw new TransactionException(evt.getMessage(), evt);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException evt) {
                    evt.printStackTrace();
                }
                pstmt = null;
            }
            if (dt != null) {
                if (dt.isStarted() && needToEnd) {
                    dt.endTransaction();
                }
                dt = null;
            }
        }
        return true;
    }

    /**
     * Overwrites the mapped fields of the operation tree currently named opTreeName, in the view
     * tree matched by viewTree and solution. Because the name is one of the set fields, this can
     * also rename the tree.
     */
    public boolean update(OperationTree opTree, String opTreeName, String viewTree, String solution) throws ComponentDAOException, TransactionException {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuffer queryData = null;
        DatabaseTransaction dt = null;
        boolean needToEnd = false;

        try {
            dt = (DatabaseTransaction) getTransaction();
            if (!dt.isStarted()) {
                needToEnd = true;
                dt.beginTransaction();
            }
            con = dt.getConnection();

            queryData = new StringBuffer();
            queryData.append("UPDATE " + data.tableName() + " SET ");
            // Builds "f1=?, f2=?, ..." with a comma only before the second and later fields. The
            // field placeholders therefore take positions 1 through n, and the WHERE placeholders
            // follow them.
            for (int j = 0; j < data.fields().length; j++) {
                if (j > 0) {
                    queryData.append(", ");
                }
                queryData.append(data.fields()[j]).append("=?");
            }
            queryData.append(" WHERE Name=? ");
            //Checking the ViewTree solution.
            queryData.append(" AND ").append("VIEWTREEID").append("=");
            queryData.append("(").append("SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name=? ");
            if (solution == null) {            	
            	queryData.append(" AND Solution IS NULL");
            } else {            	
            	queryData.append(" AND Solution='" + escapeQuotes(solution) + "'");
            }
            queryData.append(")");

            pstmt = con.prepareStatement(queryData.toString());

            // Positions 1 to 3 fill the SET list and positions 4 and 5 fill the WHERE clause. This
            // holds only with exactly three mapped fields in the order name, description, enable.
            // The new name at position 1 and the old name at position 4 may differ.
            if (opTree.getName() == null) {
                pstmt.setNull(1, Types.VARCHAR);
            } else {
                pstmt.setString(1, opTree.getName());
            }
            if (opTree.getDescription() == null) {
                pstmt.setNull(2, Types.VARCHAR);
            } else {
                pstmt.setString(2, opTree.getDescription());
            }
            // Any exception while reading or binding the enable flag binds a SQL NULL of type
            // BOOLEAN instead, so the update still runs.
            try {
                pstmt.setBoolean(3, opTree.getEnable() );
            } catch (Exception evt) {
                pstmt.setNull(3, Types.BOOLEAN);
            }
            pstmt.setString(4, opTreeName);
            pstmt.setString(5, viewTree);
            
            // No row count is checked, so the method returns true even when no row matched.
            pstmt.executeUpdate();

        } catch (SQLException evt) {
            throw new TransactionException(evt.getMessage(), evt);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException evt) {
                    evt.printStackTrace();
                }
                pstmt = null;
            }
            if (dt != null) {
                if (dt.isStarted() && needToEnd) {
                    dt.endTransaction();
                }
                dt = null;
            }
        }
        return true;
    }

    /**
     * Adds a link row in ROLEOPERATIONTREE between the operation tree, found by name within its
     * view tree, and the role found by name.
     */
    public boolean assignToRole(String operationTree, String viewTree, String solution, String roleName) throws ComponentDAOException, TransactionException {
        MappingData annotationRIData = RoleInfo.class.getAnnotation(MappingData.class);

        String query = "INSERT INTO ROLEOPERATIONTREE (OperationTreeId, RoleId) VALUES ";
        query += "( ";
        // Both ids come from scalar subqueries in the VALUES list. The tree lookup matches on the
        // mapping's primary-key column and the view tree id. The role lookup uses the table and
        // primary-key column from RoleInfo's MappingData annotation.
        query += "(SELECT OperationTreeId FROM " + data.tableName() + " WHERE " + data.pkName() + "='" + escapeQuotes(operationTree) + "'";
        query += " AND ";
        query += "VIEWTREEID=";
        query += "(SELECT VIEWTREEID FROM VIEWTREE WHERE Name='" + escapeQuotes(viewTree) + "'";
        if (solution == null) { 
           query += " AND Solution IS NULL";
        } else {
           query += " AND Solution='" + escapeQuotes(solution) + "'";
        }
        query += ")"; 
        query += ") ";
        query += ", ";
        query += " (SELECT RoleId FROM " + annotationRIData.tableName() + " WHERE " + annotationRIData.pkName() + "='" + escapeQuotes(roleName) + "')";
        query += " )";
        
        // The result of executeOperation is not inspected. True is returned whenever no exception
        // escapes.
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /**
     * Removes only the link between this operation tree and this role, leaving the tree's links to
     * other roles in place.
     */
    public boolean excludeOfRole(String operationTree, String viewTree, String solution, String roleName) throws ComponentDAOException, TransactionException {
        MappingData annotationRIData = RoleInfo.class.getAnnotation(MappingData.class);

        String query = "DELETE FROM ROLEOPERATIONTREE WHERE ";
        query += "ROLEOPERATIONTREE.OperationTreeId=";
        query += "(SELECT " + data.tableName() + ".OperationTreeId FROM " + data.tableName() + " WHERE " + data.tableName() + "." + data.pkName() + "='" + escapeQuotes(operationTree) + "'";
        query += " AND ";
        query += "VIEWTREEID=";
        query += "(SELECT VIEWTREEID FROM VIEWTREE WHERE Name='" + escapeQuotes(viewTree) + "'";
        if (solution == null) { 
           query += " AND Solution IS NULL";
        } else {
           query += " AND Solution='" + escapeQuotes(solution) + "'";
        }
        query += ")";
        query += ")";
        query += " AND ";
        query += "ROLEOPERATIONTREE.RoleId=";
        // The role id subquery reads its table and key names from RoleInfo's MappingData
        // annotation. A row is deleted only when both link columns match.
        query += "(SELECT " + annotationRIData.tableName() + ".RoleId FROM " + annotationRIData.tableName() + " WHERE " + annotationRIData.tableName() + "." + annotationRIData.pkName() + "='" + escapeQuotes(roleName) + "')";
        
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /**
     * Removes every role link of this operation tree by matching on the tree id alone. When no
     * links exist it deletes nothing and still returns true.
     */
    public boolean excludeOfAllRoles(String operationTree, String viewTree, String solution) throws ComponentDAOException, TransactionException {

        String query = "DELETE FROM ROLEOPERATIONTREE WHERE ";
        query += "ROLEOPERATIONTREE.OperationTreeId=";
        query += "(SELECT " + data.tableName() + ".OperationTreeId FROM " + data.tableName() + " WHERE " + data.tableName() + "." + data.pkName() + "='" + escapeQuotes(operationTree) + "'";
        query += " AND ";
        query += "VIEWTREEID=";
        query += "(SELECT VIEWTREEID FROM VIEWTREE WHERE Name='" + escapeQuotes(viewTree) + "'";
        if (solution == null) { 
           query += " AND Solution IS NULL";
        } else {
           query += " AND Solution='" + escapeQuotes(solution) + "'";
        }
        query += ")";
        query += ")";

        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /**
     * Copies the mapped beans into a typed array one by one. A null input gives null rather than
     * an empty array, and any element that is not an OperationTree raises ClassCastException.
     */
    protected static OperationTree[] castToOperationTree(MappedBean dataArr[]) {
        OperationTree[] outData = null;
        if (dataArr != null) {
            outData = new OperationTree[dataArr.length];
            for (int i = 0; i < dataArr.length; i++) {
                outData[i] = (OperationTree) dataArr[i];
            }
        }
        return outData;
    }
}
