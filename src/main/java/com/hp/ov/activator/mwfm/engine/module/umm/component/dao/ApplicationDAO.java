/*
 * Declares lookup and maintenance of Application records and of their links to roles, keyed
 * throughout by application name. Finders return an array when several rows may match, and a
 * single Application for a name lookup. Writes and link changes report a boolean. Every method
 * declares both TransactionException and ComponentDAOException, so callers must handle both.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface ApplicationDAO extends ComponentDAO
{
    public Application[] findAll() throws TransactionException, ComponentDAOException;

    /**
     * Criteria arrive as a String-keyed map of values; this interface does not fix which keys an
     * implementation accepts.
     */
    public Application[] findByMap(Map<String, Object> values) throws TransactionException, ComponentDAOException;

    public Application findByName(String applicationName) throws TransactionException, ComponentDAOException;

    public Application[] findByRole(String roleName) throws ComponentDAOException, TransactionException;

    public Application[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public boolean store(Application application) throws TransactionException, ComponentDAOException;

    public boolean delete(String applicationName) throws TransactionException, ComponentDAOException;

    /**
     * The applicationName argument identifies the stored record separately from the values carried
     * in application.
     */
    public boolean update(Application application, String applicationName) throws TransactionException,
            ComponentDAOException;

    public boolean assignToRole(String applicationName, String roleName) throws TransactionException,
            ComponentDAOException;

    public boolean excludeOfRole(String applicationName, String roleName) throws TransactionException,
            ComponentDAOException;

    /**
     * Takes only the application name, so it covers every role link of that application at once
     * rather than one named role.
     */
    public boolean excludeOfAllRoles(String applicationName) throws ComponentDAOException, TransactionException;

}
