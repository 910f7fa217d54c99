/*
 * Holds a DOM tree for a TeMIP request and exposes it both as a TeMIPRequest, via toXml, and as a
 * Document, by forwarding most Document and Node calls to the wrapped doc_. The tree comes from
 * loadDocument, which builds an empty root and then calls the initDocument hook, or from
 * addDocumentXml, which parses XML text and has replaceRootName copy the parsed root's children
 * under a root named by the body tag. The forwarding methods dereference doc_, so one of those
 * loaders must run first. The methods after the body-tag accessors ignore doc_ and return null,
 * false or 0, or do nothing.
 */
package com.hp.ov.activator.mwfm.engine.module.temip.messages;

import com.hp.ov.activator.mwfm.engine.module.temip.AdapterUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.InputSource;

/**
 * The DomRequest class is a base class for request objects
 * that build DOM document objects.
 *
 */
public class DomRequest implements TeMIPRequest,  Document {

    /**
     * The document that defines the request.
     */
    protected Document doc_ = null;

    /**
     * The tag name given to the root element of the request document.
     */
    private String bodyTag_ = "DomRequest";



    /**
     * Get the String representation of the XML document
     * @return a String
     */
	public String toXml() throws TeMIPMessageException {
        // Transform the Document into a String
        StringWriter sw = new StringWriter();
        // Any failure, including the NullPointerException from a doc_ that was never loaded, is
        // rethrown as TeMIPMessageException carrying only the cause's message text.
        try {
        	// Get root element
	        Element docElement = doc_.getDocumentElement();
	        DOMSource domSource = new DOMSource(docElement);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Omit to add  <?xml version="1.0" encoding="UTF-8"?> when creating XML string
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            // The identity transform writes into the StringWriter, whose buffer becomes the
            // result; a root DomRequest with one Handle child holding 5 comes out as
            // <DomRequest><Handle>5</Handle></DomRequest> with no declaration.
            transformer.transform(domSource, new StreamResult(sw));
        } catch (Exception e) {
            throw new TeMIPMessageException(e.getMessage());
        }
        return  sw.toString();
    }

    /**
     * Create a new Document with a root element named by the String.
     */
	public void loadDocument(String docBodyTag, HashMap argParams) throws TeMIPMessageException {
        // Any earlier doc_ is discarded. The root name comes from docBodyTag, not bodyTag_, so
        // getRootName and getRootFullName do not reflect it.
        try {
	        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            doc_ = docBuilder.newDocument();
        } catch (ParserConfigurationException e) {
            throw new TeMIPMessageException(e.getMessage());
        }
        // create the root element
        Element bodyElement = doc_.createElement(docBodyTag);
        // The root is attached before initDocument runs, so an override can add children under
        // getDocumentElement.
        doc_.appendChild(bodyElement);
		initDocument(argParams);
	}

    /**
     * Default implementation of this method takes no action.
     * Subclasses may override this method to initialize the document.
     */
    protected void initDocument(HashMap argParams) throws TeMIPMessageException {
	}

    /**
     * Obtain the Element in the document that corresponds to the specified
     * tag.
     */
    protected Node getNode(String nodeTag) {
        // The search covers the whole tree in document order and returns the first match; when no
        // element has the tag, item(0) gives null.
        NodeList nodes = doc_.getElementsByTagName(nodeTag);
        return nodes.item(0);
    }

    /**
     * Replaces the document with the parsed xml and moves its children
     * under a root element named after the body tag.
     *
     * @param xml Object containing the xml string to be parsed
     */
	public void addDocumentXml(Object xml) throws TeMIPMessageException {
        Document tempDoc = null;

        try {
            // Read the line of xml into a document.
	        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	        // Do not resolve external entities
	        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        // Both features are switched off so the parser does not expand external general or
	        // parameter entities.
	        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // xml is read through toString, so a null argument fails here, and that error is
            // wrapped in TeMIPMessageException like a parse error.
            StringReader sr = new StringReader(xml.toString());
            InputSource is = new InputSource(sr);
            tempDoc = docBuilder.parse(is);
            // doc_ must hold the parsed tree before replaceRootName, which reads its root from
            // doc_. If the rename throws, doc_ keeps the parsed document under its original root
            // name.
            this.doc_ = tempDoc;
			replaceRootName();
        } catch (Exception e) {
            throw new TeMIPMessageException(e.getMessage());
        }		
	}
	
