package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * This class implements transaction operations using a database with the connection of the datasource passed as a parameter of the class constructor
 *
 */

public class GenericDatabaseTransaction extends DatabaseTransaction {
	
	/**
	 * The constructor get the connection using the datasource passed as a parameter
	 * @param ds The datasource that we want to use to generate the connection of this class
	 * @throws TransactionException
	 */
	public GenericDatabaseTransaction(DataSource ds) throws TransactionException{
		// The connection is acquired here; beginTransaction only turns off auto-commit on it.
		if(ds != null){
			try{
				// Any failure getting the connection is wrapped, with its cause kept.
				con = ds.getConnection();
			}catch(Exception e){
				throw new TransactionException(MsgHandler.getString("3180","Datasource couldn't be recovered"), e);
			}
		}else{
			throw new TransactionException(MsgHandler.getString("3181","Datasource may not be null"));
		}
	}
	
	/**
	 * The constructor get the connection as a parameter
	 * @param c The connection that we want to use to execute the operations of this transaction
	 * @throws TransactionException
	 */
	public GenericDatabaseTransaction(Connection c) throws TransactionException{
		if(c != null){
			con = c;
		}else{
			throw new TransactionException(MsgHandler.getString("3182","Connection may not be null"));
		}
	}

	@Override
	protected void _beginTransaction() throws Exception{
		con.setAutoCommit(false);
	}
	
	@Override
	protected void _endTransaction() throws Exception{
		// Commits, then closes the connection, so after endTransaction this instance cannot be
		// begun again, even when it wraps a caller-supplied connection.
		try{
			con.commit();
		}finally{
			con.close();
		}
	}	
	
	@Override
	protected void _undoTransaction() throws Exception {
		con.rollback();
	}

	@Override
	protected void _commitTransaction() throws Exception {
		con.commit();
	}
}
