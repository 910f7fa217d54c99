package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;

/**
 * VirtualIPListBean is the bean class of the database table VIRTUALIPLIST.
 *
 * It is used to update the VIP list whenever a job is added to / removed from the VIP setup.
 *
 */

public class VirtualIPListBean implements Serializable
{
	private String nodeOriginallyConfigured;
	private String nodeCurrentlyConfigured;
    private String interfaceName;

    private static final String TABLENAME = "VIRTUALIPLIST";
    private static final String NODE_ORIGINALLY_CONFIGURED = "NODE_ORIGINALLY_CONFIGURED";
    private static final String NODE_CURRENTLY_CONFIGURED = "NODE_CURRENTLY_CONFIGURED";
    private static final String INTERFACE = "INTERFACE";
    private static final String queryFields = NODE_ORIGINALLY_CONFIGURED
    										+ ", "
    										+ NODE_CURRENTLY_CONFIGURED
    										+ ", "
    										+ INTERFACE;

    /**
     * Constructor
     */
    public VirtualIPListBean()
    {
    }


	/**
	 * Constructor
	 * @param rs ResultSet from DB
	 * @throws SQLException Upon SQL Exception
	 */
	private VirtualIPListBean(ResultSet rs) throws SQLException
	{
        // Columns are read by name, so any query passed in must select all three (queryFields
        // does).
        nodeOriginallyConfigured = rs.getString(NODE_ORIGINALLY_CONFIGURED);
        nodeCurrentlyConfigured = rs.getString(NODE_CURRENTLY_CONFIGURED);
        interfaceName = rs.getString(INTERFACE);

    }


	    /**
	     * Get nodeOriginallyConfigured.
	     *
	     * @return nodeOriginallyConfigured
	     */
	    public String getNodeOriginallyConfigured()
	    {
	        return nodeOriginallyConfigured;
	    }

	    /**
	     * Set nodeOriginallyConfigured.
	     * @param no nodeOriginallyConfigured
	     */
	    public void setNodeOriginallyConfigured(String no)
	    {
	        this.nodeOriginallyConfigured = no;
	    }

	    /**
	     * Get nodeCurrentlyConfigured.
	     *
	     * @return nodeCurrentlyConfigured
	     */
	    public String getNodeCurrentlyConfigured()
	    {
	        return nodeCurrentlyConfigured;
	    }

	    /**
	     * Set nodeCurrentlyConfigured.
	     * @param nc nodeCurrentlyConfigured
	     */
	    public void setNodeCurrentlyConfigured(String nc)
	    {
	        this.nodeCurrentlyConfigured = nc;
	    }

	    /**
	     * Get interfaceName.
	     *
	     * @return interfaceName
	     */
	    public String getInterfaceName()
	    {
	        return interfaceName;
	    }

	    /**
	     * Set interfaceName.
	     * @param iName interfaceName
	     */
	    public void setInterfaceName(String iName)
	    {
	        this.interfaceName = iName;
	    }


    /**
	 * The method that a job joins VIP setup
	 *
	 * @param con JDBC Connection
	 * @throws SQLException Upon SQL Exception
	 */
	public void joinVirtualIPSetup(Connection con) throws SQLException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = con.prepareStatement(
					"INSERT INTO " + TABLENAME +
					" (" + NODE_ORIGINALLY_CONFIGURED + "," + NODE_CURRENTLY_CONFIGURED + "," + INTERFACE + ") values(?,?,?)");

	      	if(this.getNodeOriginallyConfigured() == null)
	      	{
	      		stmt.setNull(1, Types.VARCHAR);
	      	}
	      	else
	      	{
	      		stmt.setString(1, this.getNodeOriginallyConfigured());
	      	}

	      	if(this.getNodeCurrentlyConfigured() == null)
	      	{
	      		stmt.setNull(2, Types.VARCHAR);
	      	}
	      	else
	      	{
	      		stmt.setString(2, this.getNodeCurrentlyConfigured());
	      	}

	      	if(this.getInterfaceName() == null)
	      	{
	      		stmt.setNull(3, Types.VARCHAR);
	      	}
	      	else
	      	{
	      		stmt.setString(3, this.getInterfaceName());
	      	}

