/*
 * Reads and writes user records in a relational table and the link tables that tie users to teams,
 * roles, inventory filters, inventory searches and stored previous passwords. The constructor
 * attaches a DatabaseTransaction and hands the user bean class to processMappingData; the
 * inherited data field then supplies the table name, field list and primary-key name that most
 * methods pass on. Nearly every method builds an SQL string, either through SQLQueryGenerator or
 * by concatenation guarded by escapeQuotes, wraps it with the bean class name in a
 * DatabaseTransactionOperation and passes it to executeOperation. Returned MappedBean arrays are
 * narrowed by castToUser. isTeamAdmin instead runs a prepared statement on the transaction's
 * connection, and opens and closes the transaction itself when none is running.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.PasswordCount;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The link tables (USERTEAM, ROLESGRANTED, USERFILTERTREE, USERSEARCHTREE, VIEWTREE) and their key
 * columns are written as literal names in the methods below, so a schema rename has to be made
 * there as well as in the mapping annotations.
 */
public class DbUserDAO extends MappingComponent implements UserDAO, DbConstants {

    /**
     * Used twice: the constructor loads this class to read its mapping, and every operation
     * receives it together with its SQL.
     */
    private static final String BEANCLASSNAME = UserInfo.class.getName();
    /**
     * Passed to generateInsert in store along with the USERID column name, so new rows get their
     * USERID from this sequence.
     */
    private static final String SEQUENCENAME  = "USERINFO_USERID_SEQ";

