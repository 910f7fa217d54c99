/*
 * Messages ascend by post date through compareValues, which compares text when the two values
 * differ in class.
 */
package com.hp.ov.activator.mwfm.comparator;

import com.hp.ov.activator.mwfm.MessageDescriptor;

/**
 * Orders messages by post date, ascending.
 */
public class CompMessageDescriptorPostDate extends CompMessageDescriptor {

    public int compare(MessageDescriptor a, MessageDescriptor b) {
        return compareValues(a.postDate, b.postDate);
    }
}
