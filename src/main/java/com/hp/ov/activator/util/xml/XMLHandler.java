package com.hp.ov.activator.util.xml;

import com.hp.ov.activator.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.EntityResolver2;

/**
 * Validates an XML message against a W3C XML Schema ("W3CSchema") or a DTD ("DTD"), and reads
 * values out of it with XPath expressions, one per variable. Relative schema and DTD references
 * of the message are resolved in the default DTD location; a definition file, when set, is the
 * schema or the DTD used instead of the one the message names. Messages are logged to the
 * logger given, or without one printed up to the given log level.
 */
public class XMLHandler
{
    private final String definitionLanguage;
    private final Logger logger;
    private final int logLevel;

    private boolean validate;
    private boolean ignoreMissingTags;
    private String xml;
    private String defaultDTDLocation;
    private String definitionFile;
    private HashMap<String, String> namespaces = new HashMap<String, String>();
    private HashMap<String, String> xpaths = new HashMap<String, String>();
    private HashMap<String, String> returnTypes = new HashMap<String, String>();

    public XMLHandler(String definitionLanguage, Logger logger)
    {
        this.definitionLanguage = definitionLanguage;
        this.logger = logger;
        this.logLevel = -1;
    }

    /**
     * logLevel is an index into Logger.LOG_LEVEL_NAMES: messages up to it are printed.
     */
    public XMLHandler(String definitionLanguage, int logLevel)
    {
        this.definitionLanguage = definitionLanguage;
        this.logger = null;
        this.logLevel = logLevel;
    }

    /**
     * validate() checks the message only when this is true.
     */
    public void setValidate(boolean validate)
    {
        this.validate = validate;
    }

    /**
     * True: an XPath that finds nothing gives null for its variable. False: it is an error.
     */
    public void setIgnoreMissingTags(boolean ignoreMissingTags)
    {
        this.ignoreMissingTags = ignoreMissingTags;
    }

    public void setXmlAsString(String xml)
    {
        this.xml = xml;
    }

    /**
     * The message is the content of the file, read as UTF-8.
     */
    public void setXmlFile(File file) throws XMLHandlerException
    {
        try
        {
            this.xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new XMLHandlerException("Cannot read the XML message: " + e.getMessage(), e);
        }
    }

    public void setDefaultDTDLocation(String defaultDTDLocation)
    {
        this.defaultDTDLocation = defaultDTDLocation;
    }

    public void setDefinitionFile(String definitionFile)
    {
        this.definitionFile = definitionFile;
    }

    /**
     * The namespace URL of each prefix the XPath expressions use.
     */
    public void setNamespacePrefixURLMap(HashMap<String, String> namespaces)
    {
        this.namespaces = namespaces;
    }

    /**
     * The XPath expression of each variable.
     */
    public void setXpaths(HashMap<String, String> xpaths)
    {
        this.xpaths = xpaths;
    }

    /**
     * "Array" for a variable that takes the text of every node found, as a List of String; any
     * other type takes the text of the first node found.
     */
    public void setXpathReturnTypes(HashMap<String, String> returnTypes)
    {
        this.returnTypes = returnTypes;
    }

