/*
 * Stores, looks up and links teams in a database by building SQL strings, mostly through
 * SQLQueryGenerator, and running each one as a DatabaseTransactionOperation through the inherited
 * executeOperation. The constructor installs a DatabaseTransaction and processes Team's mapping,
 * and every method then draws its table name, column list and key column from data. Queries return
 * MappedBean arrays that castToTeam narrows to Team, while writes discard the result and return
 * true. Team membership of users and roles lives in the USERTEAM and ROLETEAM link tables, and
 * filter and search links run through TEAMFILTERTREE and TEAMSEARCHTREE joined to VIEWTREE.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class DbTeamDAO extends MappingComponent implements TeamDAO, DbConstants {	
			
	/**
	 * Used twice: once to load Team for mapping, and once as the bean class sent with every
	 * operation next to its SQL.
	 */
	private final static String BEANCLASSNAME = Team.class.getName();
	/**
	 * Database sequence handed to the insert generator together with the TeamId column, so new
	 * rows get their key from it.
	 */
	private static final String SEQUENCENAME = "TEAM_TEAMID_SEQ";

	/**
	 * The transaction is set before the mapping is processed. A TransactionException is rewrapped
	 * as IllegalStateException, which stops construction because the constructor declares no
	 * checked exceptions.
	 */
	public DbTeamDAO(){
		super();
		try {
			this.setTransaction( new DatabaseTransaction() );
			processMappingData( (Class<Team>) Class.forName(BEANCLASSNAME) );
		} catch (ClassNotFoundException e) {			
			e.printStackTrace();
		} catch (TransactionException e) {			
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Builds a one-entry criteria map keyed on the key column. It returns true whenever
	 * executeOperation does not throw, so a key that matches no row still returns true.
	 */
	public boolean delete(String id) throws ComponentDAOException,TransactionException {
		
		Map<String,Object> props = new HashMap<String, Object>();
		props.put(data.pkName(), id);

		String sqlDelete = SQLQueryGenerator.generateDelete( data.tableName(), data.fields(), props );
		
		this.executeOperation( new DatabaseTransactionOperation(sqlDelete, BEANCLASSNAME) );
		
		return true;
	}

	public Team[] findAll() throws ComponentDAOException, TransactionException {

		// Selects every row and orders it on the name column of the team table.
		String sqlFindAll = SQLQueryGenerator.appendOrderBy
				(
					SQLQueryGenerator.generateFindAll( 
							data.tableName(), 
							data.fields()
					),
					data.tableName(),
					"name",
					true
				);
		
		MappedBean[] result = this.executeOperation( new DatabaseTransactionOperation(sqlFindAll, BEANCLASSNAME) );
		
		return castToTeam(result);
	}

	public Team[] findByMap(Map<String, Object> map)throws ComponentDAOException, TransactionException {
		
		// The map's entries become the search criteria, one per key, as generateFindByMap reads
		// them against data.fields().
		String sqlFindByMap =  SQLQueryGenerator.generateFindByMap( data.tableName(), data.fields(), map );		
		
		MappedBean[] result = this.executeOperation( new DatabaseTransactionOperation(sqlFindByMap, BEANCLASSNAME) );
				
		return castToTeam(result);
	}
	
	/**
	 * Matches the given value against the key column. It returns the first mapped row, or null
	 * when the result is null or empty.
	 */
	public Team findByName(String name) throws ComponentDAOException,TransactionException {
		Map<String,Object> props = new HashMap<String, Object>();
		props.put( data.pkName(), name);
		
		String sqlFindByName = SQLQueryGenerator.generateFindByMap( data.tableName(), data.fields(), props );
		
		MappedBean[] result = this.executeOperation( new DatabaseTransactionOperation(sqlFindByName, BEANCLASSNAME) );
		
		Team[] teamresult = castToTeam(result);
		
		return (teamresult!=null && teamresult.length>0)?teamresult[0]:null;
	}

	/**
	 * Joins the user table to the team table through USERTEAM on USERID and TeamId. No ordering is
	 * added, so when several teams match, the one returned is whichever row comes first.
	 */
	public Team findByUser(String name) throws ComponentDAOException, TransactionException {
		
		String userTableName = UserInfo.class.getAnnotation(MappingData.class).tableName();
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put( data.pkName(), name );		
		
		String sqlFindByUser = SQLQueryGenerator.generateFindByNxMThroughTableA
		(
			userTableName, 
			data.tableName(), 
			"USERTEAM", 
			data.fields(), 
			"USERID", 
			"TeamId",
			UserInfo.class.getAnnotation(MappingData.class).fields(), 
			map
		);			
		
		MappedBean[] result = this.executeOperation( new DatabaseTransactionOperation(sqlFindByUser, BEANCLASSNAME) );
		
		Team[] teamresult = castToTeam(result);
		
		return (teamresult!=null && teamresult.length>=1)?teamresult[0]:null;
	}
	
	/**
	 * Same join as findByUser, but through ROLETEAM on RoleId and TeamId, ordered by name. It
	 * returns every match, and returns null if the operation returns null.
	 */
	public Team[] findByRole(String name) throws ComponentDAOException, TransactionException {
		
		String roleTableName = RoleInfo.class.getAnnotation(MappingData.class).tableName();
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put( data.pkName(), name );		
		
		String sqlFindByRole = SQLQueryGenerator.appendOrderBy
		(			
			SQLQueryGenerator.generateFindByNxMThroughTableA
			(
				roleTableName, 
				data.tableName(), 
				"ROLETEAM", 
				data.fields(), 
				"RoleId", 
				"TeamId",
				RoleInfo.class.getAnnotation(MappingData.class).fields(), 
				map
			), 
			data.tableName(),
			"name",
			true
		);		
		MappedBean[] result = this.executeOperation(new DatabaseTransactionOperation(sqlFindByRole, BEANCLASSNAME));
		
		Team[] teamresult = castToTeam(result);
		return teamresult;
	}
	
	public Team[] findByInventoryFilter(String name, String viewTree, String solution) throws ComponentDAOException, TransactionException {
		String filterTableName = InventoryFilter.class.getAnnotation(MappingData.class).tableName();
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put( data.pkName(), name );
		
		// composeSelect is given the team columns plus four tables for the FROM list, and the
		// joins between them are written by hand in the WHERE clause below.
		String fromClause = SQLQueryGenerator.composeSelect
		(
			data.tableName(), 
			data.fields(), 
			new String[]
			{
					data.tableName(),
					filterTableName,
					"TEAMFILTERTREE",
					"VIEWTREE"
			}
		);
		
		// Each value passes through escapeSql, so a name like O'Brien is written as 'O''Brien'. A
		// null solution uses IS NULL, because an equality comparison with NULL matches no row in
		// SQL. The last three conditions chain filter to TEAMFILTERTREE to team, and filter to
		// VIEWTREE by VIEWTREEID.
		String whereClause = fromClause
			 +" WHERE "+filterTableName+".Name='"+escapeSql(name)+"' " 
			 +" AND "+"VIEWTREE"+".Name='"+escapeSql(viewTree)+"' "				
			 +((solution==null)?" AND VIEWTREE.Solution IS NULL":" AND VIEWTREE.Solution='"+escapeSql(solution)+"'")
			 +" AND "+filterTableName+"."+"InventoryFilterId"+"=" +"TEAMFILTERTREE"+"."+"InventoryFilterId"
			 +" AND "+data.tableName()+"."+"TeamId"+"=" +"TEAMFILTERTREE"+"."+"TeamId"
			 +" AND "+filterTableName+"."+"VIEWTREEID"+"="+"VIEWTREE"+"."+"VIEWTREEID";		
		
		String sqlFindByFilter = SQLQueryGenerator.appendOrderBy(whereClause, data.tableName(), "name", true);
		
		MappedBean[] result = this.executeOperation( new DatabaseTransactionOperation(sqlFindByFilter, BEANCLASSNAME) );
		
		Team[] teamresult = castToTeam(result);
				
		return teamresult;
	}		
	
	public Team[] findByInventorySearch(String name, String viewTree, String solution) throws ComponentDAOException, TransactionException {
		String searchTableName = InventorySearch.class.getAnnotation(MappingData.class).tableName();
		
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put( data.pkName(), name );
		
		// Mirrors findByInventoryFilter with the search table and TEAMSEARCHTREE, linked on
		// InventorySearchId instead of InventoryFilterId.
		String fromClause = SQLQueryGenerator.composeSelect
		(
			data.tableName(), 
			data.fields(), 
			new String[]
			{
					data.tableName(),
					searchTableName,
					"TEAMSEARCHTREE",
					"VIEWTREE"
			}
		);
		
		// Same escaping and null-solution handling as the filter query. A null solution matches
		// only view trees whose Solution column is NULL.
		String whereClause = fromClause
			 +" WHERE "+searchTableName+".Name='"+escapeSql(name)+"' " 
			 +" AND "+"VIEWTREE"+".Name='"+escapeSql(viewTree)+"' "				
			 +((solution==null)?" AND VIEWTREE.Solution IS NULL":" AND VIEWTREE.Solution='"+escapeSql(solution)+"'")
			 +" AND "+searchTableName+"."+"InventorySearchId"+"=" +"TEAMSEARCHTREE"+"."+"InventorySearchId"
			 +" AND "+data.tableName()+"."+"TeamId"+"=" +"TEAMSEARCHTREE"+"."+"TeamId"
			 +" AND "+searchTableName+"."+"VIEWTREEID"+"="+"VIEWTREE"+"."+"VIEWTREEID";		
		
		String sqlFindByFilter = SQLQueryGenerator.appendOrderBy(whereClause, data.tableName(), "name", true);
		
		MappedBean[] result = this.executeOperation( new DatabaseTransactionOperation(sqlFindByFilter, BEANCLASSNAME) );
		
		Team[] teamresult = castToTeam(result);
				
		return teamresult;
	}
	
	public boolean store(Team o) throws ComponentDAOException, TransactionException {
		
		Map<String,Object> props;
		try {
			// extractData reads the bean's properties reflectively. Each reflection failure is
			// wrapped in ComponentDAOException, so callers only deal with the declared exceptions.
			props = extractData(o);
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
		
		// The TeamId column is paired with TEAM_TEAMID_SEQ, so the key comes from the sequence
		// rather than from the caller.
		String sqlInsert = SQLQueryGenerator.generateInsert
		(
			data.tableName(), 
			data.fields(), 
			props, 
			"TeamId", 
			SEQUENCENAME, 
			true 
		);
		
		this.executeOperation( new DatabaseTransactionOperation(sqlInsert, BEANCLASSNAME) );
		
		return true;
	}
	
	/**
	 * key picks the row through the key column, separately from the new values taken from o.
	 */
	public boolean update(Team o,String key) throws ComponentDAOException,TransactionException {
		
		Map<String,Object> props;
		try {
			props = extractData(o);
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
		
		String sqlUpdate = SQLQueryGenerator.generateUpdateQuery
		(
			data.tableName(), 
			data.fields(), 
			props, 
			data.pkName(), 
			key
		);
		
		this.executeOperation( new DatabaseTransactionOperation(sqlUpdate, BEANCLASSNAME) );
		
		return true;
	}	

	public boolean assignToUser(String key, String user, boolean admin )throws ComponentDAOException,TransactionException {
		
		// The user and team ids are resolved by subselects on their names inside the insert, so no
		// lookup is needed first. The admin flag is stored as the string '1' or '0'. User and team
		// names go through escapeSql before being placed in the literals.
		String query = "insert into USERTEAM (userid, teamid, isadmin) values ( " +
		"(select userid from userinfo where name = '" + escapeSql(user) + "'), " +
		 " (select teamid from team where name = '" + escapeSql(key) + "'), " +
		 (admin?"'1'":"'0'") +")";
		
		this.executeOperation( new DatabaseTransactionOperation(query, BEANCLASSNAME) );
		
		return true;
	}
	
	public boolean excludeOfUser(String team, String user )throws ComponentDAOException,TransactionException {
		MappingData userMappingData = UserInfo.class.getAnnotation(MappingData.class);
		
		// Deletes the single USERTEAM row that links this team to this user. Team and user are
		// matched on their own tables' key columns.
		String query = SQLQueryGenerator.excludeElementNxM
		(
			data.tableName(), 
			userMappingData.tableName(), 
			"USERTEAM", 
			"TeamId", 
			"USERID", 
			data.pkName(), 
			userMappingData.pkName(), 
			team, 
			user
		);
		
		this.executeOperation( new DatabaseTransactionOperation(query, BEANCLASSNAME) );
		
		return true;
	}

	public boolean assignToRole(String team, String role )throws ComponentDAOException,TransactionException {
		MappingData roleMappingData = RoleInfo.class.getAnnotation(MappingData.class);
		
		// Creates a ROLETEAM link between the team and role identified by their key-column values.
		String query = SQLQueryGenerator.assignElementNxM
		(
			data.tableName(), 
			roleMappingData.tableName(), 
			"ROLETEAM", 
			"TeamId", 
			"RoleId", 
			data.pkName(), 
			roleMappingData.pkName(), 
			team, 
			role
		);
		
		this.executeOperation( new DatabaseTransactionOperation(query, BEANCLASSNAME) );
		
		return true;
	}
	
	public boolean excludeOfRole(String team, String role )throws ComponentDAOException,TransactionException {
		MappingData roleMappingData = RoleInfo.class.getAnnotation(MappingData.class);
		
		// Deletes the ROLETEAM link for one team and role pair, matching each by its key column.
		String query = SQLQueryGenerator.excludeElementNxM
		(
			data.tableName(), 
			roleMappingData.tableName(), 
			"ROLETEAM", 
			"TeamId", 
			"RoleId", 
			data.pkName(), 
			roleMappingData.pkName(), 
			team, 
			role
		);
		
		this.executeOperation( new DatabaseTransactionOperation(query, BEANCLASSNAME) );
		
		return true;
	}
	
	public boolean excludeOfAllUsers(String key) throws ComponentDAOException,TransactionException {
		
		// This five-argument form names only the team side, so it clears every USERTEAM row of the
		// team keyed by key. It is typically needed before the team row itself can go.
		String query = SQLQueryGenerator.excludeElementNxM
		(
			data.tableName(), 
			"USERTEAM", 
			"TeamId", 
			data.pkName(), 
			key
		);
		
		this.executeOperation( new DatabaseTransactionOperation(query, BEANCLASSNAME) );
						
		return true;
	}
	
public boolean excludeOfAllRoles(String key) throws ComponentDAOException,TransactionException {
		
		// Same as excludeOfAllUsers but for ROLETEAM, dropping all of the team's role links.
		String query = SQLQueryGenerator.excludeElementNxM
		(
			data.tableName(), 
			"ROLETEAM", 
			"TeamId", 
			data.pkName(), 
			key
		);
		
		this.executeOperation( new DatabaseTransactionOperation(query, BEANCLASSNAME) );
						
		return true;
	}

	/**
	 * Narrows each bean with a cast, so three beans give a Team array of length three. A null
	 * input stays null, and a bean that is not a Team raises ClassCastException.
	 */
	protected static Team[] castToTeam(MappedBean[] mappedBeans)
	{
			Team[] result = null;
			
			if (mappedBeans != null) 
			{
				result = new Team[mappedBeans.length];
				for(int i=0; i<mappedBeans.length; i++)
				{
					result[i] = (Team)mappedBeans[i];
				}
			}
			
			return result;
	}	

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value)
	{
			return (value == null) ? null : value.replace("'", "''");
	}
}
