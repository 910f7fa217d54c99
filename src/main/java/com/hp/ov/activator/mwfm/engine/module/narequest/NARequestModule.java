package com.hp.ov.activator.mwfm.engine.module.narequest;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.builtin.RequestWaiter;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.AbstractExternalRequestModule;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.GenericRequestWorkItem;
import com.hp.ov.activator.mwfm.engine.module.narequest.NARequest.NAOperation;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.EncryptDecryptCore;
import com.hp.ov.activator.util.EncryptDecryptException;
import com.rendition.api.Session;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This module is responsible of managing request and response for NA related tasks.
 */
public class NARequestModule extends AbstractExternalRequestModule
{
	/**
	 * These names are both the keys read in reconfigure and the parameter names shown in error
	 * messages.
	 */
	private static final String NA_USERNAME = "na_username"; //$NON-NLS-1$
	private static final String NA_PASSWORD = "na_password"; //$NON-NLS-1$
	private static final String NA_URL = "na_url"; //$NON-NLS-1$
	private static final String ENCRYPTED_PASSWORD = "encrypted_password"; //$NON-NLS-1$

	/**
	 * Prefix identifying custom operations, which are handled by dispatchCustomNARequest.
	 */
	private static final String CUSTOM_OPERATION_PREFIX = "EXT_"; //$NON-NLS-1$

	private String na_username;
	private String na_password;
	private boolean encryptedPassword;
	private NABridge naBridge;
	/**
	 * The entries are in failover order. currentUrlIndex points at the entry that last opened a
	 * session, or 0 after a new list is set.
	 */
	private LinkedList<String> urlPool;
	private int currentUrlIndex;
	/**
	 * The URL on which the current thread last opened a session.
	 */
	private final ThreadLocal<String> sessionUrl = new ThreadLocal<String>();

	/**
	 * @return the na_username
	 */
	public String getNa_username()
	{
		return na_username;
	}

	/**
	 * @param na_username the na_username to set
	 */
	public void setNa_username( String na_username )
	{
		this.na_username = na_username;
	}

	/**
	 * @return the na_password
	 */
	public String getNa_password()
	{
		return na_password;
	}

	/*
	 * Returns "true" if the set password is encrypted.
	 * This method just exists to allow reflection to get the property
	 */
	public String getEncrypted_password()
	{
		// Returns the flag as a String so that reflection reads it as the same kind of value
		// setEncrypted_password accepts.
		return Boolean.toString( encryptedPassword );
	}

	/**
	 * Sets whether the password already set is encrypted.
	 * Only the values "true" and "false" are accepted.
	 * 
	 * @param value a String with either "true" or "false". Default value is "false".
	 * @throws WFConfigException in case of an not accepted value.
	 */
	public void setEncrypted_password( String value ) throws WFConfigException
	{
		// Only "true" or "false" are accepted, ignoring case, so "TRUE" is valid and "yes" is not.
		// Null or blank values are rejected too, instead of silently meaning false.
		if ( value == null || value.trim().length() == 0
		        || ( value.equalsIgnoreCase( Boolean.TRUE.toString() ) == false && value.equalsIgnoreCase( Boolean.FALSE
		                .toString() ) == false ) )
			throw createInvalidParameterValueException( ENCRYPTED_PASSWORD, value );

		// The value passed validation above, so parseBoolean reads it exactly as given.
		encryptedPassword = Boolean.parseBoolean( value );
	}

	/**
	 * @param na_password the na_password to set
	 */
	public void setNa_password( String na_password )
	{
		this.na_password = na_password;
	}

