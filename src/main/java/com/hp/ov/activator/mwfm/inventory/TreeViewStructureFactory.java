/*
 * Builds a TreeViewStructure that lists, for each inventory tree view, the allowed operation and
 * branch type names, plus the stored search and filter names, all keyed by a "solution||view"
 * string. One path reads everything through a UserManagementManager: a superuser gets every view,
 * and any other user gets the union of their roles' views and permissions. The other path reads
 * every view straight from a DataSource through DAOs, each lookup in its own transaction. Both
 * paths fill three ViewTree-keyed maps that ensureContains keeps on the same key set, then rekey
 * them with mkViewKey. Each lookup helper turns a null array into an empty one and any failure
 * into a TreeViewStructureException with a localized message.
 */
package com.hp.ov.activator.mwfm.inventory;

import com.hp.ov.activator.inventory.views.TreeViewStructure;
import com.hp.ov.activator.inventory.views.TreeViewStructureException;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.engine.module.umm.component.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventoryFilter;
import com.hp.ov.activator.mwfm.engine.module.umm.component.InventorySearch;
import com.hp.ov.activator.mwfm.engine.module.umm.component.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.ViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.BranchTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.OperationTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.ViewTreeDAO;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.factory.DAOFactory;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.Transaction;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.TransactionException;
import com.hp.ov.activator.mwfm.engine.module.umm.component.dao.transaction.db.GenericDatabaseTransaction;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * This class is in charge of obtaining the Tree Views for a user and its associated searches
 * and filters
 *
 * @see com.hp.ov.activator.inventory.views.TreeViewStructure
 */
public class TreeViewStructureFactory {

    /**
     * The preference key that indicates that the user is a superuser. If this preference is absent,
     * the user is considered to be NOT a superuser.
     */
    public static final String IS_SUPERUSER = "is_superuser";
    /**
     * The preference key that indicates that the user has inventory search enabled. If this
     * preference is absent, the search is considered to be ENABLED.
     */
    public static final String ENABLE_SEARCHES = "enable_searches";
    /**
     * The preference key that indicates that the user has inventory filter enabled. If this
     * preference is absent, the filter is considered to be ENABLED.
     */
    public static final String ENABLE_FILTERS = "enable_filters";


    /**
     * Fallbacks used when a preference key is absent or maps to null, so a caller only needs to
     * set the flags it wants to change.
     */
    private static final Boolean DEFAULT_IS_SUPERUSER = Boolean.FALSE;
    private static final Boolean DEFAULT_ENABLE_SEARCHES = Boolean.TRUE;
    private static final Boolean DEFAULT_ENABLE_FILTERS = Boolean.TRUE;


    /**
     * Gets the TreeViewStructure for a given user. This method assumes that the user is NOT a
     * superuser whose tree views will be all the available tree views
     *
     * @param userName
     *            the contact (user) name
     * @param userManagementManager
     *            the UserManagementManager
     * @return the TreeViewStructure
     * @throws TreeViewStructureException
     *             when something went wrong
     */
    public static TreeViewStructure getTreeViewStructure(final String userName,
            final UserManagementManager userManagementManager)
            throws TreeViewStructureException {
        // An empty map makes all three defaults apply: not a superuser, with searches and filters
        // both enabled.
        return getTreeViewStructure(userName, userManagementManager, new HashMap<String, Boolean>());
    }

