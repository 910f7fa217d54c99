/*
 * Serves the engine's administration interface over RMI. It reports whether the engine is active,
 * lets an administrator stop the engine, and hands out workflow manager sessions after a login.
 * Every login variant runs in the same order: it logs the attempt, rejects blank input with
 * AuthException, verifies the credentials, and then builds a manager and exports it on the
 * engine's configured port so the caller receives a remote stub. Plain logins check a
 * username/password pair against the optional auth module. The SSO variants instead match a system
 * account stored in the database and require the SSO user to have at least one role. A rejected
 * credential is reported by returning null rather than by throwing, and each manager handed out
 * shares this object's engine, queue manager and auth module.
 */
package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.WFAdministration;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.engine.QueueManager;
import com.hp.ov.activator.mwfm.engine.WFMEngine;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.AuthException;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.SystemUserInfoBean;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;

public class WFAdministrationImp extends UnicastRemoteObject
        implements WFAdministration {

    /**
     * Optional. When it is null, the password checks, the admin-role test in shutdown and the
     * failure audits are all skipped, so any non-blank username gets a session from the plain
     * logins.
     */
    private AuthModule authModule;

    private QueueManager queueManager;

    private WFMEngine engine;

    public WFAdministrationImp( WFMEngine engine,
            QueueManager queueManager,
            AuthModule authModule ) throws RemoteException {

        // Exports this object on the engine's configured port, which is the same port used later
        // for every manager this class exports; by the RMI convention, a port of 0 would let RMI
        // pick one.
        super( engine.getConfiguration().getPort());

        this.engine = engine;

        this.queueManager = queueManager;

        this.authModule = authModule;
    }

    public boolean isActive()
            throws RemoteException {
        // Delegates to the engine with no credential check, so any client holding the stub can
        // poll it.
        return engine.isActive();
    }

    public void shutdown( String username, String password ) throws RemoteException, WFNotAuthorizedException {

        // only an administrator may stop the engine
        if ( authModule != null && ( ! authModule.isUserPasswordPairValid( username, password )
                || ! authModule.isInRole( username, engine.getAdminRole()))) {
            throw new WFNotAuthorizedException( MessageFormat.format( MsgHandler.getString( "2070",
                    "user \"{0}\" not authorized to shut down the workflow manager." ), username ));
        }

        // The shutdown runs on its own thread so that this remote call can return to the client
        // while the engine stops and exit(0) ends the JVM.
        new Thread() {
            @Override
            public void run() {
                engine.shutdown();
                System.exit(0);
            }
        }.start();
    }

    public void haltWorkflows() throws RemoteException {
    }

    public void resumeWorkflows() throws RemoteException {
    }

    /**
     * Returns a DistributedWFManagerImp bound to the caller's username and password, or null when
     * the auth module rejects the pair.
     */
    public WFManager login( String username, String password )
            throws RemoteException, AuthException {

        WorkflowManagerUtils.logDebug2(
                MessageFormat.format(
                        MsgHandler.getString( "2054",
                                "Attempting login to OVSA with username {0}" ),
                                username ), "WFAdministration" );

        // Because of trim(), a name made only of spaces, such as "  ", is rejected the same way as
        // null or "".
        if ( username == null || username.trim().equals( "" )) {
            throw new AuthException( MsgHandler.getString( "130",
            "username cannot be empty" ));
        }

        // if authentication, check authenticity of user
        if ( authModule != null ) {
            if ( ! authModule.isUserPasswordPairValid( username, password )) {

                WorkflowManagerUtils.logDebug2(
                        MessageFormat.format(
                                MsgHandler.getString( "2736",
                                        "Login failed for the user {0}" ),
                                        username ), "WFAdministration" );

                if ( authModule != null ) {
                    // Only failures are audited here; the success path builds the manager without
                    // calling auditLogin.
                    engine.auditLogin( username, false );
                }

                // Null, not an exception, tells a remote caller that the password was wrong, so
                // callers must check the result for null.
                return null;
            }
        }

        // This distributed manager keeps the password as well as the username, unlike the
        // WFManagerImp built by loginLocal.
        DistributedWFManagerImp manager = new DistributedWFManagerImp( engine, queueManager, authModule,
                username, password );
        // Exporting on the configured port makes the manager remotely callable; returning it
        // through RMI then sends the client its stub.
        UnicastRemoteObject.exportObject( manager, engine.getConfiguration().getPort());
        return manager;
    }

    /**
     * Runs the same checks as login, but a rejected pair returns null with no failure log or audit
     * entry, and the WFManagerImp it builds holds only the username.
     */
    public WFManager loginLocal( String username, String password )
            throws RemoteException, AuthException {

        WorkflowManagerUtils.logDebug2(
                MessageFormat.format(
                        MsgHandler.getString( "2055",
                                "Attempting login to OVSA on a local session with username {0}" ),
                                username ), "WFAuthenticator" );

        if ( username == null || username.trim().equals( "" )) {
            throw new AuthException( MsgHandler.getString( "130",
            "username cannot be empty" ));
        }

        if ( authModule != null ) {
            if ( ! authModule.isUserPasswordPairValid( username, password )) {
                return null;
            }
        }

        WFManagerImp manager = new WFManagerImp( engine, queueManager, authModule,
                username );
        UnicastRemoteObject.exportObject( manager, engine.getConfiguration().getPort());
        return manager;
    }

    /**
     * Grants a local session to an SSO user on the strength of a system account. The system user
     * and password must match the record in the system database, and, when the engine has a UMM,
     * the SSO user must have roles there.
     */
    public WFManager loginLocal( String systemUserName, String systemPassword, String ssoUserName)
            throws RemoteException, AuthException {

        WorkflowManagerUtils.logDebug2(
                MessageFormat.format(
                        MsgHandler.getString( "3460",
                                "Attempting login to OVSA on a local session with sso user {0}" ),
                                ssoUserName ), "WFAuthenticator" );

        // Both system fields must be non-blank; for example, a password of " " is rejected here
        // before any database access.
        if ( systemUserName == null || systemUserName.trim().equals( "" ) || systemPassword== null || systemPassword.trim().equals( "" )) {
            throw new AuthException( MsgHandler.getString( "3461", 
            "system user or password cannot be empty" ));
        }
        if ( ssoUserName == null || ssoUserName.trim().equals( "" )){
        	throw new AuthException( MsgHandler.getString( "3462",
            "ssoUserName cannot be empty" ));
        }

        Connection con = null;
        
        try {
            // The connection is released in the finally block on every path, including the early
            // null returns and an AuthException thrown from inside the try.
            con = DBUtils.getSystemDBConnection( false );
            SystemUserInfoBean rbean = SystemUserInfoBean.getSystemUserInfo( con );
            // Uses exact, case-sensitive String.equals against the stored name and password; a
            // mismatch in either one throws instead of returning null.
            if ( !systemUserName.equals( rbean.getUserName()) || !systemPassword.equals( rbean.getPassword())){
            	throw new AuthException( MsgHandler.getString( "3463", 
            	        "Invalid system user or password or both" ));
            }
            // With no UMM the role check is skipped, and after a debug note the login goes on for
            // any non-blank SSO name.
            if ( engine.getUMM() != null ){
            	String rolesArr[] = engine.getUMM().getUserRoles( ssoUserName );
               	// A null or empty role array counts as a failed login: it is logged, audited if an
               	// auth module exists, and answered with null.
               	if ( rolesArr == null || rolesArr.length == 0 ){        
               		WorkflowManagerUtils.logDebug2(
       		                 MessageFormat.format(
       		                      MsgHandler.getString( "2736",
       		                               "Login failed for the user {0}" ),
       		                                   ssoUserName ), "WFAuthenticator" );
               		
               		
               		if ( authModule != null ) {
                        engine.auditLogin( ssoUserName, false );
                    }
               		return null;
               	}
               	WorkflowManagerUtils.logDebug2(
       			            MessageFormat.format(
       			                MsgHandler.getString( "3464",
       			                    "size of rolesArr is {0}" ), rolesArr.length  ),
       			                    "WFAuthenticator" );
            }else{
            	WorkflowManagerUtils.logDebug2(	MsgHandler.getString( "3465",
                    "UMM is null!" ), "WFAuthenticator" );
            }
        } catch ( SQLException ex ) {
        	// A database failure is logged at info level and becomes a null result instead of
        	// propagating to the remote caller.
        	WorkflowManagerUtils.logInfo(
				    			MessageFormat.format(
				    					MsgHandler.getString( "3466",
							    				"Got SQLException while attemping login for the user {0} : {1}" ),
							    				ssoUserName, ex.getMessage()), "WFAuthenticator" );
		   	
		    return null;
		} catch ( WFConnectivityException ex ) {
			WorkflowManagerUtils.logInfo(
	    			MessageFormat.format(
	    					MsgHandler.getString( "3467",
				    				"Got DB Connectivity exception while attempting login for the user {0} : {1}" ),
				    				ssoUserName, ex.getMessage()), "WFAuthenticator" );
		
           return null;
         } catch ( WFDBException ex ) {
        	 WorkflowManagerUtils.logInfo(
	    			MessageFormat.format(
	    					MsgHandler.getString( "3468",
				    				"Got WFDBException while attempting login for the user {0} : {1}" ),
				    				ssoUserName, ex.getMessage()), "WFAuthenticator" );
         
           return null;
        }finally {
			    if ( con != null ) {
			            DBUtils.releaseSystemDBConnection( con );
			    }
	    }
        
        // The session runs under the SSO user name; the system credentials are not passed to it.
        WFManagerImp manager = new WFManagerImp( engine, queueManager, authModule,
                ssoUserName );
        UnicastRemoteObject.exportObject( manager, engine.getConfiguration().getPort());
        return manager;
    }

    /**
     * Applies the same system-account and role checks as the three-argument loginLocal, but
     * returns a DistributedWFManagerImp.
     */
    public WFManager login( String systemUserName, String systemPassword, String ssoUserName)
            throws RemoteException, AuthException {

        WorkflowManagerUtils.logDebug2(
                MessageFormat.format(
                        MsgHandler.getString( "3469",
                                "Attempting login to OVSA with SSO User {0}" ),
                                ssoUserName ), "WFAuthenticator" );

        if ( systemUserName == null || systemUserName.trim().equals( "" ) || systemPassword == null || systemPassword.trim().equals( "" )) {
            throw new AuthException( MsgHandler.getString( "3461",
            "system user or password cannot be empty" ));
        }
        if ( ssoUserName == null || ssoUserName.trim().equals( "" )) {
            throw new AuthException( MsgHandler.getString( "3462",
            "ssoUserName cannot be empty" ));
        }

        Connection con = null;
        
        try {
            con = DBUtils.getSystemDBConnection( false );
            SystemUserInfoBean rbean = SystemUserInfoBean.getSystemUserInfo( con );
            // A system-account mismatch throws AuthException, while a missing role or a database
            // error only returns null.
            if ( !systemUserName.equals( rbean.getUserName()) || !systemPassword.equals( rbean.getPassword())){
            	throw new AuthException( MsgHandler.getString( "3463", 
        	    	 "Invalid system user or password or both" ));
            }
            if ( engine.getUMM() != null ){
            	String rolesArr[] = engine.getUMM().getUserRoles( ssoUserName );
               	if ( rolesArr == null || rolesArr.length == 0 ){        
               		WorkflowManagerUtils.logDebug2(
       	                     MessageFormat.format(
       	                          MsgHandler.getString( "2736",
       	                                  "Login failed for the user {0}" ),
       	                                      ssoUserName ), "WFAuthenticator" );
               	
               		if ( authModule != null ) {
                        engine.auditLogin( ssoUserName, false );
                    }
               		return null;
               	}
               	WorkflowManagerUtils.logDebug2(
       			        MessageFormat.format(
       			                MsgHandler.getString( "3464",
       			                        "size of rolesArr is {0}" ), rolesArr.length  ),
       			                        "WFAuthenticator" );
            }else{
            	WorkflowManagerUtils.logDebug2(	MsgHandler.getString( "3465",
                        "UMM is null!" ), "WFAuthenticator" );
            }
        } catch ( SQLException ex ) {
        	WorkflowManagerUtils.logInfo(
				  MessageFormat.format(
					   MsgHandler.getString( "3466",
						    				"Got SQLException while attemping login for the user {0} : {1}" ),
						    				ssoUserName, ex.getMessage()), "WFAuthenticator" );
		   	return null;
		} catch ( WFConnectivityException ex ) {
				WorkflowManagerUtils.logInfo(
			  			MessageFormat.format(
			  					MsgHandler.getString( "3467",
						    				"Got DB Connectivity exception while attempting login for the user {0} : {1}" ),
						    				ssoUserName, ex.getMessage()), "WFAuthenticator" );
			
		           return null;
         } catch ( WFDBException ex ) {
        	    WorkflowManagerUtils.logInfo(
        	    		MessageFormat.format(
        	    				MsgHandler.getString( "3468",
						    				"Got WFDBException while attempting login for the user {0} : {1}" ),
						    				ssoUserName, ex.getMessage()), "WFAuthenticator" );
         
           return null;
        }finally {
			    if ( con != null ) {
			            DBUtils.releaseSystemDBConnection( con );
			    }
	    }

        // Unlike the local variant, this manager keeps the system user name and password as well
        // as the SSO user name.
        DistributedWFManagerImp manager = new
        DistributedWFManagerImp( engine, queueManager, authModule, systemUserName, systemPassword, ssoUserName);
        UnicastRemoteObject.exportObject( manager, engine.getConfiguration().getPort());
        return manager;
    }
}
