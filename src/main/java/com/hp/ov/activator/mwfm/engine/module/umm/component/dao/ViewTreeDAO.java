/*
 * Declares lookup and maintenance of ViewTree records. A view tree can be addressed by name alone
 * or by name together with a solution name. Both delete overloads, update and excludeOfAllRoles
 * take these keys. The lookups by inventory filter and search return a single ViewTree, while the
 * role, user, operation and branch lookups return arrays.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

public interface ViewTreeDAO extends ComponentDAO
{
    public ViewTree[] findAll() throws ComponentDAOException, TransactionException;

    public ViewTree findByName(String viewTreeName) throws ComponentDAOException, TransactionException;

    /**
     * Adds the solution name to the key, where findByName above uses the view tree name alone.
     */
    public ViewTree findByNameAndSolution(String viewTreeName, String solutionName) throws ComponentDAOException,
            TransactionException;

    public ViewTree[] findByRole(String roleName) throws ComponentDAOException, TransactionException;

    public ViewTree[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public ViewTree[] findByOperation(String operationName) throws ComponentDAOException, TransactionException;

    public ViewTree[] findByBranch(String branchTreeName) throws ComponentDAOException, TransactionException;

    /**
     * Returns one ViewTree for a filter name, matching how filters are scoped to a single view
     * tree in the inventory filter DAO.
     */
    public ViewTree findByInventoryFilter(String inventoryFilter) throws ComponentDAOException, TransactionException;

    public ViewTree findByInventorySearch(String inventorySearch) throws ComponentDAOException, TransactionException;

    public boolean store(ViewTree viewTree) throws ComponentDAOException, TransactionException;

    public boolean delete(String viewTreeName) throws ComponentDAOException, TransactionException;

    /**
     * Overload that also takes the solution name, like findByNameAndSolution.
     */
    public boolean delete(String viewTreeName, String solutionName) throws ComponentDAOException,
            TransactionException;

    /**
     * The name and solution name identify the stored record; viewTree carries the values to write.
     */
    public boolean update(ViewTree viewTree, String viewTreeName, String solutionName) throws ComponentDAOException,
            TransactionException;

    /**
     * Removes the role links of one view tree, keyed by name and solution rather than by the view
     * pair used in RoleDAO.
     */
    public boolean excludeOfAllRoles(String viewTreeName, String solutionName) throws ComponentDAOException,
            TransactionException;
}
