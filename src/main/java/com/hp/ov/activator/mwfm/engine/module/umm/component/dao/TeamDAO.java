/*
 * Declares lookup and maintenance of Team records and of their links to users and roles, plus
 * lookups by inventory filter and search. A team is addressed by name. findByUser returns a single
 * Team rather than an array. Writes and link changes report a boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface TeamDAO extends ComponentDAO
{
    public Team[] findAll() throws ComponentDAOException, TransactionException;

    public Team[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException;

    public Team findByName(String teamName) throws ComponentDAOException, TransactionException;

    /**
     * Returns a single Team, unlike the other finders, which return arrays.
     */
    public Team findByUser(String userName) throws ComponentDAOException, TransactionException;

    public Team[] findByRole(String roleName) throws ComponentDAOException, TransactionException;

    /**
     * The inventory filter or search name is scoped by viewTreeName and view, as in those DAOs.
     */
    public Team[] findByInventoryFilter(String inventoryFilter, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public Team[] findByInventorySearch(String inventorySearch, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public boolean store(Team team) throws ComponentDAOException, TransactionException;

    public boolean delete(String teamName) throws ComponentDAOException, TransactionException;

    /**
     * teamName identifies the stored record; team carries the values to write.
     */
    public boolean update(Team team, String teamName) throws ComponentDAOException, TransactionException;

    /**
     * The forceUser flag is passed through to the implementation; its effect is not fixed by this
     * interface.
     */
    public boolean assignToUser(String teamName, String userName, boolean forceUser) throws ComponentDAOException,
            TransactionException;

    public boolean excludeOfUser(String teamName, String userName) throws ComponentDAOException, TransactionException;

    public boolean assignToRole(String teamName, String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfRole(String teamName, String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfAllUsers(String teamName) throws ComponentDAOException, TransactionException;

    /**
     * With excludeOfAllUsers this clears every link of a team, one link kind per call.
     */
    public boolean excludeOfAllRoles(String teamName) throws ComponentDAOException, TransactionException;

}