    /**
     * Moves the children of the current root element into a new document
     * whose root element is named after the body tag. Internal method
     */	
	public void replaceRootName() throws Exception
	{
		AdapterUtils.logDebug(MsgHandler.getString("1756", "DomRequest. replaceRootName. Started."));
		
		// new document with the body tag as root
		Document tempDoc = null;
		try {
	        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	        tempDoc = docBuilder.newDocument();
		} catch (ParserConfigurationException e) {
			throw new TeMIPMessageException(e.getMessage());
		}
		
        // The new root takes the current bodyTag_, so setRootFullName must be called beforehand to
        // get a name other than DomRequest.
        Element protoElem = tempDoc.createElement(bodyTag_);
        tempDoc.appendChild(protoElem);
        
		AdapterUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1757", "DomRequest. replaceRootName. " + 
				"Temp document with root {0} is built."), bodyTag_));
		
		// child nodes of the current root element
		Node docElement = this.doc_.getDocumentElement();
		// Only the old root's children are copied; its name and attributes are dropped. With body
		// tag Foo, <Reply a="1"><Handle>7</Handle></Reply> becomes <Foo><Handle>7</Handle></Foo>.
		NodeList childNodes = docElement.getChildNodes();
		int nLen = childNodes.getLength();
		AdapterUtils.logDebug2(MsgHandler.getString("1758", "DomRequest. replaceRootName. Import nodes from current doc."));
		
		for (int x = 0; x < nLen; x++) {
			AdapterUtils.logDebug2(MessageFormat.format(MsgHandler.getString("1759", 
				"DomRequest. replaceRootName. Importing {0}"), childNodes.item(x).getNodeName()));
			// A node owned by another document cannot be appended directly, so each child is
			// deep-copied into tempDoc, with its subtree, text and whitespace. Because importNode
			// leaves the source list unchanged, the nLen fixed before the loop stays valid.
			protoElem.appendChild( tempDoc.importNode(childNodes.item(x), true));
		}
		// doc_ is swapped only after every child is copied, so a failed import leaves the previous
		// document in place.
		this.doc_ = tempDoc;
		AdapterUtils.logDebug(MsgHandler.getString("1760", "DomRequest. replaceRootName. Finished."));
	}
    // **********************************************************************
    // ****       NOTE: ALL METHODS BELOW ARE FROM Document (W3C)       ****
    // **********************************************************************
	
	public DOMImplementation getImplementation() {
		// From here on, each Document and Node call forwards to doc_, so returned nodes belong to
		// whichever document the last loader installed.
		return doc_.getImplementation();
	}

	public DocumentFragment createDocumentFragment() {
		return doc_.createDocumentFragment();
	}

	public DocumentType getDoctype() {
		return doc_.getDoctype();
	}

	public Element getDocumentElement() {
		return doc_.getDocumentElement();
	}

	public Attr createAttribute(String name) throws DOMException {
		return doc_.createAttribute(name);
	}

	public CDATASection createCDATASection(String data) throws DOMException {
		return doc_.createCDATASection(data);
	}

	public Comment createComment(String data) {
		return doc_.createComment(data);
	}

	public Element createElement(String tagName) throws DOMException {
		return doc_.createElement(tagName);
	}

	public Element getElementById(String elementId) {
		return doc_.getElementById(elementId);
	}

	public EntityReference createEntityReference(String name)
			throws DOMException {
		return doc_.createEntityReference(name);
	}

	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		return doc_.importNode(importedNode, deep);
	}

	public NodeList getElementsByTagName(String tagname) {
		return doc_.getElementsByTagName(tagname);
	}

	public Text createTextNode(String data) {
		return doc_.createTextNode(data);
	}

	public Attr createAttributeNS(String namespaceURI, String qualifiedName)
			throws DOMException {
		return doc_.createAttributeNS(namespaceURI, qualifiedName);
	}

	public Element createElementNS(String namespaceURI, String qualifiedName)
			throws DOMException {
		return doc_.createElementNS(namespaceURI, qualifiedName);
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		return doc_.getElementsByTagNameNS(namespaceURI, localName);
	}

	public ProcessingInstruction createProcessingInstruction(String target,
			String data) throws DOMException {
		return doc_.createProcessingInstruction(target, data);
	}

	public short getNodeType() {
		return doc_.getNodeType();
	}

	public void normalize() {
		doc_.normalize();
	}

	public boolean hasAttributes() {
		return doc_.hasAttributes();
	}

	public boolean hasChildNodes() {
		return doc_.hasChildNodes();
	}

	public String getLocalName() {
		return doc_.getLocalName();
	}

	public String getNamespaceURI() {
		return doc_.getNamespaceURI();
	}

	public String getNodeName() {
		return doc_.getNodeName();
	}

	public String getNodeValue() throws DOMException {
		return doc_.getNodeValue();
	}

	public String getPrefix() {
		return doc_.getPrefix();
	}

	public void setNodeValue(String nodeValue) throws DOMException {
		doc_.setNodeValue(nodeValue);		
	}

	public void setPrefix(String prefix) throws DOMException {
		doc_.setPrefix(prefix);
	}

	/**
	 * The DOM defines ownerDocument as null for a document node, so this returns null rather than
	 * doc_ or this wrapper.
	 */
	public Document getOwnerDocument() {
		return doc_.getOwnerDocument();
	}

	public NamedNodeMap getAttributes() {
		return doc_.getAttributes();
	}

	public Node getFirstChild() {
		return doc_.getFirstChild();
	}

	public Node getLastChild() {
		return doc_.getLastChild();
	}

	public Node getNextSibling() {
		return doc_.getNextSibling();
	}

	public Node getParentNode() {
		return doc_.getParentNode();
	}

	public Node getPreviousSibling() {
		return doc_.getPreviousSibling();
	}

	/**
	 * The clone is of the wrapped document, so the result is a plain Document, not a DomRequest.
	 */
	public Node cloneNode(boolean deep) {
		return doc_.cloneNode(deep);
	}

	public NodeList getChildNodes() {
		return doc_.getChildNodes();
	}

	public boolean isSupported(String feature, String version) {
		return doc_.isSupported(feature, version);
	}

	/**
	 * This appends to the document node itself; DOM allows a document only one element child, so
	 * appending a second root raises a DOMException.
	 */
	public Node appendChild(Node newChild) throws DOMException {
		return doc_.appendChild(newChild);
	}

	public Node removeChild(Node oldChild) throws DOMException {
		return doc_.removeChild(oldChild);
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		return doc_.insertBefore(newChild, refChild);
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		return doc_.replaceChild(newChild, oldChild);
	}
		
	/**
	 * Retrieve the body tag without any prefix ending in "::"
	 * @return the root name
	 */
	public String getRootName() {
        // For Msg::Reply, lastIndexOf gives 3 and the length 10 exceeds 5, so Reply is returned.
        // For Msg:: the length 5 does not exceed 5, so the result is empty. For A::B::C only the
        // last separator counts, giving C, and a tag without :: is returned whole.
        String rootName = bodyTag_;
        int bodyTagLen = bodyTag_.length();
        int index = bodyTag_.lastIndexOf("::");

        if (index > -1){
            rootName = (bodyTagLen>index+2) ? bodyTag_.substring(index+2) : "";
        }
        return rootName;
	}
	
	/**
	 * Set the body tag for Document
	 * @param rootFullName the body tag name
	 */
	public void setRootFullName(String rootFullName){
		// Only trees built later by replaceRootName, and so by addDocumentXml, use the new name;
		// the current root is not renamed. A null value makes getRootName throw a
		// NullPointerException.
		bodyTag_ =rootFullName;
	}
	
	/**
	 * Retrieve the body tag for document
	 * @return the body tag name
	 */
	public String getRootFullName(){
		return bodyTag_;
	}

	public String getInputEncoding() {
		return null;
	}

	public String getXmlEncoding() {
		return null;
	}

	public boolean getXmlStandalone() {
		return false;
	}

	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
	}

	public String getXmlVersion() {
		return null;
	}

	public void setXmlVersion(String xmlVersion) throws DOMException {
	}

	public boolean getStrictErrorChecking() {
		return false;
	}

	public void setStrictErrorChecking(boolean strictErrorChecking) {
	}

	public String getDocumentURI() {
		return null;
	}

	public void setDocumentURI(String documentURI) {
	}

	public Node adoptNode(Node source) throws DOMException {
		// Returns null and leaves source where it was; importNode above is the method here that
		// copies a foreign node into doc_.
		return null;
	}

	public DOMConfiguration getDomConfig() {
		return null;
	}

	public void normalizeDocument() {
	}

	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
		return null;
	}

	public String getBaseURI() {
		return null;
	}

	public short compareDocumentPosition(Node other) throws DOMException {
		return 0;
	}

	public String getTextContent() throws DOMException {
		return null;
	}

	public void setTextContent(String textContent) throws DOMException {
	}

	public boolean isSameNode(Node other) {
		return false;
	}

	public String lookupPrefix(String namespaceURI) {
		return null;
	}

	public boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}

	public String lookupNamespaceURI(String prefix) {
		return null;
	}

	public boolean isEqualNode(Node arg) {
		return false;
	}

	public Object getFeature(String feature, String version) {
		return null;
	}

	public Object setUserData(String key, Object data,
			UserDataHandler handler) {
		return null;
	}

	/**
	 * setUserData stores nothing, so every key yields null.
	 */
	public Object getUserData(String key) {
		return null;
	}	
}
