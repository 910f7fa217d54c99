/*
 * Swaps the arguments of the ascending job id order, so every result inverts and null ids sort
 * last.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by job id, descending.
 */
public class CompMessageDescriptorJobIdReverse extends CompMessageDescriptorJobId {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return super.compare(b, a);
    }
}
