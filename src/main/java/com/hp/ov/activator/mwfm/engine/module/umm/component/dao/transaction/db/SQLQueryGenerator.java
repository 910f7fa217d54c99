package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the methods that generates all the basic SQL operations for the data base
 *
 */
public class SQLQueryGenerator {
	
	
	/**
	 * Selects every row of table1; no WHERE clause is added.
	 */
	public static String generateFindAll(String table1, String[] t1selectColumns){
		return composeSelect(table1, t1selectColumns, new String[] {table1});
	}
	
	/**
	 * Generates a query to obtain all the records in a table that accomplishes with the parameters passed
	 * @param table Table in which we want to apply the query
	 * @param selectColumns Columns in the table that the query wants to obtain
	 * @param params Map with the relation (field name, value) that must be accomplish by all the records in the result
	 * @return String with the generated query
	 * @throws ComponentDAOException
	 */
	public static String generateFindByMap(String table, String[] selectColumns, Map<String, Object> params) throws ComponentDAOException {
		// A null or empty params map adds no WHERE clause, so every row is returned.
		return composeSelect(table, selectColumns, new String[]{table}) +
				generateWhereClause(table,selectColumns, params);		
	}
	
	/**
	 * Generates a query to delete all the records in a table that accomplishes with the parameters passed
	 * @param table Name of the table to apply the query
	 * @param columns Name of the columns of this table
	 * @param params Map with the relation (field name, value) that must be accomplish by all the deleted records
	 * @return String with the generated query
	 * @throws ComponentDAOException
	 */
	public static String generateDelete(String table, String[] columns, Map<String, Object> params) throws ComponentDAOException {
		// With null or empty params no WHERE clause is added and every row of the table is
		// deleted.
		return "DELETE FROM " + table + generateWhereClause(table,columns, params);
	}
	
	/**
	 * Generates a query to obtain all the N records in a T2 that relates with an item T1
	 * @param t1 Name of the table correspondent to the item obtained from the DAO
	 * @param t2 Name of the table correspondent with the items to obtain
	 * @param t2selectColumns Columns of the T2 table to obtain
	 * @param t1JoinColumns columns that relate both tables in the database
	 * @param t2joinColumns columns that relate both tables in the database
	 * @return String with the generated query
	 */
	public static String generateFindBy1xN(String t1, String t2, String[] t2selectColumns, String[] t1JoinColumns, String[] t2joinColumns) throws ComponentDAOException {
		// Join columns are paired by index, so t2joinColumns needs at least as many entries as
		// t1JoinColumns. E.g. t1 A, t2 B, {X} and {Y} give " WHERE A.X=B.Y".
		String relWhere = " WHERE ";
		for (int i=0;i<t1JoinColumns.length;i++) {
			relWhere += t1+"."+t1JoinColumns[i]+"="+t2+"."+t2joinColumns[i];
			if (i != t1JoinColumns.length - 1) relWhere += " AND ";
		}
		return composeSelect(t2, t2selectColumns, new String[]{t1, t2}) + relWhere;
	}
	
	/**
	 * Generates a query to obtain all the N records in a T2 that relates with an item T1 identified through t1Identifier
	 * @param t1 Name of the table correspondent to the item obtained from the DAO
	 * @param t2 Name of the table correspondent with the items to obtain
	 * @param t2selectColumns Columns of the T2 table to obtain
	 * @param t1JoinColumns columns of the T1 table used in the restrictions
	 * @param t1Identifier Map with restrictions to identify uniquely a T1 item
	 * @param t1Id name of the key column of the t1 table
	 * @param t2Id name of the key column of the t2 table
	 * @return String with the generated query
	 */
	public static String generateFindBy1xNID(String t1, String t2, String[] t2selectColumns, String[] t1JoinColumns, Map<String, Object> t1Identifier,
			String t1Id, String t2Id) throws ComponentDAOException {
		// t1Identifier must have entries: the join condition is appended with a leading AND that
		// relies on the WHERE clause built from it.
		return composeSelect(t2, t2selectColumns, new String[]{t1, t2}) +
				generateWhereClause(t1,t1JoinColumns, t1Identifier)+ " AND "+t1+"."+t1Id+"="+t2+"."+t2Id;
	}
	
	/**
	 * Appends an ORDER BY clause on the given field to the query
	 * @param query Query to complete
	 * @param table Table of the field
	 * @param field Field used to order the results
	 * @param desc true for descending order, false for ascending order
	 * @return The query with the ORDER BY clause
	 */
	public static String appendOrderBy(String query, String table, String field, boolean desc){
		return query + " ORDER BY " + table + "." + field + (desc?" DESC":" ASC");
	}
	
