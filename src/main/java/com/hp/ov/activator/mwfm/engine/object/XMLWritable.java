package com.hp.ov.activator.mwfm.engine.object;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A part of a workflow definition that writes itself back as XML.
 */
public interface XMLWritable
{
	/**
	 * Appends the part's element to parent. tab is the indentation of the caller.
	 */
	public void write(Document doc, Element parent, String tab);
}
