/*
 * Persists inventory filter records in a database table and links them to users through
 * USERFILTERTREE and to teams through TEAMFILTERTREE. Each record holds a name, description,
 * binary filter data, criteria and owner, and belongs to one VIEWTREE row chosen by view name plus
 * an optional solution, which is matched with IS NULL when null. Row reads and writes share one
 * pattern: fetch the inherited transaction, begin it only if it is not started, run prepared SQL,
 * and in finally close the statement and end the transaction only if this call began it, so a
 * caller can group several calls in its own transaction. Filter lookups all pass their statement
 * to _execFindBy, which maps result columns by position, while link inserts and deletes hand SQL
 * text to the inherited executeOperation. Caller values that this class splices into SQL text go
 * through escapeLiteral first.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

/**
 * Column names VIEWTREEID, InventoryFilterId, USERID and TeamId and the link table names are
 * written as literals. The filter table name, its mapped fields and its key column come from the
 * inherited data mapping, and the user and team tables come from the MappingData annotations on
 * UserInfo and Team.
 */
public class DbInventoryFilterDAO extends MappingComponent implements InventoryFilterDAO, DbConstants {

    /**
     * Loaded with Class.forName in the constructor and also passed with the SQL to each
     * DatabaseTransactionOperation built by the link methods.
     */
    private static final String BEANCLASSNAME = InventoryFilter.class.getName();
    /**
     * Database sequence whose nextval supplies InventoryFilterId in store; no other method creates
     * ids.
     */
    private static final String SEQUENCENAME = "INVFILTER_INVFILTERID_SEQ";