	/**
	 * Generates a query to obtain al the N items in a t1 table that relates with an item in a t2 table
	 * @param t1 Name of the table correspondent with the items to obtain
	 * @param t2 Name of the table correspondent to the item obtained from the DAO
	 * @param t1selectColumns Columns of the T1 table needed to obtain the t1 object for this operation
	 * @param t1JoinColumns columns of the T1 table used in the restrictions
	 * @param t2Identifier Map with restrictions applied on the T1 columns
	 * @param t2Id name of the column of the t2 table joined with the t1 key column (t1 name followed by "ID")
	 * @return String with the generated query
	 * @throws ComponentDAOException
	 */
	public static String generateFindByNx1ID(String t1, String t2, String[] t1selectColumns, String[] t1JoinColumns, Map<String, Object> t2Identifier,
			String t2Id) throws ComponentDAOException {
		// The t1 key column is formed from the table name plus "ID"; e.g. t1 ACCOUNT gives
		// ACCOUNT.ACCOUNTID=t2.t2Id. t2Identifier must have entries for the leading AND to follow
		// a WHERE.
		return composeSelect(t1, t1selectColumns, new String[]{t1, t2}) +
				generateWhereClause(t1, t1JoinColumns, t2Identifier)+ " AND "+t1+"."+t1+"ID"+"="+t2+"."+t2Id;
	}
	
	/**
	 * Generates a query to obtain al the N items in a T2 table that relates with a group of M records of a table T1 through a relation table
	 * @param t1 Name of the related table
	 * @param t2 Name of the table correspondent with the items to obtain
	 * @param relTable Name of the table correspondent with the items that make possible the relation between the other two tables
	 * @param t2selectColumns Columns of the table t2 to obtain
	 * @param t1JoinColumns1 column from the table t1 that relates it with the join table
	 * @param t2JoinColumns2 column from the table t2 that relates it with the join table
	 * @param t1Columns columns of the t2 table used in the restrictions
	 * @param t1Items conditions that must be accomplished for the t2 table
	 * @return The generated query for this condition
	 */
	public static String generateFindByNxM(String t1, String t2, String relTable, String[] t2selectColumns, String t1JoinColumns1, String t2JoinColumns2,
			String[] t1Columns, Map<String, Object> t1Items) throws ComponentDAOException {
		// Restrictions are applied to t2 columns, and each join column must have the same name in
		// the relation table as in its own table. t1Items must have entries for the leading AND to
		// follow a WHERE.
		return composeSelect(t2, t2selectColumns, new String[]{t1, t2, relTable}) +
				generateWhereClause(t2,t1Columns, t1Items)+ " AND "+t1+"."+t1JoinColumns1+"="+relTable+"."+t1JoinColumns1+" AND "+
				t2+"."+t2JoinColumns2+"="+relTable+"."+t2JoinColumns2;
	}
	
	/**
	 * Generates a query to obtain the items of a T2 table related through a relation table with the T1 records matching the given conditions
	 * @param t1 Name of the table on which the conditions are applied
	 * @param t2 Name of the table correspondent with the items to obtain
	 * @param relTable Name of the relation table
	 * @param t2selectColumns Columns of the table t2 to obtain
	 * @param t1JoinColumns1 column from the table t1 that relates it with the join table
	 * @param t2JoinColumns2 column from the table t2 that relates it with the join table
	 * @param rootColumns columns of the t1 table used in the restrictions
	 * @param rootItems conditions that must be accomplished for the t1 table
	 * @return The generated query
	 * @throws ComponentDAOException
	 */
	public static String generateFindByNxMThroughTableA(String t1, String t2, String relTable, String[] t2selectColumns, String t1JoinColumns1, String t2JoinColumns2,
			String[] rootColumns, Map<String, Object> rootItems) throws ComponentDAOException {
		// Same shape as generateFindByNxM, but the restrictions are applied to t1 columns.
		return composeSelect(t2, t2selectColumns, new String[]{t1, t2, relTable}) +
				generateWhereClause(t1,rootColumns, rootItems)+ " AND "+t1+"."+t1JoinColumns1+"="+relTable+"."+t1JoinColumns1+" AND "+
				t2+"."+t2JoinColumns2+"="+relTable+"."+t2JoinColumns2;
	}
	
