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
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Administrative role-assignment operations. Each assign method authenticates the caller and
 * accepts only super and system users. It then replaces one kind of role assignment inside a
 * single DAO transaction, which is undone if any step fails.
 */
public abstract class AdvancedAuthModule extends AuthModule implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {

	//Type of user.
    public enum USER_TYPE {
		SYSTEMUSER,
		SUPERUSER,
		TEAMADMINUSER,
		NORMALUSER
	};
	
	/**
	 * Shared message for any caller whose type is neither SUPERUSER nor SYSTEMUSER.
	 */
	protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler .getString("1917", "Permission denied: you are not an admin user."); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Replaces the teams of a role with exactly teamNames, and a null or empty array removes all
	 * of them. For example, a role in team C called with {"A","B"} ends up in A and B only.
	 */
	public void assignRoleTeams(String sourceUsername, String password, String roleName, String[] teamNames) throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3226", "User {0} is trying to assign teams to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
		USER_TYPE connectorUserType = connect(sourceUsername, password);
		// Authorization is checked before the role name, so an unauthorized caller gets the
		// permission message even when the role name is blank.
		if ((connectorUserType != USER_TYPE.SUPERUSER) && (connectorUserType != USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}

		//Role name cannot be null or empty
		if (roleName==null || roleName.trim().equals(""))
			throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Declared outside the try so the catch can undo, and the finally can end, whatever
		// transaction was created.
		Transaction transaction = null;
		try {
			
			//Getting role 
			DAOFactory factory = DAOFactory.getDAOFactory();
			transaction = factory.createTransaction();
			// Every DAO below is bound to this transaction, so the removal and the new assignments
			// are committed or undone together.
			transaction.beginTransaction();
			
			RoleDAO roleDAO = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
			// The role must already exist. An unknown role name fails before anything is removed.
			if (roleDAO.findByName(roleName)==null) {
				String resultMessage = MessageFormat.format(MsgHandler.getString("3227", "Cannot get application info from db by name: {0}"), roleName); //$NON-NLS-1$ //$NON-NLS-2$
				throw new WFDBException(resultMessage);
			}
			
			//Getting team list
			TeamDAO teamDAO = (TeamDAO)factory.getDAO(DAOFactory.COMPONENTS.TEAM, transaction);
			Vector<Team> teamsVector = new Vector<Team>();
			// All names are resolved before any assignment changes, so one unknown team stops the
			// call before the existing teams are removed.
			if (teamNames!=null && teamNames.length>0) {
				for (int i=0;i<teamNames.length;i++) {
					Team team = teamDAO.findByName(teamNames[i]);
					if (team==null) {
						String resultMessage = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), teamNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
						throw new RemoteException(resultMessage);
					}
					teamsVector.add(team);
				}
			}	
			
			//assigning..
			roleDAO.excludeOfAllTeams(roleName);

			// The role was just removed from all teams. This loop adds back only the resolved
			// teams, using the names stored on the found records.
			for(int i=0;i<teamsVector.size();i++)
				roleDAO.assignToTeam(roleName, teamsVector.get(i).getName());

			transaction.commitTransaction();

		} catch (Exception sof){
			// A failure during undo is only logged, so the original failure still decides the
			// exception chosen below.
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("3229", "Unexpected error assigning role teams rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
			
			String resultMessage = MessageFormat.format(MsgHandler.getString("3230", "Unexpected error assigning role teams: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(resultMessage);
			
	        // Only a wrapped SQLException is classified here. A lost connection suspends the
	        // keep_alive module and surfaces as WFConnectivityException, and any other SQL error
	        // surfaces as WFDBException.
	        if (sof.getCause() != null && sof.getCause() instanceof SQLException) {
        		if (DBUtils.isDBConnectionFailure((SQLException)sof.getCause())) {
    	            KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
    	            kaModule.performSuspend();
        			throw new WFConnectivityException(resultMessage);
	            }
        		else{
        			throw new WFDBException(resultMessage);
        		}
	        }
		} 
		finally {
			// Runs after both commit and undo. A failure to end the transaction is printed and
			// does not replace the outcome.
			if(transaction != null){
				try{
					transaction.endTransaction();
				} catch(TransactionException tex){
					tex.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3231", "User {0} has successfully assigned teams to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Same replace rule as assignRoleTeams, applied to users: a null or empty userNames removes
	 * the role from every user.
	 */
	public void assignRoleUsers(String sourceUsername, String password, String roleName, String[] userNames) throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3232", "User {0} is trying to assign users to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
		USER_TYPE connectorUserType = connect(sourceUsername, password);
		if ((connectorUserType != USER_TYPE.SUPERUSER) && (connectorUserType != USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}

		//Role name cannot be null or empty
		if (roleName==null || roleName.trim().equals(""))
			throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
		
		Transaction transaction = null;
		try {
			
			//Getting role 
			DAOFactory factory = DAOFactory.getDAOFactory();
			transaction = factory.createTransaction();
			transaction.beginTransaction();
			
			RoleDAO roleDAO = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
			// The role must exist before its user links are touched.
			if (roleDAO.findByName(roleName)==null) {
				String resultMessage = MessageFormat.format(MsgHandler.getString("3149", "Cannot get role info from db by name: {0}"), roleName); //$NON-NLS-1$ //$NON-NLS-2$
				throw new WFDBException(resultMessage);
			}
			
			//Getting user list
			UserDAO userDAO = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
			Vector<UserInfo> usersVector = new Vector<UserInfo>();
			// Users are looked up first, so an unknown name stops the call before
			// excludeOfAllUsers runs.
			if (userNames!=null && userNames.length>0) {
				for (int i=0;i<userNames.length;i++) {
					UserInfo user = userDAO.findByName(userNames[i]);
					if (user==null) {
						String resultMessage = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), userNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
						throw new RemoteException(resultMessage);
					}
					usersVector.add(user);
				}
			}	
			
			//assigning..
			roleDAO.excludeOfAllUsers(roleName);

			for(int i=0;i<usersVector.size();i++)
				roleDAO.assignToUser(roleName, usersVector.get(i).getName());

			// Commit happens only after every resolved user has been assigned.
			transaction.commitTransaction();

		} catch (Exception sof){
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("3233", "Unexpected error assigning role users rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
			
			String resultMessage = MessageFormat.format(MsgHandler.getString("3234", "Unexpected error assigning role users: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(resultMessage);
			
	        if (sof.getCause() != null && sof.getCause() instanceof SQLException) {
        		if (DBUtils.isDBConnectionFailure((SQLException)sof.getCause())) {
    	            KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
    	            kaModule.performSuspend();
    	            throw new WFConnectivityException(resultMessage);
	            }
        		else{
        			throw new WFDBException(resultMessage);
        		}
	        }
		} 
		finally {
			if(transaction != null){
				try{
					transaction.endTransaction();
				} catch(TransactionException tex){
					tex.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3235", "User {0} has successfully assigned users to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Replaces the applications linked to the role. A null or empty applicationNames leaves none
	 * linked.
	 */
	public void assignRoleApplications(String sourceUsername,String password, String roleName, String[] applicationNames) throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3236", "User {0} is trying to assign applications to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
		USER_TYPE connectorUserType = connect(sourceUsername, password);
		if ((connectorUserType != USER_TYPE.SUPERUSER) && (connectorUserType != USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}

		//Role name cannot be null or empty
		if (roleName==null || roleName.trim().equals(""))
			throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
		
		Transaction transaction = null;
		try {
			
			//Getting role 
			DAOFactory factory = DAOFactory.getDAOFactory();
			transaction = factory.createTransaction();
			transaction.beginTransaction();
			
			RoleDAO roleDAO = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
			if (roleDAO.findByName(roleName)==null) {
				String resultMessage = MessageFormat.format(MsgHandler.getString("3149", "Cannot get role info from db by name: {0}"), roleName); //$NON-NLS-1$ //$NON-NLS-2$
				throw new WFDBException(resultMessage);
			}
			
			//Getting application list
			ApplicationDAO applicationDAO = (ApplicationDAO)factory.getDAO(DAOFactory.COMPONENTS.APPLICATION, transaction);
			Vector<Application> applicationsVector = new Vector<Application>();
			// Applications are resolved before removal, so one unknown name stops the call with
			// the old links still in place.
			if (applicationNames!=null && applicationNames.length>0) {
				for (int i=0;i<applicationNames.length;i++) {
					Application application = applicationDAO.findByName(applicationNames[i]);
					if (application==null) {
						String resultMessage = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), applicationNames[i]); //$NON-NLS-1$ //$NON-NLS-2$
						throw new RemoteException(resultMessage);
					}
					applicationsVector.add(application);
				}
			}	
			
			//assigning..			
			roleDAO.excludeOfAllApplications(roleName);

			for(int i=0;i<applicationsVector.size();i++){
				// Argument order here is application first, then role, unlike the role-first
				// RoleDAO calls in the other methods.
				applicationDAO.assignToRole(applicationsVector.get(i).getName(),roleName);
			}
			transaction.commitTransaction();

		} catch (Exception sof){
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("3237", "Unexpected error assigning role applications rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
			
			String resultMessage = MessageFormat.format(MsgHandler.getString("3238", "Unexpected error assigning role applications: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(resultMessage);
		
	        if (sof.getCause() != null && sof.getCause() instanceof SQLException) {
        		if (DBUtils.isDBConnectionFailure((SQLException)sof.getCause())) {
    	            KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
    	            kaModule.performSuspend();
        			throw new WFConnectivityException(resultMessage);
	            }
        		else{
        			throw new WFDBException(resultMessage);
        		}
	        }
		} 
		finally {
			if(transaction != null){
				try{
					transaction.endTransaction();
				} catch(TransactionException tex){
					tex.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3239", "User {0} has succcessfully assigned applications to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * viewPermissions maps a view tree name to the node names granted to the role. The role's
	 * existing view trees are removed first, so a null or empty map clears them all. For example,
	 * {"t": ["n1","n2"]} makes two assignToViewTree calls.
	 */
	public void assignRoleViewTrees(String sourceUsername,String password, String roleName, HashMap<String, String[]> viewPermissions) throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3240", "User {0} is trying to assign inventory views to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$

		USER_TYPE connectorUserType = connect(sourceUsername, password);
		if ((connectorUserType != USER_TYPE.SUPERUSER) && (connectorUserType != USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}

		//Fail if role name is null or empty
		if (roleName==null || roleName.trim().equals(""))
			throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$

		Transaction transaction = null;
		try {
		    DAOFactory factory = DAOFactory.getDAOFactory();
		    transaction = factory.createTransaction();
			transaction.beginTransaction();
			
			// No role lookup runs before the removal in this method.
			RoleDAO roleDao = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);

			//Removing existing permissions
			roleDao.excludeOfAllViewTrees(roleName);

			//Adding new assignments
			if (viewPermissions!=null && !viewPermissions.isEmpty()) {
				Iterator<String> keysIterator = viewPermissions.keySet().iterator();
				String virewTreeName = null;
				String[] viewTreeNodeNames = null;
				while (keysIterator.hasNext()) {
					virewTreeName =  keysIterator.next();
					viewTreeNodeNames = viewPermissions.get(virewTreeName);
					// A tree mapped to null or an empty array adds nothing for that tree, and its
					// old nodes are already gone.
					if (viewTreeNodeNames!=null && viewTreeNodeNames.length>0) {
						for (int i=0;i<viewTreeNodeNames.length;i++) {
							roleDao.assignToViewTree(roleName,viewTreeNodeNames[i],virewTreeName);
						}
					}
				}
			}
	
			transaction.commitTransaction();
			
		} catch (Exception sof){
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("1951", "Unexpected error granting RoleViewTree Permissions rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
					
			String resultMessage = MessageFormat.format(MsgHandler.getString("1952", "Unexpected error granting RoleViewTree Permissions: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(resultMessage);
		
	        if (sof.getCause() != null && sof.getCause() instanceof SQLException) {
        		if (DBUtils.isDBConnectionFailure((SQLException)sof.getCause())) {
    	            KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
    	            kaModule.performSuspend();
        			throw new WFConnectivityException(resultMessage);
	            }
        		else{
        			throw new WFDBException(resultMessage);
        		}
	        }
		}
		finally {
			if(transaction != null){
				try{
					transaction.endTransaction();
				} catch(TransactionException tex){
					tex.printStackTrace();
				}
			}
		}

		context.logDebug(MessageFormat.format(MsgHandler.getString("3241", "User {0} has successfully assigned inventory views to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	
	/**
	 * operationPermissions maps tree name to node name to operation names, and each operation
	 * yields one assignToRole call. For example, {"t": {"n1": ["a","b"], "n2": ["c"]}} gives three
	 * calls. The role's existing operation-tree permissions are removed first, so a null or empty
	 * map clears them.
	 */
	public void assignRoleOperationTrees(String sourceUsername,String password, String roleName, HashMap<String, HashMap<String, String[]>> operationPermissions) throws RemoteException, WFConnectivityException, WFDBException {
		Transaction transaction = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3242", "User {0} is trying to assign inventory operations to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$

		USER_TYPE connectorUserType = connect(sourceUsername, password);
		if ((connectorUserType != USER_TYPE.SUPERUSER) && (connectorUserType != USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}

		//Fail if role name is null or empty
		if (roleName==null || roleName.trim().equals(""))
			throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$

		try {
		    DAOFactory factory = DAOFactory.getDAOFactory();

			transaction = factory.createTransaction();
			transaction.beginTransaction();
			
			RoleDAO roleDao = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
            // Both DAOs share the transaction, so removal through roleDao and inserts through
            // opTreeDao commit or undo together.
            OperationTreeDAO opTreeDao = (OperationTreeDAO)factory.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE, transaction);

			//Removing existing permissions
			roleDao.excludeOfAllOperationTrees(roleName);

			//Adding new assignments
			if (operationPermissions!=null && !operationPermissions.isEmpty()) {
				Iterator<String> keysIterator = operationPermissions.keySet().iterator();
				String operationTreeName = null;
				while (keysIterator.hasNext()) {
					operationTreeName =  keysIterator.next();
					HashMap<String,String[]> operationsByNodes = operationPermissions.get(operationTreeName);
					// A null or empty node map adds nothing for that tree.
					if (operationsByNodes!=null && !operationsByNodes.isEmpty()) {
						Set<String> keys = operationsByNodes.keySet();
						Iterator<String> nodesKey = keys.iterator();
						String nodeName = null;
						while (nodesKey.hasNext()) {
							nodeName = nodesKey.next();
							String[] operationNames = (String[])operationsByNodes.get(nodeName);
							if (operationNames!=null && operationNames.length>0) {
								for (int i=0;i<operationNames.length;i++) {
                                    // Argument order is operation, node, tree, role.
                                    opTreeDao.assignToRole(operationNames[i], nodeName, operationTreeName, roleName);
								}
							}
						}
					}
				}
			}
	
			transaction.commitTransaction();

		} catch (Exception sof){
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("1953", "Unexpected error assigning RoleOperationTree permissions rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
					
			String resultMessage = MessageFormat.format(MsgHandler.getString("1954", "Unexpected error assigning RoleOperationTree permissions: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(resultMessage);
            
            if (sof.getCause() != null && sof.getCause() instanceof SQLException) {
            	if (DBUtils.isDBConnectionFailure((SQLException)sof.getCause())) {
            		KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
            		kaModule.performSuspend();
            		throw new WFConnectivityException(resultMessage);
            	}
            	else{
            		throw new WFDBException(resultMessage);
            	}
            }
        }
		finally {
			if(transaction != null){
				try{
					transaction.endTransaction();
				} catch(TransactionException tex){
					tex.printStackTrace();
				}
			}
		}

		context.logDebug(MessageFormat.format(MsgHandler.getString("3243", "User {0} has successfully assigned inventory operations to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	
	/**
	 * Same nested shape as assignRoleOperationTrees: tree name to node name to branch names. There
	 * is one assignToRole call per branch, made after all existing branch-tree permissions of the
	 * role are removed.
	 */
	public void assignRoleBranchTrees(String sourceUsername,String password, String roleName, HashMap<String, HashMap<String, String[]>> branchPermissions) throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3244", "User {0} is trying to assign inventory branches to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
		USER_TYPE connectorUserType = connect(sourceUsername, password);
		if ((connectorUserType != USER_TYPE.SUPERUSER) && (connectorUserType != USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}
		
		//Fail if role name is null or empty
		if (roleName==null || roleName.trim().equals(""))
			throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$

		Transaction transaction = null;
		try {
		    DAOFactory factory = DAOFactory.getDAOFactory();
		    transaction = factory.createTransaction();
			transaction.beginTransaction();
			
			RoleDAO roleDao = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
			// Shares the transaction with roleDao, so the removal and the new branch assignments
			// commit or undo together.
			BranchTreeDAO branchTreeDao = (BranchTreeDAO)factory.getDAO(DAOFactory.COMPONENTS.BRANCHTREE, transaction);
			
			//Removing existing permissions
			roleDao.excludeOfAllBranchTrees(roleName);
			
			//Adding new assignments
			if (branchPermissions!=null && !branchPermissions.isEmpty()) {
				Iterator<String> keysIterator = branchPermissions.keySet().iterator();
				String branchTreeName = null;
				while (keysIterator.hasNext()) {
					branchTreeName =  keysIterator.next();
					HashMap<String,String[]> branchesByNodes = branchPermissions.get(branchTreeName);
					if (branchesByNodes!=null && !branchesByNodes.isEmpty()) {
						Set<String> keys = branchesByNodes.keySet();
						Iterator<String> nodesKey = keys.iterator();
						String nodeName = null;
						while (nodesKey.hasNext()) {
							nodeName = nodesKey.next();
							String[] branchNames = (String[])branchesByNodes.get(nodeName);
							if (branchNames!=null && branchNames.length>0) {
								for (int i=0;i<branchNames.length;i++) {
									// Argument order is branch, node, tree, role.
									branchTreeDao.assignToRole(branchNames[i], nodeName, branchTreeName, roleName);
								}
							}
						}
					}
				}
			}
	
			transaction.commitTransaction();
			
		} catch (Exception sof){
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("1955", "Unexpected error assigning RoleBranchTree permissions rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
					
			String resultMessage = MessageFormat.format(MsgHandler.getString("1956", "Unexpected error assigning RoleBranchTree permissions: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(resultMessage);
            
            if (sof.getCause() != null && sof.getCause() instanceof SQLException) {
            	if (DBUtils.isDBConnectionFailure((SQLException)sof.getCause())) {
            		KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
            		kaModule.performSuspend();
            		throw new WFConnectivityException(resultMessage);
            	}
            	else{
            		throw new WFDBException(resultMessage);
            	}
            }
        }
		finally {
			if(transaction != null){
				try{
					transaction.endTransaction();
				} catch(TransactionException tex){
					tex.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3243", "User {0} has successfully assigned inventory operations to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Unlike the assign methods, this needs no credentials and opens no transaction, because the
	 * DAO is obtained without one. It returns whatever findAll yields.
	 */
	public Application[] getAllApplications() throws RemoteException, WFConnectivityException, WFDBException {
		Application[] allApplications = null;
		context.logDebug(MsgHandler.getString("3245", "Request to get all applications")); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			allApplications = 
				((ApplicationDAO)DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.APPLICATION)).findAll();
		} catch (Exception qef) {
			String message = MessageFormat.format(MsgHandler.getString("3246", "Unexpected error getting all applications: {0}"), qef.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			context.logError(message);
			
	        // Same SQLException classification as the assign methods.
	        if (qef.getCause() != null && qef.getCause() instanceof SQLException) {
        		if (DBUtils.isDBConnectionFailure((SQLException)qef.getCause())) {
        			KeepAliveModule kaModule = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
        			kaModule.performSuspend();
        			throw new WFConnectivityException(message);
	            }
        		else{
        			throw new WFDBException(message);
        		}
	        }
		}
		context.logDebug(MsgHandler.getString("3247", "Request to get all applications successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
		return allApplications;
	}
	
}
