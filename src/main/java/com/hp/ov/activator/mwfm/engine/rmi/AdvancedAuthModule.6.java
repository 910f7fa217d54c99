package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.AuthMessages;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.RoleMappingSupport;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** The advanced authentication component implementation. This class is
 *  an interface to a set of operations that provide a user management
 *  interface. */

public abstract class AdvancedAuthModule extends AuthModule
		implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {

	/**
	 * Shared refusal message, used both by the admin-only checks and by the checks that refuse
	 * only NORMALUSER.
	 */
	protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an admin user.");

	/**
	 * Raised by the team-related operations before any credential check when teams are disabled.
	 */
	private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186", "error: teams are not supported");

	/**
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 * @throws RemoteException 
	 * @inheritDoc
	 */
	public void assignInventoryFilterTeams(String superUser, String mySuperPass,
			String inventoryfilterName, String viewName, String solutionName, String[] teamNames)
            throws RemoteException, WFConnectivityException, WFDBException {
		// Teams feature only: the check runs before connect(), so when teams are disabled the call
		// fails without validating the credentials. Only SUPERUSER and SYSTEMUSER may replace team
		// links; a team admin is rejected here. solutionName is not validated and is passed
		// through to every DAO call as given.
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3306", "User {0} is trying to get the teams associated to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventoryfilterName, viewName, solutionName}));
		if(!areTeamsEnabled()){
			throw new RemoteException(ERROR_TEAMS_NOT_USED);
		}
		USER_TYPE type = connect(superUser, mySuperPass);
		if (type!=USER_TYPE.SUPERUSER && type!=USER_TYPE.SYSTEMUSER){
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}
		if(inventoryfilterName==null || inventoryfilterName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3307", "Filter name is mandatory"));
		}
		if(viewName==null || viewName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
		}
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			tx = factory.createTransaction();
			tx.beginTransaction(); 
			InventoryFilterDAO inventoryfilterDao = (InventoryFilterDAO) factory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER, tx);
			if (inventoryfilterDao.findByNameAndView(inventoryfilterName, viewName, solutionName)!=null) {
				TeamDAO teamDao = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
				Vector<Team> teams = new Vector<Team>();
				// Every team name is resolved before any existing link is removed, so one unknown
				// name aborts the call with the current assignments unchanged. A null or empty
				// array leaves the list empty, which clears all team links for the filter.
				// Duplicate names are not removed here.
				if(teamNames!=null && 0<teamNames.length){
					for(int idx=0; idx<teamNames.length; idx++){
						Team team = teamDao.findByName(teamNames[idx]);
						if(team!=null){
							teams.add(team);
						}else{
							String errMsg = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), new Object[]{teamNames[idx]});
							throw new RemoteException(errMsg);
						}
					}
				}
				// Replace semantics: all existing team links for the filter are dropped, then the
				// resolved list is written back inside the same transaction.
				inventoryfilterDao.excludeOfAllTeams(inventoryfilterName, viewName, solutionName);
				for(int idx=0; idx<teams.size(); idx++){
					Team team = (Team)teams.get(idx);
					inventoryfilterDao.assignToTeam(inventoryfilterName, viewName, solutionName, team.getName());
				}
			}else{
				String errMsg = MessageFormat.format(MsgHandler.getString("3309", "Cannot get filter info from db by name: {0}"), new Object[]{inventoryfilterName});
				throw new WFDBException(errMsg);
			}
			tx.commitTransaction();
		} catch (RuntimeException re) {
			throw re;
    	} catch (Exception ex) {
    		// A failed rollback is only logged, so the original failure stays the one reported to
    		// the caller.
    		try{
    	   		if (tx!=null) tx.undoTransaction();
    		}catch(Exception e1){
    			String err = MessageFormat.format(MsgHandler.getString("3310", "Unexpected error assigning InventoryFilterTeam relation rollback: {0}"), new Object[]{e1.getMessage()});
    			context.logError(err);
    		}
    		String errMsg = MessageFormat.format(MsgHandler.getString("3311", "Unexpected error assigning InventoryFilterTeam relation: {0}"), new Object[]{ex.getMessage()}); 
    		context.logError(errMsg);
    		// When the cause is an SQLException that DBUtils classifies as a lost connection, the
    		// keep_alive module is suspended and WFConnectivityException is thrown. Any other
    		// SQLException becomes WFDBException.
    		if (ex.getCause()!=null && ex.getCause() instanceof SQLException ){
    			if (DBUtils.isDBConnectionFailure((SQLException)ex.getCause())){
    				com.hp.ov.activator.mwfm.engine.module.KeepAliveModule m = (com.hp.ov.activator.mwfm.engine.module.KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive"); 
    				m.performSuspend();
    				throw new WFConnectivityException(errMsg);
    			}else{
    				throw new WFDBException(errMsg);
    			}
    		}
		}finally{
			// endTransaction runs on every path. Its TransactionException is printed rather than
			// thrown, so it cannot replace the exception already propagating.
			if (tx!=null){
				try {
					tx.endTransaction();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3312", "User {0} has successfully gotten the teams associated to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventoryfilterName, viewName, solutionName}));
	}

	/**
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 * @throws RemoteException 
	 * @inheritDoc
	 */
	public void assignInventoryFilterUsers(String superUser, String mySuperPass,
			String inventoryfilterName, String viewName, String solutionName, HashMap<String, Boolean> mapUsers_Access)
			throws RemoteException, WFConnectivityException, WFDBException {
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3313", "User {0} is trying to assign users to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventoryfilterName, viewName, solutionName}));
		// Only NORMALUSER is refused, so SUPERUSER, SYSTEMUSER and TEAMADMINUSER may assign users
		// to a filter.
		USER_TYPE type = connect(superUser, mySuperPass);
		if (type==USER_TYPE.NORMALUSER){
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}
		if(inventoryfilterName==null || inventoryfilterName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3307", "Filter name is mandatory"));
		}
		if(viewName==null || viewName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
		}
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			tx = factory.createTransaction();
			tx.beginTransaction(); 
			InventoryFilterDAO inventoryfilterDao = (InventoryFilterDAO) factory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER, tx);
			if (inventoryfilterDao.findByNameAndView(inventoryfilterName, viewName, solutionName)!=null) {
				UserDAO userDao = (UserDAO) factory.getDAO(DAOFactory.COMPONENTS.USER, tx);
				Vector<UserInfo> userInfoV = new Vector<UserInfo>();
				Vector<Boolean> access = new Vector<Boolean>();
				// The keys are the user names and the values are the access flags. userInfoV and
				// access are filled in the same iteration, so index idx in both lists refers to
				// the same user. An unknown user aborts before anything is removed. A null or
				// empty map assigns nobody.
				if(mapUsers_Access!=null && !mapUsers_Access.isEmpty()){
					Iterator<String> usersNames = mapUsers_Access.keySet().iterator();
					while(usersNames.hasNext()){
						String userName = usersNames.next();
						UserInfo user = userDao.findByName(userName);
						if(user!=null){
							userInfoV.add(user);
							access.add(mapUsers_Access.get(userName));
						}else{
							String errMsg = MessageFormat.format(MsgHandler.getString("3140", "Cannot get user info from db by name: {0}"), new Object[]{userName});
							throw new RemoteException(errMsg);
						}
					}
				}
				// A team admin removes links only for the members of the team returned by
				// findByUser(superUser). Links held by users outside that team stay in place.
				// Other admin types drop every user link of the filter.
				if(type==USER_TYPE.TEAMADMINUSER){
					TeamDAO teamDao = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
					Team team = teamDao.findByUser(superUser);
					UserInfo[] teamTeamAdminUsers= userDao.findByTeam(team.getName());
					if(teamTeamAdminUsers!=null){
						for (int idx=0; idx<teamTeamAdminUsers.length; idx++){
							inventoryfilterDao.excludeOfUser(inventoryfilterName, viewName, solutionName, teamTeamAdminUsers[idx].getName());
						}
					}
				}else{
					inventoryfilterDao.excludeOfAllUsers(inventoryfilterName, viewName, solutionName);
				}
				// Each user is written back with the access flag stored at the same index. For
				// example, {"a"=true} produces assignToUser(..., "a", true).
				for(int idx=0; idx<userInfoV.size(); idx++){
					UserInfo user = (UserInfo)userInfoV.get(idx);
					inventoryfilterDao.assignToUser(inventoryfilterName, viewName, solutionName, user.getName(), access.get(idx));
				}
			}else{
				String errMsg = MessageFormat.format(MsgHandler.getString("3309", "Cannot get filter info from db by name: {0}"), new Object[]{inventoryfilterName});
				throw new WFDBException(errMsg);
			}
			tx.commitTransaction();
		}catch (RuntimeException re) {
			throw re;
    	} catch (Exception ex) {
    		try{
    	   		if (tx!=null) tx.undoTransaction();
    		}catch(Exception e1){
    			String err = MessageFormat.format(MsgHandler.getString("3314", "Unexpected error assigning InventoryFilterUser relation rollback: {0}"), new Object[]{e1.getMessage()});
    			context.logError(err);
    		}
    		// Error handling and transaction cleanup below follow the same pattern as
    		// assignInventoryFilterTeams.
    		String errMsg = MessageFormat.format(MsgHandler.getString("3315", "Unexpected error assigning InventoryFilterUser relation: {0}"), new Object[]{ex.getMessage()}); 
    		context.logError(errMsg);
    		if (ex.getCause()!=null && ex.getCause() instanceof SQLException ){
    			if (DBUtils.isDBConnectionFailure((SQLException)ex.getCause())){
    				com.hp.ov.activator.mwfm.engine.module.KeepAliveModule m = (com.hp.ov.activator.mwfm.engine.module.KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
    				m.performSuspend();
    				throw new WFConnectivityException(errMsg);
    			}else{
    				throw new WFDBException(errMsg);
    			}
    		}
		}finally{
			if (tx!=null){
				try {
					tx.endTransaction();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3316", "User {0} has successfully assigned users to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventoryfilterName, viewName, solutionName}));
	}

	/**
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 * @throws RemoteException 
	 * @inheritDoc
	 */
	public void assignInventorySearchTeams(String superUser, String mySuperPass,
			String inventorysearchName, String viewName, String solutionName, String[] teamNames)
	        throws RemoteException, WFConnectivityException, WFDBException {
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3317", "User {0} is trying to assign teams to the inventory search {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventorysearchName, viewName, solutionName}));
		// Same order as the filter variant: the teams-enabled check comes first, then admin-only
		// access, then name validation.
		if(!areTeamsEnabled()){
			throw new RemoteException(ERROR_TEAMS_NOT_USED);
		}
		USER_TYPE type = connect(superUser, mySuperPass);
		if (type!=USER_TYPE.SUPERUSER && type!=USER_TYPE.SYSTEMUSER){
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}
		if(inventorysearchName==null || inventorysearchName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3318", "Search name is mandatory"));
		}
		if(viewName==null || viewName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
		}
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			tx = factory.createTransaction();
			tx.beginTransaction();
			InventorySearchDAO inventorysearchDao = (InventorySearchDAO) factory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH, tx);
			if (inventorysearchDao.findByNameAndView(inventorysearchName, viewName, solutionName)!=null){
				TeamDAO teamDao = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
				Vector<Team> teams = new Vector<Team>();
				// All team names are resolved before excludeOfAllTeams runs, so an unknown name
				// leaves the search's current team links intact. A null or empty array clears
				// them.
				if(teamNames!=null && 0<teamNames.length){
					for(int idx=0; idx<teamNames.length; idx++){
						Team team = teamDao.findByName(teamNames[idx]);
						if(team!=null){
							teams.add(team);
						}else{
							String errMsg = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), new Object[]{teamNames[idx]});
							throw new RemoteException(errMsg);
						}
					}
				}
				// Replace semantics: all existing team links are removed, then only the resolved
				// teams are linked again.
				inventorysearchDao.excludeOfAllTeams(inventorysearchName, viewName, solutionName);
				for(int idx=0; idx<teams.size(); idx++){
					Team team = (Team)teams.get(idx);
					inventorysearchDao.assignToTeam(inventorysearchName, viewName, solutionName, team.getName());
				}
			}else{
				String errMsg = MessageFormat.format(MsgHandler.getString("3319", "Cannot get search info from db by name: {0}"), new Object[]{inventorysearchName});
				throw new WFDBException(errMsg);
			}
			tx.commitTransaction();
		} catch (RuntimeException re) {
			throw re;
    	} catch (Exception ex) {
    		try{
    	   		if (tx!=null) tx.undoTransaction();
    		}catch(Exception e1){
    			String err = MessageFormat.format(MsgHandler.getString("3320", "Unexpected error assigning InventorySearchTeam relation rollback: {0}"), new Object[]{e1.getMessage()});
    			context.logError(err);
    		}
    		String errMsg = MessageFormat.format(MsgHandler.getString("3321", "Unexpected error assigning InventorySearchTeam relation: {0}"), new Object[]{ex.getMessage()});
    		context.logError(errMsg);
    		if (ex.getCause()!=null && ex.getCause() instanceof SQLException ){
    			if (DBUtils.isDBConnectionFailure((SQLException)ex.getCause())){
    				com.hp.ov.activator.mwfm.engine.module.KeepAliveModule m = (com.hp.ov.activator.mwfm.engine.module.KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive"); 
    				m.performSuspend();
    				throw new WFConnectivityException(errMsg);
    			}else{
    				throw new WFDBException(errMsg);
    			}
    		}
		}finally{
			if (tx!=null){
				try {
					tx.endTransaction();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3322", "User {0} has successfully assigned teams to the inventory search {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventorysearchName, viewName, solutionName}));
	}

	/**
	 * @inheritDoc
	 * @throws WFConnectivityException 
	 */
	public void assignInventorySearchUsers(String superUser, String mySuperPass, String inventorysearchName, String viewName, String solutionName,
			String[] userNames)  throws RemoteException, WFConnectivityException, WFDBException{
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3323", "User {0} is trying to assign users to the inventory search {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventorysearchName, viewName, solutionName}));
		// Only NORMALUSER is refused. Unlike the filter variant, users are assigned without an
		// access flag.
		USER_TYPE type = connect(superUser, mySuperPass);
		if (type==USER_TYPE.NORMALUSER){
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}
		if(inventorysearchName==null || inventorysearchName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3318", "Search name is mandatory"));
		}
		if(viewName==null || viewName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
		}
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			tx = factory.createTransaction();
			tx.beginTransaction();
			InventorySearchDAO inventorysearchDao = (InventorySearchDAO) factory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH, tx);
			if(inventorysearchDao.findByNameAndView(inventorysearchName, viewName, solutionName)!=null){
				UserDAO userDao = (UserDAO) factory.getDAO(DAOFactory.COMPONENTS.USER, tx);
				Vector<UserInfo> userInfoV = new Vector<UserInfo>();
				// Every name must resolve to a user before any existing link is removed. A null or
				// empty array assigns nobody.
				if(userNames!=null && 0<userNames.length){
					for(int idx=0; idx<userNames.length; idx++){
						UserInfo user = userDao.findByName(userNames[idx]);
						if(user!=null){
							userInfoV.add(user);
						}else{
							String errMsg = MessageFormat.format(MsgHandler.getString("3140", "Cannot get user info from db by name: {0}"), new Object[]{userNames[idx]});
							throw new RemoteException(errMsg);
						}
					}
				}
				// A team admin clears only the links of the members of their own team. Any other
				// admin clears all user links of the search before reassigning.
				if(type==USER_TYPE.TEAMADMINUSER){
					TeamDAO teamDao = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
					Team team = teamDao.findByUser(superUser);
					UserInfo[] teamTeamAdminUsers= userDao.findByTeam(team.getName());
					if(teamTeamAdminUsers!=null){
						for (int idx=0; idx<teamTeamAdminUsers.length; idx++){
							inventorysearchDao.excludeOfUser(inventorysearchName, viewName, solutionName, teamTeamAdminUsers[idx].getName());
						}
					}
				}else{
					inventorysearchDao.excludeOfAllUsers(inventorysearchName, viewName, solutionName);
				}
				// Links are written back in the order of the given array.
				for(int idx=0; idx<userInfoV.size(); idx++){
					UserInfo user = (UserInfo)userInfoV.get(idx);
					inventorysearchDao.assignToUser(inventorysearchName, viewName, solutionName, user.getName());
				}
			}else{
				String errMsg = MessageFormat.format(MsgHandler.getString("3319", "Cannot get search info from db by name: {0}"), new Object[]{inventorysearchName});
				throw new WFDBException(errMsg);
			}
			tx.commitTransaction();
		} catch (RuntimeException re) {
			throw re;
    	} catch (Exception ex) {
    		try{
    	   		if (tx!=null) tx.undoTransaction();
    		}catch(Exception e1){
    			String err = MessageFormat.format(MsgHandler.getString("3314", "Unexpected error assigning InventoryFilterUser relation rollback: {0}"), new Object[]{e1.getMessage()});
    			context.logError(err);
    		}
    		String errMsg = MessageFormat.format(MsgHandler.getString("3315", "Unexpected error assigning InventoryFilterUser relation: {0}"), new Object[]{ex.getMessage()}); 
    		context.logError(errMsg);
    		if (ex.getCause()!=null && ex.getCause() instanceof SQLException ){
    			if (DBUtils.isDBConnectionFailure((SQLException)ex.getCause())){
    				com.hp.ov.activator.mwfm.engine.module.KeepAliveModule m = (com.hp.ov.activator.mwfm.engine.module.KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
    				m.performSuspend();
    				throw new WFConnectivityException(errMsg);
    			}else{
    				throw new WFDBException(errMsg);
    			}
    		}
		}finally{
			if (tx!=null){
				try {
					tx.endTransaction();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3324", "User {0} has successfully assigned users to the inventory search {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventorysearchName, viewName, solutionName}));
	}

	/**
	 * @inheritDoc
	 * @throws WFConnectivityException 
	 */
	public void assignTeamRoles(String superUser, String mySuperPass,
			String teamName, String[] roleNames)
			throws RemoteException, WFConnectivityException, WFDBException {
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3325", "User {0} is trying to assign roles to the team {1}"),
				new Object[]{superUser, teamName}));
		if(!areTeamsEnabled()){
			throw new RemoteException(ERROR_TEAMS_NOT_USED);
		}
		// Only SUPERUSER and SYSTEMUSER may change team roles, and only when teams are enabled.
		USER_TYPE type = connect(superUser, mySuperPass);
		if (type!=USER_TYPE.SUPERUSER && type!=USER_TYPE.SYSTEMUSER){
			throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		}
		if(teamName==null || teamName.trim().equals("")){
			throw new RemoteException(MsgHandler.getString("3326", "Team name is mandatory"));
		}
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			tx = factory.createTransaction();
			tx.beginTransaction();
			TeamDAO teamDAO = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
			Team team = teamDAO.findByName(teamName);
			// An unknown team is reported as WFDBException and rolled back. Roles are resolved
			// afterwards, so a bad role name also aborts before excludeOfAllRoles runs.
			if(team!=null){
				RoleDAO roleDao = (RoleDAO) factory.getDAO(DAOFactory.COMPONENTS.ROLE, tx);
				Vector<RoleInfo> roles = new Vector<RoleInfo>();
				if(roleNames!=null && 0<roleNames.length){
					for(int idx=0; idx<roleNames.length; idx++){
						RoleInfo role = roleDao.findByName(roleNames[idx]);
						if(role!=null){
							roles.add(role);
						}else{
							String errMsg = MessageFormat.format(MsgHandler.getString("3149", "Cannot get role info from db by name: {0}"), new Object[]{roleNames[idx]});
							throw new RemoteException(errMsg);
						}
					}
				}
				// Replace semantics: the team loses every role, then regains exactly the resolved
				// roles. A null or empty roleNames leaves the team with no roles.
				teamDAO.excludeOfAllRoles(teamName);
				for(int idx=0; idx<roles.size(); idx++){
					RoleInfo role = (RoleInfo)roles.get(idx);
					roleDao.assignToTeam(role.getName(), teamName);
				}
			}else{
				String errMsg = MessageFormat.format(MsgHandler.getString("3228", "Cannot get team info from db by name: {0}"), new Object[]{teamName});
				throw new WFDBException(errMsg);
			}
			tx.commitTransaction();
		} catch (RuntimeException re) {
			throw re;
    	} catch (Exception ex) {
    		try{
    	   		if (tx!=null) tx.undoTransaction();
    		}catch(Exception e1){
    			String err = MessageFormat.format(MsgHandler.getString("3327", "Unexpected error assigning TeamRole relation rollback: {0}"), new Object[]{e1.getMessage()});
    			context.logError(err);
    		}
    		String errMsg = MessageFormat.format(MsgHandler.getString("3328", "Unexpected error assigning TeamRole relation: {0}"), new Object[]{ex.getMessage()});
    		context.logError(errMsg);
    		if (ex.getCause()!=null && ex.getCause() instanceof SQLException ){
    			if (DBUtils.isDBConnectionFailure((SQLException)ex.getCause())){
    				com.hp.ov.activator.mwfm.engine.module.KeepAliveModule m = (com.hp.ov.activator.mwfm.engine.module.KeepAliveModule)com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("keep_alive");
    				m.performSuspend();
    				throw new WFConnectivityException(errMsg);
    			}else{
    				throw new WFDBException(errMsg);
    			}
    		}
		}finally{
			if (tx!=null){
				try {
					tx.endTransaction();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3329", "User {0} has successfully assigned roles to the team {1}"),
				new Object[]{superUser, teamName}));
	}

	/**
	 * Caller classification returned by connect(). The permission checks above compare against
	 * these constants by identity, so a new value is allowed by the "!= NORMALUSER" checks but
	 * refused by the "SUPERUSER or SYSTEMUSER" checks.
	 */
	public static enum USER_TYPE {SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER};
}