	/**
	 * Generates an insert operation for the table.
	 * @param table Name of the table
	 * @param columnNames Names of the columns in the table
	 * @param values Map with the values to assign to each column. It can contain no all the values, so all the non informed go to their default value. A value of null means a null value.
	 * @param idName Name of the id column filled from the sequence
	 * @param seqName Name of the sequence
	 * @param seqNeeded Whether the id column is filled from the sequence
	 * @return The generated operation to insert a values of an item in the table
	 * @throws ComponentDAOException
	 */
	public static String generateInsert(String table, String[] columnNames, Map<String, Object> values, String idName, String seqName, boolean seqNeeded)
	throws ComponentDAOException {
		boolean found;
		String columnNamesStr="", valuesStr="";
		
		if(table == null || table.equals("")) throw new ComponentDAOException("Unable to generate insert query - table name has not been specified");
		if(values == null || values.isEmpty()) throw new ComponentDAOException("Unable to generate insert query - no values has been specified");
		if(columnNames == null || columnNames.length == 0) throw new ComponentDAOException("Unable to generate insert query - column names of the table "+table+" has not been specified");
		// The id column and the sequence call go first, ahead of the map values. E.g. idName ID,
		// seqName S and values {NAME="a"} give INSERT INTO T(ID,NAME) VALUES (S.nextVal,'a').
		if(seqNeeded){
			columnNamesStr += idName + ",";
			valuesStr += seqName + ".nextVal,";
		}
		Set<String> params = values.keySet();
		
		Iterator<String> it = params.iterator();
		
		while(it.hasNext()){
			String paramName = it.next();
			int i = 0;
			found = false;
		
			// Matching is case-insensitive, but the key is written into the SQL as given in the
			// map.
			while (i<columnNames.length & !found){
				found = paramName.equalsIgnoreCase(columnNames[i++]);
			}
			if(!found){
				throw new ComponentDAOException("Unable to generate insert query - parameter "+paramName+" is not a column of the table "+table);
			}
			else{
				// Names and values come from the same iteration, so they stay aligned; column
				// order follows the map's iteration order and no comma follows the last key.
				String separator = (it.hasNext()?",":"");
				columnNamesStr = columnNamesStr + paramName + separator;
				valuesStr = valuesStr + convertValue(values.get(paramName)) + separator;
			}
		}
		
		return "INSERT INTO " + table + "(" + columnNamesStr + ") VALUES (" + valuesStr + ")";
	}
	
