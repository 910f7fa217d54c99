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
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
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
 * Base for admin operations on role links for inventory views, operations and branches, on
 * role–application links, and on teams. Every write runs inside one DAO transaction that is
 * committed, undone or ended here.
 */
public abstract class AdvancedAuthModule
        extends AuthModule
        implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {

    private static final String ERROR_TEAMS_NOT_USED =
            MsgHandler.getString("3186", "error: teams are not supported");
    protected static final String ERROR_TEMP_ADMIN_LOGIN =
            MsgHandler.getString("1917", "Permission denied: you are not an admin user.");
    /**
     * Replaces the full role set of a view: the view and every role name are checked first, then
     * all current roles are removed and the given ones assigned. A null or empty roleNames leaves
     * the view with no roles.
     */
    public void assignViewTreeRoles(String user, String password, String viewName, String solutionName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3330", "User {0} is trying to assign roles to the inventory view {1} of solution {2}"), user, viewName, solutionName));
        // Credentials are checked before any argument, so a bad login is reported ahead of a
        // missing view name. Only SUPERUSER and SYSTEMUSER get past this check.
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        // trim() makes a name of only spaces count as missing. solutionName is not checked here
        // and goes to the DAO as given.
        if (viewName == null || viewName.trim().equals("")) {
            throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
        }
        try {
            
            //get the dao's needed to perform the task
            DAOFactory factory = DAOFactory.getDAOFactory();
            // Every DAO is obtained with the same tx, so the lookups, the removal and the new
            // assignments commit or undo together.
            tx = factory.createTransaction();
            tx.beginTransaction();
            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.VIEWTREE, tx);
            //1. Need to check whether the inventory view is valid
            if(viewTreeDAO.findByNameAndSolution(viewName, solutionName) ==null) {
                String err = MessageFormat.format(MsgHandler.getString("3331", "Cannot get view info from db by name: {0} and solution {1}"), viewName, solutionName);
                throw new WFDBException(err);
            }
            RoleDAO roleDAO = (RoleDAO) factory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
            //2. Check whether all the roleNames are valid
            Vector roleInfoVector = new Vector();
            // All names are resolved before step 3, so an unknown role stops the method before any
            // existing assignment is removed.
            if (roleNames != null && roleNames.length > 0) {
                for(int i=0; i<roleNames.length; i++) {
                    RoleInfo roleInfo = roleDAO.findByName(roleNames[i]);
                    if(roleInfo == null) {
                        String err = MessageFormat.format(MsgHandler.getString("3149" ,"Cannot get role info from db by name: {0}"), roleNames[i]);
                        throw new RemoteException(err);
                    }
                    roleInfoVector.add(roleInfo);
                }
            }
            //3. Remove all the roles currently assigned to the view
            viewTreeDAO.excludeOfAllRoles(viewName, solutionName);
            //4. Assign the new set of roles to the view
            for (int j=0; j<roleInfoVector.size(); j++) {
                roleDAO.assignToViewTree(((RoleInfo)roleInfoVector.get(j)).getName(), viewName, solutionName);
            }
            tx.commitTransaction();
            

        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            // A failed undo is only logged, so the message built from the original error is the
            // one reported.
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3332", "Unexpected error assigning ViewRoles relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            String err = MessageFormat.format(MsgHandler.getString("3333", "Unexpected error assigning ViewRoles relation: {0}"), e.getMessage());
            context.logError(err);
            // Only a SQLException cause is mapped. A lost connection also suspends the keep_alive
            // module and becomes WFConnectivityException, while any other SQL error becomes
            // WFDBException.
            Throwable th = e.getCause();
            if (th != null && th instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) th)) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(err);
                } else {
                    throw new WFDBException(err);
                }
            }
        } finally {
            // Runs on success and on failure. A failure to end the transaction is only printed, so
            // it never hides the result or the error above.
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                    e.printStackTrace();
                }
            }
        }
        context.logDebug(MessageFormat.format(MsgHandler.getString("3334", "User {0} has successfully assigned roles to the inventory view {1} of solution {2}"), user, viewName, solutionName));
    }
    
    /**
     * Same replace-all flow as assignViewTreeRoles. The operation is identified by operation, view
     * and solution name together.
     */
    public void assignOperationTreeRoles(String user, String password, String viewName, String solutionName, String operationName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3335", "User {0} is trying to assign roles to the inventory operation {1} which belongs to the view {2} of the solution {3}"), user, operationName, viewName, solutionName));
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        // The operation name is checked before the view name, so when both are blank only the
        // operation message is reported.
        if (operationName == null || operationName.trim().equals("")) {
            throw new RemoteException(MsgHandler.getString("3336", "Operation name is mandatory"));
        }
        if (viewName == null || viewName.trim().equals("")) {
            throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
        }
        try {
            
            //get the dao's needed to perform the task
            DAOFactory factory = DAOFactory.getDAOFactory();
            tx = factory.createTransaction();
            tx.beginTransaction();
            // The role links are written through operationTreeDAO.assignToRole, not through
            // RoleDAO as for views.
            OperationTreeDAO operationTreeDAO = (OperationTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE, tx);
            //1. Need to check whether the inventory operation is valid
            if(operationTreeDAO.findByNameAndView(operationName, viewName, solutionName) ==null) {
                String err = MessageFormat.format(MsgHandler.getString("3337", "Cannot get operation info from db by name: {0} and of view {1} and solution {2}"), operationName, viewName, solutionName);
                throw new WFDBException(err);
            }
            RoleDAO roleDAO = (RoleDAO) factory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
            //2. Check whether all the roleNames are valid, put into vector eventually
            Vector roleInfoVector = new Vector();
            if (roleNames != null && roleNames.length > 0) {
                for(int i=0; i<roleNames.length; i++) {
                    RoleInfo roleInfo = roleDAO.findByName(roleNames[i]);
                    if(roleInfo == null) {
                        String err = MessageFormat.format(MsgHandler.getString("3149" ,"Cannot get role info from db by name: {0}"), roleNames[i]);
                        throw new RemoteException(err);
                    }
                    roleInfoVector.add(roleInfo);
                }
            }
            //3. Remove all the roles currently assigned to the operation
            operationTreeDAO.excludeOfAllRoles(operationName, viewName, solutionName);
            //4. Assign the new set of roles to the operation
            for (int j=0; j<roleInfoVector.size(); j++) {
                operationTreeDAO.assignToRole(operationName, viewName, solutionName,((RoleInfo)roleInfoVector.get(j)).getName());
            }
            tx.commitTransaction();
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3338", "Unexpected error assigning OperationRoles relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            String err = MessageFormat.format(MsgHandler.getString("3339", "Unexpected error assigning OperationRoles relation: {0}"), e.getMessage());
            context.logError(err);
            Throwable th = e.getCause();
            if (th != null && th instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) th)) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(err);
                } else {
                    throw new WFDBException(err);
                }
            }
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                    e.printStackTrace();
                }
            }
        }
        context.logDebug(MessageFormat.format(MsgHandler.getString("3340", "User {0} has successfully assigned roles to the inventory operation {1} which belongs to the view {2} of the solution {3}"), user, operationName, viewName, solutionName));
    }
    
    /**
     * Same replace-all flow for a branch, identified by branch, view and solution name. A null or
     * empty roleNames leaves the branch with no roles.
     */
    public void assignBranchTreeRoles(String user, String password, String viewName, String solutionName, String branchName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3341", "User {0} is trying to assign roles to the inventory branch {1} which belongs to the view {2} of the solution {3}"), user, branchName, viewName, solutionName));
        
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        if (branchName == null || branchName.trim().equals("")) {
            throw new RemoteException(MsgHandler.getString("3342", "Branch name is mandatory"));
        }
        if (viewName == null || viewName.trim().equals("")) {
            throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
        }
        try {
            DAOFactory factory = DAOFactory.getDAOFactory();
            tx = factory.createTransaction();
            tx.beginTransaction();
            BranchTreeDAO branchTreeDAO = (BranchTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.BRANCHTREE, tx);
            
            //1. Need to check whether the inventory branch is valid
            if(branchTreeDAO.findByNameAndView(branchName, viewName, solutionName) ==null) {
                String err = MessageFormat.format(MsgHandler.getString("3343", "Cannot get branch info from db by name: {0} and of view {1} and solution {2}"), branchName, viewName, solutionName);
                throw new WFDBException(err);
            }
            RoleDAO roleDAO = (RoleDAO) factory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
            //2. Check whether all the roleNames are valid, put into vector eventually
            Vector roleInfoVector = new Vector();
            if (roleNames != null && roleNames.length > 0) {
                for(int i=0; i<roleNames.length; i++) {
                    RoleInfo roleInfo = roleDAO.findByName(roleNames[i]);
                    if(roleInfo == null) {
                        String err = MessageFormat.format(MsgHandler.getString("3149" ,"Cannot get role info from db by name: {0}"), roleNames[i]);
                        throw new RemoteException(err);
                    }
                    roleInfoVector.add(roleInfo);
                }
            }
            //3. Remove all the roles currently assigned to the branch
            branchTreeDAO.excludeOfAllRoles(branchName, viewName, solutionName);
            //4. Assign the new set of roles to the branch
            for (int j=0; j<roleInfoVector.size(); j++) {
                branchTreeDAO.assignToRole(branchName, viewName, solutionName, ((RoleInfo)roleInfoVector.get(j)).getName());
            }
            tx.commitTransaction();
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3338",
                        "Unexpected error assigning OperationRoles relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            String err = MessageFormat.format(MsgHandler.getString("3339",
                    "Unexpected error assigning OperationRoles relation: {0}"), e.getMessage());
            context.logError(err);
            Throwable th = e.getCause();
            if (th != null && th instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) th)) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(err);
                } else {
                    throw new WFDBException(err);
                }
            }
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                    e.printStackTrace();
                }
            }
        }
        context.logDebug(MessageFormat.format(MsgHandler.getString("3344",
                "User {0} has successfully assigned roles to the inventory branch {1} which belongs to the view {2} of the solution {3}"), user, branchName, viewName, solutionName));
    }
    
    /**
     * Removes the links between one role and the listed applications and leaves the role's other
     * applications as they are. The role must exist, but application names are passed on without a
     * check. A null array removes nothing and still commits.
     */
    public void dropRoleApplications(String user, String password, String roleName, String[] applicationNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3345", "User {0} is trying to remove the associations between the role {1} and the given applications"), user, roleName));
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        try {
            DAOFactory factory = DAOFactory.getDAOFactory();
            tx = factory.createTransaction();
            tx.beginTransaction();
            RoleDAO roleDAO = (RoleDAO) factory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
            ApplicationDAO applicationDAO = (ApplicationDAO) factory.getDAO(DAOFactory.COMPONENTS.APPLICATION, tx);
            
            // A missing role is raised as AdvancedAuthModuleException, which goes through the
            // checked-exception path below and undoes the transaction.
            if(roleDAO.findByName(roleName) == null) {
                String err = MessageFormat.format(MsgHandler.getString("3346","Role: {0} does not exist."), roleName);
                throw new AdvancedAuthModuleException(err);
            }
            //exclude each application of the role
            if (applicationNames != null) {
                for(int i=0; i< applicationNames.length; i++) {
                    applicationDAO.excludeOfRole(applicationNames[i], roleName);
                }
            }
            
            tx.commitTransaction();
        } catch (RuntimeException re) {
            // Unlike the assign methods, runtime exceptions here undo the transaction before being
            // rethrown.
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3347", "Unexpected error dropping RoleApplication relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            throw re;
        } catch (Exception e) {
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3347", "Unexpected error dropping RoleApplication relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            String err = MessageFormat.format(MsgHandler.getString("3348", "Unexpected error excluding role from application: {0}"), e.getMessage());
            context.logError(err);
            Throwable th = e.getCause();
            if (th != null && th instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) th)) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(err);
                } else {
                    throw new WFDBException(err);
                }
            }
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                    e.printStackTrace();
                }
            }
        }
        context.logDebug(MessageFormat.format(MsgHandler.getString("3349", "User {0} has successfully removed the associations between the role {1} and the given applications"), user, roleName));
    }
    
    /**
     * Deletes a team and moves its members to the "default" team in the same transaction.
     */
    public void dropTeam(String user, String password, String teamName) throws RemoteException, WFConnectivityException, WFDBException {
        context.logDebug(MessageFormat.format(MsgHandler.getString("3350", "User {0} is trying to remove the team {1}"), user, teamName));
        // Unlike dropTeamRoles, credentials are checked before the teams-enabled check, so a bad
        // login is reported even when teams are off.
        USER_TYPE userType = connect(user, password);
        Transaction tx = null;

        if(!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }
        
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        // The "default" team receives members of removed teams, so it is refused before any
        // transaction is opened. The comparison is exact and case-sensitive.
        if("default".equals(teamName)) {
            String err = MessageFormat.format(MsgHandler.getString("3523", "Team {0} cannot be removed."),
                    teamName);
            throw new RemoteException(err);
        }
        
        try {
            DAOFactory factory = DAOFactory.getDAOFactory();
            tx = factory.createTransaction();
            tx.beginTransaction();
            TeamDAO teamDAO = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
            UserDAO userDAO = (UserDAO) factory.getDAO(DAOFactory.COMPONENTS.USER, tx);
            
            if(teamDAO.findByName(teamName) == null) {
                String err = MessageFormat.format(MsgHandler.getString("3429","Team {0} does not exist."), teamName);
                throw new AdvancedAuthModuleException(err);
            }
            // Members are read while the team still exists, before the delete below.
            UserInfo userInfoList[] = userDAO.findByTeam(teamName);
            
            // The delete comes before the reassignments, and both are inside one transaction. A
            // failure in either one undoes the delete too.
            teamDAO.delete(teamName);
            
            // members of the removed team are moved to the default team
            if (userInfoList != null) {
                for (UserInfo userInfo : userInfoList) {
                    userDAO.assignToTeam(userInfo.getName(), "default", false);
                }
            }
            
            tx.commitTransaction();
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            // err is logged before the undo. If the undo then fails, err is overwritten, and the
            // exception thrown below carries the rollback message instead of this one.
            String err = MessageFormat.format(MsgHandler.getString("3352", "Unexpected error dropping team: {0}"), e.getMessage());
            context.logError(err);
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                err = MessageFormat.format(MsgHandler.getString("3524",
                    "Unexpected error dropping Team rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            Throwable th = e.getCause();
            if (th != null && th instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) th)) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(err);
                } else {
                    throw new WFDBException(err);
                }
            }
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                    e.printStackTrace();
                }
            }
        }
        context.logDebug(MessageFormat.format(MsgHandler.getString("3353", "User {0} has successfully removed the team {1}"), user, teamName));
    }
    
    
    /**
     * Removes the links between a team and the listed roles. The team must exist, but role names
     * are passed on without a check. A null array removes nothing and still commits.
     */
    public void dropTeamRoles(String user, String password, String teamName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3589", "User {0} is trying to remove the associations between the team {1} and the given roles"),
                user, teamName));

        // The teams check comes before connect, so with teams off no login is attempted.
        if(!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }
        
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        try {
            DAOFactory factory = DAOFactory.getDAOFactory();
            tx = factory.createTransaction();
            tx.beginTransaction();
            TeamDAO teamDAO = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
            
            // A missing team is raised as AdvancedAuthModuleException, which goes through the
            // checked-exception path below and undoes the transaction.
            if(teamDAO.findByName(teamName) == null) {
                String err = MessageFormat.format(MsgHandler.getString("3351", "Team: {0} does not exist."), teamName);
                throw new AdvancedAuthModuleException(err);
            }
            
            //exclude each role of the team
            if (roleNames != null) {
                for(int i=0; i< roleNames.length; i++) {
                    teamDAO.excludeOfRole(teamName, roleNames[i]);
                }
            }
            
            tx.commitTransaction();
        } catch (RuntimeException re) {
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3355",
                        "Unexpected error dropping TeamRole relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            throw re;
        } catch (Exception e) {
            try {
                if (tx != null) {
                    tx.undoTransaction();
                }
            } catch (Exception rollback) {
                String err = MessageFormat.format(MsgHandler.getString("3355",
                        "Unexpected error dropping TeamRole relation rollback: {0}"), rollback.getMessage());
                context.logError(err);
            }
            String err = MessageFormat.format(MsgHandler.getString("3356",
                    "Unexpected error excluding role from team: {0}"), e.getMessage());
            context.logError(err);
            Throwable th = e.getCause();
            if (th != null && th instanceof SQLException) {
                if (DBUtils.isDBConnectionFailure((SQLException) th)) {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
                    throw new WFConnectivityException(err);
                } else {
                    throw new WFDBException(err);
                }
            }
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                    e.printStackTrace();
                }
            }
        }
        context.logDebug(MessageFormat.format(MsgHandler.getString("3590",
                "User {0} has successfully removed the associations between the team {1} and the given roles"), user, teamName));
    } 

    
    
    /**
     * Every method in this class accepts only SYSTEMUSER and SUPERUSER. TEAMADMINUSER and
     * NORMALUSER are always refused with ERROR_TEMP_ADMIN_LOGIN.
     */
    public enum USER_TYPE {SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER}
    
}
