package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote user management of the engine (the "authenticator" module, as returned by getUMM()):
 * the roles of a user and what those roles may see of the inventory views.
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

	public ViewTree[] getAllViewTrees() throws RemoteException, WFConnectivityException, WFDBException;

	public ViewTree[] getRoleViewTrees(String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	public OperationTree[] getViewTreeOperations(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	public OperationTree[] getRoleOperationTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	public BranchTree[] getViewTreeBranches(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException;

	public BranchTree[] getRoleBranchTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException;

	public InventoryFilter[] getUserAndViewTreeInventoryFilters(String userName, String userGroupName, String viewName, boolean includeShared)
			throws RemoteException, WFConnectivityException, WFDBException;

	public InventorySearch[] getUserAndViewTreeInventorySearches(String userName, String userGroupName, String viewName)
			throws RemoteException, WFConnectivityException, WFDBException;
}
