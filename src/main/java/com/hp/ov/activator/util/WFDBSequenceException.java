package com.hp.ov.activator.util;

import com.hp.ov.activator.mwfm.component.WFException;

/**
 * The next value of a database sequence could not be read.
 */
public class WFDBSequenceException extends WFException {

    public WFDBSequenceException(String msg) {
        super(msg);
    }

    public WFDBSequenceException(String msg, Throwable inno) {
        super(msg, inno);
    }
}
