package com.hp.ov.activator.mwfm.engine.module.temip.messages;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The SaxResponse class is a base class for response objects that read a response document with
 * SAX. The character data of each element goes to the method
 * {@code processCdata<depth><Tag>(char[] chars, int start, int length)} of the subclass, when it
 * has one (the root element is at depth 1), which keeps what it needs in parseResults.
 */
public abstract class SaxResponse extends DefaultHandler implements TeMIPResponse {

    /**
     * The values read from the document, by name.
     */
    protected Map<String, String> parseResults = new HashMap<String, String>();

    /**
     * The character data of each open element, the innermost first.
     */
    private LinkedList<StringBuilder> cdata_ = new LinkedList<StringBuilder>();

    /**
     * Reads the response document. What was read before a failure stays in parseResults.
     */
    public void parse(String xml) throws TeMIPMessageException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), this);
        } catch (Exception e) {
            throw new TeMIPMessageException(e.getMessage());
        }
    }

    public String getValue(String name) {
        return parseResults.get(name);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        cdata_.addFirst(new StringBuilder());
    }

    public void characters(char[] ch, int start, int length) {
        // The parser may hand the data of one element over in several pieces: they are joined
        // and passed on once the element ends.
        if (!cdata_.isEmpty()) {
            cdata_.getFirst().append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        int depth = cdata_.size();
        StringBuilder cdata = cdata_.removeFirst();
        if (cdata.length() == 0) {
            return;
        }
        Method method;
        try {
            method = getClass().getMethod("processCdata" + depth + qName, char[].class, int.class, int.class);
        } catch (NoSuchMethodException e) {
            // nothing is read from this element
            return;
        }
        char[] chars = cdata.toString().toCharArray();
        try {
            method.invoke(this, chars, Integer.valueOf(0), Integer.valueOf(chars.length));
        } catch (InvocationTargetException e) {
            throw new SAXException(method.getName() + ": " + e.getCause(), e.getCause() instanceof Exception ? (Exception) e.getCause() : null);
        } catch (IllegalAccessException e) {
            throw new SAXException(method.getName() + ": " + e, e);
        }
    }
}
