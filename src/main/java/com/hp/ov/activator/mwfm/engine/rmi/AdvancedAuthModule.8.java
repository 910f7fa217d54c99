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
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InvalidLoginAttemptDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventorySearchDAO;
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
import java.util.Date;
import java.util.HashMap;

/**
 * Base for auth modules that also manage teams, applications, inventory views and user login state
 * through the DAO layer. DAO failures whose cause is an SQLException are mapped the same way
 * throughout. A connection failure suspends the "keep_alive" module and then throws
 * WFConnectivityException. Any other SQL failure throws WFDBException.
 */
public abstract class AdvancedAuthModule extends AuthModule implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {

	/**
	 * Only SUPERUSER and SYSTEMUSER may create or update teams and applications. getTeamUsers
	 * turns away only NORMALUSER.
	 */
	public static enum USER_TYPE{SYSTEMUSER,SUPERUSER,TEAMADMINUSER,NORMALUSER}
	
	private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186", "error: teams are not supported");
	protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an admin user.");

	
	/**
	 * Credentials are checked before the team switch here. getTeamUsers checks the switch first.
	 */
	public void createTeam(String username, String password, String teamName, String description, int userLimit) throws RemoteException,WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3358","User {0} is trying to create a team called {1}"), username, teamName));
		USER_TYPE loginType = connect(username, password);
		
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
		
