package com.hp.ov.activator.mwfm.engine.rmi;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.AuthMessages;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.module.AuthModule;
import com.hp.ov.activator.mwfm.engine.module.KeepAliveModule;
import com.hp.ov.activator.mwfm.engine.module.RoleMappingSupport;
import com.hp.ov.activator.mwfm.engine.module.umm.AdvancedAuthModuleException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

/**
 * Abstract base for auth modules that keep users and roles in the database. It adds role
 * maintenance and lookup of view, operation and branch trees through DAOs from DAOFactory. Every
 * DAO call maps an SQLException cause onto WFConnectivityException or WFDBException in the same
 * way.
 */
public abstract  class AdvancedAuthModule extends AuthModule 
      implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages
{

   /**
    * The four user kinds connect can report. Only SUPERUSER and SYSTEMUSER pass the admin check in
    * dropRole.
    */
   public enum USER_TYPE { SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER };
   
   /**
    * Rejection text shared by admin-only operations. dropRole throws it as a RemoteException for
    * every user type other than SUPERUSER or SYSTEMUSER.
    */
   protected final static String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", //$NON-NLS-1$ 
                                                                               "Permission denied: you are not an admin user."); //$NON-NLS-1$ 

		
   
  /**
   * Udpates the information of a role.
   * 
   * @param oldName The current role name.
   * @param newName The new role name.
   * @param description The updated role description.
   * @throws AdvancedAuthModuleException 
   * @throws WFConnectivityException 
   * @throws WFDBException 
   */
   private void updateRole(String oldName, String newName, String description) 
      throws AdvancedAuthModuleException, WFConnectivityException, WFDBException 
   {      
      // A blank or whitespace-only old name is rejected before any database access. The DAO is
      // never asked to look up an empty name.
      if (oldName == null || oldName.trim().equals("")) //$NON-NLS-1$
      {
         throw new AdvancedAuthModuleException(MsgHandler.getString("3197", "Old role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      
      // The new name must be non-blank too. The description gets no check and is stored as given,
      // including null.
      if (newName == null || newName.trim().equals("")) //$NON-NLS-1$
      {
         throw new AdvancedAuthModuleException(MsgHandler.getString("1930", "Role name is mandatory")); //$NON-NLS-1$ //$NON-NLS-2$
      }
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Searching the role in database.
         RoleInfo roleInfo = roleDAO.findByName(oldName);
         
         // A rename needs the existing row, so a missing old name stops the update before anything
         // is written.
         if (roleInfo == null)
         {
            String errorMsg = MessageFormat.format(MsgHandler.getString("3198", "The role does not exist. role name: {0}"), oldName); //$NON-NLS-1$ //$NON-NLS-2$
            throw new AdvancedAuthModuleException(errorMsg);
         }
         
         // After these setters the RoleInfo holds the new name, so update is also handed oldName
         // to find the stored row. Passing roleInfo alone would search under the new name.
         roleInfo.setName(newName);
         roleInfo.setDescription(description);
         
         // Updating the role in database.
         roleDAO.update(roleInfo, oldName);
         
         // The valid-roles cache changes only on a real rename and only after update has returned.
         // Renaming "ops" to "ops" writes the description and leaves the cache as it is.
         if (!newName.equals(oldName)) 
         {
            // The old name is removed before the new one is added, so the cache never lists both
            // names for one role.
            this.removeFromValidRolesCache(oldName);
            this.addToValidRolesCache(newName);
         }
      } 
      catch (Exception e)
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1936", "Unexpected error updating role: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // DAO failures are sorted by their cause. If the cause is a connection failure, the
         // keep_alive module is suspended and a WFConnectivityException follows. Any other
         // SQLException cause becomes a WFDBException. Both carry the message that was just
         // logged.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               // The suspend is requested before the throw, so the keep_alive module is already
               // suspended when the caller sees the connectivity error. The cast assumes a module
               // is registered under "keep_alive".
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
   }
   
   /**
    * Removes a role.
    * 
    * @param userID The current user.
    * @param password User password
    * @param name The role name to be removed.
    * @throws RemoteException 
    * @throws WFConnectivityException 
    * @throws WFDBException 
    */
   public void dropRole(String userID, String password, String name) throws RemoteException, WFConnectivityException, WFDBException
   {
      String errorMsg;
      context.logDebug(MessageFormat.format(MsgHandler.getString("3199", "User {0} is trying to remove the role called {1}"), userID, name)); //$NON-NLS-1$ //$NON-NLS-2$
      
      // Only super and system users may remove roles.
      USER_TYPE user_type = connect(userID, password);
      // A null result from connect also fails this test, so the check rejects it along with
      // TEAMADMINUSER and NORMALUSER. This happens before any DAO is fetched.
      if( (user_type != USER_TYPE.SUPERUSER) && (user_type != USER_TYPE.SYSTEMUSER

      ))
      {
         throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);
      }
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Checking that the role exists and then deleting the role.
         RoleInfo r = roleDAO.findByName(name);
         // delete is only reached for a name that findByName returned a role for.
         if( r == null ) 
         {
            throw new RemoteException(MsgHandler.getString("1825", "The role does not exist")); //$NON-NLS-1$ //$NON-NLS-2$
         }
         // Both caches are changed only after delete returns, so a delete that throws leaves them
         // as they were.
         roleDAO.delete(name);
         this.removeFromValidRolesCache(name);
         // This also strips the role from the per-user role cache, so users who held it stop being
         // reported with it. Clearing only the valid-roles cache would leave it in their cached
         // role lists.
         this.removeRoleFromUserRolesCache(name);
         
         context.logDebug(MessageFormat.format(MsgHandler.getString("3200", "User {0} has successfully removed the role called {1}"), userID, name)); //$NON-NLS-1$ //$NON-NLS-2$
      } 
      catch (Exception e) 
      {
         errorMsg = MessageFormat.format(MsgHandler.getString("1938", "Unexpected error deleting roles: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same cause-based split as in updateRole. A connection failure suspends keep_alive and
         // raises WFConnectivityException, and other SQL causes raise WFDBException.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
   }
   
   /**
    * Retuns the information of all the roles defined in the system
    * @return RoleInfo[] The information of all roles
    * @throws RemoteException 
    * @throws WFConnectivityException 
    * @throws WFDBException 
    */
   public RoleInfo[] getAllRoles() throws RemoteException, WFConnectivityException, WFDBException
   {
      context.logDebug(MsgHandler.getString("3201", "Request to get all roles")); //$NON-NLS-1$ //$NON-NLS-2$
      
      // Stays null unless findAll completes.
      RoleInfo[] ri = null;

      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Returning the information of all roles.
         ri = roleDAO.findAll();
         
         context.logDebug(MsgHandler.getString("3202", "Request to get all roles sucessfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1940", "Unexpected error getting all roles: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same split as in updateRole for SQLException causes.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      return ri;
   }
   
   /**
    * Returns the information of a role.
    * @param name Role unique name to search for
    * @return RoleInfo The information of the role
    * @throws RemoteException 
    * @throws WFConnectivityException 
    * @throws WFDBException 
    */
   public RoleInfo getRole(String name) throws RemoteException, WFConnectivityException, WFDBException
   {
      // Stays null when findByName finds no role with this name. Callers get null rather than an
      // exception for an unknown role.
      RoleInfo roleInfo = null;
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3203", "Request to get the role {0}"), name)); //$NON-NLS-1$ //$NON-NLS-2$
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Searching the role in database.
         roleInfo = roleDAO.findByName(name);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1941", "Unexpected error getting role: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3204", "Request to get the role {0} successfully finished"), name)); //$NON-NLS-1$ //$NON-NLS-2$
      
      return roleInfo;
   }
   
   /**
    * Method that retrieves the user roles.
    * @param user The unique user name.
    * @return String[] The roles assigned to the user.
    * @throws RemoteException 
    */
   public String[] getUserRolesExt(String user) throws RemoteException
   {  
      // Roles are resolved through getReverseRoles. The array is sized to the Vector, so toArray
      // fills it in place. Two roles "a" and "b" give a String[2] holding them in Vector order.
      final Vector<String> roles = getReverseRoles(user);       
      final String[] returnArray = new String[roles.size()];
      return roles.toArray(returnArray);       
   }
   
   /**
    * Method that checks if an user is on of the input roles.
    * @param user The unique user name.
    * @param roleNames The roles names to check against.
    * @return boolean Whether the user is or not in one of the roles.
    * @throws RemoteException 
    */
   public boolean isInRole(String user, String[] roleNames) throws RemoteException
   {
      // False is the answer for a null or empty roleNames array, and for a user who holds none of
      // the listed roles.
      boolean isInRole = false;
      
      if (roleNames != null && roleNames.length > 0) {
         
         for (int i = 0; i < roleNames.length; i++)
         {
            // The check stops at the first role that matches. With {"x", "y", "z"} and a user in
            // "y", "z" is never checked.
            isInRole = isInRole(user, roleNames[i]);
            if (isInRole) 
            {
               return isInRole;
            }
         }
      }
      
      return isInRole;
   }
   
   /**
    * Returns all the view trees.
    * @throws WFDBException 
    * @throws WFConnectivityException 
    * @throws RemoteException 
    */
   public ViewTree[] getAllViewTrees() throws RemoteException, WFConnectivityException, WFDBException 
   {
      context.logDebug(MsgHandler.getString("3205", "Request to get all tree views")); //$NON-NLS-1$ //$NON-NLS-2$
      
      ViewTree[] viewTrees = null;
      
      try 
      {
         // Getting the DAO of view tree component.
         ViewTreeDAO viewTreeDAO = (ViewTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         
         // Returning the information of all view trees.
         viewTrees = viewTreeDAO.findAll();
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1942", "Unexpected error getting all tree views: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MsgHandler.getString("3206", "Request to get all tree views successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      return viewTrees;
   }

   /**
    * Returns the view trees associated to a role.
    * @throws WFDBException 
    * @throws WFConnectivityException 
    * @throws RemoteException 
    */
   public ViewTree[] getRoleViewTrees(String roleName) throws RemoteException, WFConnectivityException, WFDBException 
   {
      context.logDebug(MessageFormat.format(MsgHandler.getString("3207", "Request to get the tree views associated to the role {0}"), roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      
      ViewTree[] viewTrees = null;
      
      try 
      {
         // Getting the DAO of view tree component.
         ViewTreeDAO viewTreeDAO = (ViewTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         
         // Returning the view trees of the role.
         viewTrees = viewTreeDAO.findByRole(roleName);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1943", "Unexpected error getting role tree views: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      

      context.logDebug(MessageFormat.format(MsgHandler.getString("3208", "Request to get the tree views associated to the role {0} successfully finished"), roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      return viewTrees;
   }

   /**
    * Returns all the elements of an operation tree view based on an role.
    * @param viewName The name of the view tree.
    * @param solution The solution of the view tree.
    * @param roleName The role name.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public OperationTree[] getRoleOperationTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException
   {
      context.logDebug(MessageFormat.format(MsgHandler.getString("3209", "Request to get the tree operations associated to the role {0} and the view {1} of solution {2}"), roleName, viewName, solution)); //$NON-NLS-1$ //$NON-NLS-2$

      OperationTree[] operationTrees = null;
      
      // The DAO takes the role name first and then the view and solution, the reverse of this
      // method's parameter order.
      try 
      {
         // Getting the DAO of operation tree component.
         OperationTreeDAO operationTreeDAO = (OperationTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.OPERATIONTREE);
         
         // Returning the operation trees of the role and view.
         operationTrees = operationTreeDAO.findByRoleAndView(roleName, viewName, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1944", "Unexpected error getting role operation trees: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3210", "Request to get the tree operations associated to the role {0} and the view {1} of solution {2} successfully finished"), roleName, viewName, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return operationTrees;
   }
   
   /**
    * Method that retrives all the information of the view tree operations.
    * @param name The name of the view tree.
    * @param solution The solution of the view tree.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public OperationTree[] getViewTreeOperations(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException 
   {
      context.logDebug(MessageFormat.format(MsgHandler.getString("3211", "Request to get the tree operations associated to the view {0} of solution {1}"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      
      OperationTree[] operationTrees = null;
      
      try 
      {
         // Getting the DAO of operation tree component.
         OperationTreeDAO operationTreeDAO = (OperationTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.OPERATIONTREE);            
         
         // Returning the operation trees of the view tree.
         operationTrees = operationTreeDAO.findByViewTree(name, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("3212", "Unexpected error getting view tree operations: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3213", "Request to get the tree operations associated to the view {0} of solution {1} successfully finished"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return operationTrees;
   }
   
   /**
    * Method that retrives all the information of the view tree branches.
    * @param name The name of the view tree.
    * @param solution The solution of the view tree.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public BranchTree[] getViewTreeBranches(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException 
   {
      context.logDebug(MessageFormat.format(MsgHandler.getString("3214", "Request to get the tree branches associated to the view {0} of solution {1}"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      
      BranchTree[] branchTrees = null;
      
      try 
      {
         // Getting the DAO of branch tree component.
         BranchTreeDAO branchTreeDAO = (BranchTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.BRANCHTREE);
  
         // Returning the branch trees of the view tree.
         branchTrees = branchTreeDAO.findByViewTree(name, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("3215", "Unexpected error getting view tree branches: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3216", "Request to get the tree branches associated to the view {0} of solution {1} successfully finished"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return branchTrees;
   }
   
   /**
    * Method that retrives all the information of the roles associated to a view tree.
    * @param name The name of the view tree.
    * @param solution The solution of the view tree.
    * @throws RemoteException 
    * @throws WFDBException 
    * @throws WFConnectivityException 
    */
   public RoleInfo[] getViewTreeRoles(String name, String solution) throws RemoteException, WFConnectivityException, WFDBException 
   {
      context.logDebug(MessageFormat.format(MsgHandler.getString("3217", "Request to get the roles associated to the view {0} of solution {1}"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      
      RoleInfo[] roleInfos = null;
      
      try 
      {
         // Getting the DAO of role component.
         RoleDAO roleDAO = (RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE);
         
         // Returning all the roles associated to a view tree.
         roleInfos = roleDAO.findByViewTree(name, solution);
      } 
      catch (Exception e) 
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("3218", "Unexpected error getting view tree roles: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      

      context.logDebug(MessageFormat.format(MsgHandler.getString("3219", "Request to get the roles associated to the view {0} of solution {1} successfully finished"), name, solution)); //$NON-NLS-1$ //$NON-NLS-2$
      return roleInfos;
   }

   /**
    * Returns the branch trees of all views, keyed by solution and then by view name.
    * @return The elements.
    */
   public HashMap<String, HashMap<String, BranchTree[]>> getAllBranchTreeViews() throws RemoteException, WFConnectivityException, WFDBException
   {
      context.logDebug(MsgHandler.getString("3220", "Request to get all inventory branches")); //$NON-NLS-1$ //$NON-NLS-2$
      
      HashMap<String, HashMap<String, BranchTree[]>> allElements = null;
      HashMap<String, BranchTree[]> branchTreesMap = null;
      
      try
      {
         // Outer key is the solution and inner key is the view name. Views (A, s1), (B, s1) and
         // (C, s2) give {s1: {A, B}, s2: {C}}, each mapped to that view's branch trees. With no
         // views the result is an empty map.
         allElements = new HashMap<String, HashMap<String, BranchTree[]>>();
         DAOFactory factory = DAOFactory.getDAOFactory();
         
         // Getting the corresponding DAOs.
         ViewTreeDAO viewTreesDAO = (ViewTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         // Both DAOs come from one factory instance, fetched once before the loop, rather than
         // calling getDAOFactory for each view.
         BranchTreeDAO branchTreesDAO = (BranchTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.BRANCHTREE);
         
         // Retrieving all the view trees.
         ViewTree[] viewTrees = viewTreesDAO.findAll();
         
         // One branch-tree query runs per view tree, so the number of database calls grows with
         // the number of views.
         if (viewTrees != null && viewTrees.length > 0)
         {
            for (int i = 0; i < viewTrees.length; i++)
            {
               // Obtaining the branch trees for a view tree.
               ViewTree viewTree = viewTrees[i];
               BranchTree[] branchTrees = branchTreesDAO.findByViewTree(viewTree.getName(), viewTree.getSolution());
               
               // The inner map for a solution is created by the first view that names it. Later
               // views of the same solution add to that map.
               if (allElements.containsKey(viewTree.getSolution()))
               {
                  branchTreesMap = (HashMap<String, BranchTree[]>) allElements.get(viewTree.getSolution());
               }
               else
               {
                  branchTreesMap = new HashMap<String, BranchTree[]>();
                  allElements.put(viewTree.getSolution(), branchTreesMap);
               }
               
               // A second view with the same name and solution replaces the earlier entry, so only
               // the last one's branch trees remain.
               branchTreesMap.put(viewTree.getName(), branchTrees);
            }
         }
      }
      catch (Exception e)
      {
         // The partly built map is discarded, so a failure partway through the loop never hands
         // back only some of the views.
         allElements = null;
         String errorMsg = MessageFormat.format(MsgHandler.getString("1945", "Unexpected error getting all branch type view: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
      
      
      context.logDebug(MsgHandler.getString("3221", "Request to get all inventory branches successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      
      return allElements;
   }
   
   /**
    * Returns the operation trees of all views, keyed by solution and then by view name.
    * @return The elements.
    */
   public HashMap<String, HashMap<String, OperationTree[]>> getAllOperationTreeViews() throws RemoteException, WFConnectivityException, WFDBException
   {
      context.logDebug(MsgHandler.getString("3222", "Request to get all inventory operations")); //$NON-NLS-1$ //$NON-NLS-2$
      
      HashMap<String, HashMap<String, OperationTree[]>> allElements = null;
      HashMap<String, OperationTree[]> operationTreesMap = null;
      
      try
      {
         // Built exactly like getAllBranchTreeViews, solution first and then view name, with
         // operation trees as the values. With no views the result is an empty map.
         allElements = new HashMap<String, HashMap<String, OperationTree[]>>();
         DAOFactory factory = DAOFactory.getDAOFactory();
         
         // Getting the corresponding DAOs.
         ViewTreeDAO viewTreesDAO = (ViewTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
         OperationTreeDAO operationTreesDAO = (OperationTreeDAO) factory.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE);
         
         // Retrieving all the view trees.
         ViewTree[] viewTrees = viewTreesDAO.findAll();
         
         if (viewTrees != null && viewTrees.length > 0)
         {
            for (int i = 0; i < viewTrees.length; i++)
            {
               // Obtaining the operation trees for a view tree.
               ViewTree viewTree = viewTrees[i];
               // One operation-tree query runs per view tree.
               OperationTree[] operationTrees = operationTreesDAO.findByViewTree(viewTree.getName(), viewTree.getSolution());
               
               if (allElements.containsKey(viewTree.getSolution()))
               {
                  operationTreesMap = (HashMap<String, OperationTree[]>) allElements.get(viewTree.getSolution());
               }
               else
               {
                  operationTreesMap = new HashMap<String, OperationTree[]>();
                  allElements.put(viewTree.getSolution(), operationTreesMap);
               }
               
               // A duplicate view name within a solution replaces the earlier entry.
               operationTreesMap.put(viewTree.getName(), operationTrees);
            }
         }
      }
      catch (Exception e)
      {
         // The partly built map is discarded so a half-filled result is never returned.
         allElements = null;
         String errorMsg = MessageFormat.format(MsgHandler.getString("1946", "Unexpected error getting all operation type view: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }
     
      context.logDebug(MsgHandler.getString("3223", "Request to get all inventory operations successfully finished")); //$NON-NLS-1$ //$NON-NLS-2$
      
      return allElements;
   }
   
   /**
    * Returns the branch trees of a view tree associated to a role.
    * @throws WFDBException 
    * @throws WFConnectivityException 
    * @throws RemoteException 
    */
   public BranchTree[] getRoleBranchTrees(String viewName, String solution, String roleName) throws RemoteException, WFConnectivityException, WFDBException 
   {
      BranchTree[] inventoryBranches = null;
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3224", "Request to get the inventory branches associated to the view {0} of solution {1} and the role {2}"), viewName, solution, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      
      try
      {
         BranchTreeDAO dao = (BranchTreeDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.BRANCHTREE);
         // The DAO takes the role first and then view and solution, the reverse of this method's
         // parameter order.
         inventoryBranches = dao.findByRoleAndView(roleName, viewName, solution);
      }
      catch (Exception e)
      {
         String errorMsg = MessageFormat.format(MsgHandler.getString("1950", "Unexpected error getting operation trees: {0}"), e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
         context.logError(errorMsg);
         
         // Same SQLException cause handling as in updateRole.
         if (e.getCause() != null && e.getCause() instanceof SQLException) 
         {
            if (DBUtils.isDBConnectionFailure((SQLException)e.getCause())) 
            {
               KeepAliveModule m = (KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive"); //$NON-NLS-1$
               m.performSuspend();
               throw new WFConnectivityException (errorMsg);
            }
            else 
            {
               throw new WFDBException (errorMsg);
            }
         }
      }      
      
      context.logDebug(MessageFormat.format(MsgHandler.getString("3225", "Request to get the inventory branches associated to the view {0} of solution {1} and the role {2} successfully finished"), viewName, solution, roleName)); //$NON-NLS-1$ //$NON-NLS-2$
      return inventoryBranches;
   }
    
}
