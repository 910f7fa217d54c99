/*
 * Runs UMM transaction operations as JDBC statements on one database connection and maps the rows
 * returned into MappedBean objects. The inherited public methods call the underscore hooks here,
 * and the begin hook must run first because every other hook uses the connection it stores in con.
 * Each operation's bean class carries a MappingData annotation. Its field names and types drive
 * both the binding of parameters and the reading of result columns, by position.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionOperation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class implements transaction operations using a database system
 *
 */
public class DatabaseTransaction extends Transaction {
	
	/**
	 * Connection with the data base in which the operations are executed
	 */
	protected Connection con = null;
	
	@Override
	protected void _beginTransaction() throws Exception{
		// Stores a connection from the system pool in con, where the other hooks use it until the
		// end hook releases it.
		con = DBUtils.getSystemDBConnection(false);
	}
	
	@Override
	protected void _endTransaction() throws Exception{
		// Commits pending work before handing the connection back. The finally block releases it
		// even when the commit throws, and the null check skips the commit when no connection is
		// held.
		try{
			if (con != null){
				con.commit();	
			}
		}finally{
		    DBUtils.releaseSystemDBConnection(con);
		}
	}	
	
	/**
	 * Returns the connection used in the current transaction
	 * @return The connection used in the transaction
	 */
	public Connection getConnection(){
		return con;
	}
	
	@Override
	protected MappedBean[] _executeOperation(TransactionOperation operation) throws Exception {
		MappedBean[] list = null;
		Statement stmt = null;
		ResultSet res = null;
		DatabaseTransactionOperation dbOp = ((DatabaseTransactionOperation)operation);
		Object[] entries = dbOp.getEntries();
		try{
			// Without bound values the operation text runs as is through a plain Statement, so it
			// may be any SQL. With values it is prepared and run as a query, so it must return
			// rows.
			if(entries == null || entries.length == 0){			
				stmt = con.createStatement();
				if (context != null) context.logDebug(dbOp.getOperation());
				stmt.execute(dbOp.getOperation());
				// getResultSet gives null when the statement produced an update count instead of
				// rows, and the method then returns null rather than an empty array.
				res = stmt.getResultSet();
			}
			else{
				PreparedStatement pstmt = con.prepareStatement(dbOp.getOperation());
				stmt = pstmt;
				// Values are bound according to the bean class's mapping, not the statement's own
				// parameter metadata.
				setComponents(pstmt, dbOp.getBeanClassName(), entries);
				res = pstmt.executeQuery();
			}
			if(res != null) list = generateComponent(res, dbOp.getBeanClassName());
		}finally{
			// Close failures are swallowed so that an exception from the work above, if any, is
			// the one that reaches the caller.
			if(res != null){
				try{
					res.close();
				}catch (SQLException e){
					//Ignore the error
				}
			}
			if(stmt != null){
				try{
					stmt.close();
				}catch (SQLException e){
					//Ignore the error
				}
			}
		}
		return list;
	}
	
	/**
	 * Binds initValues to the placeholders in mapping field order: value j goes to parameter j+1.
	 * initValues must hold at least one value per mapped field, and each non-null value must match
	 * its declared type or the cast fails. A null becomes SQL NULL with the matching JDBC type.
	 */
	private static void setComponents(PreparedStatement pstmt, String beanClassName, Object[] initValues) throws ClassNotFoundException, SQLException {
		MappingData mapping = Class.forName(beanClassName).getAnnotation(MappingData.class);
		String[] names = mapping.fields();
		Class<?>[] types = mapping.fieldsTypes();
		
		// JDBC parameter indexes start at 1
		for (int i = 1 , j=0; j < names.length; i++,j++) {
			Object value = initValues[j];
			if(types[j].getName().equals("java.lang.String")) {
				if(value == null) pstmt.setNull(i, Types.VARCHAR);
				else pstmt.setString(i, (String) value);
			}
			else if(types[j].getName().equals("boolean")) {
				if(value == null) pstmt.setNull(i, Types.BOOLEAN);
				else pstmt.setBoolean(i, (Boolean) value);
			}
			else if(types[j].getName().equals("java.util.Date")) {
				// Dates are sent as a Timestamp so the time of day is kept.
				if(value == null) pstmt.setNull(i, Types.DATE);
				else pstmt.setTimestamp(i, new Timestamp(((Date)value).getTime()));
			}
			else if(types[j].getName().equals("int")) {
				if(value == null) pstmt.setNull(i, Types.INTEGER);
				else pstmt.setInt(i, (Integer) value);
			}
		}
	}
	
	/**
	 * Builds one bean per row. Each instance comes from the class's no-argument constructor, and
	 * field i is set through its generated setter from result column i+1, so the query must select
	 * columns in mapping field order. For example, fields {name, active} read column 1 with
	 * getString and column 2 with getBoolean. No rows yield an empty array.
	 */
	private static MappedBean[] generateComponent(ResultSet res, String beanClassName) throws SQLException, ClassNotFoundException, SecurityException,
	NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException,
	InvocationTargetException{
		Class<?> invClass = Class.forName(beanClassName);
		MappingData mappingData = invClass.getAnnotation(MappingData.class);
		String[] fields = mappingData.fields();
		Class<?>[] types = mappingData.fieldsTypes();
		
		MappedBean componentTmp;
		ArrayList<MappedBean> list = new ArrayList<MappedBean>();
		Method methTmp;
		while(res.next()){
			componentTmp = (MappedBean)invClass.newInstance();
			int j = mappingData.internalId()?2:1;
			// result columns are read starting at index 1
			int offset = 1;
			for(int i = 0 ; i< fields.length ; i++){
				// The setter is looked up by its exact parameter type, so an int field needs a
				// setter taking int, not Integer.
				methTmp = invClass.getMethod(MappingComponent.generateSetName(fields[i]), types[i]);
				if (types[i].getName().equals("java.lang.String")){
					methTmp.invoke(componentTmp, res.getString(i+offset));
				}else if (types[i].getName().equals("boolean")){
					methTmp.invoke(componentTmp, res.getBoolean(i+offset));
				}else if (types[i].getName().equals("java.util.Date")){
					// A SQL NULL date is passed on as null; otherwise the Timestamp becomes a
					// plain java.util.Date.
					if (res.getTimestamp(i+offset) == null) methTmp.invoke(componentTmp, res.getTimestamp(i+offset));
					else methTmp.invoke(componentTmp, new Date(res.getTimestamp(i+offset).getTime()));
				}else if (types[i].getName().equals("int")){
					methTmp.invoke(componentTmp, res.getInt(i+offset));
				}
			}
			list.add(componentTmp);
		}
		
		return list.toArray(new MappedBean[list.size()]);
	}
	
	@Override
	protected void _undoTransaction() throws Exception {
		// Needs a prior begin, since con is set there.
		con.rollback();
	}

	@Override
	protected void _commitTransaction() throws Exception {
		con.commit();
	}
}
