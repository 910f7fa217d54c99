/*
 * Records failed login attempts per user: store inserts one row, findByUser reads a user's rows
 * and delete removes all of them. Each method turns the user name into its USERID with a subquery
 * on USERINFO. Each then runs its SQL through the inherited executeOperation, reading the table
 * and field names from the mapping data prepared in the constructor.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InvalidLoginAttempt;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InvalidLoginAttemptDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

public class DbInvalidLoginAttemptDAO extends MappingComponent implements InvalidLoginAttemptDAO, DbConstants{
    private final static String BEANCLASSNAME   = InvalidLoginAttempt.class.getName();
    /**
     * Built from the table constant as INVALIDLOGINATTEMPT_ID_SEQ; its nextval supplies the id of
     * each stored attempt.
     */
    private final static String SEQUENCENAME    = DbConstants.INVALIDLOGINATTEMPTTABLE + "_ID_SEQ";

    public DbInvalidLoginAttemptDAO(){
        try {
            // Unlike DbBranchTreeDAO, both failures here are only printed, so the object is still
            // constructed either way.
            this.setTransaction(new DatabaseTransaction());

            processMappingData(Class.forName(BEANCLASSNAME));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (TransactionException e) {
            e.printStackTrace();
        }
    }

    // Doubles single quotes so a value cannot end an SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Removes every attempt of the named user and returns true once the statement runs. For an
     * unknown name the subquery yields no row, and comparing with its null result deletes nothing.
     */
    public boolean delete(String userName) throws ComponentDAOException, TransactionException {
        StringBuffer sql = new StringBuffer("DELETE FROM " + data.tableName());
        sql.append( " WHERE " + DbConstants.USERINFOTABLEIDNAME + "=");
        sql.append( " (SELECT " + DbConstants.USERINFOTABLEIDNAME + " FROM " + DbConstants.USERTABLE + " WHERE Name='" + escapeQuotes(userName) + "')");
        executeOperation(new DatabaseTransactionOperation(sql.toString(), BEANCLASSNAME));
        return true;
    }

    /**
     * Returns the user's attempts in whatever order the database yields, since no ORDER BY is
     * added.
     */
    public InvalidLoginAttempt[] findByUser(String userName) throws ComponentDAOException, TransactionException {
        StringBuffer sql = new StringBuffer();
        sql.append( SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),new String[]{data.tableName()}));
        sql.append(" WHERE " + data.tableName()+"."+ DbConstants.USERINFOTABLEIDNAME + "=");
        sql.append( " (SELECT " + DbConstants.USERINFOTABLEIDNAME + " FROM " + DbConstants.USERTABLE + " WHERE Name='" + escapeQuotes(userName) + "')");
        InvalidLoginAttempt[] result = castToInvalidLoginAttempt(executeOperation(new DatabaseTransactionOperation(sql.toString(),BEANCLASSNAME)));
        return result;
    }

    /**
     * Inserts without a column list, so the table's columns must be in the order id, user id,
     * time. sysdate stamps the row with the database's current date and time, and an unknown user
     * name leaves the user id NULL.
     */
    public boolean store( String userName ) throws ComponentDAOException, TransactionException {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO " +data.tableName()+ " VALUES (");
        sql.append(SEQUENCENAME + ".nextval, ");
        sql.append(" (select ").append( DbConstants.USERINFOTABLEIDNAME ).append(" FROM ").append( DbConstants.USERTABLE ).append( " where name = '" ).append( escapeQuotes(userName) ).append( "'), ");
        sql.append(" sysdate)");
        executeOperation(new DatabaseTransactionOperation(sql.toString(),BEANCLASSNAME));
        return true;
    }

    /**
     * Copies into a new typed array: null stays null, and any element that is not an
     * InvalidLoginAttempt throws ClassCastException.
     */
    protected static InvalidLoginAttempt[] castToInvalidLoginAttempt(MappedBean[] invalidLoginAttempt) {
        InvalidLoginAttempt[] invalidLoginAttempt1 = null;
        if (invalidLoginAttempt != null) {
            invalidLoginAttempt1 = new InvalidLoginAttempt[invalidLoginAttempt.length];
            for (int i = 0; i < invalidLoginAttempt.length; i++)
                invalidLoginAttempt1[i] = (InvalidLoginAttempt) invalidLoginAttempt[i];
        }
        return invalidLoginAttempt1;
    }
}