    /**
     * Construction never throws. A missing bean class or a TransactionException is only printed,
     * so later calls depend on the mapping having been set up.
     */
    public DbInventoryFilterDAO() {
        try {
            // The methods below cast getTransaction() to DatabaseTransaction, which matches the
            // type installed here.
            setTransaction(new DatabaseTransaction());
            // Processes the mapping of the InventoryFilter class, the bean whose table, fields and
            // key column the methods read through data.
            processMappingData(((Class) Class.forName(BEANCLASSNAME)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (TransactionException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Deletes the filter row whose Name equals filterName and whose VIEWTREEID belongs to the view
     * named viewName with the given solution. The two names are bound parameters, while the
     * solution is spliced in as an escaped literal or becomes IS NULL. Exactly one row must be
     * affected: zero or several make the method throw a TransactionException, so true means a
     * single row went. USERFILTERTREE and TEAMFILTERTREE rows are not touched here; only the
     * exclude methods remove them.
     */
    public boolean delete(String filterName, String viewName, String solution) throws ComponentDAOException, TransactionException {
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;

        StringBuffer cmd = null;

        // Set only when this call begins the transaction itself. The finally block checks it, so a
        // transaction opened by a caller stays open for that caller to end.
        boolean local_trancaction = false;
        try {

            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            cmd = new StringBuffer();
            cmd.append("DELETE FROM " + data.tableName());
            cmd.append(" WHERE Name=? ");
            // For solution null the finished statement reads: DELETE FROM the filter table WHERE
            // Name=? AND VIEWTREEID=(SELECT VIEWTREEID FROM VIEWTREE WHERE Name=? AND Solution IS
            // NULL). SQL never matches NULL with '=', so IS NULL is the only way to reach views
            // that have no solution.
            cmd.append(" AND ").append("VIEWTREEID").append("=").append("(SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name=?");
            if (solution == null){
                cmd.append(" AND Solution IS NULL");
            } else {
                cmd.append(" AND Solution='" + escapeLiteral(solution) + "'");
            }
            cmd.append(")"); // select

            // create the statement
            st = dbconnection.prepareStatement(cmd.toString());

            // Parameter 1 is the filter name in the outer WHERE and parameter 2 the view name
            // inside the subquery; the solution has no placeholder.
            st.setString(1, filterName);
            st.setString(2, viewName);
            // execute
            if (st.executeUpdate() != 1) {
                throw new SQLException(MsgHandler.getString("3177", "Unable to delete: Filter"));
            }
        } catch (SQLException e) {
            // SQL failures are rethrown as TransactionException with the driver exception as
            // cause; the finally block still runs and ends a transaction this call began.
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Runs on failure as well as success; a transaction begun by a caller is left to that
            // caller.
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
        return true;
    }

    /**
     * Returns every filter row across all views, ordered ascending by name, or null when the table
     * is empty. composeSelect is given data.fields() so that its columns line up with the
     * positions _execFindBy reads.
     */
    public InventoryFilter[] findAll() throws ComponentDAOException, TransactionException {
    	
    	// List retrieved with ascending order
        String condition = SQLQueryGenerator.appendOrderBy(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[]{data.tableName()}).toString(), 
        		data.tableName(), "name", true);
    	    	
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {

            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(condition);

            InventoryFilter[] filterArray = _execFindBy(st);
            // _execFindBy already returns null for no rows; this test also maps a zero-length
            // array to null, so callers only ever check for null and never receive an empty array.
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }
    
    /**
     * Looks up one filter by name within the view chosen by viewName and solution, joining the
     * filter table to VIEWTREE on VIEWTREEID. Returns null when nothing matches; when several rows
     * match, only the first of the unordered result is returned.
     */
    public InventoryFilter findByNameAndView(String filterName, String viewName, String solution) throws ComponentDAOException, TransactionException {

        StringBuffer condition = new StringBuffer();
        condition.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
                new String[]{data.tableName(), "VIEWTREE"}));
        condition.append(" WHERE ");
        // Qualified with the table name because VIEWTREE, also in the FROM list, has its own Name
        // column. Example: filterName a'b is written as Name='a''b'.
        condition.append(data.tableName() + ".Name='" + escapeLiteral(filterName) + "'");
        condition.append(" AND ");
        condition.append("VIEWTREE").append(".Name='" + escapeLiteral(viewName) + "'");
        condition.append(" AND "); // But solution might be null
        if (solution == null){
        	condition.append("VIEWTREE").append(".Solution IS NULL");
        } else {
        	condition.append("VIEWTREE").append(".Solution='" + escapeLiteral(solution) + "'");
        }
        condition.append(" AND ");
        // This join ties each filter to its own view; without it the two tables form a cross
        // product and a filter of that name in any view would match as soon as the named view
        // existed.
        condition.append(data.tableName()).append(".").append("VIEWTREEID").append("=");
        condition.append("VIEWTREE").append(".").append("VIEWTREEID");
        
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction) getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();
            // Nothing is bound on this statement, because every value is already in the SQL text.
            st = dbconnection.prepareStatement(condition.toString());
            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray[0];
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }

    /**
     * Returns the filters linked to the named user through USERFILTERTREE that belong to the given
     * view, ordered ascending by the filter table's name column, or null when there are none. Four
     * tables are joined: USERINFO by name to USERFILTERTREE on USERID, USERFILTERTREE to the
     * filter table on InventoryFilterId, and the filter table to VIEWTREE on VIEWTREEID. Links of
     * both kinds, mandatory and optional, are returned; the overload below narrows to one kind.
     */
    public InventoryFilter[] findByUserAndView(String userName, String viewName, String solution) throws ComponentDAOException, TransactionException {

        StringBuffer condition = new StringBuffer();
        condition.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
                new String[]{data.tableName(), "USERINFO", "USERFILTERTREE", "VIEWTREE"}));
        condition.append(" WHERE ");
        condition.append("USERINFO.Name='" + escapeLiteral(userName) + "'");
        condition.append(" AND ");
        condition.append("USERINFO").append(".").append("USERID").append("=");
        condition.append("USERFILTERTREE").append(".").append("USERID");
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("InventoryFilterId").append("=");
        condition.append("USERFILTERTREE").append(".").append("InventoryFilterId");
        condition.append(" AND ");
        condition.append("VIEWTREE").append(".Name='" + escapeLiteral(viewName) + "'");
        condition.append(" AND ");
        if (solution == null){
        	condition.append("VIEWTREE").append(".Solution IS NULL");
        } else {
        	condition.append("VIEWTREE").append(".Solution='" + escapeLiteral(solution) + "'");
        }
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("VIEWTREEID").append("=");
        condition.append("VIEWTREE").append(".").append("VIEWTREEID");
              
        // List retrieved with ascending order
        String sql = SQLQueryGenerator.appendOrderBy(condition.toString().toString(), data.tableName(), "name", true);
        
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(sql);

            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }

    /**
     * Same four-table join as the three-argument version, plus a test on USERFILTERTREE.Mandatory,
     * so only links whose flag matches are returned. assignToUser writes this flag as 1 or 0.
     */
    public InventoryFilter[] findByUserAndView(String userName, String viewName, String solution, boolean mandatory) throws ComponentDAOException, TransactionException {

        StringBuffer condition = new StringBuffer();
        condition.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
                new String[]{data.tableName(), "USERINFO", "USERFILTERTREE", "VIEWTREE"}));
        condition.append(" WHERE ");
        condition.append("USERINFO.Name='" + escapeLiteral(userName) + "'");
        condition.append(" AND ");
        // Example: mandatory false appends USERFILTERTREE.Mandatory='0', and true appends
        // Mandatory='1'.
        condition.append("USERFILTERTREE").append(".Mandatory='").append((mandatory ? "1" : "0")).append("'");
        condition.append(" AND ");
        condition.append("USERINFO").append(".").append("USERID").append("=");
        condition.append("USERFILTERTREE").append(".").append("USERID");
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("InventoryFilterId").append("=");
        condition.append("USERFILTERTREE").append(".").append("InventoryFilterId");
        condition.append(" AND ");
        condition.append("VIEWTREE").append(".Name='" + escapeLiteral(viewName) + "'");
        condition.append(" AND ");
        if (solution == null){
        	condition.append("VIEWTREE").append(".Solution IS NULL");
        } else {
        	condition.append("VIEWTREE").append(".Solution='" + escapeLiteral(solution) + "'");
        }
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("VIEWTREEID").append("=");
        condition.append("VIEWTREE").append(".").append("VIEWTREEID");
              
