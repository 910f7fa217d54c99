/*
 * Reads and writes ViewTree rows in the VIEWTREE table over JDBC, and finds them through the role,
 * user, operation tree, branch tree, inventory search and inventory filter tables that point at
 * them. Every public method takes the shared DatabaseTransaction and starts it only if no caller
 * has. It then takes its connection, runs one statement, and ends the transaction only when it
 * started it, so calls made inside an open transaction join that transaction. Queries are built
 * from the table name and field list read through data, and every result row becomes a ViewTree in
 * _execFindBy, which reads columns by position, so the field order is shared by selects, inserts
 * and updates. On writing, Integer.MIN_VALUE marks an unset numeric value and becomes SQL NULL,
 * and a null solution label is matched with IS NULL rather than a bound parameter.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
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
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

/**
 * This class is a specific class for a component.
 * It implements a DAO interface, which realy uses transaction fasilities.
 */
public class DbViewTreeDAO extends MappingComponent implements ViewTreeDAO, DbConstants
{
    /**
     * Fully qualified ViewTree class name; the constructor loads this class for
     * processMappingData, and excludeOfAllRoles passes the same name to every
     * DatabaseTransactionOperation it creates.
     */
    private static final String BEANCLASSNAME = com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree.class.getName();
    /**
     * Same sequence name that store writes literally into its INSERT as
     * VIEWTREE_VIEWTREEID_SEQ.nextval, so renaming the sequence means changing both places.
     */
    private static final String SEQUENCENAME = "VIEWTREE_VIEWTREEID_SEQ";

