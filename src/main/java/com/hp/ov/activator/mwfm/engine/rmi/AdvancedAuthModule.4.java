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
import com.hp.ov.activator.mwfm.engine.module.umm.component.Application;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.RoleInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.Team;
import com.hp.ov.activator.mwfm.engine.module.umm.component.UserInfo;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ApplicationDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventoryFilterDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.InventorySearchDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.RoleDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.TeamDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.UserDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Abstract base serving the user-management calls. Each database failure whose cause is an
 * SQLException maps to WFConnectivityException after suspending keep_alive, or to WFDBException.
 */
public abstract class AdvancedAuthModule extends AuthModule implements Runnable, RoleMappingSupport, UserManagementManager, Serializable, AuthMessages
{
    /**
     * Caller categories returned by connect. The drop methods refuse NORMALUSER, restrict
     * TEAMADMINUSER to its own team, and let the other two delete outright.
     */
    public enum USER_TYPE {SYSTEMUSER, SUPERUSER, TEAMADMINUSER, NORMALUSER};



    private static final String ERROR_TEAMS_NOT_USED = MsgHandler.getString("3186", "error: teams are not supported");

    /**
     * Protected so that subclasses can raise the same refusal when a non-admin reaches an
     * admin-only call.
     */
    protected static final String ERROR_TEMP_ADMIN_LOGIN = MsgHandler.getString("1917", "Permission denied: you are not an " +
            "admin user.");



    //UMM implementation

    public void dropInventoryFilter(String user, String password, String filterName, String viewName, String solution) throws RemoteException, WFConnectivityException, WFDBException
    {
        // Removes an inventory filter inside one transaction. connect runs before the try, so its
        // exceptions reach the caller unchanged and no transaction is opened. SYSTEMUSER and
        // SUPERUSER delete the filter for everyone.
        context.logDebug(MessageFormat.format(MsgHandler.getString("3248",
                "User {0} is trying to remove the filter {1} which belongs to the view {2} and solution {3}"),
                user, filterName, viewName, solution));

        String errMess;
        Transaction trans = null;

        USER_TYPE userType = connect(user, password);

        if (userType == USER_TYPE.NORMALUSER)
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);

        try
        {
            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            trans = daoFactory.createTransaction();
            trans.beginTransaction();

            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER, trans);

            // A team admin may delete the filter outright only when exactly one team holds it and
            // that team is his own. With several teams, only his team and its users are detached,
            // and the filter remains for the other teams.
            if (userType == USER_TYPE.TEAMADMINUSER)
            {
                TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, trans);

                Team[] teams = teamDAO.findByInventoryFilter(filterName, viewName, solution);

                // Null means no team holds the filter, so a team admin has no claim to it.
                if (teams == null)
                {
                    errMess = "Team admin " + user + " is trying to drop " + "inventory filter " + filterName
                            + " which does not belong to his team";

                    throw new Exception(errMess);
                }

                // An empty array is neither null nor of length 1, so it falls into the detach
                // branch below.
                if (teams.length == 1)
                {
                    if (teamDAO.findByUser(user).getName().equals(teams[0].getName())) //common case
                    {
                        //drop filter for all teams
                        inventoryFilterDAO.delete(filterName, viewName, solution);
                    }
                    else
                    {
                        errMess = "Team admin " + user + " is trying to drop " + "inventory filter " + filterName
                                + " which does not belong to his team";

                        throw new Exception(errMess);
                    }
                }
                else
                {
                    Team teamAux = teamDAO.findByUser(user);

                    //get all users
                    UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, trans);

                    // Each user of the admin's team is detached before the team itself. A null
                    // user list skips straight to the team exclusion.
                    UserInfo[] users = userDAO.findByTeam(teamAux.getName());

                    if (users != null)
                        for (int i = 0; i < users.length; i++)
                            // drop for single user only
                            inventoryFilterDAO.excludeOfUser(filterName, viewName, solution, users[i].getName());

