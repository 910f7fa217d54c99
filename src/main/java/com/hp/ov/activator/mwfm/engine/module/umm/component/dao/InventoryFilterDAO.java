/*
 * Declares lookup and maintenance of InventoryFilter records and of their links to users and
 * teams. A filter is addressed by its name together with viewTreeName and view, and every
 * single-record method and link change takes that triple. User links carry a mandatory flag:
 * assignToUser sets it, isFilterMandatory reads it, and a findByUserAndView overload can restrict
 * results by it. Finders return arrays, apart from the name lookup, and writes report a boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

public interface InventoryFilterDAO extends ComponentDAO
{
    public InventoryFilter[] findAll() throws ComponentDAOException, TransactionException;

    public InventoryFilter findByNameAndView(String name, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    public InventoryFilter[] findByUserAndView(String userName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * Adds onlyMandatory to the three-argument overload above. The interface itself does not say
     * which value that overload passes.
     */
    public InventoryFilter[] findByUserAndView(String userName, String viewTreeName, String view, boolean onlyMandatory)
            throws ComponentDAOException, TransactionException;

    public InventoryFilter[] findByTeamAndView(String teamName, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    public InventoryFilter[] findByView(String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * Takes only a user name, with no view pair, so results are not limited to one view tree by
     * this signature.
     */
    public InventoryFilter[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public InventoryFilter[] findByTeam(String teamName) throws ComponentDAOException, TransactionException;

    /**
     * The view tree and view come from the caller, not from inventoryFilter, as with store in the
     * other tree-scoped DAOs.
     */
    public boolean store(InventoryFilter inventoryFilter, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean delete(String name, String viewTreeName, String view) throws ComponentDAOException, TransactionException;

    public boolean update(InventoryFilter inventoryFilter, String name, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * The mandatory flag is stored per user link; team links have no such flag in assignToTeam.
     */
    public boolean assignToUser(String name, String userName, String viewTreeName, String view, boolean mandatory)
            throws ComponentDAOException, TransactionException;

    public boolean excludeOfUser(String name, String userName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean assignToTeam(String name, String teamName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean excludeOfTeam(String name, String teamName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * Clears the team links of one scoped filter; excludeOfAllUsers below does the same for user
     * links. Deleting a filter may need both, depending on the implementation.
     */
    public boolean excludeOfAllTeams(String name, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    public boolean excludeOfAllUsers(String name, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * Reads back, for one user and view, the flag that assignToUser set; the last parameter is
     * named viewName but fills the same role as view elsewhere.
     */
    public boolean isFilterMandatory(String inventoryFilterName, String userName, String viewTreeName, String viewName)
            throws ComponentDAOException, TransactionException;

}
