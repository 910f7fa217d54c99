package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * This class is a bean of cluster node that can be persisted into DB.
 *
 */
public class ClusterNodeBean implements Serializable
{
	/**
	 * The serialVersionUID of the class
	 */
	private static final long	serialVersionUID	= -7695859414040876842L;

	/** Host name of the cluster node */
	private String				hostName			= null;
	/** Port of the node */
	private int					port				= 0;
	/** IP address of the node */
	private String				ipAddress			= null;
	/** Indicate whether the node online or not */
	private int					onlineState			= 0;
	/** Indicate the current status of the node */
	private int					nodeStatus			= 0;
	/** Indicate whether node suspended (i.e. user suspend it) */
	private int					suspendState		= ClusterNodeBean.SUSPEND_STATE_OFF;
	/** Indicate whether node locked (i.e. user lock it) */
	private int					lockState			= ClusterNodeBean.LOCK_STATE_OFF;
	/** Indicate the startup time of the node */
	private Date				startUpTime			= null;
	/** Indicate the last time when the node fire heatbeat */
	private Date				heartbeatTime		= null;
	/** Indicate the node is running as take over for which node */
	private String				takeover			= null;
	/** Version of the node */
	private String				version				= null;
	/** Extra feild for the cluster node */
	private String				extraStr1			= null;
	/** Extra feild for the cluster node */
	private String				extraStr2			= null;
	/** Extra feild for the cluster node */
	private String				extraStr3			= null;
	/** Extra feild for the cluster node */
	private String				extraStr4			= null;
	/** Extra feild for the cluster node */
	private int					extraInt1			= 0;
	/** Extra feild for the cluster node */
	private int					extraInt2			= 0;
	/** Extra feild for the cluster node */
	private int					extraInt3			= 0;
	/** Extra feild for the cluster node */
	private int					extraInt4			= 0;
	/** Extra feild for the cluster node */
	private Object				extraObj1			= null;
	/** Extra feild for the cluster node */
	private Object				extraObj2			= null;
	/** Extra feild for the cluster node */
	private Object				extraObj3			= null;
	/** Extra feild for the cluster node */
	private Object				extraObj4			= null;
	/**
	 * Runtime figures kept only in memory. They are not in queryFields or setFields, so they are
	 * never loaded from or saved to the table.
	 */
	private int					runningJobs			= 0;
	private int					activations			= 0;
	private String				internalSuspendStatus	= "";
	
	/**
	 * Display data kept only in memory and never persisted. BufferedImage is not Serializable, so
	 * this field must be null whenever the bean is serialized.
	 */
	private BufferedImage		nodeImage			= null;
	private int					nodeX				= 0;
	private int					nodeY				= 0;
	private int					siteX				=0;
	private int					siteY				= 0;
	private int					siteWidth			=0;
	private int					siteHeight			= 0;
	private String				virtualIP			= null;
	private String				subnetMask			= null;
	private String				interfaceName		= null;
	/**
	 * New beans count as primary until setSiteState or a database load says otherwise. joinCluster
	 * writes this value.
	 */
	private int					siteState			= ClusterNodeBean.SITE_STATE_PRIMARY;
	private String				siteName			= null;
	/**
	 * Filled only by the ResultSet constructor, from the selected SYSDATE column. It stays null
	 * for beans built in memory.
	 */
	private Timestamp			currentTimstamp		= null;
	
	/** Constants for the cluster node bean, used for DB field name */
	private static final String	HOSTNAME			= "HOSTNAME";
	private static final String	PORT				= "PORT";
	private static final String	IPADDRESS			= "IPADDRESS";
	private static final String	ONLINESTATE			= "ONLINESTATE";
	private static final String	STATUS				= "STATUS";
	private static final String	SUSPENDSTATE		= "SUSPENDSTATE";
	private static final String	LOCKSTATE			= "LOCKSTATE";
	private static final String	STARTUPTIME			= "STARTUPTIME";
	private static final String	HEARTBEATTIME		= "HEARTBEATTIME";
	private static final String	TAKEOVER			= "TAKEOVER";
	private static final String	VERSION				= "VERSION";
	private static final String	EXTRA_STR1			= "EXTRA_STR1";
	private static final String	EXTRA_STR2			= "EXTRA_STR2";
	private static final String	EXTRA_STR3			= "EXTRA_STR3";
	private static final String	EXTRA_STR4			= "EXTRA_STR4";
	private static final String	EXTRA_INT1			= "EXTRA_INT1";
	private static final String	EXTRA_INT2			= "EXTRA_INT2";
	private static final String	EXTRA_INT3			= "EXTRA_INT3";
	private static final String	EXTRA_INT4			= "EXTRA_INT4";
	private static final String	EXTRA_OBJ1			= "EXTRA_OBJ1";
	private static final String	EXTRA_OBJ2			= "EXTRA_OBJ2";
	private static final String	EXTRA_OBJ3			= "EXTRA_OBJ3";
	private static final String	EXTRA_OBJ4			= "EXTRA_OBJ4";
	private static final String	CURRENT_DATE		= "CURRENT_DATE";
	private static final String	SYS_DATE			= "SYSDATE";
	private static final String	VIRTUALIP			= "VIRTUALIP";
	private static final String	SUBNETMASK			= "SUBNETMASK";
	private static final String	INTERFACE			= "INTERFACE";
	private static final String	SITESTATE			= "SITESTATE";
	private static final String	SITENAME			= "SITENAME";
	
	/**
	 * Columns read back by the ResultSet constructor. It reads them by name, so their order here
	 * does not matter, but every column it reads must appear in this list. SYSDATE is selected as
	 * an extra column so each loaded bean carries the database's current time in currentTimstamp.
	 */
	private static final String	queryFields			= HOSTNAME + ", " + PORT + ", " + IPADDRESS + ", " + ONLINESTATE + ", " + SUSPENDSTATE + ", " + LOCKSTATE + ", " + STARTUPTIME + ", " + HEARTBEATTIME + ", " + TAKEOVER
															+ ", " + VERSION + ", " + EXTRA_STR1 + ", " + EXTRA_STR2 + ", " + EXTRA_STR3 + ", " + EXTRA_STR4 + ", " + EXTRA_INT1 + ", "
															+ EXTRA_INT2 + ", " + EXTRA_INT3 + ", " + EXTRA_INT4 + ", " + EXTRA_OBJ1 + ", " + EXTRA_OBJ2 + ", " + EXTRA_OBJ3 + ", " + EXTRA_OBJ4 + ", " + STATUS + ", "
															+ SYS_DATE + ", " + VIRTUALIP + ", " + SUBNETMASK + ", " + INTERFACE + ", " + SITESTATE + ", " + SITENAME;
	/**
	 * The order of these assignments fixes the parameter indexes in update(): PORT is 1, STATUS is
	 * 6, EXTRA_OBJ1 to EXTRA_OBJ4 are 19 to 22, SITENAME is 27, and the WHERE host name is 28.
	 * Reordering this list means renumbering every bind in update().
	 */
	private static final String	setFields			= PORT + "=?, " + IPADDRESS + "=?, " + ONLINESTATE + "=?, " + SUSPENDSTATE + "=?, " + LOCKSTATE + "=?, " + STATUS + "=?, " + STARTUPTIME + "=?, " + HEARTBEATTIME + "=?, " + TAKEOVER
															+ "=?, " + VERSION + "=?, " + EXTRA_STR1 + "=?, " + EXTRA_STR2 + "=?, " + EXTRA_STR3 + "=?, " + EXTRA_STR4 + "=?, " + EXTRA_INT1 + "=?, "
															+ EXTRA_INT2 + "=?, " + EXTRA_INT3 + "=?, " + EXTRA_INT4 + "=?, " + EXTRA_OBJ1 + "=?, " + EXTRA_OBJ2 + "=?, " + EXTRA_OBJ3 + "=?, " + EXTRA_OBJ4 + "=?, " + VIRTUALIP
															+ "=?, " + SUBNETMASK + "=?, " + INTERFACE + "=?, " + SITESTATE + "=?, " + SITENAME + "=?";
	