                    // drop for single team only
                    inventoryFilterDAO.excludeOfTeam(filterName, viewName, solution, teamAux.getName());
                }
            }
            else //common case
                inventoryFilterDAO.delete(filterName, viewName, solution);

            trans.commitTransaction();
        }
        catch (Exception e)
        {
            // Every failure in the try lands here, including the permission refusals thrown above,
            // and is rolled back when a transaction exists.
            errMess = MessageFormat.format(MsgHandler.getString("3249",
                    "Unexpected error dropping filter: {0}"), e.getMessage());

            context.logError(errMess);

            try
            {
                // trans is still null if creating the transaction failed, so there is nothing to
                // undo.
                if (trans != null)
                    trans.undoTransaction();
            }
            catch (Exception te)
            {
                // A failed rollback overwrites errMess, so an exception rethrown below then
                // carries the rollback message instead of the original one.
                errMess = MessageFormat.format(MsgHandler.getString("3250",
                        "Unexpected error in drop inventory filter rollback: {0}"), te.getMessage());

                context.logError(errMess);
            }

            // Only failures whose direct cause is an SQLException are rethrown. Any other
            // exception, including the team-admin refusals thrown above, is logged and rolled
            // back, and the method then returns normally.
            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                // A lost connection suspends the keep_alive module before WFConnectivityException
                // is raised. Any other SQL error becomes WFDBException.
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }
        finally
        {
            if (trans != null)
            {
                try
                {
                    // Runs after both commit and undo. A failure here is only printed and never
                    // changes the outcome.
                    trans.endTransaction();
                }
                catch (TransactionException e)
                {
                    e.printStackTrace();
                }
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3251",
                "User {0} has successfully removed the filter {1} which belongs to the view {2} and solution {3}"),
                user, filterName, viewName, solution));
    }

    /**
     * Applies the dropInventoryFilter rules to inventory searches. NORMALUSER is refused. A team
     * admin deletes a search only when his own team alone holds it; otherwise he detaches it from
     * his team and its users. Everyone else deletes it outright.
     */
    public void dropInventorySearch(String user, String password, String searchName, String viewName, String solution) throws RemoteException, WFConnectivityException, WFDBException
    {
        context.logDebug(MessageFormat.format(MsgHandler.getString("3252",
                "User {0} is trying to remove the inventory search {1} which belongs to the view {2} and solution {3}"),
                user, searchName, viewName, solution));

        String errMess;
        Transaction trans = null;

        USER_TYPE userType = connect(user, password);

        if (userType == USER_TYPE.NORMALUSER)
            throw new RemoteException(ERROR_TEMP_ADMIN_LOGIN);

        try
        {
            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            trans = daoFactory.createTransaction();
            trans.beginTransaction();

            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH, trans);

            if (userType == USER_TYPE.TEAMADMINUSER)
            {
                TeamDAO teamDAO = (TeamDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.TEAM, trans);

                Team[] teams = teamDAO.findByInventorySearch(searchName, viewName, solution);

                // Null means no team holds the search, so a team admin has no claim to it.
                if (teams == null)
                {
                    errMess = "Team admin " + user + " is trying to drop " + "inventory search " + searchName
                            + " which does not belong to his team";

                    throw new Exception(errMess);
                }

                // An empty array is neither null nor of length 1, so it falls into the detach
                // branch below.
                if (teams.length == 1)
                {
                    if (teamDAO.findByUser(user).getName().equals(teams[0].getName())) //common case
                    {
                        //drop search for all teams
                        inventorySearchDAO.delete(searchName, viewName, solution);
                    }
                    else
                    {
                        errMess = "Team admin " + user + " is trying to drop " + "inventory search " + searchName
                                + " which does not belong to his team";

                        throw new Exception(errMess);
                    }
                }
                else
                {
                    Team teamAux = teamDAO.findByUser(user);

                    //get all users
                    UserDAO userDAO = (UserDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.USER, trans);

                    // Each user of the admin's team is detached before the team itself. A null
                    // user list skips straight to the team exclusion.
                    UserInfo[] users = userDAO.findByTeam(teamAux.getName());

                    if (users != null)
                        for (int i = 0; i < users.length; i++)
                            // drop for single user only
                            inventorySearchDAO.excludeOfUser(searchName, viewName, solution, users[i].getName());

                    // drop for single team only
                    inventorySearchDAO.excludeOfTeam(searchName, viewName, solution, teamAux.getName());
                }
            }
            else //common case
                inventorySearchDAO.delete(searchName, viewName, solution);

            trans.commitTransaction();
        }
        catch (Exception e)
        {
            // Every failure in the try lands here, including the permission refusals thrown above,
            // and is rolled back when a transaction exists.
            errMess = MessageFormat.format(MsgHandler.getString("3253",
                    "Unexpected error dropping search: {0}"), e.getMessage());

            context.logError(errMess);

            try
            {
                if (trans != null)
                    trans.undoTransaction();
            }
            catch (Exception te)
            {
                // A failed rollback overwrites errMess, so a rethrown exception then carries the
                // rollback message instead of the original one.
                errMess = MessageFormat.format(MsgHandler.getString("3254",
                        "Unexpected error in drop inventory search rollback: {0}"), te.getMessage());

                context.logError(errMess);
            }

            // Only failures whose direct cause is an SQLException are rethrown. Any other
            // exception, including the team-admin refusals above, is logged and rolled back, and
            // the method then returns normally.
            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }
        finally
        {
            if (trans != null)
            {
                try
                {
                    // Runs after both commit and undo. A failure here is only printed and never
                    // changes the outcome.
                    trans.endTransaction();
                }
                catch (TransactionException e)
                {
                    e.printStackTrace();
                }
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3255",
                "User {0} has successfully removed the inventory search {1} which belongs to the view {2} and solution {3}"),
                user, searchName, viewName, solution));
    }

    /**
     * Builds solution -> view name -> filters for every view. The call only reads, so the DAOs are
     * taken without a transaction. Example: views (A, s1), (B, s1), (C, s2) give {s1: {A: filters
     * of A, B: filters of B}, s2: {C: filters of C}}.
     */
    public HashMap<String, HashMap<String, InventoryFilter[]>> getAllInventoryFilters() throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventoryFilter[]>> result = null;

        String errMess;

        context.logDebug(MsgHandler.getString("3256", "Request to get all inventory filters"));

        try
        {
            result = new HashMap<String, HashMap<String, InventoryFilter[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER);

            ViewTree[] views = viewTreeDAO.findAll();

            // No views yields an empty map, not null.
            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventoryFilter[] auxFilters = inventoryFilterDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventoryFilter[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventoryFilter[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    // Two views with the same name and solution would keep only the later filter
                    // array.
                    auxViewMap.put(auxViewTree.getName(), auxFilters);
                }
            }
        }
        catch (Exception e)
        {
            // Cleared so that a failure not rethrown below returns null rather than a partly
            // filled map.
            result = null;

            errMess = MessageFormat.format(MsgHandler.getString("3257",
                    "Unexpected error getting all filters: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MsgHandler.getString("3258", "Request to get all inventory filters successfully finished"));

        return result;
    }

    /**
     * Builds solution -> view name -> searches for every view, read without a transaction.
     * Example: views (A, s1), (C, s2) give {s1: {A: searches of A}, s2: {C: searches of C}}.
     */
    public HashMap<String, HashMap<String, InventorySearch[]>> getAllInventorySearches() throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventorySearch[]>> result = null;

        String errMess;

        context.logDebug(MsgHandler.getString("3259", "Request to get all inventory searches"));

        try
        {
            result = new HashMap<String, HashMap<String, InventorySearch[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH);

            ViewTree[] views = viewTreeDAO.findAll();

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventorySearch[] auxSearches = inventorySearchDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventorySearch[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventorySearch[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    // Two views with the same name and solution would keep only the later search
                    // array.
                    auxViewMap.put(auxViewTree.getName(), auxSearches);
                }
            }
        }
        catch (Exception e)
        {
            // Cleared so that a failure not rethrown below returns null rather than a partly
            // filled map.
            result = null;

            errMess = MessageFormat.format(MsgHandler.getString("3260",
                    "Unexpected error getting all searches: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MsgHandler.getString("3261", "Request to get all inventory searches successfully finished"));

        return result;
    }

    public Team[] getAllTeams() throws RemoteException, WFConnectivityException, WFDBException
    {
        Team[] teams = null;

        String errMess;

        context.logDebug(MsgHandler.getString("3262", "Request to get all teams"));

        // Checked before any database access, so with teams disabled the call fails with
        // RemoteException and never reaches the DAO.
        if (areTeamsEnabled() == false)
            throw new RemoteException(ERROR_TEAMS_NOT_USED);

        try
        {
            teams = ((TeamDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.TEAM)).findAll();
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3263",
                    "Unexpected error getting all teams: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MsgHandler.getString("3264", "Request to get all teams successfully finished"));

        // Stays null when a failure without an SQLException cause was only logged.
        return teams;
    }

    public Application getApplication(String name) throws RemoteException, WFConnectivityException, WFDBException
    {
        String errMess;

        Application application = null;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3265",
                "Request to get the application {0}"), name));

        try
        {
            application = ((ApplicationDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.APPLICATION)).findByName(name);
        }
        catch (RuntimeException re)
        {
            // Runtime exceptions propagate unchanged and unlogged. Only checked exceptions reach
            // the logging and SQL mapping below.
            throw re;
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3266",
                    "Unexpected error getting application: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3267",
                "Request to get the application {0} successfully finished"), name));

        return application;
    }

    public RoleInfo[] getApplicationRoles(String application) throws RemoteException, WFConnectivityException, WFDBException
    {
        RoleInfo[] roles = null;

        String errMess;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3268",
                "Request to get the roles associated to the application {0}"), application));

        try
        {
            roles = ((RoleDAO) DAOFactory.getDAOFactory().getDAO(DAOFactory.COMPONENTS.ROLE)).findByApplication(application);
        }
        catch (Exception e)
        {
            errMess = MessageFormat.format(MsgHandler.getString("3269",
                    "Unexpected error getting application roles: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3270",
                "Request to get the roles associated to the application {0} successfully finished"), application));

        return roles;
    }

    /**
     * Same solution -> view name -> filters layout as getAllInventoryFilters, limited to the views
     * that findByUser returns for this user.
     */
    public HashMap<String, HashMap<String, InventoryFilter[]>> getUserInventoryFilters(String user) throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventoryFilter[]>> result = null;

        String errMess;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3271",
                "Request to get the inventory filters associated to the user {0}"), user));

        try
        {
            result = new HashMap<String, HashMap<String, InventoryFilter[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventoryFilterDAO inventoryFilterDAO = (InventoryFilterDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYFILTER);

            ViewTree[] views = viewTreeDAO.findByUser(user);

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventoryFilter[] auxFilters = inventoryFilterDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventoryFilter[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventoryFilter[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    auxViewMap.put(auxViewTree.getName(), auxFilters);
                }
            }
        }
        catch (Exception e)
        {
            // Unlike getAllInventoryFilters, result is not cleared here. A failure that is not
            // rethrown returns the map filled up to the view that failed.
            errMess = MessageFormat.format(MsgHandler.getString("3272",
                    "Unexpected error getting user inventory filters: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3273",
                "Request to get the inventory filters associated to the user {0} successfully finished"), user));

        return result;
    }

    /**
     * Same solution -> view name -> searches layout as getAllInventorySearches, limited to the
     * views that findByUser returns for this user.
     */
    public HashMap<String, HashMap<String, InventorySearch[]>> getUserInventorySearches(String user) throws RemoteException, WFConnectivityException, WFDBException
    {
        HashMap<String, HashMap<String, InventorySearch[]>> result = null;

        String errMess;

        context.logDebug(MessageFormat.format(MsgHandler.getString("3274",
                "Request to get the inventory searches associated to the user {0}"), user));

        try
        {
            result = new HashMap<String, HashMap<String, InventorySearch[]>>();

            DAOFactory daoFactory = DAOFactory.getDAOFactory();

            ViewTreeDAO viewTreeDAO = (ViewTreeDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.VIEWTREE);
            InventorySearchDAO inventorySearchDAO = (InventorySearchDAO) daoFactory.getDAO(DAOFactory.COMPONENTS.INVENTORYSEARCH);

            ViewTree[] views = viewTreeDAO.findByUser(user);

            if (views != null && views.length > 0)
            {
                for (int i=0; i<views.length; i++)
                {
                    ViewTree auxViewTree = views[i];

                    InventorySearch[] auxSearches = inventorySearchDAO.findByView(auxViewTree.getName(), auxViewTree.getSolution());

                    HashMap<String, InventorySearch[]> auxViewMap = null;

                    if (result.containsKey(auxViewTree.getSolution()))
                        auxViewMap = result.get(auxViewTree.getSolution());
                    else
                    {
                        auxViewMap = new HashMap<String, InventorySearch[]>();
                        result.put(auxViewTree.getSolution(), auxViewMap);
                    }

                    auxViewMap.put(auxViewTree.getName(), auxSearches);
                }
            }
        }
        catch (Exception e)
        {
            // result is not cleared here, so a failure that is not rethrown returns the map filled
            // up to the view that failed.
            errMess = MessageFormat.format(MsgHandler.getString("3275",
                    "Unexpected error getting user inventory searches: {0}"), e.getMessage());

            context.logError(errMess);

            if (e.getCause() != null && e.getCause() instanceof SQLException)
            {
                if (DBUtils.isDBConnectionFailure((SQLException) e.getCause()))
                {
                    ((KeepAliveModule) WFManager.getModuleManager().getModule("keep_alive")).performSuspend();

                    throw new WFConnectivityException(errMess);
                }
                else
                    throw new WFDBException(errMess);
            }
        }

        context.logDebug(MessageFormat.format(MsgHandler.getString("3276",
                "Request to get the inventory searches associated to the user {0} successfully finished"), user));

        return result;
    }

}
