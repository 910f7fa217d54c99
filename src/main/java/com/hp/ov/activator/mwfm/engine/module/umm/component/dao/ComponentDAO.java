/*
 * Base contract that each sibling DAO interface extends. Every DAO therefore receives a
 * Transaction through setTransaction, which may throw TransactionException, and a ModuleContext
 * through setContext.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;

public interface ComponentDAO
{
    public void setTransaction(Transaction tr) throws TransactionException;

    public void setContext(ModuleContext context);
}