	/** Constants for online state, used to distinct the online state */
	public static final int		ONLINE_STATE_ON		= 1;
	public static final int		ONLINE_STATE_OFF	= 0;
	
	/**
	 * Values stored in the SITESTATE column. They are used by makePrimarySite and the primary and
	 * standby queries.
	 */
	public static final int		SITE_STATE_PRIMARY	= 1;
	public static final int		SITE_STATE_STANDBY	= 0;

	/** Constants for suspend state, used to distinct the suspend state */
	public static final int		SUSPEND_STATE_ON	= 1;
	public static final int		SUSPEND_STATE_OFF	= 0;
	
	/** Constants for lock state, used to distinct the lock state */
	public static final int		LOCK_STATE_ON	= 1;
	public static final int		LOCK_STATE_OFF	= 0;
	
	
	/** DB Table Name of the cluster node */
	private static final String	TABLENAME			= "CLUSTERNODELIST";
	
	/** Constants for disaster recovery **/
	public static final int 	DISASTER_SITE_PRIMARY	= 1;
	public static final int 	DISASTER_SITE_STANDBY	= 0;
	
	/**
	 * Constructor 1
	 */
	public ClusterNodeBean()
	{
		
	}
	
	/**
	 * Constructor 2
	 * 
	 * @param hostName
	 *            Host name of the cluster node
	 * @param port
	 *            Port of the node
	 * @param ipAddress
	 *            IP address of the node
	 * @param onlineState
	 *            Indicate whether the node online or not
	 * @param suspendState
	 *            Indicate whether node suspended (i.e. user suspend it)
	 * @param lockState
	 *            Indicate whether node locked (i.e. user lock it)
	 * @param status
	 *            Indicate the current status of the node
	 * @param startUpTime
	 *            Indicate the startup time of the node
	 * @param heartbeatTime
	 *            Indicate the last time when the node fire heatbeat
	 * @param takeover
	 *            Indicate the node is running as take over for which node
	 * @param version
	 *            Version of the node
	 * @param extraStr1
	 *            Extra feild for the cluster node
	 * @param extraStr2
	 *            Extra feild for the cluster node
	 * @param extraStr3
	 *            Extra feild for the cluster node
	 * @param extraStr4
	 *            Extra feild for the cluster node
	 * @param extraInt1
	 *            Extra feild for the cluster node
	 * @param extraInt2
	 *            Extra feild for the cluster node
	 * @param extraInt3
	 *            Extra feild for the cluster node
	 * @param extraInt4
	 *            Extra feild for the cluster node
	 * @param extraObj1
	 *            Extra feild for the cluster node
	 * @param extraObj2
	 *            Extra feild for the cluster node
	 * @param extraObj3
	 *            Extra feild for the cluster node
	 * @param extraObj4
	 *            Extra feild for the cluster node
	 */
	public ClusterNodeBean(String hostName, int port, String ipAddress, int onlineState, int suspendState, int lockState, int status, Date startUpTime, Date heartbeatTime,
			String takeover, String version, String extraStr1, String extraStr2,
			String extraStr3, String extraStr4, int extraInt1, int extraInt2, int extraInt3, int extraInt4, Object extraObj1, Object extraObj2, Object extraObj3, Object extraObj4)
	{
		
		// Virtual IP, subnet mask, interface, site state and site name are not parameters here.
		// They keep their defaults until their setters are called.
		this.hostName = hostName;
		this.port = port;
		this.ipAddress = ipAddress;
		this.onlineState = onlineState;
		this.suspendState = suspendState;
		this.lockState = lockState;		
		this.nodeStatus = status;
		this.startUpTime = startUpTime;
		this.heartbeatTime = heartbeatTime;
		this.takeover = takeover;
		this.version = version;
		this.extraStr1 = extraStr1;
		this.extraStr2 = extraStr2;
		this.extraStr3 = extraStr3;
		this.extraStr4 = extraStr4;
		this.extraInt1 = extraInt1;
		this.extraInt2 = extraInt2;
		this.extraInt3 = extraInt3;
		this.extraInt4 = extraInt4;
		this.extraObj1 = extraObj1;
		this.extraObj2 = extraObj2;
		this.extraObj3 = extraObj3;
		this.extraObj4 = extraObj4;

	}
	
