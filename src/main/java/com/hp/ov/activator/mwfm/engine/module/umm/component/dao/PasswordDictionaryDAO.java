/*
 * Declares access to a dictionary of passwords held as DictPassword records. existsPassword
 * answers a membership test directly as a boolean, without returning the records. Entries are
 * stored as objects and deleted by the password string alone.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.DictPassword;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

import java.util.Map;

public interface PasswordDictionaryDAO extends ComponentDAO
{
    public DictPassword[] findAll() throws ComponentDAOException, TransactionException;

    /**
     * Gives a yes or no answer, where findByMap below returns the matching records themselves.
     */
    public boolean existsPassword(String password) throws ComponentDAOException, TransactionException;

    public DictPassword[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException;

    public boolean store(DictPassword dictionaryPassword) throws ComponentDAOException, TransactionException;

    public boolean delete(String password) throws ComponentDAOException, TransactionException;
}
