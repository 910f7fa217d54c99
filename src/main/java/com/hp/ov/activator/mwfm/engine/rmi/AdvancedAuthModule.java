package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.AuthMessages;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WFAuthenticator;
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
import com.hp.ov.activator.mwfm.engine.module.umm.component.AccountProfile;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InvalidLoginAttempt;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.PasswordCount;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InvalidLoginAttemptDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventorySearchDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordCountDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordDictionaryDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactoryException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.object.ConfigException;
import com.hp.ov.activator.mwfm.engine.object.RoleMapping;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.EncryptDecrypt;
import com.hp.ov.activator.util.EncryptDecryptException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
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

	/**
	 * Interval in milliseconds between two reloads by the cache thread. init and reconfigure
	 * convert the configured minutes, so sleep_time 45 gives 45 * 60 * 1000 = 2,700,000. They fall
	 * back to 1,800,000 (30 minutes) when the value is missing, is not a number, or is zero or
	 * negative.
	 */
	private long sleepTime;

	/**
	 * Configuration key read by init and reconfigure. Its value is a whole number of minutes,
	 * parsed as a long and multiplied by 60,000 to get sleepTime.
	 */
	private static final String PARAM_SLEEP_TIME = "sleep_time";

	/**
	 * Static, so every instance shares one lock for the role caches.
	 * <p>
	 * One lock shared by all instances guards validRolesList and validUserRolesCache, including
	 * reads such as toString and checkRoles.
	 */
	private static Object lock = new Object();

	/**
	 * Generic message for the AuthException thrown by rebuildValidUserRolesCache. The underlying
	 * exception is logged separately and attached as the cause, so a caller that shows only the
	 * message sees this fixed text.
	 */
	private static final String ERROR_IN_AUTHENTICATOR = MsgHandler.getString("113", "error in authenticator");

	/**
	 * Protected flag left at false by this class. The team checks in this class consult
	 * areTeamsEnabled, not this field.
	 */
	protected boolean teamsUsed = false;
	
	//Type of user.
	/**
	 * The four user kinds connect can report. Only SUPERUSER and SYSTEMUSER pass the admin check in
	 * dropRole.
	 * <p>
	 * Caller categories returned by connect. The drop methods refuse NORMALUSER, restrict
	 * TEAMADMINUSER to its own team, and let the other two delete outright.
	 * <p>
	 * Account kinds returned by connect. NORMALUSER may not list users. TEAMADMINUSER only sees
	 * users of its own team. Only SUPERUSER and SYSTEMUSER may change application roles.
	 * <p>
	 * Caller classification returned by connect(). The permission checks above compare against
	 * these constants by identity, so a new value is allowed by the "!= NORMALUSER" checks but
	 * refused by the "SUPERUSER or SYSTEMUSER" checks.
	 * <p>
	 * Only SUPERUSER and SYSTEMUSER may create or update teams and applications. getTeamUsers
	 * turns away only NORMALUSER.
	 * <p>
	 * Kinds of login user returned by connect. Only SYSTEMUSER and SUPERUSER may assign teams.
	 */
	public enum USER_TYPE { SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER }
	/**
	 * Per-user answers computed by isUserSuperUser, keyed by user name. getReverseRoles treats a
	 * cached TRUE as grounds to hand out every valid role. Entries are added here but never
	 * removed or refreshed, so once a user has an entry, a later change to that user's superuser
	 * flag in the database is not read again.
	 */
	protected ConcurrentHashMap<String, Boolean> superusers;
	/**
	 * Name of the account that the database marks as system user, filled by cacheSystemUser during
	 * init. The field is static, so every instance shares it, and it stays null until init has
	 * run. cacheRoles, createRole, isUserSuperUser and getReverseRoles all depend on it.
	 */
	protected static String systemUserName = null;
	
	/** A string to indicate that team information is not supported. */
	/** Error message when teams are not supported */
	private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186", "error: teams are not supported");
	/** Error message when the user is not an admin */
	/**
	 * Rejection text shared by admin-only operations. dropRole throws it as a RemoteException for
	 * every user type other than SUPERUSER or SYSTEMUSER.
	 * <p>
	 * Shared message for any caller whose type is neither SUPERUSER nor SYSTEMUSER.
	 * <p>
	 * Protected so that subclasses can raise the same refusal when a non-admin reaches an
	 * admin-only call.
	 * <p>
	 * Shared denial text for every method that rejects an account type after connect, including
	 * the superuser-only role assignment.
	 * <p>
	 * Shared refusal message, used both by the admin-only checks and by the checks that refuse
	 * only NORMALUSER.
	 */
	protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an admin user.");

	/**
	 * Configuration key for the RMI URL that connect looks up on every administrative call. init
	 * and reconfigure throw WFConfigException when it is absent.
	 */
	private static final String MWFM_REMOTE_URL = "mwfm_remote_url";
	/**
	 * Configuration key. The values yes or true, in any letter case, make isUserPasswordPairValid
	 * cut longer passwords to their first 8 characters. Any other value, or no value, leaves
	 * passwords whole.
	 */
	private static final String EIGHT_CHAR_PASSWORD = "eight_char_password";
	/**
	 * Configuration key. The values yes or true, in any letter case, make isUserPasswordPairValid
	 * and the two-argument isInRole pass user names through secureUsername before using them.
	 */
	private static final String SECURE_USER_NAME = "secure_user_name";
	
	// Custom attributes.
	private String mwfmURL;
	/**
	 * Set from eight_char_password. When true, a password given as "secret1234" is authenticated
	 * as "secret12".
	 */
	private boolean eightCharPasswords;
	/**
	 * Set from secure_user_name. When true, a user name given as " bob> " is trimmed and cut, and
	 * is checked as "bob".
	 */
	private boolean secureUserNames;
	
	/**
	 * Team given to users created at their first login and, while teams are disabled, to every
	 * role created by createRole. dropTeam refuses to delete a team with this name and moves the
	 * members of any deleted team into it.
	 */
	public static final String DEFAULT_TEAM = "default";
	/**
	 * Role given to users created automatically at their first login in isUserPasswordPairValid,
	 * next to membership of DEFAULT_TEAM.
	 */
	public static final String DEFAULT_ROLE = "future-gui";
	
	/**
	 * Names for which the first-login step of isUserPasswordPairValid has already found or created
	 * a database row, so that lookup runs once per user for the life of this instance. A name is
	 * added only after the row was found or created, so a failed creation is tried again at the
	 * next successful login.
	 */
	private Vector<String> osLoggedOnUsers = new Vector<String>();
	/**
	 * Maps a user name to the set of role names that user holds, as loaded by
	 * rebuildValidUserRolesCache. Reads and writes in the role checks and cache helpers hold the
	 * static lock. isInRole and getReverseRoles treat an absent or empty set as not loaded and
	 * reload it. cacheRoles clears the whole map and puts back only the system user's roles.
	 */
	private HashMap<String, HashSet<String>> validUserRolesCache;

	/**
	 * Only the two maps are built here. mwfmURL, the DAOFactory, systemUserName and the role
	 * caches stay unset until init runs, so the other methods depend on init having completed
	 * first.
	 */
	public AdvancedAuthModule () {
		super();
		

		// A ConcurrentHashMap because isUserSuperUser and getReverseRoles read it, and
		// isUserSuperUser writes it, without taking the static lock.
		this.superusers = new ConcurrentHashMap<String, Boolean>();
		// A plain HashMap. The role-check methods and the protected cache helpers access it while
		// holding the static lock.
		this.validUserRolesCache = new HashMap<String, HashSet<String>>();
	}

	/**
	 * Returns the live map, not a copy. The lock is private to this class, so changes made through
	 * this reference do not take the lock that the protected add and remove helpers below take.
	 */
	protected HashMap<String, HashSet<String>> getValidUserRolesCache() {
		return this.validUserRolesCache;
	}

	/**
	 * Copies validRolesList into a new array and sorts it in natural String order, so a list of
	 * ["ops", "admin"] yields ["admin", "ops"]. Changing the returned array does not change the
	 * cache.
	 */
	public String[] getValidRoles() {
		String[] roles = this.validRolesList.toArray(new String[this.validRolesList.size()]);
		Arrays.sort(roles);
		return roles;
	}

	/**
	 * init has to run before any other call. It fixes the configuration, sets up DAOFactory,
	 * records systemUserName and loads the role caches, and only then starts the cache thread. Any
	 * failure ends in WFConfigException, and in that case no cache thread is started. Each
	 * successful call starts one more such thread.
	 */
	public void init(HashMap params) throws WFConfigException, WFException {
		this.context.logDebug(MsgHandler.getString("3187", "Initializing AdvancedAuthModule"));

		// NB: context is set in the superclass.
		super.init(params);

		// Default: 30 minutes.
		this.sleepTime = 1800000L;

		// sleep_time is given in minutes. A missing value keeps the 1,800,000 ms default that was
		// set just above, and only an info line is logged.
		String value = (String) params.get(AdvancedAuthModule.PARAM_SLEEP_TIME);
		if (value == null) {
			this.context.logInfo(MsgHandler.getString("2258", "sleep_time not configured. Using default value: 30 minutes."));
		} 
		else {
			this.context.logDebug2("sleep time Used: " + value + " minutes.");
			try {
				// For sleep_time "45" the result is 45 * 60 * 1000 = 2,700,000 ms. The factor 60 *
				// 1000 is the int 60,000, and it is widened to long when it multiplies the long
				// field.
				this.sleepTime = (new Long(value)).longValue();
				this.sleepTime *= 60 * 1000;
			} catch (NumberFormatException e) {
				this.context.logError(MessageFormat.format(MsgHandler.getString("2259", "Invalid sleep_time configuration: {0}. Using default value: 30 minutes."), value));
				// Zero marks the value as invalid, so the check just below resets it to the
				// default and logs a second error line.
				this.sleepTime = 0;
			}
			// Handles both a parse failure and a zero or negative number such as "-5". A negative
			// number would otherwise give -300,000 ms, and Thread.sleep throws
			// IllegalArgumentException for a negative time.
			if (this.sleepTime <= 0) {
				this.context.logError(MsgHandler.getString("2260", "Invalid sleep_time configuration. Using default value: 30 minutes."));
				this.sleepTime = 1800000L;
			}
		}

		// Initialize the MWFM remote URL.
		this.mwfmURL = (String) params.get(MWFM_REMOTE_URL);
		// The URL is mandatory because connect performs an RMI lookup on it for every call that
		// takes credentials.
		if (this.mwfmURL == null) {
			String msg = MessageFormat.format(MsgHandler.getString("1920", "{0} is mandatory."), MWFM_REMOTE_URL);
			throw new WFConfigException(msg);
		}
		this.context.logDebug2("MWFM Remote URL Used: " + this.mwfmURL);

		//
		// Eight char passwords.
		//
		value = (String) params.get(EIGHT_CHAR_PASSWORD);
		// Only "yes" or "true", ignoring case, turn the flag on. Text such as "on" or "1" leaves
		// it false, just as a missing key does.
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
		// Same rule as the password flag: only "yes" or "true", ignoring case, turn name
		// sanitizing on.
		if (value == null) {
			this.secureUserNames = false;
		} 
		else if ((value.equalsIgnoreCase("yes")) || (value.equalsIgnoreCase("true"))) {
			this.secureUserNames = true;
		} 
		else {
			this.secureUserNames = false;
		}

		// DAOFactory has to be ready before cacheSystemUser and cacheRoles, because both obtain
		// their DAOs from it.
		try {
			DAOFactory.init(params, this.context);
		} catch (DAOFactoryException dbe) {
			dbe.printStackTrace();
			throw new WFConfigException(dbe);
		}

		try {
			// Order matters here. cacheRoles reads systemUserName to preload that user's roles, so
			// the system user has to be found first. If either step throws, the message is logged
			// and init fails with WFConfigException.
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
	 * Builds every new setting in local variables and assigns the fields only after the role
	 * mappings, the DAOFactory and the role cache have all been reloaded, so a step that throws
	 * leaves sleepTime, mwfmURL and both flags unchanged. When the method returns at all it
	 * returns true; every failure is thrown as WFConfigException instead.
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
		// Same parsing as in init: the value is in minutes, and a missing, unparsable, zero or
		// negative value gives 1,800,000 ms.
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

		// Checked before anything is reloaded, so a missing URL fails the call while the current
		// configuration is still untouched.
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
			// The mapping file is read from the MWFM etc directory. As soon as it parses, it
			// replaces the current mappings, ahead of the DAOFactory and cache steps, so the new
			// mappings stay in effect even if one of those later steps throws.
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
			// Re-initializes the DAOFactory with the new parameters. The role cache reloaded next
			// reads through the DAOs obtained from it.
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
			// Runs under the static lock, so isInRole, checkRoles and the cache thread wait until
			// both caches have been refilled instead of reading them while they are being rebuilt.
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

		// run reads this field when each wait begins, so the new interval applies only after the
		// sleep that is already under way has ended.
		this.sleepTime = newSleepTime;
		this.context.logDebug2("Sleep time: " + this.sleepTime);

		this.secureUserNames = newSecureUserNames;
		this.context.logDebug2("Secure user names: " + this.secureUserNames);

		this.context.logDebug(MsgHandler.getString("3189", "AdvancedAuthModule has been reconfigured"));

		return ret;
	}

	/**
	 * Reloads both role caches under the static lock. Unlike reconfigure, a failure is only logged
	 * and the call returns normally. Because cacheRoles reads the database before it clears
	 * anything, a failed read leaves the previous cache contents in place.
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

	/**
	 * Returns true only when the user holds at least one role in validRolesList and authenticate
	 * accepts the password. When isDBAuth() is false, a successful login also makes sure the user
	 * has a database row and creates one the first time. Failures in that step are logged and do
	 * not change the result.
	 */
	public boolean isUserPasswordPairValid(String user, String password) throws AuthException {
		Transaction t = null;

		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3190", "Validating password for user {0}"), user));

		// Sanitizing happens before the empty check, so a name such as "9abc" becomes "" and is
		// refused at once.
		if (this.secureUserNames)
			user = secureUsername(user);
		if (user.equals(""))
			throw new AuthException(MsgHandler.getString("115", "username cannot be empty."));
		// Only passwords longer than 8 characters are cut: "secret1234" becomes "secret12", while
		// "short" passes unchanged. A null password skips this step.
		if ((this.eightCharPasswords) && (password != null) && (password.length() > 8)) {
			String formattedMsg1 = MessageFormat.format("eightCharPasswords is {0}", new Object[] { Boolean.valueOf(this.eightCharPasswords) });
			this.context.logDebug2(formattedMsg1);
			this.context.logDebug2("password reduced to 8 characters");
			
			password = password.substring(0, 8);
		}

		// A null password is passed to authenticate as the empty string. This comes after the
		// length check above, which does not handle null.
		if (password == null)
			password = "";

		boolean auth = false;
		
		// check perRole authorized only
		if (checkRoles(user))
		{
			// authenticate is called only for users with a valid role, so a user without one fails
			// the login without the subclass ever being asked about the password.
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
				// Runs only when isDBAuth() is false; with database authentication the row has to
				// exist already. osLoggedOnUsers limits the lookup to the first successful login
				// of each name in this instance.
				if (!isDBAuth() && osLoggedOnUsers.contains(user) == false) 
				{
					UserDAO user_dao = null;
					DAOFactory daof = DAOFactory.getDAOFactory();
					// The insert and both assignments below are committed together, and only after
					// all three calls returned without error. For a user whose row already exists,
					// nothing is written and no commit is made.
					t = daof.createTransaction();
					t.beginTransaction();
					user_dao = (UserDAO) daof.getDAO(DAOFactory.COMPONENTS.USER, t);
	
					UserInfo userInfo =  user_dao.findByName(user);
					if (userInfo == null)
					{
						// Defaults for an account that authenticates outside the database: empty
						// stored password, never expiring, enabled, not super, system or
						// restricted, and with the first-time login flag already cleared.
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
						t.commitTransaction();
					}
					
					// Reached both when the row already existed and when it was just created;
					// either way the name counts as seen. A thrown exception skips this line, so
					// the next login tries again.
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
				 // endTransaction runs whether or not a commit happened. An error there is only
				 // printed and does not change the login result.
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
		// Sanitizing here means the cache key and the database query both use the cleaned name:
		// with secure names on, "bob>" is checked as "bob". This overload always checks role
		// mappings.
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
		// Blank user or role names are refused before any cache work. The method then fills the
		// cache under the static lock, checks mappings outside the lock, and finally reads the
		// cached set under the lock again.
		if ((user == null) || (user.trim().equals("")))
			throw new AuthException(MsgHandler.getString("115", "username cannot be empty."));
		if ((role == null) || (role.trim().equals("")))
			throw new AuthException(MsgHandler.getString("116", "role cannot be empty."));

		/* CACHE */
		// validUserRolesCache is constructor initialized, no need for being checked
		// for null
		synchronized (AdvancedAuthModule.lock) 
		{
			// A missing entry and an empty set are both treated as not loaded. A user for whom
			// getUserRoles returns nothing never gets an entry, so every call for that user
			// queries the database again.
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
			// Mappings are followed one level only. Each mapped role is tested with checkMappings
			// set to false, so chains or cycles of mappings are not followed. Example: "admin"
			// mapped to ["ops"] with a cached set {"ops"} gives true for "admin" through the
			// recursive call.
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
			// The direct check is an exact, case-sensitive HashSet lookup, unlike the
			// case-insensitive matching in getReverseRoles.
			HashSet roles = this.validUserRolesCache.get(user);
			if ((roles != null) && (roles.contains(role))) 
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds each role returned by getUserRoles to the user's cached set. It never removes entries,
	 * so stale roles go only when the whole map is cleared or a remove helper runs. Any exception
	 * becomes an AuthException with the generic authenticator message and the original exception
	 * as its cause.
	 */
	private void rebuildValidUserRolesCache(String user) throws AuthException 
	{
		try 
		{
			// isInRole and getReverseRoles call this while holding the static lock, so the
			// database query for the roles runs with the lock held and other role checks wait for
			// it. addToUserRolesCache takes the same lock again, which Java monitors allow.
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

	/**
	 * Body of the cache thread started by init. It never ends: it sleeps for sleepTime and then
	 * rebuilds both role caches. Interruptions and reload errors are ignored and the loop goes on.
	 * Each pass clears every user's cached roles except those of the system user.
	 */
	public void run()
	{		
		while (true) 
		{
			try 
			{
				// An interrupt simply ends this wait early and the reload below runs sooner.
				// Because the field is read again each pass, a sleep time changed by reconfigure
				// applies from the next wait.
				Thread.sleep(this.sleepTime);
			} 
			catch (Exception ee) {
			}
			this.context.logInfo(MsgHandler.getString("1928", "Discarding authentication cache."));
			synchronized (AdvancedAuthModule.lock) {
				try {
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
		// Replaces the mappings used by isInRole and getReverseRoles without taking the static
		// lock. A null value turns mapping checks off, because both readers test for null first.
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

		// Scans character by character and keeps the prefix before the first character that is not
		// a letter, a digit or '_': "bob_1!x" gives "bob_1". A name that is empty after trimming,
		// or whose first character is not a letter, gives "", so "_bob" and "9abc" both fail.
		// Character.isLetter also accepts non-ASCII letters such as accented ones.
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
			// The comparison is against the trimmed name, so surrounding spaces alone produce no
			// log line, while inputs such as "bob>" or "1bob" do.
			String msg = MessageFormat.format(MsgHandler.getString("1929", "Strange username entered: \"{0}\"."), user);
			this.context.logInfo(msg);
		}
		return retUser;
	}

	/**
	 * Subclasses check the password here. isUserPasswordPairValid calls this only after the role
	 * check, with a non-empty user and a non-null password that may already be cut to 8
	 * characters.
	 */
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

		// Only SUPERUSER and SYSTEMUSER may create roles. The role row, the default-team link when
		// teams are off, and the valid-roles cache entry all happen inside one transaction. After
		// the commit, assignRoleUsers makes the system user the only member of the new role in a
		// second transaction.
		Transaction t = null;

		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3193", "User {0} is trying to create a role called {1}"), userName, roleName));

		// Check if you are admin, then create a role
		USER_TYPE logUser = connect(userName, password);
		// If superuser and role not null, then assign the role
		if ((logUser == USER_TYPE.SUPERUSER) || (logUser == USER_TYPE.SYSTEMUSER)) 
		{
			if ((roleName == null) || (roleName.trim().equals(""))) 
			{
				throw new RemoteException(MsgHandler.getString("1930", "Role name is mandatory"));
			}

			try 
			{
				DAOFactory daof = DAOFactory.getDAOFactory();
				t = daof.createTransaction();
				t.beginTransaction();
				// Stores the row through the private overload with this transaction, so it is
				// committed together with the team link below.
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
		// Only writes the role row. The caller owns the transaction, the cache update and any
		// links, and a ComponentDAOException from the store propagates to that caller.
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setName(roleName);
		roleInfo.setDescription(description);

		RoleDAO role_dao = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE, t);
		role_dao.store(roleInfo);

	}

	/**
	 * Admin-only wrapper. Validation and not-found errors from the private overload come back as a
	 * RemoteException whose message is that exception's toString text.
	 */
	public void updateRole(String userName, String password, String roleName, String newName, String newDescription) throws RemoteException, WFConnectivityException, WFDBException 
	{
		this.context.logDebug(MessageFormat.format(MsgHandler.getString("3195", "User {0} is trying to update the role called {1}"), userName, roleName));

		// Check if you are admin, then update the role
		USER_TYPE logUser = this.connect(userName, password);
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

  /**
   * Udpates the information of a role.
   * 
   * @param oldName The current role name.
   * @param newName The new role name.
   * @param description The updated role description.
   * @throws AdvancedAuthModuleException 
   * @throws WFConnectivityException 
   * @throws WFDBException 
   */
   private void updateRole(String oldName, String newName, String description) 
      throws AdvancedAuthModuleException, WFConnectivityException, WFDBException 
   {      
      // Blank old or new names are refused before any database work. The update runs without an
      // explicit transaction: the row is found by its old name and written back by one update call
      // keyed by that old name, so a rename and a new description are stored together.
      if (oldName == null || oldName.trim().equals("")) //$NON-NLS-1$
      {
         throw new AdvancedAuthModuleException(MsgHandler.getString("3197", "Old role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      
      if (newName == null || newName.trim().equals("")) //$NON-NLS-1$
      {
         throw new AdvancedAuthModuleException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Searching the role in database.
         RoleInfo roleInfo = roleDAO.findByName(oldName);
         
         if (roleInfo == null)
         {
            String errorMsg = MessageFormat.format(MsgHandler.getString("3198", "The role does not exist. role name: {0}"), oldName); //$NON-NLS-1$ //$NON-NLS-2$
            throw new AdvancedAuthModuleException(errorMsg);
         }
         
         roleInfo.setName(newName);
         roleInfo.setDescription(description);
         
         // Updating the role in database.
         roleDAO.update(roleInfo, oldName);
         
         // Only a real rename touches validRolesList. Cached per-user sets keep the old name until
         // they are reloaded, for example by the next pass of the cache thread.
         if (!newName.equals(oldName)) 
         {
            this.removeFromValidRolesCache(oldName);
            this.addToValidRolesCache(newName);
         }
      } 
      catch (AdvancedAuthModuleException aame)
      {
         throw aame;
      }
      catch (Exception e)
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1936", "Unexpected error updating role: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
   }
   
   /**
    * Removes a role.
    * 
    * @param userID The current user.
    * @param password User password
    * @param name The role name to be removed.
    * @throws RemoteException 
    * @throws WFConnectivityException 
    * @throws WFDBException 
    */
   public void dropRole(String userID, String password, String name) throws RemoteException, WFConnectivityException, WFDBException
   {
      // Refuses callers other than SUPERUSER and SYSTEMUSER, then deletes the role and removes it
      // from validRolesList and from every user's cached set. A missing role is reported as a
      // RemoteException, which the first catch passes on untouched.
      String errorMsg;
      context.logDebug(MessageFormat.format(MsgHandler.getString("3199", "User {0} is trying to remove the role called {1}"), userID, name)); //$NON-NLS-1$ //$NON-NLS-2$
      
      // Only super and system users may remove roles.
      USER_TYPE user_type = connect(userID, password);
      if( (user_type != USER_TYPE.SUPERUSER) && (user_type != USER_TYPE.SYSTEMUSER

      ))
      {
         throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
      }
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Checking that the role exists and then deleting the role.
         RoleInfo r = roleDAO.findByName(name);
         if( r == null ) 
         {
            throw new RemoteException(MsgHandler.getString("1825", "The role does not exist")); //$NON-NLS-1$ //$NON-NLS-2$
         }
         // Deletion is one DAO call without a transaction. The caches change only after that call
         // returned without error.
         roleDAO.delete(name);
         this.removeFromValidRolesCache(name);
         // Sets that become empty stay in the map. isInRole treats an empty set as not loaded, so
         // it reloads that user from the database at the next check.
         this.removeRoleFromUserRolesCache(name);
         
         context.logDebug(MessageFormat.format(MsgHandler.getString("3200", "User {0} has successfully removed the role called {1}"), userID, name)); //$NON-NLS-1$ //$NON-NLS-2$
      } 
      catch (RemoteException re) 
      {
         throw re;
      }
      catch (Exception e) 
      {
         errorMsg = MessageFormat.format(MsgHandler.getString("1938", "Unexpected error deleting roles: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
   }
   
   /**
    * Retuns the information of all the roles defined in the system
    * @return RoleInfo[] The information of all roles
    * @throws RemoteException 
    * @throws WFConnectivityException 
    * @throws WFDBException 
    */
   public RoleInfo[] getAllRoles() throws RemoteException, WFConnectivityException, WFDBException
   {
      // Read-only: no credentials, no transaction. When a failure has no SQLException cause, the
      // error is logged and null is returned.
      context.logDebug(MsgHandler.getString("3201", "Request to get all roles")); //$NON-NLS-1$ //$NON-NLS-2$
      
      RoleInfo[] ri = null;

      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Returning the information of all roles.
         ri = roleDAO.findAll();
         
         context.logDebug(MsgHandler.getString("3202", "Request to get all roles sucessfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1940", "Unexpected error getting all roles: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      return ri;
   }
   
   /**
    * Returns the information of a role.
    * @param name Role unique name to search for
    * @return RoleInfo The information of the role
    * @throws RemoteException 
    * @throws WFConnectivityException 
    * @throws WFDBException 
    */
   public RoleInfo getRole(String name) throws RemoteException, WFConnectivityException, WFDBException
   {
      // Returns null both when no role has that name and after a logged failure with no
      // SQLException cause, so the return value alone does not tell the two apart.
      RoleInfo roleInfo = null;
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3203", "Request to get the role {0}"), name)); //$NON-NLS-1$ //$NON-NLS-2$
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Searching the role in database.
         roleInfo = roleDAO.findByName(name);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1941", "Unexpected error getting role: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3204", "Request to get the role {0} successfully finished"), name)); //$NON-NLS-1$ //$NON-NLS-2$
      
      return roleInfo;
   }
   
   /**
    * Method that retrieves the user roles.
    * @param user The unique user name.
    * @return String[] The roles assigned to the user.
    * @throws RemoteException 
    */
   public String[] getUserRolesExt(String user) throws RemoteException
   {  
      // Relies on getReverseRoles, so superusers and the system user get every valid role, and
      // other users get the keys of matching mappings followed by their own roles. No credentials
      // are checked.
      final Vector<String> roles = getReverseRoles(user);       
      final String[] returnArray = new String[roles.size()];
      return roles.toArray(returnArray);       
   }
   
   /**
    * Method that checks if an user is on of the input roles.
    * @param user The unique user name.
    * @param roleNames The roles names to check against.
    * @return boolean Whether the user is or not in one of the roles.
    * @throws RemoteException 
    */
   public boolean isInRole(String user, String[] roleNames) throws RemoteException
   {
      // Tries each role in array order and returns at the first match. A null or empty array gives
      // false. Every test goes through the two-argument isInRole, so names are sanitized when that
      // is configured, and mappings are checked.
      boolean isInRole = false;
      
      if (roleNames != null && roleNames.length > 0) {
         
         for (int i = 0; i < roleNames.length; i++)
         {
            isInRole = isInRole(user, roleNames[i]);
            if (isInRole) 
            {
               return isInRole;
            }
         }
      }
      
      return isInRole;
   }
   
   /**
    * Returns all the view trees.
    * @throws WFDBException 
    * @throws WFConnectivityException 
    * @throws RemoteException 
    */
   public ViewTree[] getAllViewTrees() throws RemoteException, WFConnectivityException, WFDBException 
   {
      // Read-only list of every view tree. Like the other plain getters here, it takes no
      // credentials and opens no transaction.
      context.logDebug(MsgHandler.getString("3205", "Request to get all tree views")); //$NON-NLS-1$ //$NON-NLS-2$
      
      ViewTree[] viewTrees = null;
      
      try 
      {
         // Getting the DAO of view tree component.
         ViewTreeDAO viewTreeDAO = (ViewTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         
         // Returning the information of all view trees.
         viewTrees = viewTreeDAO.findAll();
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1942", "Unexpected error getting all tree views: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MsgHandler.getString("3206", "Request to get all tree views successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      return viewTrees;
   }

   /**
    * Returns the view trees associated to a role.
    * @throws WFDBException 
    * @throws WFConnectivityException 
    * @throws RemoteException 
    */
   public ViewTree[] getRoleViewTrees(String roleName) throws RemoteException, WFConnectivityException, WFDBException 
   {
      // View trees linked to the role. The name is passed to the DAO as given, without checking
      // that the role exists.
      context.logDebug(MessageFormat.format(MsgHandler.getString("3207", "Request to get the tree views associated to the role {0}"), roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      
      ViewTree[] viewTrees = null;
      
      try 
      {
         // Getting the DAO of view tree component.
         ViewTreeDAO viewTreeDAO = (ViewTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         
         // Returning the view trees of the role.
         viewTrees = viewTreeDAO.findByRole(roleName);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1943", "Unexpected error getting role tree views: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      

      context.logDebug(MessageFormat.format(MsgHandler.getString("3208", "Request to get the tree views associated to the role {0} successfully finished"), roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      return viewTrees;
   }

   /**
    * Returns all the elements of an operation tree view based on an role.
    * @param viewName The name of the view tree.
    * @param solution The solution of the view tree.
    * @param roleName The role name.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public OperationTree[] getRoleOperationTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException
   {
      // Looks up by role, view and solution together. Note that the DAO takes them in the order
      // role, view, solution, not in the order of this method's parameters.
      context.logDebug(MessageFormat.format(MsgHandler.getString("3209", "Request to get the tree operations associated to the role {0} and the view {1} of solution {2}"), roleName, viewName, solution)); //$NON-NLS-1$ //$NON-NLS-2$

      OperationTree[] operationTrees = null;
      
      try 
      {
         // Getting the DAO of operation tree component.
         OperationTreeDAO operationTreeDAO = (OperationTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.OPERATIONTREE);
         
         // Returning the operation trees of the role and view.
         operationTrees = operationTreeDAO.findByRoleAndView(roleName, viewName, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1944", "Unexpected error getting role operation trees: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3210", "Request to get the tree operations associated to the role {0} and the view {1} of solution {2} successfully finished"), roleName, viewName, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return operationTrees;
   }
   
   /**
    * Method that retrives all the information of the view tree operations.
    * @param name The name of the view tree.
    * @param solution The solution of the view tree.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public OperationTree[] getViewTreeOperations(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException 
   {
      // All operations of one view tree in one solution, whatever roles they are linked to.
      context.logDebug(MessageFormat.format(MsgHandler.getString("3211", "Request to get the tree operations associated to the view {0} of solution {1}"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      
      OperationTree[] operationTrees = null;
      
      try 
      {
         // Getting the DAO of operation tree component.
         OperationTreeDAO operationTreeDAO = (OperationTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.OPERATIONTREE);            
         
         // Returning the operation trees of the view tree.
         operationTrees = operationTreeDAO.findByViewTree(name, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("3212", "Unexpected error getting view tree operations: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3213", "Request to get the tree operations associated to the view {0} of solution {1} successfully finished"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return operationTrees;
   }
   
   /**
    * Method that retrives all the information of the view tree branches.
    * @param name The name of the view tree.
    * @param solution The solution of the view tree.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public BranchTree[] getViewTreeBranches(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException 
   {
      // All branches of one view tree in one solution, whatever roles they are linked to.
      context.logDebug(MessageFormat.format(MsgHandler.getString("3214", "Request to get the tree branches associated to the view {0} of solution {1}"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      
      BranchTree[] branchTrees = null;
      
      try 
      {
         // Getting the DAO of branch tree component.
         BranchTreeDAO branchTreeDAO = (BranchTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.BRANCHTREE);
  
         // Returning the branch trees of the view tree.
         branchTrees = branchTreeDAO.findByViewTree(name, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("3215", "Unexpected error getting view tree branches: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3216", "Request to get the tree branches associated to the view {0} of solution {1} successfully finished"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return branchTrees;
   }
   
   /**
    * Method that retrives all the information of the roles associated to a view tree.
    * @param name The name of the view tree.
    * @param solution The solution of the view tree.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public RoleInfo[] getViewTreeRoles(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException 
   {
      // Roles linked to one view tree. This is the reverse direction of getRoleViewTrees and
      // returns RoleInfo objects, not names.
      context.logDebug(MessageFormat.format(MsgHandler.getString("3217", "Request to get the roles associated to the view {0} of solution {1}"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      
      RoleInfo[] roleInfos = null;
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Returning all the roles associated to a view tree.
         roleInfos = roleDAO.findByViewTree(name, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("3218", "Unexpected error getting view tree roles: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      

      context.logDebug(MessageFormat.format(MsgHandler.getString("3219", "Request to get the roles associated to the view {0} of solution {1} successfully finished"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return roleInfos;
   }

   /**
    * Returns the branch trees of all views, keyed by solution and then by view name.
    * @return The elements.
    */
   public HashMap<String, HashMap<String, BranchTree[]>> getAllBranchTreeViews() throws RemoteException, WFConnectivityException, WFDBException
   {
      // Builds a map from solution to view name to branch trees. Example: views (A, s1), (B, s1)
      // and (C, s2) give {s1: {A: ..., B: ...}, s2: {C: ...}}. A view with no branches still has a
      // key, holding whatever the DAO returned for it.
      context.logDebug(MsgHandler.getString("3220", "Request to get all inventory branches")); //$NON-NLS-1$ //$NON-NLS-2$
      
      HashMap<String, HashMap<String, BranchTree[]>> allElements = null;
      HashMap<String, BranchTree[]> branchTreesMap = null;
      
      try
      {
         // Created inside the try so that the catch can reset it. After a failure with no
         // SQLException cause the method returns null, never a partly filled map.
         allElements = new HashMap<String, HashMap<String, BranchTree[]>>();
         DAOFactory factory = DAOFactory.getDAOFactory();
         
         // Getting the corresponding DAOs.
         ViewTreeDAO viewTreesDAO = (ViewTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         BranchTreeDAO branchTreesDAO = (BranchTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.BRANCHTREE);
         
         // Retrieving all the view trees.
         ViewTree[] viewTrees = viewTreesDAO.findAll();
         
         if (viewTrees != null && viewTrees.length > 0)
         {
            for (int i = 0; i < viewTrees.length; i++)
            {
               // Obtaining the branch trees for a view tree.
               ViewTree viewTree = viewTrees[i];
               BranchTree[] branchTrees = branchTreesDAO.findByViewTree(viewTree.getName(), viewTree.getSolution());
               
               // The inner map for a solution is created the first time that solution appears and
               // reused for its later views. A view name repeated within one solution overwrites
               // the earlier entry.
               if (allElements.containsKey(viewTree.getSolution()))
               {
                  branchTreesMap = allElements.get(viewTree.getSolution());
               }
               else
               {
                  branchTreesMap = new HashMap<String, BranchTree[]>();
                  allElements.put(viewTree.getSolution(), branchTreesMap);
               }
               
               branchTreesMap.put(viewTree.getName(), branchTrees);
            }
         }
      }
      catch (Exception e)
      {
         allElements = null;
         String errorMsg = MessageFormat.format(MsgHandler.getString("1945", "Unexpected error getting all branch type view: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      
      context.logDebug(MsgHandler.getString("3221", "Request to get all inventory branches successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      
      return allElements;
   }
   
   /**
    * Returns the operation trees of all views, keyed by solution and then by view name.
    * @return The elements.
    */
   public HashMap<String, HashMap<String, OperationTree[]>> getAllOperationTreeViews() throws RemoteException, WFConnectivityException, WFDBException
   {
      // Same nesting as getAllBranchTreeViews, with operation trees as the leaves: solution, then
      // view name, then the OperationTree array.
      context.logDebug(MsgHandler.getString("3222", "Request to get all inventory operations")); //$NON-NLS-1$ //$NON-NLS-2$
      
      HashMap<String, HashMap<String, OperationTree[]>> allElements = null;
      HashMap<String, OperationTree[]> operationTreesMap = null;
      
      try
      {
         // As in the branch version, a failure with no SQLException cause resets the map, so the
         // caller gets null rather than partial data.
         allElements = new HashMap<String, HashMap<String, OperationTree[]>>();
         DAOFactory factory = DAOFactory.getDAOFactory();
         
         // Getting the corresponding DAOs.
         ViewTreeDAO viewTreesDAO = (ViewTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         OperationTreeDAO operationTreesDAO = (OperationTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE);
         
         // Retrieving all the view trees.
         ViewTree[] viewTrees = viewTreesDAO.findAll();
         
         if (viewTrees != null && viewTrees.length > 0)
         {
            for (int i = 0; i < viewTrees.length; i++)
            {
               // Obtaining the operation trees for a view tree.
               ViewTree viewTree = viewTrees[i];
               OperationTree[] operationTrees = operationTreesDAO.findByViewTree(viewTree.getName(), viewTree.getSolution());
               
               if (allElements.containsKey(viewTree.getSolution()))
               {
                  operationTreesMap = allElements.get(viewTree.getSolution());
               }
               else
               {
                  operationTreesMap = new HashMap<String, OperationTree[]>();
                  allElements.put(viewTree.getSolution(), operationTreesMap);
               }
               
               operationTreesMap.put(viewTree.getName(), operationTrees);
            }
         }
      }
      catch (Exception e)
      {
         allElements = null;
         String errorMsg = MessageFormat.format(MsgHandler.getString("1946", "Unexpected error getting all operation type view: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
     
      context.logDebug(MsgHandler.getString("3223", "Request to get all inventory operations successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      
      return allElements;
   }
   
   /**
    * Returns the branch trees of a view tree associated to a role.
    * @throws WFDBException 
    * @throws WFConnectivityException 
    * @throws RemoteException 
    */
   public BranchTree[] getRoleBranchTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException 
   {
      // Branches of one view that the role may see, looked up by role, view and solution in that
      // order. A failure with no SQLException cause is logged and null is returned.
      BranchTree[] inventoryBranches = null;
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3224", "Request to get the inventory branches associated to the view {0} of solution {1} and the role {2}"), viewName, solution, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      
      try
      {
         BranchTreeDAO dao = (BranchTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.BRANCHTREE);
         inventoryBranches = dao.findByRoleAndView(roleName, viewName, solution);
      }
      catch (Exception e)
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1950", "Unexpected error getting operation trees: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3225", "Request to get the inventory branches associated to the view {0} of solution {1} and the role {2} successfully finished"), viewName, solution, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      return inventoryBranches;
   }

	/**
	 * Replaces the full team list of a role. Every named team is looked up first; then the role is
	 * removed from all teams and linked to each listed team, all in one transaction. A null or
	 * empty array leaves the role with no team. Only SUPERUSER and SYSTEMUSER may call this.
	 */
	public void assignRoleTeams(String sourceUsername, String password, String roleName, String[] teamNames) throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3226", "User {0} is trying to assign teams to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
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
			// A missing role is raised as WFDBException inside the try, so it passes through the
			// handler below and is rolled back like a database error.
			if (roleDAO.findByName(roleName)==null) {
				String resultMessage = MessageFormat.format(MsgHandler.getString("3227", "Cannot get application info from db by name: {0}"), roleName); //$NON-NLS-1$ //$NON-NLS-2$
				throw new WFDBException(resultMessage);
			}
			
			//Getting team list
			TeamDAO teamDAO = (TeamDAO)factory.getDAO(DAOFactory.COMPONENTS.TEAM, transaction);
			Vector<Team> teamsVector = new Vector<Team>();
			// Every name is resolved before anything is removed, so one unknown team ends the call
			// while the role's current teams are still untouched.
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

			for(int i=0;i<teamsVector.size();i++)
				roleDAO.assignToTeam(roleName, teamsVector.get(i).getName());

			transaction.commitTransaction();

		} catch (Exception sof){
			// A rollback error is only logged. The original failure decides what, if anything, is
			// thrown.
			try {
				if(transaction != null)
					transaction.undoTransaction();
			} catch(Exception e){
				String resultMessage = MessageFormat.format(MsgHandler.getString("3229", "Unexpected error assigning role teams rollback: {0}"), e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				context.logError(resultMessage);
			}
			
			String resultMessage = MessageFormat.format(MsgHandler.getString("3230", "Unexpected error assigning role teams: {0}"), sof.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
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
		context.logDebug(MessageFormat.format(MsgHandler.getString("3231", "User {0} has successfully assigned teams to the role {1}"), sourceUsername, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Same replace pattern as assignRoleTeams, applied to the users of a role: check the role and
	 * every user, remove all current users, then link the given ones. createRole relies on this to
	 * give a new role to systemUserName.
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
			if (roleDAO.findByName(roleName)==null) {
				String resultMessage = MessageFormat.format(MsgHandler.getString("3149", "Cannot get role info from db by name: {0}"), roleName); //$NON-NLS-1$ //$NON-NLS-2$
				throw new WFDBException(resultMessage);
			}
			
			//Getting user list
			UserDAO userDAO = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
			Vector<UserInfo> usersVector = new Vector<UserInfo>();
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
	 * Replaces the applications of a role. The removal goes through RoleDAO, while the new links
	 * are written through ApplicationDAO.assignToRole with the application name first and the role
	 * name second.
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
	 * The map goes from view tree name to the node names the role may see in that view. Example:
	 * {"inventory": ["n1", "n2"]} leads to assignToViewTree(role, "n1", "inventory") and then the
	 * same for "n2". The role is not looked up first, and all existing view permissions of the
	 * role are removed before the new ones are added.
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
					// A view mapped to a null or empty array adds nothing, so after this call the
					// role has no permission in that view.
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
	 * Two-level map: operation tree name, then node name, then operation names. Example: {"inv":
	 * {"n1": ["add", "del"]}} writes assignToRole("add", "n1", "inv", role) and
	 * assignToRole("del", "n1", "inv", role). All previous operation permissions of the role are
	 * removed first, in the same transaction.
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
					if (operationsByNodes!=null && !operationsByNodes.isEmpty()) {
						Set<String> keys = operationsByNodes.keySet();
						Iterator<String> nodesKey = keys.iterator();
						String nodeName = null;
						while (nodesKey.hasNext()) {
							nodeName = nodesKey.next();
							String[] operationNames = operationsByNodes.get(nodeName);
							if (operationNames!=null && operationNames.length>0) {
								for (int i=0;i<operationNames.length;i++) {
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
	 * Same two-level shape as assignRoleOperationTrees: branch tree name, then node name, then
	 * branch names. Each entry is written with BranchTreeDAO.assignToRole(branch, node, tree,
	 * role) after all previous branch permissions of the role have been removed.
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
							String[] branchNames = branchesByNodes.get(nodeName);
							if (branchNames!=null && branchNames.length>0) {
								for (int i=0;i<branchNames.length;i++) {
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
	 * Read-only list of every application, with no credentials. A failure with no SQLException
	 * cause is logged and null is returned.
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

    /**
     * Abstract base serving the user-management calls. Each database failure whose cause is an
     * SQLException maps to WFConnectivityException after suspending keep_alive, or to WFDBException.
     */
    //UMM implementation

    public void dropInventoryFilter(String user, String password, String filterName, String viewName, String solution) throws RemoteException, WFConnectivityException, WFDBException
    {
        // NORMALUSER callers are refused, and SUPERUSER or SYSTEMUSER delete the filter outright.
        // A TEAMADMINUSER deletes it only when it is shared with exactly one team and that team is
        // their own. When it is shared with several teams, or with none, it is only unlinked from
        // the admin's team and from each member of that team, and other teams keep it.
        context.logDebug(MessageFormat.format(MsgHandler.getString("3248",
                "User {0} is trying to remove the filter {1} which belongs to the view {2} and solution {3}"),
                user, filterName, viewName, solution));

        String errMess;
        Transaction trans = null;

        USER_TYPE userType = connect(user, password);

        if (userType == USER_TYPE.NORMALUSER)
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);

        try
        {
            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            trans = daoFactory.createTransaction();
            trans.beginTransaction();

            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER, trans);

            if (userType == USER_TYPE.TEAMADMINUSER)
            {
                TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, trans);

                // The set of teams the filter is shared with decides what a team admin may do. A
                // null result is refused, and the refusal goes through the handler below.
                Team[] teams = teamDAO.findByInventoryFilter(filterName, viewName, solution);

                if (teams == null)
                {
                    errMess = "Team admin " + user + " is trying to drop " + "inventory filter " + filterName
                            + " which does not belong to his team";

                    throw new Exception(errMess);
                }

                // Example: a filter shared only with team T, and the admin belongs to T, is
                // deleted for everyone. A filter shared with T and U only loses its links to T and
                // to T's users.
                if (teams.length == 1)
                {
                    if (teamDAO.findByUser(user).getName().equals(teams[0].getName())) //common case
                    {
                        //drop filter for all teams
                        inventoryFilterDAO.delete(filterName, viewName, solution);
                    }
                    else
                    {
                        errMess = "Team admin " + user + " is trying to drop " + "inventory filter " + filterName
                                + " which does not belong to his team";

                        throw new Exception(errMess);
                    }
                }
                else
                {
                    // Also reached when the DAO returns an empty array; that case is handled like
                    // a filter shared with several teams.
                    Team teamAux = teamDAO.findByUser(user);

                    //get all users
                    UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, trans);

                    UserInfo[] users = userDAO.findByTeam(teamAux.getName());

                    if (users != null)
                        for (int i = 0; i < users.length; i++)
                            // drop for single user only
                            inventoryFilterDAO.excludeOfUser(filterName, viewName, solution, users[i].getName());

                    // drop for single team only
                    inventoryFilterDAO.excludeOfTeam(filterName, viewName, solution, teamAux.getName());
                }
            }
            else //common case
                inventoryFilterDAO.delete(filterName, viewName, solution);

            // One commit covers whichever of the three paths ran. The team-admin refusals raised
            // above are rolled back and logged by the handler below.
            trans.commitTransaction();
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3249",
                    "Unexpected error dropping filter: {0}"), e.getMessage());

            context.logError(errMess);

            try
            {
                if (trans != null)
                    trans.undoTransaction();
            }
            catch (Exception te)
            {
                errMess = MessageFormat.format(MsgHandler.getString("3250",
                        "Unexpected error in drop inventory filter rollback: {0}"), te.getMessage());

                context.logError(errMess);
            }

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }
        finally
        {
            if (trans != null)
            {
                try
                {
                    trans.endTransaction();
                }
                catch (TransactionException e)
                {
                    e.printStackTrace();
                }
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3251",
                "User {0} has successfully removed the filter {1} which belongs to the view {2} and solution {3}"),
                user, filterName, viewName, solution));
    }

    /**
     * Mirror of dropInventoryFilter for inventory searches, with the same three outcomes depending
     * on the caller's type and on how many teams share the search.
     */
    public void dropInventorySearch(String user, String password, String searchName, String viewName, String solution) throws RemoteException, WFConnectivityException, WFDBException
    {
        context.logDebug(MessageFormat.format(MsgHandler.getString("3252",
                "User {0} is trying to remove the inventory search {1} which belongs to the view {2} and solution {3}"),
                user, searchName, viewName, solution));

        String errMess;
        Transaction trans = null;

        USER_TYPE userType = connect(user, password);

        if (userType == USER_TYPE.NORMALUSER)
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);

        try
        {
            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            trans = daoFactory.createTransaction();
            trans.beginTransaction();

            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH, trans);

            if (userType == USER_TYPE.TEAMADMINUSER)
            {
                TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, trans);

                // As for filters, a null list of teams is refused, exactly one team that is the
                // admin's own allows a full delete, and any other result only unlinks the admin's
                // team and its members.
                Team[] teams = teamDAO.findByInventorySearch(searchName, viewName, solution);

                if (teams == null)
                {
                    errMess = "Team admin " + user + " is trying to drop " + "inventory search " + searchName
                            + " which does not belong to his team";

                    throw new Exception(errMess);
                }

                if (teams.length == 1)
                {
                    if (teamDAO.findByUser(user).getName().equals(teams[0].getName())) //common case
                    {
                        //drop search for all teams
                        inventorySearchDAO.delete(searchName, viewName, solution);
                    }
                    else
                    {
                        errMess = "Team admin " + user + " is trying to drop " + "inventory search " + searchName
                                + " which does not belong to his team";

                        throw new Exception(errMess);
                    }
                }
                else
                {
                    Team teamAux = teamDAO.findByUser(user);

                    //get all users
                    UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, trans);

                    UserInfo[] users = userDAO.findByTeam(teamAux.getName());

                    if (users != null)
                        for (int i = 0; i < users.length; i++)
                            // drop for single user only
                            inventorySearchDAO.excludeOfUser(searchName, viewName, solution, users[i].getName());

                    // drop for single team only
                    inventorySearchDAO.excludeOfTeam(searchName, viewName, solution, teamAux.getName());
                }
            }
            else //common case
                inventorySearchDAO.delete(searchName, viewName, solution);

            trans.commitTransaction();
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3253",
                    "Unexpected error dropping search: {0}"), e.getMessage());

            context.logError(errMess);

            try
            {
                if (trans != null)
                    trans.undoTransaction();
            }
            catch (Exception te)
            {
                errMess = MessageFormat.format(MsgHandler.getString("3254",
                        "Unexpected error in drop inventory search rollback: {0}"), te.getMessage());

                context.logError(errMess);
            }

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }
        finally
        {
            if (trans != null)
            {
                try
                {
                    trans.endTransaction();
                }
                catch (TransactionException e)
                {
                    e.printStackTrace();
                }
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3255",
                "User {0} has successfully removed the inventory search {1} which belongs to the view {2} and solution {3}"),
                user, searchName, viewName, solution));
    }

    /**
     * Builds a map from solution to view name to filters for every view tree, in the same way as
     * getAllBranchTreeViews. It returns null after a failure with no SQLException cause.
     */
    public HashMap<String, HashMap<String, InventoryFilter[]>> getAllInventoryFilters() throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventoryFilter[]>> result = null;

        String errMess;

        context.logDebug(MsgHandler.getString("3256", "Request to get all inventory filters"));

        try
        {
            result = new HashMap<String, HashMap<String, InventoryFilter[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER);

            ViewTree[] views = viewTreeDAO.findAll();

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventoryFilter[] auxFilters = inventoryFilterDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventoryFilter[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventoryFilter[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    auxViewMap.put(auxViewTree.getName(), auxFilters);
                }
            }
        }
        catch (Exception e)
        {
            result = null;

            errMess = MessageFormat.format(MsgHandler.getString("3257",
                    "Unexpected error getting all filters: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MsgHandler.getString("3258", "Request to get all inventory filters successfully finished"));

        return result;
    }

    /**
     * Same as getAllInventoryFilters, with inventory searches as the leaves of the solution and
     * view map.
     */
    public HashMap<String, HashMap<String, InventorySearch[]>> getAllInventorySearches() throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventorySearch[]>> result = null;

        String errMess;

        context.logDebug(MsgHandler.getString("3259", "Request to get all inventory searches"));

        try
        {
            result = new HashMap<String, HashMap<String, InventorySearch[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH);

            ViewTree[] views = viewTreeDAO.findAll();

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventorySearch[] auxSearches = inventorySearchDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventorySearch[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventorySearch[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    auxViewMap.put(auxViewTree.getName(), auxSearches);
                }
            }
        }
        catch (Exception e)
        {
            result = null;

            errMess = MessageFormat.format(MsgHandler.getString("3260",
                    "Unexpected error getting all searches: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MsgHandler.getString("3261", "Request to get all inventory searches successfully finished"));

        return result;
    }

    /**
     * Refuses with ERROR_TEAMS_NOT_USED while areTeamsEnabled returns false, which is always the
     * case in this class unless a subclass overrides it.
     */
    public Team[] getAllTeams() throws RemoteException, WFConnectivityException, WFDBException
    {
        Team[] teams = null;

        String errMess;

        context.logDebug(MsgHandler.getString("3262", "Request to get all teams"));

        if (areTeamsEnabled() == false)
            throw new RemoteException(ERROR_TEAMS_NOT_USED);

        try
        {
            teams = ((TeamDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.TEAM)).findAll();
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3263",
                    "Unexpected error getting all teams: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MsgHandler.getString("3264", "Request to get all teams successfully finished"));

        return teams;
    }

    /**
     * Returns null when no application has that name. Unchecked exceptions pass through without
     * being logged.
     */
    public Application getApplication(String name) throws RemoteException, WFConnectivityException, WFDBException
    {
        String errMess;

        Application application = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3265",
                "Request to get the application {0}"), name));

        try
        {
            application = ((ApplicationDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.APPLICATION)).findByName(name);
        }
        catch (RuntimeException re)
        {
            throw re;
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3266",
                    "Unexpected error getting application: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3267",
                "Request to get the application {0} successfully finished"), name));

        return application;
    }

    /**
     * Roles linked to one application, as RoleInfo objects. This is the reverse direction of
     * getRoleApplications.
     */
    public RoleInfo[] getApplicationRoles(String application) throws RemoteException, WFConnectivityException, WFDBException
    {
        RoleInfo[] roles = null;

        String errMess;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3268",
                "Request to get the roles associated to the application {0}"), application));

        try
        {
            roles = ((RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE)).findByApplication(application);
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3269",
                    "Unexpected error getting application roles: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3270",
                "Request to get the roles associated to the application {0} successfully finished"), application));

        return roles;
    }

    /**
     * Starts from the view trees the user may see (ViewTreeDAO.findByUser) but lists every filter
     * of each of those views, not only the user's own. The result has the same solution and view
     * shape as getAllInventoryFilters. Unlike that method, a failure with no SQLException cause
     * returns the map built so far.
     */
    public HashMap<String, HashMap<String, InventoryFilter[]>> getUserInventoryFilters(String user) throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventoryFilter[]>> result = null;

        String errMess;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3271",
                "Request to get the inventory filters associated to the user {0}"), user));

        try
        {
            result = new HashMap<String, HashMap<String, InventoryFilter[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER);

            ViewTree[] views = viewTreeDAO.findByUser(user);

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventoryFilter[] auxFilters = inventoryFilterDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventoryFilter[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventoryFilter[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    auxViewMap.put(auxViewTree.getName(), auxFilters);
                }
            }
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3272",
                    "Unexpected error getting user inventory filters: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3273",
                "Request to get the inventory filters associated to the user {0} successfully finished"), user));

        return result;
    }

    /**
     * Same as getUserInventoryFilters for searches: views come from the user's visible view trees,
     * and every search of each view is listed. A failure with no SQLException cause returns the
     * partly built map.
     */
    public HashMap<String, HashMap<String, InventorySearch[]>> getUserInventorySearches(String user) throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventorySearch[]>> result = null;

        String errMess;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3274",
                "Request to get the inventory searches associated to the user {0}"), user));

        try
        {
            result = new HashMap<String, HashMap<String, InventorySearch[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH);

            ViewTree[] views = viewTreeDAO.findByUser(user);

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventorySearch[] auxSearches = inventorySearchDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventorySearch[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventorySearch[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    auxViewMap.put(auxViewTree.getName(), auxSearches);
                }
            }
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3275",
                    "Unexpected error getting user inventory searches: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3276",
                "Request to get the inventory searches associated to the user {0} successfully finished"), user));

        return result;
    }

    /**
     * Looks up one filter by its name, view and solution. Returns null when none matches.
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
            
            throw e;
        } catch (Exception e) {
            
            String errorMessage = MessageFormat.format(MsgHandler.getString("3278", "Unexpected error getting filter: {0}"),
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
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3279",
                "Request to get the inventory filter {0} which belongs to the view {1} of the solution {2} successfully finished"),
                filterName, view, solution));
        
        return filter;
    }

    
    /**
     * Teams that share one filter. Refused with ERROR_TEAMS_NOT_USED while teams are disabled.
     */
    public Team[] getInventoryFilterTeams(String filterName, String view, String solution) throws RemoteException,
    WFConnectivityException, WFDBException {
        
        Team[] teams = null;
        
        context.logDebug(MessageFormat.format(MsgHandler.getString("3280",
                "Request to get the teams associated to the inventory filter {0} which belongs to the view {1} of the solution {2}"),
                filterName, view, solution));
        
        // If teams are not enabled fire an exception
        if (!areTeamsEnabled()) {
            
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
     * Looks up one search by its name, view and solution. Returns null when none matches.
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
     * Teams that share one search. Refused with ERROR_TEAMS_NOT_USED while teams are disabled.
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
     * NORMALUSER callers are refused. SUPERUSER and SYSTEMUSER get every user linked to the
     * search; a TEAMADMINUSER gets only those users who are also members of their own team.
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
            
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        try {
            
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            UserDAO uDao = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
            
            users = uDao.findByInventorySearch(searchName, view, solution);
            
            if (users != null) {
                
                // The intersection is made by name with nested loops and keeps the DAO order of
                // the search's users. Example: search users [ann, bob, cy] and team members [bob,
                // cy, dee] give [bob, cy]. With no team members the result is an empty array,
                // while a null list of search users is returned as null.
                if (accountType == USER_TYPE.TEAMADMINUSER) {
                    
                    TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
                    String userTeam = (teamDAO.findByUser(un)).getName();
                    teamUsers = uDao.findByTeam(userTeam);
                    
                    Vector v = new Vector();
                    
                    if (teamUsers != null) {
                        
                        // Going through the users matching the inventory search
                        for (int i=0; i < users.length; i++) {
                            
                            UserInfo u = users[i];
                            boolean addUser = false;
                            
                            // Comparing with admin user team
                            for (int j=0; j < teamUsers.length && !addUser; j++) {
                                
                                addUser = u.getName().equals(teamUsers[j].getName()) ? true : false;
                            }
                            
                            // If found that user belongs to the admin team, add the user to result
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
     * Same team-admin filtering as getInventorySearchUsers, applied to the users linked to an
     * inventory filter.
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
     * only_mandatory goes straight to the DAO, which selects users by the filter's mandatory flag;
     * the log line shows it as "is mandatory" or "is not mandatory". The team-admin filtering is
     * the same as in the other overload.
     */
    public UserInfo[] getInventoryFilterUsers(String un, String pwd, String filterName, String view,
    String solution, boolean only_mandatory) throws RemoteException, WFConnectivityException, WFDBException {
        
        UserInfo[] users = null;
        UserInfo[] teamUsers = null;
        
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
     * Applications linked to one role. No credentials are checked and the role is not looked up
     * first.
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
     * Teams linked to one role. Unlike the other team getters, this one does not check
     * areTeamsEnabled.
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
     * Replaces the role list of an application; this is the application-side counterpart of
     * assignRoleApplications. It checks the application and every role name, removes all current
     * roles and adds the given ones in one transaction. Only SUPERUSER and SYSTEMUSER may call it.
     */
    public void assignApplicationRoles(String un, String pwd, String appName, String[] roleNames) throws RemoteException, WFConnectivityException,
    WFDBException {
        
        Transaction t = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3268",
                "Request to get the roles associated to the application {0}"), appName));
        
        USER_TYPE accountType = connect(un, pwd);

        if (accountType != USER_TYPE.SUPERUSER && accountType != USER_TYPE.SYSTEMUSER) {
            
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
        // Blank names are refused before a transaction is opened.
        if (appName == null || appName.trim().equals("")) {
            
            throw new RemoteException(MsgHandler.getString("3303", "Application name is mandatory"));
        }
        
        try {
            
            DAOFactory daoFactory = DAOFactory.getDAOFactory();
            
            t = daoFactory.createTransaction();
            
            t.beginTransaction();
            
            ApplicationDAO appDAO = (ApplicationDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.APPLICATION, t);
            
            if (appDAO.findByName(appName) == null) {
                
                String errorMessage = MessageFormat.format(MsgHandler.getString("3227",
                        "Cannot get application info from db by name: {0}"), appName);
                
                throw new WFDBException(errorMessage);
            }
            
            RoleDAO rDAO = (RoleDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.ROLE, t);
            Vector v = new Vector();
            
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
            
            // Reached only after every role name was found, so an unknown role ends the call while
            // the current links are still in place.
            appDAO.excludeOfAllRoles(appName);

            for (int i=0; i < v.size(); i++) {
                
                appDAO.assignToRole(appName, ((RoleInfo) v.get(i)).getName());
            }
            
            t.commitTransaction();
            
        } catch (RuntimeException e) {
            
            throw e;
        } catch (Exception e) {
            
            try {
                if (t != null) {
                    t.undoTransaction();
                }
            } catch (Exception undoe) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("3304",
                        "Unexpected error assigning ApplicationRole relation rollback: {0}"), undoe.getMessage());
                
                context.logError(errorMessage);
            }
            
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

	/** The advanced authentication component implementation. This class is
	 *  an interface to a set of operations that provide a user management
	 *  interface. */
	/**
	 * @throws WFDBException 
	 * @throws WFConnectivityException 
	 * @throws RemoteException 
	 * @inheritDoc
	 */
	public void assignInventoryFilterTeams(String superUser, String mySuperPass,
			String inventoryfilterName, String viewName, String solutionName, String[] teamNames)
            throws RemoteException, WFConnectivityException, WFDBException {
		// Team support is checked before the login, so while teams are disabled the caller gets
		// ERROR_TEAMS_NOT_USED even with wrong credentials. Then, for SUPERUSER or SYSTEMUSER, the
		// filter's team list is replaced in one transaction once every team name has been
		// resolved.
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
			// Only the filter and view names are checked for blanks above. solutionName goes to
			// the DAO as given, and a filter it does not match is reported as not found.
			if (inventoryfilterDao.findByNameAndView(inventoryfilterName, viewName, solutionName)!=null) {
				TeamDAO teamDao = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, tx);
				Vector<Team> teams = new Vector<Team>();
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
				// Every current team link is removed before the listed ones are added, so a null
				// or empty array unshares the filter from all teams.
				inventoryfilterDao.excludeOfAllTeams(inventoryfilterName, viewName, solutionName);
				for(int idx=0; idx<teams.size(); idx++){
					Team team = teams.get(idx);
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
    		try{
    	   		if (tx!=null) tx.undoTransaction();
    		}catch(Exception e1){
    			String err = MessageFormat.format(MsgHandler.getString("3310", "Unexpected error assigning InventoryFilterTeam relation rollback: {0}"), new Object[]{e1.getMessage()});
    			context.logError(err);
    		}
    		String errMsg = MessageFormat.format(MsgHandler.getString("3311", "Unexpected error assigning InventoryFilterTeam relation: {0}"), new Object[]{ex.getMessage()}); 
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
		// Keys of mapUsers_Access are user names and each value is the access flag stored with
		// that link. Any caller except NORMALUSER may use it. A TEAMADMINUSER clears only the
		// links of its own team's members before adding, while other admins clear all of the
		// filter's user links.
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3313", "User {0} is trying to assign users to the inventory filter {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventoryfilterName, viewName, solutionName}));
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
				// Kept in step with userInfoV: index i of both vectors belongs to the same user,
				// and the assign loop below reads them together.
				Vector<Boolean> access = new Vector<Boolean>();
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
				// Example: the filter is linked to ann of team T and to zed of team U. A T admin
				// passing {ann: true} removes and re-adds ann's link and leaves zed untouched,
				// while the same call by a superuser would also drop zed.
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
				for(int idx=0; idx<userInfoV.size(); idx++){
					UserInfo user = userInfoV.get(idx);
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
		// Search-side counterpart of assignInventoryFilterTeams: teams check, then admin check,
		// then the search's team list is replaced after every name has been resolved.
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3317", "User {0} is trying to assign teams to the inventory search {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventorysearchName, viewName, solutionName}));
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
				inventorysearchDao.excludeOfAllTeams(inventorysearchName, viewName, solutionName);
				for(int idx=0; idx<teams.size(); idx++){
					Team team = teams.get(idx);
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
		// Like assignInventoryFilterUsers without the access flag: users come as an array, a
		// TEAMADMINUSER clears only its own team's links, other admins clear them all, and then
		// each listed user is linked.
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3323", "User {0} is trying to assign users to the inventory search {1} which belongs to the view {2} of the solution {3}"),
				new Object[]{superUser, inventorysearchName, viewName, solutionName}));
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
				// The clearing scope depends on the caller, but the assignment loop below links
				// every listed user whatever their team.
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
				for(int idx=0; idx<userInfoV.size(); idx++){
					UserInfo user = userInfoV.get(idx);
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
		// Replaces the roles of a team. It checks team support, admin rights and the team itself,
		// resolves every role name, and then removes all of the team's roles and links each listed
		// role, in one transaction.
		Transaction tx = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3325", "User {0} is trying to assign roles to the team {1}"),
				new Object[]{superUser, teamName}));
		if(!areTeamsEnabled()){
			throw new RemoteException(ERROR_TEAMS_NOT_USED);
		}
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
				teamDAO.excludeOfAllRoles(teamName);
				for(int idx=0; idx<roles.size(); idx++){
					RoleInfo role = roles.get(idx);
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
     * View-side replacement of role links, following the numbered steps below. Only viewName is
     * checked for blanks; solutionName is passed on as given and, together with viewName,
     * identifies the view.
     */
    public void assignViewTreeRoles(String user, String password, String viewName, String solutionName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3330", "User {0} is trying to assign roles to the inventory view {1} of solution {2}"), user, viewName, solutionName));
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        if (viewName == null || viewName.trim().equals("")) {
            throw new RemoteException(MsgHandler.getString("3308", "View name is mandatory"));
        }
        try {
            
            //get the dao's needed to perform the task
            DAOFactory factory = DAOFactory.getDAOFactory();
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
        context.logDebug(MessageFormat.format(MsgHandler.getString("3334", "User {0} has successfully assigned roles to the inventory view {1} of solution {2}"), user, viewName, solutionName));
    }
    
    /**
     * Replaces the roles of one operation in one view. The operation and view names are required,
     * and the operation must exist in that view and solution before any link changes.
     */
    public void assignOperationTreeRoles(String user, String password, String viewName, String solutionName, String operationName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3335", "User {0} is trying to assign roles to the inventory operation {1} which belongs to the view {2} of the solution {3}"), user, operationName, viewName, solutionName));
        USER_TYPE userType = connect(user, password);
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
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
     * Replaces the roles of one branch in one view, with the same checks and steps as
     * assignOperationTreeRoles. Its error messages reuse the operation-role catalog entries.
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
     * Unlinks only the listed applications from the role and leaves the others; a null array
     * removes nothing. A missing role raises AdvancedAuthModuleException inside the try. Unchecked
     * exceptions are also rolled back here before they are rethrown.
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
     * connect runs before the teams check here, so bad credentials are reported first. The team
     * named "default" can never be removed. For any other team, its members are read, the team is
     * deleted, and each former member is assigned to "default" as a non-admin, all in one
     * transaction.
     */
    public void dropTeam(String user, String password, String teamName) throws RemoteException, WFConnectivityException, WFDBException {
        context.logDebug(MessageFormat.format(MsgHandler.getString("3350", "User {0} is trying to remove the team {1}"), user, teamName));
        USER_TYPE userType = connect(user, password);
        Transaction tx = null;

        if(!areTeamsEnabled()) {
            throw new RemoteException(ERROR_TEAMS_NOT_USED);
        }
        
        if (userType != USER_TYPE.SUPERUSER && userType != USER_TYPE.SYSTEMUSER) {
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
        }
        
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
            // Read before the delete, because afterwards the team no longer exists to list its
            // members.
            UserInfo userInfoList[] = userDAO.findByTeam(teamName);
            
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
     * Unlinks only the listed roles from the team, which has to exist. A null array removes
     * nothing, and unchecked exceptions are rolled back before they are rethrown.
     */
    public void dropTeamRoles(String user, String password, String teamName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException {
        Transaction tx = null;
        context.logDebug(MessageFormat.format(MsgHandler.getString("3589", "User {0} is trying to remove the associations between the team {1} and the given roles"),
                user, teamName));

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
	 * Stores a new team without an explicit transaction; userLimit becomes the team's
	 * users-per-session value. connect runs before the teams check. Every failure here is thrown:
	 * unchecked exceptions and failures with no SQLException cause come back as RemoteException.
	 */
	public void createTeam(String username, String password, String teamName, String description, int userLimit) throws RemoteException,WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3358","User {0} is trying to create a team called {1}"), username, teamName));
		USER_TYPE loginType = connect(username, password);
		
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
		
		if(loginType!=USER_TYPE.SUPERUSER && loginType!=USER_TYPE.SYSTEMUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		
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

	/**
	 * Returns null when no team has that name. Refused with ERROR_TEAMS_NOT_USED while teams are
	 * disabled.
	 */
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

	/**
	 * Roles linked to one team, read through RoleDAO. The team itself is not looked up first.
	 */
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

	/**
	 * Refused while teams are disabled and for NORMALUSER callers. Each returned entry has its
	 * team name set to teamName here, so callers can read it from the UserInfo.
	 */
	public UserInfo[] getTeamUsers(String username,String password, String teamName) throws RemoteException, WFConnectivityException, WFDBException {
		String msg=null;
		UserInfo[] teamUsers = null;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3367","User {0} is trying to get the users associated to the team {1}"), username, teamName));
		if(!areTeamsEnabled()) throw new RemoteException(ERROR_TEAMS_NOT_USED);
	
		USER_TYPE loginType = connect(username, password);
		if(loginType==USER_TYPE.NORMALUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
		
		DAOFactory daoFactory=null;
		UserDAO userDao;
			
		try {
			daoFactory = DAOFactory.getDAOFactory();
			userDao = (UserDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
			teamUsers = userDao.findByTeam(teamName);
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
	 * Walks every view tree and keeps only views in which the team has at least one search, so
	 * views and solutions with none are left out. An entirely empty result, and a failure with no
	 * SQLException cause, both give null. Example: searches only in view A of s1 give {s1: {A:
	 * [...]}}.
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
					// A new inner map is made for an unseen solution but stored only once it
					// receives a view, which keeps solutions without searches out of the result.
					if(teamSearches.containsKey(tree.getSolution()))
						teamSearchesByView = teamSearches.get(tree.getSolution());
					else teamSearchesByView = new HashMap<String,InventorySearch[]>(); 
					searchByViews = inventorySearchDAO.findByTeamAndView(teamName, tree.getName(),tree.getSolution());
					if(searchByViews!=null && searchByViews.length>0){
						teamSearchesByView.put(tree.getName(), searchByViews);
						teamSearches.put(tree.getSolution(), teamSearchesByView);
					}
				}
			}
			if(teamSearches!=null && teamSearches.isEmpty())teamSearches=null;
		} catch (Exception e) {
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
	 * Same construction as getTeamInventorySearches, for filters: only views with at least one
	 * team filter appear, and an empty result becomes null.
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

	/**
	 * One view tree by name and solution; null when none matches.
	 */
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
	 * Records a successful login. It clears the first-time-login flag, stamps the last valid login
	 * with the current time, and deletes the user's invalid login attempts, all in one
	 * transaction. An unknown user changes nothing.
	 */
	public void updateUserAuthenticated(String username, String password) throws RemoteException, WFConnectivityException, WFDBException {
		Transaction trans = null;
		String msg;
		context.logDebug(MessageFormat.format(MsgHandler.getString("3379","Request to update the authenticated user {0}"), username));
		try {
			// Called only to check the credentials; the returned type is not used, so any account
			// may record its own login. Its RemoteException is raised inside the try and goes
			// through the same rollback and logging as a database error.
			connect(username,password);
			
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			trans = daoFactory.createTransaction();
			trans.beginTransaction();
			UserDAO userDAO = (UserDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.USER,trans);
			InvalidLoginAttemptDAO invalidLoginDAO = (InvalidLoginAttemptDAO)daoFactory.getDAO(DAOFactory.COMPONENTS.INVALIDLOGINATTEMPT,trans);
			UserInfo authenticatedUser = userDAO.findByName(username);
			if(authenticatedUser!=null){
				authenticatedUser.setFirsttimelogin(false);
				authenticatedUser.setLastvalidloginattempt(new Date());
				userDAO.update(authenticatedUser, username);
				invalidLoginDAO.delete(username);
			}
			trans.commitTransaction();
		} catch (Exception e) {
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
		    try {
				if (trans != null)
					trans.endTransaction();
			} catch (TransactionException e) {
				e.printStackTrace();
			}
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3380","Request to update the authenticated user {0} successfully finished"), username));
	}

	/**
	 * SUPERUSER and SYSTEMUSER only. Errors that the private overload throws as
	 * AdvancedAuthModuleException come back as a RemoteException carrying their toString text.
	 */
	public void updateApplication(String username, String password, String applicationName, String description,boolean enabled) throws RemoteException, WFConnectivityException, WFDBException {
			context.logDebug(MessageFormat.format(MsgHandler.getString("3381","User {0} is trying to update the application {1}"), username, applicationName));
			USER_TYPE loginType = connect(username, password);
			
			if(loginType!=USER_TYPE.SUPERUSER && loginType!=USER_TYPE.SYSTEMUSER) throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
			try {
				updateApplication(applicationName,description,enabled);
			} catch(AdvancedAuthModuleException e){
				throw new RemoteException(e.toString());
			}
			context.logDebug(MessageFormat.format(MsgHandler.getString("3382","User {0} has successfully updated the application {1}"), username, applicationName));
	}

	/**
	 * A blank name is refused before any database work. Otherwise the description and enabled flag
	 * are set on the existing row, which is written back under its current name without a
	 * transaction.
	 */
	private void updateApplication(String applicationName, String description,boolean enabled) throws AdvancedAuthModuleException,WFConnectivityException, WFDBException {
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

	/**
	 * Teams check first, then admin check, then the private update. Validation errors come back as
	 * RemoteException.
	 */
	public void updateTeam(String username, String password, String oldTeamName,String newTeamName, String description, int userLimit) throws RemoteException, WFConnectivityException, WFDBException {
			
		context.logDebug(MessageFormat.format(MsgHandler.getString("3385","User {0} is trying to update the team {1}"), username, oldTeamName));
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
	
	/**
	 * The default team may be updated but not renamed: "default" to "default" with a new
	 * description passes, "default" to "main" is refused. The row is found by its old name and
	 * written back under the new name, with the description and user limit.
	 */
	private void updateTeam(String oldTeamName, String newTeamName,String description, int userLimit) throws AdvancedAuthModuleException,WFConnectivityException, WFDBException {
		if(oldTeamName==null || oldTeamName.trim().equals(""))throw new AdvancedAuthModuleException(MsgHandler.getString("3387", "Old team name is mandatory"));
		if(newTeamName==null || newTeamName.trim().equals(""))throw new AdvancedAuthModuleException(MsgHandler.getString("3388", "New team name is mandatory"));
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
	 * Fixed at false here. Every method that checks it therefore throws ERROR_TEAMS_NOT_USED, and
	 * createRole links each new role to the default team. A subclass that supports teams overrides
	 * it.
	 */
	public boolean areTeamsEnabled() throws RemoteException, WFConnectivityException, WFDBException {
		return false;
	}

    /**
     * This class provides methods to provide security and manage users for the application.
     */
    /**
     * Assign the list of users to a given team.
     */
    public void assignTeamUsers(String userName, String password, String teamName, HashMap<String, Boolean> userAssignments) throws RemoteException, WFConnectivityException, WFDBException {
        // Makes the team's membership exactly the given users. All current members are removed,
        // and each listed user also leaves every other team before joining this one with the admin
        // flag taken from the map, so each listed user ends in exactly one team. Keys must equal
        // the names stored in the database and values must be non-null, because each flag is
        // fetched by getName() and unboxed.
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

        // Checked before the transaction opens, so a blank team name costs no database work.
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
                String tempName = validUsers.get(i).getName();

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
        // Removes only the listed users from the team, which has to exist; a null array removes
        // nothing. Unchecked exceptions are rolled back before they are rethrown.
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
            TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, transaction);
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

        // SUPERUSER and SYSTEMUSER only. Each user's team name is filled in with one findByUser
        // query per user, or set to null when the user has no team.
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

        // Any caller may read its own record; reading another user's record needs a type other
        // than NORMALUSER. With teams enabled, a TEAMADMINUSER may read only users of its own
        // team. A missing user yields null.
        context.logDebug(MessageFormat.format(MsgHandler.getString("3402", "User {0} is trying to get the user {1}"), new Object[] {authUserName, userName}));

        // Check whether the user name and password introduced are correct
        // Normal users can only get their own information
        USER_TYPE userType = connect(authUserName, authPassword);
        // The inner if belongs to this condition: the NORMALUSER refusal applies only when a name
        // is null or the names differ. Example: normal user "ann" asking for "ann" passes, while
        // asking for "bob" is refused.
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
                        String erroMessage = MessageFormat.format(MsgHandler.getString("3404", "Team of admin user user: {0} is not the same as the one of {1}"), authUserName, userName);
                        context.logError(erroMessage);
                        throw new RemoteException(erroMessage);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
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

        // Read-only list of the user's recorded invalid login attempts. No credentials are
        // checked; updateUserAuthenticated deletes these records after a good login.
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

        // The team the user belongs to, or null. Refused with ERROR_TEAMS_NOT_USED while teams are
        // disabled.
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

        // Passes the three names and includeShared straight to the DAO, which decides which
        // filters count as shared. No credentials are checked.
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

        // Passes the three names straight to the DAO. There is no shared flag, and the error
        // message reuses the filter text.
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

        // Applications reachable by the user, as decided by ApplicationDAO.findByUser. No
        // credentials are checked.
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
        // Teams check first; then any type except NORMALUSER may ask, and the answer comes from
        // the one-argument overload, which checks team support again.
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

    /**
     * Requires the user to exist and to have a team; either missing raises WFDBException inside
     * the try, which the catch below handles. The answer is the DAO's isTeamAdmin for the user's
     * own team.
     */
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
                    throw new WFConnectivityException(errorMessage);
                } else {
                    throw new WFDBException(errorMessage);
                }
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3424", "Checked whether the user {0} is team administrator: {1}"), new Object[] { teamUserName, result ? Boolean.TRUE : Boolean.FALSE }));
        return result;
    }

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
		// The system user is always super. userName must not be null, because it is dereferenced
		// here before any other test.
		boolean isSuper = userName.equals(systemUserName);		
		try {
			if (!isSuper)
			{
				// Later calls for the same name are answered from the cache. Otherwise, with
				// database authentication, the answer comes from the user's superuser or
				// systemuser flag; without it the answer is false. Both answers are cached.
				if (superusers.containsKey(userName))
				{
					isSuper = superusers.get(userName).booleanValue();
				}
				else if ( isDBAuth() )
				{
					userDAO = (UserDAO) (DAOFactory.getDAOFactory()).getDAO(DAOFactory.COMPONENTS.USER);
					userInfo = userDAO.findByName( userName );
						
					// An unknown user raises WFDBException inside the try. It is handled by the
					// catch below, and no cache entry is made.
					if ( userInfo == null ) {
						throw new WFDBException( MessageFormat.format(MsgHandler.getString("1827","User {0} does not exist."), userName) );
					}
					isSuper = userInfo.getSuperuser() || userInfo.getSystemuser();
					superusers.put(userName, new Boolean(isSuper));
				} 
				else
				{
					isSuper = false;
					superusers.put(userName, new Boolean( isSuper ));
				}
			}
		} catch ( RuntimeException re ) {
			throw re;
		} catch ( Exception ex ) {
			final String errorMsg = MessageFormat.format(MsgHandler.getString("3588","Unexpected error checking if user {0} is super user: {1}"), userName, ex.getMessage());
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
		// SUPERUSER or SYSTEMUSER move a user into one team. Both the user and the team must
		// exist; then the user leaves every team and joins this one with the as_admin flag. No
		// transaction wraps the two DAO calls, and areTeamsEnabled is not consulted.
		final Object method = null;
		context.logDebug( MessageFormat.format(MsgHandler.getString("3428","User {0} is trying to assign the user {1} to the team {2} {3}"), loginUser, userName, teamName, (as_admin ? "as administrator" : "") ));
		UserDAO userDAO = null;
		TeamDAO teamDAO = null;		
		
		USER_TYPE userType = connect( loginUser, password);
		if ( USER_TYPE.SUPERUSER == userType || USER_TYPE.SYSTEMUSER == userType )
		{
			try {
				DAOFactory daoFactory = DAOFactory.getDAOFactory();
				userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER);
				teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM);
				
				if ( userDAO.findByName( userName ) == null) {
					throw new WFDBException( MessageFormat.format(MsgHandler.getString("1827","User {0} does not exist."), userName) );
				}
				
				if ( teamDAO.findByName( teamName ) == null) {
					throw new WFDBException( MessageFormat.format(MsgHandler.getString("3429","Team {0} does not exist."), teamName) );
				}
				
				// Leaving every team first means the user ends with exactly one team, which
				// connect later relies on to classify non-super database users.
				userDAO.excludeOfAllTeams( userName );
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
		// The message comes from the message catalog with the English text as fallback. No
		// credentials are checked before the refusal.
		final String NLS_STRING_1 = MsgHandler.getString("3505","Assign roles to user operation is not supported.\nPlease do it directly on OS by removing corresponding OS user from a OS group."); 
		
		throw new RemoteException(NLS_STRING_1);
	}

	/**
	 * Unsupported: always throws RemoteException with a catalog message, without checking
	 * credentials or touching the database. The declared AdvancedAuthModuleException is never
	 * raised here.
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
		// The throw is unconditional, so no boolean is ever returned and no credentials are
		// checked.
		final String NLS_STRING_1 = MsgHandler.getString("3507","Change user password operation is not supported.\nPlease do it directly in the OS."); 
			
		throw new RemoteException(NLS_STRING_1);
	}
	
	/**
	 * Number of days needed to show the expired password message.
	 * Not supported; always throws RemoteException.
	 * @throws RemoteException 
	 */
	public String getExpiryAlertDays( String userName, String password ) throws RemoteException {
			
		// Unconditional refusal; no value is ever returned and the credentials are not checked.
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
		// Unconditional refusal; nothing is read from the database.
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
		// Unconditional refusal; none of the copy arguments are read.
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
		// Unconditional refusal; none of the account arguments are read or stored.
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
		
		// Unconditional refusal; no argument is read.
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
		
		// Unconditional refusal before any credential check.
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
		// Unconditional refusal before any credential check.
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
		// Unconditional refusal before any credential check.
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
		// Unconditional refusal; the password dictionary is not changed. checkInDictionary below
		// still reads it.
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
		// Unconditional refusal with a catalog message; the dictionary is not read or changed.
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
		// Unconditional refusal. Role membership is read elsewhere through getUserRoles and the
		// role caches.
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
		// Unconditional refusal before any database access.
		final String NLS_STRING_1 = MsgHandler.getString("3518","Checking the user restrictions operation is not supported.\nPlease do it directly in the OS."); 
					
		throw new RemoteException(NLS_STRING_1);
	}

	/**
	 * Lists validRolesList one role per line under a header, in list order, while holding the
	 * static lock, so a reload cannot change the list in the middle. Per-user caches are not
	 * included.
	 */
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append( "--------------------\nValid roles\n--------------------\n" );
		
		synchronized (lock)
		{
			if ( validRolesList != null ) {
				String role = null;
				for ( int i = 0; i < validRolesList.size(); i++ ) {
					role = validRolesList.get( i );
					strBuf.append( role + "\n" );
				}
			}
		}
		
		return strBuf.toString();
	}	

	
	/**
	 * Creates the user's set on first use and adds the role to it. The put stores the same set
	 * again when it already existed. A role that is already present is not added twice, since the
	 * set is a HashSet.
	 */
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
			validUserRolesCache.put(name, set);
		}
	}
	
	/**
	 * The set stays in the map even when it becomes empty. isInRole and getReverseRoles then treat
	 * it as not loaded and reload that user from the database. Unknown users are ignored.
	 */
	protected void removeUserRoleFromUserRolesCache(String name, String role)
	{
		synchronized (lock)
		{
			HashSet set = (HashSet) validUserRolesCache.get(name);
			
			if (set == null)
			{
				return;
			}
			
			set.remove(role);
		}
	}
	
	/**
	 * Drops the user's whole entry, so the next role check for that user reloads it.
	 */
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
		// Walks every cached user and removes the role. dropRole calls it so that no cached set
		// keeps a deleted role.
		synchronized (lock)
		{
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
	
	/**
	 * Appends to validRolesList. The list accepts a name that is already present.
	 */
	protected void addToValidRolesCache(String role)
	{
		synchronized (lock)
		{
			validRolesList.add(role);
		}
	}
	
	/**
	 * Removes the first matching entry only, and does nothing when the role is not present.
	 */
	protected void removeFromValidRolesCache(String role)
	{
		synchronized (lock)
		{
			validRolesList.remove(role);
		}
	}
	
	/**
	 * True when the user holds at least one role of validRolesList, tested in list order through
	 * isInRole with mappings. The lock is held for the whole scan and isInRole takes it again,
	 * which works because Java monitors are reentrant. Example: list [admin, ops] with user roles
	 * {ops} returns true at the second test.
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
	 * Logs the user in through the WFAuthenticator found at mwfmURL and classifies the account. An
	 * admin login is SUPERUSER. With database authentication the row's systemuser flag gives
	 * SYSTEMUSER, its superuser flag gives SUPERUSER, and otherwise team admin status decides
	 * between TEAMADMINUSER and NORMALUSER. Without database authentication, or when loginLocal
	 * returns null, the result is NORMALUSER.
	 */
	protected USER_TYPE connect(String adminuser, String password) throws RemoteException {
		
		final USER_TYPE userType; 
		
		if ( adminuser == null ) 
		{
			throw new RemoteException( MsgHandler.getString("3431","login user name cannot be null.") );
		}
		
		// Each call performs a fresh RMI lookup and login; nothing is kept between calls.
		try {
			WFAuthenticator authenticator = (WFAuthenticator) Naming.lookup(mwfmURL);
			com.hp.ov.activator.mwfm.WFManager wfm = authenticator.loginLocal( adminuser, password );
			
			if ( wfm != null )
			{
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
						// A database user who is neither system nor super must belong to a team;
						// without one the login is refused instead of being treated as NORMALUSER.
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
				userType = USER_TYPE.NORMALUSER;
			}
			
		} catch (Exception e) {
			// Every exception, including the no-team refusal above, is turned into a new
			// RemoteException. A message containing "Connection refused" becomes "MWFM not
			// available"; all others become "Invalid user". The original exception is not
			// attached.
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
	 * Stores the name of the account returned by findBySystemUser in the static systemUserName. No
	 * such account, or any other error, becomes WFConfigException, after suspending keep_alive
	 * when the cause is a lost database connection; init then fails.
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
	
	/**
	 * Rebuilds both caches: validRolesList becomes every role in the database, and
	 * validUserRolesCache is emptied and then holds only the system user's roles. An empty role
	 * table is an error. Callers other than init hold the static lock.
	 */
	private void cacheRoles() throws WFConfigException {
		try {
			RoleDAO roleDAO = (RoleDAO) (DAOFactory.getDAOFactory()).getDAO(DAOFactory.COMPONENTS.ROLE);
			RoleInfo[] roles = roleDAO.findAll();
			if (roles == null || roles.length == 0) {
				final String errorMsg = MsgHandler.getString("1960","At least one group is mandatory...");
				throw new WFConfigException( errorMsg );
			} else {
				// Fetched before anything is cleared, so if this query or the role query above
				// throws, both caches keep their previous contents.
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
						// Only the system user is preloaded. Every other user is reloaded one at a
						// time at their next check.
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
    
	/**
	 * Returns the roles a user holds, as mapping keys plus role names. A user cached as superuser
	 * in superusers, or the system user, gets validRolesList itself: the live shared Vector, not a
	 * copy. Other users get the keys of every mapping with a value matching a cached role,
	 * ignoring case, followed by the cached roles.
	 */
	@Override
	public Vector<String> getReverseRoles( String userName ) 
    {
        final Object method = null;
        if (Boolean.TRUE.equals(superusers.get(userName)) || userName.equals(AdvancedAuthModule.systemUserName))
        {
        	return this.validRolesList;
        }
        else
        {
            // Same reload rule as isInRole: a missing or empty set triggers a database reload for
            // this user only, while the lock is held.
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
            Vector dbRole = new Vector();
            synchronized (lock)
            {
            // Role names are copied out under the lock, so the mapping scan below works on a
            // Vector of its own.
            HashSet roles = (HashSet) validUserRolesCache.get( userName );
            if (roles != null) {
                Iterator it = roles.iterator();
                while(it.hasNext())
                {
                    String role = (String)it.next();
                    dbRole.addElement(role);
                }
            }
            }
            // Mapped roles the user has through the role mappings
            Vector mappedRoles = new Vector();
            // Example: mappings {admin: [OPS, root]} and cached roles {ops} add "admin", because
            // "OPS" matches "ops" when case is ignored. A key is added at most once, even when
            // several of its values match.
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
            return getCombinedRoleList(dbRole, mappedRoles);
        }
    }
    
    /**
     * Mapped keys come first, then database roles, and duplicates between the two lists are kept:
     * mapped [admin] and roles [ops, admin] give [admin, ops, admin].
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
	 * Throws AdvancedAuthModuleException with FORBIDDEN_PASSWORD_ERROR when the dictionary
	 * contains the password, reading through the caller's transaction. Otherwise it returns
	 * without effect.
	 */
	protected void checkInDictionary(Transaction tx, String password) throws AdvancedAuthModuleException, DAOFactoryException,
			ComponentDAOException, TransactionException {
		PasswordDictionaryDAO dictDAO = (PasswordDictionaryDAO) DAOFactory.getDAOFactory().getDAO (DAOFactory.COMPONENTS.PASSWORDDICTIONARY, tx);
		if (dictDAO.existsPassword(password)) throw new AdvancedAuthModuleException(FORBIDDEN_PASSWORD_ERROR);
	}
	
	/**
	 * Rejects a password that matches one of the user's stored previous passwords, then records
	 * it. The password is encrypted with EncryptDecrypt and compared against at most
	 * AccountProfile.getNumberOfPreviousPasswords() stored entries. When exactly that many are
	 * stored, the last one in the DAO's order is deleted before the new one is stored.
	 */
	protected void checkReuse(Transaction tx, String password, String user) throws AdvancedAuthModuleException {
		
		String encryptedPassword;

		try {
			// A null password is treated as "". The comparison below works on the encrypted form,
			// since stored entries are compared with equals.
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
				// Example with a limit of 3: with stored entries [p1, p2, p3], a new password
				// equal to p2 is rejected. A new p4 passes, p3 (the last entry) is deleted, and p4
				// is stored.
				for (int i=0; i < c && i < pc.length && !exists; i++) {
					if (encryptedPassword.equals(pc[i].getPassword())) exists = true;
				}
			}
			
			// This exception is caught by the catch below and wrapped again with the same message,
			// so callers receive "password_validation_recently_used" as the message of an
			// AdvancedAuthModuleException.
			if (exists) {
				throw new AdvancedAuthModuleException("password_validation_recently_used");
			}
	
			// Only an exact match between the count and the limit triggers the delete; a history
			// longer than the limit is left as it is.
			if (pc != null && pc.length == c) {
				passDAO.delete(pc[pc.length-1].getPassword(), user);
			}
			
			// Stored under the caller's transaction, so the new history entry is committed or
			// undone together with whatever password change the caller makes.
			passDAO.store(user, encryptedPassword);
		} catch (Exception e) {
			throw new AdvancedAuthModuleException(e.getMessage());
		} 
	}
}