	/**
	 * Constructor used by the query methods. This method assign the result resource to instance
	 * 
	 * @param resultSet
	 *            Resource wrap up in a <code>ResultSet</code> object
	 * @throws SQLException
	 */
	private ClusterNodeBean(ResultSet resultSet) throws SQLException
	{
		
		// Builds a bean from the current row of a query built from queryFields. The caller must
		// have already positioned the cursor with next().
		this.hostName = resultSet.getString(ClusterNodeBean.HOSTNAME);
		this.port = resultSet.getInt(ClusterNodeBean.PORT);
		this.ipAddress = resultSet.getString(ClusterNodeBean.IPADDRESS);
		this.onlineState = resultSet.getInt(ClusterNodeBean.ONLINESTATE);
		this.suspendState = resultSet.getInt(ClusterNodeBean.SUSPENDSTATE);
		this.lockState = resultSet.getInt(ClusterNodeBean.LOCKSTATE);
		this.nodeStatus = resultSet.getInt(ClusterNodeBean.STATUS);
		// A null timestamp stays a null Date. Otherwise the value is copied into a java.util.Date,
		// keeping milliseconds.
		if (resultSet.getTimestamp(ClusterNodeBean.STARTUPTIME) != null)
		{
			this.startUpTime = new Date(resultSet.getTimestamp(ClusterNodeBean.STARTUPTIME).getTime());
		}
		else
		{
			this.startUpTime = null;
		}
		
		if (resultSet.getTimestamp(ClusterNodeBean.HEARTBEATTIME) != null)
		{
			this.heartbeatTime = new Date(resultSet.getTimestamp(ClusterNodeBean.HEARTBEATTIME).getTime());
		}
		else
		{
			this.heartbeatTime = null;
		}
		
		this.takeover = resultSet.getString(ClusterNodeBean.TAKEOVER);
		this.version = resultSet.getString(ClusterNodeBean.VERSION);
		this.extraStr1 = resultSet.getString(ClusterNodeBean.EXTRA_STR1);
		this.extraStr2 = resultSet.getString(ClusterNodeBean.EXTRA_STR2);
		this.extraStr3 = resultSet.getString(ClusterNodeBean.EXTRA_STR3);
		this.extraStr4 = resultSet.getString(ClusterNodeBean.EXTRA_STR4);
		this.extraInt1 = resultSet.getInt(ClusterNodeBean.EXTRA_INT1);
		this.extraInt2 = resultSet.getInt(ClusterNodeBean.EXTRA_INT2);
		this.extraInt3 = resultSet.getInt(ClusterNodeBean.EXTRA_INT3);
		this.extraInt4 = resultSet.getInt(ClusterNodeBean.EXTRA_INT4);
		// The object columns are stored as blobs and are turned back into objects by DBUtils.
		this.extraObj1 = DBUtils.getObjectFromBlob(resultSet.getBlob(ClusterNodeBean.EXTRA_OBJ1));
		this.extraObj2 = DBUtils.getObjectFromBlob(resultSet.getBlob(ClusterNodeBean.EXTRA_OBJ2));
		this.extraObj3 = DBUtils.getObjectFromBlob(resultSet.getBlob(ClusterNodeBean.EXTRA_OBJ3));
		this.extraObj4 = DBUtils.getObjectFromBlob(resultSet.getBlob(ClusterNodeBean.EXTRA_OBJ4));
		// This is the database clock at query time. It lets the local code compare heartbeat and
		// startup times with the same clock that wrote them.
		currentTimstamp = resultSet.getTimestamp(ClusterNodeBean.SYS_DATE);
		this.virtualIP = resultSet.getString(ClusterNodeBean.VIRTUALIP);
		this.subnetMask = resultSet.getString(SUBNETMASK);
		this.interfaceName = resultSet.getString(ClusterNodeBean.INTERFACE);
		// getInt returns 0 for SQL NULL, so a row with no site state loads as SITE_STATE_STANDBY.
		// The same applies to the other int columns, where 0 matches the OFF constants.
		this.siteState = resultSet.getInt(ClusterNodeBean.SITESTATE);
		this.siteName = resultSet.getString(ClusterNodeBean.SITENAME);
		
	}
	