	/**
	 * Generates an update operation for the record of the table identified by the given id
	 * @param table Name of the table
	 * @param columnNames Names of the columns in the table
	 * @param values Map with the values to assign to each column
	 * @param idName Name of the id column
	 * @param id Value of the id
	 * @return The generated update operation
	 * @throws ComponentDAOException
	 */
	public static String generateUpdateQuery(String table, String[] columnNames, Map<String, Object> values, String idName, Object id)
	throws ComponentDAOException {
		boolean found;
		String updateQuery="UPDATE " + table + " SET ";
		
		if(table == null || table.equals("")) throw new ComponentDAOException("Unable to generate update query - table name has not been specified");
		if(values == null || values.isEmpty()) throw new ComponentDAOException("Unable to generate update query - no parameters has been specified for the set clause");
		if(columnNames == null || columnNames.length == 0) throw new ComponentDAOException("Unable to generate set clause for update query - column names of the table "+table+" has not been specified");
		
		Set<String> params = values.keySet();
		
		Iterator<String> it = params.iterator();
		while(it.hasNext()){
			String paramName = it.next();
			int i = 0;
			found = false;
		
			while (i<columnNames.length & !found){
				found = paramName.equalsIgnoreCase(columnNames[i++]);
			}
			if(!found){
				throw new ComponentDAOException("Unable to generate set clause for update query - parameter "+paramName+" is not a column of the table "+table);
			}
			else{
				String separator = (it.hasNext()?",":"");
				updateQuery = updateQuery + paramName + "=" + convertValue(values.get(paramName)) + separator;
			}
		}
		// The id is restricted through generateWhereClause, so idName must be one of columnNames;
		// a null id gives an IS NULL condition.
		Map<String, Object> whereClause = new HashMap<String, Object>();
		whereClause.put(idName, id);
		updateQuery += generateWhereClause(table,columnNames,whereClause);
		
		return updateQuery;
	}
	/**
	 * Generates an operation that inserts in a relation table the join values of two items selected from their tables
	 * @param CorpE1 first table
	 * @param CorpE2 second table
	 * @param relTb relation table
	 * @param joinE1E2 join column of the first table
	 * @param joinE2E1 join column of the second table
	 * @param idE1 column identifying the item of the first table
	 * @param idE2 column identifying the item of the second table
	 * @param valueE1 value identifying the item of the first table
	 * @param valueE2 value identifying the item of the second table
	 * @return The generated assignment operation
	 */
	public static String assignElementNxM(String CorpE1, String CorpE2, String relTb,
			String joinE1E2, String joinE2E1, String idE1, String idE2, String valueE1, String valueE2){
		// Each subselect must return a single row for the insert to succeed; both values are
		// quoted as string literals.
		return "INSERT INTO "+relTb+" ("+joinE1E2+", "+joinE2E1+")"+ // INSERT INTO CORPGROUPCORPACCOUNT (CORPGROUPID, CORPACCOUNTID) VALUES 
				" VALUES ("+
				" (SELECT "+joinE1E2+" FROM "+CorpE1+" WHERE "+idE1+"="+quoteLiteral(valueE1)+")"+ // ('00001'
				" , "+
				" (SELECT "+joinE2E1+" FROM "+CorpE2+" WHERE "+idE2+"="+quoteLiteral(valueE2)+")"+ // 90000001)"				
				" )";
	}
	/**
	 * Generates an operation that deletes from a relation table the entry joining two items
	 * @param CorpE1 first table
	 * @param CorpE2 second table
	 * @param relTb relation table
	 * @param joinE1E2 join column of the first table
	 * @param joinE2E1 join column of the second table
	 * @param idE1 column identifying the item of the first table
	 * @param idE2 column identifying the item of the second table
	 * @param valueE1 value identifying the item of the first table
	 * @param valueE2 value identifying the item of the second table
	 * @return The generated delete operation
	 */
	public static String excludeElementNxM(String CorpE1, String CorpE2, String relTb,
			String joinE1E2, String joinE2E1, String idE1, String idE2, String valueE1, String valueE2){
		// Removes only the relation row joining both identified items.
		return "DELETE FROM "+relTb+
				" WHERE " +
				relTb+"."+joinE1E2+"="+"(SELECT "+CorpE1+"."+joinE1E2+" FROM "+CorpE1+" WHERE "+CorpE1+"."+idE1+"="+quoteLiteral(valueE1)+")"+
				" AND "+
				relTb+"."+joinE2E1+"="+"(SELECT "+CorpE2+"."+joinE2E1+" FROM "+CorpE2+" WHERE "+CorpE2+"."+idE2+"="+quoteLiteral(valueE2)+")";
	}
	
	/**
	 * Generates an operation that deletes the records of a table joined with the identified item of another table
	 * @param CorpE1 table of the identified item
	 * @param CorpE2 table of the records to delete
	 * @param joinE1E2 join column of both tables
	 * @param idE1 column identifying the item of the first table
	 * @param valueE1 value identifying the item of the first table
	 * @return The generated delete operation
	 */
	public static String excludeElementNxM(String CorpE1, String CorpE2, String joinE1E2, String idE1, String valueE1){
		// Removes every row of CorpE2 whose join column matches the identified CorpE1 item.
		return "DELETE FROM "+CorpE2+
				" WHERE " +
				CorpE2+"."+joinE1E2+"="+"(SELECT "+CorpE1+"."+joinE1E2+" FROM "+CorpE1+" WHERE "+CorpE1+"."+idE1+"="+quoteLiteral(valueE1)+")";
	}
	
	/**
	 * Generates an operation that assigns to an item of table2 the column value of an item of table1
	 * @param table1 table of the source item
	 * @param table2 table of the updated item
	 * @param columnName column to assign
	 * @param idTable1 column identifying the item of table1
	 * @param idTable2 column identifying the item of table2
	 * @param valueTable1 value identifying the item of table1
	 * @param valueTable2 value identifying the item of table2
	 * @return The generated update operation
	 */
	public static String assignElement1xN(String table1, String table2, String columnName, String idTable1,
			String idTable2, String valueTable1, String valueTable2){
		// The column keeps the same name in both tables; the subselect must return at most one
		// row.
		return "UPDATE "+table2+" SET "+
				columnName+"="+
				"(SELECT "+table1+"."+columnName+" FROM "+table1+" WHERE "+table1+"."+idTable1+"="+quoteLiteral(valueTable1)+")"+
				" WHERE "+
				table2+"."+idTable2+"="+quoteLiteral(valueTable2);
	}
	
	/**
	 * Compose the select clause of a query
	 * @param table Table in which we apply the query
	 * @param selectColumns Columns that we want in the query
	 * @return String with the select clause generated for the parameters introduced
	 */
	public static String composeSelectClause(String table, String[] selectColumns){
		// Every column is qualified with the table name; e.g. T with {A, B} gives "SELECT T.A,
		// T.B". An empty column array leaves only "SELECT ".
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		for (int i=0;i<selectColumns.length;i++){
			if (i > 0) sb.append(", ");
			sb.append(table).append(".").append(selectColumns[i]);
		}
		return sb.toString();
	}