    /**
     * Gets the TreeViewStructure for a given user with the given options
     *
     * @param userName
     *            the contact (user) name
     * @param userManagementManager
     *            the UserManagementManager
     * @param preferences
     *            the preferences map. See this class' static constants for valid keys.
     * @return the TreeViewStructure
     * @throws TreeViewStructureException
     *             when something went wrong
     */
    public static TreeViewStructure getTreeViewStructure(final String userName,
            final UserManagementManager userManagementManager, final Map<String, Boolean> preferences)
            throws TreeViewStructureException {
        // Without a manager nothing can be looked up, so an empty structure is returned instead of
        // throwing.
        if (userManagementManager == null) {
            return new TreeViewStructure(new HashMap<String, Vector<HashSet<String>>>(), new HashMap<String, List<String>>(), new HashMap<String, List<String>>());
        }

        // The preferences map itself must not be null, since get is called on it directly. A key
        // present with a null value counts as absent and takes the default.
        boolean isSuperuser = preferences.get(IS_SUPERUSER) != null ? preferences.get(IS_SUPERUSER).booleanValue() : DEFAULT_IS_SUPERUSER.booleanValue();
        boolean searchesAreEnabled = preferences.get(ENABLE_SEARCHES) != null ? preferences.get(ENABLE_SEARCHES).booleanValue() : DEFAULT_ENABLE_SEARCHES.booleanValue();
        boolean filtersAreEnabled = preferences.get(ENABLE_FILTERS) != null ? preferences.get(ENABLE_FILTERS).booleanValue() : DEFAULT_ENABLE_FILTERS.booleanValue();

        // These three maps always share one key set, because views enter only through
        // ensureContains. Whether two ViewTree objects count as the same view depends on
        // ViewTree's own equality.
        final HashMap<ViewTree, Allowed> allowed = new HashMap<ViewTree, Allowed>();
        final Map<ViewTree, List<String>> searches = new HashMap<ViewTree, List<String>>();
        final Map<ViewTree, List<String>> filters = new HashMap<ViewTree, List<String>>();

        // A superuser's result does not depend on roles at all: every view gets every operation
        // and branch defined for that tree.
        if (isSuperuser) {
            // superuser gets all views
            final ViewTree[] allViewTrees = getAllViewTrees(userManagementManager);
            // A view listed twice keeps its first Allowed entry, because ensureContains never
            // replaces an existing entry.
            for (ViewTree viewTree : allViewTrees) {
                ensureContains(allowed, searches, filters, viewTree);
            }
            // The full operation and branch lists of each tree are merged into its Allowed sets,
            // and duplicate names collapse there.
            for (Map.Entry<ViewTree, Allowed> allowedForView : allowed.entrySet()) {
                ViewTree viewTree = allowedForView.getKey();
                String viewTreeName = viewTree.getName();
                String solutionName = viewTree.getSolution();
                Allowed allowedProperties = allowedForView.getValue();
                for (String operationType : getAllOperationsForTree(userManagementManager,
                        solutionName, viewTreeName)) {
                    allowedProperties.addOperation(operationType);
                }
                for (String branchType : getAllBranchForTree(userManagementManager, solutionName,
                        viewTreeName)) {
                    allowedProperties.addBranch(branchType);
                }
            }
        } else {
            // get the Tree Views for the user
            String[] roleNames = getUserRolenames(userManagementManager, userName);

            // First pass: collect the union of the views reachable through any of the user's roles
            // before any permission is read. With no roles, all maps stay empty and the result is
            // an empty structure.
            for (String roleName : roleNames) {
                final ViewTree[] viewTrees = getViewTreesForRole(userManagementManager, roleName);
                for (ViewTree viewTree : viewTrees) {
                    ensureContains(allowed, searches, filters, viewTree);
                }
            }
            // Second pass: every role is queried for every collected view, including views that
            // came only from another role. With roles A (view V1) and B (view V2), the calls cover
            // (A,V1), (A,V2), (B,V1) and (B,V2), so there are roles × views × 2 manager calls.
            // Permissions from all roles are unioned in the Allowed sets.
            for (String roleName : roleNames) {
                for (Map.Entry<ViewTree, Allowed> allowedForView : allowed.entrySet()) {
                    ViewTree viewTree = allowedForView.getKey();
                    String viewTreeName = viewTree.getName();
                    String solutionName = viewTree.getSolution();
                    Allowed allowedProperties = allowedForView.getValue();
                    for (String operationType : getOperationForRoleAndTree(userManagementManager, roleName, solutionName, viewTreeName)) {
                        allowedProperties.addOperation(operationType);
                    }
                    for (String branchType : getBranchForRoleAndTree(userManagementManager, roleName, solutionName, viewTreeName)) {
                        allowedProperties.addBranch(branchType);
                    }
                }
            }
        }

        // Searches are read per user and view, not per role. When searches are disabled, each view
        // still appears with an empty list.
        if (searchesAreEnabled) {
            for (Map.Entry<ViewTree, List<String>> allowedForView : searches.entrySet()) {
                ViewTree viewTree = allowedForView.getKey();
                String viewTreeName = viewTree.getName();
                String solutionName = viewTree.getSolution();
                // This list is the same object that mkList places in the result, so adding to it
                // fills the output directly. It is an ArrayList, so repeated names are not
                // removed.
                List<String> allowedSearches = allowedForView.getValue();
                for (String search : getSearchForUserAndTree(userManagementManager, userName, solutionName, viewTreeName)) {
                    allowedSearches.add(search);
                }
            }
        }

        // Filters work the same way as searches. When they are disabled, every view keeps an empty
        // filter list.
        if (filtersAreEnabled) {
            for (Map.Entry<ViewTree, List<String>> allowedForView : filters.entrySet()) {
                ViewTree viewTree = allowedForView.getKey();
                String viewTreeName = viewTree.getName();
                String solutionName = viewTree.getSolution();
                List<String> allowedFilters = allowedForView.getValue();
                for (String filter : getFilterForUserAndTree(userManagementManager, userName, solutionName, viewTreeName)) {
                    allowedFilters.add(filter);
                }
            }
        }

        // The three maps are rekeyed by "solution||view"; views that produce the same key
        // overwrite one another.
        TreeViewStructure treeViewStructure = new TreeViewStructure(mkVectorSet(allowed), mkList(searches), mkList(filters));

        return treeViewStructure;
    }

