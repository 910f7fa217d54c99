/*
 * Database-backed user administration and login checking: init reads password-policy settings, and
 * the admin operations first call connect to authenticate the requester and turn away normal users
 * before touching the database. Multi-step writes run inside one DAO transaction that is begun,
 * committed or undone, and ended in a finally block. authenticate first checks a static per-user
 * cache of the encrypted password, update date and never-expire, enable and superuser flags, then
 * falls back to the database and counts failed attempts. Cache changes are applied locally and
 * broadcast as events to other "authenticator" modules, which apply them in receiveEvent. SQL
 * causes are split into connection failures, which suspend the keep-alive module, and other
 * database errors.
 */
package com.hp.ov.activator.mwfm.engine.module.umm;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.module.AuthException;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.umm.component.AccountProfile;
import com.hp.ov.activator.mwfm.engine.module.umm.component.DictPassword;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InvalidLoginAttempt;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.AccountProfileDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InvalidLoginAttemptDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordCountDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordDictionaryDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactoryException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.pwd.SimplePasswordFormatChecker;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfm.engine.rmi.AdvancedAuthModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.EncryptDecrypt;
import com.hp.ov.activator.util.EncryptDecryptException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Implements the advanced authenticator contract against database tables reached through
 * DAOFactory. Inherited state it relies on includes context for logging and broadcasting, config,
 * systemUserName, superusers and the role-cache helpers.
 */
public class DatabaseAdvancedAuthModule extends AdvancedAuthModule implements Serializable {

	/**
	 * Message text resolved once when the class loads; authenticate puts it in front of every
	 * error it reports through AuthException.
	 */
	private static final String ERROR_IN_AUTHENTICATOR				= MsgHandler.getString("110", "There was an unspecified authentication error");
	/**
	 * Keys of the module configuration. teams_enabled is read from the map passed to init; the
	 * rest are read from the inherited config field.
	 */
	private static final String TEAMS_USED							= "teams_enabled";
	private static final String PASSWORD_VALIDATION					= "password_validation";
	private static final String EXPIRY_ALERT_DAYS					= "expiry_alert_days";
	private static final String EXPIRY_DAYS							= "expiry_days";
	private static final String REUSE_INTERVAL						= "reuse_interval";
	private static final String FORMAT_CHECKER_CLASS                = "format_checker_class";
	private static final String ALLOWED_INVALID_LOGIN_ATTEMPTS		= "allowed_invalid_login_attempts";
	
	
	// user cache constants
	private static final String UC_PASSWORD			= "PWD"; 
	private static final String UC_UPDATEDATE 		= "UD"; 
	private static final String UC_NEVEREXPIRE		= "NE"; 
	private static final String UC_ENABLE			= "ENABLE";
	private static final String UC_SUPERUSER		= "SU";
	
	/**
	 * Values placed in EventDescriptor.eventType by the broadcast helpers and matched again in
	 * receiveEvent.
	 */
	private static final int CACHE_CLEANUP_EVENT 	= 1;
	private static final int CACHE_UPDATE_EVENT 	= 2;
	
	/**
	 * Static, so every instance in the JVM shares one cache, keyed by user name. Every access
	 * locks on the map itself, and readers get a copy of the entry from getFromUserCache.
	 */
	private static HashMap<String,HashMap<String,Object>> userPasswordCache = new HashMap<String, HashMap<String,Object>>();
	
	/**
	 * Set by init from password_validation. When false, create, update and password change skip
	 * the policy, dictionary and reuse checks, and login skips expiry checks.
	 */
	protected boolean ifCheckPassword			= false;
	/**
	 * Zero disables password expiry: both expiry checks return at once, and getExpiryAlertDays
	 * returns null.
	 */
	protected int expiryDays					= 0;
	/**
	 * Zero disables the expiry warning in getExpiryAlertDays.
	 */
	protected int alertDays						= 0;
	/**
	 * Passed to AccountProfile.init together with the other policy values.
	 */
	protected int reuseTimes					= 0;
	/**
	 * Class name handed to AccountProfile.init; the simple checker is used unless
	 * format_checker_class is configured.
	 */
	protected String formatCheckerClass                                		= SimplePasswordFormatChecker.class.getName();
	/**
	 * Zero turns off failed-login counting and automatic disabling in authenticate's finally
	 * block.
	 */
	protected int allowedInvalidLoginAttempts	= 0;
	
	/*
	 * Method to validate parameters passed to the module for DB authenticator and assign to module variable.
	 */
	@Override
	public void init(HashMap map)
			throws WFConfigException, WFException {
		// Runs first so that the inherited state used below, config among it, is set before this
		// method reads it.
		super.init(map);
		
		// check and set teams enabled flag
		String teamsUsed = (String) map.get(TEAMS_USED);
		// Only "yes" or "true", in any letter case, turn teams on; a missing key or any other text
		// turns them off.
		if (teamsUsed == null)  {
			this.teamsUsed = false;
		} else {
			if ((teamsUsed.equalsIgnoreCase("yes")) || (teamsUsed.equalsIgnoreCase("true"))) {
				this.teamsUsed = true;
			} else {
				this.teamsUsed = false;
			}
		}
		
		// Boolean's String constructor gives true only for "true" in any letter case, so a missing
		// or other value turns validation off.
		ifCheckPassword = new Boolean((String) config	.get(PASSWORD_VALIDATION)).booleanValue();
		
		String allowedLoginAttempts = (String) config.get(ALLOWED_INVALID_LOGIN_ATTEMPTS);
		if (allowedLoginAttempts != null) {
			try {
				// The negative-value throw sits inside the try, so it is caught by the catch below
				// and thrown again with the same message; "abc" (NumberFormatException) and "-1"
				// both end up as WFConfigException.
				allowedInvalidLoginAttempts = new Integer(allowedLoginAttempts).intValue();
				if (allowedInvalidLoginAttempts < 0) {
					throw new WFConfigException(MsgHandler.getString("3128","Configuration for invalid login attempts is wrong."));
				}
				
			} catch (Exception e) {
				throw new WFConfigException(MsgHandler.getString("3128","Configuration for invalid login attempts is wrong."));
			}
		}
		
		// The same parse-then-reject-negative pattern as above; an absent key leaves the default
		// of 0.
		if ((String) config.get(EXPIRY_ALERT_DAYS) != null) {
			try {
				alertDays = (new Integer((String) config.get(EXPIRY_ALERT_DAYS))).intValue();
				if (alertDays < 0) {
					throw new WFConfigException(MsgHandler.getString("2769","Configuration for expiry alert days is wrong"));
				}
			} catch (Exception e) {
				throw new WFConfigException(MsgHandler.getString("2769","Configuration for expiry alert days is wrong"));
			}
		}
		
		if ((String) config.get(EXPIRY_DAYS) != null) {
			try {
				expiryDays = (new Integer((String) config.get(EXPIRY_DAYS))).intValue();
				if (expiryDays < 0) {
					throw new WFConfigException(MsgHandler.getString("2770","Configuration for expiry days is wrong."));
				}
			} catch (Exception e) {
				throw new WFConfigException(MsgHandler.getString("2770","Configuration for expiry days is wrong."));
			}
		}
		
		if ((String)config.get(REUSE_INTERVAL) != null) {
			try {
				reuseTimes = (new Integer((String)config.get(REUSE_INTERVAL))).intValue();
				if (reuseTimes < 0) {
					throw new WFConfigException(MsgHandler.getString("2771","Configuration for reuse intervals is wrong."));
				}
			} catch (Exception e) {
				throw new WFConfigException(MsgHandler.getString("2771","Configuration for reuse intervals is wrong."));
			}
		}
		
		// Only replaces the default when the key is present; the name is not checked here.
		String formatCheckerClassValue = (String) config.get(FORMAT_CHECKER_CLASS);
		if (formatCheckerClassValue != null) {
			formatCheckerClass = formatCheckerClassValue;
		} 
		
		// Must come after all parsing so AccountProfile gets the final values; keys that were
		// never set pass their defaults of 0.
		AccountProfile.init(expiryDays, reuseTimes, formatCheckerClass, alertDays);
	}

	@Override
	public void copyUser(String requester, String requesterPassword,
			String sourceUser, String newUser, String newPassword,
			String description, String realname, String companyName,
			boolean restricteduser, boolean firstTimeLogin,
			boolean neverExpire, boolean enable)
			throws RemoteException, WFConnectivityException, WFDBException {
		
		context.logDebug(
				MessageFormat.format(MsgHandler.getString("3129", "User {0} is trying to copy the user {1} as user {2}"), 
						requester, sourceUser, newUser));

		// connect checks the requester's credentials and returns the requester's type; normal
		// users are rejected before any lookup.
		AdvancedAuthModule.USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}

		try {			
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			UserDAO userDAO = (UserDAO) daoFactory.getDAO(com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory.COMPONENTS.USER); 
			// The new user takes the source user's roles, team and team-admin status. Only
			// password and profile fields come from the caller.
			UserInfo sourceUserInfo = userDAO.findByName(sourceUser);

			TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory.COMPONENTS.TEAM);
			Team sourceTeamInfo = teamDAO.findByUser(sourceUser);
			// Requires the source user to belong to a team; a null team here throws and lands in
			// the catch below.
			boolean isTeamAdmin = userDAO.isTeamAdmin(sourceUser, sourceTeamInfo.getName());
			
			// Superuser is always passed as false, so a copy never carries superuser rights. The
			// public createUser runs its own connect check and role-to-team validation on the
			// copied roles.
			this.createUser (requester, requesterPassword, newUser, newPassword, description, realname, getUserRoles (sourceUserInfo.getName()), companyName, false, restricteduser, firstTimeLogin, neverExpire, sourceTeamInfo.getName(), isTeamAdmin, enable);
			