	/**
	 * Each ';'-separated entry becomes one pool URL, kept in the given order, which is the
	 * failover order. For "a;;b" the pool is "a", "" and "b". Trailing empty entries are dropped
	 * by String.split. urls must not be null. The index resets to 0, so a new list is always tried
	 * from its first entry.
	 */
	public void setNa_url( String urls )
	{
		urlPool = new LinkedList<String>();
		String[] urlArray = urls.split( ";" ); //$NON-NLS-1$
		for ( int i = 0; i < urlArray.length; i++ )
		{
			urlPool.add( urlArray[i] );
		}
		// The old index may be out of range for the new list, so it must be reset here.
		currentUrlIndex = 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.hp.ov.activator.mwfm.engine.module.externalrequest.
	 * AbstractExternalRequestModule#init(java.util.HashMap)
	 */
	@Override
	public void init( HashMap params ) throws WFException, WFConfigException
	{
		// The base class must be initialised first, because NABridge is built from the context it
		// provides.
		super.init( params );
		naBridge = new NABridge( context );

		// All three connection parameters are mandatory. A missing one fails start-up instead of
		// failing the first request.
		if ( na_username == null )
			throw createMandatoryParameterException( NA_USERNAME );
		if ( na_password == null )
			throw createMandatoryParameterException( NA_PASSWORD );
		if ( urlPool == null || urlPool.isEmpty() )
			throw createMandatoryParameterException( NA_URL );

		// Decryption is deferred until here, so the order in which the setters ran does not
		// matter. From now on na_password holds the decrypted value, and getNa_password returns
		// that value.
		if ( encryptedPassword )
		{
			try
			{
				na_password = EncryptDecryptCore.decrypt( na_password );
			}
			catch ( EncryptDecryptException e )
			{
				throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "3108", //$NON-NLS-1$
				        "Error trying to decrypt the specified password: {0}" ), e //$NON-NLS-1$
				        .getMessage() ), e );
			}
		}
	}

	private WFConfigException createMandatoryParameterException( String parameterName )
	{
		return new WFConfigException( MessageFormat.format( MsgHandler.getString( "2555", //$NON-NLS-1$
		        "''{0}'' is a mandatory parameter" ), parameterName ) ); //$NON-NLS-1$
	}

	private WFConfigException createInvalidParameterValueException( String parameterName, String value )
	{
		return new WFConfigException( MessageFormat.format( MsgHandler.getString( "3109", //$NON-NLS-1$
		        "''{0}'' is not a valid value for parameter ''{1}''" ), value, //$NON-NLS-1$
		        parameterName ) );
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.hp.ov.activator.mwfm.engine.module.externalrequest.AbstractExternalRequestModule
	 * #reconfigure(java.util.HashMap)
	 */
	@Override
	public boolean reconfigure( HashMap parms ) throws WFConfigException, WFConnectivityException, WFDBException
	{
		// The base class is reconfigured first. All three NA keys are mandatory, and they are
		// applied in the order shown. A missing later key throws after the earlier values have
		// already been replaced.
		boolean ret = super.reconfigure( parms );

		if ( parms.containsKey( NA_USERNAME ) )
		{
			setNa_username( (String) parms.get( NA_USERNAME ) );
		}
		else
		{
			throw createMandatoryParameterException( NA_USERNAME );
		}

		// The encryption flag is read before the password so that the new password is decrypted
		// according to the new flag. If the key is absent, the flag resets to false instead of
		// keeping the previous value.
		if ( parms.containsKey( ENCRYPTED_PASSWORD ) )
		{
			setEncrypted_password( (String) parms.get( ENCRYPTED_PASSWORD ) );
		}
		else
		{
			encryptedPassword = false;
		}

		if ( parms.containsKey( NA_PASSWORD ) )
		{
			setNa_password( (String) parms.get( NA_PASSWORD ) );

			// After this step na_password holds the decrypted value, the same as after init.
			if ( encryptedPassword )
			{
				try
				{
					na_password = EncryptDecryptCore.decrypt( na_password );
				}
				catch ( EncryptDecryptException e )
				{
					throw new WFConfigException( MessageFormat.format( MsgHandler.getString( "3110", //$NON-NLS-1$
					        "Error trying to decrypt the password specified.The exception message is -{0}" ), //$NON-NLS-1$
					        e.getMessage() ), e );
				}
			}
		}
		else
		{
			throw createMandatoryParameterException( NA_PASSWORD );
		}

		if ( parms.containsKey( NA_URL ) )
		{
			setNa_url( (String) parms.get( NA_URL ) );
		}
		else
		{
			throw createMandatoryParameterException( NA_URL );
		}

		return ret;
	}

	/**
	 * Opens a session by trying each pool URL at most once, starting from the last one that
	 * worked. For a pool of three with currentUrlIndex 1, the order is 1, 2, 0. Rejected
	 * credentials stop the search at once, because every server would reject them the same way.
	 * Any other login failure moves on to the next URL. When all URLs fail, the last failure is
	 * rethrown. The method is synchronized, so concurrent callers do not interleave their reads
	 * and writes of currentUrlIndex.
	 */
	private synchronized Session openNASession() throws NAException
	{
		int startIndex = currentUrlIndex;
		// init rejects an empty pool, so urlPool.get here always has at least one entry to read.
		int workingIndex = startIndex;
		while ( true )
		{
			String currentUrl = urlPool.get( workingIndex );
			try
			{
				context.logDebug2( MessageFormat.format( "NARequestModule: Opening session to ''{0}''...", currentUrl ) ); //$NON-NLS-1$
				Session session = naBridge.openSession( currentUrl, na_username, na_password );
				// Remembers the URL that worked. The next session starts there, and the policy
				// methods read this thread's URL from sessionUrl.
				currentUrlIndex = workingIndex;
				sessionUrl.set( currentUrl );
				return session;
			}
			catch ( NALoginException e )
			{
				context.logDebug2( MessageFormat.format( "NARequestModule: Opening session to ''{0}'' failed.", //$NON-NLS-1$
				        currentUrl ) );

				// If it was an invalid credentials exception, propagate up
				// If we hit the last url, propagate the login failed exception
				if ( e.getFailureType() == NALoginException.NALoginFailureType.INVALID_CREDENTIALS )
					throw e;
				else
				{
					// Wraps past the end of the pool. With size 3, index 2 becomes 0.
					workingIndex = ( workingIndex + 1 ) % urlPool.size();

					// Getting back to the first index tried means every URL has failed once, so
					// the loop ends here instead of cycling forever.
					if ( workingIndex == startIndex )
					{
						context.logDebug2( "NARequestModule: Could not open NA session." + //$NON-NLS-1$
						        "All servers failed." ); //$NON-NLS-1$
						throw e;
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @seecom.hp.ov.activator.mwfm.engine.module.externalrequest.
	 * AbstractExternalRequestModule#executeRequest
	 * (com.hp.ov.activator.mwfm.engine.module.externalrequest.GenericRequestWorkItem)
	 */
	@Override
	public void executeRequest( GenericRequestWorkItem wi )
	{
		final int STATUS_RUNNING = 0;
		final int STATUS_FAILED = 1;
		int status = STATUS_RUNNING;

		// Fetch object references from WorkItem
		RequestWaiter requestWaiter = wi.getRequestWaiter();
		NARequest request = (NARequest) wi.getRequest();

		NAException ex = null;
		NAResponse response = null;
		NARequest.NAOperation naOp = null;
		// Operations starting with "EXT_" skip the enum lookup and go to dispatchCustomNARequest.
		// By default that method rejects them.
		boolean customOperation = request.getOperation().startsWith( CUSTOM_OPERATION_PREFIX );
		boolean retriable = false;

		if ( customOperation == false )
		{
			// If not a custom operation, look the operation up by name.
			// Unknown names leave it null and are rejected below.
			try
			{
				// valueOf needs the exact, case-sensitive constant name. "show_config" does not
				// match SHOW_CONFIG.
				naOp = NAOperation.valueOf( request.getOperation() );
			}
			catch ( IllegalArgumentException e )
			{
				naOp = null;
			}
		}

		try
		{
			if ( customOperation == false )
			{
				// Unknown operation names are reported as non-retriable, since repeating the same
				// request would fail again.
				if ( naOp == null )
					throw new NAException( MessageFormat.format( MsgHandler.getString( "3111", //$NON-NLS-1$
					        "Unsupported operation ''{0}''" ), request //$NON-NLS-1$
					        .getOperation().toString() ), false );
				response = dispatchNARequest( request, naOp );
			}
			else
				response = dispatchCustomNARequest( request );
		}
		catch ( NAException e )
		{
			status = STATUS_FAILED;
			ex = e;
			// An NAException keeps its own retriable flag.
			retriable = e.isRetriable();
		}
		catch ( Exception e )
		{
			// Any other exception is wrapped, and retriable stays false, so unexpected errors are
			// never reported as retriable.
			status = STATUS_FAILED;
			ex = new NAException( MessageFormat.format( MsgHandler.getString( "3112", //$NON-NLS-1$
			        "Exception while performing request: ''{0}''" ), e //$NON-NLS-1$
                    .getMessage() ), e );
		}

		// STATUS_RUNNING means no exception was caught. The response is reported as a result with
		// retriable always false.
		if ( status == STATUS_RUNNING )
		{
			notifyResult( wi, status, requestWaiter, response, ex, false );
		}
		else if ( status == STATUS_FAILED )
		{
			notifyResult( wi, status, requestWaiter, response, ex, retriable );
		}
	}

	/**
	 * By default, operation names are the names of the fields of the Operation enumeration...
	 * subclasses may override or overload this method to map specific ids to more specific
	 * operations
	 * 
	 * @param request
	 * @throws NAException
	 */
	protected NAResponse dispatchNARequest( NARequest request, NARequest.NAOperation nativeOp ) throws NAException
	{
		NAResponse response = null;

		context.logDebug2( MessageFormat.format( "NARequestModule: Dispatching ''{0}'' operation", nativeOp ) ); //$NON-NLS-1$

		// Every request opens and closes its own NA session inside the matching execute method.
		switch ( nativeOp )
		{
			case SHOW_CONFIG:
				response = executeNAShowConfig( request );
				break;

			case ADD_DEVICE:
				response = executeNAAddDevice( request );
				break;

			case ADD_DEVICE_GROUP:
				response = executeNAAddDeviceGroup( request );
				break;

			case ADD_DEVICE_TO_GROUP:
				response = executeNAAddDeviceToGroup( request );
				break;

			case DELETE_DEVICE_GROUP:
				response = executeNADeleteDeviceGroup( request );
				break;

			case REMOVE_DEVICE_FROM_GROUP:
				response = executeNARemoveDeviceFromGroup( request );
				break;

			case LIST_DEVICE_ID:
				response = executeNAListDeviceId( request );
				break;

			case LIST_DEVICE:
				response = executeNAListDevice( request );
				break;

			case SHOW_DIAGNOSTIC:
				response = executeNAShowDiagnostic( request );
				break;

			case SHOW_TASK:
				response = executeNAShowTask( request );
				break;

			case LIST_CONFIG_ID:
				response = executeNAListConfigId( request );
				break;

			case DELETE_POLICY:
				response = executeNADeletePolicy( request );
				break;

			case GET_SNAPSHOT:
				response = executeNAGetSnapshot( request );
				break;

			case RUN_SCRIPT:
				response = executeNARunScript( request );
				break;

			case RUN_ADVANCED_SCRIPT:
				response = executeNARunAdvancedScript( request );
				break;

			case RUN_COMMAND_SCRIPT:
				response = executeNARunCommandScript( request );
				break;

			case ADD_CONFIGURATION_CHECK_POLICY:
				response = executeNAAddConfigurationPolicy( request );
				break;

			case ADD_RULE_TO_POLICY:
				response = executeNAAddRuleToPolicy( request );
				break;

			case REMOVE_RULE_FROM_POLICY:
				response = executeNARemoveRuleFromPolicy( request );
				break;

			case MODIFY_CONDITIONS_ON_RULE:
				response = executeNAModifyConditionsOnRule( request );
				break;

			// Only reached for NAOperation constants that have no case above.
			default:
				throw new NAException( MessageFormat.format( MsgHandler.getString( "3111", "Unsupported operation ''{0}''" ), request.getOperation().toString() ), false ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return response;
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * Policy management methods (condition checks)
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 */
	private NAResponse executeNAAddConfigurationPolicy( NARequest request ) throws NAException
	{
		// Retrieve AddConfigurationPolicy parameters
		String policyName = request.getStringParameter( "policy_name" );
		String policyDescription = request.getStringParameter( "policy_description" );
		String policyTag = request.getStringParameter( "policy_tag" );
		String groupName = request.getStringParameter( "group_name" );
		String eventRule = request.getStringParameter( "event_rule" );
		NARule[] rules = (NARule[]) request.getParameters().get( "rules" );

		// The session is opened outside the try block. If opening fails there is no session to
		// close, and the NAException propagates to executeRequest.
		Session session = openNASession();

		String id = null;

		try
		{
			// Passes the URL on which this thread's session was opened.
			id = naBridge.addConfigurationPolicy( session, sessionUrl.get(), policyName, policyDescription, policyTag, groupName, eventRule, rules, request.getData() );
		}
		finally
		{
			// Closed in finally, so a failed NA call does not leave the session open.
			session.close();
		}

		return new NAResponse( NAOperation.ADD_CONFIGURATION_CHECK_POLICY, NAResponse.NAResponseType.STRING, id );
	}

	private NAResponse executeNAAddRuleToPolicy( NARequest request ) throws NAException
	{
		// Retrieve AddRuleToPolicy parameters
		Integer policyId = request.getIntParameter( "policy_id" );
		String policyName = request.getStringParameter( "policy_name" );
		NARule rule = (NARule) request.getParameters().get( "rule" );

		Session session = openNASession();

		try
		{
			// Passes the URL on which this thread's session was opened.
			naBridge.addRuleToPolicy( session, sessionUrl.get(), policyId, policyName, rule );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NARequest.NAOperation.ADD_RULE_TO_POLICY, NAResponse.NAResponseType.OK, null );
	}

	/**
	 * Method to execute custom NA operations. By default, the method just raises NAException signaling that the operation is not
	 * supported.
	 * subclasses may override or overload this method to handle custom operations
	 * 
	 * @param request
	 * @throws NAException
	 */
	protected NAResponse dispatchCustomNARequest( NARequest request ) throws NAException
	{
		// The default implementation rejects every custom operation as non-retriable. Subclasses
		// handle them by overriding this method.
		throw new NAException( MessageFormat.format( MsgHandler.getString( "3111", "Unsupported operation ''{0}''" ), request //$NON-NLS-1$ //$NON-NLS-2$
				.getOperation().toString() ), false );
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * Models management methods (device config)
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 */
	private NAResponse executeNAShowConfig( NARequest request ) throws NAException
	{
		// Retrieve ShowConfig parameters
		String id = request.getStringParameter( "id" );
		// An absent "mask" parameter defaults to false.
		boolean mask = request.getBoolParameter( "mask", false );

		Session session = openNASession();

		String result = null;

		try
		{
			result = naBridge.getConfig( session, id, mask );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.SHOW_CONFIG, NAResponse.NAResponseType.STRING, result );
	}

	private NAResponse executeNAAddDevice( NARequest request ) throws NAException
	{
		// Retrieve AddDevice parameters
		String comment = request.getStringParameter( "comment" );
		String consoleIp = request.getStringParameter( "consoleip" );
		String consolePort = request.getStringParameter( "consoleport" );
		String description = request.getStringParameter( "description" );
		String hostname = request.getStringParameter( "hostname" );
		String ip = request.getStringParameter( "ip" );
		String model = request.getStringParameter( "model" );
		String vendor = request.getStringParameter( "vendor" );

		Session session = openNASession();

		try
		{
			naBridge.addDevice( session, comment, consoleIp, consolePort, description, hostname, ip, model, vendor );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.ADD_DEVICE, NAResponse.NAResponseType.OK, null );
	}

	private NAResponse executeNAAddDeviceGroup( NARequest request ) throws NAException
	{
		// Retrieve AddDeviceGroup parameters
		String groupName = request.getStringParameter( "group_name" );
		String parentGroupName = request.getStringParameter( "parent_group_name" );
		String comment = request.getStringParameter( "comment" );

		Session session = openNASession();

		try
		{
			// A failure here needs no cleanup, since nothing has been created yet.
			naBridge.addDeviceGroup( session, groupName, comment, false );

			boolean parentJustCreated = false;

			if ( parentGroupName != null )
			{
				try
				{
					// A missing parent is created on demand, which the rollback below must then
					// undo.
					if ( naBridge.groupExists( session, parentGroupName ) == false )
					{
						naBridge.addDeviceGroup( session, parentGroupName, null, true );
						parentJustCreated = true;
					}

					naBridge.addGroupToParentGroup( session, parentGroupName, groupName );
				}
				catch ( NAException e )
				{
					// if the group was created but not added,
					// don't leave the group hanging
					naBridge.delDeviceGroup( session, groupName );
					// if the parent was created but not added to, delete it too
					if ( parentJustCreated )
						naBridge.delDeviceGroup( session, parentGroupName );
					// re-raise first exception...
					throw e;
				}
			}
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.ADD_DEVICE_GROUP, NAResponse.NAResponseType.OK, null );
	}

	private NAResponse executeNAAddDeviceToGroup( NARequest request ) throws NAException
	{
		// Retrieve AddDeviceToGroup parameters
		String deviceId = request.getStringParameter( "device_id" );
		String groupName = request.getStringParameter( "group_name" );

		Session session = openNASession();

		try
		{
			naBridge.addDeviceToGroup( session, deviceId, groupName );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.ADD_DEVICE_TO_GROUP, NAResponse.NAResponseType.OK, null );
	}

	private NAResponse executeNADeleteDeviceGroup( NARequest request ) throws NAException
	{
		// Retrieve DeleteDeviceGroup parameters
		String groupName = request.getStringParameter( "group_name" );

		Session session = openNASession();

		try
		{
			naBridge.delDeviceGroup( session, groupName );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.DELETE_DEVICE_GROUP, NAResponse.NAResponseType.OK, null );
	}

	private NAResponse executeNARemoveDeviceFromGroup( NARequest request ) throws NAException
	{
		// Retrieve RemoveDeviceFromGroup parameters
		String deviceId = request.getStringParameter( "device_id" );
		String groupName = request.getStringParameter( "group_name" );

		Session session = openNASession();

		try
		{
			naBridge.removeDeviceFromGroup( session, deviceId, groupName );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.REMOVE_DEVICE_FROM_GROUP, NAResponse.NAResponseType.OK, null );
	}

	/**
	 * Lists devices in NA.
	 *
	 * @param groupName
	 *          if not null, restricts returned list to those devices that are members of named group
	 * @param hostname
	 *          if not null, restricts returned list to those devices whose name match this expression
	 * @param ip
	 *          if not null, restricts returned list to those devices whose name or primary IP match this expression
	 */
	private NAResponse executeNAListDeviceId( NARequest request ) throws NAException
	{
		// Retrieve ListDeviceId parameters
		String groupName = request.getStringParameter( "group_name" );
		String hostname = request.getStringParameter( "hostname" );
		String ip = request.getStringParameter( "ip" );

		Session session = openNASession();

		List<String> result = null;

		try
		{
			result = naBridge.listDeviceId( session, groupName, hostname, ip );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.LIST_DEVICE_ID, NAResponse.NAResponseType.STRINGS, result );
	}

	/**
	 * Lists devices in NA.
	 * 
	 * @param groupName
	 *            if not null, restricts returned list to those devices that are members of named group
	 * @param hostname
	 *            if not null, restricts returned list to those devices whose name match this expression
	 * @param id
	 *            if not null, restricts returned list to those devices whose ID match this expression
	 * @param ip
	 *            if not null, restricts returned list to those devices whose name or primary IP match this expression
	 */
	private NAResponse executeNAListDevice( NARequest request ) throws NAException
	{
		// Retrieve ListDevice parameters
		String groupName = request.getStringParameter( "group_name" );
		String id = request.getStringParameter( "id" );
		String hostname = request.getStringParameter( "hostname" );
		String ip = request.getStringParameter( "ip" );
		Integer limitCount = request.getIntParameter( "limitcount" );

		Session session = openNASession();

		List<Map<String, String>> result = null;

		try
		{
			result = naBridge.listDevice( session, groupName, hostname, id, ip, limitCount );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.LIST_DEVICE, NAResponse.NAResponseType.MAPS, result );
	}

	/**
	 * Retrieves information relative to a diagnostic by id
	 */
	private NAResponse executeNAShowDiagnostic( NARequest request ) throws NAException
	{
		// Retrieve ShowDiagnostic parameters
		String id = request.getStringParameter( "id" );

		Session session = openNASession();

		String result = null;

		try
		{
			result = naBridge.getDiagnostic( session, id );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.SHOW_DIAGNOSTIC, NAResponse.NAResponseType.STRING, result );
	}

	/**
	 * Retrieves information relative to a task by id
	 */
	private NAResponse executeNAShowTask( NARequest request ) throws NAException
	{
		// Retrieve ShowTask parameters
		String id = request.getStringParameter( "id" );

		Session session = openNASession();

		Map<String, String> result = null;

		try
		{
			result = naBridge.getTaskDetail( session, id );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.SHOW_TASK, NAResponse.NAResponseType.MAP, result );
	}

	/**
	 * Look for configurations and return configuration's id list
	 */
	private NAResponse executeNAListConfigId( NARequest request ) throws NAException
	{
		// Retrieve ListConfigId parameters
		String deviceId = request.getStringParameter( "device_id" );
		String start = request.getStringParameter( "start" );
		String end = request.getStringParameter( "end" );

		Session session = openNASession();

		List<String> result = null;

		try
		{
			result = naBridge.listConfigId( session, deviceId, start, end );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.LIST_CONFIG_ID, NAResponse.NAResponseType.STRINGS, result );
	}

	private NAResponse executeNADeletePolicy( NARequest request ) throws NAException
	{
		String policyName = request.getStringParameter( "policy_name" );
		Integer policyId = request.getIntParameter( "policy_id" );

		Session session = openNASession();

		try
		{
			// Passes the URL on which this thread's session was opened.
			naBridge.deletePolicy( session, sessionUrl.get(), policyId, policyName );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NARequest.NAOperation.DELETE_POLICY, NAResponse.NAResponseType.OK, null );
	}

	private NAResponse executeNARemoveRuleFromPolicy( NARequest request ) throws NAException
	{
		String policyName = request.getStringParameter( "policy_name" );
		String ruleName = request.getStringParameter( "rule_name" );
		Integer policyId = request.getIntParameter( "policy_id" );

		Session session = openNASession();

		try
		{
			// Passes the URL on which this thread's session was opened.
			naBridge.removeRuleFromPolicy( session, sessionUrl.get(), policyId, policyName, ruleName );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NARequest.NAOperation.REMOVE_RULE_FROM_POLICY, NAResponse.NAResponseType.OK, null );

	}

	private NAResponse executeNAModifyConditionsOnRule( NARequest request ) throws NAException
	{
		String policyName = request.getStringParameter( "policy_name" );
		Integer policyId = request.getIntParameter( "policy_id" );
		String ruleName = request.getStringParameter( "rule_name" );
		String[] oldConditions = (String[]) request.getParameters().get( ParameterKeys.OLD_CONDITIONS_KEY );
		String[] newConditions = (String[]) request.getParameters().get( ParameterKeys.NEW_CONDITIONS_KEY );
		String evaluationLogic = request.getStringParameter( "evaluation_logic" );
		boolean regexp = request.getBoolParameter( "regexp", false );

		Session session = openNASession();

		try
		{
			// Both condition arrays are passed exactly as found in the parameter map. "regexp"
			// defaults to false when absent.
			naBridge.modifyRuleConditions( session, sessionUrl.get(), policyId, policyName, ruleName, oldConditions, newConditions,
			        regexp, evaluationLogic );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NARequest.NAOperation.MODIFY_CONDITIONS_ON_RULE, NAResponse.NAResponseType.OK, null );
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * Scripts management (device interaction)
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 */
	private NAResponse executeNAGetSnapshot( NARequest request ) throws NAException
	{
		// Retrieve GetSnapshot parameters
		String deviceId = request.getStringParameter( "device_id" );
		String comment = request.getStringParameter( "comment" );
		// An absent "sync" parameter defaults to false.
		boolean sync = (Boolean) request.getBoolParameter( "sync", false );

		Session session = openNASession();

		String result = null;

		try
		{
			result = naBridge.getSnapshot( session, deviceId, comment, sync );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.GET_SNAPSHOT, NAResponse.NAResponseType.STRING, result );
	}

	private NAResponse executeNARunScript( NARequest request ) throws NAException
	{
		// Retrieve RunScript parameters
		String deviceId = request.getStringParameter( "device_id" );
		String mode = request.getStringParameter( "mode" );
		String script = request.getStringParameter( "script" );
		String comment = request.getStringParameter( "comment" );
		// Both "sync" and "nowait" default to false when absent.
		boolean sync = (Boolean) request.getBoolParameter( "sync", false );
		boolean nowait = (Boolean) request.getBoolParameter( "nowait", false );

		Session session = openNASession();

		String result = null;

		try
		{
			result = naBridge.runScript( session, deviceId, mode, script, comment, sync, nowait );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.RUN_SCRIPT, NAResponse.NAResponseType.STRING, result );
	}

	private NAResponse executeNARunAdvancedScript( NARequest request ) throws NAException
	{
		// Retrieve RunAdvancedScript parameters
		String deviceId = request.getStringParameter( "device_id" );
		String name = request.getStringParameter( "name" );
		String parameters = request.getStringParameter( "parameters" );
		@SuppressWarnings("unchecked")
		Map<String, String> variables = (Map<String, String>) request.getMapParameter( "variables" );
		// Both "sync" and "nowait" default to false when absent.
		boolean sync = (Boolean) request.getBoolParameter( "sync", false );
		boolean nowait = (Boolean) request.getBoolParameter( "nowait", false );
		String comment = request.getStringParameter( "comment" );

		Session session = openNASession();

		String result = null;

		try
		{
			result = naBridge.runAdvancedScript( session, deviceId, name, parameters, variables, sync, nowait, comment );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.RUN_ADVANCED_SCRIPT, NAResponse.NAResponseType.STRING, result );
	}

	private NAResponse executeNARunCommandScript( NARequest request ) throws NAException
	{
		// Retrieve RunCommandScript parameters
		String deviceId = request.getStringParameter( "device_id" );
		String name = request.getStringParameter( "name" );
		@SuppressWarnings("unchecked")
		Map<String, String> variables = (Map<String, String>) request.getMapParameter( "variables" );
		// "linebyline", "sync" and "nowait" all default to false when absent.
		boolean linebyline = (Boolean) request.getBoolParameter( "linebyline", false );
		boolean sync = (Boolean) request.getBoolParameter( "sync", false );
		boolean nowait = (Boolean) request.getBoolParameter( "nowait", false );
		String comment = request.getStringParameter( "comment" );

		Session session = openNASession();

		String result = null;

		try
		{
			result = naBridge.runCommandScript( session, deviceId, name, variables, linebyline, sync, nowait, comment );
		}
		finally
		{
			session.close();
		}

		return new NAResponse( NAOperation.RUN_COMMAND_SCRIPT, NAResponse.NAResponseType.STRING, result );
	}

	/**
	 * Unlike the work-item path, this returns the list directly. Failures propagate to the caller
	 * as NAException instead of going through notifyResult.
	 */
	public List<String> getNAListDeviceId( String groupName, String dnsName, String mgtIP ) throws NAException
	{
		Session session = openNASession();

		List<String> result = null;

		try
		{
			result = naBridge.listDeviceId( session, groupName, dnsName, mgtIP );
		}
		finally
		{
			// The session is closed even when the listing fails.
			session.close();
		}

		return result;
	}
}
