/*
 * Stores and finds inventory search records and links them to users and teams through the
 * USERSEARCHTREE and TEAMSEARCHTREE tables, with each search tied to one VIEWTREE row chosen by
 * view name and solution. Table, column and key names come from the inherited data field and from
 * the MappingData annotations of Team and UserInfo. The query and write methods run on the
 * inherited DatabaseTransaction's connection; they begin a transaction when none is running and
 * end it only if they began it. The assign and exclude methods instead build one SQL string and
 * hand it to executeOperation. Every finder turns rows into beans through _execFindBy, so its
 * column order must match the order of data.fields().
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component.dao.db;

import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ComponentDAOException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventorySearchDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingComponent;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.mapping.MappingData;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.DatabaseTransactionOperation;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.SQLQueryGenerator;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;

import org.jboss.resource.adapter.jdbc.WrappedConnection;

/**
 * Class to access Inventory Searching Database
 */
public class DbInventorySearchDAO extends MappingComponent implements InventorySearchDAO, DbConstants {

	/**
	 * Fully qualified name of the InventorySearch bean, loaded by name in the constructor and
	 * passed with each SQL string that the assign and exclude methods hand to
	 * DatabaseTransactionOperation.
	 */
	private static final String BEANCLASSNAME = com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch.class
			.getName();
	/**
	 * Database sequence whose nextval supplies InventorySearchId in store, so new ids come from
	 * the database and never from the bean.
	 */
	private static final String SEQUENCENAME = "INVSRCH_INVSEARCHID_SEQ";

