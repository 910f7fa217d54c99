/*
 * Declares lookup and maintenance of UserInfo records and of their team and role links, plus a few
 * user-specific operations. A user is addressed by name. Finders return arrays except the name and
 * system-user lookups. Team links carry a teamAdm flag, which isTeamAdmin reads back. Writes, link
 * changes and queries report a boolean.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface UserDAO extends ComponentDAO
{
    public UserInfo[] findAll() throws ComponentDAOException, TransactionException;

    public UserInfo[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException;

    public UserInfo findByName(String userName) throws ComponentDAOException, TransactionException;

    /**
     * Takes no argument; which user counts as the system user is decided by the implementation.
     */
    public UserInfo findBySystemUser() throws ComponentDAOException, TransactionException;

    public UserInfo[] findByTeam(String teamName) throws ComponentDAOException, TransactionException;

    public UserInfo[] findByInventoryFilter(String inventoryFilter, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    /**
     * Adds a mandatory argument to the overload above, mirroring the mandatory flag on user links
     * in the inventory filter DAO.
     */
    public UserInfo[] findByInventoryFilter(String inventoryFilter, String viewTreeName, String view, boolean mandatory)
            throws ComponentDAOException, TransactionException;

    public UserInfo[] findByInventorySearch(String inventorySearch, String viewTreeName, String view)
            throws ComponentDAOException, TransactionException;

    public UserInfo[] findByRole(String roleName) throws ComponentDAOException, TransactionException;

    public boolean store(UserInfo user) throws ComponentDAOException, TransactionException;

    public boolean delete(String userName) throws ComponentDAOException, TransactionException;

    /**
     * userName identifies the stored record; user carries the values to write.
     */
    public boolean update(UserInfo user, String userName) throws ComponentDAOException, TransactionException;

    /**
     * teamAdm is stored on the user's link to that team and is read back by isTeamAdmin for the
     * same name pair.
     */
    public boolean assignToTeam(String userName, String teamName, boolean teamAdm) throws ComponentDAOException,
            TransactionException;

    public boolean excludeOfTeam(String userName, String teamName) throws ComponentDAOException,
            TransactionException;
    
    public boolean excludeOfAllTeams(String userName) throws ComponentDAOException,
        TransactionException;

    public boolean excludeOfAllRoles(String userName) throws ComponentDAOException, TransactionException;

    public boolean assignToRole(String userName, String roleName) throws ComponentDAOException, TransactionException;

    public boolean excludeOfRole(String userName, String roleName) throws ComponentDAOException, TransactionException;
    
    /**
     * Takes a user name and password string; this is the only method here that writes a
     * password-related value for a user.
     */
    public boolean assignPreviousPassword(String userName, String userPass) throws ComponentDAOException, TransactionException;
    
    /**
     * Answers for one user and team pair, with no view scope.
     */
    public boolean isTeamAdmin(String userName, String teamName) throws ComponentDAOException, TransactionException;

}
