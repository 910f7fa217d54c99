/*
 * Static helpers for parsing and validating XML, serializing DOM trees, querying them with XPath
 * and editing them in place. In parse, the schema sources are checked, then the document is
 * parsed. Problems from the schema checks and from the parser's error handler all go into one
 * ParseExceptions, which is thrown whenever it is non-empty. validate serializes an element with
 * toByteArray and feeds the bytes back through parse. The write overloads all end in the three
 * Writer-based methods. The OutputStream forms wrap the stream with toWriter, and
 * saveXMLNodeToFile picks one of them by node type, using the public mutable DEFAULT_OUTPUT_FORMAT
 * unless a format is given. The getXMLDocument overloads build a parser that uses no schema
 * attributes and has DummyEntityResolver installed.
 */
package com.hp.ov.activator.mwfm.engine.module.utils.xml;

import com.hp.ov.activator.mwfm.engine.module.utils.exc.CausedUnsupportedOperationException;
import com.hp.ov.activator.mwfm.engine.module.utils.exc.ParseExceptions;
import com.sun.org.apache.xerces.internal.dom.DOMImplementationImpl;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.LSOutput;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XML
{
	// JAXP properties for schema support
	private static final String JAXP_PROP_SCHEMA_LANGUAGE =
		"http://java.sun.com/xml/jaxp/properties/schemaLanguage";

	/**
	 * These attribute names are passed to DocumentBuilderFactory.setAttribute in parse. A factory
	 * that rejects either one makes parse throw CausedUnsupportedOperationException.
	 */
	private static final String JAXP_PROP_SCHEMA_SOURCE =
		"http://java.sun.com/xml/jaxp/properties/schemaSource";

	/**
	 * W3C XML schema
	 */
	public static final String SCHEMA_LANGUAGE_W3C_XML =
		"http://www.w3.org/2001/XMLSchema";

    /**
     * The constructor is protected, so only the package and subclasses can create an instance;
     * every member is static.
     */
    protected XML()
	{
	}

	// Throws exception if element is nil
	public static byte[] toByteArray(Element element)
	throws
		TransformerConfigurationException,
		TransformerException,
		TransformerFactoryConfigurationError
	{
		if (element == null)
		{
			throw new IllegalArgumentException(
				"El elemento xml a convertir no puede ser nulo.");
		}

		// 1024 is only the initial capacity; the buffer grows as the transformer writes.
		ByteArrayOutputStream oOut = new ByteArrayOutputStream(1024);

		// Instantiate the transformer factory
		TransformerFactory oFactory = TransformerFactory.newInstance();
		// With no stylesheet, newTransformer gives an identity transform, so the element and all
		// its descendants are copied unchanged to the stream.
		Transformer oTransformer = oFactory.newTransformer();

		// Perform transformation to the byte buffer
		DOMSource oSource = new DOMSource(element);
		StreamResult oResult = new StreamResult(oOut);

		oTransformer.transform((Source) oSource, oResult);

		return oOut.toByteArray();
	}

	/**
	 * Parses in with namespace awareness and validation against schemaSource. It reports every
	 * problem found together in one ParseExceptions instead of stopping at the first. A schema
	 * entry of the wrong type throws IllegalArgumentException at once. A stream that fails its
	 * readability probe is recorded, and the recorded problems are thrown before parsing starts.
	 */
	public static Document parse(
		InputStream in,
		String schemaLanguage,
		Object[] schemaSource,
		final Map<String, InputSource> oEntitiesResolutionMap)
	throws
		TransformerConfigurationException,
		TransformerException,
		TransformerFactoryConfigurationError,
		ParserConfigurationException,
		ParseExceptions,
		SAXException,
		IOException
	{
		// This one accumulator is filled first by the schema stream probes and later by the
		// anonymous ErrorHandler; it is thrown at either checkpoint if non-empty.
		final ParseExceptions oRes = new ParseExceptions("Errors validating XML.");

		if (in == null)
		{
			throw new IllegalArgumentException(
				"The element to parse can't be null.");
		}

		// Check list of schemas
		if (schemaSource != null)
		{
			// Example: {new File(x), Integer 42} fails at index 1 with a message naming
			// java.lang.Integer, and a null entry is reported as null. A null schemaSource array
			// skips both loops and reaches setAttribute unchanged.
			for (int i = 0; i < schemaSource.length; i++)
			{
				if (
					(schemaSource[i] == null)
					||
					(
						!(schemaSource[i] instanceof String) &&
						!(schemaSource[i] instanceof InputStream) &&
						!(schemaSource[i] instanceof InputSource) &&
						!(schemaSource[i] instanceof File)
					))
				{
					throw new IllegalArgumentException(
						"The Schema list must contain instances of the types File, " +
						"InputStream, InputSource or String. An object of type " +
						((schemaSource[i] == null) ? null : schemaSource[i].getClass().getName()) +
						" was found.");
				}
			}
		}

		// Check schemas input streams for reading errors
		if (schemaSource != null)
		{
			for (int i = 0; i < schemaSource.length; i++)
			{
				// available() is only a probe and consumes nothing. An IOException from it is
				// recorded instead of thrown, so every bad index gets reported.
				if (schemaSource[i] instanceof InputStream)
				{
					try
					{
						((InputStream) schemaSource[i]).available();
					}
					catch (IOException e)
					{
						oRes.add(new IllegalArgumentException(
							"The provided schema IntputStream at position " +
							i + " can't be read. Are you providing an already read (exhausted) InputStream?"));
					}
				}
				else
				if (schemaSource[i] instanceof InputSource)
				{
					// An InputSource may hold a byte stream, a character stream, both or neither.
					// Each stream that is present is probed on its own, so one index can add two
					// errors.
					if (((InputSource) schemaSource[i]).getByteStream() != null)
					{
						try
						{
							((InputSource) schemaSource[i]).getByteStream().available();
						}
						catch (IOException e)
						{
							oRes.add(new IllegalArgumentException(
								"The provided schema InputSource at position " +
								i + " can't be read. Are you providing an already read (exhausted) InputSource"));
						}
					}

					if (((InputSource) schemaSource[i]).getCharacterStream() != null)
					{
						try
						{
							((InputSource) schemaSource[i]).getCharacterStream().ready();
						}
						catch (IOException e)
						{
							oRes.add(new IllegalArgumentException(
								"The provided schema InputSource at position " +
								i + " can't be read. Are you providing an already read (exhausted) InputSource"));
						}
					}
				}
			}
		}

		// Stops before any parser is built if a schema stream failed its probe.
		if (!oRes.isEmpty())
		{
			throw oRes;
		}

		DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();

		// With validation on and the schemaLanguage attribute set below, the parser validates
		// against the given schemas rather than a DTD.
		oFactory.setNamespaceAware(true);
		oFactory.setValidating(true);
		// Do not expand external general or parameter entities
		oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		oFactory.setXIncludeAware(false);
		oFactory.setExpandEntityReferences(false);

		try
		{
			// A null or empty schemaLanguage falls back to SCHEMA_LANGUAGE_W3C_XML; for example,
			// "" becomes the W3C XML Schema language.
			oFactory.setAttribute(
				JAXP_PROP_SCHEMA_LANGUAGE,
				((schemaLanguage == null) || (schemaLanguage.length() == 0)) ?
					SCHEMA_LANGUAGE_W3C_XML :
					schemaLanguage);

			oFactory.setAttribute(
				JAXP_PROP_SCHEMA_SOURCE,
				schemaSource);
		}
		catch (IllegalArgumentException e)
		{
			// The factory signals an unknown attribute with IllegalArgumentException. Here it is
			// rethrown as an unsupported-operation error that keeps the original as its cause.
			throw new CausedUnsupportedOperationException(
				"The plugged in implementation of JAXP must support \"" + JAXP_PROP_SCHEMA_LANGUAGE +
				"\" and \"" + JAXP_PROP_SCHEMA_SOURCE + "\" attributes.", e);
		}

		DocumentBuilder oBuilder = oFactory.newDocumentBuilder();

		// Without a map, the builder keeps its default entity resolution.
		if (oEntitiesResolutionMap != null)
		{
			oBuilder.setEntityResolver(new EntityResolver()
			{
				InputSource oRet;

				// The public id is looked up first, and the system id only when the public id has
				// no entry. A null from both lookups lets the parser resolve the entity in its
				// usual way.
				public InputSource resolveEntity(String publicId, String systemId)
				{
					if ((oRet = oEntitiesResolutionMap.get(publicId)) != null)
					{
						return oRet;
					}
					else
					{
						return oEntitiesResolutionMap.get(systemId);
					}
				}
			});
		}

		// Errors, fatal errors and warnings are all recorded and none is rethrown here, so a
		// document that raises only a warning still makes parse throw at the check below.
		oBuilder.setErrorHandler(new ErrorHandler()
		{
			public void error(SAXParseException exception) throws SAXException
			{
				oRes.add(exception);
			}

			public void fatalError(SAXParseException exception) throws SAXException
			{
				oRes.add(exception);
			}

			public void warning(SAXParseException exception) throws SAXException
			{
				oRes.add(exception);
			}
		});

		// An exception thrown by the parser itself escapes here directly, and anything already
		// gathered in oRes is not thrown.
		Document oParsedDoc = oBuilder.parse(in);

		if (!oRes.isEmpty())
		{
			throw oRes;
		}

		return oParsedDoc;
	}

	/**
	 * Validates an in-memory element by serializing it with toByteArray and parsing the bytes
	 * again. The result is a new Document, so edits to it do not reach xml. A null xml throws
	 * IllegalArgumentException from toByteArray.
	 */
	public static Document validate(Element xml, String schemaLanguage, Object[] schemaSource, Map<String, InputSource> oEntitiesResolutionMap)
	throws
		TransformerConfigurationException,
		TransformerException,
		TransformerFactoryConfigurationError,
		ParserConfigurationException,
		ParseExceptions,
		SAXException,
		IOException
	{
		return parse(
			new ByteArrayInputStream(toByteArray(xml)),
			schemaLanguage,
			schemaSource,
			oEntitiesResolutionMap);
	}

	/**
	 * Installed by every getXMLDocument overload. Each call returns a new InputSource that carries
	 * its own lazily opened stream.
	 */
	static public class DummyEntityResolver
	implements
		EntityResolver
	{
		public InputSource resolveEntity(String publicId, String systemId)
		throws
			SAXException,
			IOException
		{
			// Every entity resolves to the same local DTD, taken relative to the working
			// directory, whatever systemId asks for. The file is opened once and both stream
			// getters share it. If the file is missing the getter returns null.
			InputSource oRet = new InputSource(systemId)
			{
				// This stays null until the first getByteStream call. If the file is missing it
				// stays null, so each later call tries to open the file again.
				InputStream oStream;

				public InputStream getByteStream()
				{
					try
					{
						if (oStream == null)
						{
							oStream = new FileInputStream(new File("./dtd/web-app_2_3.dtd"));
						}
						return oStream;
					}
					catch (FileNotFoundException e)
					{
						return null;
					}
				}

				public Reader getCharacterStream()
				{
					InputStream oIn = getByteStream();
					// The reader decodes with the platform default charset, because no charset is
					// given to InputStreamReader.
					return (oIn == null) ? null : new InputStreamReader(oIn);
				}

				// These overrides only delegate to InputSource and change no behaviour.
				public String getEncoding()
				{
					return super.getEncoding();
				}

				public String getPublicId()
				{
					return super.getPublicId();
				}

				public String getSystemId()
				{
					return super.getSystemId();
				}

				public void setByteStream(InputStream byteStream)
				{
					super.setByteStream(byteStream);
				}

				public void setCharacterStream(Reader characterStream)
				{
					super.setCharacterStream(characterStream);
				}

				public void setEncoding(String encoding)
				{
					super.setEncoding(encoding);
				}

				public void setPublicId(String publicId)
				{
					super.setPublicId(publicId);
				}

				public void setSystemId(String systemId)
				{
					super.setSystemId(systemId);
				}
			};

			// systemId was set by the constructor; publicId is copied here so the source carries
			// both identifiers of the requested entity.
			oRet.setPublicId(publicId);

			return oRet;
		}
	}

	// WRITE

	public static void write(Document doc, Writer out, OutputFormat oFormat)
	throws
		IOException
	{
		XMLSerializer oSerializer = new XMLSerializer(out, oFormat);
		oSerializer.serialize(doc);
	}

	/**
	 * Every item must be an Element, because the cast throws ClassCastException on text, comment
	 * or other nodes. One serializer writes all items to the same writer in list order.
	 */
	public static void write(NodeList nodes, Writer out, OutputFormat oFormat)
	throws
		IOException
	{
		XMLSerializer oSerializer = new XMLSerializer(out, oFormat);

		for (int i = 0; i < nodes.getLength(); i++)
		{
			oSerializer.serialize((Element) nodes.item(i));
		}
	}

	public static void write(Element element, Writer out, OutputFormat oFormat)
	throws
		IOException
	{
		XMLSerializer oSerializer = new XMLSerializer(out, oFormat);

		oSerializer.serialize(element);
	}

	/**
	 * The overloads without a format pass a fresh OutputFormat, not DEFAULT_OUTPUT_FORMAT.
	 */
	public static void write(Document doc, Writer out)
	throws
		IOException
	{
		write(doc, out, new OutputFormat());
	}

	public static void write(NodeList nodes, Writer out)
	throws
		IOException
	{
		write(nodes, out, new OutputFormat());
	}

	public static void write(Element element, Writer out)
	throws
		IOException
	{
		write(element, out, new OutputFormat());
	}

	public static void write(Document doc, OutputStream out, OutputFormat oFormat)
	throws
		IOException
	{
		// The writer uses the encoding the OutputFormat declares.
		write(doc, toWriter(out, oFormat), oFormat);
	}

	/**
	 * Example: a format whose encoding is ISO-8859-1 gives a writer in that charset, while a null
	 * format or a null encoding gives UTF-8. An unknown encoding name throws
	 * UnsupportedEncodingException, which is an IOException.
	 */
	private static Writer toWriter(OutputStream out, OutputFormat oFormat)
	throws
		IOException
	{
		String sEncoding = (oFormat == null) ? null : oFormat.getEncoding();
		return new OutputStreamWriter(out, (sEncoding == null) ? "UTF-8" : sEncoding);
	}

	public static void write(NodeList nodes, OutputStream out, OutputFormat oFormat)
	throws
		IOException
	{
		write(nodes, toWriter(out, oFormat), oFormat);
	}

	public static void write(Element element, OutputStream out, OutputFormat oFormat)
	throws
		IOException
	{
		write(element, toWriter(out, oFormat), oFormat);
	}

	public static void write(Document doc, OutputStream out)
	throws
		IOException
	{
		write(doc, out, new OutputFormat());
	}

	public static void write(NodeList nodes, OutputStream out)
	throws
		IOException
	{
		write(nodes, out, new OutputFormat());
	}

	public static void write(Element element, OutputStream out)
	throws
		IOException
	{
		write(element, out, new OutputFormat());
	}

	/**
	 * The expression is compiled again on each call with a new XPath object. Relative paths are
	 * evaluated against xmlDoc, which may be any node, not only a Document.
	 */
	public static NodeList searchXMLNodes(Node xmlDoc, String xpath)
	throws
		XPathExpressionException
	{
		return (NodeList) XPathFactory.newInstance().newXPath().compile(xpath).evaluate(
					xmlDoc, XPathConstants.NODESET);
	}

	public static Node searchFirstXMLNode(Node xmlDoc, String xpath)
	throws
		XPathExpressionException
	{
		NodeList oNodes = searchXMLNodes(xmlDoc, xpath);

		// When nothing matches, the result is null rather than an exception.
		if (oNodes.getLength() > 0)
		{
			return oNodes.item(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The new element comes from node's owner document and is appended as node's last child. node
	 * cannot itself be a Document, because getOwnerDocument returns null for one.
	 */
	public static Element addXMLElement(Node node, String name)
	{
		Element oNewNode = node.getOwnerDocument().createElement(name);
		node.appendChild(oNewNode);
		return oNewNode;
	}

	/**
	 * newNode goes directly before node, or directly after it. When node has no next sibling,
	 * "after" means appending as the parent's last child. node must have a parent, and newNode
	 * must belong to the same document.
	 */
	public static Node insertXMLSiblingNode(Node node, boolean before, Node newNode)
	{
		Node oNode = node.getParentNode();

		if (before)
		{
			oNode.insertBefore(newNode, node);
		}
		else
		{
			Node oNextNode = node.getNextSibling();
			if (oNextNode == null)
			{
				oNode.appendChild(newNode);
			}
			else
			{
				oNode.insertBefore(newNode, oNextNode);
			}
		}

		return newNode;
	}

	/**
	 * Uses the same placement rules as insertXMLSiblingNode, but first creates a new element with
	 * the given name.
	 */
	public static Element addXMLSiblingElement(Node node, boolean before, String name)
	{
		Node oParent = node.getParentNode();

		Element oNewNode = node.getOwnerDocument().createElement(name);

		if (before)
		{
			oParent.insertBefore(oNewNode, node);
		}
		else
		{
			Node oNextNode = node.getNextSibling();
			if (oNextNode == null)
			{
				oParent.appendChild(oNewNode);
			}
			else
			{
				oParent.insertBefore(oNewNode, oNextNode);
			}
		}

		return oNewNode;
	}

	/**
	 * The text node is created by node's owner document, which is also the new element's document.
	 */
	public static Element addXMLElementWithText(Node node, String tagName, String text)
	{
		Element oElement = addXMLElement(node, tagName);

		oElement.appendChild(
			node.getOwnerDocument().createTextNode(text));

		return oElement;
	}

	public static Element addXMLSiblingElementWithText(Node node, boolean before, String tagName, String text)
	{
		Element oElement = addXMLSiblingElement(node, before, tagName);

		oElement.appendChild(
			node.getOwnerDocument().createTextNode(text));

		return oElement;
	}

	public static Comment addComment(Node node, String text)
	{
		Comment oNewNode = node.getOwnerDocument().createComment(text);
		node.appendChild(oNewNode);
		return oNewNode;
	}

	/**
	 * The comment is created in node's document and then placed by insertXMLSiblingNode.
	 */
	public static Comment addSiblingComment(Node node, boolean before, String text)
	{
		Comment oNewNode = node.getOwnerDocument().createComment(text);
		insertXMLSiblingNode(node, before, oNewNode);
		return oNewNode;
	}

	/**
	 * Only the first node of the match list is detached, and it is returned; if nothing matches,
	 * the result is null and the tree is unchanged.
	 */
	public static Node removeFirstChildNode(Node node, String xpath)
		throws XPathExpressionException
	{
		Node oCurrentNode = searchFirstXMLNode(node, xpath);

		return
			(oCurrentNode == null) ?
				null :
				oCurrentNode.getParentNode().removeChild(oCurrentNode);
	}

	/**
	 * Each matched node is detached from its own parent, and the same list is returned so the
	 * caller gets the removed nodes.
	 */
	public static NodeList removeAllChildNodes(Node node, String xpath)
	throws
		XPathExpressionException
	{
		NodeList oCurrentNodes = searchXMLNodes(node, xpath);

		for (int i = 0; i < oCurrentNodes.getLength(); i++)
		{
			oCurrentNodes.item(i).getParentNode().removeChild(oCurrentNodes.item(i));
		}

		return oCurrentNodes;
	}

	/**
	 * Runs the single-node removal on each entry of nodes with the same xpath and gathers the
	 * removed nodes into one list, in the order they were removed.
	 */
	public static NodeList removeAllChildNodes(
		NodeList nodes,
		String xpath)
	throws
		XPathExpressionException
	{
		// This list backs the returned NodeList. Nothing adds to it after the method returns, so
		// the result does not change as the DOM changes.
		final List removed = new Vector();

		for (int i = 0; i < nodes.getLength(); i++)
		{
			NodeList oCurrentNodes = removeAllChildNodes(nodes.item(i), xpath);

			for (int j = 0; j < oCurrentNodes.getLength(); j++)
			{
				removed.add(oCurrentNodes.item(j));
			}
		}

		return new NodeList()
		{
			public int getLength()
			{
				return removed.size();
			}

			public Node item(int index)
			{
				return (Node) removed.get(index);
			}
		};
	}

	public static void saveXMLNodeToFile(Node node, String fileName)
	throws
		java.io.IOException
	{
		saveXMLNodeToFile(node, new File(fileName));
	}

	public static void saveXMLNodeToFile(Node node, String fileName, OutputFormat format)
	throws
		java.io.IOException
	{
		saveXMLNodeToFile(node, new File(fileName), format);
	}

	/**
	 * Uses the shared DEFAULT_OUTPUT_FORMAT, so any change made to that public field affects every
	 * later save through this overload and the String overload above.
	 */
	public static void saveXMLNodeToFile(Node node, File file)
	throws
		java.io.IOException
	{
		saveXMLNodeToFile(node, file, DEFAULT_OUTPUT_FORMAT);
	}

	/**
	 * Indents output and wraps lines at 180 characters. The field is public and mutable, and every
	 * caller that passes no format shares it.
	 */
	public static OutputFormat DEFAULT_OUTPUT_FORMAT = new OutputFormat();
	static
	{
		DEFAULT_OUTPUT_FORMAT.setIndenting(true);
		DEFAULT_OUTPUT_FORMAT.setLineWidth(180);
	}

	/**
	 * A Document or Element is written through XMLSerializer with format. Any other node type goes
	 * through a DOM LS serializer, and format is not used. The file stream is closed in finally,
	 * even when writing fails.
	 */
	public static void saveXMLNodeToFile(Node node, File file, OutputFormat format)
	throws
		java.io.IOException
	{
		FileOutputStream oOut = new FileOutputStream(file);
		try
		{
		if (node instanceof Document)
		{
			write(((Document) node), oOut, format);
		}
		else
		if (node instanceof Element)
		{
			write(((Element) node), oOut, format);
		}
		else
		{
			// The LS serializer writes straight to the file's byte stream with its own default
			// settings.
			DOMImplementationImpl domImplLs = new DOMImplementationImpl();
			LSOutput output = domImplLs.createLSOutput();

			output.setByteStream(oOut);
			domImplLs.createLSSerializer().write(node, output);
		}
		}
		finally
		{
			oOut.close();
		}
	}

	/**
	 * No schema attributes are set here, so validate=true means DTD validation, with the DTD
	 * supplied by DummyEntityResolver. The factory stays namespace-unaware, and no error handler
	 * of this class is installed.
	 */
	public static Document getXMLDocument(String location, boolean validate)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Do not expand external general entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setValidating(validate);
		DocumentBuilder oDocBuilder = docBuilderFactory.newDocumentBuilder();
		oDocBuilder.setEntityResolver(new DummyEntityResolver());
		// The String is taken as a URI, not as XML content.
		return oDocBuilder.parse(location);
	}

	public static Document getXMLDocument(File file, boolean validate)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Do not expand external general entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setValidating(validate);
		DocumentBuilder oDocBuilder = docBuilderFactory.newDocumentBuilder();
		oDocBuilder.setEntityResolver(new DummyEntityResolver());
		return oDocBuilder.parse(file);
	}

	public static Document getXMLDocument(InputStream is, boolean validate)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Do not expand external general entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setValidating(validate);
		DocumentBuilder oDocBuilder = docBuilderFactory.newDocumentBuilder();
		oDocBuilder.setEntityResolver(new DummyEntityResolver());
		return oDocBuilder.parse(is);
	}

	public static Document getXMLDocument(InputSource is, boolean validate)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Do not expand external general entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setValidating(validate);
		DocumentBuilder oDocBuilder = docBuilderFactory.newDocumentBuilder();
		oDocBuilder.setEntityResolver(new DummyEntityResolver());
		return oDocBuilder.parse(is);
	}

	/**
	 * The one-argument overloads always validate.
	 */
	public static Document getXMLDocument(String location)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		return getXMLDocument(location, true);
	}

	public static Document getXMLDocument(File file)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		return getXMLDocument(file, true);
	}

	public static Document getXMLDocument(InputStream is)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		return getXMLDocument(is, true);
	}

	public static Document getXMLDocument(InputSource is)
	throws
		SAXException,
		IOException,
		ParserConfigurationException,
		FactoryConfigurationError
	{
		return getXMLDocument(is, true);
	}
}