    /**
     * Checks the message against its schema or DTD when validation is on.
     *
     * @throws XMLHandlerException the message is not valid, or the schema or DTD cannot be read
     */
    public void validate() throws XMLHandlerException
    {
        if (!validate)
            return;
        if (xml == null)
            throw new XMLHandlerException("There is no XML message to validate", null);
        try
        {
            if ("DTD".equalsIgnoreCase(definitionLanguage))
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.setValidating(true);
                DocumentBuilder builder = builder(factory);
                builder.setErrorHandler(new ErrorHandler()
                {
                    public void warning(SAXParseException e)
                    {
                        log(1, "XML validation warning: " + e.getMessage());
                    }

                    public void error(SAXParseException e) throws SAXException
                    {
                        throw e;
                    }

                    public void fatalError(SAXParseException e) throws SAXException
                    {
                        throw e;
                    }
                });
                builder.parse(source());
            }
            else
            {
                SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
                // without a definition file the schema is the one the message names
                Schema schema = definitionFile != null ? factory.newSchema(new File(definitionFile)) : factory.newSchema();
                SAXParserFactory parsers = SAXParserFactory.newInstance();
                parsers.setNamespaceAware(true);
                parsers.setFeature("http://xml.org/sax/features/external-general-entities", false);
                schema.newValidator().validate(new SAXSource(parsers.newSAXParser().getXMLReader(), source()));
            }
        }
        catch (SAXException e)
        {
            throw new XMLHandlerException(MessageFormat.format("The XML message is not valid against its {0}: {1}", definitionLanguage, e.getMessage()), e);
        }
        catch (IOException e)
        {
            throw new XMLHandlerException(MessageFormat.format("Cannot read the {0} of the XML message: {1}", definitionLanguage, e.getMessage()), e);
        }
        catch (ParserConfigurationException e)
        {
            throw new XMLHandlerException("Cannot create an XML parser: " + e.getMessage(), e);
        }
        log(3, "The XML message is valid against its " + definitionLanguage);
    }

    /**
     * The value of each variable's XPath: a String, or a List of String for an "Array" variable;
     * an expression that gives no nodes (such as count(...)) gives its text.
     *
     * @throws XMLHandlerException the message cannot be read, an expression is wrong, or it
     * finds nothing while missing tags are not ignored
     */
    public HashMap<String, Object> processXPath() throws XMLHandlerException
    {
        Document document;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = builder(factory).parse(source());
        }
        catch (SAXException e)
        {
            throw new XMLHandlerException("Cannot parse the XML message: " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new XMLHandlerException("Cannot read the XML message: " + e.getMessage(), e);
        }

        XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setNamespaceContext(new NamespaceContext()
        {
            public String getNamespaceURI(String prefix)
            {
                String url = namespaces.get(prefix);
                return url == null ? XMLConstants.NULL_NS_URI : url;
            }

            public String getPrefix(String namespaceURI)
            {
                return null;
            }

            public Iterator<String> getPrefixes(String namespaceURI)
            {
                return null;
            }
        });

        HashMap<String, Object> results = new HashMap<String, Object>();
        Iterator<String> variables = xpaths.keySet().iterator();
        while (variables.hasNext())
        {
            String variable = variables.next();
            String expression = xpaths.get(variable);
            List<String> values = new ArrayList<String>();
            try
            {
                try
                {
                    NodeList nodes = (NodeList) xpath.evaluate(expression, document, XPathConstants.NODESET);
                    for (int i = 0; i < nodes.getLength(); i++)
                        values.add(nodes.item(i).getTextContent());
                }
                catch (XPathExpressionException e)
                {
                    // not a node set: a string, number or boolean expression
                    values.add(xpath.evaluate(expression, document));
                }
            }
            catch (XPathExpressionException e)
            {
                throw new XMLHandlerException(MessageFormat.format("Invalid XPath {0} for the variable {1}", expression, variable), e);
            }

            if (values.isEmpty())
            {
                if (!ignoreMissingTags)
                    throw new XMLHandlerException(MessageFormat.format("Nothing found for the XPath {0} of the variable {1}", expression, variable), null);
                log(3, MessageFormat.format("Nothing found for the XPath {0} of the variable {1}; ignored", expression, variable));
                results.put(variable, null);
            }
            else if ("Array".equals(returnTypes.get(variable)))
            {
                results.put(variable, values);
            }
            else
            {
                results.put(variable, values.get(0));
            }
            log(4, "XPath " + expression + " of the variable " + variable + ": " + results.get(variable));
        }
        return results;
    }

    /**
     * A builder whose DTD is the definition file, when the language is DTD and one is set.
     */
    private DocumentBuilder builder(DocumentBuilderFactory factory) throws XMLHandlerException
    {
        DocumentBuilder builder;
        try
        {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new XMLHandlerException("Cannot create an XML parser: " + e.getMessage(), e);
        }
        if (definitionFile != null && "DTD".equalsIgnoreCase(definitionLanguage))
        {
            builder.setEntityResolver(new EntityResolver2()
            {
                public InputSource getExternalSubset(String name, String baseURI)
                {
                    return new InputSource(new File(definitionFile).toURI().toString());
                }

                public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
                {
                    // "[dtd]" is the DTD the DOCTYPE names
                    return "[dtd]".equals(name) ? new InputSource(new File(definitionFile).toURI().toString()) : null;
                }

                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return null;
                }
            });
        }
        return builder;
    }

    private InputSource source()
    {
        InputSource source = new InputSource(new StringReader(xml));
        source.setSystemId(baseURI());
        return source;
    }

    /**
     * The message counts as a file in the default DTD location, so that relative references
     * resolve there.
     */
    private String baseURI()
    {
        if (defaultDTDLocation == null)
            return null;
        return new File(defaultDTDLocation, "message.xml").toURI().toString();
    }

    private void log(int level, String message)
    {
        if (logger != null)
            logger.enqueue(level, 0, "XMLHandler", -1, null, message);
        else if (level <= logLevel)
            System.out.println(Logger.LOG_LEVEL_NAMES[level] + ": " + message);
    }
}
