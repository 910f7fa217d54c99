package com.hp.ov.activator.mwfm.comparator;

import java.io.Serializable;

/**
 * Names the comparator in use for one kind of descriptor: the suffix of its class name and
 * whether the order is reversed.
 */
public class ComparatorDescriptor implements Serializable {

    private String descriptorValue;
    private boolean descending;

    public ComparatorDescriptor(String descriptorValue, boolean descending) {
        this.descriptorValue = descriptorValue;
        this.descending = descending;
    }

    public String getDescriptorValue() {
        return descriptorValue;
    }

    public boolean isDescending() {
        return descending;
    }
}
