package com.hp.ov.activator.mwfm.engine.module.temip.messages;

import java.util.HashMap;

/**
 * A request to a TeMIP director: a document built from the request type and its parameters and
 * sent as XML text.
 */
public interface TeMIPRequest {

    /**
     * Builds a new document whose root element is named docBodyTag, filled from argParams.
     */
    void loadDocument(String docBodyTag, HashMap argParams) throws TeMIPMessageException;

    /**
     * The XML text of the document.
     */
    String toXml() throws TeMIPMessageException;
}
