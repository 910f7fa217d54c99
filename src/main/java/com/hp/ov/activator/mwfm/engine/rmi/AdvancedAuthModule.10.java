package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.AuthMessages;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WFAuthenticator;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.module.AuthException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.RoleMappingSupport;
import com.hp.ov.activator.mwfm.engine.module.umm.AdvancedAuthModuleException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.AccountProfile;
import com.hp.ov.activator.mwfm.engine.module.umm.component.PasswordCount;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordCountDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordDictionaryDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactoryException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.EncryptDecrypt;
import com.hp.ov.activator.util.EncryptDecryptException;
import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Authentication module that takes roles and user types from the user management DAOs. Most OS
 * user administration operations are not supported here and throw RemoteException.
 */
public abstract class AdvancedAuthModule extends AuthModule implements Runnable,
		RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {

	/**
	 * Kinds of login user returned by connect. Only SYSTEMUSER and SUPERUSER may assign teams.
	 */
	public static enum USER_TYPE {
		SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER
	}

	protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an admin user.");
	
	/**
	 * Caches the super user answer per user name. It is a ConcurrentHashMap, so lookups need no
	 * lock.
	 */
	protected ConcurrentHashMap<String,Boolean> superusers = new ConcurrentHashMap<String,Boolean>();
	private HashMap<String, HashSet<String>> validUserRolesCache;
	/**
	 * Static, so every instance sees the system user name cached by the most recent
	 * cacheSystemUser call.
	 */
	protected static String systemUserName = null;
	/**
	 * One lock shared by all instances guards validRolesList and validUserRolesCache, including
	 * reads such as toString and checkRoles.
	 */
	private static Object lock = new Object();
	
	private String mwfmURL;
	
	/**
	 * Check if a user is super user
	 * @param userName user to check
	 * @return true if user is super user, otherwise false
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public boolean isUserSuperUser( String userName ) throws RemoteException,
			WFConnectivityException, WFDBException {
		final Object method = null;
		context.logDebug( MessageFormat.format(MsgHandler.getString("3425","Checking whether the user {0} is super user"), userName));
		UserDAO userDAO = null;
		UserInfo userInfo = null;
		// The system user is decided by name alone, with no cache and no database lookup. Its
		// answer is never put in the superusers map.
		boolean isSuper = userName.equals(systemUserName);		
		try {
			if (!isSuper)
			{
				if (superusers.containsKey(userName))
				{
					isSuper = ((Boolean) superusers.get(userName)).booleanValue();
				}
				else if ( isDBAuth() )
				{
					userDAO = (UserDAO) (DAOFactory.getDAOFactory()).getDAO(DAOFactory.COMPONENTS.USER);
					userInfo = userDAO.findByName( userName );
						
					if ( userInfo == null ) {
						throw new WFDBException( MessageFormat.format(MsgHandler.getString("1827","User {0} does not exist."), userName) );
					}
					isSuper = userInfo.getSuperuser() || userInfo.getSystemuser();
					// Once a name is in the map, later calls return the cached answer without
					// reading the database again.
					superusers.put(userName, new Boolean(isSuper));
				} 
				else
				{
					// Without database authentication, no user other than the system user counts
					// as super user, and that false answer is cached.
					isSuper = false;
					superusers.put(userName, new Boolean( isSuper ));
				}
			}
		} catch ( RuntimeException re ) {
			// Runtime exceptions are rethrown unchanged, so they are neither logged nor wrapped.
			throw re;
		} catch ( Exception ex ) {
			final String errorMsg = MessageFormat.format(MsgHandler.getString("3588","Unexpected error checking if user {0} is super user: {1}"), userName, ex.getMessage());
			context.logError( errorMsg );
			// A connection failure suspends the engine through the keep_alive module before
			// WFConnectivityException is thrown. Any other SQL cause becomes WFDBException.
			if ( ex.getCause() != null && ex.getCause() instanceof SQLException )
			{
				if ( DBUtils.isDBConnectionFailure( (SQLException)ex.getCause() ) )
				{
					KeepAliveModule module = (KeepAliveModule)WFManager.getModuleManager().getModule( "keep_alive" );
					module.performSuspend();
					throw new WFConnectivityException( errorMsg );
				}
				throw new WFDBException( errorMsg );
			}
		}
		context.logDebug( MessageFormat.format(MsgHandler.getString("3427","Checked whether the user {0} is super user: {1}"), userName, Boolean.valueOf(isSuper)));
		return isSuper;
	}	
	
	/**
	 * Assigns a user to a team
	 * @param loginUser user that requested the assign
	 * @param password for loginUser
	 * @param userName user to assign
	 * @param teamName team to assign to
	 * @param as_admin indicates if the user is admin in the team
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public void setUserTeam( String loginUser, String password, String userName, String teamName, boolean as_admin ) throws RemoteException,
			WFConnectivityException, WFDBException {		
		final Object method = null;
		context.logDebug( MessageFormat.format(MsgHandler.getString("3428","User {0} is trying to assign the user {1} to the team {2} {3}"), loginUser, userName, teamName, (as_admin ? "as administrator" : "") ));
		UserDAO userDAO = null;
		TeamDAO teamDAO = null;		
		
		USER_TYPE userType = connect( loginUser, password);
		// Only super users and the system user may assign teams. Team admins and normal users get
		// the permission-denied RemoteException.
		if ( USER_TYPE.SUPERUSER == userType || USER_TYPE.SYSTEMUSER == userType )
		{
			try {
				DAOFactory daoFactory = DAOFactory.getDAOFactory();
				userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
				teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
				
				// Both the user and the team are checked before assignToTeam runs, so nothing is
				// assigned for a missing name.
				if ( userDAO.findByName( userName ) == null) {
					throw new WFDBException( MessageFormat.format(MsgHandler.getString("1827","User {0} does not exist."), userName) );
				}
				
				if ( teamDAO.findByName( teamName ) == null) {
					throw new WFDBException( MessageFormat.format(MsgHandler.getString("3429","Team {0} does not exist."), teamName) );
				}
				
				userDAO.assignToTeam( userName, teamName, as_admin );	
				
			} catch ( RuntimeException re ) {
				throw re;
			} catch ( Exception ex ) {
				final String errorMsg = MessageFormat.format(MsgHandler.getString("1833","Unexpected error getting user: {0}"), ex.getMessage());
				context.logError( errorMsg );
				if ( ex.getCause() != null && ex.getCause() instanceof SQLException )
				{
					if ( DBUtils.isDBConnectionFailure( (SQLException)ex.getCause() ) )
					{
						KeepAliveModule module = (KeepAliveModule)WFManager.getModuleManager().getModule( "keep_alive" );
						module.performSuspend();
						throw new WFConnectivityException( errorMsg );
					}
					throw new WFDBException( errorMsg );
				}
			}
			context.logDebug( MessageFormat.format(MsgHandler.getString("3430","User {0} has successfully assigned the user {1} to the team {2} {3}"), loginUser, userName, teamName,(as_admin ? "as administrator" : "")));
		}
		else
		{
			throw new RemoteException( ERROR_TEMP_ADMIN_LOGIN );
		}
	}
	
	/**
	 * Assign roles to a user. Not supported; always throws RemoteException.
	 * @param loginUser
	 * @param password
	 * @param userName user to assign
	 * @param elements list of roles to assign
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public void assignUserRoles( String loginUser, String password, String userName, String[] elements ) throws RemoteException,
			WFConnectivityException, WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3505","Assign roles to user operation is not supported.\nPlease do it directly on OS by removing corresponding OS user from a OS group."); 
		
		throw new RemoteException(NLS_STRING_1);
	}

	/**
	 * Not supported; always throws RemoteException.
	 */
	public void changePasswordFirstTimeLogin( String userName, String password, String newPassword)  throws RemoteException,
	WFConnectivityException, WFDBException, AdvancedAuthModuleException 
	{
		final String NLS_STRING_1 = MsgHandler.getString("3506","Change password and first time login signal in database operations are not supported.\nPlease do it directly in the OS.");
		throw new RemoteException(NLS_STRING_1);
	}

	/**
	 * Changes a user password. Not supported; always throws RemoteException.
	 * @param userName		
	 * @param password
	 * @param newPassword
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 * @throws AdvancedAuthModuleException 
	 */
	public boolean changeUserPassword( String userName, String password, String newPassword )  throws RemoteException,
			WFConnectivityException, WFDBException, AdvancedAuthModuleException {
		final String NLS_STRING_1 = MsgHandler.getString("3507","Change user password operation is not supported.\nPlease do it directly in the OS."); 
			
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Number of days needed to show the expired password message.
	 * Not supported; always throws RemoteException.
	 * @throws RemoteException 
	 */
	public String getExpiryAlertDays( String userName, String password ) throws RemoteException {
			
		final String NLS_STRING_1 = MsgHandler.getString("3508","Get expiry alert days operation is not supported.\nPlease do it directly in the OS.");
			
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Check if the user in "first time login" scenario.
	 * Not supported; always throws RemoteException.
	 * @param userName
	 * @param userPassword
	 * @throws RemoteException 
	 */
	public boolean checkFirstTimeLoginOuter( String userName, String userPassword ) throws RemoteException {
		final String NLS_STRING_1 = MsgHandler.getString("3509","Check fist time login operation is not supported.\nPlease do it directly in the OS."); 
	
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Copies a OS User. Not supported; always throws RemoteException.
	 * @param admin admin user name
	 * @param admin_password admin password
	 * @param source_name source user name
	 * @param target_name target user name
	 * @param source_fullname source user fullname
	 * @param target_fullname target user fullname
	 * @param source_description source user description
	 * @param target_description target user description
	 * @param must_change_password user must change password
	 * @param does_not_expire user password does not expire
	 * @param is_disabled user account is disabled
	 * @param is_locked user account is locked
	 * @throws RemoteException 
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 */
	public void copyUser( String admin, String admin_password, String source_name,
			String target_name, String source_fullname, String target_fullname,
			String source_description, String target_description, 
			boolean must_change_password, boolean does_not_expire,
			boolean is_disabled, boolean is_locked ) throws RemoteException,
			WFConnectivityException, WFDBException 
	{
		final String NLS_STRING_1 = MsgHandler.getString("3510","Copy user operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Create a new OS User. Not supported; always throws RemoteException.
	 * @throws RemoteException 
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 */
	public void createUser( String admin, String admin_password, String user, String fullname, String description, 
			String password, String[] roles, String team, 
			boolean disable, boolean restrict, boolean notCount,
			boolean passwordHistory, String email, boolean flag1, boolean flag2) throws RemoteException,
			WFConnectivityException, WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3511","Create user operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Updates an OS User. Not supported; always throws RemoteException.
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public void updateUser( String f_admin, String f_admin_password, 
			String f_old_user, String f_user, 
			String f_fullname, String f_description, 
			String f_HomeDir, String f_Shell, 
			boolean f_disable, boolean f_restrict,
			boolean f_not_count, boolean f_password_history, boolean f_lock,
			String[] f_roles, String f_gid,
			boolean f_reset_password_only ) throws RemoteException,
			WFConnectivityException, WFDBException {
		
		final String NLS_STRING_1 = MsgHandler.getString("3512","Update user operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Drops an OS User. Not supported; always throws RemoteException.
	 * @param admin_name admin user name
	 * @param admin_password admin password
	 * @param user_name user name
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public void dropUser( String admin_name, String admin_password, String user_name ) 
			throws RemoteException, WFConnectivityException,
			WFDBException {
		
		final String NLS_STRING_1 = MsgHandler.getString("3513","Drop user operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Disables an OS User. Not supported; always throws RemoteException.
	 * @param admin_name admin name
	 * @param admin_password admin password
	 * @param user_name user name
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public void disableUser( String admin_name, String admin_password, String user_name ) 
			throws RemoteException, WFConnectivityException, WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3514","Disable user operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Enables an OS User. Not supported; always throws RemoteException.
	 * @param admin_name admin name
	 * @param admin_password admin password
	 * @param user_name user name
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public void enableUser( String admin_name, String admin_password, String user_name ) 
			throws RemoteException, WFConnectivityException, WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3515","Enable user password operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}

	/**
	 * Add a new Dict Password for OS Users. Not supported; always throws RemoteException.
	 * @param admin_name admin name
	 * @param admin_password admin password
	 * @param password_to_add
	 * @throws AdvancedAuthModuleException
	 * @throws RemoteException 
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 */
	public void createDictPassword(String admin_name, String admin_password,
			String password_to_add) throws AdvancedAuthModuleException,
			RemoteException, WFConnectivityException, WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3516","Create dictionary password operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Delete the Dict Password for OS Users. Not supported; always throws RemoteException.
	 * @param admin_name admin name
	 * @param admin_password admin password
	 * @param password_to_delete
	 * @throws AdvancedAuthModuleException
	 * @throws RemoteException 
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 */
	public void deleteDictPassword(String admin_name, String admin_password,
			String password_to_delete) throws AdvancedAuthModuleException,
			RemoteException, WFConnectivityException, WFDBException {
		String NLS_STRING_1 = MsgHandler.getString("3516","Create dictionary password operation is not supported.\nPlease do it directly in the OS."); 
		
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Gets the users of a role. Not supported; always throws RemoteException.
	 * @param loginUser
	 * @param password
	 * @param roleName
	 * @throws RemoteException 
	 * @throws WFConnectivityException 
	 * @throws WFDBException 
	 */
	public UserInfo[] getRoleUsers(String loginUser, String password,
			String roleName) throws RemoteException, WFConnectivityException,
			WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3517","Get role users operation is not supported.\nPlease do it directly in the OS."); 
			
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Not supported; always throws RemoteException.
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 */
	public boolean isUserRestricted(String userName) throws RemoteException,
			WFConnectivityException, WFDBException {
		final String NLS_STRING_1 = MsgHandler.getString("3518","Checking the user restrictions operation is not supported.\nPlease do it directly in the OS."); 
					
		throw new RemoteException(NLS_STRING_1);
	}

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append( "--------------------\nValid roles\n--------------------\n" );
		
		// validRolesList is changed only under this lock, so the listing cannot change part way
		// through.
		synchronized (lock)
		{
			if ( validRolesList != null ) {
				String role = null;
				for ( int i = 0; i < validRolesList.size(); i++ ) {
					role = (String) validRolesList.get( i );
					strBuf.append( role + "\n" );
				}
			}
		}
		
		return strBuf.toString();
	}	

	
	protected void addToUserRolesCache(String name, String role)
	{
		synchronized (lock)
		{
			HashSet set = (HashSet) validUserRolesCache.get(name);
			
			if (set == null)
			{
				set = new HashSet();
			}
			
			set.add(role);
			// The set is put back because a newly created set is not in the map yet.
			validUserRolesCache.put(name, set);
		}
	}
	
	protected void removeUserRoleFromUserRolesCache(String name, String role)
	{
		synchronized (lock)
		{
			HashSet set = (HashSet) validUserRolesCache.get(name);
			
			if (set == null)
			{
				// Removing a role from a user with no cache entry does nothing.
				return;
			}
			
			set.remove(role);
		}
	}
	
	protected void removeUserFromUserRolesCache(String name)
	{
		synchronized (lock)
		{
			validUserRolesCache.remove(name);
		}
	}
	
	// Removes the role from every user's cached role set
	protected void removeRoleFromUserRolesCache(String role)
	{
		synchronized (lock)
		{
			// Only the role sets are changed, not the map's keys, so iterating the key set stays
			// valid.
			Set set = validUserRolesCache.keySet();
			Iterator iterator = set.iterator();
			
			while (iterator.hasNext())
			{			
				String name = (String) iterator.next();
				HashSet roleSet = (HashSet) validUserRolesCache.get(name);
				
				if ( roleSet != null)
				{
					roleSet.remove(role);
				}
			}			
		}
	}
	
	protected void addToValidRolesCache(String role)
	{
		synchronized (lock)
		{
			validRolesList.add(role);
		}
	}
	
	protected void removeFromValidRolesCache(String role)
	{
		synchronized (lock)
		{
			validRolesList.remove(role);
		}
	}
	
	/**
	 * True when the user is in at least one valid role. The lock is held during the isInRole
	 * calls, so the role list cannot change while they run.
	 */
	private boolean checkRoles(String username) throws AuthException {
		boolean result = false;
		String role = null;
		synchronized (lock)
		{
			Iterator it = validRolesList.iterator();
			
			while( it.hasNext() ) {
				role = (String) it.next();
				if (isInRole(username, role)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Logs in through the engine registered at mwfmURL and classifies the login user. A null name
	 * is rejected before any lookup.
	 */
	protected USER_TYPE connect(String adminuser, String password) throws RemoteException {
		
		final USER_TYPE userType; 
		
		if ( adminuser == null ) 
		{
			throw new RemoteException( MsgHandler.getString("3431","login user name cannot be null.") );
		}
		
		try {
			WFAuthenticator authenticator = (WFAuthenticator) Naming.lookup(mwfmURL);
			com.hp.ov.activator.mwfm.WFManager wfm = authenticator.loginLocal( adminuser, password );
			
			if ( wfm != null )
			{
				// The order sets precedence. An admin login is SUPERUSER before any database
				// lookup, and with database authentication the system user flag wins over the
				// super user flag.
				if (wfm.isAdmin() )
				{
					userType = USER_TYPE.SUPERUSER;
				}
				else if ( isDBAuth() )
				{
					DAOFactory daoFactory = DAOFactory.getDAOFactory();
					UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
					TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);				
					
					UserInfo userInfo = userDAO.findByName( adminuser );
					
					if ( userInfo.getSystemuser() )
					{
						userType = USER_TYPE.SYSTEMUSER;
					}
					else if ( userInfo.getSuperuser() )
					{
						userType = USER_TYPE.SUPERUSER;
					}
					else
					{
						// A non-admin database user must belong to a team. Team admin rights are
						// checked only for the team returned here.
						Team team = teamDAO.findByUser(adminuser);
						if (team == null) {
							final String errorMsg = MessageFormat.format(MsgHandler.getString("3432","User {0} is not assigned to any team."), adminuser);
							throw new RemoteException( errorMsg);
						}
						if (userDAO.isTeamAdmin(adminuser, team.getName())) {
							userType = USER_TYPE.TEAMADMINUSER;
						} else {
							userType = USER_TYPE.NORMALUSER;
						}
					}
				}
				else
				{
					userType = USER_TYPE.NORMALUSER;
				}
			}
			else 
			{
				// A failed local login that returns null instead of throwing still yields
				// NORMALUSER, not an error.
				userType = USER_TYPE.NORMALUSER;
			}
			
		} catch (Exception e) {
			if(e.getMessage() != null && e.getMessage().indexOf("Connection refused") >= 0)
			{
				final String errorMsg = MessageFormat.format(MsgHandler.getString("1958","MWFM not available. Message: {0}"), e.getMessage());
				throw new RemoteException( errorMsg );
			}
			final String errorMsg = MessageFormat.format(MsgHandler.getString("1959","Invalid user: {0}"), e.getMessage());
			throw new RemoteException ( errorMsg );
		}
		return userType;
	}
	
	/**
	 * Fails with WFConfigException when the database has no system user, because later role
	 * caching depends on that name.
	 */
	private void cacheSystemUser() throws WFConfigException
	{
		try {
			UserDAO userDAO = (UserDAO) (DAOFactory.getDAOFactory()).getDAO(DAOFactory.COMPONENTS.USER);
			UserInfo userInfo = userDAO.findBySystemUser();
			if (userInfo == null)
			{
				throw new WFConfigException("No system user exist");
			}
			systemUserName = userInfo.getName();
		} catch (Exception ex) {
			final String errorMsg = MessageFormat.format(MsgHandler.getString("3433","Error caching system user: {0}"), ex.getMessage());
			// On a database connection failure the engine is suspended, but the caller still
			// receives WFConfigException, never WFConnectivityException.
			if ( ex.getCause() != null && ex.getCause() instanceof SQLException )
			{
				if ( DBUtils.isDBConnectionFailure( (SQLException)ex.getCause() ) )
				{
					KeepAliveModule module = (KeepAliveModule)WFManager.getModuleManager().getModule( "keep_alive" );
					module.performSuspend();
				}
			}
			throw new WFConfigException( errorMsg );
		}
	}
	
	private void cacheRoles() throws WFConfigException {
		try {
			RoleDAO roleDAO = (RoleDAO) (DAOFactory.getDAOFactory()).getDAO(DAOFactory.COMPONENTS.ROLE);
			RoleInfo[] roles = roleDAO.findAll();
			// An empty or null role list is a configuration error. The exception is caught below
			// and rethrown with the "Error reading roles" message.
			if (roles == null || roles.length == 0) {
				final String errorMsg = MsgHandler.getString("1960","At least one group is mandatory...");
				throw new WFConfigException( errorMsg );
			} else {
				// The system user's roles are read before the caches are cleared. This relies on
				// systemUserName having been set by cacheSystemUser.
				String[] userRoles=getUserRoles(systemUserName);
				validRolesList.removeAllElements();
				this.validUserRolesCache.clear();
				
				for (int i=0; i < roles.length; i++) {
					this.addToValidRolesCache(roles[i].getName());
				}
				
				if (userRoles != null && userRoles.length > 0) 
				{
					for (int i=0; i < userRoles.length; i++)
					{
						this.addToUserRolesCache(AdvancedAuthModule.systemUserName, userRoles[i]);
					}
				}
			}
		} catch (Exception ex) {
			final String errorMsg = MessageFormat.format(MsgHandler.getString("1961","Error reading roles: {0}"), ex.getMessage());
			if ( ex.getCause() != null && ex.getCause() instanceof SQLException )
			{
				if ( DBUtils.isDBConnectionFailure( (SQLException)ex.getCause() ) )
				{
					KeepAliveModule module = (KeepAliveModule)WFManager.getModuleManager().getModule( "keep_alive" );
					module.performSuspend();
				}
			}
			throw new WFConfigException( errorMsg );
		}
	}
    
	@Override
	public Vector<String> getReverseRoles( String userName ) 
    {
        final Object method = null;
        // System user names and names found by this check get the shared validRolesList itself,
        // not a copy, so callers must not modify the returned vector. Everyone else gets a new
        // vector built from the per-user cache and the role mappings.
        if (superusers.contains(userName) || userName.equals(AdvancedAuthModule.systemUserName))
        {
        	return this.validRolesList;
        }
        else
        {
            synchronized (lock)
            {
            	// No cached roles for this user yet: load them
            	if ( ((HashSet) validUserRolesCache.get( userName )) == null )
            	{
                	//setup cache only for this user
                	this.rebuildValidUserRolesCache(userName);
            	}
            	// Cached role set is empty: load it again
            	else if (((HashSet) validUserRolesCache.get( userName )).size() == 0 )
            	{
                	//setup cache only for this user
                	this.rebuildValidUserRolesCache(userName);
            	}
            }
        	//Get from cache
            HashSet roles = (HashSet) validUserRolesCache.get( userName );
            Vector dbRole = new Vector();
            if (roles != null) {
                Iterator it = roles.iterator();
                while(it.hasNext())
                {
                    String role = (String)it.next();
                    dbRole.addElement(role);
                }
            }
            // Mapped roles the user has through the role mappings
            Vector mappedRoles = new Vector();
            if (getRoleMappings() != null) {
                String key = null;
                String[] mappedValues = null;
                Set keys = getRoleMappings().getHash().keySet();
                Iterator it = keys.iterator();
                while( it.hasNext() ) {
                    key = (String)it.next();
                	mappedValues = (String[]) getRoleMappings().getHash().get( key );
                	// A mapping applies if any of its values matches one of the user's roles
                	for(int i=0;i<mappedValues.length;i++)
                	{
                    	// Matching is case-insensitive, and each mapping key is added at most
                    	// once, however many of its values match.
                    	for (int j=0; j < dbRole.size(); j++) {
                    		if (mappedValues[i].equalsIgnoreCase((String)dbRole.get(j)))
                    		{
                    			if (!mappedRoles.contains(key)) {
	                    			mappedRoles.addElement(key);
	                    		}
                    		}
                    	}
                	}
                }
            }
            // Mapped role names come first, then the user's own roles. Both lists are appended as
            // they are, so a name that is both a mapping key and a user role appears twice.
            // Example: user roles {ops} and mapping admin -> [OPS, net] give [admin, ops].
            return getCombinedRoleList(dbRole, mappedRoles);
        }
    }
    
    /**
     * A new vector is returned, so callers can modify it without touching the caches.
     */
    private Vector<String> getCombinedRoleList(Vector<String> dbRoleList, Vector<String> mappedRoleList)
    {
        Vector<String> allValidRoles = new Vector<String>();
        
        if ( mappedRoleList.size() > 0) {
            allValidRoles.addAll(mappedRoleList);
        }
        
        allValidRoles.addAll(dbRoleList);
        
        return allValidRoles;
    }

	/**
	 * The check runs inside the caller's transaction. A password found in the dictionary is
	 * rejected with FORBIDDEN_PASSWORD_ERROR.
	 */
	protected void checkInDictionary(Transaction tx, String password) throws AdvancedAuthModuleException, DAOFactoryException,
			ComponentDAOException, TransactionException {
		PasswordDictionaryDAO dictDAO = (PasswordDictionaryDAO) DAOFactory.getDAOFactory().getDAO (DAOFactory.COMPONENTS.PASSWORDDICTIONARY, tx);
		if (dictDAO.existsPassword(password)) throw new AdvancedAuthModuleException(FORBIDDEN_PASSWORD_ERROR);
	}
	
	/**
	 * Rejects a password that is already in the user's recent history. Otherwise it adds the
	 * encrypted password to that history within the same transaction.
	 */
	protected void checkReuse(Transaction tx, String password, String user) throws AdvancedAuthModuleException {
		
		String encryptedPassword;

		try {
			// A null password is encrypted as an empty string, so the history is compared and
			// stored in the same encrypted form either way.
			encryptedPassword = EncryptDecrypt.encrypt(password == null ? "" : password);
		} catch (EncryptDecryptException e) {
			throw new AdvancedAuthModuleException(e.getMessage());
		}
		
		try {
			PasswordCountDAO passDAO = (PasswordCountDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.PREVIOUSPASSWORD,tx);
			
			PasswordCount[] pc = passDAO.findByUser(user);
			
			int c = AccountProfile.getNumberOfPreviousPasswords();
	
			boolean exists = false;
			
			if (pc != null) {
				// Only the first c entries returned by the DAO are compared, even if more are
				// stored.
				for (int i=0; i < c && i < pc.length && !exists; i++) {
					if (encryptedPassword.equals(pc[i].getPassword())) exists = true;
				}
			}
			
			if (exists) {
				throw new AdvancedAuthModuleException("password_validation_recently_used");
			}
	
			// When the stored history already has exactly c entries, the last entry returned is
			// deleted before the new one is stored, so the count stays at c. Example: c = 5 with 5
			// stored entries means delete one, store one, and 5 remain.
			if (pc != null && pc.length == c) {
				passDAO.delete(pc[pc.length-1].getPassword(), user);
			}
			
			passDAO.store(user, encryptedPassword);
		} catch (Exception e) {
			throw new AdvancedAuthModuleException(e.getMessage());
		} 
	}
	

}