    /**
     * The manager takes the view, solution and role in that order, not in this method's parameter
     * order. A null result becomes an empty array, so callers can loop over it without a null
     * check.
     */
    private static String[] getBranchForRoleAndTree(UserManagementManager userManagementManager,
            String role, String solution, String viewTree)
            throws TreeViewStructureException {

        String[] ret = null;
        try {
            BranchTree[] branches = userManagementManager.getRoleBranchTrees(viewTree, solution, role);
            if (branches != null) {
                ret = new String[branches.length];
                for (int i = 0; i < branches.length; i++) {
                    ret[i] = branches[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            // Any failure is replaced by a TreeViewStructureException that carries only the
            // formatted message; the original exception is not attached. The localized text is
            // looked up by key, with the given English pattern as fallback.
            final String errMsg = MessageFormat.format(
                    MsgHandler.getString("3476", "Unable to get allowed branch types for view {0} of solution {1} and role {2}"), viewTree, solution,
                    role);
            throw new TreeViewStructureException(errMsg);
        }
        return ret;

    }

    /**
     * Like getBranchForRoleAndTree but without a role, returning every branch type the view tree
     * defines. Only the superuser path uses it.
     */
    private static String[] getAllBranchForTree(UserManagementManager userManagementManager,
            String solution, String viewTree)
            throws TreeViewStructureException {
        String[] ret = null;
        try {
            BranchTree[] branches = userManagementManager.getViewTreeBranches(viewTree, solution);
            if (branches != null) {
                ret = new String[branches.length];
                for (int i = 0; i < branches.length; i++) {
                    ret[i] = branches[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            final String errMsg = MessageFormat.format(
                    MsgHandler.getString("3477", "Unable to get allowed branch types for view {0} of solution {1}"), viewTree, solution);
            throw new TreeViewStructureException(errMsg);
        }
        return ret;
    }

    /**
     * Returns the operation type names one role has on one view tree, in the manager's order;
     * duplicates are removed later by Allowed.
     */
    private static String[] getOperationForRoleAndTree(
            UserManagementManager userManagementManager, String role, String solution,
            String viewTree) throws TreeViewStructureException {
        String[] ret = null;
        try {
            OperationTree[] operations = userManagementManager.
                    getRoleOperationTrees(viewTree, solution, role);
            if (operations != null) {
                ret = new String[operations.length];
                for (int i = 0; i < operations.length; i++) {
                    ret[i] = operations[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            final String errMsg = MessageFormat.format(
                    MsgHandler.getString("3478", "Unable to get allowed operation types for view {0} of solution {1} and role {2}"),
                    viewTree, solution, role);
            throw new TreeViewStructureException(errMsg);
        }
        return ret;
    }

    /**
     * Returns every operation type name the view tree defines, for the superuser path. A null from
     * the manager becomes an empty array.
     */
    private static String[] getAllOperationsForTree(
            UserManagementManager userManagementManager, String solution, String viewTree)
            throws TreeViewStructureException {
        String[] ret = null;
        try {
            OperationTree[] operations = userManagementManager.getViewTreeOperations(viewTree,
                    solution);
            if (operations != null) {
                ret = new String[operations.length];
                for (int i = 0; i < operations.length; i++) {
                    ret[i] = operations[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            final String errMsg = MessageFormat.format(
                    MsgHandler.getString("3479", "Unable to get allowed operation types for view {0} of solution {1}"),
                    viewTree, solution);
            throw new TreeViewStructureException(errMsg);
        }
        return ret;
    }

    /**
     * Each Allowed becomes a two-element Vector under its string key; see getVectorRepresentation
     * for the element order.
     */
    private static HashMap<String, Vector<HashSet<String>>> mkVectorSet(
            final HashMap<ViewTree, Allowed> allowed) {
        final HashMap<String, Vector<HashSet<String>>> ret = new HashMap<String, Vector<HashSet<String>>>();
        for (Map.Entry<ViewTree, Allowed> entry : allowed.entrySet()) {
            ret.put(mkViewKey(entry.getKey()), entry.getValue().getVectorRepresentation());
        }
        return ret;
    }

    /**
     * The lists are placed into the new map as they are, not copied, so the result shares them
     * with the input map.
     */
    private static Map<String, List<String>> mkList(final Map<ViewTree, List<String>> map) {
        final Map<String, List<String>> ret = new HashMap<String, List<String>>();
        for (Map.Entry<ViewTree, List<String>> entry : map.entrySet()) {
            ret.put(mkViewKey(entry.getKey()), entry.getValue());
        }
        return ret;
    }

    /**
     * A view "Links" in solution "Net" gives "Net||Links". A null solution gives "||Links", the
     * same key as an empty solution name. A null view name becomes the text "null" through string
     * concatenation.
     */
    private static String mkViewKey(final ViewTree viewTree) {
        final String viewName = viewTree.getName();
        String solutionName = viewTree.getSolution();
        if (solutionName == null) {
            solutionName = "";
        }
        return solutionName + "||" + viewName;
    }

    /**
     * Holds one view's permitted operation and branch type names; the sets drop repeated names, so
     * merging several roles needs no extra checks.
     */
    private static class Allowed {
        private HashSet<String> operations = new HashSet<String>();
        private HashSet<String> branches = new HashSet<String>();

        public void addOperation(final String operation) {
            this.operations.add(operation);
        }

        public void addBranch(final String branch) {
            this.branches.add(branch);
        }

        /***
         * Creates a vector containing the operations and the branches for a
         * ViewTree
         *
         * @return the vector
         */
        public Vector<HashSet<String>> getVectorRepresentation() {
            // Index 0 holds the operations and index 1 the branches; the consumer of
            // TreeViewStructure depends on this order. The live sets are returned, not copies.
            Vector<HashSet<String>> ret = new Vector<HashSet<String>>();
            ret.add(operations);
            ret.add(branches);
            return ret;
        }
    }

    /**
     * Adding a view that is already present changes nothing, so callers may pass the same view
     * many times. An existing Allowed, with the permissions already gathered in it, is never
     * replaced.
     */
    private static void ensureContains(final HashMap<ViewTree, Allowed> allowed,
            final Map<ViewTree, List<String>> searches,
            final Map<ViewTree, List<String>> filters,
            final ViewTree viewTree) {
        if (!allowed.containsKey(viewTree)) {
            allowed.put(viewTree, new Allowed());
        }

        if (!searches.containsKey(viewTree)) {
            searches.put(viewTree, new ArrayList<String>());
        }

        if (!filters.containsKey(viewTree)) {
            filters.put(viewTree, new ArrayList<String>());
        }
    }

    /**
     * Returns the views assigned to one role, or an empty array when the manager returns null. A
     * failure is reported with the role name in the message.
     */
    private static ViewTree[] getViewTreesForRole(final UserManagementManager userManagementManager, final String roleName) throws TreeViewStructureException {
        try {
            ViewTree[] viewTrees = userManagementManager.getRoleViewTrees(roleName);
            if (viewTrees != null) {
                return viewTrees;
            } else {
                return new ViewTree[0];
            }
        } catch (Exception ex) {
            final String errMsg = MessageFormat.format(
                    MsgHandler.getString("2100", "Unable to get TreeViews for role: {0}"), roleName);
            throw new TreeViewStructureException(errMsg);
        }
    }

    /**
     * Used only for superusers; a null result from the manager becomes an empty array.
     */
    private static ViewTree[] getAllViewTrees(final UserManagementManager userManagementManager) throws TreeViewStructureException {
        try {
            ViewTree[] viewTrees = userManagementManager.getAllViewTrees();
            if (viewTrees != null) {
                return viewTrees;
            } else {
                return new ViewTree[0];
            }
        } catch (Exception ex) {
            final String errMsg = MsgHandler.getString("3480", "Unable to get all TreeViews");
            throw new TreeViewStructureException(errMsg);
        }
    }

    /**
     * The initial empty array is overwritten on every path that returns normally. A user with no
     * roles yields an empty array, not an exception.
     */
    private static String[] getUserRolenames(final UserManagementManager userManagementManager, final String userName) throws TreeViewStructureException {
        String[] roleNames = new String[0];
        try {
            String[] foundRoles = userManagementManager.getUserRoles(userName);
            if (foundRoles != null) {
                roleNames = foundRoles;
            } else {
                roleNames = new String[0];
            }
        } catch (Exception e) {
            final String errMsg = MsgHandler.getString("2099",
                    "Unable to get user's roles");
            throw new TreeViewStructureException(errMsg);
        }
        return roleNames;
    }

    /**
     * The manager takes the user, view and solution in that order. Only the search names are kept.
     */
    private static String[] getSearchForUserAndTree(final UserManagementManager userManagementManager, final String userName, final String solutionName, final String viewTree)
            throws TreeViewStructureException {
        String[] ret = null;
        try {
            InventorySearch[] invSearchVector = userManagementManager
                    .getUserAndViewTreeInventorySearches(userName,
                            viewTree, solutionName);
            if (invSearchVector != null) {
                ret = new String[invSearchVector.length];
                for (int i = 0; i < invSearchVector.length; i++) {
                    ret[i] = invSearchVector[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            final String errMsg = MessageFormat.format(
                    MsgHandler.getString("3481", "Unable to get stored searches for view {0} of solution {1} and user {2}"),
                    viewTree, solutionName, userName);
            throw new TreeViewStructureException(errMsg);
        }
        return ret;
    }

    /**
     * The extra false argument is passed through unchanged to the manager. Only the filter names
     * are kept, and null becomes an empty array.
     */
    private static String[] getFilterForUserAndTree(final UserManagementManager userManagementManager, final String userName, final String solutionName, final String viewTree)
            throws TreeViewStructureException {
        String[] ret = null;
        try {
            InventoryFilter[] foundFilters = userManagementManager.getUserAndViewTreeInventoryFilters(
                    userName, viewTree, solutionName, false);
            if (foundFilters != null) {
                ret = new String[foundFilters.length];
                for (int i = 0; i < foundFilters.length; i++) {
                    ret[i] = foundFilters[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            final String errMsg =
                MessageFormat.format(MsgHandler.getString("3482",
                        "Unable to get stored filters for view {0} of solution {1} and user {2}"),
                        viewTree, solutionName, userName);
            throw new TreeViewStructureException(errMsg);
        }
        return ret;
    }

    /**
     * Gets the TreeViewStructure containing all the available tree views, without searches
     * or filters. The user name is ignored in this method signature
     *
     * @param userName
     *            the contact (user) name
     * @param datasource
     *            the DataSource
     * @return the TreeViewStructure
     * @throws TreeViewStructureException
     *             when something went wrong
     */
    public static TreeViewStructure getTreeViewStructure(final String userName,
            DataSource datasource) throws TreeViewStructureException {
        // This overload reads every view straight from the database. It never consults userName,
        // roles or preferences, so it behaves like the superuser path minus searches and filters.
        if (datasource == null) {
            return new TreeViewStructure(new HashMap<String, Vector<HashSet<String>>>(),
                    new HashMap<String, List<String>>(),
                    new HashMap<String, List<String>>());
        }
        HashMap<ViewTree, Allowed> allowed = new HashMap<ViewTree, Allowed>();
        // searches and filters are left empty
        Map<ViewTree, List<String>> searches = new HashMap<ViewTree, List<String>>();
        Map<ViewTree, List<String>> filters = new HashMap<ViewTree, List<String>>();

        // Unlike the manager-based lookup, this one can return null, when findAll does; the check
        // below handles that case.
        ViewTree[] viewTrees = getAllViewTrees(datasource);

        if (viewTrees == null) {
            return new TreeViewStructure(new HashMap<String, Vector<HashSet<String>>>(),
                    new HashMap<String, List<String>>(), new HashMap<String, List<String>>());
        }
        for (ViewTree viewTree : viewTrees) {
            ensureContains(allowed, searches, filters, viewTree);
        }

        // Each view costs two separate transactions, one in getOperationForTree and one in
        // getBranchForTree, because each helper opens and ends its own.
        for (Map.Entry<ViewTree, Allowed> allowedForView : allowed.entrySet()) {
            ViewTree viewTree = allowedForView.getKey();
            String viewTreeName = viewTree.getName();
            String solutionName = viewTree.getSolution();
            Allowed allowedProperties = allowedForView.getValue();
            for (String operationType : getOperationForTree(datasource, solutionName, viewTreeName)) {
                allowedProperties.addOperation(operationType);
            }
            for (String branchType : getBranchForTree(datasource, solutionName, viewTreeName)) {
                allowedProperties.addBranch(branchType);
            }
        }

        TreeViewStructure treeViewStructure = new TreeViewStructure(mkVectorSet(allowed),
                mkList(searches), mkList(filters));

        return treeViewStructure;
    }

    /**
     * The error is only recorded inside the try block and thrown after finally has run, so the
     * transaction is always ended before the exception leaves.
     */
    private static String[] getBranchForTree(final DataSource datasource, final String solution,
            final String viewTree)
            throws TreeViewStructureException {
        String[] ret = null;
        BranchTreeDAO viewTreeDAO = null;
        Transaction tx = null;
        String errorDetail = null;
        try {
            // The DAO is bound to this transaction, so it must be obtained after beginTransaction
            // and used before endTransaction.
            DAOFactory f = DAOFactory.getDAOFactory();
            tx = new GenericDatabaseTransaction(datasource);
            tx.beginTransaction();
            viewTreeDAO = (BranchTreeDAO) f.getDAO(DAOFactory.COMPONENTS.BRANCHTREE, tx);
            BranchTree[] branches = viewTreeDAO.findByViewTree(viewTree, solution);
            if (branches != null) {
                ret = new String[branches.length];
                for (int i = 0; i < branches.length; i++) {
                    ret[i] = branches[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            // The cause's message is folded into the text, and the exception object itself is
            // dropped.
            errorDetail = MessageFormat.format(MsgHandler.getString("3215", "Unexpected error getting view tree branches: {0}"), e.getMessage());
        } finally {
            // tx stays null when creating the transaction failed, so there is nothing to end. A
            // failure while ending is ignored so that it cannot mask the result or the recorded
            // error.
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                }
            }
        }
        // Thrown only after the transaction has ended; on success ret is never null.
        if (errorDetail != null) {
            throw new TreeViewStructureException(errorDetail);
        }

        return ret;
    }

    /**
     * Same transaction pattern as getBranchForTree, but it reads operation trees through the
     * OPERATIONTREE DAO.
     */
    private static String[] getOperationForTree(final DataSource datasource, final String solution,
            final String viewTree)
            throws TreeViewStructureException {
        String[] ret = null;
        OperationTreeDAO viewTreeDAO = null;
        Transaction tx = null;
        String errorDetail = null;
        try {
            DAOFactory f = DAOFactory.getDAOFactory();
            tx = new GenericDatabaseTransaction(datasource);
            tx.beginTransaction();
            viewTreeDAO = (OperationTreeDAO) f.getDAO(DAOFactory.COMPONENTS.OPERATIONTREE, tx);
            OperationTree[] operations = viewTreeDAO.findByViewTree(viewTree, solution);
            if (operations != null) {
                ret = new String[operations.length];
                for (int i = 0; i < operations.length; i++) {
                    ret[i] = operations[i].getName();
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception e) {
            // A failure is recorded and rethrown after the transaction ends, with the cause's
            // message included.
            errorDetail = MessageFormat.format(MsgHandler.getString("3212",
                    "Unexpected error getting view tree operations: {0}"), e.getMessage());
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                }
            }
        }
        if (errorDetail != null) {
            throw new TreeViewStructureException(errorDetail);
        }

        return ret;
    }

    /**
     * Returns whatever findAll gives, null included; no conversion to an empty array is done here.
     */
    private static ViewTree[] getAllViewTrees(final DataSource datasource) throws TreeViewStructureException {
        ViewTreeDAO viewTreeDAO = null;
        Transaction tx = null;
        ViewTree[] allViews = null;
        String errorDetail = null;
        try {
            DAOFactory f = DAOFactory.getDAOFactory();
            tx = new GenericDatabaseTransaction(datasource);
            tx.beginTransaction();
            viewTreeDAO = (ViewTreeDAO) f.getDAO(DAOFactory.COMPONENTS.VIEWTREE, tx);
            allViews = viewTreeDAO.findAll();
        } catch (Exception dse) {
            errorDetail = MessageFormat.format(
                    MsgHandler.getString("1942", "Unexpected error getting all tree views: {0}"), dse.getMessage());
        } finally {
            if (tx != null) {
                try {
                    tx.endTransaction();
                } catch (TransactionException e) {
                }
            }
        }
        // Any error from factory lookup, transaction start or findAll surfaces here, after the
        // transaction has been ended.
        if (errorDetail != null) {
            throw new TreeViewStructureException(errorDetail);
        }
        return allViews;
    }

}
