package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.comparator.Comparators;

import java.util.Collections;
import java.util.Vector;

/**
 * Service ids of the running jobs, gathered from one or more cluster nodes without duplicates.
 * filter sorts them with the solution comparator of the given Comparators (unless its sorting is
 * disabled) and keeps the first ones.
 */
public class SolutionDescriptor extends ResponseDescriptor {

    private Comparators comparators;
    private Vector<String> serviceIds = new Vector<String>();

    /**
     * Uses the default comparators.
     */
    public SolutionDescriptor() {
        this(new Comparators());
    }

    public SolutionDescriptor(Comparators comparators) {
        super();
        this.comparators = comparators;
    }

    /**
     * Adds the ids not yet held, keeping their order.
     */
    public void addServiceIds(String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (!serviceIds.contains(ids[i]))
                serviceIds.add(ids[i]);
        }
    }

    public String[] getServiceIds() {
        return serviceIds.toArray(new String[serviceIds.size()]);
    }

    /**
     * Sorts the ids and keeps at most maxServices of them; 0 or less keeps all.
     */
    public void filter(int maxServices) {
        if (!comparators.getDisableSort())
            Collections.sort(serviceIds, comparators.getCompSolutionDescriptor());
        if (maxServices > 0 && serviceIds.size() > maxServices)
            serviceIds.setSize(maxServices);
    }
}
