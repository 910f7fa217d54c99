/*
 * Base for table-mapped components that run operations through a Transaction and move bean data by
 * reflection. A caller sets the context and a transaction, then calls executeOperation. Depending
 * on the management flag, that call either brackets each operation with begin, commit and end, or
 * leaves those steps to whoever owns the transaction. The static helpers read a bean's MappingData
 * annotation and call its getters by names built from the annotated field names.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionOperation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class MappingComponent {

	/**
	 * Filled by processMappingData; it stays null until a subclass calls it.
	 */
	protected MappingData data;
	private Transaction transaction = null;
	/**
	 * true means executeOperation begins, commits and ends the transaction itself for each
	 * operation.
	 */
	private boolean internaltransactionManagement = true;
	protected ModuleContext context = null;
	
	/**
	 * Sets the ModuleContext to allow logging. 
	 * 
	 * @param context The current ModuleContext.
	 */
	public void setContext(ModuleContext context) {
		this.context = context;
	}
	
	/**
	 * Sets the transaction to be used. Internal transaction management stays on only if no transaction was set before.
	 * 
	 * @param tx The transaction to be set.
	 * @throws TransactionException If the current transaction is started or the new one is null.
	 */
	public void setTransaction(Transaction tx) throws TransactionException {
		
		// Replacing a started transaction is refused, so an operation in progress keeps the
		// transaction it began with.
		if ((transaction != null) && (transaction.isStarted())) {
			throw new TransactionException("The current transaction is started - A new transaction cannot be set before the current one ends.");
		}
		
		if (tx == null) {
			throw new TransactionException("Invalid transaction - A NULL transaction is trying to be set.");
		}
		
		internaltransactionManagement =  (transaction == null) ? true : false;
		
		this.transaction = tx;
	}
	
	protected Transaction getTransaction() {
		return this.transaction;
	}

	/**
	 * Returns true if the component begins, commits and ends the transaction itself.
	 */
	protected boolean isInternalTransactionManagement() {
		return this.internaltransactionManagement;
	}

	/**
	 * A transaction must have been set first, or the setContext call below throws
	 * NullPointerException. An empty result array comes back as null, so callers only need a null
	 * check. If transaction.executeOperation throws, the commit and end steps are skipped, even
	 * with internal management.
	 */
	public MappedBean[] executeOperation(TransactionOperation operation) throws TransactionException {

		MappedBean[] result = null;
		
		transaction.setContext(context);
		
		if (isInternalTransactionManagement()) {
			if (!transaction.isStarted()) {
				transaction.beginTransaction();
			}
		}
		
		result = transaction.executeOperation(operation);
		if (result != null) {
			if (result.length == 0) {
				result = null;
			}
		}
		
		if (isInternalTransactionManagement()) {
			transaction.commitTransaction();
			transaction.endTransaction();
		}
		
		return result;
	}

	/**
	 * getAnnotation gives null when clazz has no MappingData, which leaves data null.
	 */
	protected void processMappingData(Class<?> clazz) {
		data = clazz.getAnnotation(MappingData.class);
	}
	
	/**
	 * For each annotated field name, the matching getter is called, and Date values become
	 * java.sql.Timestamp with the same milliseconds. For example, field "NAME" calls getName(). A
	 * bean class without MappingData throws NullPointerException, and a missing getter throws
	 * NoSuchMethodException.
	 */
	protected static Map<String, Object> extractData(MappedBean bean) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		MappingData data = bean.getClass().getAnnotation(MappingData.class);
		
		String[] fields = data.fields();
		Map<String, Object> values = new HashMap<String, Object>();
		
		for (int i = 0; i < fields.length; i++) {
			String getMethodName = generateGetName(fields[i]);
			Method getMethod = bean.getClass().getMethod(getMethodName);
			
			Object getData = getMethod.invoke(bean);
			
			if (getData instanceof Date) {
				values.put(fields[i], new Timestamp(((Date)getData).getTime()));
			} else {
				values.put(fields[i], getData);
			}
		}
		
		return values;
	}
	
	/**
	 * The whole name is lowercased and then only its first letter is raised, so "LASTLOGIN" and
	 * "lastLogin" both give "setLastlogin". An empty name throws StringIndexOutOfBoundsException.
	 */
	public static String generateSetName(String attrName) {
		
		String setName;
		
		String firstLetter = attrName.toLowerCase().substring(0,1);
		String restOfName = attrName.toLowerCase().substring(1);
		
		setName = "set" + firstLetter.toUpperCase() + restOfName.toLowerCase();
		
		return setName;
	}
	
	/**
	 * Uses the same casing rule as generateSetName, so "USER_ID" gives "getUser_id". An empty name
	 * throws StringIndexOutOfBoundsException.
	 */
	public static String generateGetName(String attrName) {
		
		String getName;
		
		String firstLetter = attrName.toLowerCase().substring(0,1);
		String restOfName = attrName.toLowerCase().substring(1);
		
		getName = "get" + firstLetter.toUpperCase() + restOfName.toLowerCase();
		
		return getName;
	}
}
