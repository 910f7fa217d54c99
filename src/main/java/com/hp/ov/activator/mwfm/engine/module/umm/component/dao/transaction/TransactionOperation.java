package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction;

/**
 * An operation to be executed inside a Transaction; each kind of transaction reads the operation
 * text in its own way (a SQL statement for a DatabaseTransaction).
 */
public abstract class TransactionOperation {

	private String operation = null;

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