    /**
     * Installs a new DatabaseTransaction before mapping the ViewTree class, so every later method
     * finds a transaction through getTransaction; the table name, field list and key name that all
     * queries below use are then read through data.
     */
    public DbViewTreeDAO()
    {
        super();
        try
        {
            setTransaction(new DatabaseTransaction());
            processMappingData((Class) Class.forName(BEANCLASSNAME));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (TransactionException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delete the given object from database.
     * @param name - name of the object to delete.
     * @return true if the object has been deleted from database.
     */
    public boolean delete(String name)
    throws ComponentDAOException, TransactionException
    {
        // A null solution deletes only the row whose Solution column is NULL, not the named tree
        // in every solution.
        return delete(name, null);
    }

    /**
     * Delete the given object from database.
     * @param name - name of the object to delete.
     * @param solutionLabel - solution of the object to delete.
     * @return true if the object has been deleted from database.
     */
    public boolean delete(String name, String solutionLabel)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;

        try
        {
            // Joins the caller's transaction if one is already running; closeTransaction records
            // whether this call started it, so the finally block ends only a transaction this
            // method began.
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            // The connection is taken only after the transaction is started, so the delete runs
            // inside that transaction.
            conn = transaction.getConnection();

            // In SQL, Solution = NULL never matches, so a null label needs the IS NULL form, which
            // also has one placeholder fewer; the bindings below mirror this choice.
            if (solutionLabel == null)
            {
                ps = conn.prepareStatement("delete from " + data.tableName() + " where Name=? AND Solution IS NULL");
            }
            else
            {
                ps = conn.prepareStatement("delete from " + data.tableName() + " where Name=? AND Solution=?");
            }
            // Placeholder 1 is always the name; placeholder 2 exists only in the Solution=? form
            // of the statement.
            ps.setString(1, name);
            if (solutionLabel != null)
            {
                ps.setString(2, solutionLabel);
            }
            int cnt = ps.executeUpdate();
            // Exactly one row must be removed: zero matches and, for example, two rows sharing the
            // same name and solution both raise an SQLException, which the catch below rewraps as
            // a TransactionException.
            if (cnt != 1)
            {
                throw new SQLException(MsgHandler.getString("1876", "Unable to delete: ViewTree"));
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            // Close errors are printed and swallowed so they cannot replace the statement's own
            // result or exception.
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            // Ends the transaction only if this call started it; a transaction opened by an outer
            // caller stays open for that caller's further calls.
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
        // Reached only when exactly one row matched, since every other count throws above.
        return true;
    }

    /**
     * Returns all object´s from database.
     * @return an array filled with objects, or null if there are none.
     */
    public ViewTree[] findAll()
    throws ComponentDAOException, TransactionException
    {
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;

        try
        {
            // Same join-or-start transaction pattern as delete: begin only if not started, end in
            // finally only if begun here.
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();
            // Delegates to the private overload with no condition and no extra tables, so every
            // row comes back ordered by name, or null when the table has no rows.
            return findAll(conn, null, null);
        }
        catch (SQLException ex)
        {
            // SQLExceptions from the query, including statement close failures raised by the
            // private overload, all surface as TransactionException.
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns the object with the given name and no solution from database.
     * @param name - Search string for name field.
     * @return an object or null if not found.
     */
    public ViewTree findByName(String name)
    throws ComponentDAOException, TransactionException
    {
        // A null solution restricts the match to rows whose Solution column is NULL.
        return findByNameAndSolution(name,null);
    }
    
    /**
     * Returns the object with the given name and solution from database.
     * @param name - Search string for name field.
     * @param solutionLabel - Search string for solution field.
     * @return an object or null if not found.
     */
    public ViewTree findByNameAndSolution(String name,String solutionLabel)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // Selects the mapped fields from this table alone; _execFindBy reads them back by
            // position.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName() }));
            sql.append(" where ");
            sql.append(data.tableName() + ".Name=?");
            sql.append(" and ");
            // As in delete, a null label uses IS NULL and leaves only the name placeholder to
            // bind.
            if (solutionLabel == null)
            {
                sql.append(data.tableName() + ".Solution IS NULL");
            }
            else
            {
                sql.append(data.tableName() + ".Solution=?");
            }
            ps = conn.prepareStatement(sql.toString());

            // A null name is bound as SQL NULL; since Name = NULL matches no row, the method then
            // returns null.
            if (name == null)
            {
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            if (solutionLabel != null)
            {
                ps.setString(2, solutionLabel);
            }
            results = _execFindBy(ps);
            // No ORDER BY is added here, so if several rows match, which one comes first depends
            // on the database.
            if (results != null && results.length > 0)
            {
                return results[0];
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns an array of objects that have a relationship with roles that have name which match the name parameter.
     * @param name - search string for name field.
     * @return an array of objects, or null if none found.
     */
    public ViewTree[] findByRole(String name)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // FROM covers VIEWTREE, ROLEINFO and ROLEVIEWTREE; the join conditions below name
            // VIEWTREE literally, so they assume data.tableName() is VIEWTREE.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "ROLEINFO", "ROLEVIEWTREE" }));
            sql.append(" WHERE ");
            // The role name picks ROLEINFO rows, their RoleId picks the ROLEVIEWTREE link rows,
            // and each link's VIEWTREEID picks a view tree.
            sql.append("ROLEINFO.Name=?");
            sql.append(" AND ");
            sql.append("ROLEINFO").append(".").append("RoleId").append("=");
            sql.append("ROLEVIEWTREE").append(".").append("RoleId");
            sql.append(" AND ");
            sql.append("VIEWTREE").append(".").append("VIEWTREEID").append("=");
            sql.append("ROLEVIEWTREE").append(".").append("VIEWTREEID");
            // appendOrderBy returns a new string, so the buffer is replaced with it rather than
            // appended to.
            sql = new StringBuffer(SQLQueryGenerator.appendOrderBy(sql.toString(), data.tableName(), "name", true));
            ps = conn.prepareStatement(sql.toString());
            if (name == null)
            {
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            results = _execFindBy(ps);
            // No match yields null rather than an empty array, because _execFindBy already returns
            // null when there are no rows.
            if (results != null && results.length > 0)
            {
                return results;
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns an array of objects that have a relationship with roles that have users that have name which match the name parameter.
     * @param name - search string for name field.
     * @return an array of objects, or null if none found.
     */
    public ViewTree[] findByUser(String name)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // Five tables are joined: the user name selects USERINFO, USERID links to
            // ROLESGRANTED, RoleId links that to ROLEINFO and on to ROLEVIEWTREE, and VIEWTREEID
            // finally selects the view trees.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "ROLEINFO", "ROLEVIEWTREE", "USERINFO", "ROLESGRANTED" }));
            sql.append(" WHERE ");
            sql.append("USERINFO.Name=?");
            sql.append(" AND ");
            sql.append("USERINFO").append(".").append("USERID").append("=");
            sql.append("ROLESGRANTED").append(".").append("USERID");
            sql.append(" AND ");
            sql.append("ROLEINFO").append(".").append("RoleId").append("=");
            sql.append("ROLESGRANTED").append(".").append("RoleId");
            sql.append(" AND ");
            sql.append("ROLEINFO").append(".").append("RoleId").append("=");
            sql.append("ROLEVIEWTREE").append(".").append("RoleId");
            sql.append(" AND ");
            sql.append("VIEWTREE").append(".").append("VIEWTREEID").append("=");
            sql.append("ROLEVIEWTREE").append(".").append("VIEWTREEID");
            sql = new StringBuffer(SQLQueryGenerator.appendOrderBy(sql.toString(), data.tableName(), "name", true));
            ps = conn.prepareStatement(sql.toString());
            if (name == null)
            {
                // A null user name is bound as SQL NULL and so matches no user, giving a null
                // result.
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            results = _execFindBy(ps);
            if (results != null && results.length > 0)
            {
                return results;
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns an array of objects that have a relationship with operationTrees which name matches the name parameter.
     * @param name - search string for name field.
     * @return an array of objects, or null if none found.
     */
    public ViewTree[] findByOperation(String name)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // OPERATIONTREE carries a VIEWTREEID column pointing at its view tree, so one join
            // finds the tree of every operation tree with that name; several matching operation
            // trees give several rows.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "OPERATIONTREE" }));
            sql.append(" WHERE ");
            sql.append("OPERATIONTREE.Name=?");
            sql.append(" AND ");
            sql.append("OPERATIONTREE").append(".").append("VIEWTREEID").append("=");
            sql.append("VIEWTREE").append(".").append("VIEWTREEID");
            sql = new StringBuffer(SQLQueryGenerator.appendOrderBy(sql.toString(), data.tableName(), "name", true));
            ps = conn.prepareStatement(sql.toString());
            if (name == null)
            {
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            results = _execFindBy(ps);
            if (results != null && results.length > 0)
            {
                return results;
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns an array of objects that have a relationship with branchTrees which name matches the name parameter.
     * @param name - search string for name field.
     * @return an array of objects, or null if none found.
     */
    public ViewTree[] findByBranch(String name)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // Same single join as findByOperation, but through the VIEWTREEID column of
            // BRANCHTREE.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "BRANCHTREE" }));
            sql.append(" WHERE ");
            sql.append("BRANCHTREE.Name=?");
            sql.append(" AND ");
            sql.append("BRANCHTREE").append(".").append("VIEWTREEID").append("=");
            sql.append("VIEWTREE").append(".").append("VIEWTREEID");
            sql = new StringBuffer(SQLQueryGenerator.appendOrderBy(sql.toString(), data.tableName(), "name", true));
            ps = conn.prepareStatement(sql.toString());
            if (name == null)
            {
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            results = _execFindBy(ps);
            if (results != null && results.length > 0)
            {
                return results;
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns an object that have a relationship with inventorySearch which name matches the name parameter.
     * @param name - search string for name field.
     * @return an object or null if not found.
     */
    public ViewTree findByInventorySearch(String name)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // Joins through the VIEWTREEID column of INVENTORYSEARCH, ordered by name like the
            // array-returning lookups.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "INVENTORYSEARCH" }));
            sql.append(" WHERE ");
            sql.append("INVENTORYSEARCH.Name=?");
            sql.append(" AND ");
            sql.append("INVENTORYSEARCH").append(".").append("VIEWTREEID").append("=");
            sql.append("VIEWTREE").append(".").append("VIEWTREEID");
            sql = new StringBuffer(SQLQueryGenerator.appendOrderBy(sql.toString(), data.tableName(), "name", true));
            ps = conn.prepareStatement(sql.toString());
            if (name == null)
            {
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            results = _execFindBy(ps);
            if (results != null && results.length > 0)
            {
                // Several matches are cut down to the first row after ordering by name.
                return results[0];
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Returns an object that have a relationship with inventoryFilter which name matches the name parameter.
     * @param name - search string for name field.
     * @return an object or null if not found.
     */
    public ViewTree findByInventoryFilter(String name)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        ViewTree[] results = null;

        try
        {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer sql = new StringBuffer();
            // Same shape as findByInventorySearch, joining through the VIEWTREEID column of
            // INVENTORYFILTER.
            sql.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName(), "INVENTORYFILTER" }));
            sql.append(" WHERE ");
            sql.append("INVENTORYFILTER.Name=?");
            sql.append(" AND ");
            sql.append("INVENTORYFILTER").append(".").append("VIEWTREEID").append("=");
            sql.append("VIEWTREE").append(".").append("VIEWTREEID");
            sql = new StringBuffer(SQLQueryGenerator.appendOrderBy(sql.toString(), data.tableName(), "name", true));
            ps = conn.prepareStatement(sql.toString());
            if (name == null)
            {
                ps.setNull(1, Types.VARCHAR);
            }
            else
            {
                ps.setString(1, name);
            }
            results = _execFindBy(ps);
            if (results != null && results.length > 0)
            {
                // Only the first row in name order is returned when several inventory filters
                // share the name.
                return results[0];
            }
            else
            {
                return null;
            }
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Insert a new object into the database.
     * @param obj - object to store to database.
     * @return true if the object has been stored in db.
     */
    public boolean store(ViewTree obj)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;
        // Running 1-based placeholder index; each bind below uses parameter++, so the order of the
        // bind calls alone decides which column each value lands in.
        int parameter = 1;

        try {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer stmt = new StringBuffer();
            // The column list is the key column VIEWTREEID followed by every mapped field; the key
            // value comes from the sequence in the VALUES list, never from obj.
            stmt.append("INSERT INTO VIEWTREE (");
            stmt.append("VIEWTREEID");
            for (int i=0; i <  data.fields().length; i++)
            {
                stmt.append(", ");
                stmt.append("VIEWTREE").append(".").append(data.fields()[i]);
            }
            stmt.append(") VALUES (");
            stmt.append("VIEWTREE_VIEWTREEID_SEQ.nextval");

            // One placeholder per mapped field, so the thirteen binds below assume data.fields()
            // has thirteen entries in the order Name, Description, Enable, Solution, Checksum,
            // Deploymenttime, Filename, Filetimestamp, Filehostname, Tddata, Solutionlabel,
            // Treesequencenumber, Solutionsequencenumber.
            for (int i =  0; i <  data.fields().length; i++)
            {
                stmt.append(", ?");
            }
            stmt.append(" )");

            ps = conn.prepareStatement(stmt.toString());
            if (obj.getName() == null)
            {
                ps.setNull(parameter++, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(parameter++, obj.getName());
            }
            if (obj.getDescription() == null)
            {
                ps.setNull(parameter++, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(parameter++, obj.getDescription());
            }
            try
            {
                ps.setBoolean(parameter, obj.getEnable());
            }
            catch (Exception ex)
            {
                ps.setNull(parameter, java.sql.Types.BOOLEAN);
            }
            parameter++;
            if (obj.getSolution() == null)
            {
                ps.setNull(parameter++, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(parameter++, obj.getSolution());
            }
            // Integer.MIN_VALUE marks an unset number and is written as NULL; any other value, for
            // example 42, is bound as it is.
            if (obj.getChecksum() == Integer.MIN_VALUE)
            {
                ps.setNull(parameter++, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setInt(parameter++, obj.getChecksum());
            }
            if (obj.getDeploymenttime() == Integer.MIN_VALUE)
            {
                ps.setNull(parameter++, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(parameter++, obj.getDeploymenttime());
            }
            if (obj.getFilename() == null)
            {
                ps.setNull(parameter++, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(parameter++, obj.getFilename());
            }
            if (obj.getFiletimestamp() == Integer.MIN_VALUE)
            {
                ps.setNull(parameter++, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(parameter++, obj.getFiletimestamp());
            }
            if (obj.getFilehostname() == null)
            {
                ps.setNull(parameter++, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(parameter++, obj.getFilehostname());
            }

            if (obj.getTddata() == null)
            {
                ps.setNull(parameter++, java.sql.Types.BLOB);
            }
            else
            {
                // A non-null Tddata on an Oracle connection goes into a temporary session-duration
                // Oracle BLOB filled from position 1. A JBoss WrappedConnection is unwrapped first
                // so the BLOB is created on the driver connection beneath it, and any other
                // connection receives the raw bytes through setBytes.
                if (conn instanceof OracleConnection)
                {
                    BLOB myblob = BLOB.createTemporary(conn, false,BLOB.DURATION_SESSION);
                    myblob.putBytes(1, obj.getTddata());
                    ps.setObject(parameter++,myblob);
                }
                else
                {
                    if (conn instanceof WrappedConnection)
                    {
                        BLOB myblob = BLOB.createTemporary(((WrappedConnection) conn).getUnderlyingConnection(), false,BLOB.DURATION_SESSION);
                        myblob.putBytes(1, obj.getTddata());
                        ps.setObject(parameter++,myblob);
                    }
                    else
                    {
                        ps.setBytes(parameter++,obj.getTddata());
                    }
                }
            }
            // Solutionlabel is a column of its own, separate from the Solution column that the
            // lookups, delete and update match on.
            if (obj.getSolutionlabel() == null)
            {
                ps.setNull(parameter++, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(parameter++, obj.getSolutionlabel());
            }
            if (obj.getTreesequencenumber() == Integer.MIN_VALUE)
            {
                ps.setNull(parameter++, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(parameter++, obj.getTreesequencenumber());
            }
            if (obj.getSolutionsequencenumber() == Integer.MIN_VALUE)
            {
                ps.setNull(parameter++, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(parameter++, obj.getSolutionsequencenumber());
            }
            // Failure of the insert surfaces only as an SQLException; the returned row count is
            // not read.
            ps.executeUpdate();
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
        return true;
    }

    /**
     * Update the object in database.
     * @param obj - object to update in database.
     * @param name - name of the object to update it.
     * @param solutionLabel - solution of the object to update it.
     * @return true if the object has been stored in db.
     */
    public boolean update(ViewTree obj, String name, String solutionLabel)
    throws ComponentDAOException, TransactionException
    {
        PreparedStatement ps = null;
        DatabaseTransaction transaction = null;
        Connection conn = null;
        boolean closeTransaction = false;

        try {
            transaction = (DatabaseTransaction) getTransaction();
            if (!transaction.isStarted())
            {
                closeTransaction = true;
                transaction.beginTransaction();
            }
            conn = transaction.getConnection();

            StringBuffer stmt = new StringBuffer();
            stmt.append("UPDATE VIEWTREE SET ");
            // The SET list is the mapped fields in order, one placeholder each and a comma before
            // all but the first; with thirteen fields the placeholders run 1 to 13, which the
            // fixed indexes below assume.
            for (int i =0; i <  data.fields().length; i++)
            {
                if (i > 0)
                {
                    stmt.append(", ");
                }
                stmt.append(data.fields()[i]).append("=?");
            }
            // The WHERE placeholders follow the SET ones, index 14 for the name and 15 for the
            // solution; a null label uses IS NULL and binds only index 14.
            if (solutionLabel == null)
            {
                stmt.append(" WHERE Name=? AND Solution IS NULL");
            }
            else
            {
                stmt.append(" WHERE Name=? AND Solution=?");
            }

            ps = conn.prepareStatement(stmt.toString());
            // The SET value comes from obj while the WHERE clause matches the name argument, so an
            // update can rename a tree.
            if (obj.getName() == null)
            {
                ps.setNull(1, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(1, obj.getName());
            }
            if (obj.getDescription() == null)
            {
                ps.setNull(2, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(2, obj.getDescription());
            }
            try
            {
                ps.setBoolean(3, obj.getEnable());
            }
            catch (Exception ex)
            {
                ps.setNull(3, java.sql.Types.BOOLEAN);
            }
            if (obj.getSolution() == null)
            {
                ps.setNull(4, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(4, obj.getSolution());
            }
            if (obj.getChecksum() == Integer.MIN_VALUE)
            {
                ps.setNull(5, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setInt(5, obj.getChecksum());
            }
            if (obj.getDeploymenttime() == Integer.MIN_VALUE)
            {
                ps.setNull(6, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(6, obj.getDeploymenttime());
            }
            if (obj.getFilename() == null)
            {
                ps.setNull(7, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(7, obj.getFilename());
            }
            if (obj.getFiletimestamp() == Integer.MIN_VALUE)
            {
                ps.setNull(8, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(8, obj.getFiletimestamp());
            }
            if (obj.getFilehostname() == null)
            {
                ps.setNull(9, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(9, obj.getFilehostname());
            }

            if (obj.getTddata() == null)
            {
                ps.setNull(10, java.sql.Types.BLOB);
            }
            else
            {
                // Same BLOB handling as store, but always at fixed index 10.
                if (conn instanceof OracleConnection)
                {
                    BLOB myblob = BLOB.createTemporary(conn, false,BLOB.DURATION_SESSION);
                    myblob.putBytes(1, obj.getTddata());
                    ps.setObject(10,myblob);
                }
                else
                {
                    if (conn instanceof WrappedConnection)
                    {
                        BLOB myblob = BLOB.createTemporary(((WrappedConnection) conn).getUnderlyingConnection(), false,BLOB.DURATION_SESSION);
                        myblob.putBytes(1, obj.getTddata());
                        ps.setObject(10,myblob);
                    }
                    else
                    {
                        ps.setBytes(10,obj.getTddata());
                    }
                }
            }
            if (obj.getSolutionlabel() == null)
            {
                ps.setNull(11, java.sql.Types.VARCHAR);
            }
            else
            {
                ps.setString(11, obj.getSolutionlabel());
            }
            if (obj.getTreesequencenumber() == Integer.MIN_VALUE)
            {
                ps.setNull(12, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(12, obj.getTreesequencenumber());
            }
            if (obj.getSolutionsequencenumber() == Integer.MIN_VALUE)
            {
                ps.setNull(13, java.sql.Types.INTEGER);
            }
            else
            {
                ps.setLong(13, obj.getSolutionsequencenumber());
            }
            // The existing name that selects the row binds right after the thirteen SET values.
            ps.setString(14,name);
            if (solutionLabel != null)
            {
                ps.setString(15,solutionLabel);
            }
            ps.executeUpdate();
        }
        catch (SQLException ex)
        {
            throw new TransactionException(ex.getMessage(), ex);
        }
        finally
        {
            if (ps != null)
            {
                try { ps.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            }
            if ( (transaction != null) && (transaction.isStarted()) && (closeTransaction) )
            {
                transaction.endTransaction();
            }
        }
        return true;
    }

    /**
     * Removes the view tree with the given name and solution from all roles.
     */
    public boolean excludeOfAllRoles(String tdName, String solution)
    throws ComponentDAOException, TransactionException
    {
        StringBuffer sql = new StringBuffer();
        // Uses literal SQL instead of placeholders: the subquery finds the VIEWTREEID of the tree
        // whose key column equals tdName and whose Solution matches, and the outer delete removes
        // every ROLEVIEWTREE link to it; because of the =, the subquery may yield at most one row.
        sql.append("DELETE FROM ROLEVIEWTREE WHERE ROLEVIEWTREE.VIEWTREEID=(SELECT ");
        sql.append(data.tableName()).append(".").append("VIEWTREEID").append(" FROM ").append(data.tableName());
        // Values are written inside quotes here, so each goes through escapeLiteral first; for
        // example a'b appears in the statement as 'a''b'.
        sql.append(" WHERE ").append(data.tableName()).append(".").append(data.pkName()).append("='").append(escapeLiteral(tdName)).append("'");

        if (solution == null)
        {
            // Both branches close the subquery's parenthesis, so the finished statement is the
            // same shape either way.
            sql.append(" AND ").append(data.tableName()).append(".Solution IS NULL)");
        }
        else
        {
            sql.append(" AND ").append(data.tableName()).append(".Solution='").append(escapeLiteral(solution)).append("')");
        }
        // The statement is handed to executeOperation with the bean class name instead of being
        // run on a connection here, so none of the begin or end transaction handling of the other
        // methods appears in this method.
        executeOperation(new DatabaseTransactionOperation(sql.toString(), BEANCLASSNAME));
        return true;
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        // Null passes through as null; otherwise every single quote is doubled, so it's becomes
        // it''s and stays one literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
    * Executes the given query and maps each row to an object.
    * @param ps - statement to evaluate.
    * @return object array from DB, or null if no row was found.
    */
    private ViewTree[] _execFindBy(PreparedStatement ps)
    throws SQLException
    {
        ResultSet rs = null;
        try
        {
            // Columns are read by position 1 to 13, so the select list must follow the same field
            // order that store and update bind.
            rs = ps.executeQuery();
            // The first next() both tests for an empty result and moves onto row one, which is why
            // the loop below is a do-while.
            if (rs.next())
            {
                Vector v = new Vector();
                do
                {
                    ViewTree obj = new ViewTree();
                    obj.setName(rs.getString(1));
                    obj.setDescription(rs.getString(2));
                    obj.setEnable(rs.getBoolean(3));
                    obj.setSolution(rs.getString(4));
                    int checksum = rs.getInt(5);
                    // getInt returns 0 for NULL, so wasNull is checked right after the read to
                    // restore the Integer.MIN_VALUE marker; the two sequence numbers below get the
                    // same treatment.
                    obj.setChecksum(rs.wasNull() ? Integer.MIN_VALUE : checksum);
                    long deploymentTime = rs.getLong(6);
                    obj.setDeploymenttime(rs.wasNull() ? Integer.MIN_VALUE : deploymentTime);
                    obj.setFilename(rs.getString(7));
                    long fileTimestamp = rs.getLong(8);
                    obj.setFiletimestamp(rs.wasNull() ? Integer.MIN_VALUE : fileTimestamp);
                    obj.setFilehostname(rs.getString(9));

                    byte[] dbBytes = null;
                    Blob blob;
                    blob = rs.getBlob(10);
                    if ( blob != null )
                    {
                        // Blob positions start at 1, and the length is narrowed to int because
                        // getBytes takes an int count; a NULL column leaves Tddata null.
                        dbBytes = blob.getBytes( 1, new Long(blob.length()).intValue() );
                    }
                    obj.setTddata(dbBytes);
                    obj.setSolutionlabel(rs.getString(11));
                    long treeSequenceNumber = rs.getLong(12);
                    obj.setTreesequencenumber(rs.wasNull() ? Integer.MIN_VALUE : treeSequenceNumber);
                    long solutionSequenceNumber = rs.getLong(13);
                    obj.setSolutionsequencenumber(rs.wasNull() ? Integer.MIN_VALUE : solutionSequenceNumber);
                    v.add(obj);
                }
                while (rs.next());
                // The collected rows are copied into a typed array of exactly the row count.
                ViewTree[] resultsOfFind = new ViewTree[v.size()];
                v.copyInto(resultsOfFind);
                return resultsOfFind;
            }
            else
            {
                // No rows gives null, never an empty array; the public callers test for both null
                // and length zero.
                return null;
            }
        }
        finally
        {
            // Only the result set is closed here; the statement stays open for the caller to
            // close.
            if (rs != null)
            {
                rs.close();
            }
        }
    }

    /**
     * Selects all objects, optionally joined with further tables and filtered by a condition.
     * @param conn - connection to use.
     * @param sqlCondition - condition appended after "where", or null.
     * @param joinTables - further tables to join, or null.
     * @return object array from DB, or null if no row was found.
     */
    private ViewTree[] findAll(Connection conn, String sqlCondition, String joinTables)
        throws SQLException
    {
        PreparedStatement ps = null;

        try
        {
            StringBuffer stmt = new StringBuffer();
            stmt.append(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[] { data.tableName() }));
            // joinTables is added after a comma, so it relies on the composed select ending with
            // its FROM list; sqlCondition goes in as raw SQL with nothing bound.
            if (joinTables != null)
            {
                stmt.append(", ");
                stmt.append(joinTables);
            }
            if (sqlCondition != null)
            {
                stmt.append(" where ");
                stmt.append(sqlCondition);
            }
            // Rows come back ordered by name through appendOrderBy, which returns a new string
            // that replaces the buffer.
            stmt = new StringBuffer(SQLQueryGenerator.appendOrderBy(stmt.toString(), data.tableName(), "name", true));

            ps = conn.prepareStatement(stmt.toString());
            return _execFindBy(ps);
        }
        finally
        {
            // Unlike the public methods, a close failure here is not caught and reaches the caller
            // as SQLException.
            if (ps != null)
            {
                ps.close();
            }
        }
    }
}