    public DbUserDAO() {
        // setTransaction runs before processMappingData. A missing bean class is only printed and
        // construction continues, while a TransactionException is rethrown unchecked and
        // construction fails.
        try {
            setTransaction(new DatabaseTransaction());
            processMappingData((Class) Class.forName(BEANCLASSNAME));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (TransactionException e) {
            throw new IllegalStateException(e);
        }
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#delete(java.lang.String)
     */
    public boolean delete(String userName) throws ComponentDAOException, TransactionException {
        // The key is the primary-key column of the user mapping, and the value is the user name.
        // The method returns true whether or not a row matched, because the result of
        // executeOperation is not read; failures arrive only as exceptions.
        Map<String, Object> wherePart = new HashMap<String, Object>();
        wherePart.put(data.pkName(), userName);
        String query = SQLQueryGenerator.generateDelete(data.tableName(), data.fields(), wherePart);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#findAll()
     */
    public UserInfo[] findAll() throws ComponentDAOException, TransactionException {

        String query = SQLQueryGenerator.generateFindAll(data.tableName(), data.fields());
        // Adds an ORDER BY on the user table's Name column, so the listing comes back sorted by
        // user name rather than in table order.
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "Name", true);
        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        // If executeOperation yields null, castToUser passes the null through, so callers may
        // receive null instead of an empty array.
        return castToUser(elements);
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#findByMap(java.util.Map)
     */
    public UserInfo[] findByMap(Map<String, Object> map) throws ComponentDAOException,
                                                        TransactionException {

        // Each map entry becomes a condition built by the generator. The keys and values are
        // passed on unchanged and are not run through escapeQuotes here.
        String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), map);
        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        return castToUser(elements);
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#findByName(java.lang.String)
     */
    public UserInfo findByName(String name) throws ComponentDAOException, TransactionException {

        // The primary-key column is keyed with the name, so this is the user's unique lookup;
        // delete and update rely on the same key.
        Map<String, Object> wherePart = new HashMap<String, Object>();
        wherePart.put(data.pkName(), name);
        String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), wherePart);
        MappedBean[] elements = null;
        elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        UserInfo user = null;
        // When nothing matches the result is null. If several rows come back, only the first is
        // returned.
        if (elements != null && elements.length > 0) {
            user = castToUser(elements)[0];
        }
        return user;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#findBySystemUser()
     */
    public UserInfo findBySystemUser() throws ComponentDAOException, TransactionException {

        Map<String, Object> wherePart = new HashMap<String, Object>();
        // Filters on the SystemUser flag column equal to 1. Like findByName, it returns the first
        // match or null.
        wherePart.put("SystemUser", 1);
        String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), wherePart);
        MappedBean[] elements = null;
        elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        UserInfo user = null;
        if (elements != null && elements.length > 0) {
            user = castToUser(elements)[0];
        }
        return user;
    }

    /**
     * Lists the members of a team by joining the team table to the user table through the USERTEAM
     * link table, on TeamId and USERID. The team mapping's fields are passed so the generator can
     * resolve the filter, and the result is sorted by user name.
     */
    public UserInfo[] findByTeam(String teamName) throws ComponentDAOException, TransactionException {

        // get info to translate annotation names to db fields
        String teamTableName = Team.class.getAnnotation(MappingData.class).tableName();

        HashMap map = new HashMap();
        map.put(data.pkName(), teamName);

        // The generator receives the team table, the user table, the link table, the two link
        // columns and the single-entry filter map. The same call shape is used in findByRole with
        // ROLESGRANTED.
        String query = SQLQueryGenerator.generateFindByNxMThroughTableA(teamTableName,
                                                                             data.tableName(),
                                                                             "USERTEAM",
                                                                             data.fields(),
                                                                             "TeamId",
                                                                             "USERID",
                                                                             Team.class.getAnnotation(MappingData.class)
                                                                                       .fields(),
                                                                             map);
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return castToUser(elements);
    }

    /**
     * Finds the users attached to an inventory filter within one view tree, optionally scoped to a
     * solution. All join and filter conditions are written by hand after composeSelect.
     */
    public UserInfo[] findByInventoryFilter(String inventoryFilterName, String viewTreeName, String solution) throws ComponentDAOException,
                                                                                                             TransactionException {
        //get info to translate annotation names to db fields
        String inventoryFilterTableName = InventoryFilter.class.getAnnotation(MappingData.class)
                                                          .tableName();
        //table information to search name
        Map<String, Object> inventoryFilterWherePart = new HashMap<String, Object>();
        inventoryFilterWherePart.put(data.pkName(), inventoryFilterName);

        // composeSelect selects the user columns from a FROM list of four tables and adds no
        // conditions, which is why the WHERE clause below has to supply every join.
        String query = SQLQueryGenerator.composeSelect(data.tableName(),
                                                            data.fields(),
                                                            new String[] {data.tableName(),
                                                                          inventoryFilterTableName,
                                                                          "USERFILTERTREE",
                                                                          "VIEWTREE"});

        // Each value is wrapped in single quotes after escapeQuotes doubles any quote inside it;
        // for example, a filter named O'Neil becomes Name='O''Neil'.
        query += " WHERE " + inventoryFilterTableName + ".Name='" + escapeQuotes(inventoryFilterName) + "' ";
        query += " AND " + "VIEWTREE" + ".Name='" + escapeQuotes(viewTreeName) + "' ";
        // A null solution has to become IS NULL, because a comparison with NULL in SQL never
        // matches, so Solution=NULL would return no rows.
        if (solution == null) {
            query += " AND VIEWTREE.Solution IS NULL";
        } else {
            query += " AND VIEWTREE.Solution='" + escapeQuotes(solution) + "'";
        }
        // These three equalities link filter to USERFILTERTREE by InventoryFilterId, user to
        // USERFILTERTREE by USERID, and filter to VIEWTREE by VIEWTREEID. If any were dropped, the
        // four-table FROM would become a cross product and return unrelated users.
        query += " AND " + inventoryFilterTableName + "." + "InventoryFilterId" + "="
               + "USERFILTERTREE" + "." + "InventoryFilterId" + " AND "
               + data.tableName() +  "." + "USERID" + "=" + "USERFILTERTREE" + "."
               + "USERID" + " AND " + inventoryFilterTableName + "." + "VIEWTREEID" + "="
               + "VIEWTREE" + "." + "VIEWTREEID";
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
        
        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return castToUser(elements);
    }

    /**
     * Same query as the three-argument overload, with one extra condition on the link row's
     * Mandatory flag.
     */
    public UserInfo[] findByInventoryFilter(String inventoryFilterName, String viewTreeName, String solution, boolean mandatory) 
                                                                                                            throws ComponentDAOException,
                                                                                                            TransactionException {
        //get info to translate annotation names to db fields
        String inventoryFilterTableName = InventoryFilter.class.getAnnotation(MappingData.class)
                                                          .tableName();
        //table information to search name
        Map<String, Object> inventoryFilterWherePart = new HashMap<String, Object>();
        inventoryFilterWherePart.put(data.pkName(), inventoryFilterName);

        String query = SQLQueryGenerator.composeSelect(data.tableName(),
                data.fields(),
                new String[] {data.tableName(),
                              inventoryFilterTableName,
                              "USERFILTERTREE",
                              "VIEWTREE"});

        query += " WHERE " + inventoryFilterTableName + ".Name='" + escapeQuotes(inventoryFilterName) + "' ";
        // The flag is compared as a quoted string: true gives Mandatory='1' and false gives
        // Mandatory='0'.
        query += " AND " + "USERFILTERTREE" + ".Mandatory='" + (mandatory ? "1" : "0") + "' ";
        query += " AND " + "VIEWTREE" + ".Name='" + escapeQuotes(viewTreeName) + "' ";
        if (solution == null) {
            query += " AND VIEWTREE.Solution IS NULL";
        } else {
            query += " AND VIEWTREE.Solution='" + escapeQuotes(solution) + "'";
        }
        query += " AND " + inventoryFilterTableName + "." + "InventoryFilterId" + "="
               + "USERFILTERTREE" + "." + "InventoryFilterId" + " AND "
               + data.tableName() +  "." + "USERID" + "=" + "USERFILTERTREE" + "."
               + "USERID" + " AND " + inventoryFilterTableName + "." + "VIEWTREEID" + "="
               + "VIEWTREE" + "." + "VIEWTREEID";
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);

        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return castToUser(elements);
    }

    
    /**
     * Mirrors findByInventoryFilter for inventory searches, using the USERSEARCHTREE link table
     * and the InventorySearchId column in place of the filter equivalents.
     */
    public UserInfo[] findByInventorySearch(String inventorySearchName, String viewTreeName, String solution)
                                                                                      throws ComponentDAOException,
                                                                                             TransactionException {
        //get info to translate annotation names to db fields
        String inventorySearchTableName = InventorySearch.class.getAnnotation(MappingData.class).tableName();
        
        //table information to search name
        Map<String, Object> inventorySearchWherePart = new HashMap<String, Object>();
        inventorySearchWherePart.put(data.pkName(), inventorySearchName);

        String query = SQLQueryGenerator.composeSelect(data.tableName(),
                                                            data.fields(),
                                                            new String[] {data.tableName(),
                                                                          inventorySearchTableName,
                                                                          "USERSEARCHTREE",
                                                                          "VIEWTREE"});

        // Names and solution go through escapeQuotes for the same quoting reason as in the filter
        // queries.
        query += " WHERE " + inventorySearchTableName + ".Name='" + escapeQuotes(inventorySearchName) + "' ";
        query += " AND " + "VIEWTREE" + ".Name='" + escapeQuotes(viewTreeName) + "' ";
        if (solution == null) {
            query += " AND VIEWTREE.Solution IS NULL";
        } else {
            query += " AND VIEWTREE.Solution='" + escapeQuotes(solution) + "'";
        }
        // These are the join conditions for search to link, user to link, and search to view tree.
        // They are required for the same reason as in findByInventoryFilter.
        query += " AND " + inventorySearchTableName + "." + "InventorySearchId" + "="
               + "USERSEARCHTREE" + "." + "InventorySearchId" + " AND "
               + data.tableName() +  "." + "USERID" + "=" + "USERSEARCHTREE" + "."
               + "USERID" + " AND " + inventorySearchTableName + "." + "VIEWTREEID" + "="
               + "VIEWTREE" + "." + "VIEWTREEID";
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
        
        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return castToUser(elements);
    }

    /**
     * Lists the users granted a role by joining the role table to the user table through
     * ROLESGRANTED, on RoleId and USERID. The result is sorted by user name.
     */
    public UserInfo[] findByRole(String roleId) throws ComponentDAOException, TransactionException {

        //get info to translate annotation names to db fields
        String roleTableName = RoleInfo.class.getAnnotation(MappingData.class).tableName();

        HashMap map = new HashMap();
        map.put(data.pkName(), roleId);

        String query = SQLQueryGenerator.generateFindByNxMThroughTableA(roleTableName,
                                                                             data.tableName(),
                                                                             "ROLESGRANTED",
                                                                             data.fields(),
                                                                             "RoleId",
                                                                             "USERID",
                                                                             RoleInfo.class.getAnnotation(MappingData.class)
                                                                                           .fields(),
                                                                             map);
        query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
        MappedBean[] elements = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return castToUser(elements);
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#store(com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo)
     */
    public boolean store(UserInfo userInfo) throws ComponentDAOException, TransactionException {

        // The update date is set before extractData reads the bean, so the inserted row carries
        // the new timestamp. The caller's object is modified in place.
        userInfo.setUpdatedate(new Date());

        Map<String, Object> contentValues = null;
        try {
            // extractData reads the bean's values by reflection. Each reflective failure is
            // wrapped in ComponentDAOException, so callers see only the DAO and transaction
            // exception types.
            contentValues = extractData(userInfo);
        } catch (SecurityException e) {
            throw new ComponentDAOException(e);
        } catch (IllegalArgumentException e) {
            throw new ComponentDAOException(e);
        } catch (NoSuchMethodException e) {
            throw new ComponentDAOException(e);
        } catch (IllegalAccessException e) {
            throw new ComponentDAOException(e);
        } catch (InvocationTargetException e) {
            throw new ComponentDAOException(e);
        }
        
        // USERID is named separately together with the sequence, so its value comes from the
        // sequence; the final flag is passed unchanged.
        String insertQuery = SQLQueryGenerator.generateInsert(data.tableName(),
                                                                   data.fields(),
                                                                   contentValues,
                                                                   "USERID",
                                                                   SEQUENCENAME,
                                                                   true);

        executeOperation(new DatabaseTransactionOperation(insertQuery, BEANCLASSNAME));

        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#update(com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo,
     *      java.lang.String)
     */
    public boolean update(UserInfo userInfo, String name) throws ComponentDAOException,
                                                         TransactionException {
        // store the original Date to restore if the update fails
        boolean modified = false;
        // The caller's date is kept so that the finally block can put it back if the update does
        // not complete.
        Date originalDate = userInfo.getUpdatedate();
        // The stored row is loaded by the name it currently has, so that its password can be
        // compared with the new one.
        UserInfo oldUser = findByName(name);

        // The update date is refreshed in every case except one: when both passwords are non-null
        // and equal. For example, stored "a" and new "a" match no branch and keep the original
        // date, while stored "a" and new "b" reach the last branch and get a new date.
        if ((oldUser.getPassword() == null) && (userInfo.getPassword() == null)) {
            userInfo.setUpdatedate(new Date());
        } else if ((oldUser.getPassword() != null) && (userInfo.getPassword() == null)) {
            // Password has been deleted.
            userInfo.setUpdatedate(new Date());
        } else if ((oldUser.getPassword() == null) && (userInfo.getPassword() != null)) {
            userInfo.setUpdatedate(new Date());
        } else if (!oldUser.getPassword().equals(userInfo.getPassword())) {
            userInfo.setUpdatedate(new Date());
        }

        // modified becomes true only after executeOperation returns. On any exception the finally
        // block restores the original date, so the caller's bean does not show a timestamp that
        // was never written.
        try {
            Map<String, Object> fields = null;
            try {
                fields = extractData(userInfo);
            } catch (SecurityException e) {
                throw new ComponentDAOException(e);
            } catch (IllegalArgumentException e) {
                throw new ComponentDAOException(e);
            } catch (NoSuchMethodException e) {
                throw new ComponentDAOException(e);
            } catch (IllegalAccessException e) {
                throw new ComponentDAOException(e);
            } catch (InvocationTargetException e) {
                throw new ComponentDAOException(e);
            }
            // The WHERE value is the name parameter rather than a field of userInfo, so the row is
            // found by its previous name even when userInfo carries a new one.
            String updateQuery = SQLQueryGenerator.generateUpdateQuery(data.tableName(),
                                                                            data.fields(),
                                                                            fields,
                                                                            data.pkName(),
                                                                            name);
            executeOperation(new DatabaseTransactionOperation(updateQuery, BEANCLASSNAME));
            modified = true;

        } finally {
            if (!modified) {
                userInfo.setUpdatedate(originalDate);
            }
        }

        // An exception propagates after the finally block runs, so when this line is reached the
        // value is always true.
        return modified;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#assignToTeam(java.lang.String,
     *      java.lang.String, boolean)
     */
    public boolean assignToTeam(String userName, String teamName, boolean isTeamAdmin) throws ComponentDAOException,
                                                                         TransactionException {
        // Each id is resolved by a subquery on the name. A name that matches no row makes its
        // subquery yield NULL, and the admin flag is stored as the string '1' or '0'.
        String query = "insert into USERTEAM (userid, teamid, isadmin) values ( "
                     + "(select userid from userinfo where name = '" + escapeQuotes(userName) + "'), "
                     + " (select teamid from team where name = '" + escapeQuotes(teamName) + "'), "
                     + (isTeamAdmin ? "'1'" : "'0'")
                     + ")";
        
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#excludeOfTeam(java.lang.String,
     *      java.lang.String)
     */
    public boolean excludeOfTeam(String userName, String teamName) throws ComponentDAOException,
                                                                  TransactionException {
        // The team mapping supplies the team table and its key column. The generator gets both
        // name columns, so the USERTEAM row can be removed using only the user and team names.
        MappingData userTeamData = Team.class.getAnnotation(MappingData.class);

        // The nine-argument form removes one link row; the five-argument form used in
        // excludeOfAllRoles and excludeOfAllTeams removes all of a user's rows in one link table.
        String query = SQLQueryGenerator.excludeElementNxM(data.tableName(),
                                                                userTeamData.tableName(),
                                                                "USERTEAM",
                                                                "USERID",
                                                                "TeamId",
                                                                data.pkName(),
                                                                userTeamData.pkName(),
                                                                userName,
                                                                teamName);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#excludeOfAllRoles(java.lang.String)
     */
    public boolean excludeOfAllRoles(String userName) throws ComponentDAOException,
                                                     TransactionException {
        // Removes every ROLESGRANTED row whose USERID belongs to the named user, leaving the role
        // table itself untouched.
        String query = SQLQueryGenerator.excludeElementNxM(data.tableName(),
                                                                "ROLESGRANTED",
                                                                "USERID",
                                                                data.pkName(),
                                                                userName);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#excludeOfAllTeams(java.lang.String)
     */
    public boolean excludeOfAllTeams(String userName) throws ComponentDAOException,
                                                     TransactionException {
        // Removes every USERTEAM row whose USERID belongs to the named user, leaving the teams
        // themselves untouched.
        String query = SQLQueryGenerator.excludeElementNxM(data.tableName(),
                                                                "USERTEAM",
                                                                "USERID",
                                                                data.pkName(),
                                                                userName);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#assignToRole(java.lang.String,
     *      java.lang.String)
     */
    public boolean assignToRole(String userName, String roleName) throws ComponentDAOException,
                                                                TransactionException {
        // Despite its name, this variable holds the role mapping. Its table and key column let the
        // generator resolve RoleId from the role name when it inserts into ROLESGRANTED.
        MappingData userTeamData = RoleInfo.class.getAnnotation(MappingData.class);
        String query = SQLQueryGenerator.assignElementNxM(data.tableName(),
                                                               userTeamData.tableName(),
                                                               "ROLESGRANTED",
                                                               "USERID",
                                                               "RoleId",
                                                               data.pkName(),
                                                               userTeamData.pkName(),
                                                               userName,
                                                               roleName);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));

        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#excludeOfRole(java.lang.String,
     *      java.lang.String)
     */
    public boolean excludeOfRole(String userName, String roleName) throws ComponentDAOException,
                                                                 TransactionException {
        // Holds the role mapping, as in assignToRole. The generated query removes the single
        // ROLESGRANTED row that links this user to this role.
        MappingData userTeamData = RoleInfo.class.getAnnotation(MappingData.class);

        String query = SQLQueryGenerator.excludeElementNxM(data.tableName(),
                                                                userTeamData.tableName(),
                                                                "ROLESGRANTED",
                                                                "USERID",
                                                                "RoleId",
                                                                data.pkName(),
                                                                userTeamData.pkName(),
                                                                userName,
                                                                roleName);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /*
     * @see com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO#assignPreviousPassword(java.lang.String,
     *      java.lang.String)
     */
    public boolean assignPreviousPassword(String userName, String password) throws ComponentDAOException,
                                                                          TransactionException {
        // The previous-password mapping gives the child table and its key column. assignElement1xN
        // adds one child row that carries the password and points at the user's USERID, resolved
        // from the user name.
        MappingData prevPassData = PasswordCount.class.getAnnotation(MappingData.class);
        String query = SQLQueryGenerator.assignElement1xN(data.tableName(),
                                                               prevPassData.tableName(),
                                                               "USERID",
                                                               data.pkName(),
                                                               prevPassData.pkName(),
                                                               userName,
                                                               password);
        executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
        return true;
    }

    /**
     * Returns an array of the same length as the input, cast element by element; three beans give
     * three users. A null input gives null, and any element that is not a UserInfo throws
     * ClassCastException.
     */
    protected static UserInfo[] castToUser(MappedBean[] elements) {
        UserInfo[] users = null;

        if (elements != null) {
            users = new UserInfo[elements.length];

            for (int i = 0; i < elements.length; i++) {
                users[i] = (UserInfo) elements[i];
            }
        }
        return users;
    }

    // doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        // A null value stays null, and the string concatenation in the callers then writes the
        // text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the IsAdmin flag of the USERTEAM row linking the named user and team. It is the only
     * method here that talks to the JDBC connection directly instead of going through
     * executeOperation.
     */
    @Override
    public boolean isTeamAdmin(String userName, String teamName) throws ComponentDAOException,
                                                                TransactionException {
        boolean isTeamAdmin = false;
        String query = null;
        Connection c = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        boolean iCreateConnection = false;
        DatabaseTransaction dT = (DatabaseTransaction) getTransaction();

        // A transaction is begun only when none is running, and iCreateConnection records that
        // this call owns it.
        if (!dT.isStarted()) {
            iCreateConnection = true;
            dT.beginTransaction();
        }

        c = dT.getConnection();
        // The names are bound as parameters, so escapeQuotes is not needed here.
        query = "select USERTEAM.IsAdmin FROM USERTEAM, USERINFO, TEAM WHERE USERINFO.USERID=USERTEAM.USERID"
                + " AND TEAM.TeamId = USERTEAM.TeamId AND USERINFO.name = ? "
                + " AND " + "TEAM" + ".name = ? ";

        try {
            ps = c.prepareStatement(query);
            ps.setString(1, userName);
            ps.setString(2, teamName);
            rs = ps.executeQuery();
            
            // Only the first row is read. When no link row exists, the result stays false.
            if (rs.next()) {
                isTeamAdmin = rs.getBoolean(1);           
            }
            
        } catch (final Exception ex) {
            // Every exception from preparing, binding or reading, including SQLException, is
            // wrapped in TransactionException.
            throw new TransactionException(ex);
        } finally {
            // Close failures are swallowed so they cannot replace the result or the exception
            // already being thrown.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (final Exception closeEx) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (final Exception closeEx) {
            }
            // The transaction is ended only when this call began it, so a transaction opened by an
            // outer caller stays open for that caller's later operations.
            if (dT != null && dT.isStarted() && iCreateConnection) {
                dT.endTransaction();
            }
        }

        return isTeamAdmin;
    }

   
}
