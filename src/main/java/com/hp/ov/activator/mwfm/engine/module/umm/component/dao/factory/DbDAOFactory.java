/*
 * Database-backed factory that DAOFactory.getDAOFactory returns for the DB type. Each getDAO call
 * builds a new DAO instance for the requested component and hands it the static context captured
 * by DAOFactory.init. The two-argument getDAO builds on the one-argument form, then attaches a
 * caller-supplied transaction, such as one made by createTransaction, so several DAOs can work in
 * one transaction.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbAccountProfileDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbBranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbInvalidLoginAttemptDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbInventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbInventorySearchDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbOperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbPasswordCountDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbPasswordDictionaryDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbRoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbTeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbUserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db.DbViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;

public class DbDAOFactory extends DAOFactory {

	@Override
	public Transaction createTransaction() throws TransactionException {
		// A new, unstarted DatabaseTransaction is returned on every call; nothing is cached or
		// shared between calls.
		return new DatabaseTransaction();
	}

	/**
	 * Returns a component DAO for a database layer and with the default transaction management.
	 */
	@Override
	public ComponentDAO getDAO(COMPONENTS component) throws ComponentDAOException {
		
		// Each branch below assigns dao or throws, so dao is never null when setContext is
		// reached.
		ComponentDAO dao = null;
		
		// A null component makes this enum switch throw NullPointerException before any case is
		// tried.
		switch (component) {
		
		case ACCOUNTPROFILE:
			dao = new DbAccountProfileDAO();
			break;

		case APPLICATION:
			dao = new DbApplicationDAO();
			break;
			
		case BRANCHTREE:
			dao = new DbBranchTreeDAO();
			break;
			
		case INVALIDLOGINATTEMPT:
			dao = new DbInvalidLoginAttemptDAO();
			break;
			
		case INVENTORYFILTER:
			dao = new DbInventoryFilterDAO();
			break;
			
		case INVENTORYSEARCH:
			dao = new DbInventorySearchDAO();
			break;
			
		case OPERATIONTREE:
			dao = new DbOperationTreeDAO();
			break;
			
		case PASSWORDDICTIONARY:
			dao = new DbPasswordDictionaryDAO();
			break;
			
		// PREVIOUSPASSWORD is served by DbPasswordCountDAO, not by a DAO named after the constant.
		case PREVIOUSPASSWORD:
			dao = new DbPasswordCountDAO();
			break;
			
		case ROLE:
			dao = new DbRoleDAO();
			break;
		
		case TEAM:
			dao = new DbTeamDAO();
			break;
			
		case USER:
			dao = new DbUserDAO();
			break;
			
		case VIEWTREE:
			dao = new DbViewTreeDAO();
			break;
			
		// Only reached if COMPONENTS gains a constant with no case above.
		default:
			throw new ComponentDAOException("Component type not found: " + component);
		}
		
		// The static context from DAOFactory.init is passed on; it stays null if init was only
		// ever called without a context.
		dao.setContext(context);
		
		return dao;
	}
	
	/**
	 * Returns a component DAO for a database layer and with transaction management.
	 */
	@Override
	public ComponentDAO getDAO(COMPONENTS component, Transaction tx) throws ComponentDAOException, TransactionException {
		// Reusing the one-argument form means the DAO already has its context before the
		// transaction is attached.
		ComponentDAO dao = getDAO(component);
		
		// Any TransactionException from setTransaction reaches the caller, and the just-built DAO
		// is discarded.
		dao.setTransaction(tx);

		return dao;
	}
}