        // List retrieved with ascending order
        String sql = SQLQueryGenerator.appendOrderBy(condition.toString().toString(), data.tableName(), "name", true);
         
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(sql);

            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }

    /**
     * Team variant of the view lookup; links are read from TEAMFILTERTREE.
     */
    public InventoryFilter[] findByTeamAndView(String teamName, String viewName, String solution) throws ComponentDAOException, TransactionException {

        // Joins TEAM by name to TEAMFILTERTREE on TeamId, then to the filter table on
        // InventoryFilterId and to VIEWTREE on VIEWTREEID. No query here reads a mandatory flag on
        // the team side.
        StringBuffer condition = new StringBuffer();
        condition.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
                new String[]{data.tableName(), "TEAM", "TEAMFILTERTREE", "VIEWTREE"}));
        condition.append(" WHERE ");
        condition.append("TEAM.Name='" + escapeLiteral(teamName) + "'");
        condition.append(" AND ");
        condition.append("TEAM").append(".").append("TeamId").append("=");
        condition.append("TEAMFILTERTREE").append(".").append("TeamId");
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("InventoryFilterId").append("=");
        condition.append("TEAMFILTERTREE").append(".").append("InventoryFilterId");
        condition.append(" AND ");
        condition.append("VIEWTREE").append(".Name='" + escapeLiteral(viewName) + "'");
        condition.append(" AND ");
        if (solution == null){
        	condition.append("VIEWTREE").append(".Solution IS NULL");
        } else {
        	condition.append("VIEWTREE").append(".Solution='" + escapeLiteral(solution) + "'");
        }        
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("VIEWTREEID").append("=");
        condition.append("VIEWTREE").append(".").append("VIEWTREEID");
        
        // List retrieved with ascending order
        String sql = SQLQueryGenerator.appendOrderBy(condition.toString().toString(), data.tableName(), "name", true);
        
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(sql);

            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }

    /**
     * Returns all filters of one view, whatever user or team links they have, ordered by name, or
     * null when the view has none or does not exist. Only the filter table and VIEWTREE are
     * joined.
     */
    public InventoryFilter[] findByView(String viewName, String solution) throws ComponentDAOException, TransactionException {

        StringBuffer condition = new StringBuffer();
        condition.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
                new String[]{data.tableName(), "VIEWTREE"}));
        condition.append(" WHERE ");
        condition.append("VIEWTREE").append(".Name='" + escapeLiteral(viewName) + "'");
        condition.append(" AND ");
        if (solution == null){
        	condition.append("VIEWTREE").append(".Solution IS NULL");
        } else {
        	condition.append("VIEWTREE").append(".Solution='" + escapeLiteral(solution) + "'");
        }
        condition.append(" AND ");
        condition.append(data.tableName()).append(".").append("VIEWTREEID").append("=");
        condition.append("VIEWTREE").append(".").append("VIEWTREEID");
        
        // List retrieved with ascending order
        String sql = SQLQueryGenerator.appendOrderBy(condition.toString().toString(), data.tableName(), "name", true);
        
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(sql);

            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }

    /**
     * Returns all filters linked to the named user across every view, ordered by name, or null.
     * The SQL comes from SQLQueryGenerator.generateFindByNxMThroughTableA, given the user table,
     * this table, the link table USERFILTERTREE, the key columns USERID and InventoryFilterId and
     * the mapped fields. The user name goes to the generator in a map keyed by data.pkName()
     * instead of being spliced in by this class.
     */
    public InventoryFilter[] findByUser(String userName) throws ComponentDAOException, TransactionException {

        // The user table name comes from the MappingData annotation on UserInfo, whereas the
        // view-based lookups name USERINFO directly.
        String userTable = UserInfo.class.getAnnotation(MappingData.class).tableName();
        Map joinValueMap = new HashMap();
        joinValueMap.put(data.pkName(), userName);
        String foreignCondition = SQLQueryGenerator.generateFindByNxMThroughTableA(
                userTable, data.tableName(), "USERFILTERTREE", data.fields(), "USERID", "InventoryFilterId", data.fields(), joinValueMap);
        
        // List retrieved with ascending order
        String sql = SQLQueryGenerator.appendOrderBy(foreignCondition.toString(), data.tableName(), "name", true);
        
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(sql);

            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }

    /**
     * Team counterpart of findByUser. The table name comes from the Team class's MappingData
     * annotation, links are followed through TEAMFILTERTREE on TeamId, and the local named
     * userTable holds that team table name.
     */
    public InventoryFilter[] findByTeam(String teamName) throws ComponentDAOException, TransactionException {

        String userTable = Team.class.getAnnotation(MappingData.class).tableName();
        Map joinValueMap = new HashMap();
        joinValueMap.put(data.pkName(), teamName);
        String foreignCondition = SQLQueryGenerator.generateFindByNxMThroughTableA(
                userTable, data.tableName(), "TEAMFILTERTREE", data.fields(), "TeamId", "InventoryFilterId", data.fields(), joinValueMap);

        // List retrieved with ascending order
        String sql = SQLQueryGenerator.appendOrderBy(foreignCondition.toString(), data.tableName(), "name", true);
        
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            st = dbconnection.prepareStatement(sql);

            InventoryFilter[] filterArray = _execFindBy(st);
            if (filterArray == null || filterArray.length <= 0) {
                return null;
            }
            return filterArray;
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
    }
    
    /**
     * Inserts a new filter row under the view chosen by viewName and solution. Its id comes from
     * the sequence and its VIEWTREEID from a scalar subquery. If no view matches, that subquery
     * yields NULL; if several match, the database rejects the statement. Failures surface as
     * TransactionException; otherwise true is returned.
     */
    public boolean store(InventoryFilter filter, String viewName, String solution) throws ComponentDAOException, TransactionException {
    	PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        StringBuffer cmd = null;
        boolean local_trancaction;

        local_trancaction = false;
        // Next JDBC parameter index, starting at 1. Each bind below increments it, so the five
        // bind blocks must follow the order of data.fields(), the order in which the placeholders
        // and columns are generated.
        int field = 1;
        try {

            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            cmd = new StringBuffer();
            cmd.append("INSERT INTO " + data.tableName() + " (");
            cmd.append("InventoryFilterId");
            cmd.append(", ").append("VIEWTREEID"); // This field is not in the dataclass
            for (int i = 0; i < data.fields().length; i++) {
                cmd.append(", ");
                // Columns are written as table.field here, whereas the SET clause in update uses
                // bare field names.
                cmd.append(data.tableName()).append(".").append(data.fields()[i]);
            }
            cmd.append(") VALUES (");
            cmd.append(SEQUENCENAME + ".nextval");
            // With the five fields bound below and solution null, the VALUES part reads:
            // (INVFILTER_INVFILTERID_SEQ.nextval, (SELECT VIEWTREEID FROM VIEWTREE WHERE Name='V'
            // AND Solution IS NULL), ?, ?, ?, ?, ?).
            cmd.append(", (SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name='").append(escapeLiteral(viewName)).append("'");
            if (solution == null){
                cmd.append(" AND Solution IS NULL");
            } else {
                cmd.append(" AND Solution='" + escapeLiteral(solution) + "'");
            }
            cmd.append(")"); // Add )
            // The id and VIEWTREEID values are SQL expressions, not placeholders, so parameter 1
            // is the first mapped field. The binds below fill five placeholders, so this loop must
            // produce exactly five.
            for (int i = 0; i < data.fields().length; i++) {
                cmd.append(", ?");
            }
            cmd.append(" )");

            // create the statement
            st = dbconnection.prepareStatement(cmd.toString());

            // Null values are bound with setNull and the column's SQL type: VARCHAR for the text
            // fields, BLOB for the filter data.
            if (filter.getName() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getName());
            }
            if (filter.getDescription() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getDescription());
            }
            if (filter.getFilterdata() == null) {
                st.setNull(field++, java.sql.Types.BLOB);
            } else if(dbconnection instanceof OracleConnection) {
                BLOB blob = BLOB.createTemporary(dbconnection, false, BLOB.DURATION_SESSION);
                blob.putBytes(1L, filter.getFilterdata());
                st.setObject(field++,blob);
            } else if(dbconnection instanceof WrappedConnection) {
                Connection ocon = ((WrappedConnection)dbconnection).getUnderlyingConnection();
                BLOB blob = BLOB.createTemporary(ocon, false, BLOB.DURATION_SESSION);
                blob.putBytes(1L, filter.getFilterdata());
                st.setObject(field++,blob);
            } else {
                st.setBytes(field++,filter.getFilterdata());
            }
            if (filter.getCriteria() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getCriteria());
            }
            if (filter.getOwner() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getOwner());
            }
            // execute
            st.executeUpdate();
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
        return true;
    }

    /**
     * Rewrites every mapped column of the row found by its current name filterName and the view
     * given by viewName and solution. The new name comes from filter.getName() and the old one
     * from filterName, so the call can rename a filter in place. The affected-row count is not
     * checked: when nothing matches, the method still returns true, unlike delete.
     */
    public boolean update(InventoryFilter filter, String filterName, String viewName, String solution) throws ComponentDAOException, TransactionException {
        PreparedStatement st = null;
        DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        StringBuffer cmd = null;
        boolean local_trancaction;

        local_trancaction = false;
        int field = 1;
        try {

            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            cmd = new StringBuffer();
            cmd.append("UPDATE " + data.tableName() + " SET ");
            // Builds f1=?, f2=?, ...; the comma is placed before every field except the first.
            // With five mapped fields these are parameters 1 to 5.
            for (int i = 0; i < data.fields().length; i++) {
                if (i>0) {
                    cmd.append(", ");
                }
                cmd.append(data.fields()[i]).append("=?");
            }

            // The WHERE placeholders follow the SET ones, so with five mapped fields filterName is
            // parameter 6 and viewName parameter 7, matching the two setString calls after the
            // field binds.
            cmd.append(" WHERE Name=? ");
            cmd.append(" AND ").append("VIEWTREEID").append("=").append("(SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name=?");
            if (solution == null){
                cmd.append(" AND Solution IS NULL");
            } else {
                cmd.append(" AND Solution='" + escapeLiteral(solution) + "'");
            }
            cmd.append(")"); // select            
            // create the statement
            st = dbconnection.prepareStatement(cmd.toString());

            if (filter.getName() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getName());
            }
            if (filter.getDescription() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getDescription());
            }
            // Same three-way BLOB binding as in store: an Oracle temporary BLOB, the unwrapped
            // JBoss connection, or plain setBytes.
            if (filter.getFilterdata() == null) {
                st.setNull(field++, java.sql.Types.BLOB);
            } else if(dbconnection instanceof OracleConnection) {
                BLOB blob = BLOB.createTemporary(dbconnection, false, BLOB.DURATION_SESSION);
                blob.putBytes(1L, filter.getFilterdata());
                st.setObject(field++,blob);
            } else if(dbconnection instanceof WrappedConnection) {
                Connection ocon = ((WrappedConnection)dbconnection).getUnderlyingConnection();
                BLOB blob = BLOB.createTemporary(ocon, false, BLOB.DURATION_SESSION);
                blob.putBytes(1L, filter.getFilterdata());
                st.setObject(field++,blob);
            } else {
                st.setBytes(field++,filter.getFilterdata());
            }
            if (filter.getCriteria() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getCriteria());
            }
            if (filter.getOwner() == null) {
                st.setNull(field++, java.sql.Types.VARCHAR);
            } else {
                st.setString(field++, filter.getOwner());
            }
            // Bound last, after all SET values, because their placeholders come last in the
            // statement text.
            st.setString(field++, filterName);
            st.setString(field++, viewName);
            // execute
            st.executeUpdate();
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if ((dbtransaction != null) && (dbtransaction.isStarted()) && (local_trancaction)) {
                dbtransaction.endTransaction();
            }
        }
        return true;
    }
   
        
    /**
     * Links a filter to a team by inserting one TEAMFILTERTREE row whose two ids are both looked
     * up inside the statement, so no separate read is needed. The filter is found by data.pkName()
     * equal to filterName within the chosen view, and the team by its mapped key column equal to
     * teamName. If either subquery finds nothing, a NULL id is inserted; if either finds several
     * rows, the database rejects the insert. The SQL runs through the inherited executeOperation
     * instead of the begin/end pattern.
     */
    public boolean assignToTeam(String filterName, String viewName, String solution, String teamName) throws ComponentDAOException, TransactionException {

         // Team's table name and key column come from the MappingData annotation on the Team
         // class, not from this DAO's mapping.
         MappingData team_data = Team.class.getAnnotation(MappingData.class);
         
        StringBuffer foreignCondition = new StringBuffer()
                .append("INSERT INTO ").append("TEAMFILTERTREE")
                    .append(" (").append("InventoryFilterId").append(", ").append("TeamId").append(") ")
                .append("VALUES ")
                .append("( ")
                    .append("(SELECT ").append("InventoryFilterId").append(" FROM ").append(data.tableName())
                            .append(" WHERE ").append(data.pkName()).append("='").append(escapeLiteral(filterName)).append("'")
                            .append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID").append(" FROM ")
                            .append("VIEWTREE").append(" WHERE Name='").append(escapeLiteral(viewName)).append("'");
                            // The builder chain stops before this point because the Solution
                            // clause is conditional. The closing parentheses appended from the
                            // next statement on must follow it; otherwise the view subquery would
                            // be closed before its Solution filter.
                            if(solution==null) foreignCondition.append(" AND Solution IS NULL");
                            else foreignCondition.append(" AND Solution='" + escapeLiteral(solution) + "'");
                            // Finished shape for solution null: INSERT INTO TEAMFILTERTREE
                            // (InventoryFilterId, TeamId) VALUES ((SELECT InventoryFilterId FROM
                            // the filter table WHERE key='f' AND VIEWTREEID=(SELECT VIEWTREEID
                            // FROM VIEWTREE WHERE Name='v' AND Solution IS NULL)), (SELECT TeamId
                            // FROM the team table WHERE team key='t')).
                            foreignCondition.append(")")// Close 3rd select
                    .append(") ") // Close 2nd select
                    .append(", ") // Add coma and opening
                    .append(" (SELECT ").append("TeamId").append(" FROM ")
                        .append(team_data.tableName())
                        .append(" WHERE ").append(team_data.pkName()).append("='").append(escapeLiteral(teamName)).append("'")
                    .append(")") // Close 1st select
                .append(" )");// close insert

        String sql = foreignCondition.toString();        
        // The SQL and the bean class name go to executeOperation; true is returned whenever that
        // call does not throw.
        executeOperation( new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return true;
    }
    
    /**
     * User counterpart of assignToTeam that also writes the Mandatory column. The third inserted
     * value is the unquoted number 1 when isMandatory is true and 0 otherwise, placed after the
     * user subquery to match the column list. findByUserAndView with the mandatory argument and
     * isFilterMandatory read this column back.
     */
    public boolean assignToUser(String filterName, String viewName, String solution, String userName, boolean isMandatory) throws ComponentDAOException, TransactionException {

        // The user table and its key column come from the MappingData annotation on UserInfo.
        MappingData user_data = UserInfo.class.getAnnotation(MappingData.class);
        
        StringBuffer foreignCondition = new StringBuffer()
                 .append("INSERT INTO ").append("USERFILTERTREE")
                    .append(" (").append("InventoryFilterId").append(", ").append("USERID").append(", Mandatory").append(") ")
                 .append("VALUES ")
                 .append("( ")
                    .append("(SELECT ").append("InventoryFilterId").append(" FROM ").append(data.tableName())
                             .append(" WHERE ").append(data.pkName()).append("='").append(escapeLiteral(filterName)).append("'")
                             .append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID").append(" FROM ")
                             .append("VIEWTREE").append(" WHERE Name='").append(escapeLiteral(viewName)).append("'");
                             // As in assignToTeam, the chain breaks here so that the optional
                             // Solution clause lands inside the view subquery before it is closed.
                             if(solution==null) foreignCondition.append(" AND Solution IS NULL");
                             else foreignCondition.append(" AND Solution='" + escapeLiteral(solution) + "'");
                             foreignCondition.append(")")// Close 3rd select
                    .append(") ") // Close 2nd select
                    .append(", ") // Add coma and opening
                    .append(" (SELECT ").append("USERID").append(" FROM ")
                         .append(user_data.tableName())
                         .append(" WHERE ").append(user_data.pkName()).append("='").append(escapeLiteral(userName)).append("'")
                    .append(")") // Close 1st select
                    .append(" , ").append(isMandatory ? "1" : "0")
                  .append(" )");// close insert

         String sql = foreignCondition.toString();
         executeOperation( new DatabaseTransactionOperation(sql, BEANCLASSNAME));
         return true;
    }
        
    /**
     * Deletes the link between one filter, identified by name within a view, and one team; the
     * filter row and its other links remain. Both ids are resolved by subqueries in the WHERE
     * clause, so if either name matches nothing the comparison is against NULL and no row is
     * deleted. True is returned unless executeOperation throws.
     */
    public boolean excludeOfTeam(String filterName, String viewName, String solution, String teamName) throws ComponentDAOException, TransactionException {

        MappingData team_data = Team.class.getAnnotation(MappingData.class);
        
        StringBuffer foreignCondition = new StringBuffer();
        foreignCondition.append("DELETE FROM ").append("TEAMFILTERTREE").append(" WHERE ")
                          .append("TEAMFILTERTREE").append(".").append("InventoryFilterId").append("=") // Join
                          .append("(SELECT ").append(data.tableName()).append(".").append("InventoryFilterId")
                              .append(" FROM ").append(data.tableName())
                              .append(" WHERE ").append(data.tableName()).append(".").append(data.pkName()).append("='").append(escapeLiteral(filterName)).append("'")
                              .append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID").append(" FROM ")
                              .append("VIEWTREE").append(" WHERE Name='").append(escapeLiteral(viewName)).append("'");
                              if(solution==null) foreignCondition.append(" AND Solution IS NULL");
                              else foreignCondition.append(" AND Solution='" + escapeLiteral(solution) + "'");
                              foreignCondition.append(")") // Close int sub-select (viewtreeid)
                          .append(")") // Close 1st primary key select             
                      .append(" AND ")
                      .append("TEAMFILTERTREE").append(".").append("TeamId").append("=") // Join
                          .append("(SELECT ").append(team_data.tableName()).append(".").append("TeamId")
                              .append(" FROM ").append(team_data.tableName())
                              .append(" WHERE ").append(team_data.tableName()).append(".").append(team_data.pkName()).append("='").append(escapeLiteral(teamName)).append("'")
                          .append(")") // Close 2nd foreign key select
                      ;

        String sql = foreignCondition.toString();
        executeOperation( new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return true;
    }
    
    /**
     * Removes every USERFILTERTREE row for one filter, whatever the user or mandatory flag, and
     * leaves the filter row in place. The filter id is resolved as in the other link methods: key
     * column equal to filterName and VIEWTREEID of the matching view.
     */
    public boolean excludeOfAllUsers(String filterName, String viewName, String solution) throws ComponentDAOException, TransactionException {

        StringBuffer foreignCondition = new StringBuffer();
        foreignCondition.append("DELETE FROM ").append("USERFILTERTREE").append(" WHERE ")
                          .append("USERFILTERTREE").append(".").append("InventoryFilterId").append("=") // Join
                          .append("(SELECT ").append(data.tableName()).append(".").append("InventoryFilterId")
                              .append(" FROM ").append(data.tableName())
                              .append(" WHERE ").append(data.tableName()).append(".").append(data.pkName()).append("='").append(escapeLiteral(filterName)).append("'")
                            .append(" AND ").append(data.tableName()).append(".").append("VIEWTREEID").append("=")
                            .append(" (SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE")
                                .append(" WHERE ").append("Name='").append(escapeLiteral(viewName)).append("'");
                                if(solution==null) foreignCondition.append(" AND ").append("Solution IS NULL");
                                else foreignCondition.append(" AND ").append("Solution='" + escapeLiteral(solution) + "'");
                            foreignCondition.append(")")  //Close VIEWTREEID select
                          .append(")"); // Close PK select

        String sql = foreignCondition.toString();
        executeOperation( new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return true;
    }
    
    /**
     * Team counterpart of excludeOfAllUsers that deletes all TEAMFILTERTREE links of the filter.
     * delete in this class touches only the filter table, so link rows are removed only by this
     * method and the other exclude methods.
     */
    public boolean excludeOfAllTeams(String filterName, String viewName, String solution) throws ComponentDAOException, TransactionException {

        StringBuffer foreignCondition = new StringBuffer();
        foreignCondition.append("DELETE FROM ").append("TEAMFILTERTREE").append(" WHERE ")
                          .append("TEAMFILTERTREE").append(".").append("InventoryFilterId").append("=") // Join
                          .append("(SELECT ").append(data.tableName()).append(".").append("InventoryFilterId")
                              .append(" FROM ").append(data.tableName())
                              .append(" WHERE ").append(data.tableName()).append(".").append(data.pkName()).append("='").append(escapeLiteral(filterName)).append("'")
                            .append(" AND ").append(data.tableName()).append(".").append("VIEWTREEID").append("=")
                            .append(" (SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE")
                                .append(" WHERE ").append("Name='").append(escapeLiteral(viewName)).append("'");
                                if(solution==null) foreignCondition.append(" AND ").append("Solution IS NULL");
                                else foreignCondition.append(" AND ").append("Solution='" + escapeLiteral(solution) + "'");                                
                            foreignCondition.append(")")  //Close VIEWTREEID select
                          .append(")"); // Close PK select

        String sql = foreignCondition.toString();        
        executeOperation( new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return true;
    }
    
    /**
     * Deletes one user's link to one filter, with both ids resolved by subqueries. The Mandatory
     * flag plays no part in the match, so a link of either kind is removed.
     */
    public boolean excludeOfUser(String filterName, String viewName, String solution, String userName) throws ComponentDAOException, TransactionException {

        MappingData user_data = UserInfo.class.getAnnotation(MappingData.class);
        
        StringBuffer foreignCondition = new StringBuffer();
            foreignCondition.append("DELETE FROM ").append("USERFILTERTREE").append(" WHERE ")
                              .append("USERFILTERTREE").append(".").append("InventoryFilterId").append("=") // Join
                              .append("(SELECT ").append(data.tableName()).append(".").append("InventoryFilterId")
                                  .append(" FROM ").append(data.tableName())
                                  .append(" WHERE ").append(data.tableName()).append(".").append(data.pkName()).append("='").append(escapeLiteral(filterName)).append("'")
                                  .append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID").append(" FROM ")
                                  .append("VIEWTREE").append(" WHERE Name='").append(escapeLiteral(viewName)).append("'");
                                  if(solution==null) foreignCondition.append(" AND Solution IS NULL");
                                  else foreignCondition.append(" AND Solution='" + escapeLiteral(solution) + "'");
                                  foreignCondition.append(")") // Close int sub-select (viewtreeid)
                              .append(")") // Close 1st primary key select             
                          .append(" AND ")
                          .append("USERFILTERTREE").append(".").append("USERID").append("=") // Join
                              .append("(SELECT ").append(user_data.tableName()).append(".").append("USERID")
                                  .append(" FROM ").append(user_data.tableName())
                                  .append(" WHERE ").append(user_data.tableName()).append(".").append(user_data.pkName()).append("='").append(escapeLiteral(userName)).append("'")
                              .append(")") // Close 2nd foreign key select
                          ;

        String sql = foreignCondition.toString();
        executeOperation( new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return true;
    }
    
    /**
     * Runs the prepared query and maps each row to an InventoryFilter by column position: 1 name,
     * 2 description, 3 the BLOB filter data, 4 criteria, 5 owner. Returns null, not an empty
     * array, when there are no rows. Only the result set is closed here; the statement belongs to
     * the caller, whose finally block closes it.
     */
    private InventoryFilter[] _execFindBy(PreparedStatement st) throws SQLException {
        ResultSet rs = null;
        try {
            rs = st.executeQuery();

            // The first next() also serves as the emptiness test, so the do-while below starts on
            // a row that is already positioned.
            if (!rs.next()) {
                return null;
            }
            Vector filterArray = new Vector();
            InventoryFilter filter;
            do {
                filter = new InventoryFilter();

                filter.setName(rs.getString(1));
                filter.setDescription(rs.getString(2));
                byte[] filterData = null;
                // A NULL BLOB column leaves filterData null. Otherwise the whole content is read
                // in one call from position 1, since Blob positions start at 1; for example, a
                // 200-byte BLOB is read with getBytes(1, 200).
                Blob bl = rs.getBlob(3);
                if (bl != null) {
                    filterData = bl.getBytes(1, (new Long(bl.length())).intValue());
                }
                filter.setFilterdata(filterData);
                filter.setCriteria(rs.getString(4));
                filter.setOwner(rs.getString(5));

                filterArray.add(filter);
            } while (rs.next());

            // The Vector is copied into a typed array sized to the row count, so the array has no
            // empty slots.
            InventoryFilter[] inventoryFilterArray = new InventoryFilter[filterArray.size()];
            filterArray.copyInto(inventoryFilterArray);
            return inventoryFilterArray;

        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private static String escapeLiteral(String value) {
        // Null passes through unchanged. Example: a'b becomes a''b, which the database reads back
        // as a'b inside a quoted literal.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Reads USERFILTERTREE.Mandatory for the link between the named user and the named filter in
     * the given view. Returns false both when the flag is 0 and when no such link exists, so a
     * false result does not tell the two cases apart. If several rows match, only the first is
     * read.
     */
    public boolean isFilterMandatory(String filterName, String viewName, String solution, String userName) throws ComponentDAOException, TransactionException {
    
    	PreparedStatement pstatement = null;
    	DatabaseTransaction dbtransaction = null;
        Connection dbconnection = null;
        boolean local_trancaction = false;    	
    	ResultSet rs = null;
    	
    	boolean result = false;
    	
        StringBuffer condition = new StringBuffer();
        // FROM names the filter table as INVENTORYFILTER, while the join conditions below use
        // data.tableName(); both must refer to the same table for the query to join correctly.
        condition.append("SELECT ").append("USERFILTERTREE").append(".Mandatory");
        condition.append(" FROM ").append("USERINFO").append(", ").append("USERFILTERTREE").append(", ")
                                  .append("INVENTORYFILTER").append(", ").append("VIEWTREE");
        condition.append(" WHERE ");
        condition.append("USERINFO.Name='" + escapeLiteral(userName) + "'");
        condition.append(" AND ");
        condition.append("INVENTORYFILTER").append(".Name='" + escapeLiteral(filterName) + "'");
        condition.append(" AND ");
        condition.append("VIEWTREE").append(".Name='" + escapeLiteral(viewName) + "'");
        condition.append(" AND ");
        if (solution == null){
        	condition.append("VIEWTREE").append(".Solution IS NULL");
        }else {
            condition.append("VIEWTREE").append(".Solution='" + escapeLiteral(solution) + "'");	
        }
        // These three equalities join user to link, link to filter and filter to view; without any
        // one of them the name tests would combine rows from unrelated records.
        condition.append(" AND ").append("USERINFO").append(".").append("USERID").append("=").append("USERFILTERTREE").append(".").append("USERID");
        condition.append(" AND ").append(data.tableName()).append(".").append("InventoryFilterId").append("=").append("USERFILTERTREE").append(".").append("InventoryFilterId");
        condition.append(" AND ").append(data.tableName()).append(".").append("VIEWTREEID").append("=").append("VIEWTREE").append(".").append("VIEWTREEID");
        
        String sql = condition.toString();
        
        try {
            dbtransaction = (DatabaseTransaction)getTransaction();
            if (!dbtransaction.isStarted()) {
                local_trancaction = true;
                dbtransaction.beginTransaction();
            }
            dbconnection = dbtransaction.getConnection();

            pstatement = dbconnection.prepareStatement(sql);

            rs = pstatement.executeQuery();
            if(rs.next()){
            	// getBoolean turns the 1 that assignToUser writes into true and 0 into false; with
            	// no row, result keeps its initial false.
            	result = rs.getBoolean(1);
            }
            
        } catch (SQLException e) {
            throw new TransactionException(e.getMessage(), e);
        } finally {
            if (pstatement != null) {
                try {
                    pstatement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Same rule as in the other methods: only a transaction begun by this call is ended
            // here.
            if ((dbtransaction != null) && (dbtransaction.isStarted())) {
                if (local_trancaction) {
                    dbtransaction.endTransaction();
                }
            }
        }

        return result;
    
    }
    
    
}
