package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Static registry that hands out a persistence-specific factory; init must run before
 * getDAOFactory, and its state is shared by every caller.
 */
public abstract class DAOFactory {

	public static enum FACTORY_TYPES {
		DB
	};

	public static enum COMPONENTS {
		ACCOUNTPROFILE, APPLICATION, BRANCHTREE, INVALIDLOGINATTEMPT, INVENTORYFILTER, INVENTORYSEARCH, OPERATIONTREE, PASSWORDDICTIONARY,
		PREVIOUSPASSWORD, ROLE, TEAM, USER, VIEWTREE
	};

	private static FACTORY_TYPES type = null;
	protected static ModuleContext context = null;
	
	/**
	 * Reads the type of the DAO Factory from the configuration and initialize it.
	 * 
	 * @param userModuleConfig The configuration of the module.
	 * @throws DAOFactoryException If an error occurs reading the configuration.
	 */
	public static void init(HashMap<String, String> userModuleConfig) throws DAOFactoryException {
		init(userModuleConfig,null);
	}
	
	public static void init(HashMap<String, String> userModuleConfig, ModuleContext context) throws DAOFactoryException {

		String dbType = userModuleConfig.get("factory_type");
		
		// A missing "factory_type" key falls back to DB; any present value must match a constant
		// name exactly, or valueOf throws IllegalArgumentException.
		if (dbType == null) {			
			type = FACTORY_TYPES.DB;
		} else {
			type = FACTORY_TYPES.valueOf(dbType);
		}
		
		if (context != null) {
			DAOFactory.context = context;
		}
		
		// Logs the raw configured value, so a defaulted type is logged as null rather than DB.
		if (DAOFactory.context != null) {
			DAOFactory.context.logInfo(MessageFormat.format(MsgHandler.getString("3179", "DAOFactory initialized - Type: "), dbType));
		}
	}
	
	/**
	 * Returns a concrete factory for each persistence layer.
	 */
	public static DAOFactory getDAOFactory() throws DAOFactoryException {

		DAOFactory factory = null;
		
		// Guards against use before init.
		if (type == null) {
			throw new DAOFactoryException("Invalid factory type: " + type + " - Maybe DAOFactory has not been initialized.");
		}
		
		switch (type) {
		case DB:
			// A new factory object is built on every call; none is cached.
			factory = new DbDAOFactory();
			break;
			
		default:
			throw new DAOFactoryException("Unavailable factory type - No factory available for type " + type);
		}
		
		return factory;
	}
	
	/**
	 * Creates a new Transaction instance. The actual class of this instance depends on the concrete factory implementation.
	 */
	public abstract Transaction createTransaction() throws TransactionException;

	/**
	 * Returns a component DAO for the underlying persistence layer and with the default transaction management.
	 */
	public abstract ComponentDAO getDAO(COMPONENTS component) throws ComponentDAOException;

	/**
	 * Returns a component DAO for the underlying persistence layer and with transaction management.
	 */
	public abstract ComponentDAO getDAO(COMPONENTS component, Transaction tx) throws ComponentDAOException, TransactionException;
}
