package com.hp.ov.activator.mwfm.comparator;

/**
 * Orders the service ids of a SolutionDescriptor.
 */
public abstract class CompSolutionDescriptor extends CompDescriptor<String> {
}
