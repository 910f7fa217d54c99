/*
 * Newest post date first: the ascending comparison is reused with its two messages swapped,
 * inverting every result.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by post date, descending.
 */
public class CompMessageDescriptorPostDateReverse extends CompMessageDescriptorPostDate {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return super.compare(b, a);
    }
}