		if(loginType!=USER_TYPE.SUPERUSER && loginType!=USER_TYPE.SYSTEMUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		
		// The row is stored only after the login and team checks pass. On any failure nothing is
		// written by this method.
		DAOFactory daoFactory=null;
		TeamDAO teamDao;
	
		Team team = new Team();
		team.setName(teamName);
		team.setDescription(description);
		team.setUserspersession(userLimit);
		String msg=null;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			teamDao = (TeamDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
			teamDao.store(team);
		}catch (RuntimeException e) {
			msg = MessageFormat.format(MsgHandler.getString("3359","Unexpected error creating team: {0}"), e.getMessage());
			context.logError(msg);
			throw new RemoteException(msg);
		} catch (Exception e) {
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				msg = MessageFormat.format(MsgHandler.getString("3359","Unexpected error creating team: {0}"), e.getMessage());
				context.logError(msg);
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}else {
				msg = MessageFormat.format(MsgHandler.getString("3359","Unexpected error creating team: {0}"), e.getMessage());
				context.logError(msg);
				throw new RemoteException(msg);
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3360","User {0} has successfully created a team called {1}"), username, teamName));
		
	}

	public Team getTeam(String teamName) throws RemoteException,WFConnectivityException, WFDBException {
		Team team = null;
		String msg=null;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3361","Request to get the team {0}"), teamName));
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
		
		DAOFactory daoFactory=null;
		TeamDAO teamDao;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			teamDao = (TeamDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
			team = teamDao.findByName(teamName);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			msg = MessageFormat.format(MsgHandler.getString("3362","Unexpected error getting team: {0}"), e.getMessage());
			context.logError(msg);
			
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3363","Request to get the team {0} successfully finished"), teamName));
		return team;
	}

	public RoleInfo[] getTeamRoles(String teamName)	throws RemoteException, WFConnectivityException, WFDBException {
		
		String msg=null;
		RoleInfo[] roles = null;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3364","Request to get the roles associated to the team {0}"),teamName));
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
		
		DAOFactory daoFactory=null;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			RoleDAO roleDAO = (RoleDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE);
			roles = roleDAO.findByTeam(teamName);
				
		} catch (Exception e) {
			msg = MessageFormat.format(MsgHandler.getString("3365","Unexpected error getting team roles: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3366","Request to get the roles associated to the team {0} successfully finished"), teamName));
		return roles;
	}

	public UserInfo[] getTeamUsers(String username,String password, String teamName) throws RemoteException, WFConnectivityException, WFDBException {
		String msg=null;
		UserInfo[] teamUsers = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3367","User {0} is trying to get the users associated to the team {1}"), username, teamName));
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
	
		USER_TYPE loginType = connect(username, password);
		// Team admins may list team users, but they cannot create or update teams.
		if(loginType==USER_TYPE.NORMALUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		
		DAOFactory daoFactory=null;
		UserDAO userDao;
			
		try {
			daoFactory = DAOFactory.getDAOFactory();
			userDao = (UserDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
			teamUsers = userDao.findByTeam(teamName);
			// A null result is returned as is. Each user found is stamped with the requested team
			// name.
			if(teamUsers!=null)
				for (int i = 0; i < teamUsers.length; i++) {
					teamUsers[i].setTeamname(teamName);
				}
		} catch (Exception e) {
			msg = MessageFormat.format(MsgHandler.getString("3368","Unexpected error getting team users: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3369","User {0} has successfully gotten the users associated to the team {1}"), username, teamName));
		return teamUsers;
	}

	/**
	 * Builds solution -> view name -> searches over every known view. A view appears only if it
	 * has at least one search for the team. A solution appears only if at least one of its views
	 * does. Example: views A/s1 with 2 searches, B/s1 with none and C/s2 with 1 give {s1:{A:[2]},
	 * s2:{C:[1]}}.
	 */
	public HashMap<String, HashMap<String, InventorySearch[]>> getTeamInventorySearches(String teamName)throws RemoteException, WFConnectivityException, WFDBException {
		String msg=null;
		HashMap<String,HashMap<String,InventorySearch[]>> teamSearches = null;
		HashMap<String,InventorySearch[]> teamSearchesByView = null;
		ViewTree[] views=null;
		InventorySearch[] searchByViews=null;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3370","Request to get the inventory searches associated to the team {0}"), teamName));
			
		DAOFactory daoFactory=null;
		InventorySearchDAO inventorySearchDAO;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			inventorySearchDAO = (InventorySearchDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH);
			ViewTreeDAO viewTreeDao = (ViewTreeDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
			views = viewTreeDao.findAll();
			if(views!=null){
				teamSearches = new HashMap<String,HashMap<String,InventorySearch[]>>();
				for (int i = 0; i < views.length; i++) {
					ViewTree tree = views[i];
					// Views of the same solution must share one inner map. Otherwise a later view
					// of that solution would replace the entries of an earlier one.
					if(teamSearches.containsKey(tree.getSolution()))
						teamSearchesByView = teamSearches.get(tree.getSolution());
					else teamSearchesByView = new HashMap<String,InventorySearch[]>(); 
					searchByViews = inventorySearchDAO.findByTeamAndView(teamName, tree.getName(),tree.getSolution());
					if(searchByViews!=null && searchByViews.length>0){
						teamSearchesByView.put(tree.getName(), searchByViews);
						// Re-putting the same inner map under its solution is harmless and keeps
						// the code simple when the solution is first seen here.
						teamSearches.put(tree.getSolution(), teamSearchesByView);
					}
				}
			}
			// An empty result is returned as null, so callers test for null rather than isEmpty().
			if(teamSearches!=null && teamSearches.isEmpty())teamSearches=null;
		} catch (Exception e) {
			// Any failure yields null even when partial data was gathered.
			teamSearches = null;
			msg = MessageFormat.format(MsgHandler.getString("3371","Unexpected error getting team searches: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3372","Request to get the inventory searches associated to the team {0} successfully finished"), teamName));
		return teamSearches;
	}

	/**
	 * Same shape and rules as getTeamInventorySearches, with filters in place of searches.
	 */
	public HashMap<String, HashMap<String, InventoryFilter[]>> getTeamInventoryFilters(String teamName)throws RemoteException, WFConnectivityException, WFDBException {
		String msg=null;
		HashMap<String,HashMap<String,InventoryFilter[]>> teamFilters = null;
		HashMap<String,InventoryFilter[]> teamFiltersByView = null;
		InventoryFilter[] filtersByView;
		ViewTree[] views;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3373","Request to get the inventory filters associated to the team {0}"), teamName));
			
		DAOFactory daoFactory=null;
		InventoryFilterDAO inventoryFilterDAO;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			inventoryFilterDAO = (InventoryFilterDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER);
			ViewTreeDAO viewTreeDao = (ViewTreeDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
			views = viewTreeDao.findAll();
			if(views!=null){
				teamFilters = new HashMap<String,HashMap<String,InventoryFilter[]>>();
				for (int i = 0; i < views.length; i++) {
					ViewTree tree = views[i];
					// Views of the same solution must share one inner map so earlier views are
					// kept.
					if(teamFilters.containsKey(tree.getSolution()))
						teamFiltersByView = teamFilters.get(tree.getSolution());
					else teamFiltersByView = new HashMap<String,InventoryFilter[]>(); 
					filtersByView = inventoryFilterDAO.findByTeamAndView(teamName, tree.getName(), tree.getSolution());
					if(filtersByView!=null && filtersByView.length>0){
						teamFiltersByView.put(tree.getName(), filtersByView);
						teamFilters.put(tree.getSolution(), teamFiltersByView);
					}
				}
			}
			// An empty result is returned as null, matching the searches method.
			if(teamFilters!=null && teamFilters.isEmpty())teamFilters=null;
		} catch (Exception e) {
			teamFilters = null;
			msg = MessageFormat.format(MsgHandler.getString("3374","Unexpected error getting team filters: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3375","Request to get the inventory filters associated to the team {0} successfully finished"), teamName));
		return teamFilters;
	}

	public ViewTree getViewTree(String viewName,String solutionName) throws RemoteException, WFConnectivityException, WFDBException {
		ViewTree viewTree=null;
		String msg=null;
	
		context.logDebug(MessageFormat.format(MsgHandler.getString("3376","Request to get the inventory view {0} which belongs to the solution {1}"), viewName,solutionName));
		DAOFactory daoFactory=null;
		ViewTreeDAO viewTreeDao;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			viewTreeDao = (ViewTreeDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
			viewTree = viewTreeDao.findByNameAndSolution(viewName, solutionName);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			msg = MessageFormat.format(MsgHandler.getString("3377","Unexpected error getting tree view: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3378","Request to get the inventory view {0} which belongs to the solution {1} successfully finished"), viewName,solutionName));
		return viewTree;
	}

	/**
	 * Records a successful login: clears the first-login flag, stamps the last valid login time
	 * and deletes the stored invalid attempts.
	 */
	public void updateUserAuthenticated(String username, String password) throws RemoteException, WFConnectivityException, WFDBException {
		Transaction trans = null;
		String msg;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3379","Request to update the authenticated user {0}"), username));
		try {
			connect(username,password);
			
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			// One transaction covers the user update and the attempt deletion, so either both are
			// kept or both are undone.
			trans = daoFactory.createTransaction();
			trans.beginTransaction();
			UserDAO userDAO = (UserDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.USER,trans);
			InvalidLoginAttemptDAO invalidLoginDAO = (InvalidLoginAttemptDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.INVALIDLOGINATTEMPT,trans);
			UserInfo authenticatedUser = userDAO.findByName(username);
			// An unknown user changes nothing, but the empty transaction is still committed.
			if(authenticatedUser!=null){
				authenticatedUser.setFirsttimelogin(false);
				authenticatedUser.setLastvalidloginattempt(new Date());
				userDAO.update(authenticatedUser, username);
				invalidLoginDAO.delete(username);
			}
			trans.commitTransaction();
		} catch (Exception e) {
			// A rollback failure is only logged, so the mapping below still reports the original
			// error.
			try {
				if(trans!=null)
					trans.undoTransaction();
			} catch(Exception ex){
				msg = MessageFormat.format(MsgHandler.getString("1848","Error occured in changing user password rollback: {0}"), ex.getMessage());
				context.logError(msg);
			}
			msg = MessageFormat.format(MsgHandler.getString("1849","Error occured in changing user password: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		} finally {
		    // The transaction is ended on every path once it was created, whether commit or undo
		    // ran.
		    try {
				if (trans != null)
					trans.endTransaction();
			} catch (TransactionException e) {
				e.printStackTrace();
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3380","Request to update the authenticated user {0} successfully finished"), username));
	}

	public void updateApplication(String username, String password, String applicationName, String description,boolean enabled) throws RemoteException, WFConnectivityException, WFDBException {
			context.logDebug(MessageFormat.format(MsgHandler.getString("3381","User {0} is trying to update the application {1}"), username, applicationName));
			USER_TYPE loginType = connect(username, password);
			
			// The login is checked before any validation or DB access.
			if(loginType!=USER_TYPE.SUPERUSER && loginType!=USER_TYPE.SYSTEMUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
			try {
				updateApplication(applicationName,description,enabled);
			} catch(AdvancedAuthModuleException e){
				throw new RemoteException(e.toString());
			}
			context.logDebug(MessageFormat.format(MsgHandler.getString("3382","User {0} has successfully updated the application {1}"), username, applicationName));
	}

	private void updateApplication(String applicationName, String description,boolean enabled) throws AdvancedAuthModuleException,WFConnectivityException, WFDBException {
		// A name that is null, empty or only whitespace is rejected before any DB access.
		if(applicationName==null || applicationName.trim().equals(""))throw new AdvancedAuthModuleException(MsgHandler.getString("3303", "Application name is mandatory"));
		String msg=null;
		DAOFactory daoFactory=null;
		ApplicationDAO applicationDao;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			
			applicationDao = (ApplicationDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.APPLICATION);
			Application application = applicationDao.findByName(applicationName);
			if (application==null) {
				msg = MessageFormat.format(MsgHandler.getString("3383","The application does not exist. Application name: {0}"), applicationName);
				throw new AdvancedAuthModuleException(msg);
			}
			// Only description and enabled flag change. The name is also the update key, so it
			// stays the same.
			application.setDescription(description);
			application.setEnable(enabled);
			applicationDao.update(application, applicationName);
		} catch (Exception e) {
			msg = MessageFormat.format(MsgHandler.getString("3384","Unexpected error updating application: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		} 
		
	}

	public void updateTeam(String username, String password, String oldTeamName,String newTeamName, String description, int userLimit) throws RemoteException, WFConnectivityException, WFDBException {
			
		context.logDebug(MessageFormat.format(MsgHandler.getString("3385","User {0} is trying to update the team {1}"), username, oldTeamName));
		// The team switch is checked before the credentials here.
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
		USER_TYPE loginType = connect(username, password);
		
		if(loginType!=USER_TYPE.SUPERUSER && loginType!=USER_TYPE.SYSTEMUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		
		try {
			updateTeam(oldTeamName,newTeamName,description,userLimit);
		} catch (AdvancedAuthModuleException e) {
			throw new RemoteException(e.toString());
		}
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3386","User {0} has successfully updated the team {1}"), username, oldTeamName));
		
	}
	
	private void updateTeam(String oldTeamName, String newTeamName,String description, int userLimit) throws AdvancedAuthModuleException,WFConnectivityException, WFDBException {
		// The null and blank checks must stay ahead of the "default" test, which calls equals on
		// both names.
		if(oldTeamName==null || oldTeamName.trim().equals(""))throw new AdvancedAuthModuleException(MsgHandler.getString("3387", "Old team name is mandatory"));
		if(newTeamName==null || newTeamName.trim().equals(""))throw new AdvancedAuthModuleException(MsgHandler.getString("3388", "New team name is mandatory"));
		// The "default" team cannot be renamed, but its description and user limit may still
		// change when newTeamName is also "default".
		if(oldTeamName.equals("default") && !newTeamName.equals("default"))throw new AdvancedAuthModuleException(MessageFormat.format(MsgHandler.getString("3389", "{0} team name cannot be changed"),oldTeamName));
		String msg=null;
		DAOFactory daoFactory=null;
		TeamDAO teamDao;
		try {
			daoFactory = DAOFactory.getDAOFactory();
			
			teamDao = (TeamDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
			Team team = teamDao.findByName(oldTeamName);
			if (team==null) {
				msg = MessageFormat.format(MsgHandler.getString("3390","The team does not exist. team name: {0}"), oldTeamName);
				throw new AdvancedAuthModuleException(msg);
			}
			team.setName(newTeamName);
			team.setDescription(description);
			team.setUserspersession(userLimit);
			
			// The row is located by the old name, so a rename goes through this same update.
			teamDao.update(team, oldTeamName);
		}catch (Exception e) {
			msg = MessageFormat.format(MsgHandler.getString("3391","Unexpected error updating team: {0}"), e.getMessage());
			context.logError(msg);
			if(e.getCause()!=null && e.getCause() instanceof SQLException){
				if(DBUtils.isDBConnectionFailure((SQLException) e.getCause())) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
					throw new WFConnectivityException(msg);
				}
				else throw new WFDBException(msg);
			}
		}
	}
	
	/**
	 * This class always returns false, so every team method that checks it throws
	 * ERROR_TEAMS_NOT_USED. A subclass must override this before those methods can reach the DAO.
	 */
	public boolean areTeamsEnabled() throws RemoteException, WFConnectivityException, WFDBException {
		return false;
	}
}
