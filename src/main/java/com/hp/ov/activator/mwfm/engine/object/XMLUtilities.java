package com.hp.ov.activator.mwfm.engine.object;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helpers for writing workflow definitions.
 */
public class XMLUtilities
{
	private XMLUtilities()
	{
	}

	/**
	 * An element named tag that holds text, e.g. &lt;Name&gt;text&lt;/Name&gt;.
	 */
	public static Element formTextNode(Document doc, String tag, String text)
	{
		Element element = doc.createElement(tag);
		element.appendChild(doc.createTextNode(text));
		return element;
	}
}
