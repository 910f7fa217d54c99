/*
 * Holds one SQL text to run, the name of the bean class whose mapping reads its rows, and optional
 * values to bind to its placeholders.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionOperation;

public class DatabaseTransactionOperation extends TransactionOperation {
	
	private String beanClassName = null;
	private Object[] entries = null;
	
	public DatabaseTransactionOperation(String operation, String beanClassName){
		setOperation(operation);
		setBeanClassName(beanClassName);
	}
	
	/**
	 * Entries are kept as passed and bound in mapping field order. The two-argument form leaves
	 * them null, so the operation runs unprepared.
	 */
	public DatabaseTransactionOperation(String operation, Object[] entries, String beanClassName){
		setOperation(operation);
		this.entries = entries;
		setBeanClassName(beanClassName);
	}
	
	public String getBeanClassName() {
		return beanClassName;
	}
	public void setBeanClassName(String beanClassName) {
		this.beanClassName = beanClassName;
	}

	public Object[] getEntries(){
		return entries;
	}
}
