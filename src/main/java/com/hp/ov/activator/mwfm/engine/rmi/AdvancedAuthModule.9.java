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
import com.hp.ov.activator.mwfm.engine.module.umm.AdvancedAuthModuleException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InvalidLoginAttempt;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InvalidLoginAttemptDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventorySearchDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides methods to provide security and manage users for the application.
 */
public abstract class AdvancedAuthModule extends AuthModule implements Runnable, RoleMappingSupport,
        UserManagementManager, Serializable, AuthMessages {

    public enum USER_TYPE { SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER };

    /** Error message when teams are not supported */
    private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186", "error: teams are not supported");

    /** Error message when the user is not an admin */
    protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an admin user.");

    /**
     * Assign the list of users to a given team.
     */
    public void assignTeamUsers(String userName, String password, String teamName, HashMap<String, Boolean> userAssignments) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction transaction = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3392", "User {0} is trying to assign users to the team {1}"), new Object[] {userName, teamName}));

        if (!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }

        // Check whether the user name and password introduced are correct and the
        // user which is trying to perform the task is super or system user
        USER_TYPE userType = connect(userName, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }

        if(teamName==null||teamName.trim().equals("")){
            String errorMessage = MsgHandler.getString("3326", "Team name is mandatory");
            throw new RemoteException(errorMessage);
        }
        
        try {
            // Begin transaction
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            transaction = daoFactory.createTransaction();
            transaction.beginTransaction();

            // Check whether the team exists
            TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, transaction);
            Team t = teamDAO.findByName(teamName);
            if(t==null){
                String errorMessage = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), teamName);
                throw new WFDBException(errorMessage);
            }

            // Check that all users exist
            UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
            Vector<UserInfo> validUsers = new Vector<UserInfo>();

            if(userAssignments!=null && !userAssignments.isEmpty()){
                Iterator<String> iter = userAssignments.keySet().iterator();
                while(iter.hasNext()){
                    String n = iter.next();
                    UserInfo ui = userDAO.findByName(n);
                    if (ui==null){
                        String errorMessage = MessageFormat.format(MsgHandler.getString("3140", "Cannot get user info from db by name: {0}"), n);
                        throw new RemoteException(errorMessage);
                    } else {
                        validUsers.add(ui);
                    }
                }
            }
                
            // Remove previous assignations
            teamDAO.excludeOfAllUsers(teamName);
            
            // Assign new users
            for (int i = 0; i < validUsers.size(); i++) {
                String tempName = ((UserInfo) validUsers.get(i)).getName();

                // Exclude each user from previous teams
                userDAO.excludeOfAllTeams(tempName);

                // Assign the user to the new team
                userDAO.assignToTeam(tempName, teamName, userAssignments.get(tempName).booleanValue());
            }

            // commit transaction
            transaction.commitTransaction();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // undo db transaction
            try {
                if (transaction != null) transaction.undoTransaction();
            } catch (Exception t) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("3393", "Unexpected error assigning TeamUser relation rollback: {0}"), t.getMessage());
                context.logError(errorMessage);
            }

            String errorMessage = MessageFormat.format(MsgHandler.getString("3394", "Unexpected error assigning TeamUser relation: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        } finally {
            if (transaction != null)
                try {
                    transaction.endTransaction();
                } catch (TransactionException ex) {
                    ex.printStackTrace();
                }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3395", "User {0} has successfully assigned users to the team {1}"), new Object[] {userName, teamName}));
    }

    /**
     * Revoke the list of users from a given team.
     */
    public void dropTeamUsers(String userName, String password, String teamName, String[] userNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction transaction = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3396", "User {0} is trying to revoke users from the team {1}"), new Object[] {userName, teamName}));

        if (!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }

        // Check whether the user name and password introduced are correct and the
        // user which is trying to perform the task is super or system user
        USER_TYPE userType = connect(userName, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }

        try {
            // Begin transaction
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            transaction = daoFactory.createTransaction();
            transaction.beginTransaction();

            // Check whether the team exists
            TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
            Team team = teamDAO.findByName(teamName);
            if (team == null) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("3351", "Team: {0} does not exist."), teamName);
                throw new AdvancedAuthModuleException(errorMessage);
            }

            // Drop users from the team
            if (userNames != null) {
                for (int i = 0; i < userNames.length; i++) {
                    teamDAO.excludeOfUser(teamName, userNames[i]);
                }
            }

            // commit transaction
            transaction.commitTransaction();
        } catch (RuntimeException e) {
            // undo db transaction
            try {
                if (transaction != null) transaction.undoTransaction();
            } catch (Exception t) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("3397", "Unexpected error dropping TeamUser relation rollback: {0}"), t.getMessage());
                context.logError(errorMessage);
            }

            throw e;
        } catch (Exception e) {
            // undo db transaction
            try {
                if (transaction != null) transaction.undoTransaction();
            } catch (Exception t) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("3397", "Unexpected error dropping TeamUser relation rollback: {0}"), t.getMessage());
                context.logError(errorMessage);
            }

            String errorMessage = MessageFormat.format(MsgHandler.getString("3398", "Unexpected error excluding user from team: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        } finally {
            if (transaction != null)
                try {
                    transaction.endTransaction();
                } catch (TransactionException ex) {
                    ex.printStackTrace();
                }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3399", "User {0} has successfully revoked users from the team {1}"), new Object[] {userName, teamName}));
    }

    /**
     * Get all users.
     */
    public UserInfo[] getAllUsers(String userName, String password) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        UserInfo[] users = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3400", "User {0} is trying to get all users"), userName));

        // Check whether the user name and password introduced are correct and the
        // user which is trying to perform the task is super or system user
        USER_TYPE userType = connect(userName, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }

        try {
            // retrieve users and their teams
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);

            users = userDAO.findAll();
            if (users != null)
                for (int i = 0; i < users.length; i++) {
                    UserInfo ui = users[i];
                    Team t = teamDAO.findByUser(ui.getName());
                    ui.setTeamname(t == null ? null : t.getName());
                }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("1832", "Unexpected error getting all users: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3401", "User {0} has successfully gotten all users"), userName));
        return users;
    }

    /**
     * Get a user.
     */
    public UserInfo getUser(String authUserName, String authPassword, String userName) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        UserInfo user = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3402", "User {0} is trying to get the user {1}"), new Object[] {authUserName, userName}));

        // Check whether the user name and password introduced are correct
        // Normal users can only get their own information
        USER_TYPE userType = connect(authUserName, authPassword);
        if (authUserName == null || userName == null || !userName.equals(authUserName))
            if (userType == USER_TYPE.NORMALUSER) {
                throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
            }

        try {
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            user = userDAO.findByName(userName);

            // recover team
            TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
            Team team = teamDAO.findByUser(userName);

            if (user != null) {
                user.setTeamname(team == null ? null : team.getName());

                // team admin users must have the same team as the user whose information they
                // want to access
                if (userType.equals(USER_TYPE.TEAMADMINUSER) && areTeamsEnabled()) {
                    if (team == null) {
                        String erroMessage = MessageFormat.format(MsgHandler.getString("3403", "No team associated to user: {0}"), userName);
                        context.logError(erroMessage);
                        throw new RemoteException(erroMessage);
                    } else if (!team.getName().equals(teamDAO.findByUser(authUserName).getName())) {
                        String erroMessage = MessageFormat.format(MsgHandler.getString("3404", "Team of admin user user: {0} is not the same as the one of {1}"), new Object[] {authUserName}, new Object[] {userName});
                        context.logError(erroMessage);
                        throw new RemoteException(erroMessage);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("1833", "Unexpected error getting user: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3405", "User {0} has successfully gotten the user {1}"), new Object[] {authUserName, userName}));
        return user;
    }


    /**
     * Get user invalid login attempts.
     */
    public InvalidLoginAttempt[] getUserInvalidLoginAttempts(String userName) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        InvalidLoginAttempt[] invalidLoginAttempts = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3406", "Request to get the invalid login attempts of the user {0}"), userName));

        try {
            // retrieve user invalid login attempts
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            InvalidLoginAttemptDAO invalidLoginAttemptDAO = (InvalidLoginAttemptDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVALIDLOGINATTEMPT);
            invalidLoginAttempts = invalidLoginAttemptDAO.findByUser(userName);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("3407", "Unexpected error getting user invalid login attempts: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3408", "Request to get the invalid login attempts of the user {0} successfully finished"), userName));
        return invalidLoginAttempts;
    }

    /**
     * Get user team.
     */
    public Team getUserTeam(String userName) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        Team team = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3409", "Request to get the team of the user {0}"), userName));

        if (!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }

        try {
            // retrieve user team
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
            team = teamDAO.findByUser(userName);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("3410", "Unexpected error getting user team: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3411", "Request to get the team of the user {0} successfully finished"), userName));
        return team;
    }

    /**
     * Get user and view tree inventory filters.
     */
    public InventoryFilter[] getUserAndViewTreeInventoryFilters(String userName, String userGroupName, String viewName, boolean includeShared) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        InventoryFilter[] userInventoryFilters = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3412", "Request to get the inventory filters of the user {0} which belongs to the view {1} and the solution {2}"), new Object[] { userName, userGroupName, viewName }));

        try {
            // retrieve user inventory filters
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER);
            userInventoryFilters = inventoryFilterDAO.findByUserAndView(userName, userGroupName, viewName, includeShared);
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("3272", "Unexpected error getting user inventory filters: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3413", "Request to get the inventory filters of the user {0} which belongs to the view {1} and the solution {2} successfully finished"), new Object[] { userName, userGroupName, viewName }));
        return userInventoryFilters;
    }

    /**
     * Get user and view tree inventory searches.
     */
    public InventorySearch[] getUserAndViewTreeInventorySearches(String userName, String userGroupName, String viewName) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        InventorySearch[] userInventorySearches = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3414", "Request to get the inventory searches of the user {0} which belongs to the view {1} and the solution {2}"), new Object[] { userName, userGroupName, viewName }));

        try {
            // retrieve user inventory searches
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH);
            userInventorySearches = inventorySearchDAO.findByUserAndView(userName, userGroupName, viewName);
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("3272", "Unexpected error getting user inventory filters: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3415", "Request to get the inventory searches of the user {0} which belongs to the view {1} and the solution {2} successfully finished"), new Object[] { userName, userGroupName, viewName }));
        return userInventorySearches;
    }

    /**
     * Get user applications.
     */
    public Application[] getUserApplications(String userName) throws RemoteException, WFConnectivityException, WFDBException {
        // value to return
        Application[] userApplications = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3416", "Request to get the applications of the user {0}"), userName));

        try {
            // retrieve user applications
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            ApplicationDAO applicationDAO = (ApplicationDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.APPLICATION);
            userApplications = applicationDAO.findByUser(userName);
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("3417", "Unexpected error getting user applications: {0}"), e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(errorMessage);
                } else
                    throw new WFDBException(errorMessage);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3418", "Request to get the applications of the user {0} successfully finished"), userName));
        return userApplications;
    }

    /**
     * Checks whether the given user is the admin of the team it belongs to.
     */
    public boolean isUserTeamAdmin(String userName, String password, String teamUserName) throws RemoteException, WFConnectivityException, WFDBException {
        context.logDebug(MessageFormat.format(MsgHandler.getString("3419", "User {0} is trying to check whether the user {1} is team administrator"), new Object[] { userName, teamUserName }));


        if (!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }

        USER_TYPE userType = connect(userName, password);
        if (userType == USER_TYPE.NORMALUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }

        boolean result = isUserTeamAdmin(teamUserName);

        context.logDebug(MessageFormat.format(MsgHandler.getString("3420", "User {0} has successfully checked whether the user {1} is team administrator: {2}"), new Object[] { userName, teamUserName, result ? Boolean.TRUE : Boolean.FALSE }));

        return result;
    }

    public boolean isUserTeamAdmin(String teamUserName) throws RemoteException, WFConnectivityException, WFDBException {
        Connection dbConn = null;

        String operationName = MsgHandler.getString("3421", "Checking whether the user {0} is team administrator");
        context.logDebug(MessageFormat.format(operationName, new Object[] { teamUserName }));

        boolean result = false;
        if (!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }

        try {
            // check whether the user is admin of the team it belongs to
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO userDAO;
            UserInfo ui;
            TeamDAO teamDAO;
            Team thisUserTeam;

            userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
            ui = userDAO.findByName(teamUserName);
            if (ui == null)
                throw new WFDBException(MessageFormat.format(MsgHandler.getString("1827", "User {0} does not exist."), new Object[] { teamUserName }));

            thisUserTeam = teamDAO.findByUser(teamUserName);
            if (thisUserTeam == null) {
                throw new WFDBException(MsgHandler.getString("3422", "User is not assigned to any team."));
            }

            result = userDAO.isTeamAdmin(teamUserName, thisUserTeam.getName());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("3587", "Unexpected error checking if user {0} is team admin: {1}"), teamUserName, e.getMessage());
            context.logError(errorMessage);

            if (e.getCause() != null && e.getCause() instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    result = false;
                } else {
                    throw new WFDBException(errorMessage);
                }
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3424", "Checked whether the user {0} is team administrator: {1}"), new Object[] { teamUserName, result ? Boolean.TRUE : Boolean.FALSE }));
        return result;
    }
}
