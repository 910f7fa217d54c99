package com.hp.ov.activator.mwfm.engine.module.temip.messages;

import org.w3c.dom.Element;

/**
 * The DefaultDomRequest extends the DomRequest with the ability to add
 * a Handle element to the document.
 */

public class DefaultDomRequest extends DomRequest {
    /*
     * The Handle element is a child of the body element.
     */
	public void addHandle(Object handle) throws TeMIPMessageException {
        // Appends Handle as the last child of the root element. The handle must be non-null
        // because its toString() becomes the text, and a document must already be loaded.
        Element bodyElement = doc_.getDocumentElement();
        Element newElement = doc_.createElement("Handle");
        newElement.appendChild(doc_.createTextNode(handle.toString()));
        bodyElement.appendChild(newElement);
	}
}
