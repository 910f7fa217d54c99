/*
 * Stores and reads a user's password history in the database, one row per saved password, tied to
 * a USERINFO row by user id. The constructor loads the PasswordCount mapping into the inherited
 * data field, which supplies the table, key and field names for every query. Each method builds
 * one SQL string, mostly through SQLQueryGenerator, and runs it with executeOperation. The finders
 * cast the returned beans back to PasswordCount.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.PasswordCount;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordCountDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database PasswordCount Data Access Object
 */
public class DbPasswordCountDAO extends MappingComponent implements PasswordCountDAO, DbConstants {

    /**
     * The PasswordCount class name
     */
    private static final String BEANCLASSNAME = PasswordCount.class.getName();

    /**
     * PasswordCount Unique ID sequence name
     */
    private static final String SEQUENCENAME = "PASSWORDCOUNT_PASSWORDID_SEQ";

    /**
     * Constructor
     */
    public DbPasswordCountDAO() {
        // The transaction is set before processMappingData, so later queries have a connection
        // holder. A missing bean class is only printed and skips loading the mapping data, while a
        // transaction failure aborts construction.
        try {
            setTransaction(new DatabaseTransaction());
            processMappingData((Class) Class.forName(BEANCLASSNAME));
        } catch (ClassNotFoundException evt) {
            evt.printStackTrace();
        } catch (TransactionException evt) {
            throw new IllegalStateException(evt);
        }
    }

    /**
     * Doubles single quotes so the value can be embedded in a SQL string literal.
     */
    private static String escapeQuotes(String value) {
        // Example: it's becomes it''s inside the quoted literal. null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Deletes the row with this password id, but only when that row also belongs to the user with
     * this name.
     */
    public boolean delete(String passwordId, String userName) throws ComponentDAOException, TransactionException {
        Map<String, Object> pk = new HashMap<String, Object>();
        
        // A null id is put into the key map as an empty string, so the generated condition never
        // receives null.
        pk.put(data.pkName(), passwordId == null ? "" : passwordId);
        String query = SQLQueryGenerator.generateDelete(data.tableName(), data.fields(), pk);
        // This condition is appended after the generated delete, so it relies on that query ending
        // in a WHERE condition that AND can extend. An unknown user name makes the subquery null,
        // which matches no row.
        query += " AND " + data.tableName() + ".USERID= (SELECT USERID FROM USERINFO WHERE Name='" + escapeQuotes(userName) + "')";
        
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    public PasswordCount[] findAll() throws ComponentDAOException, TransactionException {

        String query = SQLQueryGenerator.generateFindAll(data.tableName(), data.fields());
        return castToPrevPassword(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    public PasswordCount[] findByMap(Map<String, Object> map) throws ComponentDAOException, TransactionException {

        String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), map);
        return castToPrevPassword(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    /**
     * Returns one user's password rows, ordered by UpdateDate through appendOrderBy.
     */
    public PasswordCount[] findByUser(String userName) throws ComponentDAOException, TransactionException {

        // UserInfo's MappingData annotation supplies the user table and its key column. The map
        // holds the user name under that key, and the join runs on USERID and the first
        // foreign-key name of this mapping.
        MappingData annotationUIData = UserInfo.class.getAnnotation(MappingData.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(annotationUIData.pkName(), userName);
        
        String query = SQLQueryGenerator.generateFindBy1xNID(annotationUIData.tableName(), data.tableName(), data.fields(), annotationUIData.fields(), map, "USERID", data.fkNames()[0]);
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "UpdateDate", true);
        return castToPrevPassword(executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME)));
    }

    /**
     * Inserts a row built from the bean's properties, which extractData reads by reflection. Each
     * reflection failure is rewrapped as a ComponentDAOException, so callers handle a single
     * exception type.
     */
    public boolean store(PasswordCount prevPasswd) throws ComponentDAOException, TransactionException {
        Map<String, Object> map;
        try {
            map = extractData(prevPasswd);
        } catch (SecurityException evt) {
            throw new ComponentDAOException(evt);
        } catch (IllegalArgumentException evt) {
            throw new ComponentDAOException(evt);
        } catch (NoSuchMethodException evt) {
            throw new ComponentDAOException(evt);
        } catch (IllegalAccessException evt) {
            throw new ComponentDAOException(evt);
        } catch (InvocationTargetException evt) {
            throw new ComponentDAOException(evt);
        }
        // PASSWORDID is the key column, which generateInsert fills from
        // PASSWORDCOUNT_PASSWORDID_SEQ.
        String query = SQLQueryGenerator.generateInsert(data.tableName(), data.fields(), map, "PASSWORDID", SEQUENCENAME, true);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /**
     * Inserts a row without a column list, so the values must follow the table's column order: the
     * new id, the user's id from USERINFO, the password text, and the current date from sysdate.
     */
    public boolean store(String userName, String password) throws ComponentDAOException, TransactionException {
        String query = "";
        
        query += "INSERT INTO " + data.tableName() + " VALUES (";
        query += SEQUENCENAME + ".nextval" + ", ";
        query += " (select USERID from USERINFO where name = '" + escapeQuotes(userName) + "'), ";
        // A null password is written as an empty literal rather than the text null that string
        // concatenation would produce.
        query += " '" + (password == null ? "" : escapeQuotes(password)) + "', ";
        query += " sysdate)";
        
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /**
     * Copies the mapped beans into a typed array. A null input gives null, and an element that is
     * not a PasswordCount raises ClassCastException.
     */
    protected static PasswordCount[] castToPrevPassword(MappedBean dataArr[]) {
        PasswordCount[] outData = null;
        if (dataArr != null) {
            outData = new PasswordCount[dataArr.length];
            for (int i = 0; i < dataArr.length; i++) {
                outData[i] = (PasswordCount) dataArr[i];
            }
        }
        return outData;
    }
}
