/*
 * Declares storage of invalid login attempts per user, with every method keyed only by user name.
 * store and delete take no other data, and findByUser returns an array of the attempts held for
 * that user.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InvalidLoginAttempt;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

public interface InvalidLoginAttemptDAO extends ComponentDAO
{
    public InvalidLoginAttempt[] findByUser(String userName) throws ComponentDAOException, TransactionException;

    public boolean store(String userName) throws ComponentDAOException, TransactionException;

    public boolean delete(String userName) throws ComponentDAOException, TransactionException;
}
