/*
 * Declares storage of PasswordCount records per user. A record can be written either as a whole
 * PasswordCount object or from a user name and password pair. Deletion takes the same pair, so a
 * single entry is removed by naming both.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.PasswordCount;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface PasswordCountDAO extends ComponentDAO
{
    public PasswordCount[] findAll() throws ComponentDAOException, TransactionException;

    public PasswordCount[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException;

    /**
     * Returns an array, so one user can have several entries.
     */
    public PasswordCount[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public boolean store(PasswordCount passwordCount) throws ComponentDAOException, TransactionException;

    /**
     * Convenience overload that builds the entry from a name and password instead of a
     * PasswordCount object.
     */
    public boolean store(String userName, String password) throws ComponentDAOException, TransactionException;

    public boolean delete(String userName, String password) throws ComponentDAOException, TransactionException;
}
