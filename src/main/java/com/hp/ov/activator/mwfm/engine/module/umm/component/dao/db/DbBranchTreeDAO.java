/*
 * Persists branch trees and their links to roles, building SQL against the branch tree, view tree,
 * role and role link tables. Lookups by name find a branch tree through its view tree, and a view
 * tree by its name plus an optional application, where a null application matches rows whose
 * Solution is NULL. Queries and the role-link statements run through the inherited
 * executeOperation with a DatabaseTransactionOperation, and their MappedBean results are cast to
 * BranchTree. delete, store and update instead run a prepared statement directly on the shared
 * transaction's connection. They begin and end that transaction only when no caller has already
 * started it.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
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

public class DbBranchTreeDAO extends MappingComponent implements BranchTreeDAO, DbConstants {
    /**
     * Fully qualified bean name, loaded reflectively in the constructor and given to every
     * DatabaseTransactionOperation as the result bean class.
     */
    private final static String BEANCLASSNAME       = BranchTree.class.getName();
    /**
     * Database sequence whose nextval supplies the BranchTreeId of each row inserted by store.
     */
    private final static String SEQUENCENAME        = "BRANCHTREE_BRANCHTREEID_SEQ";

    public DbBranchTreeDAO() {
        try {
            // A TransactionException from this setup is rethrown unchecked and aborts
            // construction, whereas a missing bean class below is only printed.
            this.setTransaction(new DatabaseTransaction());

            // Every query below reads its table, column and key names from the inherited data,
            // derived from the BranchTree class named here.
            processMappingData(Class.forName(BEANCLASSNAME));
        } catch ( ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (TransactionException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    // Doubles single quotes so a value cannot end an SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Deletes the branch tree with the given name inside the view tree chosen by name and
     * application. Any affected-row count other than exactly one raises an SQLException that
     * leaves as a TransactionException, so deleting a missing branch fails instead of returning
     * false.
     */
    @Override
    public boolean delete(String branchTreeName,String viewTreeName, String itsApplication)
    	throws ComponentDAOException, TransactionException {
        PreparedStatement pstmt = null;
        DatabaseTransaction transaction = null;
        Connection connection=null;
        boolean startedYou=false;

        StringBuffer sql = null;
        try {
            transaction = (DatabaseTransaction)this.getTransaction();

            // Joins a transaction a caller already began; startedYou records that this call opened
            // it, so the finally block ends only its own transaction and leaves an outer one for
            // the caller.
            if (transaction.isStarted()== false){
            	startedYou=true;
            	transaction.beginTransaction();
            }

            connection = transaction.getConnection();

            sql = new StringBuffer();
            sql.append( "DELETE FROM "+data.tableName()+ " WHERE Name=? ");
            sql.append(" AND " + DbConstants.VIEWTREETABLEIDNAME + "="+
            		"(SELECT " + DbConstants.VIEWTREETABLEIDNAME + " FROM "+ DbConstants.VIEWTREETABLE + " WHERE Name=?");
            // A null application must become IS NULL, because Solution=NULL is never true in SQL
            // and would match no view tree.
            if (itsApplication == null)
        	    sql.append(" AND Solution IS NULL" );
            else
            	sql.append(" AND Solution='"+escapeQuotes(itsApplication) + "'");
            sql.append(")");


            // Placeholder 1 takes the branch name and 2 the view name; the application is already
            // inlined above.
            pstmt = connection.prepareStatement(sql.toString());
            pstmt.setString(1, branchTreeName);
            pstmt.setString(2, viewTreeName);
            // Zero rows (no such branch or view) and more than one row both count as failure.
            if (pstmt.executeUpdate() != 1)
                throw new SQLException(MsgHandler.getString("3176", "Unable to delete: Branch") );
        }catch(SQLException ex) {
            throw new TransactionException(ex.getMessage(), ex);
        }finally{
          // Close errors are only printed, so they never replace an exception thrown from the try
          // block.
          if ( pstmt != null) {
              try {
                  pstmt.close();
              } catch (SQLException ex) {
                  ex.printStackTrace();
              }
          }

          //only end transaction if we started it
          if (transaction !=null && transaction.isStarted()&& startedYou)
              transaction.endTransaction();
        }
        return true;
    }


    /**
     * Adds BranchTreeView to the generated statement and sorts by solution, tree name and branch
     * type name; the appended text relies on the generated select ending in its table list, with
     * no WHERE or ORDER BY yet.
     */
    @Override
    public BranchTree[] findAll() throws ComponentDAOException, TransactionException {
        String sql = SQLQueryGenerator.generateFindAll(data.tableName(),data.fields());
        sql += ", BranchTreeView order by BranchTreeView.Solution, BranchTreeView.TreeName, BranchTreeView.BranchTypeName";
        MappedBean[] result = executeOperation(new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return castToBranchTree(result);
    }

    @Override
    public BranchTree[] findByRoleAndView(String roleName, String viewTreeName, String itsApplication) throws ComponentDAOException, TransactionException {
        // Selects the branch tree fields over the branch, role, role link and view tables, which
        // the conditions below join by their id columns.
        StringBuffer sql = new StringBuffer(SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),new String[]{data.tableName(),DbConstants.ROLETABLE,DbConstants.ROLEBRANCHTREETABLE,DbConstants.VIEWTREETABLE}));
        sql.append(" where " + DbConstants.BRANCHTREETABLE + "." + DbConstants.BRANCHTREETABLEIDNAME + " = "+
                    DbConstants.ROLEBRANCHTREETABLE + "." + DbConstants.BRANCHTREETABLEIDNAME );
        sql.append(" and " + DbConstants.ROLETABLE + "." + DbConstants.ROLETABLEIDNAME + " = "+
                    DbConstants.ROLEBRANCHTREETABLE + "." + DbConstants.ROLETABLEIDNAME );
        sql.append(" and " + DbConstants.BRANCHTREETABLE + "." + DbConstants.VIEWTREETABLEIDNAME + " = "+
                    DbConstants.VIEWTREETABLE + "." + DbConstants.VIEWTREETABLEIDNAME );
        // Names are inlined as quoted literals, so each goes through escapeQuotes; a role named
        // it's becomes 'it''s'.
        sql.append(" and " +DbConstants.ROLETABLE  +".Name = '"+escapeQuotes(roleName)+"'");
        sql.append(" and " +DbConstants.VIEWTREETABLE  +".Name = '"+escapeQuotes(viewTreeName)+"'");
        if (itsApplication == null)
            sql.append(" and "+DbConstants.VIEWTREETABLE  +".Solution IS NULL");
        else
            sql.append(" and "+DbConstants.VIEWTREETABLE  +".Solution='"+escapeQuotes(itsApplication)+"'");

        sql.append(" order by " +DbConstants.BRANCHTREETABLE  +".Name");
        MappedBean[] result = executeOperation(new DatabaseTransactionOperation(sql.toString(), BEANCLASSNAME));
        return castToBranchTree(result);
    }

    /**
     * The map goes unchanged to the generator; this method adds no filter, order or escaping of
     * its own.
     */
    @Override
    public BranchTree[] findByMap(Map<String, Object> map) throws ComponentDAOException, TransactionException {
        String sql = SQLQueryGenerator.generateFindByMap(data.tableName(),data.fields(), map);
        MappedBean[] result = executeOperation(new DatabaseTransactionOperation(sql,BEANCLASSNAME));
        return castToBranchTree(result);
    }

    /**
     * Returns the first matching branch tree, or null when the operation yields null or no rows.
     * If several rows match, the ORDER BY on name decides which one comes first.
     */
    @Override
    public BranchTree findByNameAndView(String branchTreeName, String viewTreeName, String itsApplication) throws ComponentDAOException, TransactionException {
        String sql = null;
        StringBuffer sb = new StringBuffer();
        sb.append( SQLQueryGenerator.composeSelect(data.tableName(), data.fields(), new String[]{data.tableName(),DbConstants.VIEWTREETABLE}));
        sb.append(" WHERE ");
        sb.append(data.tableName()+".Name='" + escapeQuotes(branchTreeName) + "'");
        sb.append(" AND ");
        sb.append(DbConstants.VIEWTREETABLE+".Name='"+ escapeQuotes(viewTreeName) + "'");
        sb.append(" AND ");
        if (itsApplication == null)
        	sb.append(DbConstants.VIEWTREETABLE + ".Solution IS NULL");
        else
        	sb.append(DbConstants.VIEWTREETABLE + ".Solution='" + escapeQuotes(itsApplication) + "'");
        sb.append(" AND ");
        // Joins each branch row to its view tree by VIEWTREEID, so the name and solution filters
        // above apply to the owning view.
        sb.append(data.tableName() + "." + DbConstants.VIEWTREETABLEIDNAME +"=");
        sb.append(DbConstants.VIEWTREETABLE+ "." + DbConstants.VIEWTREETABLEIDNAME);

        sql = sb.toString();

        sql += " ORDER BY " + data.tableName() +".NAME";
        BranchTree[] branches=castToBranchTree(executeOperation(new DatabaseTransactionOperation(sql, BEANCLASSNAME)));
        if (branches!=null && branches.length>0)
            return branches[0];
        else
            return null;
    }
    /**
     * Finds branch trees linked to a role through ROLEBRANCHTREE. The generator builds the n-to-m
     * join from the role mapping's table, the link table and the two id columns, and the result is
     * then sorted by branch name.
     */
    @Override
    public BranchTree[] findByRole(String roleId) throws ComponentDAOException, TransactionException {
        String tableA = RoleInfo.class.getAnnotation(MappingData.class).tableName();
        String tableB = data.tableName();
        String tableN = DbConstants.ROLEBRANCHTREETABLE;
        String[] fieldsA = data.fields();
        String fieldA = DbConstants.ROLETABLEIDNAME;
        String fieldB = DbConstants.BRANCHTREETABLEIDNAME;
        String[] fieldsB = data.fields();
        Map<String, Object> map = null;

        map = new HashMap<String, Object>();
        // The given id is the only filter entry, keyed by data.pkName().
        map.put(data.pkName(), roleId);

        String sql = SQLQueryGenerator.generateFindByNxMThroughTableA(tableA, tableB, tableN, fieldsA, fieldA, fieldB, fieldsB,map);
        sql += " ORDER BY " + data.tableName() +".NAME";
        MappedBean[] result = executeOperation(new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        return castToBranchTree(result);
    }

    /**
     * Lists the branch trees of one view tree by its id. The view mapping's primary key is the
     * filter and the branch mapping's first foreign key name is the join column, so that mapping
     * must declare at least one foreign key.
     */
    @Override
    public BranchTree[] findByViewTree (String viewTreeId, String itsApplication) throws ComponentDAOException,TransactionException {
        BranchTree[] trees=null;
        MappingData mdA = ViewTree.class.getAnnotation(MappingData.class);
        Map<String, Object> map = null;
        map = new HashMap<String, Object>();
        map.put(mdA.pkName(), viewTreeId);
        String sql = SQLQueryGenerator.generateFindBy1xNID(mdA.tableName(), data.tableName(), data.fields(),mdA.fields(),map,DbConstants.VIEWTREETABLEIDNAME, data.fkNames()[0]);
        // The solution condition is added with AND, which presumes the generated statement already
        // has a WHERE clause from the id filter.
        if (itsApplication==null)
            sql += " AND " + DbConstants.VIEWTREETABLE + ".Solution IS NULL";
        else
            sql += " AND " + DbConstants.VIEWTREETABLE + ".Solution='" + escapeQuotes(itsApplication) +"'";
        sql +=" ORDER BY " + data.tableName() + ".NAME";

        MappedBean[] result = executeOperation(new DatabaseTransactionOperation(sql, BEANCLASSNAME));
        trees=castToBranchTree(result);
        return trees;
    }

    /**
     * Inserts one branch tree under the view tree chosen by name and application, taking its id
     * from the sequence; returns true whenever no exception is raised.
     */
    @Override
    public boolean store(BranchTree branchTree, String viewTreeName, String itsApplication)
		throws ComponentDAOException, TransactionException {
        PreparedStatement pstmt = null;
        DatabaseTransaction transaction = null;
        Connection connection=null;
        boolean startedYou=false;

        StringBuffer sql = null;
        try {
            transaction = (DatabaseTransaction)this.getTransaction();

            if (transaction.isStarted()== false){
            	startedYou=true;
            	transaction.beginTransaction();
            }

            connection = transaction.getConnection();

            sql = new StringBuffer();
            sql.append( "INSERT INTO "+DbConstants.BRANCHTREETABLE + " (");
            sql.append(DbConstants.BRANCHTREETABLEIDNAME);
            sql.append(", " + DbConstants.VIEWTREETABLEIDNAME);
            // The column list is the id, the view tree id and then every mapped field, each
            // qualified with the table name.
            for (int i=0;i<data.fields().length;i++)
               sql.append(", " + DbConstants.BRANCHTREETABLE + "." + data.fields()[i]);
            sql.append(") VALUES (");
            // The id and the view tree id come from SQL rather than placeholders, so the only ?
            // marks are one per mapped field.
            sql.append(SEQUENCENAME + ".nextval");
            sql.append(", ");
            sql.append("(SELECT " + DbConstants.VIEWTREETABLEIDNAME + " FROM "+ DbConstants.VIEWTREETABLE + " WHERE Name='" + escapeQuotes(viewTreeName) + "'");
            if (itsApplication==null) {
                sql.append(" AND Solution IS NULL");
            } else {
                sql.append(" AND Solution='" + escapeQuotes(itsApplication) + "'");
            }
            sql.append(")");
            for (int i=0;i<data.fields().length;i++)
                sql.append(", ?");
            sql.append(" )");

            pstmt = connection.prepareStatement(sql.toString());

            // Binding assumes the mapped fields are exactly name, description and enable in that
            // order. With those three, placeholders 1, 2 and 3 receive them and i ends at 4.
            int i = 1;
            
            if( branchTree.getName() == null )
                pstmt.setNull( i++, Types.VARCHAR );
            else
                pstmt.setString(i++, branchTree.getName());

            if( branchTree.getDescription() == null )
                pstmt.setNull( i++, Types.VARCHAR );
            else
                pstmt.setString(i++, branchTree.getDescription());
            
            pstmt.setBoolean(i++, branchTree.getEnable());
            
            pstmt.executeUpdate();
        }catch(SQLException ex) {
            throw new TransactionException(ex.getMessage(), ex);
        }finally{
          if ( pstmt != null) {
              try {
                  pstmt.close();
              } catch (SQLException ex) {
                  ex.printStackTrace();
              }
          }

          //only end transaction if we started it
          if (transaction !=null && transaction.isStarted()&& startedYou)
              transaction.endTransaction();
        }
        return true;
    }

    /**
     * Rewrites every mapped field of the branch currently named branchTreeName in the given view,
     * so the bean may carry a new name. The affected row count is not checked, so a call that
     * matches no row still returns true.
     */
    @Override
    public boolean update(BranchTree branchTree, String branchTreeName, String viewTreeName, String itsApplication)
		throws ComponentDAOException, TransactionException {
        PreparedStatement pstmt = null;
        DatabaseTransaction transaction = null;
        Connection connection=null;
        boolean startedYou=false;

        StringBuffer sql = null;
        try {
            transaction = (DatabaseTransaction)this.getTransaction();

            if (transaction.isStarted()== false){
            	startedYou=true;
            	transaction.beginTransaction();
            }

            connection = transaction.getConnection();

            sql = new StringBuffer();

            sql.append( "UPDATE " + DbConstants.BRANCHTREETABLE + " SET ");
            for (int i=0;i<data.fields().length;i++){
                if (i>0)
                    sql.append(", ");
                sql.append(data.fields()[i]+"=?");
            }
            // The WHERE placeholders follow the field placeholders; with the three fields bound
            // below, the old name is placeholder 4 and the view name is 5.
            sql.append(" WHERE Name=? ");

            sql.append(" AND " + DbConstants.VIEWTREETABLEIDNAME + "=");
            sql.append( "(SELECT " + DbConstants.VIEWTREETABLEIDNAME + " FROM "+ DbConstants.VIEWTREETABLE + " WHERE Name=? ");
            if (itsApplication==null) {
                sql.append(" AND Solution IS NULL");
            } else {
                sql.append(" AND Solution='" + escapeQuotes(itsApplication) + "'");
            }
            sql.append(")");

            pstmt = connection.prepareStatement(sql.toString());

            if( branchTree.getName() == null )
                pstmt.setNull( 1, Types.VARCHAR );
            else
                pstmt.setString(1, branchTree.getName());

            if( branchTree.getDescription() == null )
                pstmt.setNull( 2, Types.VARCHAR );
            else
                pstmt.setString(2, branchTree.getDescription());

            // If reading or binding the enable flag throws, the column is set to SQL NULL instead
            // of failing the update.
            try{
                pstmt.setBoolean(3, branchTree.getEnable());
            } catch ( Exception ex){
                pstmt.setNull( 3, Types.BOOLEAN );
            }

            // The old name passed in, not the bean's name, locates the row.
            pstmt.setString(4, branchTreeName);
            pstmt.setString(5,viewTreeName);

            pstmt.executeUpdate();
        }catch(SQLException ex) {
            throw new TransactionException(ex.getMessage(), ex);
        }finally{
          if ( pstmt != null) {
              try {
                  pstmt.close();
              } catch (SQLException ex) {
                  ex.printStackTrace();
              }
          }

          //only end transaction if we started it
          if (transaction !=null && transaction.isStarted()&& startedYou)
              transaction.endTransaction();
        }
        return true;
    }

    /**
     * Adds one ROLEBRANCHTREE link row whose two ids both come from subqueries. The branch id is
     * found from its name and view tree, and the role id by matching roleName against the role
     * mapping's primary key column.
     */
    @Override
    public boolean assignToRole( String branchTreeName,String viewTreeName, String itsApplication, String roleName)
	throws ComponentDAOException, TransactionException {
        boolean result = false;
        String sql = null;
        MappingData md = null;

        md = RoleInfo.class.getAnnotation(MappingData.class);

        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO " + DbConstants.ROLEBRANCHTREETABLE + " (" + DbConstants.BRANCHTREETABLEIDNAME + ", " + DbConstants.ROLETABLEIDNAME + ") VALUES ( ");

        // The branch is found by comparing its name with the mapped primary key column, so that
        // column must hold the branch name.
        sb.append("(SELECT " + DbConstants.BRANCHTREETABLEIDNAME + " FROM " + data.tableName() +" WHERE " +
                data.pkName() + "='" + escapeQuotes(branchTreeName)+"'");
        sb.append(" AND "+ DbConstants.VIEWTREETABLEIDNAME + "=");
        sb.append("(SELECT "+ DbConstants.VIEWTREETABLEIDNAME +" FROM "+ DbConstants.VIEWTREETABLE +" WHERE Name='" + escapeQuotes(viewTreeName) + "'");
        if (itsApplication==null)
            sb.append(" AND Solution IS NULL");
        else
            sb.append(" AND Solution='" + escapeQuotes(itsApplication) +"'");

        // Closes both the view tree and the branch tree subqueries.
        sb.append("))");
        sb.append(" ,  ");
        sb.append("(SELECT " + DbConstants.ROLETABLEIDNAME + " FROM "+md.tableName()+" WHERE "+md.pkName()+"=");
        sb.append("'"+escapeQuotes(roleName)+"'");
        sb.append(")");
        sb.append(" )");

        sql = sb.toString();
       DatabaseTransactionOperation operation = new DatabaseTransactionOperation(sql, BEANCLASSNAME);
       // Runs through the shared operation path rather than a prepared statement; result becomes
       // true only if this returns without an exception.
       executeOperation(operation);
        result = true;

        return result;
    }

    /**
     * Deletes the link between one branch tree and one role. Both ids are found with subqueries
     * shaped like those in assignToRole, but qualified with table names.
     */
    @Override
    public boolean excludeOfRole(String branchTreeName,String viewTreeName, String itsApplication, String roleName)
	throws ComponentDAOException, TransactionException {
        boolean result = false;
        String sql = null;
        MappingData md = null;

        md = RoleInfo.class.getAnnotation(MappingData.class);

        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM " + DbConstants.ROLEBRANCHTREETABLE + " WHERE ");


        sb.append( DbConstants.ROLEBRANCHTREETABLE + "." + DbConstants.BRANCHTREETABLEIDNAME );
        sb.append("=(SELECT " + data.tableName()+"."+ DbConstants.BRANCHTREETABLEIDNAME +" FROM "+data.tableName()+" WHERE "+ data.tableName()+"." +data.pkName() + "='" + escapeQuotes(branchTreeName)+"'");
        sb.append(" AND "+ DbConstants.VIEWTREETABLEIDNAME + "=");
        sb.append("(SELECT "+ DbConstants.VIEWTREETABLEIDNAME +" FROM "+ DbConstants.VIEWTREETABLE +" WHERE Name='" + escapeQuotes(viewTreeName) + "'");
        if (itsApplication==null)
            sb.append(" AND Solution IS NULL");
        else
            sb.append(" AND Solution='" + escapeQuotes(itsApplication) +"'");
        // Closes the view and branch subqueries before the role condition is joined with AND.
        sb.append(")) AND ");

        sb.append( DbConstants.ROLEBRANCHTREETABLE + "." + DbConstants.ROLETABLEIDNAME );
        sb.append("=(SELECT " + md.tableName()+"."+DbConstants.ROLETABLEIDNAME +" FROM "+md.tableName()+" WHERE " + md.tableName()+"."+md.pkName() + "='" + escapeQuotes(roleName)+"')");

        sql = sb.toString();
       DatabaseTransactionOperation operation = new DatabaseTransactionOperation(sql, BEANCLASSNAME);
       executeOperation(operation);
        result = true;

        return result;
    }

    /**
     * Removes every role link of one branch tree by leaving out the role condition used in
     * excludeOfRole; returns true whenever executeOperation completes.
     */
    @Override
    public boolean excludeOfAllRoles( String branchTreeName,String viewTreeName, String itsApplication)
	throws ComponentDAOException, TransactionException {
        boolean result = false;
        String sql = null;

        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM " + DbConstants.ROLEBRANCHTREETABLE + " WHERE ");


        sb.append( DbConstants.ROLEBRANCHTREETABLE + "." + DbConstants.BRANCHTREETABLEIDNAME );
        sb.append("=(SELECT " + data.tableName()+"."+ DbConstants.BRANCHTREETABLEIDNAME +" FROM "+data.tableName()+" WHERE "+ data.tableName()+"." +data.pkName() + "='" + escapeQuotes(branchTreeName)+"'");
        sb.append(" AND "+ DbConstants.VIEWTREETABLEIDNAME + "=");
        sb.append("(SELECT "+ DbConstants.VIEWTREETABLEIDNAME +" FROM "+ DbConstants.VIEWTREETABLE +" WHERE Name='" + escapeQuotes(viewTreeName) + "'");
        if (itsApplication==null)
            sb.append(" AND Solution IS NULL");
        else
            sb.append(" AND Solution='" + escapeQuotes(itsApplication) +"'");
        sb.append("))");

        sql = sb.toString();
       DatabaseTransactionOperation operation = new DatabaseTransactionOperation(sql, BEANCLASSNAME);
       executeOperation(operation);
        result = true;

        return result;
    }

    /**
     * Copies element by element into a new BranchTree array. A null input gives null, an empty
     * array gives an empty one, and any element that is not a BranchTree throws
     * ClassCastException.
     */
    protected static BranchTree[] castToBranchTree(MappedBean[] branchTree) {
        BranchTree[] branchTree1 = null;
        if (branchTree != null) {
            branchTree1 = new BranchTree[branchTree.length];
            for (int i=0;i<branchTree.length;i++)
                branchTree1[i] = (BranchTree) branchTree[i];
        }
        return branchTree1;
    }



}
