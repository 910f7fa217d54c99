/*
 * Declares lookup and maintenance of BranchTree records and of their role links. Most methods
 * scope a branch tree by the pair viewTreeName and view, so the same branch tree name is passed
 * together with that pair wherever a single record is addressed. The store method takes the pair
 * as arguments instead of reading it from the BranchTree object. Finders return arrays for
 * multi-row queries, and writes report a boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface BranchTreeDAO extends ComponentDAO
{
    public BranchTree[] findAll() throws TransactionException, ComponentDAOException;

    public BranchTree[] findByMap(Map<String, Object> values) throws TransactionException, ComponentDAOException;

    public BranchTree findByNameAndView(String branchTreeName, String viewTreeName, String view)
            throws TransactionException, ComponentDAOException;

    /**
     * Takes only the role name, with no view pair, unlike findByRoleAndView below.
     */
    public BranchTree[] findByRole(String roleName) throws TransactionException, ComponentDAOException;

    public BranchTree[] findByViewTree(String viewTreeName, String view) throws TransactionException,
            ComponentDAOException;

    public BranchTree[] findByRoleAndView(String roleName, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * The view tree and view are supplied by the caller and are not read from branchTree by this
     * signature.
     */
    public boolean store(BranchTree branchTree, String viewTreeName, String view) throws TransactionException,
            ComponentDAOException;

    public boolean delete(String branchTreeName, String viewTreeName, String view) throws TransactionException,
            ComponentDAOException;

    /**
     * branchTreeName, viewTreeName and view identify the stored record; branchTree carries the
     * values to write.
     */
    public boolean update(BranchTree branchTree, String branchTreeName, String viewTreeName, String view)
            throws TransactionException, ComponentDAOException;

    public boolean assignToRole(String branchTreeName, String roleName, String viewTreeName, String view)
            throws TransactionException, ComponentDAOException;

    public boolean excludeOfRole(String branchTreeName, String roleName, String viewTreeName, String view)
            throws TransactionException, ComponentDAOException;

    /**
     * Removes every role link of one scoped branch tree, keyed by the same name and view pair as
     * delete.
     */
    public boolean excludeOfAllRoles(String branchTreeName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

}
