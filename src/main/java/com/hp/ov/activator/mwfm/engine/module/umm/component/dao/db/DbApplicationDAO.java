/*
 * Stores, updates, deletes and queries Application records in a database, along with their links
 * to roles through the ROLEAPPLICATION join table. The constructor installs a DatabaseTransaction
 * and reads the mapping of the Application class into the inherited data field, and every method
 * then takes its table, field and key names from that field. Each method builds one SQL string,
 * mostly with SQLQueryGenerator, and passes it to executeOperation. Methods that write return true
 * or throw; finders turn the returned MappedBean array into Application objects.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.MappedBean;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class DbApplicationDAO extends MappingComponent implements ApplicationDAO, DbConstants
{
	/**
	 * This name serves twice: it loads the class whose mapping is read, and it goes with every
	 * DatabaseTransactionOperation that this DAO issues.
	 */
	private static final String BEANCLASSNAME = Application.class.getName();
	/**
	 * This sequence is passed to the insert built in store, alongside the ApplicationId column.
	 */
	private static final String SEQUENCENAME = "APPLICATION_APPLICATIONID_SEQ";

	/**
	 * Default constructor. It creates a DatabaseTransaction
	 * and processes the mapping data of Application.
	 */
	public DbApplicationDAO()
	{
		super();
		try
		{
			super.setTransaction(new DatabaseTransaction());
			// The transaction is set before the mapping is read, and a failure in either step is
			// printed rather than thrown.
			super.processMappingData((Class<MappedBean>) Class.forName(BEANCLASSNAME));
		}
		catch (ClassNotFoundException cnfe)
		{
			cnfe.printStackTrace();
		}
		catch (TransactionException te)
		{
			te.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	public boolean store(Application a) throws TransactionException, ComponentDAOException
	{
		Map<String, Object> map = null;
		try
		{
			// extractData reads the bean's values by reflection, and each of the five reflective
			// exceptions is wrapped so that callers see only ComponentDAOException.
			map = extractData(a);
		}
		catch (SecurityException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (IllegalArgumentException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (NoSuchMethodException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (InvocationTargetException e)
		{
			throw new ComponentDAOException(e);
		}

		String query = SQLQueryGenerator.generateInsert(data.tableName(), data.fields(), map, "ApplicationId", SEQUENCENAME, true);
		executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		// The result of executeOperation is ignored, so true carries no information and failures
		// surface only as exceptions.
		return true;
	}

	/** {@inheritDoc} */
	public boolean update(Application a, String identifier) throws TransactionException, ComponentDAOException
	{
		Map<String, Object> map = null;
		try
		{
			map = extractData(a);
		}
		catch (SecurityException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (IllegalArgumentException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (NoSuchMethodException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new ComponentDAOException(e);
		}
		catch (InvocationTargetException e)
		{
			throw new ComponentDAOException(e);
		}

		// The row to change is chosen by its pkName column matching identifier rather than by a
		// value inside the Application, so the two can differ, as in a rename.
		String query = SQLQueryGenerator.generateUpdateQuery(data.tableName(), data.fields(), map, data.pkName(), identifier);
		executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return true;
	}

	/** {@inheritDoc} */
	public boolean assignToRole(String applicationName, String roleName) throws TransactionException, ComponentDAOException
	{
		// The role table and its key column come from the MappingData annotation on RoleInfo, not
		// from this DAO's own mapping.
		MappingData mdrole = RoleInfo.class.getAnnotation(MappingData.class);

		// Both sides are identified by the value in their table's pkName column, and
		// ROLEAPPLICATION links them through its ApplicationId and RoleId columns.
		String query = SQLQueryGenerator.assignElementNxM(this.data.tableName(), mdrole.tableName(), "ROLEAPPLICATION",
				"ApplicationId", "RoleId", this.data.pkName(), mdrole.pkName(), applicationName, roleName);
		executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return true;
	}

	/** {@inheritDoc} */
	public boolean delete(String identifier) throws TransactionException, ComponentDAOException
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// A one-entry map on the key column limits the delete to the application named by
		// identifier.
		map.put(data.pkName(), identifier);

		String query = SQLQueryGenerator.generateDelete(data.tableName(), data.fields(), map);
		executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return true;
	}

	/** {@inheritDoc} */
	public boolean excludeOfRole(String applicationName, String roleName) throws TransactionException, ComponentDAOException
	{
		MappingData mdrole = RoleInfo.class.getAnnotation(MappingData.class);

		String query = SQLQueryGenerator.excludeElementNxM(this.data.tableName(), mdrole.tableName(), "ROLEAPPLICATION",
				"ApplicationId", "RoleId", this.data.pkName(), mdrole.pkName(), applicationName, roleName);
		executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return true;
	}

	/** {@inheritDoc} */
	public boolean excludeOfAllRoles(String identifier) throws ComponentDAOException, TransactionException
	{
		// Because no role table is given, this overload removes every ROLEAPPLICATION row of the
		// application rather than a single link.
		String query = SQLQueryGenerator.excludeElementNxM(this.data.tableName(), "ROLEAPPLICATION", "ApplicationId", this.data.pkName(),
				identifier);
		executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return true;
	}

	/** {@inheritDoc} */
	public Application[] findAll() throws TransactionException, ComponentDAOException
	{
		String query = SQLQueryGenerator.generateFindAll(data.tableName(), data.fields()).toString();
		// Results are sorted on the name column of the application table.
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		MappedBean[] mb = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return castToApplication(mb);
	}

	/** {@inheritDoc} */
	public Application[] findByMap(Map<String, Object> m) throws TransactionException, ComponentDAOException
	{
		String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), m);
		MappedBean[] mb = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return castToApplication(mb);
	}

	/** {@inheritDoc} */
	public Application findByName(String identifier) throws TransactionException, ComponentDAOException
	{
		Application[] a = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(data.pkName(), identifier);
		String query = SQLQueryGenerator.generateFindByMap(data.tableName(), data.fields(), map);

		MappedBean[] mb = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		a = castToApplication(mb);
		// Returns null both when no row matches and when executeOperation returns null; if several
		// rows match, only the first is returned.
		return a != null && a.length > 0 ? a[0] : null;
	}

	/** {@inheritDoc} */
	public Application[] findByRole(String roleName) throws ComponentDAOException, TransactionException
	{
		String mappingTableName = RoleInfo.class.getAnnotation(MappingData.class).tableName();
		HashMap<String, Object> conditionMap = new HashMap<String, Object>();
		conditionMap.put(data.pkName(), roleName);
	
		// Applications are reached from the role table through ROLEAPPLICATION, with roleName in
		// the condition map and the role's mapped fields passed for the match.
		String query = SQLQueryGenerator.generateFindByNxMThroughTableA(mappingTableName, data.tableName(), "ROLEAPPLICATION", data.fields(),
				"RoleId", "ApplicationId", RoleInfo.class.getAnnotation(MappingData.class).fields(), conditionMap).toString();
		
		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		MappedBean[] mb = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return castToApplication(mb);
	}

	/** {@inheritDoc} */
	public Application[] findByUser(String name) throws ComponentDAOException, TransactionException
	{
		// quotes are doubled so the user name stays inside the SQL string literal
		String escapedName = name == null ? null : name.replace("'", "''");
		// Joins USERINFO to ROLESGRANTED, ROLEINFO, ROLEAPPLICATION and finally APPLICATION, which
		// is named literally in the last condition. DISTINCT keeps one row for an application that
		// a user reaches through two roles. Only Name, Description and Enable are selected.
		String query = "SELECT DISTINCT " + data.tableName() + ".Name" + ", " + data.tableName() + ".Description" + ", "
				+ data.tableName() + ".Enable " + "FROM " + data.tableName() + ", " + "ROLESGRANTED" + ", "
				+ "ROLEINFO" + ", " + "ROLEAPPLICATION" + ", " + "USERINFO"
				+ " " + "WHERE " + "USERINFO" + "." + "Name" + " = '" + escapedName + "'" + " AND "
				+ "USERINFO" + "." + "USERID" + " = " + "ROLESGRANTED" + "."
				+ "USERID" + " AND " + "ROLESGRANTED" + "." + "RoleId"
				+ " = " + "ROLEINFO" + "." + "RoleId" + " AND " + "ROLEINFO"
				+ "." + "RoleId" + " = " + "ROLEAPPLICATION" + "." + "RoleId"
				+ " AND " + "ROLEAPPLICATION" + "." + "ApplicationId" + " = "
				+ "APPLICATION" + "." + "ApplicationId";

		query = SQLQueryGenerator.appendOrderBy(query, data.tableName(), "name", true);
		MappedBean[] mb = executeOperation(new DatabaseTransactionOperation(query, BEANCLASSNAME));
		return castToApplication(mb);
	}

	/**
	 * Pass a MappedBean vector to a Application vector.
	 *
	 * @param mois
	 *            the MappedBean vector
	 *
	 * @return the casted Application vector.
	 */
	@SuppressWarnings("unchecked")
	protected static Application[] castToApplication(final MappedBean[] mois)
	{
		Application[] units = null;

		// A null input gives null rather than an empty array, and callers such as findByName check
		// for both. Any element that is not an Application fails the cast with ClassCastException.
		if (mois != null)
		{
			units = new Application[mois.length];
			for (int i = 0; i < mois.length; i++)
			{
				units[i] = (Application) mois[i];
			}
		}
		return units;
	}
}