	/**
	 * Constructor
	 */
	public DbInventorySearchDAO()
	{
		// The transaction is set before the bean class is handed to processMappingData. If the
		// class cannot be loaded, the stack trace is printed and processMappingData is not called.
		// A TransactionException from either step is dropped, so construction never fails.
		try
		{
			setTransaction(new DatabaseTransaction());
			processMappingData(Class.forName(BEANCLASSNAME));
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (TransactionException e)
		{
			;
		}
	}

	/**
	 * Doubles single quotes so the value can be embedded in a SQL string literal
	 */
	private static String escapeSql(String value)
	{
		// Doubles each single quote, so O'Brien becomes O''Brien. A null value stays null; when a
		// caller concatenates it into a quoted literal, Java writes the four characters null
		// between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Removes an Inventory Search from the dabatase
	 * 
	 * @param name
	 *            The name of the search to remove
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @throws ComponentDAOException
	 *             General exceptions
	 * @throws TransactionException
	 *             SQL exceptions
	 * @return true/false
	 */
	public boolean delete(String name, String viewName, String solution) throws ComponentDAOException,
			TransactionException
	{
		// Deletes the one search row whose name matches and whose VIEWTREEID is the one held by
		// the VIEWTREE row with the given view name and solution.
		PreparedStatement ps = null;
		ResultSet rs = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			// If no transaction is running yet, this method begins one and records that it owns
			// it. A transaction a caller already started is joined, and ending it is left to that
			// caller. The same pattern appears in every method below that takes the connection
			// directly.
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			// Gets the connection to be used
			Connection connection = dbTransaction.getConnection();

			// Composes the delete statement
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM " + data.tableName());
			sql.append(" WHERE Name=? ");
			// Sub-select that turns the view name and solution into a VIEWTREEID. A null solution
			// is matched with IS NULL, because Solution = NULL never matches a row in SQL.
			sql.append(" AND ").append("VIEWTREEID").append("=").append("(SELECT ").append(
					"VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name=?");
			if (solution == null)
			{
				sql.append(" AND Solution IS NULL");
			} else
			{
				// Only the solution is written into the SQL text, with its quotes doubled. The
				// search name and view name are bound below as parameters 1 and 2.
				sql.append(" AND Solution='" + escapeSql(solution) + "'");
			}
			sql.append(")");

			// Parameter 1 is the search name in the outer WHERE, and parameter 2 is the view name
			// in the sub-select.
			ps = connection.prepareStatement(sql.toString());

			// sets the name
			ps.setString(1, name);
			// sets the view property name
			ps.setString(2, viewName);
			// exec update
			if (ps.executeUpdate() != 1)
			{
				// A count of zero or of more than one both count as failure. Throwing SQLException
				// here sends it through the catch below, so the caller gets the same
				// TransactionException as for a driver error.
				throw new SQLException(MsgHandler.getString("3177", "Unable to delete: " + "Filter"));
			}

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			// A transaction is ended only when this call began it and it is still running. One
			// begun by a caller stays open.
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		// Reached only when exactly one row was deleted; every other outcome ends in an exception.
		return true;
	}

	/**
	 * Gets all Inventory Searches within the database
	 * 
	 * @return All inventory search objects
	 */
	public InventorySearch[] findAll() throws ComponentDAOException, TransactionException
	{
		// Selects the mapped fields from the search table alone, with no WHERE clause, and has
		// appendOrderBy add an ORDER BY on the table's name column.
		String sql = SQLQueryGenerator.appendOrderBy(SQLQueryGenerator.composeSelect(this.data.tableName(),
				data.fields(), new String[] { this.data.tableName() }).toString(), this.data.tableName(), "name",
				true);

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpTeams = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			ps = dbTransaction.getConnection().prepareStatement(sql);
			// _execFindBy maps the rows in the order the query returns them.
			tmpTeams = _execFindBy(ps);

			// An empty result falls through to the null return after the finally block, so callers
			// get null, never an empty array.
			if (tmpTeams != null && tmpTeams.length > 0) return tmpTeams;

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		// No rows matched; the statement is already closed and an owned transaction already ended.
		return null;
	}

	/**
	 * Gets a specific Inventory Search
	 * 
	 * @param name
	 *            The name of the search to retrieve
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @return An InventorySearch object or null
	 */
	public InventorySearch findByNameAndView(String name, String viewName, String solution)
			throws ComponentDAOException, TransactionException
	{
		// Builds a join of the search table with VIEWTREE, filtered by search name, view name and
		// solution. Every value is written into the SQL text as a quoted literal rather than
		// bound.
		StringBuffer whereClause = new StringBuffer();
		whereClause
				.append(SQLQueryGenerator.composeSelect(this.data.tableName(), this.data.fields(), new String[] {
						this.data.tableName(), "VIEWTREE" }));
		whereClause.append(" WHERE ");
		// The table name prefixes Name here because VIEWTREE also has a Name column in the same
		// join.
		whereClause.append(this.data.tableName() + ".Name='" + escapeSql(name) + "'");
		whereClause.append(" AND ").append("VIEWTREE").append(".Name='" + escapeSql(viewName) + "'");
		whereClause.append(" AND ");
		if (solution == null)
		{
			whereClause.append("VIEWTREE").append(".Solution IS NULL");
		} else
		{
			whereClause.append("VIEWTREE").append(".Solution='" + escapeSql(solution) + "'");
		}
		// This join condition ties each search to its view. Without it every search with the given
		// name would pair with every matching view row.
		whereClause.append(" AND ").append(this.data.tableName()).append(".").append("VIEWTREEID").append(
				"=");
		whereClause.append("VIEWTREE").append(".").append("VIEWTREEID");

		String sql = whereClause.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpTeams = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			ps = dbTransaction.getConnection().prepareStatement(sql);
			tmpTeams = _execFindBy(ps);

			// Only the first row is returned. The query has no ORDER BY, so when more than one row
			// matches, the database decides which comes first.
			if (tmpTeams != null && tmpTeams.length > 0) return tmpTeams[0];

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return null;
	}

	/**
	 * Gets all inventory searches assigned to the user for a given view.
	 * 
	 * @param userName
	 *            The user name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @return The list or null
	 */
	public InventorySearch[] findByUserAndView(String userName, String viewName, String solution)
			throws ComponentDAOException, TransactionException
	{
		// Joins four tables. The user is found by USERINFO.Name, USERSEARCHTREE links USERID to
		// InventorySearchId, and VIEWTREE is narrowed by view name and solution and tied to the
		// search through VIEWTREEID.
		StringBuffer whereClause = new StringBuffer();
		whereClause.append(SQLQueryGenerator.composeSelect(this.data.tableName(), data.fields(), new String[] {
				this.data.tableName(), "USERINFO", "USERSEARCHTREE", "VIEWTREE" }));
		whereClause.append(" WHERE ");
		whereClause.append("USERINFO" + ".Name='" + escapeSql(userName) + "'");
		whereClause.append(" AND ").append("USERINFO").append(".").append("USERID").append("=");
		whereClause.append("USERSEARCHTREE").append(".").append("USERID");
		whereClause.append(" AND ").append(this.data.tableName()).append(".").append("InventorySearchId")
				.append("=");
		whereClause.append("USERSEARCHTREE").append(".").append("InventorySearchId");
		whereClause.append(" AND ").append("VIEWTREE").append(".Name='" + escapeSql(viewName) + "'");
		whereClause.append(" AND ");
		if (solution == null)
		{
			whereClause.append("VIEWTREE").append(".Solution IS NULL");
		} else
		{
			whereClause.append("VIEWTREE").append(".Solution='" + escapeSql(solution) + "'");
		}
		whereClause.append(" AND ").append(this.data.tableName()).append(".").append("VIEWTREEID").append(
				"=");
		whereClause.append("VIEWTREE").append(".").append("VIEWTREEID");

		// The name ordering is added after the whole WHERE clause is built, so appendOrderBy gets
		// the finished query.
		String sql = SQLQueryGenerator.appendOrderBy(whereClause.toString(), this.data.tableName(), "name", true);

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpTeams = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			ps = dbTransaction.getConnection().prepareStatement(sql);
			tmpTeams = _execFindBy(ps);

			if (tmpTeams != null && tmpTeams.length > 0) return tmpTeams;

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return null;
	}

	/**
	 * Gets all inventory searches of a given view.
	 * 
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @return The list or null
	 */
	public InventorySearch[] findByView(String viewName, String solution) throws ComponentDAOException,
			TransactionException
	{
		StringBuffer whereClause = new StringBuffer();
		whereClause
				.append(SQLQueryGenerator.composeSelect(this.data.tableName(), data.fields(), new String[] {
						this.data.tableName(), "VIEWTREE" }));
		whereClause.append(" WHERE ");
		whereClause.append("VIEWTREE").append(".Name='" + escapeSql(viewName) + "'");
		whereClause.append(" AND ");
		if (solution == null)
		{
			whereClause.append("VIEWTREE").append(".Solution IS NULL");
		} else
		{
			whereClause.append("VIEWTREE").append(".Solution='" + escapeSql(solution) + "'");
		}
		whereClause.append(" AND ").append(this.data.tableName()).append(".").append("VIEWTREEID").append(
				"=");
		whereClause.append("VIEWTREE").append(".").append("VIEWTREEID");

		String sql = SQLQueryGenerator.appendOrderBy(whereClause.toString(), this.data.tableName(), "name", true);

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpTeams = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			ps = dbTransaction.getConnection().prepareStatement(sql);
			tmpTeams = _execFindBy(ps);

			if (tmpTeams != null && tmpTeams.length > 0) return tmpTeams;

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return null;
	}

	/**
	 * Gets the inventory searches that an user have associated
	 * 
	 * @param userName
	 *            The login name for the user
	 * @return The list or null
	 */
	public InventorySearch[] findByUser(String userName) throws ComponentDAOException, TransactionException
	{
		// Reads the user table name from the MappingData annotation on UserInfo rather than naming
		// it here. The search table, USERSEARCHTREE and its columns USERID and InventorySearchId
		// are passed to generateFindByNxMThroughTableA, and the result is ordered by name.
		String userTableName = (UserInfo.class.getAnnotation(MappingData.class)).tableName();
		HashMap<String, Object> parameters = new HashMap();

		// The map has one entry: this DAO's pkName() as the key and the user name as the value. No
		// view or solution is given, so searches from every view can be returned.
		parameters.put(this.data.pkName(), userName);

		String sq = SQLQueryGenerator.appendOrderBy(SQLQueryGenerator.generateFindByNxMThroughTableA(
				userTableName, this.data.tableName(), "USERSEARCHTREE", this.data.fields(), "USERID",
				"InventorySearchId", this.data.fields(), parameters).toString(), this.data.tableName(), "name",
				true);

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpIS = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			// The generated SQL is prepared as it stands and no parameters are set afterwards.
			ps = dbTransaction.getConnection().prepareStatement(sq);

			tmpIS = _execFindBy(ps);

			if (tmpIS != null && tmpIS.length > 0) return tmpIS;

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return null;
	}

	/**
	 * Gets the inventory searches for a given team
	 * 
	 * @param teamName
	 *            The Team Name
	 * @return The list or null
	 */
	public InventorySearch[] findByTeam(String teamName) throws ComponentDAOException, TransactionException
	{
		// Works like findByUser, but goes through TEAMSEARCHTREE with TeamId, and takes the team
		// table name from the MappingData annotation on Team.
		String tableName = (Team.class.getAnnotation(MappingData.class)).tableName();
		HashMap<String, Object> parameters = new HashMap();

		// As in findByUser, the key is this DAO's pkName() and the value is the team name. No view
		// filter is added.
		parameters.put(this.data.pkName(), teamName);

		String sq = SQLQueryGenerator.appendOrderBy(SQLQueryGenerator.generateFindByNxMThroughTableA(tableName,
				this.data.tableName(), "TEAMSEARCHTREE", this.data.fields(), "TeamId", "InventorySearchId",
				this.data.fields(), parameters).toString(), this.data.tableName(), "name", true);

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpIS = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			ps = dbTransaction.getConnection().prepareStatement(sq);

			tmpIS = _execFindBy(ps);

			if (tmpIS != null && tmpIS.length > 0) return tmpIS;

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return null;

	}

	/**
	 * Gets all inventory searches assigned to the team for a given view.
	 * 
	 * @param teamName
	 *            The Team Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @return The list or null
	 */
	public InventorySearch[] findByTeamAndView(String teamName, String viewName, String solution)
			throws ComponentDAOException, TransactionException
	{
		// Works like findByUserAndView, with TEAM and TEAMSEARCHTREE in place of USERINFO and
		// USERSEARCHTREE, joined on TeamId.
		StringBuffer whereClause = new StringBuffer();
		whereClause.append(SQLQueryGenerator.composeSelect(this.data.tableName(), data.fields(), new String[] {
				this.data.tableName(), "TEAM", "TEAMSEARCHTREE", "VIEWTREE" }));
		whereClause.append(" WHERE ");
		whereClause.append("TEAM").append(".Name='" + escapeSql(teamName) + "'");
		whereClause.append(" AND ").append("TEAM").append(".").append("TeamId").append("=");
		whereClause.append("TEAMSEARCHTREE").append(".").append("TeamId");
		whereClause.append(" AND ").append(this.data.tableName()).append(".").append("InventorySearchId")
				.append("=");
		whereClause.append("TEAMSEARCHTREE").append(".").append("InventorySearchId");
		whereClause.append(" AND ").append("VIEWTREE").append(".Name='" + escapeSql(viewName) + "'");
		whereClause.append(" AND ");
		if (solution == null)
		{
			whereClause.append("VIEWTREE").append(".Solution IS NULL");
		} else
		{
			whereClause.append("VIEWTREE").append(".Solution='" + escapeSql(solution) + "'");
		}
		whereClause.append(" AND ").append(this.data.tableName()).append(".").append("VIEWTREEID").append(
				"=");
		whereClause.append("VIEWTREE").append(".").append("VIEWTREEID");

		// The result is ordered by the search table's name column, as in the other list finders.
		String sql = SQLQueryGenerator.appendOrderBy(whereClause.toString(), this.data.tableName(), "name", true);

		PreparedStatement ps = null;
		ResultSet rs = null;
		InventorySearch[] tmpTeams = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			ps = dbTransaction.getConnection().prepareStatement(sql);
			tmpTeams = _execFindBy(ps);

			if (tmpTeams != null && tmpTeams.length > 0) return tmpTeams;

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return null;
	}

	/**
	 * Stores a Inventory Search
	 * 
	 * @param search
	 *            The Inventory Search do be stored
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @throws ComponentDAOException
	 *             General exceptions
	 * @throws TransactionException
	 *             SQL exceptions
	 * @return true/false
	 */
	public boolean store(InventorySearch search, String viewName, String solution) throws ComponentDAOException,
			TransactionException
	{
		// Inserts one search row. Its id comes from the sequence, its VIEWTREEID from a sub-select
		// on view name and solution, and each mapped field takes a bound parameter.
		PreparedStatement ps = null;
		BLOB temporary = null;
		ResultSet rs = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;
		// Next parameter index. Each set call below uses it and then increments it, so the bean
		// values take positions 1 through 5 in a fixed order.
		int paramsetted = 1;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			// Gets the connection to be used
			Connection connection = dbTransaction.getConnection();

			// Composes the insert statement
			StringBuffer sql = new StringBuffer();
			// The column list is InventorySearchId, VIEWTREEID, then each mapped field written as
			// table.field, in the order data.fields() returns them.
			sql.append("INSERT INTO " + data.tableName() + " (");

			sql.append("InventorySearchId");
			sql.append(", ").append("VIEWTREEID");
			for (int i = 0; i < data.fields().length; i++)
			{
				sql.append(", ");
				sql.append(this.data.tableName()).append(".").append(data.fields()[i]);
			}
			sql.append(") VALUES (");
			// nextval takes a new value from the sequence for every insert.
			sql.append(SEQUENCENAME + ".nextval");
			// If no VIEWTREE row matches, the scalar sub-select yields NULL for VIEWTREEID. If
			// more than one matches, the database rejects the statement.
			sql.append(", (SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE")
					.append(" WHERE Name='").append(escapeSql(viewName)).append("'");
			if (solution == null)
			{
				sql.append(" AND Solution IS NULL");
			} else
			{
				sql.append(" AND Solution='" + escapeSql(solution) + "'");
			}
			sql.append(")");
			// One placeholder per mapped field. The binding code below sets exactly five values,
			// so data.fields() must list five columns in the order name, description, search data,
			// branch name, owner.
			for (int i = 0; i < data.fields().length; i++)
			{
				sql.append(", ?");
			}
			sql.append(" )");

			// Each value below is bound with setNull and an explicit SQL type when the bean
			// returns null, and with the matching setter otherwise.
			ps = connection.prepareStatement(sql.toString());
			// sets the name
			if (search.getName() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getName());
			}
			// sets the description
			if (search.getDescription() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getDescription());
			}
			// sets the search data
			if (search.getSearchdata() == null)
			{
				ps.setNull(paramsetted++, Types.BLOB);
			} else
			{
				// On an Oracle connection the bytes are first copied into a session-duration
				// temporary BLOB, which is then bound as an object.
				if (connection instanceof OracleConnection)
				{
					temporary = BLOB.createTemporary(connection, false, BLOB.DURATION_SESSION);
					// BLOB offsets start at 1, so the bytes are written from the first position.
					temporary.putBytes(1, search.getSearchdata());
					ps.setObject(paramsetted++, temporary);
				} else if (connection instanceof WrappedConnection)
				{
					// A JBoss WrappedConnection is unwrapped first, and the temporary BLOB is
					// created on the driver connection underneath it.
					temporary = BLOB.createTemporary(((WrappedConnection) connection)
							.getUnderlyingConnection(), false, BLOB.DURATION_SESSION);
					temporary.putBytes(1, search.getSearchdata());
					ps.setObject(paramsetted++, temporary);
				} else
				{
					// Any other connection gets the byte array bound directly.
					ps.setBytes(paramsetted++, search.getSearchdata());
				}
			}
			// sets the branchname
			if (search.getBranchname() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getBranchname());
			}
			// sets the owner
			if (search.getOwner() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getOwner());
			}

			// exec SQL statement
			ps.executeUpdate();

		} catch (SQLException se)
		{
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			// The temporary BLOB is freed after the statement that used it has been closed.
			// Failures in closing or freeing are only printed, so they do not hide an earlier
			// exception.
			if (temporary != null) try
			{
				temporary.free();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		// The affected-row count is not checked; any outcome that does not throw returns true.
		return true;
	}

	/**
	 * Updates a Inventory Search
	 * 
	 * @param search
	 *            The Inventory Search do be updated
	 * @param name
	 *            The name of the search to update
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @throws ComponentDAOException
	 *             General exceptions
	 * @throws TransactionException
	 *             SQL exceptions
	 * @return true/false
	 */
	public boolean update(InventorySearch search, String name, String viewName, String solution)
			throws ComponentDAOException, TransactionException
	{
		// Rewrites every mapped field of the row that is picked out by its current name and view.
		// The new name is itself one of the fields set, so this call can rename a search.
		PreparedStatement ps = null;
		BLOB temporary = null;
		ResultSet rs = null;
		DatabaseTransaction dbTransaction = null;
		boolean transactionIsMine = false;
		int paramsetted = 1;

		try
		{
			dbTransaction = (DatabaseTransaction) this.getTransaction();
			if (!dbTransaction.isStarted())
			{
				transactionIsMine = true;
				dbTransaction.beginTransaction();
			}

			// Gets the connection to be used
			Connection connection = dbTransaction.getConnection();

			// Composes the update statement
			StringBuffer sql = new StringBuffer();
			// The SET list is field=?, one per mapped field, with unqualified column names.
			sql.append("UPDATE " + data.tableName() + " SET ");
			for (int i = 0; i < data.fields().length; i++)
			{
				if (i > 0) sql.append(", ");
				sql.append(data.fields()[i]).append("=?");
			}
			// The old name is matched here, while the new name is set through the SET list.
			sql.append(" WHERE Name=? ");
			sql.append(" AND ").append("VIEWTREEID").append("=").append("(SELECT ").append(
					"VIEWTREEID").append(" FROM ").append("VIEWTREE").append(" WHERE Name=?");
			if (solution == null)
			{
				sql.append(" AND Solution IS NULL");
			} else
			{
				sql.append(" AND Solution='" + escapeSql(solution) + "'");
			}
			sql.append(")");
			// With five fields, parameters 1 to 5 take the bean values in the same order as store,
			// 6 takes the old name and 7 takes the view name. The solution is written into the SQL
			// text and is never bound.
			ps = connection.prepareStatement(sql.toString());

			// sets the name
			if (search.getName() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getName());
			}
			// sets the description
			if (search.getDescription() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getDescription());
			}
			// sets the search data
			if (search.getSearchdata() == null)
			{
				ps.setNull(paramsetted++, Types.BLOB);
			} else
			{
				if (connection instanceof OracleConnection)
				{
					temporary = BLOB.createTemporary(connection, false, BLOB.DURATION_SESSION);
					temporary.putBytes(1, search.getSearchdata());
					ps.setObject(paramsetted++, temporary);
				} else if (connection instanceof WrappedConnection)
				{
					temporary = BLOB.createTemporary(((WrappedConnection) connection)
							.getUnderlyingConnection(), false, BLOB.DURATION_SESSION);
					temporary.putBytes(1, search.getSearchdata());
					ps.setObject(paramsetted++, temporary);
				} else
				{
					ps.setBytes(paramsetted++, search.getSearchdata());
				}
			}
			// sets the branchname
			if (search.getBranchname() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getBranchname());
			}
			// sets the owner
			if (search.getOwner() == null)
			{
				ps.setNull(paramsetted++, Types.VARCHAR);
			} else
			{
				ps.setString(paramsetted++, search.getOwner());
			}

			// sets name
			ps.setString(paramsetted++, name);
			// sets the view property name
			ps.setString(paramsetted++, viewName);

			// exec SQL statement
			ps.executeUpdate();

		} catch (SQLException se)
		{
			// As in delete, SQL errors are rethrown as TransactionException. Unlike delete, the
			// number of updated rows is not checked.
			throw new TransactionException(se.getMessage(), se);
		} finally
		{
			if (ps != null) try
			{
				ps.close();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (temporary != null) try
			{
				temporary.free();
			} catch (SQLException se1)
			{
				se1.printStackTrace();
			}
			if (dbTransaction != null && dbTransaction.isStarted()) if (transactionIsMine) dbTransaction
					.endTransaction();
		}
		return true;
	}

	/**
	 * Associates an inventory search to a given team
	 * 
	 * @param searchName
	 *            The Inventory Search Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @param teamName
	 *            The team name
	 * @throws ComponentDAOException
	 *             General Exceptions
	 * @throws TransactionException
	 *             SQL Exceptions
	 * @return True or False
	 */
	public boolean assignToTeam(String searchName, String viewName, String solution, String teamName)
			throws ComponentDAOException, TransactionException
	{
		// Builds one INSERT whose two values are scalar sub-selects, so the link row gets the ids
		// the database already holds. The search is found by this DAO's pkName, view name and
		// solution, and the team by the Team mapping's key.
		StringBuffer sb = new StringBuffer();
		// The Team annotation supplies the table and key column used to find the team by name.
		MappingData mapData = Team.class.getAnnotation(MappingData.class);

		sb
				.append("INSERT INTO TEAMSEARCHTREE (InventorySearchId, TeamId) VALUES ( (SELECT InventorySearchId FROM ")
				.append(data.tableName()).append(" WHERE ").append(this.data.pkName()).append("='").append(
						escapeSql(searchName)).append("'");
		// This sub-select sits inside the search sub-select, tying the search to its VIEWTREE row
		// by name and solution.
		sb.append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID")
				.append(" FROM ").append("VIEWTREE").append(" WHERE Name='").append(escapeSql(viewName)).append("'");
		if (solution == null)
		{
			sb.append(" AND Solution IS NULL");
		} else
		{
			sb.append(" AND Solution='" + escapeSql(solution) + "'");
		}
		// The two closing brackets end the view sub-select and then the search sub-select. The
		// comma starts the team value.
		sb.append(")) , ");
		// For team t the text ends in (SELECT TeamId FROM <team table> WHERE <team key>='t') and
		// then the bracket that closes VALUES.
		sb.append(" (SELECT TeamId FROM ").append(mapData.tableName()).append(" WHERE ").append(mapData.pkName())
				.append("='").append(escapeSql(teamName)).append("')").append(" )");

		// Running the statement is left to executeOperation. This method does not start or end a
		// transaction itself.
		executeOperation(new DatabaseTransactionOperation(sb.toString(), BEANCLASSNAME));
		return true;
	}

	/**
	 * Associates an inventory search to a given user
	 * 
	 * @param searchName
	 *            The Inventory Search Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @param userName
	 *            The user name
	 * @throws ComponentDAOException
	 *             General Exceptions
	 * @throws TransactionException
	 *             SQL Exceptions
	 * @return True or False
	 */
	public boolean assignToUser(String searchName, String viewName, String solution, String userName)
			throws ComponentDAOException, TransactionException
	{
		// Mirrors assignToTeam, writing a USERSEARCHTREE row with USERID looked up in the UserInfo
		// mapping's table by its key column.
		StringBuffer sb = new StringBuffer();
		MappingData mapData = UserInfo.class.getAnnotation(MappingData.class);

		sb
				.append(
						"INSERT INTO USERSEARCHTREE (InventorySearchId, USERID) VALUES ( (SELECT InventorySearchId FROM ")
				.append(data.tableName()).append(" WHERE ").append(this.data.pkName()).append("='").append(
						escapeSql(searchName)).append("'");
		sb.append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID")
				.append(" FROM ").append("VIEWTREE").append(" WHERE Name='").append(escapeSql(viewName)).append("'");
		if (solution == null)
		{
			sb.append(" AND Solution IS NULL");
		} else
		{
			sb.append(" AND Solution='" + escapeSql(solution) + "'");
		}
		sb.append(")) , ");
		// The user is found by the UserInfo mapping's key column, matched against the quoted,
		// escaped user name.
		sb.append(" (SELECT USERID FROM ").append(mapData.tableName()).append(" WHERE ").append(mapData.pkName())
				.append("='").append(escapeSql(userName)).append("')").append(" )");

		executeOperation(new DatabaseTransactionOperation(sb.toString(), BEANCLASSNAME));
		return true;
	}

	/**
	 * Disassociates an inventory search of a given team
	 * 
	 * @param searchName
	 *            The Inventory Search Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @param teamName
	 *            The team name
	 * @throws ComponentDAOException
	 *             General Exceptions
	 * @throws TransactionException
	 *             SQL Exceptions
	 * @return True or False
	 */
	public boolean excludeOfTeam(String searchName, String viewName, String solution, String teamName)
			throws ComponentDAOException, TransactionException
	{
		// Deletes only the TEAMSEARCHTREE rows that hold both this search's id, found by its key,
		// view name and solution, and this team's TeamId.
		StringBuffer sb = new StringBuffer();
		MappingData mapData = Team.class.getAnnotation(MappingData.class);

		sb
				.append("DELETE FROM TEAMSEARCHTREE WHERE TEAMSEARCHTREE.InventorySearchId=(SELECT ").append(
						this.data.tableName()).append(".").append("InventorySearchId")
				.append(" FROM ").append(this.data.tableName()).append(" WHERE ").append(
						this.data.tableName()).append(".").append(this.data.pkName()).append("='").append(
						escapeSql(searchName)).append("'");
		sb.append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID")
				.append(" FROM ").append("VIEWTREE").append(" WHERE Name='").append(escapeSql(viewName)).append("'");
		if (solution == null)
		{
			sb.append(" AND Solution IS NULL");
		} else
		{
			sb.append(" AND Solution='" + escapeSql(solution) + "'");
		}
		// The two brackets close the VIEWTREE sub-select and the search-id sub-select. The team
		// condition then follows as a second AND term.
		sb.append(")) ");
		sb.append("AND TEAMSEARCHTREE.TeamId=(SELECT ").append(mapData.tableName()).append(".").append(
				"TeamId").append(" FROM ").append(mapData.tableName()).append(" WHERE ").append(
				mapData.tableName()).append(".").append(mapData.pkName()).append("='").append(escapeSql(teamName))
				.append("')");

		// Run through executeOperation with the bean class name, as in the assign methods.
		executeOperation(new DatabaseTransactionOperation(sb.toString(), BEANCLASSNAME));
		return true;
	}

	/**
	 * Disassociates an inventory search of a given user
	 * 
	 * @param searchName
	 *            The Inventory Search Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @param userName
	 *            The user name
	 * @throws ComponentDAOException
	 *             General Exceptions
	 * @throws TransactionException
	 *             SQL Exceptions
	 * @return True or False
	 */
	public boolean excludeOfUser(String searchName, String viewName, String solution, String userName)
			throws ComponentDAOException, TransactionException
	{
		// Mirrors excludeOfTeam against USERSEARCHTREE, matching both the search id and the user's
		// USERID.
		StringBuffer sb = new StringBuffer();
		MappingData mapData = UserInfo.class.getAnnotation(MappingData.class);

		sb
				.append("DELETE FROM USERSEARCHTREE WHERE USERSEARCHTREE.InventorySearchId=(SELECT ").append(
						this.data.tableName()).append(".").append("InventorySearchId")
				.append(" FROM ").append(this.data.tableName()).append(" WHERE ").append(
						this.data.tableName()).append(".").append(this.data.pkName()).append("='").append(
						escapeSql(searchName)).append("'");
		sb.append(" AND ").append("VIEWTREEID").append("=(SELECT ").append("VIEWTREEID")
				.append(" FROM ").append("VIEWTREE").append(" WHERE Name='").append(escapeSql(viewName)).append("'");
		if (solution == null)
		{
			sb.append(" AND Solution IS NULL");
		} else
		{
			sb.append(" AND Solution='" + escapeSql(solution) + "'");
		}
		sb.append(")) ");
		sb.append("AND USERSEARCHTREE.USERID=(SELECT ").append(mapData.tableName()).append(".").append(
				"USERID").append(" FROM ").append(mapData.tableName()).append(" WHERE ").append(
				mapData.tableName()).append(".").append(mapData.pkName()).append("='").append(escapeSql(userName))
				.append("')");

		executeOperation(new DatabaseTransactionOperation(sb.toString(), BEANCLASSNAME));
		return true;
	}

	/**
	 * Disassociates an inventory search of all associated users
	 * 
	 * @param searchName
	 *            The Inventory Search Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @throws ComponentDAOException
	 *             General Exceptions
	 * @throws TransactionException
	 *             SQL Exceptions
	 * @return True or False
	 */
	public boolean excludeOfAllUsers(String searchName, String viewName, String solution)
			throws ComponentDAOException, TransactionException
	{
		// Has no user condition, so every USERSEARCHTREE row that points at this search is
		// deleted, whichever user it belongs to.
		StringBuffer sb = new StringBuffer();

		sb
				.append("DELETE FROM USERSEARCHTREE WHERE USERSEARCHTREE.InventorySearchId=(SELECT ").append(
						this.data.tableName()).append(".").append("InventorySearchId").append(" FROM ")
				.append(this.data.tableName()).append(" WHERE ").append(this.data.tableName()).append(".")
				.append(this.data.pkName()).append("='").append(escapeSql(searchName)).append("'").append(" AND ")
				.append(this.data.tableName()).append(".").append("VIEWTREEID").append("=").append(
						" (SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE")
				.append(" WHERE Name='").append(escapeSql(viewName)).append("'");
		if (solution == null)
		{
			sb.append(" AND Solution IS NULL");
		} else
		{
			sb.append(" AND Solution='" + escapeSql(solution) + "'");
		}
		// Closes the VIEWTREE sub-select and then the InventorySearchId sub-select.
		sb.append("))");

		executeOperation(new DatabaseTransactionOperation(sb.toString(), BEANCLASSNAME));
		return true;
	}

	/**
	 * Disassociates an inventory search of all associated teams
	 * 
	 * @param searchName
	 *            The Inventory Search Name
	 * @param viewName
	 *            The View Property Name
	 * @param solution
	 *            The Solution name to retrieve
	 * @throws ComponentDAOException
	 *             General Exceptions
	 * @throws TransactionException
	 *             SQL Exceptions
	 * @return True or False
	 */
	public boolean excludeOfAllTeams(String searchName, String viewName, String solution)
			throws ComponentDAOException, TransactionException
	{
		// Has no team condition, so every TEAMSEARCHTREE row that points at this search is
		// deleted.
		StringBuffer sb = new StringBuffer();

		sb
				.append("DELETE FROM TEAMSEARCHTREE WHERE TEAMSEARCHTREE.InventorySearchId=(SELECT ").append(
						this.data.tableName()).append(".").append("InventorySearchId").append(" FROM ")
				.append(this.data.tableName()).append(" WHERE ").append(this.data.tableName()).append(".")
				.append(this.data.pkName()).append("='").append(escapeSql(searchName)).append("'").append(" AND ")
				.append(this.data.tableName()).append(".").append("VIEWTREEID").append("=").append(
						" (SELECT ").append("VIEWTREEID").append(" FROM ").append("VIEWTREE")
				.append(" WHERE Name='").append(escapeSql(viewName)).append("'");
		if (solution == null)
		{
			sb.append(" AND Solution IS NULL");
		} else
		{
			sb.append(" AND Solution='" + escapeSql(solution) + "'");
		}
		sb.append("))");

		executeOperation(new DatabaseTransactionOperation(sb.toString(), BEANCLASSNAME));
		return true;
	}

	/**
	 * Runs the query and builds one InventorySearch per row. It reads columns by position, so
	 * every finder's select list must give name, description, search data, branch name and owner
	 * in that order. It returns null when there are no rows. The caller closes the statement; this
	 * method closes only its ResultSet.
	 */
	private InventorySearch[] _execFindBy(PreparedStatement ps) throws SQLException
	{
		ResultSet rs = null;
		try
		{
			rs = ps.executeQuery();

			// The first row is read here, so the do-while below handles that row before it moves
			// on.
			if (rs.next() == false) return null;

			Vector<InventorySearch> tmpIScommands = new Vector();
			do
			{

				InventorySearch tmpIS = new InventorySearch();
				// Column index. getString(i++) reads 1 and 2, leaving i at 3 for the BLOB. The two
				// ++i calls then read 4 and 5.
				int i = 1;

				tmpIS.setName(rs.getString(i++));
				tmpIS.setDescription(rs.getString(i++));
				byte[] _byte = null;
				// Reads the search data from the BLOB column
				java.sql.Blob tmpBlob = rs.getBlob(i);
				// A SQL NULL BLOB leaves the search data null, not an empty array.
				if (tmpBlob != null)
				{
					// Copies the whole BLOB from position 1, with its long length cast to int.
					_byte = tmpBlob.getBytes(1, new Long(tmpBlob.length()).intValue());
				}
				tmpIS.setSearchdata(_byte);
				tmpIS.setBranchname(rs.getString(++i));
				tmpIS.setOwner(rs.getString(++i));
				tmpIScommands.add(tmpIS);

			} while (rs.next());

			// The Vector is copied into an array sized to the rows read, so the result is never
			// empty.
			InventorySearch[] tmpList = new InventorySearch[tmpIScommands.size()];
			tmpIScommands.copyInto(tmpList);
			return tmpList;

		} finally
		{
			// Closes the ResultSet even when a column read throws. The exception still reaches the
			// caller, which wraps it in TransactionException.
			if (rs != null) rs.close();
		}
	}
}
