package com.hp.ov.activator.mwfm.comparator;

/**
 * Orders service ids in reverse alphabetical order.
 */
public class CompSolutionDescriptorServiceIdReverse extends CompSolutionDescriptorServiceId {

    public int compare(String a, String b) {
        return super.compare(b, a);
    }
}
