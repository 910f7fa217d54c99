/*
 * Gives database persistence to RoleInfo beans and to their links with teams, users, applications,
 * view trees, branch trees and operation trees. The constructor binds a DatabaseTransaction and
 * loads the RoleInfo mapping into the inherited data. The link methods take the other side's table
 * and key from that class's MappingData annotation. Each method builds SQL, either through
 * SQLQueryGenerator or by string concatenation with escapeLiteral on every quoted value. It wraps
 * the SQL in a DatabaseTransactionOperation tagged with the RoleInfo class name and runs it
 * through executeOperation. Reads cast the result with castToRole, and most of them sort by name
 * through appendOrderBy.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database implementation for entities of the role type.
 * 
 */
public class DbRoleDAO extends MappingComponent implements RoleDAO, DbConstants {

    /**
     * Loads the mapping in the constructor and tags each operation, so returned rows are built as
     * RoleInfo beans.
     */
    private final static String BEANCLASSNAME = RoleInfo.class.getName();
    /**
     * Names the sequence handed to the insert generator in store, next to the RoleId column.
     */
    private final static String SEQUENCENAME = "ROLEINFO_ROLEID_SEQ";
	
    public DbRoleDAO () {
    	super();
    	// Construction fails with an unchecked exception when the bean class is missing or the
    	// transaction cannot be set up, because every later call depends on data having been filled
    	// here.
    	try {
			setTransaction(new DatabaseTransaction());
			super.processMappingData((Class<MappedBean>) Class.forName(BEANCLASSNAME));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (TransactionException e) {
			throw new IllegalStateException(e);
		}
    }

    // ROLETEAM
    @Override
    public boolean assignToTeam(String roleId, String teamId) throws ComponentDAOException, TransactionException {
    	// Get Team definition.
    	MappingData dest = Team.class.getAnnotation(MappingData.class);
		// Writes a link into the ROLETEAM join table between its RoleId and TeamId columns. roleId
		// is matched against the role mapping's key column and teamId against the team mapping's
		// key column.
		String query = SQLQueryGenerator.assignElementNxM(data.tableName(), dest.tableName(), "ROLETEAM", "RoleId", "TeamId",
															data.pkName(), dest.pkName(), roleId, teamId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		// Like every write here, it returns true on success and reports failure only by exception.
		return true;
    }

    @Override
    // ROLESGRANTED
    public boolean assignToUser(String roleId, String userId) throws ComponentDAOException, TransactionException {
    	// Get User Info definition.
    	MappingData dest = UserInfo.class.getAnnotation(MappingData.class);
		// Same linking as assignToTeam, but through ROLESGRANTED with RoleId and USERID as the
		// link columns, and the user mapping's table and key.
		String query = SQLQueryGenerator.assignElementNxM(data.tableName(), dest.tableName(), "ROLESGRANTED", "RoleId", "USERID",
															data.pkName(), dest.pkName(), roleId, userId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
    }

    @Override
    // ROLEVIEWTREE
    public boolean assignToViewTree(String roleId, String viewTreeId, String solutionValues)
    		throws ComponentDAOException, TransactionException {
    	
    	// First get the View Tree information.
    	MappingData dest = ViewTree.class.getAnnotation(MappingData.class);
    	
    	// Builds the insert by hand from two scalar subselects: the RoleId of the role whose key
    	// equals roleId, and the VIEWTREEID of the view tree whose key equals viewTreeId. Each
    	// value is escaped before it is quoted, so roleId O'Neil becomes 'O''Neil'.
    	String query = "INSERT INTO "+"ROLEVIEWTREE"+" (RoleId, VIEWTREEID"+")"+" VALUES ( (SELECT RoleId FROM "+data.tableName()+" WHERE "+
							data.pkName()+"='"+escapeLiteral(roleId)+"')"+" , "+
							" (SELECT "+"VIEWTREEID"+" FROM "+dest.tableName()+" WHERE "+dest.pkName()+"='"+escapeLiteral(viewTreeId)+"' ";
						
		// Solution is part of the view-tree match. In SQL "= NULL" matches no row, so a null
		// solutionValues needs IS NULL. Each branch also closes the second subselect.
		if (solutionValues == null) {
			query += " AND Solution IS NULL)";
		} else {
			query += " AND Solution = '"+escapeLiteral(solutionValues)+"')";
		}
    	// Closes the VALUES list. It must come after the branch above has closed the subselect, or
    	// the parentheses would not balance.
    	query += " )";
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
    }

    @Override
    // ROLETEAM
    public boolean excludeOfTeam(String roleId, String teamId) throws ComponentDAOException, TransactionException {
    	// Get Team definition.
    	MappingData dest = Team.class.getAnnotation(MappingData.class);
		// Removes the single ROLETEAM link for this role and team pair, with both sides resolved
		// through their mapped key columns.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), dest.tableName(), "ROLETEAM", "RoleId", "TeamId",
				data.pkName(), dest.pkName(), roleId, teamId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
    }

    @Override
    // ROLESGRANTED
    public boolean excludeOfUser(String roleId, String userId) throws ComponentDAOException, TransactionException {
    	// Get User Info definition.
    	MappingData dest = UserInfo.class.getAnnotation(MappingData.class);
		// Same as excludeOfTeam, on ROLESGRANTED with the user mapping.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), dest.tableName(), "ROLESGRANTED", "RoleId", "USERID",
				data.pkName(), dest.pkName(), roleId, userId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
    }

    @Override
    // ROLEBRANCHTREE
    public boolean excludeOfBranchTree(String roleId, String branchTreeId)
    		throws ComponentDAOException, TransactionException {
    	
    	// First get the Branch Tree information
    	MappingData dest = BranchTree.class.getAnnotation(MappingData.class);
		// Removes one ROLEBRANCHTREE link. The branch tree is matched by its key alone, with no
		// view-tree or Solution condition, unlike the find methods.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), dest.tableName(), "ROLEBRANCHTREE",
															"RoleId", "BranchTreeId",
															data.pkName(), dest.pkName(), roleId, branchTreeId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);							
		executeOperation(op);
		return true;
    }

    @Override
    // ROLEOPERATIONTREE
    public boolean excludeOfOperationTree(String roleId, String operationTreeId)
    		throws ComponentDAOException, TransactionException {
    	
    	// First get the Operation Tree information
    	MappingData dest = OperationTree.class.getAnnotation(MappingData.class);
		// Removes one ROLEOPERATIONTREE link; the operation tree is matched by its key alone.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), dest.tableName(), "ROLEOPERATIONTREE",
															"RoleId", "OperationTreeId",
															data.pkName(), dest.pkName(), roleId, operationTreeId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);							
		executeOperation(op);
		return true;
    }

    @Override
    // ROLEVIEWTREE
    public boolean excludeOfViewTree(String roleId, String viewTreeId)
    		throws ComponentDAOException, TransactionException {
    	
    	// First, get the View Tree information.
    	MappingData dest = ViewTree.class.getAnnotation(MappingData.class);
		// Removes one ROLEVIEWTREE link by view-tree key. Unlike assignToViewTree, no Solution
		// condition is added.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), dest.tableName(), "ROLEVIEWTREE",
															"RoleId", "VIEWTREEID",
															data.pkName(), dest.pkName(), roleId, viewTreeId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);							
		executeOperation(op);
		return true;
    }

