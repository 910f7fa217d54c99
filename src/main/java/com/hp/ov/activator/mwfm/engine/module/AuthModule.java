package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class for Authentication modules.
 *
 */
public abstract class AuthModule extends WorkflowManagerModule
{
    //--------------------------------------------------------------------------
    // static data
    //--------------------------------------------------------------------------

    private static final String VALIDROLES = "validroles";
    /**
     * Roles are split on commas only; spaces around each role are trimmed afterwards.
     */
    private static final String ROLE_DELIMS = ",";

    //--------------------------------------------------------------------------
    // data
    //--------------------------------------------------------------------------
    
    /** The set of valid roles */
    protected final Vector<String> validRolesList = new Vector<String>();

    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------

    /**
     * Initialises this module with the given parameters. The comma
     * separated list of valid roles is read from the validroles parameter.
     *
     * @param params HashMap parameter list specified for the module. These 
     *               will be parsed to set up any additional parameters the
     *               module needs.
     *
     * @exception WFConfigException
     *      Thrown if there is a configuration error with the module instance.
     * @exception WFException
     *      Thrown if there is a general error.
     */
    public void init(HashMap params) throws WFConfigException, WFException
    {
        super.init(params);

        // get the valid roles list 
        // if its not there, just log this and deal with it where its used later
        // but return quietly

        String roles = null;

        // init accepts a null params map and then loads no roles. reconfigure has no such check.
        if( params != null ) {
            roles = (String)params.get(VALIDROLES);
        }
        if( roles == null ) {
            context.logInfo( MsgHandler.getString("1157", 
                "No validRoles parameter associated with the "
                + "authentication module. It will not be possible to do "
                + "changing of roles!!" ) );
            // The role list stays empty, so checkRoleExists returns false for every role.
            return;
        }
        tokenizeRoles(roles);
    }

    public boolean reconfigure(HashMap params) throws WFConfigException
    {                
        // log reconfigure string
        context.logInfo(MessageFormat.format(MsgHandler.getString("1152"
                ,"Reconfiguring with params {0}"), new Object[]{params}));

        // The list is cleared before reading, so a reconfigure without validroles leaves no valid
        // roles.
        validRolesList.removeAllElements();
        String roles = (String)params.get(VALIDROLES);

        if( roles == null ) {
            context.logInfo( MsgHandler.getString("1157", 
                "No validRoles parameter associated with the "
                + "authentication module. It will not be possible to do "
                + "changing of roles!!") );
        } else {
            tokenizeRoles(roles);
        }
        
        return true;
    }


    /**
     * Splits up the roles list into constituent parts
     *
     * @param roles The comma separated roles list
     */
    private void tokenizeRoles( String roles )
    {
        // Example: "admin, operator,,viewer" gives admin, operator and viewer, because empty text
        // between two commas is skipped. A token of spaces only, as in "a, ,b", is added as an
        // empty string. Duplicates are kept.
        StringTokenizer strTok = new StringTokenizer( roles, ROLE_DELIMS );
        while( strTok.hasMoreTokens() ) {
            String roleToken = strTok.nextToken().trim();
            validRolesList.add( roleToken );
        }
    }

    /**
     * Returns a vector of roles that are allowed to be reverse changed
     * from the given role.
     * @param currentRole The current role
     * @return Vector the roles that are allowed to be changed to (the reverse list)
     */
    public abstract Vector<String> getReverseRoles(String currentRole);

   /**
     * Returns boolean of success or failure of authentication of user password pair.
     * @param userName The user Name (login name)
     * @param password The password 
     * @return boolean success or failure on the user password pair
     * @throws AuthException thrown if the authentication fails with an error
     */
    public abstract boolean isUserPasswordPairValid(String userName, String password) throws AuthException;
    
   /**
     * Returns boolean indicating if the user is in the role.
     * @param userName The user Name (login name)
     * @param role The role
     * @return boolean if the user is in the role
     * @throws AuthException thrown if the check fails with an error
     */
    public abstract boolean isInRole(String userName, String role) throws AuthException;

    /**
     * Returns boolean indicating if the role exists in the set of valid
     * roles.
     * @param role The role
     * @return boolean if the role exists
     */
    public boolean checkRoleExists(String role)
    {
        if(role==null)
            return false;
        // Matching is exact and case sensitive after trimming the given role.
        return validRolesList.contains(role.trim());
    }

    /**
     * Returns an array of the valid roles
     * @return String[] array of the valid roles
     */
    public String[] getValidRoles()
    {
        // Returns a new array, so changes to it do not affect the role list.
        return validRolesList.toArray(new String[0]);
    }
        

}
