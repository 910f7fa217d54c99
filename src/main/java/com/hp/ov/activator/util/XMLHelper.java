package com.hp.ov.activator.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * DOM helpers: parse a file, make an empty document, write an element to a file.
 */
public class XMLHelper {

    /**
     * Parses the file, validating it against its DTD when validate is set. With no error handler,
     * errors and fatal errors are thrown as SAXParseException.
     */
    public static Document parse(File file, boolean validate, EntityResolver resolver, ErrorHandler handler)
        throws SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validate);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            if (resolver != null)
                builder.setEntityResolver(resolver);
            builder.setErrorHandler(handler != null ? handler : new ErrorHandler() {
                public void warning(SAXParseException e) {
                }

                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }

                public void fatalError(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            return builder.parse(file);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    public static Document newDocument() throws ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /** Writes the element and what it holds to the file, indented when indent is set. */
    public static void write(Element element, File file, boolean indent) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
        transformer.transform(new DOMSource(element), new StreamResult(file));
    }
}
