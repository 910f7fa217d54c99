package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction;

import com.hp.ov.activator.mwfm.engine.module.ModuleContext;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;

/**
 * This abstract class is the root of the transaction implementation for the persistence system of UMM module.<br> 
 * The way of work with this object is for example :<br>
 * <ol><li> Get the instance of a transaction object : 
 * <br>DatabaseTransaction transaction = (DatabaseTransaction)daoFactory.getTransactionInstance();</li><br>
 * <li> Generates the operation that we whish to realise :<br>
 * <ul><li>- String operation = SQLQueryGenerator.assignElement1xN(...);</li>
 * <li> - TransactionOperation op = daoFactory.getTransactionOperationInstance(operation);</li></ul></li><br>
 * <li> Start the transaction : transaction.beginTransaction()</li><br>
 * <li> Execute the operation : transaction.executeOperation(op)</li><br>
 * <li> Undo or commit changes according to the result of this operation <br>
 * transaction.undoTransaction()<br>
 * transaction.commitTransaction()</li><br>
 * <li> And end the transaction <br>
 * transaction.endTransaction()</li>
 *
 */
public abstract class Transaction {
	
	/**
	 * The ModuleContext object for the UMM module
	 */
	protected ModuleContext context = null;
	
	/**
	 * Indicates if the transaction has been started or not
	 */
	private boolean started = false;
	
	/**
	 * Sets the ModuleContext to the current transaction
	 * @param context The context to use
	 */
	public void setContext(ModuleContext context){
		// DatabaseTransaction checks this for null before logging, since it may never be set.
		this.context = context;
	}
	
	/**
	 * Returns if the transaction has been started or not
	 * @return The state of the transaction
	 */
	public boolean isStarted(){
		return started;
	}
	
	/**
	 * Start the transaction
	 * @throws TransactionException
	 */
	public void beginTransaction() throws TransactionException{
		// The started flag is set only after the hook returns, so a failed begin leaves the
		// transaction unstarted and executeOperation will refuse to run.
		try{
			_beginTransaction();
			started = true;
		}catch(RuntimeException re){
			// Unchecked exceptions pass through unchanged; only checked ones are wrapped in
			// TransactionException, with the original as cause.
			throw re;
		}catch(Exception e){
			throw new TransactionException("Unable to begin the transaction", e);
		}
	}
	
	/**
	 * Start the transaction
	 * @throws Exception
	 */
	protected abstract void _beginTransaction() throws Exception;
	
	/**
	 * Ends the transaction
	 * @throws TransactionException
	 */
	public void endTransaction() throws TransactionException{
		// If the hook fails the flag stays true, so the caller still sees the transaction as
		// started.
		try{
			_endTransaction();
			started = false;
		}catch(RuntimeException re){
			throw re;
		}catch(Exception e){
			throw new TransactionException("Unable to end the transaction", e);
		}
	}
	
	/**
	 * Ends the transaction
	 * @throws Exception
	 */
	protected abstract void _endTransaction() throws Exception;
	
	/**
	 * Undo the executed operations since the begins transaction
	 * @throws TransactionException
	 */
	public void undoTransaction() throws TransactionException{
		// Unlike executeOperation, undo and commit do not check the started flag; the subclass
		// hook alone decides what happens.
		try{
			 _undoTransaction();
		}catch(RuntimeException re){
			throw re;
		}catch(Exception e){
			throw new TransactionException("Unable to undo the transaction", e);
		}
	}
	
	/**
	 * Undo the executed operations since the begins transaction
	 * @throws Exception
	 */
	protected abstract void _undoTransaction() throws Exception;
	
	/**
	 * Execute an operation in the current transaction
	 * @param operation Operation to be executed
	 * @return MappedBean[] items obtained as a result of the performed operation
	 * @throws TransactionException
	 */
	public MappedBean[] executeOperation(TransactionOperation operation) throws TransactionException{
		MappedBean[] list = null;
		
		//First check if this is transaction has been started or not
		if(!isStarted()) {
			throw new TransactionException("Unable to execute operation - Transaction instance has not been started.");
		}
		// The result is passed back as the hook returns it, including null for statements that
		// produce no result set.
		try{
			list = _executeOperation(operation);
		}catch(RuntimeException re){
			throw re;
		}catch(Exception e){
			throw new TransactionException("Unable to execute the operation", e);
		}
		return list;
	}
	
	/**
	 * Execute an operation in the current transaction
	 * @param operation Operation to be executed
	 * @return MappedBean[] items obtained as a result of the performed operation
	 * @throws Exception
	 */
	protected abstract MappedBean[] _executeOperation(TransactionOperation operation) throws Exception;
	
	/**
	 * Commit all the changes since the first beginTransaction() is executed
	 * @throws TransactionException
	 */
	public void commitTransaction() throws TransactionException{
		try{
			_commitTransaction();
		}catch(RuntimeException re){
			throw re;
		}catch(Exception e){
			throw new TransactionException("Unable to commit the transaction", e);
		}
	}
	
	/**
	 * Commit all the changes since the first beginTransaction() is executed
	 * @throws Exception
	 */
	protected abstract void _commitTransaction() throws Exception;
}
