package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.AuthMessages;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.RoleMappingSupport;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventorySearchDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Abstract base that adds user-management queries and updates on top of AuthModule, all served
 * through DAOs from DAOFactory. Any DB error whose direct cause is an SQLException becomes
 * WFConnectivityException or WFDBException. A connection failure first suspends the engine through
 * the keep_alive module.
 */
public abstract class AdvancedAuthModule
        extends AuthModule
        implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {

    
    /**
     * Account kinds returned by connect. NORMALUSER may not list users. TEAMADMINUSER only sees
     * users of its own team. Only SUPERUSER and SYSTEMUSER may change application roles.
     */
    public enum USER_TYPE {
        SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER
    };

    
    /** A string to indicate that team information is not supported. */
    private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186",
            "error: teams are not supported");

    /**
     * Shared denial text for every method that rejects an account type after connect, including
     * the superuser-only role assignment.
     */
    protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917",
            "Permission denied: you are not an admin user.");

    
    /**
     * Looks up one inventory filter by name, view and solution. No credentials are checked here.
     */
    public InventoryFilter getInventoryFilter(String filterName, String view, String solution) throws RemoteException,
    WFConnectivityException, WFDBException {
        
        InventoryFilter filter = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3277",
                "Request to get the inventory filter {0} which belongs to the view {1} of the solution {2}"),
                filterName, view, solution));
        
        // Get the info from db and create the inventory filter object
        try {
            
            filter = ((InventoryFilterDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER)).findByNameAndView(filterName, view, solution);
            
        } catch (RuntimeException e) {
            
            // Runtime exceptions are rethrown unchanged, so they are neither logged nor translated
            // by the generic handler below.
            throw e;
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3278", "Unexpected error getting filter: {0}"),
                    e.getMessage());
            
            context.logError(errorMessage);
            
            // Only the direct cause is inspected. An SQLException nested deeper is not classified
            // as a DB or connectivity error.
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                // A lost connection suspends the engine through the keep-alive module before
                // reporting. The caller then gets WFConnectivityException rather than
                // WFDBException and can tell an outage from a query error.
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule(
                            "keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                } else {
                    
                    throw new WFDBException(errorMessage);
                }
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3279",
                "Request to get the inventory filter {0} which belongs to the view {1} of the solution {2} successfully finished"),
                filterName, view, solution));
        
        return filter;
    }

    
    /**
     * Returns the teams linked to an inventory filter. When teams are disabled it fails with
     * RemoteException before any DB access.
     */
    public Team[] getInventoryFilterTeams(String filterName, String view, String solution) throws RemoteException,
    WFConnectivityException, WFDBException {
        
        Team[] teams = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3280",
                "Request to get the teams associated to the inventory filter {0} which belongs to the view {1} of the solution {2}"),
                filterName, view, solution));
        
        // If teams are not enabled fire an exception
        if (!areTeamsEnabled()) {
            
            // Raised before the try block, so it reaches the caller directly and is not logged as
            // a DB error.
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }
        
        // Get the teams from db
        try {
            
            teams = ((TeamDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.TEAM)).findByInventoryFilter(filterName, view, solution);
            
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3281", "Unexpected error getting filter teams: {0}"),
                    e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule(
                            "keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                    
                } else {
                    
                    throw new WFDBException(errorMessage);
                }
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3282",
                "Request to get the teams associated to the inventory filter {0} which belongs to the view {1} of the solution {2} successfully finished"),
                filterName, view, solution));
        
        return teams;
    }
    
    
    
    /**
     * Same contract as getInventoryFilter, for inventory searches.
     */
    public InventorySearch getInventorySearch(String searchName, String view, String solution) throws RemoteException,
    WFConnectivityException, WFDBException {
        
        InventorySearch search = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3283",
                "Request to get the inventory search {0} which belongs to the view {1} of the solution {2}"),
                searchName, view, solution));
        
        // Get the info from db and create the inventory search object
        try {
            
            search = ((InventorySearchDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH)).findByNameAndView(searchName, view, solution);
            
        } catch (RuntimeException e) {
            
            throw e;
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3284", "Unexpected error getting search: {0}"),
                    e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils
                        .isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule(
                            "keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                } else {
                    
                    throw new WFDBException(errorMessage);
                }
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3285",
                "Request to get the inventory search {0} which belongs to the view {1} of the solution {2} successfully finished"),
                searchName, view, solution));
        
        return search;
    }

    
    /**
     * Same contract as getInventoryFilterTeams, for inventory searches.
     */
    public Team[] getInventorySearchTeams(String searchName, String view, String solution) throws RemoteException,
    WFConnectivityException, WFDBException {
        
        Team[] teams = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3286",
                "Request to get the teams associated to the inventory search {0} which belongs to the view {1} of the solution {2}"),
                searchName, view, solution));
        
        // If teams are not enabled fire an exception
        if (!areTeamsEnabled()) {
            
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }

        // Get the teams from db
        try {
            
            teams = ((TeamDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.TEAM)).findByInventorySearch(searchName, view, solution);
            
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3287", "Unexpected error getting search teams: {0}"), e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                } else {
                    
                    throw new WFDBException(errorMessage);
                }
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3288",
                "Request to get the teams associated to the inventory search {0} which belongs to the view {1} of the solution {2} successfully finished"),
                searchName, view, solution));
        
        return teams;
    }

    
    /**
     * Lists users linked to an inventory search. The caller's credentials decide the scope.
     * NORMALUSER is refused, TEAMADMINUSER gets only members of its own team, and the other types
     * get the full list.
     */
    public UserInfo[] getInventorySearchUsers(String un, String pwd, String searchName, String view,
    String solution) throws RemoteException, WFConnectivityException, WFDBException {
        
        UserInfo[] users = null;
        UserInfo[] teamUsers = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3289",
                "User {0} is trying to get the users associated to the inventory search {1} which belongs to the view {2} of the solution {3}"),
                un, searchName, view, solution));
        
        // Connects with the given credentials
        USER_TYPE accountType = connect(un, pwd);
        
        // Only admin users may get the users
        if (accountType == USER_TYPE.NORMALUSER) {
            
            // The denial is thrown before the try block, so it is never logged or wrapped as a DB
            // error.
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        try {
            
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO uDao = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            
            users = uDao.findByInventorySearch(searchName, view, solution);
            
            if (users != null) {
                
                // Team narrowing runs only when the lookup returned an array. A null result is
                // returned as null to every account type.
                if (accountType == USER_TYPE.TEAMADMINUSER) {
                    
                    TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
                    // The caller's team is resolved from the login name passed in. The narrowed
                    // result is therefore bounded by that one team.
                    String userTeam = (teamDAO.findByUser(un)).getName();
                    teamUsers = uDao.findByTeam(userTeam);
                    
                    Vector v = new Vector();
                    
                    // If the team has no users, the loop is skipped and an empty array is returned
                    // instead of null.
                    if (teamUsers != null) {
                        
                        // Going through the users matching the inventory search
                        for (int i=0; i < users.length; i++) {
                            
                            UserInfo u = users[i];
                            boolean addUser = false;
                            
                            // Comparing with admin user team
                            for (int j=0; j < teamUsers.length && !addUser; j++) {
                                
                                // Matching is by user name only, and the inner loop stops at the
                                // first hit. For example, search users {a, b, c} and team users
                                // {b, c, d} give {b, c}, in the order of the search result. A name
                                // listed twice in the search result is kept twice.
                                addUser = u.getName().equals(teamUsers[j].getName()) ? true : false;
                            }
                            
                            // If found that user belongs to the admin team, add the user to result
                            if (addUser) {
                                
                                v.add(u);
                            }
                        }
                    }
                    
                    // The Vector is copied into a new array of exactly the matched size, so the
                    // array from the DAO is never changed.
                    users = new UserInfo[v.size()];
                    v.copyInto(users);
                }
            }

            
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3290", "Unexpected error getting search users: {0}"),
                    e.getMessage());
            
            context.logError(errorMessage);
            
            // If the database connection failed, suspend through the keep-alive module
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                }
                
                throw new WFDBException(errorMessage);
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3291",
                "User {0} has successfully gotten the users associated to the inventory search {1} which belongs to the view {2} of the solution {3}"),
                un, searchName, view, solution));
        
        return users;
    }

    
    /**
     * Same rules as getInventorySearchUsers, for users linked to an inventory filter.
     */
    public UserInfo[] getInventoryFilterUsers(String un, String pwd, String filterName, String view,
    String solution) throws RemoteException, WFConnectivityException, WFDBException {
        
        UserInfo[] users = null;
        UserInfo[] teamUsers = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3292",
                "User {0} is trying to get the users associated to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
                un, filterName, view, solution));
        
        // Connects with the given credentials
        USER_TYPE accountType = connect(un, pwd);
        
        // Only admin users may get the users
        if (accountType == USER_TYPE.NORMALUSER) {
            
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }

        try {
            
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO uDao = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            
            users = uDao.findByInventoryFilter(filterName, view, solution);
            
            if (users != null) {
                
                if (accountType == USER_TYPE.TEAMADMINUSER) {
                    
                    TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
                    String userTeam = (teamDAO.findByUser(un)).getName();
                    teamUsers = uDao.findByTeam(userTeam);
                    
                    Vector v = new Vector();
                    
                    if (teamUsers != null) {
                        
                        for (int i=0; i < users.length; i++) {
                            
                            UserInfo u = users[i];
                            boolean addUser = false;
                            
                            for (int j=0; j < teamUsers.length && !addUser; j++) {
                                
                                addUser = u.getName().equals(teamUsers[j].getName()) ? true : false;
                            }
                            
                            if (addUser) {
                                
                                v.add(u);
                            }
                        }
                    }
                    
                    users = new UserInfo[v.size()];
                    
                    v.copyInto(users);
                }
            }
            
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3293", "Unexpected error getting filter users: {0}"),
                    e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule(
                            "keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                }
                
                throw new WFDBException(errorMessage);
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3294",
                "User {0} has successfully gotten the users associated to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
                un, filterName, view, solution));
        
        return users;
    }

    
    /**
     * Variant that passes only_mandatory to the DAO. Access rules and team narrowing match the
     * other overload.
     */
    public UserInfo[] getInventoryFilterUsers(String un, String pwd, String filterName, String view,
    String solution, boolean only_mandatory) throws RemoteException, WFConnectivityException, WFDBException {
        
        UserInfo[] users = null;
        UserInfo[] teamUsers = null;
        
        // The fourth log argument is "" when only_mandatory is true and "not" otherwise, so the
        // message reads "is mandatory" or "is not mandatory".
        context.logDebug(MessageFormat.format(MsgHandler.getString("3295",
                "User {0} is trying to get the users associated to the inventory filter {1} which belongs to the view {2} of the solution {3} where the filter is {4} mandatory"),
                un, filterName, view, solution, (only_mandatory?"":"not")));
        
        // Connects with the given credentials
        USER_TYPE accountType = connect(un, pwd);
        
        // Only admin users may get the users
        if (accountType == USER_TYPE.NORMALUSER) {
            
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }

        try {
            
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO uDao = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            
            users = uDao.findByInventoryFilter(filterName, view, solution, only_mandatory);
            
            if (users != null) {
                
                if (accountType == USER_TYPE.TEAMADMINUSER) {
                    
                    TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
                    String userTeam = (teamDAO.findByUser(un)).getName();
                    teamUsers = uDao.findByTeam(userTeam);
                    
                    Vector v = new Vector();
                    
                    if (teamUsers != null) {
                        
                        for (int i=0; i < users.length; i++) {
                            
                            UserInfo u = users[i];
                            boolean addUser = false;
                            
                            for (int j=0; j < teamUsers.length && !addUser; j++) {
                                
                                addUser = u.getName().equals(teamUsers[j].getName()) ? true : false;
                            }
                            
                            if (addUser) {
                                
                                v.add(u);
                            }
                        }
                    }
                    
                    users = new UserInfo[v.size()];
                    
                    v.copyInto(users);
                }
            }
            
        } catch (Exception e) {
            
            // Reuses the error text of the other overload, so both report the same message.
            String errorMessage = MessageFormat.format(MsgHandler.getString("3293", "Unexpected error getting filter users: {0}"),
                    e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule(
                            "keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                }
                
                throw new WFDBException(errorMessage);
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3296",
                "User {0} has successfully gotten the users associated to the inventory filter {1} which belongs to the view {2} of the solution {3} where the filter is {4} mandatory"),
                un, filterName, view, solution, (only_mandatory?"":"not")));
        
        return users;
    }

    
    /**
     * Returns the applications linked to a role. No credentials are required, and runtime
     * exceptions fall into the generic handler below.
     */
    public Application[] getRoleApplications(String roleName) throws RemoteException, WFConnectivityException, WFDBException {
        
        Application[] applications = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3297",
                "Request to get the applications associated to the role {0}"), roleName));
        
        try {
            
            applications = ((ApplicationDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.APPLICATION)).findByRole(roleName);
            
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3298",
                    "Unexpected error getting role applications: {0}"), e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                }
                
                throw new WFDBException(errorMessage);
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3299",
                "Request to get the applications associated to the role {0} successfully finished"), roleName));
        
        return applications;
    }
    
    
    /**
     * Returns the teams linked to a role. Unlike the inventory team lookups, it does not check
     * whether teams are enabled.
     */
    public Team[] getRoleTeams(String roleName) throws RemoteException, WFConnectivityException, WFDBException {
        
        Team[] teams = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3300",
                "Request to get the teams associated to the role {0}"), roleName));
        
        try {
            
            teams = ((TeamDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.TEAM)).findByRole(roleName);
            
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3301", "Unexpected error getting role teams: {0}"), e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                }
                
                throw new WFDBException(errorMessage);
            }
        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3302",
                "Request to get the teams associated to the role {0} successfully finished"), roleName));
        
        return teams;
    }
    
    
    /**
     * Replaces the whole role set of one application with the given role names, in a single
     * transaction. A null or empty array removes the application from all roles.
     */
    public void assignApplicationRoles(String un, String pwd, String appName, String[] roleNames) throws RemoteException, WFConnectivityException,
    WFDBException {
        
        Transaction t = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3268",
                "Request to get the roles associated to the application {0}"), appName));
        
        USER_TYPE accountType = connect(un, pwd);

        // Stricter than the user listings: team admins are refused here as well as normal users.
        if (accountType != USER_TYPE.SUPERUSER && accountType != USER_TYPE.SYSTEMUSER) {
            
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        // A name made only of whitespace is rejected like null. Both checks run before any
        // transaction is created.
        if (appName == null || appName.trim().equals("")) {
            
            throw new RemoteException(MsgHandler.getString("3303", "Application name is mandatory"));
        }
        
        try {
            
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            
            // Created before beginTransaction, so the finally block can end it even when
            // beginTransaction fails.
            t = daoFactory.createTransaction();
            
            t.beginTransaction();
            
            // DAOs built with t join the same transaction, so the lookup, the exclusion and the
            // assignments commit or undo together.
            ApplicationDAO appDAO = (ApplicationDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.APPLICATION, t);
            
            if (appDAO.findByName(appName) == null) {
                
                String errorMessage = MessageFormat.format(MsgHandler.getString("3227",
                        "Cannot get application info from db by name: {0}"), appName);
                
                throw new WFDBException(errorMessage);
            }
            
            RoleDAO rDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, t);
            Vector v = new Vector();
            
            // Every name is resolved before anything is changed. One unknown role aborts the call
            // while the existing assignments are still in place.
            if (roleNames != null && roleNames.length > 0) {
                
                for (int i=0; i < roleNames.length; i++){
                    
                    RoleInfo r = rDAO.findByName(roleNames[i]);
                    
                    if (r == null) {
                        
                        String errorMessage = MessageFormat.format(MsgHandler.getString("3149",
                                "Cannot get role info from db by name: {0}"), roleNames[i]);
                        
                        throw new RemoteException(errorMessage);
                    }
                    
                    v.add(r);
                }
            }
            
            // All current links are dropped first, so the loop below leaves exactly the requested
            // roles. A role name given twice gets assignToRole called twice.
            appDAO.excludeOfAllRoles(appName);

            for (int i=0; i < v.size(); i++) {
                
                appDAO.assignToRole(appName, ((RoleInfo) v.get(i)).getName());
            }
            
            // Nothing is committed unless every step above succeeded.
            t.commitTransaction();
            
        } catch (RuntimeException e) {
            
            // Runtime exceptions skip undoTransaction and propagate. The finally block still ends
            // the transaction.
            throw e;
        } catch (Exception e) {
            
            // A failed undo is only logged, so the original error is still reported below.
            try {
                if (t != null) {
                    t.undoTransaction();
                }
            } catch (Exception undoe) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("3304",
                        "Unexpected error assigning ApplicationRole relation rollback: {0}"), undoe.getMessage());
                
                context.logError(errorMessage);
            }
            
            // Logged after the undo attempt, so the log shows the rollback error before the
            // original cause.
            String errorMessage = MessageFormat.format(MsgHandler.getString("3305",
                    "Unexpected error assigning ApplicationRole relation: {0}"), e.getMessage());
            
            context.logError(errorMessage);
            
            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    
                    throw new WFConnectivityException(errorMessage);
                }
                
                throw new WFDBException(errorMessage);
            }
            
        } finally {
            
            // Runs after a commit, after an undo and after a runtime exception alike. A failure to
            // end the transaction is printed and not rethrown, so it never replaces the outcome
            // above.
            if (t != null) {
                try {
                    t.endTransaction();
                } catch (TransactionException te) {
                    te.printStackTrace();
                }
            }

        }
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3270",
                "Request to get the roles associated to the application {0} successfully finished"), appName));
    }

}
