package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.JobDescriptor;

import java.util.HashMap;

/**
 * Orders job descriptors by one of their selected case packet variables. A job without the
 * variable sorts as if its value were null.
 */
public class CompJobDescriptorCPVar extends CompJobDescriptor {

    private String varName;
    private boolean reverse;

    public CompJobDescriptorCPVar(String varName, boolean reverse) {
        this.varName = varName;
        this.reverse = reverse;
    }

    public int compare(JobDescriptor a, JobDescriptor b) {
        int result = compareValues(value(a), value(b));
        return reverse ? -result : result;
    }

    private Object value(JobDescriptor job) {
        HashMap vars = job.getSelectedCasePacketVars();
        return (vars == null) ? null : vars.get(varName);
    }
}