			context.logDebug(
					MessageFormat.format(MsgHandler.getString("3130", "User {0} has successfully copied the user {1} as user {2}"), 
					requester, sourceUser, newUser));
		} catch (Exception e) {
			context.logDebug(
					MessageFormat.format(MsgHandler.getString("3131", "User {0} has not been able to copy the user {1} as user {2}: {3}"), 
					requester, sourceUser, newUser, e.getMessage()));
			// Every failure, whether from the lookups or from the nested createUser, becomes a
			// RemoteException carrying the exception's text.
			throw new RemoteException (e.toString());
		} 
	}

	/**
	 * Checks whether the password meets the current password policy.
	 */
	private void checkPasswordPolicy(String login, String password)
			throws AdvancedAuthModuleException, DAOFactoryException,
			ComponentDAOException {
		// The policy decision belongs to AccountProfileDAO, which was set up from init's values
		// through AccountProfile.init; a false result becomes the key
		// "password_not_strong_enough".
		DAOFactory factory = DAOFactory.getDAOFactory();
		AccountProfileDAO accountProfileDAO = (AccountProfileDAO) factory.getDAO(DAOFactory.COMPONENTS.ACCOUNTPROFILE);
		if (!accountProfileDAO.checkPasswordPolicy(login, password)) {
			throw new AdvancedAuthModuleException("password_not_strong_enough");
		}
	}
	
	@Override
	public
	void createUser(
			  String requester, String requesterPassword
			, String name, String password
			, String description, String realname, String[] roles
			, String companyname, boolean lsuperuser, boolean restricteduser
			, boolean firstTimeLogin, boolean neverExpire
			, String teamName,  boolean isTeamAdmin, boolean enable)
	throws RemoteException, WFConnectivityException, WFDBException {
		
		// Each step works on one transaction, so a failure anywhere rolls back the user row, role
		// links, team link and password history together.
		context.logDebug(MessageFormat.format(MsgHandler.getString("3132", "User {0} is trying to create a user called {1}"),
				requester, name));
	
		Transaction transaction = null;
	
		boolean rolesMismatch = false;
		String mismatchedRole = null;
		
		AdvancedAuthModule.USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		// When teams are off, or no team is given, the user is put in "default". Role validation
		// below then checks the roles against that team.
		if ((!areTeamsEnabled ()) || (teamName == null)) {
			teamName = "default";
		}
		
		try {
			// Thrown inside the outer try, so it comes back to the caller as a RemoteException
			// through the last catch.
			if ((name == null) || (name.trim().equals(""))) {
				throw new AdvancedAuthModuleException (MsgHandler.getString("1822", "User name is mandatory"));
			}
			
			DAOFactory factory = null;
			
	    	try {
	    		factory = DAOFactory.getDAOFactory();
	    		transaction = factory.createTransaction();
	    		
	    		// The DAOs are fetched with the transaction after it begins, so the lookups and
	    		// writes below share one unit of work.
	    		transaction.beginTransaction();
	    		UserDAO userDAO = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
	    		RoleDAO roleDAO = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
	    		
	    		UserInfo user = userDAO.findByName(name);
	    		if (user != null) {
	    			throw new AdvancedAuthModuleException ("user_already_exists");
	    		}
	    		
	    		// A team with no roles defined (null) cannot take any requested role; an empty or
	    		// null role list is still accepted.
	    		RoleInfo[] rolesByTeam = roleDAO.findByTeam(teamName);
	    		if ((rolesByTeam == null) && (roles != null) && (roles.length > 0)) {
	    			String exceptionMessage = MessageFormat.format(MsgHandler.getString("3133", "Roles which does not belong to the team {0} are trying to be assigned to the user {1}."), teamName, name);
    				throw new AdvancedAuthModuleException (exceptionMessage);
	    		}
	    		
	    		// Each requested role must match by name one of the team's roles, and the loop
	    		// stops at the first miss. Example: team roles {A, B}, requested {A, C}: A is
	    		// found, C is not, so mismatchedRole becomes "C".
	    		if ((rolesByTeam != null) && (roles != null)) {
	    			boolean foundRole;
	    			for (int r = 0; (r < roles.length) && (!rolesMismatch); r++) {
	    				foundRole = false;
	    				for (int i = 0; (i < rolesByTeam.length) && (!foundRole); i++) {
	    					foundRole = (rolesByTeam[i].getName().equals (roles[r]));
	    				}
	    				
	    				rolesMismatch = !foundRole;
	    				if (rolesMismatch) {
	    					mismatchedRole = roles[r];
	    				}
	    			}
	    		}
	    		
	    		if (rolesMismatch) {
	    			String exceptionMessage = MessageFormat.format(MsgHandler.getString("3134", "Role {0} which does not belong to the team {1} is trying to be assigned to the user {2}."), mismatchedRole, teamName, name);
	    			throw new AdvancedAuthModuleException (exceptionMessage);
	    		}

	    		// Policy first, then the forbidden-password dictionary. The RemoteException thrown
	    		// here has no cause, so the generic catch below undoes the transaction and wraps
	    		// its text.
	    		if (ifCheckPassword) {
	    			try {
	    				checkPasswordPolicy(name, password);
	    				checkInDictionary (transaction, password);
	    			} catch (AdvancedAuthModuleException e) {
	    				throw new RemoteException (e.toString());
	    			}
	    		}
	    	
	    		// The private overload encrypts the password and stores the UserInfo through a DAO
	    		// bound to this same transaction.
	    		createUser(transaction, name, password, description, realname, companyname, lsuperuser, 
	    				restricteduser, firstTimeLogin, neverExpire, enable);
	    		
	    		//associate roles
				if ((roles != null) && (roles.length > 0)) {
					if (roles != null){
						for (int i=0; i < roles.length; i ++) {
							userDAO.assignToRole(name, roles[i]);
						}
					}
				}
	    		// Runs even when teams are off, then with "default" as the team.
	    		userDAO.assignToTeam (name, teamName, isTeamAdmin);
				
	    		// With validation on, the first password is recorded in encrypted form through
	    		// PasswordCountDAO.
	    		if (ifCheckPassword) {
					PasswordCountDAO passwordDAO = 
						(PasswordCountDAO) factory.getDAO(DAOFactory.COMPONENTS.PREVIOUSPASSWORD, transaction);
					passwordDAO.store (name, EncryptDecrypt.encrypt(password));
	    		}
	    		
	    		// Commit comes before the role cache is touched, so the cache only shows data that
	    		// was committed.
	    		transaction.commitTransaction();
	    		
				// add new user roles to cache
				if ((roles != null) && (roles.length > 0)) {
					for (int i=0; i < roles.length; i ++)
						addToUserRolesCache(name, roles[i]);
				}
				context.logDebug(MessageFormat.format(MsgHandler.getString("3135", "User {0} has successfully created the user {1}"),
						requester, name));
	    		
			} catch (RuntimeException e) {
				try {
					if (transaction!=null)
						transaction.undoTransaction ();
				} catch (Exception ex) {
					String errorMessage = MessageFormat.format(MsgHandler.getString("1823", "Unexpected error creating user rollback: {0}"), 
						ex.getMessage());
					context.logError(errorMessage);
				}

				String errorMessage = MessageFormat.format(MsgHandler.getString("1824", "Unexpected error creating user: {0}"), 
						e.getMessage());
				context.logError(errorMessage);

				throw new AdvancedAuthModuleException (errorMessage);
			} catch (Exception e) {
				// A wrapped SQLException decides the type thrown: a lost connection suspends the
				// keep-alive module and raises WFConnectivityException, any other SQL error raises
				// WFDBException.
				if ((e.getCause() != null) && (e.getCause() instanceof SQLException)) {
					try {
		   		 		if (transaction!=null)
		   		 			transaction.undoTransaction ();
		   	 		} catch (Exception ex) {
		   				String errorMessage = MessageFormat.format(MsgHandler.getString("1823", "Unexpected error creating user rollback: {0}"), 
		   					ex.getMessage());
		   	    		context.logError(errorMessage);
		   	 		}    	

					String errorMessage = MessageFormat.format(MsgHandler.getString("1824", "Unexpected error creating user: {0}"), 
						e.getMessage());
		    		context.logError(errorMessage);
		    		
		    		if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
		    			((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
		    			throw new WFConnectivityException (errorMessage);
		    		} else {
		    			throw new WFDBException (errorMessage);
		    		}
				} else {
	    			// Non-SQL checked failures, the validation failures above among them, are
	    			// undone and wrapped; the outer catch turns them into RemoteException.
	    			try {
	    		 		if (transaction!=null)
	    		 			transaction.undoTransaction ();
	    	 		} catch (Exception ex) {
	    				String errorMessage = MessageFormat.format(MsgHandler.getString("1823", "Unexpected error creating user rollback: {0}"), 
	    					ex.getMessage());
	    	    		context.logError(errorMessage);
	    	 		}    	

					String errorMessage = MessageFormat.format(MsgHandler.getString("1824", "Unexpected error creating user: {0}"), 
							e.getMessage());
			    	context.logError(errorMessage);
	
			    	throw new AdvancedAuthModuleException (errorMessage);
				}
			} finally {
				// The transaction is ended on every path; a failure to end it is only printed, so
				// it never hides the main result.
				try {
					if (transaction != null)
						transaction.endTransaction ();
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		} catch (AdvancedAuthModuleException e) {
			throw new RemoteException (e.toString());
		}
	}

	/**
	 * Builds the row for a new, non-system user and stores it within the caller's transaction;
	 * commit and rollback stay with the caller.
	 */
	private void createUser(
			Transaction transaction, String name
			, String password, String description
			, String realname, String companyname
			, boolean lsuperuser, boolean restricteduser
			, boolean firstTimeLogin, boolean nexpire
			, boolean enable)
	throws DAOFactoryException, ComponentDAOException,
			TransactionException, EncryptDecryptException {
		UserInfo ui = new UserInfo();
		
		// Superusers are always stored as never-expire. Example: lsuperuser true with nexpire
		// false stores true and logs the warning below.
		boolean neverExpire = (lsuperuser) ? (true) : (nexpire);
		
		// Only the encrypted form is kept. authenticate compares against it by encrypting the
		// supplied password the same way.
		String encryptpassword = EncryptDecrypt.encrypt(password);
		ui.setName(name);
		
		ui.setPassword(encryptpassword);
		ui.setDescription(description);
		ui.setRealname(realname);
		ui.setCompanyname(companyname);
		ui.setSuperuser(lsuperuser);
		ui.setSystemuser (false);
		ui.setRestricteduser(restricteduser);
		ui.setFirsttimelogin(firstTimeLogin);
		ui.setNeverexpire(neverExpire);
		if (lsuperuser) {
			if (!nexpire) {
				context.logWarning(MessageFormat.format(MsgHandler.getString("3136", "It is trying to be created a super user called {0} with the neverExpire flag set to false and it has been changed to true - super users must never have an expired password"),
						name));
			} 
		}
		ui.setEnable(enable);
		
		// The DAO is bound to the passed transaction, so this store commits or rolls back with the
		// caller's other steps.
		UserDAO dao = (UserDAO)DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.USER, transaction);
		dao.store(ui);
	}

	@Override
	public void updateUser(
	          String requester, String requesterPassword
	         ,String oldname, String name
	         ,String password, String description
	         ,String realname, String companyname
	         ,boolean lsuperuser
	         , boolean restricteduser, boolean firstTimeLogin
	         , boolean neverExpire, boolean enable
	         ,String[] roles
	         , String teamName, boolean isTeamAdmin)
	throws RemoteException, WFConnectivityException, WFDBException {
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3137", "User {0} is trying to update the user {1}"),
				requester, oldname));

		Transaction transaction = null;

		// Unlike createUser, a null team defaults to "default" whether or not teams are enabled.
		if (teamName == null) {
			teamName = "default";
		}
		
		boolean rolesMismatch = false;
		String mismatchedRole = null;
		Team team = null;
		
		// get the encrypted password
		String encryptedPasswordInput = "";
		
		try {
			// Encrypted before the requester is checked. A null password is treated as "", the
			// same convention the private updateUser follows.
			encryptedPasswordInput = EncryptDecrypt.encrypt((password == null) ? "" : password);
		} catch (EncryptDecryptException e1) {
			throw new RemoteException (e1.getMessage(), e1);
		}

		USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try {
			// The configured system user can never be changed, and this is checked before the name
			// fields are validated.
			if ((oldname != null) && oldname.equals (systemUserName)) {
				throw new AdvancedAuthModuleException (MsgHandler.getString("3138", "The System User cannot be updated"));
			}
			
			if ((oldname == null) || (oldname.trim().equals(""))) {
				throw new AdvancedAuthModuleException (MsgHandler.getString("3139", "Old user name is mandatory"));
			}
			if ((name == null) || (name.trim().equals(""))) {
				throw new AdvancedAuthModuleException (MsgHandler.getString("1822", "User name is mandatory"));
			}
			
			DAOFactory factory = null;
			
	    	try {
	    		factory = DAOFactory.getDAOFactory();
	    		transaction = factory.createTransaction();
	    		
	    		transaction.beginTransaction();
	    		UserDAO userDAO = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
	    		TeamDAO teamDAO = (TeamDAO)factory.getDAO(DAOFactory.COMPONENTS.TEAM, transaction);
	    		RoleDAO roleDAO = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
	    		
	    		UserInfo user = userDAO.findByName(oldname);
	    		if (user == null) {
	    			String errorMessage = MessageFormat.format(MsgHandler.getString("3140", "Cannot get user info from db by name: {0}"), oldname);
	    			throw new AdvancedAuthModuleException (errorMessage);
	    		}

	    		// a team administrator cannot change his user's member team
	    		team = teamDAO.findByUser (oldname);
	    		if ((requesterType == AdvancedAuthModule.USER_TYPE.TEAMADMINUSER) && 
						(team != null) && !team.getName ().equals (teamName)) {
	    			String exceptionMessage = MsgHandler.getString("3141", "A team administrator is not allowed to change the user's team");
					throw new AdvancedAuthModuleException (exceptionMessage);
	    		}
	    		
	    		// A team administrator can keep an existing superuser flag but cannot give it to a
	    		// user who lacks it.
	    		if ((requesterType == AdvancedAuthModule.USER_TYPE.TEAMADMINUSER) && lsuperuser && !user.getSuperuser()) {
					throw new AdvancedAuthModuleException ("A team administrator is not allowed to grant superuser rights");
	    		}
	    		
	    		// The target team must exist, even when teams are disabled and it is "default".
	    		Team newTeam = teamDAO.findByName(teamName);
	    		if (newTeam == null) {
	    			String errorMessage = MessageFormat.format(MsgHandler.getString("3142", "Team {0} is not defined in the system."), teamName);
	    			throw new AdvancedAuthModuleException (errorMessage);
	    		}
	    		
	    		RoleInfo[] rolesByTeam = roleDAO.findByTeam(teamName);
	    		if ((rolesByTeam == null) && (roles != null) && (roles.length > 0)) {
	    			String exceptionMessage = MessageFormat.format(MsgHandler.getString("3133", "Roles which does not belong to the team {0} are trying to be assigned to the user {1}."), teamName, oldname);
    				throw new AdvancedAuthModuleException (exceptionMessage);
	    		}
	    		
	    		if ((rolesByTeam != null) && (roles != null)) {
	    			boolean foundRole;
	    			for (int r = 0; (r < roles.length) && (!rolesMismatch); r++) {
	    				foundRole = false;
	    				for (int i = 0; (i < rolesByTeam.length) && (!foundRole); i++) {
	    					foundRole = (rolesByTeam[i].getName().equals (roles[r]));
	    				}
	    				
	    				rolesMismatch = !foundRole;
	    				if (rolesMismatch) {
	    					mismatchedRole = roles[r];
	    				}
	    			}
	    		}
	    		
	    		if (rolesMismatch) {
	    			String exceptionMessage = MessageFormat.format(MsgHandler.getString("3134", "Role {0} which does not belong to the team {1} is trying to be assigned to the user {2}."), mismatchedRole, teamName, oldname);
	    			throw new AdvancedAuthModuleException (exceptionMessage);
	    		}

	    		// A supplied value equal to the stored string is taken as "no change" and skips
	    		// all checks; this covers clients that send back the stored encrypted password.
	    		// Otherwise policy and dictionary are checked, and reuse only when the encrypted
	    		// input really differs from what is stored.
	    		if (ifCheckPassword) {
	                try {
	                	if ((user.getPassword() != null) && !(user.getPassword().equals((password == null) ? ("") : password))) {
	                		checkPasswordPolicy(name, password);
	    					checkInDictionary (transaction, password);
	    			        if (!encryptedPasswordInput.equals(user.getPassword())) {
	    						checkReuse(transaction, password, oldname);
	    			        }
	                	}
	                } catch (AdvancedAuthModuleException e) {
	                    throw new RemoteException(e.toString());
	                }
	            }
	    		
	    		// Writes the profile, handles renaming and refreshes the password cache; see the
	    		// private overload.
	    		updateUser (transaction, oldname, name, password, description, realname, companyname, lsuperuser, restricteduser, firstTimeLogin, neverExpire, enable);

	    		// Team membership is replaced outright. The team-admin flag is forced to false
	    		// while teams are disabled.
	    		userDAO.excludeOfAllTeams (name);
	    		userDAO.assignToTeam (name, teamName, (areTeamsEnabled ()) ? (isTeamAdmin) : (false));
	    		
	    		// Roles are replaced wholesale, so a null roles array leaves the user with no
	    		// roles.
	    		userDAO.excludeOfAllRoles (name);
	    		
	    		if (roles != null) {
	    			for (int i=0; i < roles.length; i ++) {
	    				userDAO.assignToRole(name, roles[i]);
	    			}
	    		}
	    		
	    		transaction.commitTransaction();
	    		
	    		// update user roles cache
	    		removeUserFromUserRolesCache (oldname);
	    		if (roles != null) {
	    			for (int i=0; i < roles.length; i ++) {
	    				addToUserRolesCache(name, roles[i]);
	    			}
	    		}

				// Keeps the inherited superuser map in step, since getUserRoles decides superuser
				// status from this map alone.
				superusers.put(name, new Boolean (lsuperuser));
				
				context.logDebug(MessageFormat.format(MsgHandler.getString("3143", "User {0} has successfully updated the user {1}"),
						requester, oldname));
	    	} catch (SQLException e) {
	    		try {
	    	 		if (transaction!=null)
	    	 			transaction.undoTransaction ();
	    	 		} catch (Exception ex) {
	    			String errorMessage = MessageFormat.format(MsgHandler.getString("1830", "Unexpected error updating user rollback: {0}"), 
					ex.getMessage());
	    	    	context.logError(errorMessage);
	    	 	}	

	    		String exceptionMessage = MessageFormat.format(MsgHandler.getString("3585", "Unexpected SQL error updating user: {0}"), 
				e.getMessage());
	    		context.logError(exceptionMessage);

	    		if (DBUtils.isDBConnectionFailure(e)) {
					((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

					throw new WFConnectivityException(exceptionMessage);
				} else {
					throw new WFDBException(exceptionMessage);
				}				
	    	} catch (Exception e) {
	    		try {
	    			if (transaction!=null)
	    				transaction.undoTransaction ();
	    		} catch (Exception ex) {
	    			String errorMessage = MessageFormat.format(MsgHandler.getString("1830", "Unexpected error updating user rollback: {0}"), 
					ex.getMessage());
	    	    	context.logError(errorMessage);
	    		}	

	    		String exceptionMessage = MessageFormat.format(MsgHandler.getString("1831", "Unexpected error updating user: {0}"), 
								e.getMessage());
	    		context.logError(exceptionMessage);

	    		throw new AdvancedAuthModuleException (exceptionMessage);
	    	} finally {
				try {
					if (transaction != null) {
						transaction.endTransaction ();
					}
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}

		} catch (AdvancedAuthModuleException e) {
			throw new RemoteException (e.toString());
		} 
	}
	
	/**
	 * Applies profile changes to the row found under oldname, inside the caller's transaction, and
	 * keeps the password cache consistent across nodes.
	 */
	private void updateUser(
			Transaction transaction,
			String oldname,String name, String password, String description
			,String realname, String companyname,boolean lsuperuser
			, boolean restricteduser, boolean firstTimeLogin
			,boolean neverExpire, boolean enable) throws SQLException,
			AdvancedAuthModuleException, Exception {		
		
		UserDAO dao = (UserDAO)DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.USER, transaction);

		UserInfo userInfo = null;
		// A rename must not collide with another existing user.
		if (! oldname.equals(name)) {
			userInfo = dao.findByName(name);
			if(userInfo != null){
				throw new AdvancedAuthModuleException("user_already_exists");
			}
		}
		
		userInfo = dao.findByName(oldname);
		if(userInfo == null){
			String errorMessage = MessageFormat.format(MsgHandler.getString("1827", "User {0} does not exist."), oldname);
			throw new AdvancedAuthModuleException(errorMessage);
		}
		
		userInfo.setName(name);
		userInfo.setCompanyname(companyname);
		userInfo.setDescription(description);
		userInfo.setRealname(realname);
		userInfo.setSuperuser(lsuperuser);
		userInfo.setRestricteduser(restricteduser);
		userInfo.setFirsttimelogin(firstTimeLogin);
		userInfo.setNeverexpire(neverExpire);
		userInfo.setEnable(enable);
		
		if (password == null)
			password = "";
		// A stored value equal to the input means the caller sent back the encrypted form, so it
		// is left as is. Otherwise the input is taken as plain text and stored encrypted only if
		// that differs. Example: stored E(p), input "p" gives E(p) and no change; input "q" stores
		// E(q).
		if ((userInfo.getPassword() == null) || (!userInfo.getPassword().equals(password))) {
			String encryptedPasswordInput = EncryptDecrypt.encrypt(password);
			String currentPassword = (userInfo.getPassword() == null) ? ("") : (userInfo.getPassword());
			if (!currentPassword.equals(encryptedPasswordInput)) {
				userInfo.setPassword(encryptedPasswordInput);
			}
		}
		
		// The update is keyed by oldname, so the same call both renames and updates.
		dao.update(userInfo, oldname);
		
		// After a rename the old name's cache entry is cleared everywhere, so it can no longer be
		// used to log in from cache.
		if (!oldname.equals(name)) {
			clearUserCacheInAllNodes(oldname);
		}
		
		// Only refreshes an entry that is already cached; users not yet cached are added on their
		// next successful login.
		if(getFromUserCache(userInfo.getName())!= null) {
			updateUserCacheInAllNodes(userInfo.getName(),userInfo.getPassword(),userInfo.getUpdatedate(),userInfo.getNeverexpire(),userInfo.getEnable(), userInfo.getSuperuser() || userInfo.getSystemuser());
		}
	}
		
	@Override
	public void dropUser(String requester,String requesterPassword, String name)
	throws RemoteException, WFConnectivityException, WFDBException {
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3144", "User {0} is trying to remove the user {1}"), requester, name));

		// No transaction is used: the lookup and delete each run through a DAO that is not bound
		// to one.
		AdvancedAuthModule.USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			UserDAO dao = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER); 

			UserInfo info = dao.findByName (name);

			if (info == null) {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1836", "User: {0} does not exist."), name);
				throw new AdvancedAuthModuleException(errorMessage);
			}
			
			// A requester cannot delete their own account.
			if (requester.equals (info.getName())) {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1837", "It is not allowed to delete the login user itself: {0}"), requester);
				throw new AdvancedAuthModuleException(errorMessage);
			}
			
			// System users are protected. For others the row is deleted first, then the role
			// cache, the password cache on every node and the superuser map are cleared.
			if (!info.getSystemuser()) {
				dao.delete (name);
				
				// clear user from cache
				removeUserFromUserRolesCache (info.getName());
				clearUserCacheInAllNodes(name);
				
				superusers.remove (name);
			} else {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1838", "It is not allowed to delete the system user: {0}"), info.getName());
				throw new AdvancedAuthModuleException(errorMessage);
			}
			
			context.logDebug(MessageFormat.format(MsgHandler.getString("3145", "User {0} has successfully removed the user {1}"), requester, name));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(MsgHandler.getString("1840", "Unexpected error dropping user: {0}"), e.getMessage());
			context.logError(errorMessage);
			if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
				throw new RemoteException (errorMessage);
			}
			
			if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
	    			throw new WFDBException (errorMessage);
	    		}
			}
		} 
	}
	
	public String[] getUserRoles(String name)
	throws RemoteException, WFConnectivityException, WFDBException {
		String[] str = null;
		
		// Superuser status comes only from the superusers map, which authenticate and updateUser
		// fill; a superuser not yet seen there is read from the database like any other user.
		boolean isSystemUser = systemUserName.equals(name);
		boolean superusercache = (superusers.containsKey(name) && (superusers.get(name).booleanValue ()));
		boolean isSuperUser = superusercache;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3146", "Request to get roles of the user {0}"), name));
				
		// Superusers and the system user get every valid role rather than their assigned ones.
		if (isSuperUser || isSystemUser) {
			str = getValidRoles();
		} else {
			try {
				DAOFactory factory = DAOFactory.getDAOFactory();

				//check whether the user exists.
				UserDAO userDAO = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER); 
				UserInfo userInfo = userDAO.findByName(name);
				if(userInfo == null){
					String errorMessage = MessageFormat.format(MsgHandler.getString("3140", "Cannot get user info from db by name: {0}"), name);
					throw new RemoteException(errorMessage);
				}
				
				// now find the role info
				RoleDAO roleDAO = (RoleDAO)factory.getDAO(DAOFactory.COMPONENTS.ROLE); 
				
				RoleInfo[] resultSet = roleDAO.findByUser(name);
				// Gathers the role names and copies them into an exact-size array; a user with no
				// roles gets an empty array.
				Vector<String> concatRes = new Vector<String>();
				if(resultSet != null && resultSet.length > 0){
					for (int i = 0; i < resultSet.length; i ++) {
						concatRes.add (resultSet[i].getName());
					}

				}
				
				str = new String[concatRes.size()];
				concatRes.copyInto(str);
				
				context.logDebug(MessageFormat.format(MsgHandler.getString("3147", "Request to get roles of the user {0} finished correctly"), name));
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1842", "Unexpected error getting user corresponding roles: {0}"), e.getMessage());
				context.logError(errorMessage);

				// Failures caused by an SQLException are sorted into connection loss, which also
				// suspends keep-alive, or other database errors.
				if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
					if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
						((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
						throw new WFConnectivityException (errorMessage);
					} else {
		    			throw new WFDBException (errorMessage);
		    		}
				}
			} 
		}
		
		return str;
	}

	@Override
	public void assignUserRoles(String requester, String requesterPassword, String name, String[] roles)
	throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3148", "User {0} is trying to assign roles to the user {1}"), requester, name));

		Transaction transaction = null;

		AdvancedAuthModule.USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}

		// A null or blank name is rejected at the end without opening a transaction.
		if (name != null && !(name.trim().equals(""))){
			try {
				DAOFactory factory = DAOFactory.getDAOFactory ();
				transaction = factory.createTransaction();
				
				transaction.beginTransaction();			
				
				UserDAO userDAO = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER, transaction); 
				UserInfo userInfo = userDAO.findByName(name);
				if(userInfo == null){
					String errorMessage = MessageFormat.format(MsgHandler.getString("3140", "Cannot get user info from db by name: {0}"), name);
					throw new WFDBException(errorMessage);
				}
				RoleDAO roleDAO = (RoleDAO) factory.getDAO(DAOFactory.COMPONENTS.ROLE, transaction);
				Vector<RoleInfo> roleInfos = new Vector<RoleInfo>();
				// Every requested role is resolved before anything changes, so one unknown name
				// aborts with the user's roles left as they were.
				if((roles != null) && (roles.length > 0)){	
					for(int i=0; i<roles.length; i++){
						RoleInfo role = roleDAO.findByName(roles[i]);
						if(role != null)
						{
							roleInfos.add(role);
						} else {
				            String errorMessage = MessageFormat.format(MsgHandler.getString("3149", "Cannot get role info from db by name: {0}"), roles[i]);
				            throw new RemoteException(errorMessage);
						}
					}
				} 
				
				//remove roles
				RoleInfo[]currentUserRoleInfos = roleDAO.findByUser(name);
				if ((currentUserRoleInfos != null) && (currentUserRoleInfos.length > 0)){
					for(int i = 0; i < currentUserRoleInfos.length; i++){
						roleDAO.excludeOfUser(currentUserRoleInfos[i].getName(), name);
					}
				}
				
				//assign roles
				for(int i = 0; i < roleInfos.size(); i++){
					roleDAO.assignToUser((roleInfos.get(i)).getName(), name);
				}
				
				// The role cache is rebuilt only after commit, from the resolved RoleInfo names.
				transaction.commitTransaction ();
				
				// assignToUser user-roles in cache
				removeUserFromUserRolesCache (name);
				for (int i = 0; i < roleInfos.size(); i++) {
					addToUserRolesCache (name, roleInfos.get(i).getName());
				}
				
				context.logDebug(MessageFormat.format(MsgHandler.getString("3150", "User {0} has sucessfully assigned roles to the user {1}"), requester, name));
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				// Rollback failures are only logged. The error is then reported as RemoteException
				// unless its cause is an SQLException.
				try {
					if (transaction != null)
						transaction.undoTransaction ();
				} catch (Exception ex) {
		    		String errorMessage = MessageFormat.format(MsgHandler.getString("1844", "Unexpected error assigning UserRole relation rollback: {0}"), ex.getMessage());
		    		context.logError(errorMessage);
				}	
				String errorMessage = MessageFormat.format(MsgHandler.getString("1845", "Unexpected error assigning UserRole relation: {0}"), e.getMessage());
				context.logError(errorMessage);
				if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
					throw new RemoteException (errorMessage);
				}
				
				if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
					if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
						((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
			    		throw new WFConnectivityException (errorMessage);
			    	} else {
			    		throw new WFDBException (errorMessage);
			    	}
				}
			} finally {
				try {
					if (transaction != null) {
						transaction.endTransaction ();
					}
				} catch (TransactionException e) {
					e.printStackTrace();
				}
			}
		} else {
			throw new RemoteException (MsgHandler.getString("1822", "User name is mandatory"));
		}
	}

	/**
	 * Returns true only for a matching password; disabled, expired or teamless users with a
	 * matching password cause an exception instead of false.
	 */
	@Override
	public boolean authenticate(String name, String password)
			throws AuthException {
		Transaction transaction = null;
		String realpassword=null;
		String encryptPassword=null;
		DAOFactory factory=null;
		UserDAO dao=null;
        UserInfo info=null;
		boolean ret = false;
		Date updateDate=null;
		boolean expiry=false;
		boolean enable=false;
		boolean superuser=false;
		boolean authFromCache=false;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3151", "Authenticating user {0}"), name));
		
		try {
			context.logDebug2("password provided for user \"" + name + "\"");
			// look if the user is in the cache userPassowrdCache
			HashMap<String,Object> user = getFromUserCache(name);
			
			if (user != null) {
				authFromCache = true;
				realpassword = (String) user.get(UC_PASSWORD);
				updateDate = (Date) user.get(UC_UPDATEDATE);
				expiry = ((Boolean)user.get(UC_NEVEREXPIRE)).booleanValue();
				enable = ((Boolean)user.get(UC_ENABLE)).booleanValue();
				superuser = ((Boolean)user.get(UC_SUPERUSER)).booleanValue();
			}
			
			// perform needed encrypt after cache check
			// input for check password
			encryptPassword= EncryptDecrypt.encrypt(password==null?"":password);
			context.logDebug2("Encrypted password has " + encryptPassword.length() + " chars");

			// a wrong password is checked against the database, where the failure is counted
			if (authFromCache && !encryptPassword.equals(realpassword)) {
				authFromCache = false;
			}

			if (authFromCache) {
				context.logDebug(MsgHandler.getString("3679", "authenticating from cache"));
				context.logDebug2("Comparing with the stored password (from cache)");
					
				if (encryptPassword.equals(realpassword)) {
					// check the rest of attributes (if not super user)
					if (!superuser) {
						if (!enable) {
							throw new AdvancedAuthModuleException("password_validation_user_disabled");
						}
						// Never-expire users and configurations with validation off skip the date
						// check; the cached update date is used instead of a query.
						if (ifCheckPassword && !expiry) {
							checkExpiryFromCache(updateDate);
						}
						context.logDebug(MsgHandler.getString("3680", "authentication from cache ok"));
					}
					
					ret = true;
				}
				
			} else {
			
				factory = DAOFactory.getDAOFactory();
				transaction = factory.createTransaction();
			
				transaction.beginTransaction();
				dao = (UserDAO) factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
				info = dao.findByName(name);
				// An unknown name returns false rather than throwing.
				if (info == null){
					return false;
				}
                
				updateDate= info.getUpdatedate();
				enable= info.getEnable();
				expiry = info.getNeverexpire();
				
				// Each database login refreshes the inherited superusers map; system users are
				// treated as superusers here.
				if (info.getSuperuser() || info.getSystemuser()) {
					superusers.put (name, new Boolean(true));
					superuser = true;
				} else {
					superusers.put (name, new Boolean(false));
					superuser = false;
				}
				
				realpassword = info.getPassword();
				
				// A missing stored password is treated as "", matching the encryption of an empty
				// input.
				if (realpassword == null)
					realpassword = "";
				
				context.logDebug2("Stored password has " + realpassword.length() + " chars");

				if (encryptPassword.equals(realpassword)){ 
					ret=true;
				} else{
					ret=false;
				}
				
				// With validation off, only non-superusers are checked for being disabled; with it
				// on, the check below also covers superusers.
				if (!ifCheckPassword && !superuser && !info.getEnable()) {
					throw new AdvancedAuthModuleException("password_validation_user_disabled");
				}
				if(ifCheckPassword) {
					try {
						if (info.getEnable()==false){
							throw new AdvancedAuthModuleException("password_validation_user_disabled");
						}
	
						// System users and never-expire users skip the database expiry check. Its
						// failure is wrapped as RemoteException and reported through
						// AuthException.
						if (!info.getSystemuser() && !info.getNeverexpire()) {
							checkExpiry(transaction, password, info.getName());
						}
					} catch(AdvancedAuthModuleException e) {
						throw new RemoteException(e.getMessage());
					}
				}
				//check or assign team that a user belongs to.
				if (areTeamsEnabled ()) {
					TeamDAO teamDao = (TeamDAO) factory.getDAO(DAOFactory.COMPONENTS.TEAM, transaction);
					if (teamDao.findByUser (name) == null) {
						if (info.getSuperuser () || info.getSystemuser ()) {
							teamDao.assignToUser ("default", name, false);
						} else {
							throw new AdvancedAuthModuleException ("user_belongs_to_no_team");
						}
					}
				}
			}
			
			// if user authenticated fine without error and it has not been cached then add it to cache
			if (ret && !authFromCache) {
				context.logDebug(MessageFormat.format(MsgHandler.getString("3681", "adding user {0} to cache"), name));
				updateUserCacheInAllNodes(name,encryptPassword,updateDate,expiry,enable,superuser);
			}
			
            context.logInfo(MessageFormat.format(MsgHandler.getString("3152", "User {0} authenticated: {1}"), name, Boolean.valueOf(ret)));
			return ret;
		} catch(RuntimeException e){
			throw e;
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(MsgHandler.getString(
					"1846", "{0}: {1}"),
					ERROR_IN_AUTHENTICATOR, e.getMessage());
			// For transaction, factory or DAO failures, the cache is consulted only to log whether
			// the password matched; the call still ends with AuthException.
			if ((e instanceof TransactionException) || (e instanceof DAOFactoryException) || (e instanceof ComponentDAOException)){
				
				// check the authentication cache when the database is not available
				HashMap<String, Object> cachedUser = getFromUserCache(name);
				if(cachedUser != null){
					realpassword = (String) cachedUser.get(UC_PASSWORD);
				}
				
				try {
					encryptPassword = EncryptDecrypt.encrypt(password == null ? ""	: password);
				} catch (EncryptDecryptException e1) {
					errorMessage = MessageFormat.format(MsgHandler.getString(
							"1846", "{0}: {1}"),
							ERROR_IN_AUTHENTICATOR, e1.getMessage());
					context.logError(errorMessage);
				}
				
				if(realpassword != null) {
					if(realpassword.equals(encryptPassword)) {
						errorMessage = MessageFormat.format(MsgHandler.getString("1846", "{0}: {1}"), ERROR_IN_AUTHENTICATOR, MsgHandler.getString("3153", "User logged in thorug cache"));
						context.logInfo(errorMessage);
					} else {
						errorMessage = MessageFormat.format(MsgHandler.getString("1846", "{0}: {1}"), ERROR_IN_AUTHENTICATOR, e.getMessage());
						context.logError(errorMessage);
					}
				}
			} else {
				errorMessage = MessageFormat.format(MsgHandler.getString(
						"1846", "{0}: {1}"),
						ERROR_IN_AUTHENTICATOR, e.getMessage());
				
				context.logError(errorMessage);
			}
			
			// A lost database connection suspends the keep-alive module before the error is
			// thrown.
			if ((e.getCause ()!=null) && (e.getCause () instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
				}
			}
			
			throw new AuthException (errorMessage);
		} finally {
			// A transaction exists only on the database path. ret is false only for an unknown
			// user or a wrong password; rejections after a matching password leave ret true and
			// are not counted.
			try{	
				if(transaction!=null){
					try {
					// check if the authentication process has failed
					if (!ret && (allowedInvalidLoginAttempts > 0)) {
						// store each authentication failure
						InvalidLoginAttemptDAO invalidLoginDAO = (InvalidLoginAttemptDAO)factory.getDAO(DAOFactory.COMPONENTS.INVALIDLOGINATTEMPT, transaction);
						invalidLoginDAO.store(name);
						
						// verify if the number of attempts is above the threshold
						InvalidLoginAttempt[] invalidAttemptsForTheUser = invalidLoginDAO.findByUser(name);
						// The user is disabled once the stored failures outnumber the allowed
						// count. Example: with 3 allowed, the fourth failure makes 4 records, 4 >
						// 3, so enable is set to false.
						if ((invalidAttemptsForTheUser != null) && (invalidAttemptsForTheUser.length > allowedInvalidLoginAttempts)) {
							// disable the user
							if (dao == null) {
								dao = (UserDAO) factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
							}
							info = dao.findByName(name);
							info.setEnable(false);
							dao.update (info, name);
							// Cached copies are marked disabled so that the cache path on other
							// nodes also refuses the user.
							if (getFromUserCache(name) != null) {
								updateUserCacheInAllNodes(name, info.getPassword(), info.getUpdatedate(), info.getNeverexpire(), false, info.getSuperuser() || info.getSystemuser());
							}
						}
						
						transaction.commitTransaction();
					}
					} finally {
						// Always ends the transaction even if recording the failure throws; errors
						// here are only printed and do not replace the method's outcome.
						transaction.endTransaction();
					}
				}
			} catch(TransactionException e){
				e.printStackTrace();
			}
			 catch (Exception e) {
			        e.printStackTrace();
			    }
			
		}
	}

	public boolean isDBAuth() throws RemoteException {
		return true;
	}

	@Override
	public void changePasswordFirstTimeLogin(String name, String oldPassword, String newPassword)
	throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException {
		Transaction transaction = null;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3154", "User {0} is trying to change his password for the first time"), name));

		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			transaction = factory.createTransaction();
			
			transaction.beginTransaction();
			
			UserDAO dao = (UserDAO) factory.getDAO(DAOFactory.COMPONENTS.USER, transaction);
			// The private overload also returns true when the new password equals the old one, so
			// the first-time flag is cleared in that case too.
			boolean passwordChanged = changeUserPassword(transaction, name, oldPassword, newPassword);
			if (passwordChanged) {
				// Reloads the row after the password update so the flag change is written over
				// current data.
				UserInfo userInfo = dao.findByName(name);
				userInfo.setFirsttimelogin(false);
				dao.update(userInfo, userInfo.getName());
			}
			
			transaction.commitTransaction();
			
			context.logDebug(MessageFormat.format(MsgHandler.getString("3155", "User {0} has sucessfully changed his password for the first time"), name));
		} catch (Exception e) {
			try {
				if (transaction != null) {
					transaction.undoTransaction();
				}
			} catch (Exception ex) {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1848", "Error occured in changing user password rollback: {0}"), 
								ex.getMessage());
				context.logError(errorMessage);
			}	

			String errorMessage = MessageFormat.format(MsgHandler.getString("1849", "Error occured in changing user password: {0}"), 
					e.getMessage());
					context.logError(errorMessage);
			
			// Only an SQLException cause maps to connectivity or database exceptions; everything
			// else becomes RemoteException with the original text.
			if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
			} else {
				throw new RemoteException (e.getMessage());
			}
		} finally {
			try{	
				if(transaction!=null){
					transaction.endTransaction();
				}
			}catch(TransactionException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks the old password, validates the new one, and writes it within the caller's
	 * transaction. Returns true when it was written or was unchanged.
	 */
	private boolean changeUserPassword(Transaction transaction, String name, String oldPassword, String newPassword) 
	throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException {
		boolean passwordChanged = false;
		if (name != null && !(name.trim().equals(""))) {
			
			try {
				UserDAO dao = (UserDAO)DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.USER, transaction); 
				
				UserInfo userInfo = dao.findByName(name);
				if(userInfo == null){
					String errorMessage = MessageFormat.format(MsgHandler.getString("1827", "User {0} does not exist."), name);
					throw new RemoteException (errorMessage);
				}
				
				if(oldPassword == null) {
					oldPassword = "";
				}
                
				String realOldPassword = userInfo.getPassword();
                if (realOldPassword == null) {
                    realOldPassword = "";
                }
				String encOldPW = EncryptDecrypt.encrypt(oldPassword);
                if (encOldPW == null)
                	encOldPW = "";
				// The old password is compared in encrypted form, with null on either side treated
				// as "".
				if (!realOldPassword.equals(encOldPW)) {
					String errorMessage = OLD_PASSWORD_ERROR;
					throw new RemoteException (errorMessage);
				}
				
				// These checks run before the equality shortcut below, so with validation on, even
				// an unchanged password must pass policy, dictionary and reuse.
				if(ifCheckPassword) {
					try {
						checkPasswordPolicy(name, newPassword);
						checkInDictionary (transaction, newPassword);
						checkReuse(transaction, newPassword, name);
					} catch (AdvancedAuthModuleException e) {
						throw new RemoteException (e.getMessage());
					}
				}

				
				if (newPassword == null)
					newPassword = "";
				
				// Compares the plain texts; an identical password returns true without writing or
				// refreshing the cache.
				if (oldPassword.equals (newPassword)) {
					return true;
				}
				
				String newPW = EncryptDecrypt.encrypt(newPassword);
				userInfo.setPassword(newPW);
				dao.update(userInfo, userInfo.getName());
				passwordChanged = true;
				
                // Refreshes only an existing cache entry, so a cached login starts accepting the
                // new password at once on every node.
                if(getFromUserCache(name)!= null){
					updateUserCacheInAllNodes(name,newPW,userInfo.getUpdatedate(),userInfo.getNeverexpire(),userInfo.getEnable(), userInfo.getSuperuser() || userInfo.getSystemuser());
				}
				
			} catch (EncryptDecryptException e) {
				// Every failure, a wrong old password among them, reaches the caller as
				// RemoteException with the original message.
				throw new RemoteException (e.getMessage());
			} catch (Exception e) {
				throw new RemoteException (e.getMessage());
			} 

		} else {
			throw new RemoteException (MsgHandler.getString("1822", "User name is mandatory"));
		}
		
		return passwordChanged;
	}

	@Override
	public boolean changeUserPassword(String name, String oldPassword, String newPassword)
	throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException {
		boolean passwordChanged = false;
		Transaction transaction = null;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3156", "User {0} is trying to change his password"), name));

		try {
			// Gives the private overload its own transaction; commit happens only if it returns
			// without throwing.
			transaction = DAOFactory.getDAOFactory().createTransaction();
			transaction.beginTransaction();
			
			passwordChanged = changeUserPassword(transaction, name, oldPassword, newPassword);
			
			transaction.commitTransaction();
			
			context.logDebug(MessageFormat.format(MsgHandler.getString("3157", "User {0} has sucessfully changed his password"), name));
		} catch (Exception e) {
			try {
				if (transaction != null) {
					transaction.undoTransaction();
				}
			} catch (Exception ex) {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1848", "Error occured in changing user password rollback: {0}"), 
					ex.getMessage());
				context.logError(errorMessage);
			}	

			String errorMessage = MessageFormat.format(MsgHandler.getString("1849", "Error occured in changing user password: {0}"), 
				e.getMessage());
			context.logError(errorMessage);
			
			// The same SQL-cause classification as the other transactional methods; undo has
			// already run at this point.
			if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
			} else {
				throw new RemoteException (e.getMessage());
			}
		} finally {
			try{	
				if(transaction!=null){
					transaction.endTransaction();
				}
			}catch(TransactionException e){
				e.printStackTrace();
			}
		}
		
		return passwordChanged;
	}

	@Override
	public void createDictPassword(String actor, String actorPassword,
			String password)
	throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3158", "User {0} is trying to add the forbidden password {1} to the dictionary"), actor, password));

		// Changing the forbidden-password dictionary needs a superuser or the system user,
		// stricter than the other admin operations.
		AdvancedAuthModule.USER_TYPE actorType = connect (actor, actorPassword);
		if ((actorType != AdvancedAuthModule.USER_TYPE.SUPERUSER) &&
		    (actorType != AdvancedAuthModule.USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try{
			PasswordDictionaryDAO dao = (PasswordDictionaryDAO) 
				DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.PASSWORDDICTIONARY);
			DictPassword dpw = new DictPassword();
	        dpw.setPassword(password);
	        // Stored directly through a DAO with no transaction; later dictionary checks run
	        // against these entries.
	        dao.store(dpw);
	        
	        context.logDebug(MessageFormat.format(MsgHandler.getString("3159", "User {0} has successfully added the forbidden password {1} to the dictionary"), actor, password));
		} catch(Exception e) {
			String errorMessage = MessageFormat.format(MsgHandler.getString("2713", "Unexpected error creating password in dictionary: {0}"), e.getMessage());
    		context.logError(errorMessage);
    		if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
    			throw new RemoteException (errorMessage);
    		}
    		if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
    		} 
		} 
	}

	@Override
	public void deleteDictPassword(String actor, String actorPassword,
			String password) 
	throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3160", "User {0} is trying to remove the forbidden password {1} from the dictionary"), actor, password));

		// Same superuser-or-system-user requirement as adding a dictionary entry.
		AdvancedAuthModule.USER_TYPE actorType = connect (actor, actorPassword);
		if ((actorType != AdvancedAuthModule.USER_TYPE.SUPERUSER) &&
		    (actorType != AdvancedAuthModule.USER_TYPE.SYSTEMUSER)) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try{
			DAOFactory factory = DAOFactory.getDAOFactory();
			PasswordDictionaryDAO dao = (PasswordDictionaryDAO) factory.getDAO(DAOFactory.COMPONENTS.PASSWORDDICTIONARY); 
			dao.delete(password);
			
			context.logDebug(MessageFormat.format(MsgHandler.getString("3161", "User {0} has successfully removed the forbidden password {1} from the dictionary"), actor, password));
		} catch(Exception e) {
			String errorMessage = MessageFormat.format(MsgHandler.getString("2715", "Unexpected error deleting password in dictionary: {0}"), e.getMessage());
    		context.logError(errorMessage);
    		// Only SQL-caused failures are turned into connectivity or database exceptions here.
    		if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
    		}
		} 
	}
	

	@Override
	public void disableUser(String requester, String requesterPassword, String name)
	throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3162", "User {0} is trying to disable the user {1}"), requester, name));

		AdvancedAuthModule.USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try{
			DAOFactory factory = DAOFactory.getDAOFactory();
			// No transaction: the row is loaded and updated with separate DAO calls.
			UserDAO dao = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER); 
			UserInfo info = dao.findByName(name);
			info.setEnable(false);
			dao.update(info, info.getName());
			
            // Cached entries get enable set to false so cached logins are refused on every node.
            if(getFromUserCache(name)!= null){
				updateUserCacheInAllNodes(name,info.getPassword(),info.getUpdatedate(),info.getNeverexpire(),info.getEnable(),info.getSuperuser() || info.getSystemuser());
			}
			
			context.logDebug(MessageFormat.format(MsgHandler.getString("3163", "User {0} has successfully disabled the user {1}"), requester, name));
		}catch(Exception e){
			String errorMessage = MessageFormat.format(MsgHandler.getString("2717", "Unexpected error disabling user: {0}"), e.getMessage());
    		context.logError(errorMessage);
    		// A failure not caused by an SQLException becomes RemoteException; an SQL cause is
    		// split into connection loss or database error.
    		if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
    			throw new RemoteException (errorMessage);
    		}
    		if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
    		}
		} 
	}

	@Override
	public void enableUser(String requester, String requesterPassword, String name)
	throws RemoteException, WFConnectivityException, WFDBException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3164", "User {0} is trying to enable the user {1}"), requester, name));

		AdvancedAuthModule.USER_TYPE requesterType = connect (requester, requesterPassword);
		if (requesterType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try{
			DAOFactory factory = DAOFactory.getDAOFactory();
			// Mirror of disableUser, with enable set to true.
			UserDAO dao = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER); 
			UserInfo info = dao.findByName(name);
			info.setEnable(true);
			dao.update(info, info.getName());
			
            // A cached disabled entry would otherwise keep refusing the user on the cache path.
            if(getFromUserCache(name)!= null){
				updateUserCacheInAllNodes(name,info.getPassword(),info.getUpdatedate(),info.getNeverexpire(),info.getEnable(),info.getSuperuser() || info.getSystemuser());
			}
            
			context.logDebug(MessageFormat.format(MsgHandler.getString("3165", "User {0} has successfully enabled the user {1}"), requester, name));
		}catch(Exception e){
			String errorMessage = MessageFormat.format(MsgHandler.getString("2719", "Unexpected error enabling user: {0}"), e.getMessage());
    		context.logError(errorMessage);
    		if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
    			throw new RemoteException (errorMessage);
    		}
    		if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
    		}
		}
	}

	/* This method is used to determine if a password has been expired */
	private void checkExpiryFromCache(Date updateDate) throws AdvancedAuthModuleException {
		// Zero expiry days disables the check. Days are whole 24-hour periods, rounded down.
		// Example: 30.9 days since the update gives 30, which with expiryDays 30 is expired.
		if (expiryDays == 0)
			return;
		Calendar updateTime 	= Calendar.getInstance();
		Calendar currentTime	= Calendar.getInstance();
		updateTime.setTime(updateDate);
		currentTime.setTime(new Date());
		long interval_milisecond	= currentTime.getTimeInMillis() - updateTime.getTimeInMillis();
		long interval_day = interval_milisecond/(24*60*60*1000L);
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3682", "check expiration from cache: {0}"), Long.valueOf(interval_day)));
				
		if (interval_day >= expiryDays) {
			throw new AdvancedAuthModuleException("password_validation_password_expired");
		}
	}

	
	/* This method is used to determine if a password has been expired */
	private void checkExpiry(Transaction transaction, String password, String name) throws AdvancedAuthModuleException {
		// Reads the date of the newest PASSWORDCOUNT row through the transaction's JDBC
		// connection, so the transaction must be a DatabaseTransaction.
		PreparedStatement st=null;
		ResultSet rs=null;

		if(expiryDays==0)
			return;
		try{
				
				UserDAO uDAO=(UserDAO)DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.USER,transaction);
				if (!uDAO.findByName(name).getNeverexpire()) {
					// SYSDATE minus a date gives fractional days. The inner query sorts the user's
					// rows newest first and ROWNUM=1 keeps only the latest.
					st=((DatabaseTransaction)transaction).getConnection().prepareStatement("SELECT dayinterval, ROWNUM FROM (SELECT (SYSDATE - updatedate) dayinterval"+
										" FROM PASSWORDCOUNT WHERE USERID = (SELECT USERID from USERINFO WHERE name = ?) "+
										"ORDER BY UPDATEDATE DESC) WHERE ROWNUM=1");
					st.setString(1, name);
					rs = st.executeQuery();
					if(rs.next())  {
							// The fraction is dropped: 29.9 days becomes 29, not expired at 30. A
							// user with no history rows is never expired by this check.
							if(new Double(rs.getDouble("dayinterval")).intValue()>=expiryDays) {
								throw new AdvancedAuthModuleException("password_validation_password_expired");
							}
					}
				}
		} catch (Exception e) {
			// Every failure, the expiry itself among them, is rethrown as
			// AdvancedAuthModuleException with only the message kept.
			throw new AdvancedAuthModuleException(e.getMessage());
		} finally {
			 try {
		             if (rs != null) {
		            	 rs.close();        
		            }
	                if (st != null) {                     	
	                	st.close();
	                }
	              
	         } catch (SQLException e) {
	        	 new AdvancedAuthModuleException(e.getMessage());
	         }
		} 
    }

	@Override
	public
	boolean checkFirstTimeLoginOuter(String name, String password)
	throws RemoteException {
		boolean firstTimeLogin = false;
		// Only matters when password validation is on; the system user never has to change the
		// password at first login.
		if(ifCheckPassword && !name.equals(systemUserName)) {
			try {
				DAOFactory factory = DAOFactory.getDAOFactory();
		
				
				UserDAO dao = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER);
				UserInfo info = dao.findByName(name);
				firstTimeLogin = info.getFirsttimelogin();
			} catch (DAOFactoryException e) {
				// Factory, DAO and transaction failures are read as "not first login" and do not
				// block the caller.
				firstTimeLogin = false;
			} catch (ComponentDAOException e) {
				firstTimeLogin = false;
			} catch (TransactionException e) {
				firstTimeLogin = false;
			}
		}

		return firstTimeLogin;
	}

	/* It returns the number of expiration days or null */
	@Override
	public
	String getExpiryAlertDays(String userName, String password) throws RemoteException {
		context.logDebug(MessageFormat.format(MsgHandler.getString("3166", "Checking the expiry alert days for the user {0}"), userName));

		// Needs validation on and both expiryDays and alertDays above zero; otherwise null.
		if(ifCheckPassword && (expiryDays > 0) && (alertDays > 0)) {
			// look if the user is in the cache userPassowrdCache
			HashMap<String,Object> user = this.getFromUserCache(userName);
			
			// For cached users the answer comes from the cache alone. Superusers, never-expire
			// users and a missing date give null.
			if (user!=null) {
				Date updateDate = (Date) user.get(UC_UPDATEDATE);
				boolean superuser = ((Boolean)user.get(UC_SUPERUSER)).booleanValue();
				boolean neverexpire = ((Boolean)user.get(UC_NEVEREXPIRE)).booleanValue();
				
				if (updateDate!=null && !superuser && !neverexpire) {
					Calendar updateTime 	= Calendar.getInstance();
					Calendar currentTime	= Calendar.getInstance();
					updateTime.setTime(updateDate);
					currentTime.setTime(new Date());
					long interval_milisecond	= currentTime.getTimeInMillis() - updateTime.getTimeInMillis();
					long interval_day = interval_milisecond/(24*60*60*1000L);
					int days=(new Long(interval_day)).intValue();
					context.logDebug(MessageFormat.format(MsgHandler.getString("3683", "alert days cache: {0} - {1} <= {2}"), Integer.valueOf(expiryDays), Integer.valueOf(days), Integer.valueOf(alertDays)));

					// Returns the days left once they drop within the alert window. Example:
					// expiry 90, alert 7, 85 days gives "5"; 80 days gives 10, which is over 7, so
					// null; 95 days gives "-5".
					if (expiryDays - days <= alertDays) {
						return (new Integer(expiryDays - days)).toString();
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
			
			// a failure to begin the transaction is not reported as an error
			try {
				// Uncached users are loaded through the inherited getUser; system users and
				// never-expire users get no alert.
				UserInfo ui = getUser(userName, password, userName);
				if (ui == null || ui.getSystemuser() || ui.getNeverexpire()) {
					return null;
				}
			} catch (Exception e) {
				// An error whose message contains that text leads to null; any other error becomes
				// RemoteException.
				if(e.getMessage().indexOf("Unable to begin the transaction") >= 0) {
					return null;
				} else {
					throw new RemoteException(e.getMessage());
				}
			}
		
			PreparedStatement st=null;
			ResultSet rs=null;
			Connection con = null;
			
			try {
				// A transaction is opened only to borrow its connection, which the finally block
				// hands back through DBUtils.
				DatabaseTransaction transaction = (DatabaseTransaction) DAOFactory.getDAOFactory().createTransaction();
				transaction.beginTransaction();
				con = transaction.getConnection();
			} catch (Exception e) {
				throw new RemoteException(e.getMessage());
			}
			
			try {
				// Same newest-history-row query as checkExpiry; no row falls through to the final
				// null.
				st = con.prepareStatement("SELECT dayinterval, ROWNUM FROM (SELECT (SYSDATE - updatedate) dayinterval"+
                        " FROM PASSWORDCOUNT WHERE userid = (select userid from userinfo where name =?) "  +
						" ORDER BY UPDATEDATE DESC) WHERE ROWNUM=1");
				st.setString(1, userName);
				rs = st.executeQuery();
			

				if ((rs.next())) {
					int days=(new Double(rs.getDouble("dayinterval"))).intValue();
					context.logDebug(MessageFormat.format(MsgHandler.getString("3684", "alert days db: {0} - {1} <= {2}"), Integer.valueOf(expiryDays), Integer.valueOf(days), Integer.valueOf(alertDays)));
					// Same remaining-days rule as the cache branch, with the fractional database
					// days rounded down first.
					if(expiryDays-days<=alertDays) {
						return (new Integer(expiryDays-days)).toString();
					}
					
				}
			}  catch (Exception e) {
				throw new RemoteException(e.getMessage());
			} finally{
				 try {
					  if (rs!=null)
						  rs.close();
		              if (st != null) 
		               st.close();	
	                   if (con!=null)
	                	   DBUtils.releaseSystemDBConnection (con);
	         } catch (SQLException e) {
	        	 new RemoteException(e.getMessage());
	         }
			}
		} 
		return null;
	}

	/* Get the users associated to the role */
	@Override
	public
	UserInfo[] getRoleUsers(String adminName, String adminPassword, String role)
	throws RemoteException, WFConnectivityException, WFDBException {
		UserInfo[] userInfos = null;
		
		context.logDebug(MessageFormat.format(MsgHandler.getString("3167", "User {0} is trying to get the users associated to the role {1}"), adminName, role));

		// Any requester type except normal users may list role members.
		AdvancedAuthModule.USER_TYPE adminType = connect (adminName, adminPassword);
		if (adminType == AdvancedAuthModule.USER_TYPE.NORMALUSER) {
			throw new RemoteException (ERROR_TEMP_ADMIN_LOGIN);
		}
		
		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			UserDAO dao = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER); 
			// Result is whatever the DAO returns for the role.
			userInfos = dao.findByRole(role);
			context.logDebug(MessageFormat.format(MsgHandler.getString("3168", "User {0} has successfully gotten the users associated to the role {1}"), adminName, role));
		}catch(Exception e){
			String errorMessage = MessageFormat.format(MsgHandler.getString("3169", "Unexpected error getting role users: {0}"), e.getMessage());
    		context.logError(errorMessage);
    		// Non-SQL failures become RemoteException; SQL causes are split into connection loss
    		// or database error.
    		if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
    			throw new RemoteException (errorMessage);
    		}
    		if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
    		}
		}
		return userInfos;
	}
	
	@Override
	public
	boolean isUserRestricted(String userName)
	throws RemoteException, WFConnectivityException, WFDBException {
		// The DAO is used without a transaction; an unknown user leads to an exception instead of
		// a default value.
		UserInfo ui = null;

		context.logDebug(MessageFormat.format(MsgHandler.getString("3170", "Checking whether the user {0} is restricted or not"), userName));

		try {
			DAOFactory factory = DAOFactory.getDAOFactory();
			UserDAO dao = (UserDAO)factory.getDAO(DAOFactory.COMPONENTS.USER); 
			ui = dao.findByName(userName);
	
			if (ui == null) {
				String errorMessage = MessageFormat.format(MsgHandler.getString("1827", "User {0} does not exist."), userName);
				throw new WFDBException (errorMessage);
			} else {
	    		context.logDebug(MessageFormat.format(MsgHandler.getString("3171", "Checked whether the user {0} is restricted or not: {1}"), userName, Boolean.valueOf(ui.getRestricteduser())));
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(MsgHandler.getString("1833", "Unexpected error getting user: {0}"), e.getMessage());
			context.logError(errorMessage);
			if ((e.getCause() == null) || !(e.getCause() instanceof SQLException)) {
				throw new RemoteException (errorMessage);
			}
			
			if ((e.getCause()!=null) && (e.getCause() instanceof SQLException)) {
				if (DBUtils.isDBConnectionFailure((SQLException)e.getCause ())) {
					((KeepAliveModule) WFManager.getModuleManager ().getModule ("keep_alive")).performSuspend ();
					throw new WFConnectivityException (errorMessage);
				} else {
					throw new WFDBException (errorMessage);
				}
			}
		} 

		// Reached only when the lookup found the user.
		return ui.getRestricteduser ();
	}

	@Override
	public boolean areTeamsEnabled () throws RemoteException, WFConnectivityException, WFDBException {
		// Fixed at init from teams_enabled; createUser, updateUser and authenticate all check this
		// flag.
		return teamsUsed;
	}
	
	
	// user cache methods

	private void clearUserCacheInAllNodes(String username) {
		// Clears the local entry before broadcasting, so this node is consistent even if the
		// broadcast fails; broadcast errors are only logged.
		EventDescriptor eventDescriptor = new EventDescriptor();
		eventDescriptor.eventId=10;
		eventDescriptor.eventType=CACHE_CLEANUP_EVENT;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERNAME", username);
		eventDescriptor.varBindings = parameters;
		
		try {
			clearUserCache(username);
			context.getRemoteInterface().informAllModules("authenticator",eventDescriptor);
		} catch (RemoteException e) {
			context.logError(e.getMessage());
		} catch (WFConnectivityException e) {
			context.logError(e.getMessage());
		}
			
	}//end clearUserCacheInAllNodes
	
	/**
	 * Parameter keys differ from the cache's UC_ keys; receiveEvent reads exactly these names on
	 * the receiving side.
	 */
	private void updateUserCacheInAllNodes(String username, String pwd, Date updatedate,boolean neverexpire,boolean enable,boolean superuser) {
		EventDescriptor eventDescriptor = new EventDescriptor();
		eventDescriptor.eventId=10;
		eventDescriptor.eventType=CACHE_UPDATE_EVENT;
		
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERNAME", username);
		parameters.put("PASSWORD", pwd);
		parameters.put("UPDATEDATE", updatedate);
		parameters.put("NEVEREXPIRE", Boolean.valueOf(neverexpire));
		parameters.put("ENABLE", Boolean.valueOf(enable));
		parameters.put("SUPERUSER", Boolean.valueOf(superuser));
		
		eventDescriptor.varBindings = parameters;
		
		try {
			// update the local cache as well
			context.logDebug(MessageFormat.format(MsgHandler.getString("3685", "updateUserCacheInAllNodes for user "), username));
			// The local cache is updated first, so this node sees the change even when
			// informAllModules throws.
			updateUserCache(username, pwd, updatedate, neverexpire, enable, superuser);
			context.getRemoteInterface().informAllModules("authenticator",eventDescriptor);
		} catch (RemoteException e) {
			context.logError(e.getMessage());
		} catch (WFConnectivityException e) {
			context.logError(e.getMessage());
		}
	}//end updateUserCacheInAllNodes
	
	@Override
	public EventDescriptor receiveEvent(EventDescriptor eventDescriptor) {
		EventDescriptor tempED;
		// A null event is answered with a new descriptor with errorStatus 1 and an exception
		// attached.
		if (eventDescriptor == null) {
			context.logDebug(MsgHandler.getString("3686", "null event received"));
            tempED = new EventDescriptor();
            tempED.errorStatus = 1;
            tempED.exception = new Exception("EventDescriptor Object is null");
		} else {
			context.logDebug(MsgHandler.getString("3687", "event received"));
			
			tempED = eventDescriptor;
			int evType = tempED.eventType;
			// Only the two cache event types act; any other type is returned unchanged without
			// effect.
			if (evType == CACHE_CLEANUP_EVENT){
				clearUserCache((String)tempED.varBindings.get("USERNAME"));
			}else if (evType == CACHE_UPDATE_EVENT) {
				// Rebuilds the entry from the broadcast values, unboxing the three flags that
				// updateUserCacheInAllNodes always sends.
				updateUserCache((String)tempED.varBindings.get("USERNAME"),(String)tempED.varBindings.get("PASSWORD"),(Date)tempED.varBindings.get("UPDATEDATE"),((Boolean)tempED.varBindings.get("NEVEREXPIRE")).booleanValue(),((Boolean)tempED.varBindings.get("ENABLE")).booleanValue(),((Boolean)tempED.varBindings.get("SUPERUSER")).booleanValue());
			}
		}
		
		return tempED;
	}//end receiveEvent
	
	private void clearUserCache(String username) {
		// Locks on the shared static map, as every other cache access does.
		synchronized(userPasswordCache) {
			userPasswordCache.remove(username);
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3688", "Cleared user cache for user {0}"), username));
	}//end clearUserCache
	
	private void updateUserCache(String username, String pwd, Date updatedate,boolean neverexpire,boolean enable,boolean superuser) {
		// Builds a new entry and replaces the old one whole, so readers never see a half-updated
		// entry.
		HashMap<String, Object> param = new HashMap<String,Object>(5);
		
		param.put(UC_PASSWORD, pwd);
		param.put(UC_UPDATEDATE, updatedate);
		param.put(UC_NEVEREXPIRE, Boolean.valueOf(neverexpire));
		param.put(UC_ENABLE, Boolean.valueOf(enable));
		param.put(UC_SUPERUSER, Boolean.valueOf(superuser));
		
		synchronized(userPasswordCache) {
			userPasswordCache.put(username,param);
		}
		context.logDebug(MessageFormat.format(MsgHandler.getString("3689", "Updated user cache for user {0}"), username));
	}//end updateUserCache
	
	private HashMap<String,Object> getFromUserCache(String username) {
		HashMap<String,Object> tempHM = null;
		synchronized(userPasswordCache) {
			// Copies the entry while holding the lock; the Date is cloned, so callers cannot
			// change the shared cache through what they get back.
			HashMap<String,Object> hm = userPasswordCache.get(username);
			if (hm!=null) {
				tempHM = new HashMap<String, Object>(5);
				tempHM.put(UC_PASSWORD, hm.get(UC_PASSWORD));
				Date updateDateTemp = (Date) hm.get(UC_UPDATEDATE);
				tempHM.put(UC_UPDATEDATE, (updateDateTemp == null)?(null):(Date) updateDateTemp.clone());
				tempHM.put(UC_NEVEREXPIRE, new Boolean(((Boolean)hm.get(UC_NEVEREXPIRE)).booleanValue()));
				tempHM.put(UC_ENABLE, new Boolean(((Boolean)hm.get(UC_ENABLE)).booleanValue()));
				tempHM.put(UC_SUPERUSER, new Boolean(((Boolean)hm.get(UC_SUPERUSER)).booleanValue()));
			}
		}
		
		return tempHM;
	}//end getFromUserCache

}
