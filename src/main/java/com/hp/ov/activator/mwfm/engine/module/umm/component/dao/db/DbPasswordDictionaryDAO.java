/*
 * Gives database persistence to DictPassword beans. The constructor binds a DatabaseTransaction
 * and loads the bean's table, field and primary-key mapping into the inherited data. Every method
 * reads that shared mapping, builds an SQL string with SQLQueryGenerator and wraps it in a
 * DatabaseTransactionOperation tagged with the bean class name. It then runs the operation through
 * executeOperation. Reads turn the returned MappedBean array into DictPassword objects through
 * castToPasswordDictionary, so the constructor must have filled the mapping before any call.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.DictPassword;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.PasswordDictionaryDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class DbPasswordDictionaryDAO extends MappingComponent implements PasswordDictionaryDAO, DbConstants {

    /**
     * Loads the mapping in the constructor and tags each operation, so returned rows are built as
     * DictPassword beans.
     */
    private final static String BEANCLASSNAME = DictPassword.class.getName();
    /**
     * Names the sequence handed to the insert generator in store, next to the PASSWORDID column.
     */
    private final static String SEQUENCENAME = "PASSWORDDICT_PASSWORDID_SEQ";
	
    public DbPasswordDictionaryDAO () {
    	super();
    	// Construction fails with an IllegalStateException when the transaction cannot be set up.
    	// A missing bean class is only printed, so every later call depends on data having been
    	// filled here.
    	try {
			setTransaction(new DatabaseTransaction());
			super.processMappingData((Class<MappedBean>) Class.forName(BEANCLASSNAME));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (TransactionException e) {
			throw new IllegalStateException(e);
		}
    }

    @Override
	public boolean delete(String pk) throws ComponentDAOException, TransactionException {
		Map<String,Object> pkValue = new HashMap<String, Object>();
		// The key is the mapped primary-key column name, so the delete targets the row whose key
		// equals pk.
		pkValue.put(data.pkName(), pk);
		String query = SQLQueryGenerator.generateDelete(data.tableName(), data.fields(), pkValue);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		// The result is always true; a failed delete surfaces only as a thrown exception.
		return true;
	}

	@Override
	public DictPassword[] findAll() throws ComponentDAOException, TransactionException {
		String query = SQLQueryGenerator.generateFindAll(data.tableName(), data.fields());
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		// A null result from executeOperation stays null after the cast, so callers must allow for
		// null as well as an empty array.
		return castToPasswordDictionary(beans);
	}

	@Override
    public DictPassword[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException {
	    // The keys of values are used as given, so they must be mapped column names for the
	    // generated filter to match.
	    String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), values);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToPasswordDictionary(beans);
    }

	@Override
	public boolean store(DictPassword bean) throws ComponentDAOException, TransactionException {
		Map<String,Object> properties;
		try {
			// extractData reads the bean's properties through reflection. Each of the five
			// reflection failures below is wrapped in ComponentDAOException, so callers deal with
			// a single checked type.
			properties = extractData(bean);
		} catch (SecurityException e) {
			throw new ComponentDAOException(e);
		} catch (IllegalArgumentException e) {
			throw new ComponentDAOException(e);
		} catch (NoSuchMethodException e) {
			throw new ComponentDAOException(e);
		} catch (IllegalAccessException e) {
			throw new ComponentDAOException(e);
		} catch (InvocationTargetException e) {
			throw new ComponentDAOException(e);
		}
		// The extracted properties go to the insert together with the PASSWORDID column name and
		// SEQUENCENAME.
		String query = SQLQueryGenerator.generateInsert(data.tableName(), data.fields(), properties, "PASSWORDID", SEQUENCENAME, true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	public boolean existsPassword(String password) throws ComponentDAOException, TransactionException {
		Map<String,Object> pkValue = new HashMap<String, Object>();
		// The password is matched against the mapped primary-key column, so this is a lookup by
		// key and not a scan of other columns.
		pkValue.put(data.pkName(), password);
		String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), pkValue);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		DictPassword[] passwords = castToPasswordDictionary(beans);
		// A null or an empty result both give false; one or more matching rows give true.
		return (passwords != null) && (passwords.length > 0);
	}
	
	/**
	 * Utility method only for cast between arrays of types.
	 */
	protected static DictPassword[] castToPasswordDictionary (MappedBean[] group) {
		DictPassword[] dict = null;
		// A null input gives null, not an empty array, which is why existsPassword tests for null
		// before the length.
		if(group!=null) {
			dict = new DictPassword[group.length];
			// Each element is cast in place and order is kept: three beans give a DictPassword
			// array of length three. A bean of any other type throws ClassCastException.
			for(int i=0;i<group.length;i++)
				dict[i] = (DictPassword) group[i];
		}
		return dict;
	}
}
