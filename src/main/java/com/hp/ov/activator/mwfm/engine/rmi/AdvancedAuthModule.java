package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.AuthMessages;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WFManagerConstants;
import com.hp.ov.activator.mwfm.engine.module.AuthException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.RoleMappingSupport;
import com.hp.ov.activator.mwfm.engine.module.umm.AdvancedAuthModuleException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactoryException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.object.ConfigException;
import com.hp.ov.activator.mwfm.engine.object.RoleMapping;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Advanced module to authenticate and authorize users.
 * 
 */
public abstract class AdvancedAuthModule extends AuthModule implements Runnable, 
		RoleMappingSupport, UserManagementManager, Serializable, AuthMessages {
	
	// Mappings from container roles to MWFM roles.
	private RoleMapping roleMappings;

	private long sleepTime;

	private static final String PARAM_SLEEP_TIME = "sleep_time";

	/**
	 * Static, so every instance shares one lock for the role caches.
	 */
	private static Object lock = new Object();

	private static final String ERROR_IN_AUTHENTICATOR = MsgHandler.getString("113", "error in authenticator");

	protected boolean teamsUsed = false;
	
	public enum USER_TYPE { SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER }
	protected ConcurrentHashMap<String, Boolean> superusers;
	protected static String systemUserName = null;
	
	private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186", "error: teams are not supported");
	protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an admin user.");

	private static final String MWFM_REMOTE_URL = "mwfm_remote_url";
	private static final String EIGHT_CHAR_PASSWORD = "eight_char_password";
	private static final String SECURE_USER_NAME = "secure_user_name";
	
	// Custom attributes.
	private String mwfmURL;
	private boolean eightCharPasswords;
	private boolean secureUserNames;
	
	public static final String DEFAULT_TEAM = "default";
	public static final String DEFAULT_ROLE = "future-gui";
	
	private Vector<String> osLoggedOnUsers = new Vector<String>();
	/**
	 * Maps a user name to that user's cached roles; accessed under the shared lock.
	 */
	private HashMap<String, HashSet<String>> validUserRolesCache;

	public AdvancedAuthModule () {
		super();
		

		this.superusers = new ConcurrentHashMap<String, Boolean>();
		this.validUserRolesCache = new HashMap<String, HashSet<String>>();
	}

	protected HashMap<String, HashSet<String>> getValidUserRolesCache() {
		return this.validUserRolesCache;
	}

	public String[] getValidRoles() {
		// Returns a sorted copy, so callers cannot reorder the underlying list.
		String[] roles = this.validRolesList.toArray(new String[this.validRolesList.size()]);
		Arrays.sort(roles);
		return roles;
	}

	public void init(HashMap params) throws WFConfigException, WFException {
		this.context.logDebug(MsgHandler.getString("3187", "Initializing AdvancedAuthModule"));

		// NB: context is set in the superclass.
		super.init(params);

		// Default: 30 minutes.
		this.sleepTime = 1800000L;

		String value = (String) params.get(AdvancedAuthModule.PARAM_SLEEP_TIME);
		if (value == null) {
			this.context.logInfo(MsgHandler.getString("2258", "sleep_time not configured. Using default value: 30 minutes."));
		} 
		else {
			this.context.logDebug2("sleep time Used: " + value + " minutes.");
			try {
				// The setting is in minutes and converted to milliseconds: "45" gives 2,700,000
				// ms.
				this.sleepTime = (new Long(value)).longValue();
				this.sleepTime *= 60 * 1000;
			} catch (NumberFormatException e) {
				this.context.logError(MessageFormat.format(MsgHandler.getString("2259", "Invalid sleep_time configuration: {0}. Using default value: 30 minutes."), value));
				// Setting 0 lets the single check below replace both an unparsable value and a
				// non-positive one with the 30-minute default.
				this.sleepTime = 0;
			}
			if (this.sleepTime <= 0) {
				this.context.logError(MsgHandler.getString("2260", "Invalid sleep_time configuration. Using default value: 30 minutes."));
				this.sleepTime = 1800000L;
			}
		}

		// Initialize the MWFM remote URL.
		this.mwfmURL = (String) params.get(MWFM_REMOTE_URL);
		// Without the remote URL, init fails.
		if (this.mwfmURL == null) {
			String msg = MessageFormat.format(MsgHandler.getString("1920", "{0} is mandatory."), MWFM_REMOTE_URL);
			throw new WFConfigException(msg);
		}
		this.context.logDebug2("MWFM Remote URL Used: " + this.mwfmURL);

		//
		// Eight char passwords.
		//
		value = (String) params.get(EIGHT_CHAR_PASSWORD);
		if (value == null) {
			this.eightCharPasswords = false;
		} 
		else if ((value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("true"))) {
			this.eightCharPasswords = true;
		} else {
			this.eightCharPasswords = false;
		}

		//
		// Secure user names.
		//
		value = (String) params.get(SECURE_USER_NAME);
		if (value == null) {
			this.secureUserNames = false;
		} 
		else if ((value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("true"))) {
			this.secureUserNames = true;
		} 
		else {
			this.secureUserNames = false;
		}

		try {
			DAOFactory.init(params, this.context);
		} catch (DAOFactoryException dbe) {
			dbe.printStackTrace();
			throw new WFConfigException(dbe);
		}

		// Any failure while caching the system user or the roles aborts init before the cleaner
		// thread starts.
		try {
			cacheSystemUser();
			cacheRoles();
		} 
		catch (Exception e) {
			String msg = MessageFormat.format(MsgHandler.getString("1921", "Unexpected error init AdvancedAuthModule: {0}."), e.getMessage());
			this.context.logError(msg);
			e.printStackTrace();
			throw new WFConfigException(msg);
		}

		// Start cache cleaning thread.
		new Thread(this, "UserRoles cache cleaner").start();

		this.context.logDebug(MsgHandler.getString("3188", "AdvancedAuthModule has been initialized"));
	}

	/**
	 * New values are computed into locals, and the plain fields are assigned only after every step
	 * passes, so a failure keeps the old URL, flags and sleep time. Role mappings and the DAO
	 * factory are applied as soon as each succeeds, so a later failure leaves those already
	 * changed.
	 */
	public boolean reconfigure(HashMap params) throws WFConfigException {
		
		Transaction t = null;

		// The returned value if reconfigure was successful
		boolean ret = true;

		this.context.logInfo(MessageFormat.format(MsgHandler.getString("1922", "Reconfiguring AdvancedAuthModule with params {0}"), params));

		// Backup context attributes and other stuff.
		long _sleepTime = this.sleepTime;
		String _mwfmURL = this.mwfmURL;
		boolean _eightCharPasswords = this.eightCharPasswords;
		boolean _secureUserNames = this.secureUserNames;

		//
		// Reconfigure stuff, fall back to defaults
		//
		long newSleepTime = 1800000L;
		String value = (String) params.get(AdvancedAuthModule.PARAM_SLEEP_TIME);
		if (value == null) {
			this.context.logInfo(MsgHandler.getString("2258", "sleep_time not configured. Using default value: 30 minutes."));
		} else {
			this.context.logDebug2("sleep time Used: " + value + " minutes.");
			try {
				newSleepTime = (new Long(value)).longValue();
				newSleepTime *= 60 * 1000;
			} catch (NumberFormatException e) {
				this.context
						.logError(MessageFormat.format(MsgHandler.getString("2259", "Invalid sleep_time configuration: {0}. Using default value: 30 minutes."), value));
				newSleepTime = 0;
			}
			if (newSleepTime <= 0) {
				this.context.logError(MsgHandler.getString("2260", "Invalid sleep_time configuration. Using default value: 30 minutes."));
				newSleepTime = 1800000L;
			}
		}

		String newMwfmURL = (String) params.get(MWFM_REMOTE_URL);
		if (newMwfmURL == null) {
			String msg = MessageFormat.format(MsgHandler.getString("1920", "{0} is mandatory."), MWFM_REMOTE_URL);
			throw new WFConfigException(msg);
		}

		boolean newEightCharPasswords;
		value = (String) params.get(EIGHT_CHAR_PASSWORD);
		if (value == null) {
			newEightCharPasswords = false;
		} 
		else if ((value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("true"))) {
			newEightCharPasswords = true;
		} 
		else {
			newEightCharPasswords = false;
		}

		boolean newSecureUserNames;
		value = (String) params.get(SECURE_USER_NAME);
		if (value == null) {
			newSecureUserNames = false;
		} 
		else if ((value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("true"))) {
			newSecureUserNames = true;
		} 
		else {
			newSecureUserNames = false;
		}

		//
		// Read new role mappings. If the file cannot be read
		// reconfigure fails.
		//
		try {
			RoleMapping myMappings = RoleMapping.getConfiguration(new File(WFManager.getMWFM_ETC() + File.separator + WFManagerConstants.WFM_ROLE_MAPPINGS));
			setRoleMappings(myMappings);
		} catch (IOException e) {
			String msg = MessageFormat.format(MsgHandler.getString("1923", "Unexpected error reconfigure AdvancedAuthModule: {0}."), e.getMessage());
			this.context.logError(msg);
			e.printStackTrace();
			ret = false;
			throw new WFConfigException(e);
		} catch (ConfigException ce) {
			String msg = MessageFormat.format(MsgHandler.getString("1923", "Unexpected error reconfigure AdvancedAuthModule: {0}."), ce.getMessage());
			this.context.logError(msg);
			ce.printStackTrace();
			ret = false;
			throw new WFConfigException(ce);
		}

		try {
			DAOFactory.init(params, this.context);
		} 
		catch (DAOFactoryException dbe) {
			String msg = MessageFormat.format(MsgHandler.getString("1923", "Unexpected error reconfigure AdvancedAuthModule: {0}."), dbe.getMessage());
			this.context.logError(msg);
			dbe.printStackTrace();
			ret = false;
			throw new WFConfigException(dbe);
		}
		
		// Reload the roles cache.
		synchronized (AdvancedAuthModule.lock) {
			try {
				cacheRoles();
			} 
			catch (Exception e) {
				String msg = MessageFormat.format(MsgHandler.getString("1923", "Unexpected error reconfigure AdvancedAuthModule: {0}."), e.getMessage());
				this.context.logError(msg);
				e.printStackTrace();
				ret = false;
				throw new WFConfigException(msg);
			}
		}

		//
		// NOW WE HAVE FINISHED EVERYTHING SAFELY... LET'S CHANGE
		// THE REFERENCES
		//
		this.mwfmURL = newMwfmURL;
		this.context.logDebug2("MWFM Remote URL Used: " + this.mwfmURL);

		this.eightCharPasswords = newEightCharPasswords;
		this.context.logDebug2("Eight char passwords: " + this.eightCharPasswords);

		// The cleaner thread picks up the new value on its next sleep; a sleep already in progress
		// keeps the old length.
		this.sleepTime = newSleepTime;
		this.context.logDebug2("Sleep time: " + this.sleepTime);

		this.secureUserNames = newSecureUserNames;
		this.context.logDebug2("Secure user names: " + this.secureUserNames);

		this.context.logDebug(MsgHandler.getString("3189", "AdvancedAuthModule has been reconfigured"));

		return ret;
	}

	/**
	 * Failures while reloading roles on resume are only logged; the module keeps running with
	 * whatever cache it has.
	 */
	public void resume() {
		synchronized (AdvancedAuthModule.lock) {
			try {
				cacheRoles();
			} 
			catch (Exception e) {
				String msg = MessageFormat.format(MsgHandler.getString("1924", "Unexpected error resuming AdvancedAuthModule: {0}."), e.getMessage());
				this.context.logError(msg);
				e.printStackTrace();
			}
		}
	}

	public boolean isUserPasswordPairValid(String user, String password) throws AuthException {
		Transaction t = null;

		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3190", "Validating password for user {0}"), user));

		// Sanitizing runs before the empty check, so with secure user names on, a null name or one
		// not starting with a letter becomes "" and is rejected as an empty user name.
		if (this.secureUserNames)
			user = secureUsername(user);
		if (user.equals(""))
			throw new AuthException(MsgHandler.getString("115", "username cannot be empty."));
		// Truncation happens before the null default. With eight char passwords on, a 12-character
		// password is checked using only its first 8 characters.
		if ((this.eightCharPasswords) && (password != null) && (password.length() > 8)) {
			String formattedMsg1 = MessageFormat.format("eightCharPasswords is {0}", new Object[] { Boolean.valueOf(this.eightCharPasswords) });
			this.context.logDebug2(formattedMsg1);
			this.context.logDebug2("password reduced to 8 characters");
			
			password = password.substring(0, 8);
		}

		// A null password is passed to authenticate as an empty string.
		if (password == null)
			password = "";

		boolean auth = false;
		
		// check perRole authorized only
		if (checkRoles(user))
		{
			auth = authenticate(user, password);
			if (!auth)
			{
				String msg = MessageFormat.format(MsgHandler.getString("1925", "Login attempt: user {0} gave wrong password."), user);
				this.context.logInfo(msg);
			}
		}
		else
		{
			String msg = MessageFormat.format(MsgHandler.getString("1926", "User {0} is not in a valid role."), user);
			this.context.logInfo(msg);
		}

		if (auth) 
		{
			
			try
			{
				// Only for non-database authentication: the first successful login of a name with
				// no database record creates one, assigned to the default team and default role.
				// Names already found or created are remembered in osLoggedOnUsers, so the lookup
				// runs once per name for this instance.
				if (!isDBAuth() && osLoggedOnUsers.contains(user) == false) 
				{
					UserDAO user_dao = null;
					DAOFactory daof = DAOFactory.getDAOFactory();
					t = daof.createTransaction();
					t.beginTransaction();
					user_dao = (UserDAO) daof.getDAO(DAOFactory.COMPONENTS.USER, t);
	
					UserInfo userInfo =  user_dao.findByName(user);
					if (userInfo == null)
					{
						userInfo =  new UserInfo();

						userInfo.setName(user);
						userInfo.setPassword("");
						userInfo.setDescription("User created automatically during the first login");
						userInfo.setRealname(user);
						userInfo.setCompanyname("");
						userInfo.setSuperuser(false);
						userInfo.setSystemuser(false);
						userInfo.setRestricteduser(false);
						userInfo.setEnable(true);
						userInfo.setFirsttimelogin(false);
						userInfo.setNeverexpire(true);
						userInfo.setUpdatedate(new Date());
						userInfo.setEnable(true);
						
						user_dao.store(userInfo);
						// adding user loged on to DB to default team and local role
						user_dao.assignToTeam(user, DEFAULT_TEAM, false);
						user_dao.assignToRole(user, DEFAULT_ROLE);
						// The commit happens only when the user was just created; for an existing
						// user the transaction is ended without a commit.
						t.commitTransaction();
					}
					
					if (userInfo != null)
						osLoggedOnUsers.add(user);
				}
			}
			catch (Exception e)
			{
				String msg = MessageFormat.format(MsgHandler.getString("3191","User {0} could not be created in DB when login: {1}."), user, e.getMessage());
				this.context.logError(msg);
			}
			finally
			{
				 if (t != null)
				 	try
				 	{ 
				 		t.endTransaction(); 
				 	} 
				 	catch (TransactionException e) 
				 	{  
				 		e.printStackTrace(); 
				 	}
			}
		}

		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3192", "Password for user {0} has been validated: {1}"), user, Boolean.valueOf(auth)));

		return auth;
	}

	/**
	 * Checks if a user is in a role.
	 * 
	 * @param user
	 *            the username
	 * @param role
	 *            the role to be used
	 * @return true if it is authorized or false otherwise
	 * @throws AuthException
	 */
	public boolean isInRole(String user, String role) throws AuthException {
		if (this.secureUserNames)
			user = secureUsername(user);
		return isInRole(user, role, true);
	}

	/**
	 * Checks if a user is in a role.
	 * 
	 * @param user
	 *            the username
	 * @param role
	 *            the role to be used
	 * @param checkMappings
	 *            whether the mappings of the role are checked too
	 * @return true if is authorized or false otherwise
	 * @throws AuthException
	 */
	public boolean isInRole(String user, String role, boolean checkMappings) throws AuthException {
		// Checked here as well because this overload is called directly, without the sanitizing of
		// the two-argument form.
		if ((user == null) || (user.trim().equals("")))
			throw new AuthException(MsgHandler.getString("115", "username cannot be empty."));
		if ((role == null) || (role.trim().equals("")))
			throw new AuthException(MsgHandler.getString("116", "role cannot be empty."));

		/* CACHE */
		// validUserRolesCache is constructor initialized, no need for being checked
		// for null
		synchronized (AdvancedAuthModule.lock) 
		{
			// The roles are rebuilt when the user has no entry or an empty one. A user whose
			// lookup returns no roles gets no entry, so every call for that user queries the roles
			// again.
			if (this.validUserRolesCache.get(user) == null) 
			{
				rebuildValidUserRolesCache(user);
			} 
			else 
			{
				// If the cached roles of the user are empty, rebuild them.
				if (this.validUserRolesCache.get(user).size() == 0)
					rebuildValidUserRolesCache(user);
			}
		}

		/* END CACHE */
		// First, check the roles the given role is mapped to.
		if ((checkMappings) && (this.roleMappings != null)) 
		{
			// Mapped roles are checked with checkMappings false, so mappings are followed one
			// level only and a mapping cycle cannot recurse without end. This loop runs outside
			// the lock; each nested call takes the lock again.
			String[] mMappings = this.roleMappings.getMappings(role);
			if ((mMappings != null) && (mMappings.length > 0)) 
			{
				for (int i = 0; i < mMappings.length; i++) 
				{
					if (isInRole(user, mMappings[i], false)) 
					{
						return true;
					}
				}
			}
		}

		synchronized (AdvancedAuthModule.lock) 
		{
			HashSet roles = this.validUserRolesCache.get(user);
			if ((roles != null) && (roles.contains(role))) 
			{
				return true;
			}
		}

		return false;
	}

	private void rebuildValidUserRolesCache(String user) throws AuthException 
	{
		try 
		{
			String[] roles = getUserRoles(user);
			if ((roles != null) && (roles.length > 0)) 
			{
				for (int i = 0; i < roles.length; i++) 
				{
					addToUserRolesCache(user, roles[i]);
				}
			}
		} 
		catch (Exception e) 
		{
			this.context.logError(MessageFormat.format(MsgHandler.getString("1927", "Error in authenticator (isInRole): {0}."), e));
			throw new AuthException(AdvancedAuthModule.ERROR_IN_AUTHENTICATOR, e);
		}
	}

	public void run()
	{		
		while (true) 
		{
			try 
			{
				// Interruptions are ignored and the loop continues.
				Thread.sleep(this.sleepTime);
			} 
			catch (Exception ee) {
			}
			this.context.logInfo(MsgHandler.getString("1928", "Discarding authentication cache."));
			synchronized (AdvancedAuthModule.lock) {
				try {
					// Reload errors are swallowed so one failure does not end the cleaner thread.
					cacheRoles();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Sets the role mapping.
	 * 
	 * @param roleMappings
	 */
	public void setRoleMappings(RoleMapping roleMappings) {
		this.roleMappings = roleMappings;
	}

	/**
	 * Gets the role mapping.
	 * 
	 * @return the role mapping
	 */
	public RoleMapping getRoleMappings() {
		return (this.roleMappings);
	}

	/**
	 * This method makes sure that the user name does not contain characters that can open security leaks.
	 * <p>
	 * If the string does not start with a letter method returns "" and if it contains characters other than letters, digits and '_', it returns only the part before them. e.g.: user"> returns "user"
	 * 
	 * @param user
	 *            the user name.
	 * @return the safe version of the user name.
	 */
	public String secureUsername(String user) {
		// If null... empty string
		if (user == null)
			user = "";
		// trim spaces... in case of doubt don't care :)
		user = user.trim();

		// The name must start with a letter, and is cut at the first character that is not a
		// letter, digit or underscore: " bob.smith " gives "bob", "1abc" gives "".
		// Character.isLetter also accepts non-ASCII letters.
		char[] characters = user.toCharArray();
		String retUser = user;
		// The username must start with a letter
		if (characters.length > 0 && Character.isLetter(characters[0])) {
			outer: for (int i = 0; i < characters.length; i++) {
				// if non valid character, return safe part
				if ((!Character.isLetter(characters[i])) && (!Character.isDigit(characters[i])) && (characters[i] != '_')) {
					retUser = user.substring(0, i);
					break outer;
				}
			}
		} else
			retUser = "";
		// log a message to notice that something was wrong in username
		if (!retUser.equals(user)) {
			String msg = MessageFormat.format(MsgHandler.getString("1929", "Strange username entered: \"{0}\"."), user);
			this.context.logInfo(msg);
		}
		return retUser;
	}

	public abstract boolean authenticate(String user, String password) throws AuthException;

	/**
	 * Create a role!
	 * 
	 * @param userName
	 * @param password
	 * @param roleName
	 * @param description
	 * @throws RemoteException
	 * @throws WFConnectivityException
	 * @throws WFDBException
	 */
	public void createRole(String userName, String password, String roleName, String description) throws RemoteException, WFConnectivityException, WFDBException {

		Transaction t = null;

		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3193", "User {0} is trying to create a role called {1}"), userName, roleName));

		// Check if you are admin, then create a role
		USER_TYPE logUser = connect(userName, password);
		// If superuser and role not null, then assign the role
		if ((logUser == USER_TYPE.SUPERUSER) || (logUser == USER_TYPE.SYSTEMUSER)) 
		{
			// The role name is checked only after the caller is known to be a superuser or the
			// system user.
			if ((roleName == null) || (roleName.trim().equals(""))) 
			{
				throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory"));
			}

			try 
			{
				DAOFactory daof = DAOFactory.getDAOFactory();
				t = daof.createTransaction();
				t.beginTransaction();
				// Storing the role and, when teams are disabled, assigning it to the default team
				// share one transaction.
				createRole(t, roleName, description);

				// adding team to role
				if (! areTeamsEnabled()) 
				{
					TeamDAO team_dao = (TeamDAO) daof.getDAO(DAOFactory.COMPONENTS.TEAM, t);
					team_dao.assignToRole(AdvancedAuthModule.DEFAULT_TEAM, roleName);
				}

				// adding role to valid roles collection.
				this.addToValidRolesCache(roleName);
				t.commitTransaction();

				// adding role to SYSTEMUSER
				this.assignRoleUsers(userName, password, roleName, new String[]{ AdvancedAuthModule.systemUserName });

				this.context.logDebug(MessageFormat.format(MsgHandler.getString("3194", "User {0} has successfully created a role called {1}"), userName, roleName));

			} 
			catch (RuntimeException re) 
			{
				// Runtime exceptions propagate unchanged without the undo call; the finally block
				// still ends the transaction.
				throw re;
			} 
			catch (Exception e) 
			{ 
				try {
					if (t != null) 
					{
						t.undoTransaction();
					}
				} 
				catch (Exception eI) 
				{
					String msgI = MessageFormat.format(MsgHandler.getString("1931", "Unexpected error creating roles rollback: {0}"), eI.getMessage());
					this.context.logError(msgI);
				}
				String msg = MessageFormat.format(MsgHandler.getString("1932", "Unexpected error creating roles: {0}"), e.getMessage());
				this.context.logError(msg);

				// A database connection failure suspends the engine through the keep-alive module
				// and is reported as a connectivity error; other SQL causes are reported as
				// database errors.
				if (e.getCause() != null && e.getCause() instanceof SQLException) 
				{
					if (DBUtils.isDBConnectionFailure((SQLException) e.getCause())) 
					{
						((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();
						throw new WFConnectivityException(msg);
					} 
					else 
					{
						throw new WFDBException(msg);
					}
				}
			} 
			finally 
			{
				if (t != null) 
				{
					try 
					{
						t.endTransaction();
					} 
					catch (TransactionException e) 
					{
						// FIXME: Clean handler for this situation...
						e.printStackTrace();
					}
				}
			}
		} 
		else 
		{
			throw new RemoteException(AdvancedAuthModule.ERROR_TEMP_ADMIN_LOGIN);
		}
	}

	/**
	 * Performs the creation of the role into the DB.
	 * 
	 * @param t
	 * @param roleName
	 * @param description
	 * @throws TransactionException
	 * @throws ComponentDAOException
	 * @throws DAOFactoryException
	 */
	private void createRole(Transaction t, String roleName, String description) throws ComponentDAOException, TransactionException, DAOFactoryException 
	{
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setName(roleName);
		roleInfo.setDescription(description);

		RoleDAO role_dao = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE, t);
		role_dao.store(roleInfo);

	}

	public void updateRole(String userName, String password, String roleName, String newName, String newDescription) throws RemoteException, WFConnectivityException, WFDBException 
	{
		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3195", "User {0} is trying to update the role called {1}"), userName, roleName));

		// Check if you are admin, then update the role
		USER_TYPE logUser = this.connect(userName, password);
		// Only superusers and the system user may update roles; anyone else gets a permission
		// error.
		if ((logUser == USER_TYPE.SUPERUSER) || (logUser == USER_TYPE.SYSTEMUSER)) 
		{
			try 
			{
				this.updateRole(roleName, newName, newDescription);
			} 
			catch (AdvancedAuthModuleException aame) 
			{
				throw new RemoteException(aame.toString());
			}

			this.context.logDebug(MessageFormat.format(MsgHandler.getString("3196", "User {0} has successfully updated the role called {1}"), userName, roleName));
		} 
		else 
		{
			throw new RemoteException(AdvancedAuthModule.ERROR_TEMP_ADMIN_LOGIN);
		}
	}
}