	    	// Insert first. On a unique-constraint violation, fall back to an update keyed on
	    	// NODE_ORIGINALLY_CONFIGURED. Any other SQL error is rethrown.
	    	try
	    	{
	    		//try to insert the row
	    		stmt.executeUpdate();
	    	}
			catch (SQLException e)
			{
				//check of we are going to update and existing record or create a new one
		    	if (DBUtils.isUniqueConstraintViolation(e))
		    	{
	    	    	//the row already exists, so update it instead
		    		stmt.close();
			    	stmt = con.prepareStatement(
					"UPDATE " + TABLENAME +
					" SET " + NODE_CURRENTLY_CONFIGURED 	+ "=?, " + 
							  INTERFACE				+ "=? " +
					" WHERE " + NODE_ORIGINALLY_CONFIGURED + "=?");

			      	if(this.getNodeCurrentlyConfigured() == null)
			      	{
			      		stmt.setNull(1, Types.VARCHAR);
			      	}
			      	else
			      	{
			      		stmt.setString(1, this.getNodeCurrentlyConfigured());
			      	}

			      	if(this.getInterfaceName() == null)
			      	{
			      		stmt.setNull(2, Types.VARCHAR);
			      	}
			      	else
			      	{
			      		stmt.setString(2, this.getInterfaceName());
			      	}

			      	// With a null key, WHERE col = NULL matches no row in SQL, so this update
			      	// changes nothing.
			      	if(this.getNodeOriginallyConfigured() == null)
			      	{
			      		stmt.setNull(3, Types.VARCHAR);
			      	}
			      	else
			      	{
			      		stmt.setString(3, this.getNodeOriginallyConfigured());
			      	}
			        stmt.executeUpdate();
		    	}
				else throw(e);
			}
		}
		finally
		{
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * The method that a job leaves VIP setup
	 *
	 * @param con Connection to table
	 * @param nodeOriginallyConfigured
	 * @throws SQLException Upon SQL Exception
	 */
	public void leaveVirtualIPSetup(Connection con, String nodeOriginallyConfigured) throws SQLException
	{
		PreparedStatement	stmt = null;
		String			sqlStr = "DELETE FROM " + TABLENAME +
		" WHERE " + NODE_ORIGINALLY_CONFIGURED + "=?";
		try
		{
			// Uses the parameter, not this bean's own nodeOriginallyConfigured field.
			stmt = con.prepareStatement(sqlStr);
			stmt.setString(1, nodeOriginallyConfigured);
			stmt.executeUpdate();
		}
		finally
		{
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Retrieve all jobs  in VIPLIST table.
	 *
	 * @param con JDBC Connection
	 * @return Returns A LinkedHashMap of VirtualIPListBean with key NODE_ORIGINALLY_CONFIGURED.
	 * @throws SQLException Upon SQL error
	 */
	public static LinkedHashMap<String, VirtualIPListBean> getAllVirtualIPSetup(Connection con) throws SQLException
	{
		PreparedStatement 	stmt = null;
		ResultSet 			rs = null;
		VirtualIPListBean   vb = null;

		try
		{
		    stmt = con.prepareStatement("SELECT " + queryFields + " FROM " + TABLENAME);

		    rs = stmt.executeQuery();

		    // Returns null for an empty table, not an empty map.
		    if (!rs.next())
			{
		    	return null;
			}

			LinkedHashMap<String, VirtualIPListBean> vibs = new LinkedHashMap<String, VirtualIPListBean>();

	    	do
	    	{
	          vb = new VirtualIPListBean(rs);

	          // Rows sharing a NODE_ORIGINALLY_CONFIGURED value overwrite one another. The last
	          // row read wins, and the map keeps query order.
	          vibs.put(vb.getNodeOriginallyConfigured(), vb);

	       	} while( rs.next() );

	    	return vibs;
		}
		finally
		{
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
	}

	/**
	 * Get a specific virtual IP list entry.
	 *
	 * @param con JDBC Connection
	 * @param nodeOriginallyConfigured
	 * @param forUpdate true if row is to be locked, false if no locking is to take place
	 * @return Corresponding VirtualIPListBean if found, otherwise null.
	 * @throws SQLException Upon SQL Exception
	 */
	public static VirtualIPListBean getSpecificVirtualIPSetup(Connection con,
			                                                  String nodeOriginallyConfigured,
			                                                  boolean forUpdate) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			String qry = "SELECT " + queryFields + " FROM " + TABLENAME + " WHERE " + NODE_ORIGINALLY_CONFIGURED + "=?";
			// The row lock lasts only as long as the transaction on con. Under auto-commit it is
			// released when the statement completes.
			if(forUpdate)
				qry += " FOR UPDATE";

			stmt = con.prepareStatement(qry);

			stmt.setString(1, nodeOriginallyConfigured);

			rs = stmt.executeQuery();

			if (!rs.next())
			{
				return null;
			}

			// Only the first matching row is returned.
			return new VirtualIPListBean(rs);
		}
		finally
		{
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
	}

    /**
     * update NODE_CURRENTLY_CONFIGURED and INTERFACE of specific virtual IP list entry.
     *
     */
    public void updateNodeCurrentlyConfiguredAndInterface(Connection con) throws SQLException
    {
        // Uses the same SQL as the update fallback in joinVirtualIPSetup. If no row matches, zero
        // rows are updated and no error is raised.
        PreparedStatement stmt = null;
        try
        {

            stmt = con.prepareStatement(
                "UPDATE " + TABLENAME +
                " SET " + NODE_CURRENTLY_CONFIGURED    + "=?, " + 
                          INTERFACE            + "=? " +
                " WHERE " + NODE_ORIGINALLY_CONFIGURED + "=?");

            if(this.getNodeCurrentlyConfigured() == null)
            {
                stmt.setNull(1, Types.VARCHAR);
            }
            else
            {
                stmt.setString(1, this.getNodeCurrentlyConfigured());
            }

            if(this.getInterfaceName() == null)
            {
                stmt.setNull(2, Types.VARCHAR);
            }
            else
            {
                stmt.setString(2, this.getInterfaceName());
            }

            if(this.getNodeOriginallyConfigured() == null)
            {
                stmt.setNull(3, Types.VARCHAR);
            }
            else
            {
                stmt.setString(3, this.getNodeOriginallyConfigured());
            }
            
            stmt.executeUpdate();
        }
        finally
        {
            if (stmt != null) stmt.close();
        }
    }

}
