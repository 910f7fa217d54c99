package com.hp.ov.activator.mwfm;

import java.io.Serializable;
import java.util.Date;

/**
 * Size of a queue and the time of its latest entry.
 */
public class QueueDetailsDescriptor implements Serializable {

    public String name;
    public int numItems;
    public Date latestPostDate;

    public QueueDetailsDescriptor() {
    }

    public QueueDetailsDescriptor(String name) {
        this.name = name;
    }
}