	/**
	 * Registers this node in the cluster table. The node always starts offline and unlocked. When
	 * drStandby is true it also starts suspended, so getOnlineClusterNodes excludes it until those
	 * states are changed. Startup time, heartbeat, status and the extra columns are not written
	 * here.
	 */
	public void joinCluster(Connection connection, boolean drStandby) throws Exception
	{
		PreparedStatement preparedStatement = null;
		
		try
		{
			// Insert first. If the host name row already exists, the unique-constraint branch
			// below rewrites the same columns instead.
			preparedStatement = connection.prepareStatement("INSERT INTO " + TABLENAME + " (" + HOSTNAME + "," + PORT + "," + IPADDRESS + "," + VERSION + "," + ONLINESTATE + "," + SUSPENDSTATE + "," + LOCKSTATE + ","
					+ VIRTUALIP + "," + SUBNETMASK + "," + INTERFACE + "," + SITESTATE + "," + SITENAME + ")" + " values(?,?,?,?,?,?,?,?,?,?,?,?)");
			if (getHostName() == null)
			{
				preparedStatement.setNull(1, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(1, getHostName());
			}
			
			preparedStatement.setInt(2, getPort());
			
			if (getIpAddress() == null)
			{
				preparedStatement.setNull(3, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(3, getIpAddress());
			}
			
			if (getVersion() == null)
			{
				preparedStatement.setNull(4, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(4, getVersion());
			}
			
			// Online state is forced off regardless of the bean's own onlineState. It has to be
			// switched on later, for example with updateOnlineState.
			preparedStatement.setInt(5, ClusterNodeBean.ONLINE_STATE_OFF);
			
			if (drStandby)
			{
				preparedStatement.setInt(6, ClusterNodeBean.SUSPEND_STATE_ON);
			}
			else
			{
				preparedStatement.setInt(6, ClusterNodeBean.SUSPEND_STATE_OFF);
			}
			
			preparedStatement.setInt(7, ClusterNodeBean.LOCK_STATE_OFF);
			
			if (getVirtualIP()==null){
				preparedStatement.setNull(8, Types.VARCHAR);
			}else{
				preparedStatement.setString(8, getVirtualIP());
			}
			if (getSubnetMask()==null){
				preparedStatement.setNull(9, Types.VARCHAR);
			}else{
				preparedStatement.setString(9, getSubnetMask());
			}

			if (getInterfaceName()==null){
				preparedStatement.setNull(10, Types.VARCHAR);
			}else{
				preparedStatement.setString(10, getInterfaceName());
			}

			// The site state comes from the bean. It defaults to SITE_STATE_PRIMARY unless
			// setSiteState was called.
			preparedStatement.setInt(11, getSiteState());
			
			if (getSiteName()==null){
				preparedStatement.setNull(12, Types.VARCHAR);
			}else{
				preparedStatement.setString(12, getSiteName());
			}
			
			// Only this execution is guarded, so a duplicate host name can fall back to an update.
			try
			{
				preparedStatement.executeUpdate();
			}
			catch (SQLException e)
			{
				if (DBUtils.isUniqueConstraintViolation(e))
				{
					// The node row already exists: update it instead
					preparedStatement.close();
					preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + PORT + "=?, " + IPADDRESS + "=?, " + VERSION + "=?, " + ONLINESTATE + "=?, " + SUSPENDSTATE + "=?, " + LOCKSTATE + "=?, " + VIRTUALIP
					+ "=?, " + SUBNETMASK + "=?, " + INTERFACE + "=?, " + SITESTATE + "=?, " + SITENAME + "=? " + " WHERE " + HOSTNAME + "=?");
					// The UPDATE binds the same values as the insert, but shifted down by one. The
					// host name moves to the WHERE clause as parameter 12.
					preparedStatement.setInt(1, getPort());
					
					if (getIpAddress() == null)
					{
						preparedStatement.setNull(2, Types.VARCHAR);
					}
					else
					{
						preparedStatement.setString(2, getIpAddress());
					}
					
					if (getVersion() == null)
					{
						preparedStatement.setNull(3, Types.VARCHAR);
					}
					else
					{
						preparedStatement.setString(3, getVersion());
					}
					
					preparedStatement.setInt(4, ClusterNodeBean.ONLINE_STATE_OFF);
					
					if (drStandby)
					{
						preparedStatement.setInt(5, ClusterNodeBean.SUSPEND_STATE_ON);
					}
					else
					{
						preparedStatement.setInt(5, ClusterNodeBean.SUSPEND_STATE_OFF);
					}
					
					preparedStatement.setInt(6, ClusterNodeBean.LOCK_STATE_OFF);
					
					if (getVirtualIP()==null){
						preparedStatement.setNull(7, Types.VARCHAR);
					}else{
						preparedStatement.setString(7, getVirtualIP());
					}
					if (getSubnetMask()==null){
						preparedStatement.setNull(8, Types.VARCHAR);
					}else{
						preparedStatement.setString(8, getSubnetMask());
					}

					if (getInterfaceName()==null){
						preparedStatement.setNull(9, Types.VARCHAR);
					}else{
						preparedStatement.setString(9, getInterfaceName());
					}

					preparedStatement.setInt(10, getSiteState());
					
					if (getSiteName()==null){
						preparedStatement.setNull(11, Types.VARCHAR);
					}else{
						preparedStatement.setString(11, getSiteName());
					}
					
					if (getHostName() == null)
					{
						preparedStatement.setNull(12, Types.VARCHAR);
					}
					else
					{
						preparedStatement.setString(12, getHostName());
					}
					
					preparedStatement.executeUpdate();
				}
				else
				{
					// Any SQL error other than a unique-constraint violation reaches the caller
					// unchanged.
					throw e;
				}
			}
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the online state of the cluster node
	 * 
	 * @param connection
	 *            The DB connection
	 * @param onlineState
	 *            The new online state
	 * @throws SQLException
	 */
	public void updateOnlineState(Connection connection, int onlineState) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + ONLINESTATE + "=? WHERE " + HOSTNAME + "=?");
			preparedStatement.setInt(1, onlineState);
			// A null host name binds SQL NULL. HOSTNAME=NULL is never true in SQL, so no row is
			// updated. The other update methods behave the same way.
			if (getHostName() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getHostName());
			}
			preparedStatement.executeUpdate();
			// The in-memory value changes only after executeUpdate returns. It changes even when
			// no row matched, because the update count is not checked.
			this.setOnlineState(onlineState);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the status of the cluster node
	 * 
	 * @param connection
	 *            The DB connection
	 * @param status
	 *            The new status value
	 * @throws SQLException
	 */
	public void updateNodeStatus(Connection connection, int status) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + STATUS + "=? WHERE " + HOSTNAME + "=?");
			preparedStatement.setInt(1, status);
			if (getHostName() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getHostName());
			}
			preparedStatement.executeUpdate();
			// Set only after the database update succeeds, as in updateOnlineState.
			this.setNodeStatus(status);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the suspend state of the cluster node
	 * 
	 * @param connection
	 *            The DB connection
	 * @param suspendState
	 *            The new suspend state
	 * @throws SQLException
	 */
	public void updateSuspendState(Connection connection, int suspendState) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + SUSPENDSTATE + "=? WHERE " + HOSTNAME + "=?");
			preparedStatement.setInt(1, suspendState);
			if (getHostName() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getHostName());
			}
			preparedStatement.executeUpdate();
			this.setSuspendState(suspendState);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the lock state of the cluster node
	 * 
	 * @param connection
	 *            The DB connection
	 * @param lockState
	 *            The new lock state
	 * @throws SQLException
	 */
	public void updateLockState(Connection connection, int lockState) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + LOCKSTATE + "=? WHERE " + HOSTNAME + "=?");
			preparedStatement.setInt(1, lockState);
			if (getHostName() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getHostName());
			}
			preparedStatement.executeUpdate();
			this.setLockState(lockState);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Set the heartbeat time of the cluster node to the current DB time
	 * 
	 * @param connection
	 *            The DB Connection
	 * @throws SQLException
	 */
	public void updateHeartBeat(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// The heartbeat uses the database clock rather than the local one, so heartbeats from
			// all nodes share one time source. The bean's heartbeatTime is not refreshed; reload
			// the bean to see the new value.
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + HEARTBEATTIME + "=(" + SYS_DATE + ") WHERE " + HOSTNAME + "=?");
			if (getHostName() == null)
			{
				preparedStatement.setNull(1, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(1, getHostName());
			}
			preparedStatement.executeUpdate();
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the now timestamp to startup time field
	 * 
	 * @param connection
	 *            The DB connection
	 * @throws SQLException
	 */
	public void updateStartUpTime(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// Uses the database clock, like updateHeartBeat. The bean's startUpTime field is left
			// unchanged.
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + STARTUPTIME + "=(" + SYS_DATE + ") WHERE " + HOSTNAME + "=?");
			if (getHostName() == null)
			{
				preparedStatement.setNull(1, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(1, getHostName());
			}
			preparedStatement.executeUpdate();
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the take over information of the cluster node
	 * 
	 * @param connection
	 *            The DB connection
	 * @param nodeName
	 *            The node host name which is in take over status
	 * @throws SQLException
	 */
	public void updateTakeOver(Connection connection, String nodeName) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// The in-memory takeover is changed only after the update succeeds. A null nodeName
			// clears the column.
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + TAKEOVER + "=? WHERE " + HOSTNAME + "=?");
			if (nodeName == null)
			{
				preparedStatement.setNull(1, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(1, nodeName);
			}
			if (getHostName() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getHostName());
			}
			preparedStatement.executeUpdate();
			this.setTakeover(nodeName);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the cluster node bean to the DB. Nothing is written when the host name is null.
	 * 
	 * @param connection
	 *            The DB connection
	 * @throws SQLException
	 */
	public void update(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{

			// Writes every persistent column except the host name, which is the key. A bean
			// therefore cannot be renamed through this method.
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + setFields + " WHERE " + HOSTNAME + "=?");
			preparedStatement.setInt(1, getPort());
			
			if (getIpAddress() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getIpAddress());
			}
			
			// The state and status values are written as held in the bean, with no range check
			// against the ON and OFF constants.
			preparedStatement.setInt(3, getOnlineState());
			preparedStatement.setInt(4, getSuspendState());
			preparedStatement.setInt(5, getLockState());
			preparedStatement.setInt(6, getNodeStatus());
			
			if (getStartUpTime() == null)
			{
				// A null time clears the column. A non-null time is written as a timestamp with
				// millisecond precision.
				preparedStatement.setNull(7, Types.DATE);
			}
			else
			{
				preparedStatement.setTimestamp(7, new java.sql.Timestamp(getStartUpTime().getTime()));
			}
			
			if (getHeartbeatTime() == null)
			{
				preparedStatement.setNull(8, Types.DATE);
			}
			else
			{
				preparedStatement.setTimestamp(8, new java.sql.Timestamp(getHeartbeatTime().getTime()));
			}
			
			if (getTakeover() == null)
			{
				preparedStatement.setNull(9, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(9, getTakeover());
			}
			
			if (getVersion() == null)
			{
				preparedStatement.setNull(10, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(10, getVersion());
			}
			
			if (getExtraStr1() == null)
			{
				preparedStatement.setNull(11, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(11, getExtraStr1());
			}
			if (getExtraStr2() == null)
			{
				preparedStatement.setNull(12, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(12, getExtraStr2());
			}
			if (getExtraStr3() == null)
			{
				preparedStatement.setNull(13, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(13, getExtraStr3());
			}
			if (getExtraStr4() == null)
			{
				preparedStatement.setNull(14, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(14, getExtraStr4());
			}
			
			preparedStatement.setInt(15, getExtraInt1());
			preparedStatement.setInt(16, getExtraInt2());
			preparedStatement.setInt(17, getExtraInt3());
			preparedStatement.setInt(18, getExtraInt4());
			
			// The four object fields are written through DBUtils as streams into the blob columns.
			DBUtils.setObjectStream(19, preparedStatement, getExtraObj1());
			DBUtils.setObjectStream(20, preparedStatement, getExtraObj2());
			DBUtils.setObjectStream(21, preparedStatement, getExtraObj3());
			DBUtils.setObjectStream(22, preparedStatement, getExtraObj4());				
			
			if (getVirtualIP()==null){
				preparedStatement.setNull(23, Types.VARCHAR);
			}else{
				preparedStatement.setString(23, getVirtualIP());				
			}
			
			if (getSubnetMask()==null){
				preparedStatement.setNull(24, Types.VARCHAR);
			}else{
				preparedStatement.setString(24, getSubnetMask());								
			}

			if (getInterfaceName()==null){
				preparedStatement.setNull(25, Types.VARCHAR);
			}else{
				preparedStatement.setString(25, getInterfaceName());				
			}
			
			preparedStatement.setInt(26, getSiteState());
			if (getSiteName()==null){
				preparedStatement.setNull(27, Types.VARCHAR);
			}else{
				preparedStatement.setString(27, getSiteName());				
			}

			
			// With no host name, nothing is executed and the method returns quietly. The statement
			// is still closed by the finally block.
			if (getHostName() == null)
			{
				return;
			}
			
			else
			{
				// Parameter 28 is the WHERE host name that follows the 27 assignments in
				// setFields.
				preparedStatement.setString(28, getHostName());
			}			
			preparedStatement.executeUpdate();
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Get All cluster nodes
	 * 
	 * @param connection
	 *            The DB connection
	 * @return An ordered hash map, with the key to be node host name and value to be the <code>ClusterNodeBean</code> object, or null if no node found.
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, ClusterNodeBean> getAllClusterNodes(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try
		{
			preparedStatement = connection.prepareStatement("SELECT " + ClusterNodeBean.queryFields + " FROM " + TABLENAME);
			resultSet = preparedStatement.executeQuery();
			// Returns null rather than an empty map when the table has no rows, so callers must
			// check for null.
			if (resultSet.next())
			{
				LinkedHashMap results = new LinkedHashMap();
				do
				{
					ClusterNodeBean clusterNodeBean = new ClusterNodeBean(resultSet);
					// The map keeps the order in which rows arrive. There is no ORDER BY, so that
					// order is whatever the database returns. A repeated host name would replace
					// the earlier entry, keeping its original position.
					results.put(clusterNodeBean.getHostName(), clusterNodeBean);
				}
				while (resultSet.next());
				return results;
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Get cluster node by given host name
	 * 
	 * @param connection
	 *            The DB connection
	 * @param hostName
	 *            The host name of the cluster node
	 * @param update
	 *            Whether the statement need update lock or not
	 * @return The specific <code>ClusterNodeBean</code> object corresponding to the host name, or null if no rows as the query result
	 * @throws SQLException
	 */
	public static ClusterNodeBean getSpecificClusterNode(Connection connection, String hostName, boolean update) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try
		{
			String query = "SELECT " + ClusterNodeBean.queryFields + " FROM " + TABLENAME + " WHERE " + HOSTNAME + "=?";
			// FOR UPDATE locks the selected row until the transaction ends. With auto-commit on,
			// the lock is released as soon as the statement completes.
			if (update)
			{
				query += " FOR UPDATE";
			}
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, hostName);
			resultSet = preparedStatement.executeQuery();
			// Only the first matching row is used. Returns null when the host name is not in the
			// table.
			if (resultSet.next())
			{
				return new ClusterNodeBean(resultSet);
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Get All "online" nodes with out suspend and in a un-locked state
	 * 
	 * @param connection
	 *            The DB connection
	 * @return An ordered hash map with the key to be node host name and value to be the <code>ClusterNodeBean</code> object, or null if no node found
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, ClusterNodeBean> getOnlineClusterNodes(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try
		{
			// A node is listed only if it is online, not suspended and not locked, all three
			// together.
			preparedStatement = connection.prepareStatement("SELECT " + ClusterNodeBean.queryFields + " FROM " + TABLENAME + " WHERE " + ONLINESTATE + "=? AND " + SUSPENDSTATE + "=? AND " + LOCKSTATE + "=?");
			preparedStatement.setInt(1, ClusterNodeBean.ONLINE_STATE_ON);
			preparedStatement.setInt(2, ClusterNodeBean.SUSPEND_STATE_OFF);
			preparedStatement.setInt(3, ClusterNodeBean.LOCK_STATE_OFF);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
			{
				LinkedHashMap results = new LinkedHashMap();
				do
				{
					ClusterNodeBean clusterNodeBean = new ClusterNodeBean(resultSet);
					results.put(clusterNodeBean.getHostName(), clusterNodeBean);
				}
				while (resultSet.next());
				return results;
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * @return the extraInt1
	 */
	public int getExtraInt1()
	{
		return extraInt1;
	}
	
	/**
	 * @param extraInt1
	 *            the extraInt1 to set
	 */
	public void setExtraInt1(int extraInt1)
	{
		this.extraInt1 = extraInt1;
	}
	
	/**
	 * @return the extraInt2
	 */
	public int getExtraInt2()
	{
		return extraInt2;
	}
	
	/**
	 * @param extraInt2
	 *            the extraInt2 to set
	 */
	public void setExtraInt2(int extraInt2)
	{
		this.extraInt2 = extraInt2;
	}
	
	/**
	 * @return the extraInt3
	 */
	public int getExtraInt3()
	{
		return extraInt3;
	}
	
	/**
	 * @param extraInt3
	 *            the extraInt3 to set
	 */
	public void setExtraInt3(int extraInt3)
	{
		this.extraInt3 = extraInt3;
	}
	
	/**
	 * @return the extraInt4
	 */
	public int getExtraInt4()
	{
		return extraInt4;
	}
	
	/**
	 * @param extraInt4
	 *            the extraInt4 to set
	 */
	public void setExtraInt4(int extraInt4)
	{
		this.extraInt4 = extraInt4;
	}
	
	/**
	 * @return the extraObj1
	 */
	public Object getExtraObj1()
	{
		return extraObj1;
	}
	
	/**
	 * @param extraObj1
	 *            the extraObj1 to set
	 */
	public void setExtraObj1(Object extraObj1)
	{
		this.extraObj1 = extraObj1;
	}
	
	/**
	 * @return the extraObj2
	 */
	public Object getExtraObj2()
	{
		return extraObj2;
	}
	
	/**
	 * @param extraObj2
	 *            the extraObj2 to set
	 */
	public void setExtraObj2(Object extraObj2)
	{
		this.extraObj2 = extraObj2;
	}
	
	/**
	 * @return the extraObj3
	 */
	public Object getExtraObj3()
	{
		return extraObj3;
	}
	
	/**
	 * @param extraObj3
	 *            the extraObj3 to set
	 */
	public void setExtraObj3(Object extraObj3)
	{
		this.extraObj3 = extraObj3;
	}
	
	/**
	 * @return the extraObj4
	 */
	public Object getExtraObj4()
	{
		return extraObj4;
	}
	
	/**
	 * @param extraObj4
	 *            the extraObj4 to set
	 */
	public void setExtraObj4(Object extraObj4)
	{
		this.extraObj4 = extraObj4;
	}
	
	/**
	 * @return the extraStr1
	 */
	public String getExtraStr1()
	{
		return extraStr1;
	}
	
	/**
	 * @param extraStr1
	 *            the extraStr1 to set
	 */
	public void setExtraStr1(String extraStr1)
	{
		this.extraStr1 = extraStr1;
	}
	
	/**
	 * @return the extraStr2
	 */
	public String getExtraStr2()
	{
		return extraStr2;
	}
	
	/**
	 * @param extraStr2
	 *            the extraStr2 to set
	 */
	public void setExtraStr2(String extraStr2)
	{
		this.extraStr2 = extraStr2;
	}
	
	/**
	 * @return the extraStr3
	 */
	public String getExtraStr3()
	{
		return extraStr3;
	}
	
	/**
	 * @param extraStr3
	 *            the extraStr3 to set
	 */
	public void setExtraStr3(String extraStr3)
	{
		this.extraStr3 = extraStr3;
	}
	
	/**
	 * @return the extraStr4
	 */
	public String getExtraStr4()
	{
		return extraStr4;
	}
	
	/**
	 * @param extraStr4
	 *            the extraStr4 to set
	 */
	public void setExtraStr4(String extraStr4)
	{
		this.extraStr4 = extraStr4;
	}
	
	/**
	 * @return the heartbeatTime
	 */
	public Date getHeartbeatTime()
	{
		return heartbeatTime;
	}
	
	/**
	 * @param heartbeatTime
	 *            the heartbeatTime to set
	 */
	public void setHeartbeatTime(Date heartbeatTime)
	{
		this.heartbeatTime = heartbeatTime;
	}
	
	/**
	 * @return the hostName
	 */
	public String getHostName()
	{
		return hostName;
	}
	
	/**
	 * @param hostName
	 *            the hostName to set
	 */
	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}
	
	/**
	 * @return the ipAddress
	 */
	public String getIpAddress()
	{
		return ipAddress;
	}
	
	/**
	 * @param ipAddress
	 *            the ipAddress to set
	 */
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}
	
	/**
	 * @return the onlineState
	 */
	public int getOnlineState()
	{
		return onlineState;
	}
	
	/**
	 * @param onlineState
	 *            the onlineState to set
	 */
	public void setOnlineState(int onlineState)
	{
		this.onlineState = onlineState;
	}
	
	/**
	 * @return the port
	 */
	public int getPort()
	{
		return port;
	}
	
	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port)
	{
		this.port = port;
	}
	
	/**
	 * @return the startUpTime
	 */
	public Date getStartUpTime()
	{
		return startUpTime;
	}
	
	/**
	 * @param startUpTime
	 *            the startUpTime to set
	 */
	public void setStartUpTime(Date startUpTime)
	{
		this.startUpTime = startUpTime;
	}
	
	/**
	 * @return the suspendState
	 */
	public int getSuspendState()
	{
		return suspendState;
	}
	
	/**
	 * @param suspendState
	 *            the suspendState to set
	 */
	public void setSuspendState(int suspendState)
	{
		this.suspendState = suspendState;
	}
	
	/**
	 * @return the lockState
	 */
	public int getLockState()
	{
		return lockState;
	}
	
	/**
	 * @param lockState
	 *            the lockState to set
	 */
	public void setLockState(int lockState)
	{
		this.lockState = lockState;
	}
	
	/**
	 * @return the takeover
	 */
	public String getTakeover()
	{
		return takeover;
	}
	
	/**
	 * @param takeover
	 *            the takeover to set
	 */
	public void setTakeover(String takeover)
	{
		this.takeover = takeover;
	}
	
	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return version;
	}
	
	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	/**
	 * Update the load factor field of the cluster node
	 * 
	 * @param connection
	 *            The DB connection
	 * @param loadFactor
	 *            The new load factor
	 * @throws SQLException
	 */
	public void updateLoadFactor(Connection connection, int loadFactor) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// The load factor is stored in the EXTRA_INT1 column, so it shares that column with
			// updateHeartBeatAndLoadData when EXTRA_INT1 is persistable.
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + EXTRA_INT1 + "=? WHERE " + HOSTNAME + "=?");
			preparedStatement.setInt(1, loadFactor);
			if (getHostName() == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, getHostName());
			}
			preparedStatement.executeUpdate();
			this.setExtraInt1(loadFactor);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the heartbeat plus load factor at the same time
	 * 
	 * @param connection
	 *            The DB connection
	 * @param loadDescriptor
	 *            The <code>LoadDescriptor object</code> which contains the new load factor based on the specific load desciptor type
	 * @throws SQLException
	 */
	public void updateHeartBeatAndLoadData(Connection connection, LoadDescriptor loadDescriptor) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// The base SET clause always ends with a comma. This lets at most one load column be
			// appended after it.
			String sqlString = "UPDATE " + TABLENAME + " SET " + HEARTBEATTIME + "=(" + SYS_DATE + "),";
			
			// Only the first persistable field, in the order EXTRA_INT1 to EXTRA_INT4 and then
			// EXTRA_STR1 to EXTRA_STR4, is written, even if the descriptor marks several as
			// persistable.
			if (loadDescriptor.isExtraInt1Persistable())
			{
				sqlString += " " + EXTRA_INT1 + "=?,";
			}
			else if (loadDescriptor.isExtraInt2Persistable())
			{
				sqlString += " " + EXTRA_INT2 + "=?,";
			}
			else if (loadDescriptor.isExtraInt3Persistable())
			{
				sqlString += " " + EXTRA_INT3 + "=?,";
			}
			else if (loadDescriptor.isExtraInt4Persistable())
			{
				sqlString += " " + EXTRA_INT4 + "=?,";
			}
			else if (loadDescriptor.isExtraStr1Persistable())
			{
				sqlString += " " + EXTRA_STR1 + "=?,";
			}
			else if (loadDescriptor.isExtraStr2Persistable())
			{
				sqlString += " " + EXTRA_STR2 + "=?,";
			}
			else if (loadDescriptor.isExtraStr3Persistable())
			{
				sqlString += " " + EXTRA_STR3 + "=?,";
			}
			else if (loadDescriptor.isExtraStr4Persistable())
			{
				sqlString += " " + EXTRA_STR4 + "=?,";
			}
			
			// Removes the trailing comma. With EXTRA_INT2 persistable the result is "UPDATE
			// CLUSTERNODELIST SET HEARTBEATTIME=(SYSDATE), EXTRA_INT2=? WHERE HOSTNAME=?".
			int hostIndex = sqlString.endsWith("?,") ? 2 : 1;
			if (sqlString.endsWith(","))
			{
				sqlString = sqlString.substring(0, sqlString.length() - 1);
			}
			
			sqlString += " WHERE " + HOSTNAME + "=?";
			
			preparedStatement = connection.prepareStatement(sqlString);
			
			// Must test the flags in the same order as the SQL building above, so the bound value
			// belongs to the column that was added to the statement.
			if (loadDescriptor.isExtraInt1Persistable())
			{
				preparedStatement.setInt(1, loadDescriptor.getExtraInt1());
			}
			else if (loadDescriptor.isExtraInt2Persistable())
			{
				preparedStatement.setInt(1, loadDescriptor.getExtraInt2());
			}
			else if (loadDescriptor.isExtraInt3Persistable())
			{
				preparedStatement.setInt(1, loadDescriptor.getExtraInt3());
			}
			else if (loadDescriptor.isExtraInt4Persistable())
			{
				preparedStatement.setInt(1, loadDescriptor.getExtraInt4());
			}
			else if (loadDescriptor.isExtraStr1Persistable())
			{
				preparedStatement.setString(1, loadDescriptor.getExtraStr1());
			}
			else if (loadDescriptor.isExtraStr2Persistable())
			{
				preparedStatement.setString(1, loadDescriptor.getExtraStr2());
			}
			else if (loadDescriptor.isExtraStr3Persistable())
			{
				preparedStatement.setString(1, loadDescriptor.getExtraStr3());
			}
			else if (loadDescriptor.isExtraStr4Persistable())
			{
				preparedStatement.setString(1, loadDescriptor.getExtraStr4());
			}
			
			// The host name follows the load column if one was added, otherwise it is parameter 1.
			if (getHostName() == null)
			{
				preparedStatement.setNull(hostIndex, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(hostIndex, getHostName());
			}
			preparedStatement.executeUpdate();
			
			// Same order again, so the in-memory field matches the column that was written. This
			// runs only after executeUpdate succeeds.
			if (loadDescriptor.isExtraInt1Persistable())
			{
				this.setExtraInt1(loadDescriptor.getExtraInt1());
			}
			else if (loadDescriptor.isExtraInt2Persistable())
			{
				this.setExtraInt2(loadDescriptor.getExtraInt2());
			}
			else if (loadDescriptor.isExtraInt3Persistable())
			{
				this.setExtraInt3(loadDescriptor.getExtraInt3());
			}
			else if (loadDescriptor.isExtraInt4Persistable())
			{
				this.setExtraInt4(loadDescriptor.getExtraInt4());
			}
			else if (loadDescriptor.isExtraStr1Persistable())
			{
				this.setExtraStr1(loadDescriptor.getExtraStr1());
			}
			else if (loadDescriptor.isExtraStr2Persistable())
			{
				this.setExtraStr2(loadDescriptor.getExtraStr2());
			}
			else if (loadDescriptor.isExtraStr3Persistable())
			{
				this.setExtraStr3(loadDescriptor.getExtraStr3());
			}
			else if (loadDescriptor.isExtraStr4Persistable())
			{
				this.setExtraStr4(loadDescriptor.getExtraStr4());
			}
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Update the onlinestate, ip address plus version information at the same time
	 * 
	 * @param connection
	 *            The DB connection
	 * @param onlineState
	 *            The new online state
	 * @param ipAddress
	 *            The new IP address
	 * @param version
	 *            The new version information
	 * @throws SQLException
	 */
	public void updateOnlineStateIpAddressAndVersion(Connection connection, int onlineState, String ipAddress, String version) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + ONLINESTATE + "=?, " + IPADDRESS + "=?, " + VERSION + "=? WHERE " + HOSTNAME + "=?");
			
			preparedStatement.setInt(1, onlineState);
			
			if (ipAddress == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, ipAddress);
			}
			
			if (version == null)
			{
				preparedStatement.setNull(3, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(3, version);
			}
			
			if (getHostName() == null)
			{
				preparedStatement.setNull(4, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(4, getHostName());
			}
			
			preparedStatement.executeUpdate();
			
			// The three fields are set only after the update succeeds. Null ipAddress or version
			// values are copied into the bean as well as written to the table.
			this.setOnlineState(onlineState);
			this.setIpAddress(ipAddress);
			this.setVersion(version);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * Set the heartbeat time to current, take over node and online state at the same time
	 * 
	 * @param connection
	 *            The DB connection
	 * @param takeOverHostName
	 *            The host name of this node is taking over
	 * @param onlineState
	 *            The new online state
	 * @throws SQLException
	 */
	public void updateHeartBeatOnlineStateAndTakeOver(Connection connection, String takeOverHostName, int onlineState) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{
			// One statement refreshes the heartbeat with database time and sets online state and
			// takeover together. Readers never see only part of the change.
			preparedStatement = connection.prepareStatement("UPDATE " + TABLENAME + " SET " + HEARTBEATTIME + "=(" + SYS_DATE + "), " + ONLINESTATE + "=?, " + TAKEOVER + "=? WHERE " + HOSTNAME + "=?");
			
			preparedStatement.setInt(1, onlineState);
			
			if (takeOverHostName == null)
			{
				preparedStatement.setNull(2, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(2, takeOverHostName);
			}
			
			if (getHostName() == null)
			{
				preparedStatement.setNull(3, Types.VARCHAR);
			}
			else
			{
				preparedStatement.setString(3, getHostName());
			}
			
			preparedStatement.executeUpdate();
			
			// The heartbeatTime field is not refreshed here. Only online state and takeover mirror
			// the new row.
			this.setOnlineState(onlineState);
			this.setTakeover(takeOverHostName);
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}

	/**
	 * @return the status
	 */
	public int getNodeStatus()
	{
		return nodeStatus;
	}

	/**
	 * @param status the status to set
	 */
	public void setNodeStatus(int status)
	{
		this.nodeStatus = status;
	}

	/**
	 * @return the currentTimstamp
	 */
	public Timestamp getCurrentTimstamp()
	{
		// This is the database time when the bean was read, not when this getter is called. It is
		// null unless the bean came from a query.
		return currentTimstamp;
	}

	/**
	 * @return the runningJobs
	 */
	public int getRunningJobs()
	{
		return runningJobs;
	}

	/**
	 * @param runningJobs the runningJobs to set
	 */
	public void setRunningJobs(int runningJobs)
	{
		this.runningJobs = runningJobs;
	}

	/**
	 * @return the activations
	 */
	public int getActivations()
	{
		return activations;
	}

	/**
	 * @param activations the activations to set
	 */
	public void setActivations(int activations)
	{
		this.activations = activations;
	}

	/**
	 * @return the internalSuspendStatus
	 */
	public String getInternalSuspendStatus()
	{
		return internalSuspendStatus;
	}

	/**
	 * @param internalSuspendStatus the internalSuspendStatus to set
	 */
	public void setInternalSuspendStatus(String internalSuspendStatus)
	{
		this.internalSuspendStatus = internalSuspendStatus;
	}

	/**
	 * @return the nodeImage
	 */
	public BufferedImage getNodeImage()
	{
		return nodeImage;
	}

	/**
	 * @param nodeImage the nodeImage to set
	 */
	public void setNodeImage(BufferedImage nodeImage)
	{
		this.nodeImage = nodeImage;
	}

	/**
	 * @return the nodeX
	 */
	public int getNodeX()
	{
		return nodeX;
	}

	/**
	 * @param nodeX the nodeX to set
	 */
	public void setNodeX(int nodeX)
	{
		this.nodeX = nodeX;
	}

	/**
	 * @return the nodeY
	 */
	public int getNodeY()
	{
		return nodeY;
	}

	/**
	 * @param nodeY the nodeY to set
	 */
	public void setNodeY(int nodeY)
	{
		this.nodeY = nodeY;
	}

	/**
	 * Updates in-memory display coordinates only. Nothing here is written to the table.
	 */
	public void setSiteCoords(int siteX, int siteY, int siteWidth, int siteHeight){
		this.siteX = siteX;
		this.siteY = siteY;
		this.siteWidth = siteWidth;
		this.siteHeight = siteHeight;
		
	}
	
	/**
	 * @return the siteX
	 */
	public int getSiteX()
	{
		return siteX;
	}

	/**
	 * @return the siteY
	 */
	public int getSiteY()
	{
		return siteY;
	}

	/**
	 * @return the siteWidth
	 */
	public int getSiteWidth()
	{
		return siteWidth;
	}

	/**
	 * @return the siteHeight
	 */
	public int getSiteHeight()
	{
		return siteHeight;
	}

	/**
	 * @return the virtualIP
	 */
	public String getVirtualIP()
	{
		return virtualIP;
	}

	/**
	 * @param virtualIP the virtualIP to set
	 */
	public void setVirtualIP(String virtualIP)
	{
		this.virtualIP = virtualIP;
	}

	/**
	 * @return the interface
	 */
	public String getInterfaceName()
	{
		return interfaceName;
	}

	/**
	 * @param interfaceName the interfaceName to set
	 */
	public void setInterfaceName(String interfaceName)
	{
		this.interfaceName = interfaceName;
	}
	
	/**
	 * @return the siteState
	 */
	public int getSiteState()
	{
		return siteState;
	}

	/**
	 * @param sitState the siteState to set
	 */
	public void setSiteState(int sitState)
	{
		this.siteState = sitState;
	}

	/**
	 * @return the siteName
	 */
	public String getSiteName()
	{
		return siteName;
	}

	/**
	 * @param siteName the siteName to set
	 */
	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}

	/**
	 * Get Primary cluster nodes from DB
	 * 
	 * @param connection
	 *            The DB connection
	 * @return An ordered hash map with the key to be node host name and value to be the <code>ClusterNodeBean</code> object, or null if no node found
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, ClusterNodeBean> getPrimaryClusterNodes(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try
		{
			// The site-state constant is written into the SQL text rather than bound. As with the
			// other list queries, null is returned for no rows.
			preparedStatement = connection.prepareStatement("SELECT " + ClusterNodeBean.queryFields + " FROM " + TABLENAME + " WHERE " + SITESTATE + "=" + ClusterNodeBean.SITE_STATE_PRIMARY );
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
			{
				LinkedHashMap results = new LinkedHashMap();
				do
				{
					ClusterNodeBean clusterNodeBean = new ClusterNodeBean(resultSet);
					results.put(clusterNodeBean.getHostName(), clusterNodeBean);
				}
				while (resultSet.next());
				return results;
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}

	/**
	 * Get standby cluster nodes from DB
	 * 
	 * @param connection
	 *            The DB connection
	 * @return An ordered hash map with the key to be node host name and value to be the <code>ClusterNodeBean</code> object, or null if no node found
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, ClusterNodeBean> getStandbyClusterNodes(Connection connection) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try
		{
			// Same as getPrimaryClusterNodes, but selects rows whose site state is
			// SITE_STATE_STANDBY.
			preparedStatement = connection.prepareStatement("SELECT " + ClusterNodeBean.queryFields + " FROM " + TABLENAME + " WHERE " + SITESTATE + "=" + ClusterNodeBean.SITE_STATE_STANDBY );
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
			{
				LinkedHashMap results = new LinkedHashMap();
				do
				{
					ClusterNodeBean clusterNodeBean = new ClusterNodeBean(resultSet);
					results.put(clusterNodeBean.getHostName(), clusterNodeBean);
				}
				while (resultSet.next());
				return results;
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}
	

	/**
	 * Swap the site roles: nodes currently primary become standby, and standby nodes of the given site become primary.
	 * 
	 * @param connection
	 *            The DB connection
	 * @param siteName
	 *            The name of the site to make primary
	 * @throws SQLException
	 */
	public static void makePrimarySite(Connection connection, String siteName) throws SQLException
	{
		PreparedStatement preparedStatement = null;
		
		try
		{
			// Swaps site roles in one statement with no WHERE clause, so every row is visited.
			// Each CASE branch tests the value the row had before the update, so no row is flipped
			// twice. For example, site A primary and site B standby, then makePrimarySite(B),
			// gives A standby and B primary. Primary rows of the other sites are demoted. If the
			// given site is already primary, its rows keep that state.
			String query = 
				" UPDATE " + TABLENAME +
				" SET " + SITESTATE + 
				" = CASE WHEN (" + SITESTATE + "=" + ClusterNodeBean.SITE_STATE_PRIMARY + " AND " + SITENAME + "=?)" +
				" THEN " + ClusterNodeBean.SITE_STATE_PRIMARY +
				" WHEN (" + SITESTATE + "=" + ClusterNodeBean.SITE_STATE_PRIMARY + ")"  +
				" THEN " + ClusterNodeBean.SITE_STATE_STANDBY +
				" WHEN (" + SITESTATE + "=" + ClusterNodeBean.SITE_STATE_STANDBY + " AND " + SITENAME + "=?)" + 
				" THEN " + ClusterNodeBean.SITE_STATE_PRIMARY +
				" ELSE " + SITESTATE + " END";
			preparedStatement = connection.prepareStatement(query);
			// A null site name never satisfies SITENAME=?, so all primary rows are demoted and
			// none are promoted.
			preparedStatement.setString(1, siteName);
			preparedStatement.setString(2, siteName);
			preparedStatement.executeUpdate();
		}
		finally
		{
			if (preparedStatement != null)
			{
				preparedStatement.close();
			}
		}
	}

	/**
	 * @return the subnetMask
	 */
	public String getSubnetMask()
	{
		return subnetMask;
	}

	/**
	 * @param subnetMask the subnetMask to set
	 */
	public void setSubnetMask(String subnetMask)
	{
		this.subnetMask = subnetMask;
	}
	
	

}