	/**
	 * Compose the From clause of a query with join capabilities
	 * @param tablesNames Name of the tables that we want to use in the From clause
	 * @return String with the from clause generated for the parameters introduced
	 */
	public static String composeFromClause(String[] tablesNames){
		// Tables are listed comma-separated with no join condition; callers add those in the WHERE
		// clause. The surrounding spaces let the result sit between other clauses.
		StringBuffer sb = new StringBuffer();
		sb.append(" FROM ");
		for (int i=0;i<tablesNames.length;i++){
			if (i > 0) sb.append(", ");
			sb.append(tablesNames[i]);
		}
		sb.append(" ");
		return sb.toString();
	}
	
	public static String composeSelect(String table, String[] selectColumns, String[] whereTables){
		StringBuffer sb = new StringBuffer();
		sb.append(composeSelectClause(table, selectColumns));
		sb.append(composeFromClause(whereTables));
		return sb.toString();
	}

	/**
	 * The table name is always required, but columns only when params has entries; null or empty
	 * params give an empty string. E.g. {A=1, B=null} on T gives " WHERE T.A='1' AND T.B IS NULL",
	 * in map iteration order.
	 */
	private static String generateWhereClause(String table, String[] selectedColumns, Map<String, Object> params) throws ComponentDAOException {
		boolean addCond=true, found;
		String whereClauseTmp="";
		
		if(table == null || table.equals("")) throw new ComponentDAOException("Unable to generate where clause for query - table name has not been specified");
		if(params != null && !params.isEmpty()){
			if(selectedColumns == null || selectedColumns.length == 0) throw new ComponentDAOException("Unable to generate where clause for query - name of table columns has not been specified");
			
			Set<String> keys = params.keySet();
			
			Iterator<String> it = keys.iterator();
			
			while(it.hasNext()){
				// Each pass rebuilds the clause: the first condition opens with WHERE, later ones
				// append AND to what was built so far.
				String condition = addCond?" WHERE":whereClauseTmp+" AND";
				addCond = false;
				String key = it.next();
				int i = 0;
				found = false;
			
				while (i<selectedColumns.length & !found){
					found = key.equalsIgnoreCase(selectedColumns[i++]);
				}
				if(!found){
					throw new ComponentDAOException("Unable to generate where clause for query - parameter "+key+" is not a column of the table "+table);
				}
				else{
					Object value = params.get(key);
					if (value == null){ 
						whereClauseTmp=condition+
						" "+table+"."+key+" IS NULL";
					}else{
						String parsedValue="";
						parsedValue = convertValue(value);
						
						whereClauseTmp=condition+
						" "+table+"."+key+"="+parsedValue;
					}
				}
			}
		}
		return whereClauseTmp;
	}
	
	private static String convertValue(Object value) {
		String parsedValue;
		// Booleans become '1' or '0', Dates a to_date expression,
		// any other value is put between '' using its toString() form
		if (value == null){
			// A null value becomes SQL NULL for INSERT values and UPDATE assignments;
			// generateWhereClause never passes null here, as it writes IS NULL instead.
			parsedValue="NULL";
		}else if (value instanceof Boolean){
			if (((Boolean)value).booleanValue()){
				parsedValue="'1'";
			}else{
				parsedValue="'0'";
			}
		} else if (value instanceof Date){
			// Fields come from the default time zone and are not zero-padded; Calendar.MONTH is
			// zero-based, hence the +1.
			Calendar aux = Calendar.getInstance();
			aux.setTime((Date)value);
			parsedValue="to_date('"+aux.get(Calendar.YEAR)+"-"+(aux.get(Calendar.MONTH)+1)+"-"+
			aux.get(Calendar.DAY_OF_MONTH)+" "+
			aux.get(Calendar.HOUR_OF_DAY)+":"+
			aux.get(Calendar.MINUTE)+":"+
			aux.get(Calendar.SECOND)+"', "+
			"'yyyy/mm/dd hh24:mi:ss')";
		}else{
			// Numbers are quoted too, e.g. Integer 5 becomes '5'.
			parsedValue=quoteLiteral(value.toString());
		}
		return parsedValue;		
	}
	
	/**
	 * Single quotes are doubled, e.g. it's becomes 'it''s'. A null value becomes the literal
	 * 'null', not SQL NULL.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
