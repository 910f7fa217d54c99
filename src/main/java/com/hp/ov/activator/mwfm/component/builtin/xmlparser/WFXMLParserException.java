/*
 * A distinct WFException subtype, so callers can catch it on its own; its four constructors pass
 * the message and cause straight to the superclass.
 */
package com.hp.ov.activator.mwfm.component.builtin.xmlparser;

import com.hp.ov.activator.mwfm.component.WFException;

public class WFXMLParserException extends WFException {

    public WFXMLParserException() {
        super();
    }

    public WFXMLParserException(String msg) {
        super(msg);
    }

    public WFXMLParserException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public WFXMLParserException(Throwable cause) {
        super(cause);
    }
}