    @Override
	// ROLEVIEWTREE
	public boolean excludeOfAllViewTrees(String roleId) throws ComponentDAOException, TransactionException {
		// The shorter overload gets only the role table, key column, link table and role id, with
		// no target table, so the exclusion is scoped by role alone.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), "ROLEVIEWTREE", "RoleId", data.pkName(), roleId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	// ROLETEAM
	public boolean excludeOfAllTeams(String roleId) throws ComponentDAOException, TransactionException {
		// Same role-only form as excludeOfAllViewTrees, on ROLETEAM.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), "ROLETEAM", "RoleId", data.pkName(), roleId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	// ROLEAPPLICATION
	public boolean excludeOfAllApplications(String roleId) throws ComponentDAOException, TransactionException {
		// Same role-only form, on ROLEAPPLICATION.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), "ROLEAPPLICATION", "RoleId", data.pkName(), roleId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	// ROLESGRANTED
	public boolean excludeOfAllUsers(String roleId) throws ComponentDAOException, TransactionException {
		// Same role-only form, on ROLESGRANTED.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), "ROLESGRANTED", "RoleId", data.pkName(), roleId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	// ROLEOPERATIONTREE
	public boolean excludeOfAllOperationTrees(String roleId) throws ComponentDAOException, TransactionException {
		// Same role-only form, on ROLEOPERATIONTREE.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), "ROLEOPERATIONTREE", "RoleId", data.pkName(), roleId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	// ROLEBRANCHTREE
	public boolean excludeOfAllBranchTrees(String roleId) throws ComponentDAOException, TransactionException {
		// Same role-only form, on ROLEBRANCHTREE.
		String query = SQLQueryGenerator.excludeElementNxM(data.tableName(), "ROLEBRANCHTREE", "RoleId", data.pkName(), roleId);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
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
		return true;
	}

	@Override
	public RoleInfo[] findAll() throws ComponentDAOException, TransactionException {
		String query = SQLQueryGenerator.generateFindAll(data.tableName(), data.fields());
		// Adds an ORDER BY on the name column of the role table, so results come back sorted by
		// name and not in storage order.
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
    public RoleInfo[] findByMap(Map<String, Object> values) throws ComponentDAOException, TransactionException {
	    // The keys of values are used as given and no ordering is added, unlike findAll.
	    String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), values);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
    }

	@Override
	public RoleInfo findByName(String name) throws ComponentDAOException, TransactionException {
		Map<String,Object> pkValue = new HashMap<String, Object>();
		// The name is matched against the mapped primary-key column, so this lookup relies on the
		// key column holding role names.
		pkValue.put(data.pkName(), name);
		String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), pkValue);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		RoleInfo[] roles = castToRole(beans);
		// Both null and empty results give null. When several rows match, only the first is
		// returned.
		return (roles != null) && (roles.length > 0)? roles[0]: null;
	}

	@Override
    // ROLESGRANTED
	public RoleInfo[] findByUser(String userId) throws ComponentDAOException, TransactionException {
		MappingData dest = UserInfo.class.getAnnotation(MappingData.class);
		String prevTable = dest.tableName();
		HashMap<String,Object> index = new HashMap<String,Object>();
		// The filter map is keyed by the role mapping's key column name and holds the user id. It
		// is passed with the user table, the role table, ROLESGRANTED, the USERID and RoleId link
		// columns and the user fields.
		index.put(data.pkName(), userId);
		String query = SQLQueryGenerator.generateFindByNxMThroughTableA(prevTable, data.tableName(), "ROLESGRANTED",
				data.fields(), "USERID", "RoleId", 
				UserInfo.class.getAnnotation(MappingData.class).fields(), index);
		// Sorts the roles found for the user by name.
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
	public RoleInfo[] findByTeam(String teamId) throws ComponentDAOException, TransactionException {
		MappingData dest = Team.class.getAnnotation(MappingData.class);
		String prevTable = dest.tableName();
		HashMap<String,Object> index = new HashMap<String,Object>();
		// Same pattern as findByUser, going through ROLETEAM with TeamId as the link column and
		// the team mapping's table and fields.
		index.put(data.pkName(), teamId);
		String query = SQLQueryGenerator.generateFindByNxMThroughTableA(prevTable, data.tableName(), "ROLETEAM",
				data.fields(), "TeamId", "RoleId", 
				Team.class.getAnnotation(MappingData.class).fields(), index);
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
	// ROLEAPPLICATION
	public RoleInfo[] findByApplication(String applicationId)
			throws ComponentDAOException, TransactionException {
		MappingData dest = Application.class.getAnnotation(MappingData.class);
		String prevTable = dest.tableName();
		HashMap<String,Object> index = new HashMap<String,Object>();
		// Same pattern as findByUser, going through ROLEAPPLICATION with ApplicationId and the
		// application mapping.
		index.put(data.pkName(), applicationId);
		String query = SQLQueryGenerator.generateFindByNxMThroughTableA(prevTable, data.tableName(), "ROLEAPPLICATION",
				data.fields(), "ApplicationId", "RoleId", 
				Application.class.getAnnotation(MappingData.class).fields(), index);
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
	// ROLEBRANCHTREE
	public RoleInfo[] findByBranchTree(String branchTreeName, String viewTreeName, String solutionValues)
			throws ComponentDAOException, TransactionException {
		// composeSelect takes the role fields and the four tables in the FROM list. The joins
		// between them are written by hand in the WHERE clause below.
		String query = SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
								new String[]{data.tableName(), "ROLEBRANCHTREE", "BRANCHTREE", "VIEWTREE"});
		// The branch-tree name is quoted after escaping. The next condition ties BRANCHTREE to
		// ROLEBRANCHTREE by BranchTreeId, ties the role to ROLEBRANCHTREE by RoleId, and matches
		// the view tree by name.
		query += " WHERE "+"BRANCHTREE"+".Name='"+escapeLiteral(branchTreeName)+"' ";
		query += "AND "+"BRANCHTREE"+"."+"BranchTreeId"+"="+"ROLEBRANCHTREE"+"."+"BranchTreeId"+" AND "+"ROLEINFO"+"."+"RoleId"+"="+"ROLEBRANCHTREE"+"."+"RoleId"+" AND "+
														"VIEWTREE"+".Name='"+escapeLiteral(viewTreeName)+"' ";
		
		// The Solution filter follows the same rule as assignToViewTree: a null value becomes IS
		// NULL, because "= NULL" would match nothing.
		if (solutionValues == null) {
			query += " AND VIEWTREE.Solution IS NULL ";
		} else {
			query += " AND VIEWTREE.Solution='"+escapeLiteral(solutionValues)+"' ";
		}
		// Ties the named view tree to the branch tree. Take branch tree A under view trees V1 and
		// V2: with viewTreeName V2, only roles linked to A under V2 come back.
		query += " AND VIEWTREE.VIEWTREEID=BRANCHTREE.VIEWTREEID";
		
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
	// ROLEOPERATIONTREE
	public RoleInfo[] findByOperationTree(String operationTreeName, String viewTreeName, String solutionValues)
			throws ComponentDAOException, TransactionException {
		// Same join shape as findByBranchTree, with OPERATIONTREE and ROLEOPERATIONTREE in place
		// of the branch tables.
		String query = SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
								new String[]{data.tableName(), "ROLEOPERATIONTREE", "OPERATIONTREE", "VIEWTREE"});
		query += " WHERE "+"OPERATIONTREE"+".Name='"+escapeLiteral(operationTreeName)+"' ";
		query += "AND "+"OPERATIONTREE"+"."+"OperationTreeId"+"="+"ROLEOPERATIONTREE"+"."+"OperationTreeId"+" AND "+"ROLEINFO"+"."+"RoleId"+"="+"ROLEOPERATIONTREE"+"."+"RoleId"+" AND "+
														"VIEWTREE"+".Name='"+escapeLiteral(viewTreeName)+"' ";
		
		// A null solutionValues needs IS NULL, because an equality test against NULL matches no
		// row.
		if (solutionValues == null) {
			query += " AND VIEWTREE.Solution IS NULL ";
		} else {
			query += " AND VIEWTREE.Solution='"+escapeLiteral(solutionValues)+"' ";
		}
		// Restricts the operation tree to the named view tree, so operation trees with the same
		// name under other view trees are left out.
		query += " AND VIEWTREE.VIEWTREEID=OPERATIONTREE.VIEWTREEID";
		
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
	// ROLEVIEWTREE
	public RoleInfo[] findByViewTree(String viewTreeName, String solutionValues)
			throws ComponentDAOException, TransactionException {
		String query = SQLQueryGenerator.composeSelect(data.tableName(), data.fields(),
								new String[]{data.tableName(), "ROLEVIEWTREE", "VIEWTREE"});
		// The role is joined to ROLEVIEWTREE by RoleId, and the view tree is matched by escaped
		// name.
		query += " WHERE "+"ROLEINFO"+".RoleId=ROLEVIEWTREE.RoleId AND VIEWTREE.Name='"+escapeLiteral(viewTreeName)+"' ";
		
		if (solutionValues == null) {
			query += " AND VIEWTREE.Solution IS NULL ";
		} else {
			query += " AND VIEWTREE.Solution='"+escapeLiteral(solutionValues)+"' ";
		}
		// Joins the link table to the view tree. Without this, every role with any view-tree link
		// would match.
		query += " AND VIEWTREE.VIEWTREEID=ROLEVIEWTREE.VIEWTREEID";
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		MappedBean[] beans = executeOperation(op);
		return castToRole(beans);
	}

	@Override
	public boolean store(RoleInfo bean) throws ComponentDAOException, TransactionException {
		Map<String,Object> properties;
		try {
			// extractData reads the bean's properties through reflection. Each reflection failure
			// is wrapped in ComponentDAOException.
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
		// The extracted properties go to the insert together with the RoleId column name and
		// SEQUENCENAME.
		String query = SQLQueryGenerator.generateInsert(data.tableName(), data.fields(), properties, "RoleId", SEQUENCENAME, true);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	@Override
	public boolean update(RoleInfo bean, String pk) throws ComponentDAOException, TransactionException {
		Map<String,Object> properties;
		try {
			// The same reflective extraction and wrapping as store.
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
		// The update targets the row whose mapped key column equals pk, which is passed apart from
		// the bean's own properties.
		String query = SQLQueryGenerator.generateUpdateQuery(data.tableName(), data.fields(), properties, data.pkName(), pk);
		DatabaseTransactionOperation op = new DatabaseTransactionOperation(query, BEANCLASSNAME);
		executeOperation(op);
		return true;
	}

	/**
	 * Doubles single quotes so a value can be embedded in a quoted SQL literal.
	 */
	private static String escapeLiteral (String value) {
		// A null value stays null. Otherwise each single quote is doubled, so it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Utility method only for cast between arrays of types.
	 */
	protected static RoleInfo[] castToRole (MappedBean[] group) {
		RoleInfo[] grp = null;
		// A null input gives null, not an empty array, which is why findByName tests for null
		// before the length.
		if(group!=null) {
			grp = new RoleInfo[group.length];
			for(int i=0;i<group.length;i++)
				grp[i] = (RoleInfo) group[i];
		}
		return grp;
	}
}
