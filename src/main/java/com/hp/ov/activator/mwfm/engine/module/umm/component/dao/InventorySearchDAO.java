/*
 * Declares lookup and maintenance of InventorySearch records and of their links to users and
 * teams, in the same shape as the inventory filter DAO but without a mandatory flag. A search is
 * addressed by name plus viewTreeName and view, and each single-record method and link change
 * takes that triple. Finders return arrays, apart from the name lookup, and writes report a
 * boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

public interface InventorySearchDAO extends ComponentDAO
{
    public InventorySearch[] findAll() throws ComponentDAOException, TransactionException;

    public InventorySearch findByNameAndView(String name, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * Unlike the filter DAO, there is no overload that narrows user results by a mandatory flag.
     */
    public InventorySearch[] findByUserAndView(String userName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public InventorySearch[] findByTeamAndView(String teamName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public InventorySearch[] findByView(String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * Takes no view pair, so results are not limited to one view tree by this signature.
     */
    public InventorySearch[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public InventorySearch[] findByTeam(String teamName) throws ComponentDAOException, TransactionException;

    /**
     * viewTreeName and view are passed by the caller rather than read from inventorySearch.
     */
    public boolean store(InventorySearch inventorySearch, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean delete(String name, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * name, viewTreeName and view identify the stored record; inventorySearch carries the new
     * values.
     */
    public boolean update(InventorySearch inventorySearch, String name, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * User links take no mandatory argument here, unlike assignToUser in the inventory filter DAO.
     */
    public boolean assignToUser(String name, String userName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean excludeOfUser(String name, String userName, String viewTreeName, String view)
            throws  ComponentDAOException, TransactionException;

    public boolean assignToTeam(String name, String teamName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean excludeOfTeam(String name, String teamName, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllTeams(String name, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;

    /**
     * Together with excludeOfAllTeams, this clears every link of one scoped search.
     */
    public boolean excludeOfAllUsers(String name, String viewTreeName, String view) throws ComponentDAOException,
            TransactionException;
}
