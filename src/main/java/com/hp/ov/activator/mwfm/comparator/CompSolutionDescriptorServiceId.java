/*
 * Service ids ascend by String.compareTo, case-sensitively; a null id sorts first.
 */
package com.hp.ov.activator.mwfm.comparator;

/**
 * Orders service ids alphabetically.
 */
public class CompSolutionDescriptorServiceId extends CompSolutionDescriptor {

    public int compare(String a, String b) {
        return compareValues(a, b);
    }
}
