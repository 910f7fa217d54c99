/*
 * Declares the remote contract for managing users, passwords, roles, teams and applications, and
 * which roles, teams and users may use view, branch and operation trees and inventory filters and
 * searches. As a java.rmi.Remote interface, every call can fail with RemoteException, and
 * arguments such as the permission HashMaps are serialized to the server, so changing a map after
 * the call has no effect on it. No session is kept between calls, so credentials travel with each
 * call that needs them. Every call returning UserInfo also takes credentials first, while calls
 * returning RoleInfo, Team, Application or tree objects take none.
 */
package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.module.umm.AdvancedAuthModuleException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InvalidLoginAttempt;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Remote user management of the engine (the "authenticator" module, as returned by getUMM()):
 * users, their passwords, roles, teams and applications, and what those roles may see of the
 * inventory views. The calls that change something take the requester's user name and password
 * first; the requester must be a super user, the system user or (for some calls) a team
 * administrator.
 */
public interface UserManagementManager extends Remote {

	/**
	 * Returns the roles of the user; every valid role for the system user and for super users.
	 */
	public String[] getUserRoles(String name) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Returns true when users and passwords are kept in the database.
	 */
	public boolean isDBAuth() throws RemoteException;

	/**
	 * Counterpart of getRoleViewTrees that takes no role and no credentials.
	 */
	public ViewTree[] getAllViewTrees() throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Read side of assignRoleViewTrees for one role: the write takes a solution-to-views map,
	 * while this returns a flat array.
	 */
	public ViewTree[] getRoleViewTrees(String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * A view is named together with its solution, the same pair that getViewTree and the assign
	 * calls on tree roles take.
	 */
	public OperationTree[] getViewTreeOperations(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Read side of assignRoleOperationTrees for one view of one solution, whereas the assign call
	 * takes the rights of many solutions and views in one nested map.
	 */
	public OperationTree[] getRoleOperationTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Same view and solution pair as getViewTreeOperations, returning branch types instead of
	 * operations.
	 */
	public BranchTree[] getViewTreeBranches(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Read side of assignRoleBranchTrees for one view, one solution and one role.
	 */
	public BranchTree[] getRoleBranchTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Unlike getUserInventoryFilters, this narrows to one view and also takes a user group name
	 * and the includeShared flag; the searches counterpart below has no such flag.
	 */
	public InventoryFilter[] getUserAndViewTreeInventoryFilters(String userName, String userGroupName, String viewName, boolean includeShared)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Counterpart of getUserAndViewTreeInventoryFilters for searches, without includeShared.
	 */
	public InventorySearch[] getUserAndViewTreeInventorySearches(String userName, String userGroupName, String viewName)
			throws RemoteException, WFConnectivityException, WFDBException;

	// users

	public void createUser(String requester, String requesterPassword, String name, String password, String description, String realname,
			String[] roles, String companyname, boolean lsuperuser, boolean restricteduser, boolean firstTimeLogin, boolean neverExpire,
			String teamName, boolean isTeamAdmin, boolean enable) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Unlike createUser, takes no roles, team, super-user flag or team-admin flag; only the
	 * settings listed here are given for the new user.
	 */
	public void copyUser(String requester, String requesterPassword, String sourceUser, String newUser, String newPassword, String description,
			String realname, String companyName, boolean restricteduser, boolean firstTimeLogin, boolean neverExpire, boolean enable)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * oldname selects the user and name is its new name, so a rename and other changes go in one
	 * call; the argument order differs from createUser, with enable before roles and the team
	 * arguments last.
	 */
	public void updateUser(String requester, String requesterPassword, String oldname, String name, String password, String description,
			String realname, String companyname, boolean lsuperuser, boolean restricteduser, boolean firstTimeLogin, boolean neverExpire,
			boolean enable, String[] roles, String teamName, boolean isTeamAdmin) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Takes the requester's credentials like every other changing call on users.
	 */
	public void dropUser(String requester, String requesterPassword, String name) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * enableUser and disableUser correspond to the enable flag that createUser, copyUser and
	 * updateUser also take.
	 */
	public void enableUser(String requester, String requesterPassword, String name) throws RemoteException, WFConnectivityException, WFDBException;

	public void disableUser(String requester, String requesterPassword, String name) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Unlike getAllRoles and getAllTeams, this needs credentials, as every call returning UserInfo
	 * does.
	 */
	public UserInfo[] getAllUsers(String userName, String password) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * authUserName and authPassword identify the caller; userName is the user looked up.
	 */
	public UserInfo getUser(String authUserName, String authPassword, String userName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * User-side form of the relation that assignRoleUsers sets from the role side.
	 */
	public void assignUserRoles(String requester, String requesterPassword, String name, String[] roles)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Declares only RemoteException, unlike getUserRoles, so no WFConnectivityException or
	 * WFDBException reaches the caller from it.
	 */
	public String[] getUserRolesExt(String user) throws RemoteException;

	/**
	 * Takes several role names in one round trip and, like getUserRolesExt, declares only
	 * RemoteException.
	 */
	public boolean isInRole(String user, String[] roleNames) throws RemoteException;

	/**
	 * Needs no credentials, unlike the overload of isUserTeamAdmin that takes a password.
	 */
	public boolean isUserSuperUser(String userName) throws RemoteException, WFConnectivityException, WFDBException;

	public boolean isUserRestricted(String userName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * The stored attempts, which updateUserAuthenticated clears after a successful login.
	 */
	public InvalidLoginAttempt[] getUserInvalidLoginAttempts(String userName) throws RemoteException, WFConnectivityException, WFDBException;

	/** Records a successful login: clears the first-login flag and the stored invalid attempts. */
	public void updateUserAuthenticated(String username, String password) throws RemoteException, WFConnectivityException, WFDBException;

	// passwords

	public boolean checkFirstTimeLoginOuter(String name, String password) throws RemoteException;

	/**
	 * Takes the user's own old password instead of requester credentials; checkFirstTimeLoginOuter
	 * answers whether this path applies. AdvancedAuthModuleException must be handled besides the
	 * database and connectivity errors.
	 */
	public void changePasswordFirstTimeLogin(String name, String oldPassword, String newPassword)
			throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException;

	/**
	 * Returns a boolean, unlike changePasswordFirstTimeLogin, and declares the same four checked
	 * exception types.
	 */
	public boolean changeUserPassword(String name, String oldPassword, String newPassword)
			throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException;

	/** The days left before the password expires, once within the alert days; else null. */
	public String getExpiryAlertDays(String userName, String password) throws RemoteException;

	/**
	 * Only the two dictionary calls and the two password changes declare
	 * AdvancedAuthModuleException in this interface.
	 */
	public void createDictPassword(String actor, String actorPassword, String password)
			throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException;

	/**
	 * Inverse of createDictPassword, given the same password value.
	 */
	public void deleteDictPassword(String actor, String actorPassword, String password)
			throws RemoteException, WFConnectivityException, WFDBException, AdvancedAuthModuleException;

	// roles

	public void createRole(String userName, String password, String roleName, String description) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * roleName selects the role; newName renames it in the same call that replaces the
	 * description, the same select-and-rename pattern as updateUser.
	 */
	public void updateRole(String userName, String password, String roleName, String newName, String newDescription)
			throws RemoteException, WFConnectivityException, WFDBException;

	public void dropRole(String userID, String password, String name) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Needs no credentials, unlike getRoleUsers.
	 */
	public RoleInfo[] getAllRoles() throws RemoteException, WFConnectivityException, WFDBException;

	public RoleInfo getRole(String name) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * The only role read that needs credentials, because it returns UserInfo.
	 */
	public UserInfo[] getRoleUsers(String adminName, String adminPassword, String role) throws RemoteException, WFConnectivityException, WFDBException;

	public Team[] getRoleTeams(String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	public Application[] getRoleApplications(String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Role-side form of assignUserRoles; teams and applications follow the same pattern in the
	 * next two calls.
	 */
	public void assignRoleUsers(String sourceUsername, String password, String roleName, String[] userNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	public void assignRoleTeams(String sourceUsername, String password, String roleName, String[] teamNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	public void assignRoleApplications(String sourceUsername, String password, String roleName, String[] applicationNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Of the role-side assignments, only applications have a matching drop call here; for teams,
	 * dropTeamRoles works from the team side.
	 */
	public void dropRoleApplications(String user, String password, String roleName, String[] applicationNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	/** viewPermissions: solution to the names of its views. */
	public void assignRoleViewTrees(String sourceUsername, String password, String roleName, HashMap<String, String[]> viewPermissions)
			throws RemoteException, WFConnectivityException, WFDBException;

	/** operationPermissions: solution to view name to the names of its operations. */
	public void assignRoleOperationTrees(String sourceUsername, String password, String roleName,
			HashMap<String, HashMap<String, String[]>> operationPermissions) throws RemoteException, WFConnectivityException, WFDBException;

	/** branchPermissions: solution to view name to the names of its branch types. */
	public void assignRoleBranchTrees(String sourceUsername, String password, String roleName,
			HashMap<String, HashMap<String, String[]>> branchPermissions) throws RemoteException, WFConnectivityException, WFDBException;

	// teams

	public boolean areTeamsEnabled() throws RemoteException, WFConnectivityException, WFDBException;

	public void createTeam(String username, String password, String teamName, String description, int userLimit)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * oldTeamName selects the team and newTeamName renames it, the same pattern as updateUser and
	 * updateRole.
	 */
	public void updateTeam(String username, String password, String oldTeamName, String newTeamName, String description, int userLimit)
			throws RemoteException, WFConnectivityException, WFDBException;

	public void dropTeam(String user, String password, String teamName) throws RemoteException, WFConnectivityException, WFDBException;

	public Team[] getAllTeams() throws RemoteException, WFConnectivityException, WFDBException;

	public Team getTeam(String teamName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Returns a single Team rather than an array, matching the single teamName that createUser,
	 * updateUser and setUserTeam take.
	 */
	public Team getUserTeam(String userName) throws RemoteException, WFConnectivityException, WFDBException;

	public RoleInfo[] getTeamRoles(String teamName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Needs credentials because it returns UserInfo, unlike getTeamRoles.
	 */
	public UserInfo[] getTeamUsers(String username, String password, String teamName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Single-user form of assignTeamUsers, whose map carries the same administrator flag per user.
	 */
	public void setUserTeam(String loginUser, String password, String userName, String teamName, boolean as_admin)
			throws RemoteException, WFConnectivityException, WFDBException;

	/** userAssignments: user name to whether the user is a team administrator. */
	public void assignTeamUsers(String userName, String password, String teamName, HashMap<String, Boolean> userAssignments)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Takes a plain name array where assignTeamUsers takes a map, since no administrator flag is
	 * passed on removal.
	 */
	public void dropTeamUsers(String userName, String password, String teamName, String[] userNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Paired with dropTeamRoles below, which takes the same team and role name arguments.
	 */
	public void assignTeamRoles(String superUser, String mySuperPass, String teamName, String[] roleNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	public void dropTeamRoles(String user, String password, String teamName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * The overload with credentials; the one-argument form below asks the same question without
	 * them.
	 */
	public boolean isUserTeamAdmin(String userName, String password, String teamUserName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Credential-free overload of the call above.
	 */
	public boolean isUserTeamAdmin(String teamUserName) throws RemoteException, WFConnectivityException, WFDBException;

	// applications

	public Application[] getAllApplications() throws RemoteException, WFConnectivityException, WFDBException;

	public Application getApplication(String name) throws RemoteException, WFConnectivityException, WFDBException;

	public RoleInfo[] getApplicationRoles(String application) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Takes only a user name and no credentials.
	 */
	public Application[] getUserApplications(String userName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Applications have no create or drop call in this interface, only this update and the role
	 * assignments.
	 */
	public void updateApplication(String username, String password, String applicationName, String description, boolean enabled)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Application-side form of assignRoleApplications.
	 */
	public void assignApplicationRoles(String un, String pwd, String appName, String[] roleNames) throws RemoteException, WFConnectivityException, WFDBException;

	// view, branch and operation trees

	public ViewTree getViewTree(String viewName, String solutionName) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Inverse lookup of getRoleViewTrees; assignViewTreeRoles sets the same relation from the view
	 * side.
	 */
	public RoleInfo[] getViewTreeRoles(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	/** Solution to view name to its branch types. */
	public HashMap<String, HashMap<String, BranchTree[]>> getAllBranchTreeViews() throws RemoteException, WFConnectivityException, WFDBException;

	/** Solution to view name to its operations. */
	public HashMap<String, HashMap<String, OperationTree[]>> getAllOperationTreeViews() throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Sets from the view side, for one view, what assignRoleViewTrees sets from the role side for
	 * many views at once.
	 */
	public void assignViewTreeRoles(String user, String password, String viewName, String solutionName, String[] roleNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * An operation is addressed by view, solution and operation name together;
	 * assignRoleOperationTrees sets the same rights from the role side.
	 */
	public void assignOperationTreeRoles(String user, String password, String viewName, String solutionName, String operationName, String[] roleNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Same addressing as assignOperationTreeRoles, with a branch name in place of the operation
	 * name.
	 */
	public void assignBranchTreeRoles(String user, String password, String viewName, String solutionName, String branchName, String[] roleNames)
			throws RemoteException, WFConnectivityException, WFDBException;

	// inventory filters and searches

	public HashMap<String, HashMap<String, InventoryFilter[]>> getAllInventoryFilters() throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Same two-level map shape as getAllInventoryFilters, holding searches.
	 */
	public HashMap<String, HashMap<String, InventorySearch[]>> getAllInventorySearches() throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * A filter is identified by its name, view and solution together; the search calls use the
	 * same triple.
	 */
	public InventoryFilter getInventoryFilter(String filterName, String view, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	public InventorySearch getInventorySearch(String searchName, String view, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Per-user form of getAllInventoryFilters, with the same nested map shape;
	 * getTeamInventoryFilters gives it per team.
	 */
	public HashMap<String, HashMap<String, InventoryFilter[]>> getUserInventoryFilters(String user) throws RemoteException, WFConnectivityException, WFDBException;

	public HashMap<String, HashMap<String, InventorySearch[]>> getUserInventorySearches(String user) throws RemoteException, WFConnectivityException, WFDBException;

	public HashMap<String, HashMap<String, InventoryFilter[]>> getTeamInventoryFilters(String teamName)
			throws RemoteException, WFConnectivityException, WFDBException;

	public HashMap<String, HashMap<String, InventorySearch[]>> getTeamInventorySearches(String teamName)
			throws RemoteException, WFConnectivityException, WFDBException;

	public Team[] getInventoryFilterTeams(String filterName, String view, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	public Team[] getInventorySearchTeams(String searchName, String view, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	public UserInfo[] getInventoryFilterUsers(String un, String pwd, String filterName, String view, String solution)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Adds only_mandatory to the overload above; searches have no such flag, matching
	 * assignInventorySearchUsers, which takes plain user names instead of a map.
	 */
	public UserInfo[] getInventoryFilterUsers(String un, String pwd, String filterName, String view, String solution, boolean only_mandatory)
			throws RemoteException, WFConnectivityException, WFDBException;

	public UserInfo[] getInventorySearchUsers(String un, String pwd, String searchName, String view, String solution)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Teams are given as plain names for filters, while assignInventoryFilterUsers below takes a
	 * per-user map.
	 */
	public void assignInventoryFilterTeams(String superUser, String mySuperPass, String inventoryfilterName, String viewName, String solutionName,
			String[] teamNames) throws RemoteException, WFConnectivityException, WFDBException;

	/** mapUsers_Access: user name to whether the filter is mandatory for the user. */
	public void assignInventoryFilterUsers(String superUser, String mySuperPass, String inventoryfilterName, String viewName, String solutionName,
			HashMap<String, Boolean> mapUsers_Access) throws RemoteException, WFConnectivityException, WFDBException;

	public void assignInventorySearchTeams(String superUser, String mySuperPass, String inventorysearchName, String viewName, String solutionName,
			String[] teamNames) throws RemoteException, WFConnectivityException, WFDBException;

	public void assignInventorySearchUsers(String superUser, String mySuperPass, String inventorysearchName, String viewName, String solutionName,
			String[] userNames) throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Filters and searches have drop calls but no create call in this interface.
	 */
	public void dropInventoryFilter(String user, String password, String filterName, String viewName, String solution)
			throws RemoteException, WFConnectivityException, WFDBException;

	/**
	 * Counterpart of dropInventoryFilter, identified by the same name, view and solution triple.
	 */
	public void dropInventorySearch(String user, String password, String searchName, String viewName, String solution)
			throws RemoteException, WFConnectivityException, WFDBException;
}
