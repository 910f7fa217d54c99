/*
 * Shares the table and id column names of the user management schema as compile-time constants.
 * The DAOs implement this interface and concatenate these names into the SQL they build, so
 * changing a value changes every statement that uses it.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

/**
* Table and id column names of the user management database.
*/
public interface DbConstants {
    // table names
    public final static String USERTABLE                 = "USERINFO";
    public final static String ROLETABLE                 = "ROLEINFO";
    public final static String TEAMTABLE                 = "TEAM";

    public final static String USERROLETABLE             = "ROLESGRANTED";
    public final static String USERTEAMTABLE             = "USERTEAM";
    public final static String ROLETEAMTABLE             = "ROLETEAM";

    public final static String PASSWORDCOUNTTABLE        = "PASSWORDCOUNT";
    /**
     * Also forms the sequence name INVALIDLOGINATTEMPT_ID_SEQ in DbInvalidLoginAttemptDAO.
     */
    public final static String INVALIDLOGINATTEMPTTABLE  = "INVALIDLOGINATTEMPT";
    
    public final static String APPLICATIONTABLE          = "APPLICATION";
    public final static String ROLEAPPLICATIONTABLE      = "ROLEAPPLICATION";
    public final static String INVENTORYFILTERTABLE      = "INVENTORYFILTER";
    public final static String INVENTORYSEARCHTABLE      = "INVENTORYSEARCH";

    public final static String VIEWTREETABLE             = "VIEWTREE";
    public final static String OPERATIONTREETABLE        = "OPERATIONTREE";
    public final static String BRANCHTREETABLE           = "BRANCHTREE";
    public final static String ROLEVIEWTREETABLE         = "ROLEVIEWTREE";
    public final static String ROLEOPERATIONTREETABLE    = "ROLEOPERATIONTREE";
    /**
     * Holds at least BranchTreeId and RoleId, the two columns DbBranchTreeDAO inserts when linking
     * a branch tree to a role.
     */
    public final static String ROLEBRANCHTREETABLE       = "ROLEBRANCHTREE";
    /**
     * Here and in the next three constants, the constant name and the stored table name differ, so
     * search by constant rather than by table text.
     */
    public final static String USERINVENTORYSEARCHTABLE = "USERSEARCHTREE";
    public final static String USERINVENTORYFILTERTABLE  = "USERFILTERTREE";
    public final static String INVENTORYSEARCHTEAMTABLE  = "TEAMSEARCHTREE";
    public final static String INVENTORYFILTERTEAMTABLE  = "TEAMFILTERTREE";
    public final static String PASSWORDDICTIONARYTABLE   = "PASSWORDDICTIONARY";	

    // id column names

    public final static String APPLICATIONTABLEIDNAME   = "ApplicationId";
    /**
     * Ids mix upper and mixed case; they appear unquoted in SQL, where identifiers are
     * case-insensitive, so the case does not affect matching.
     */
    public final static String USERINFOTABLEIDNAME      = "USERID";
    public final static String PASSWORDCOUNTTABLEIDNAME = "PASSWORDID";
    
    public final static String VIEWTREETABLEIDNAME         = "VIEWTREEID";
    public final static String BRANCHTREETABLEIDNAME       = "BranchTreeId";
    public final static String ROLETABLEIDNAME             = "RoleId";
    public final static String TEAMTABLEIDNAME             = "TeamId";
    public final static String OPERATIONTREETABLEIDNAME    = "OperationTreeId";
    public final static String INVENTORYSEARCHTABLEIDNAME  = "InventorySearchId";
    public final static String INVENTORYFILTERTABLEIDNAME  = "InventoryFilterId";
    /**
     * Shares the column name PASSWORDID with PASSWORDCOUNTTABLEIDNAME.
     */
    public final static String PASSWORDDICTIONARYTABLEIDNAME="PASSWORDID";
}
