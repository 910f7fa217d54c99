package com.hp.ov.activator.inventory.views;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The inventory tree views a user may see, each keyed "solution||view": the operations and
 * branch types allowed in it, and the stored searches and filters of the user for it.
 */
public class TreeViewStructure implements Serializable {

    /** Per view: element 0 the operation names, element 1 the branch type names. */
    private final HashMap<String, Vector<HashSet<String>>> operationsAndBranches;
    private final Map<String, List<String>> searches;
    private final Map<String, List<String>> filters;

    public TreeViewStructure(HashMap<String, Vector<HashSet<String>>> operationsAndBranches,
            Map<String, List<String>> searches, Map<String, List<String>> filters) {
        this.operationsAndBranches = operationsAndBranches;
        this.searches = searches;
        this.filters = filters;
    }

    /** The keys "solution||view" of the views. */
    public Set<String> getViews() {
        return operationsAndBranches.keySet();
    }

    /** The operations allowed in the view, or null when the user may not see it. */
    public Set<String> getOperations(String view) {
        Vector<HashSet<String>> allowed = operationsAndBranches.get(view);
        return (allowed == null) ? null : allowed.get(0);
    }

    /** The branch types allowed in the view, or null when the user may not see it. */
    public Set<String> getBranches(String view) {
        Vector<HashSet<String>> allowed = operationsAndBranches.get(view);
        return (allowed == null) ? null : allowed.get(1);
    }

    /** The names of the user's stored searches of the view. */
    public List<String> getSearches(String view) {
        return searches.get(view);
    }

    /** The names of the user's stored filters of the view. */
    public List<String> getFilters(String view) {
        return filters.get(view);
    }
}
