package com.hp.ov.nms.sdk.node;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.hp.ov.nms.sdk.node package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation
 * for XML content. The Java representation of XML content can consist of schema derived interfaces
 * and classes representing the binding of schema type definitions, element declarations and model
 * groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _NmsNodeFault_QNAME = new QName("http://node.sdk.nms.ov.hp.com/", "NmsNodeFault");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.hp.ov.nms.sdk.node
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link NodeConclusionArray }
     * 
     */
    public NodeConclusionArray createNodeConclusionArray() {
        return new NodeConclusionArray();
    }

    /**
     * Create an instance of {@link NodeConclusion }
     * 
     */
    public NodeConclusion createNodeConclusion() {
        return new NodeConclusion();
    }

    /**
     * Create an instance of {@link NodeArray }
     * 
     */
    public NodeArray createNodeArray() {
        return new NodeArray();
    }

    /**
     * Create an instance of {@link Node }
     * 
     */
    public Node createNode() {
        return new Node();
    }

    /**
     * Create an instance of {@link NmsNodeFault }
     * 
     */
    public NmsNodeFault createNmsNodeFault() {
        // This no-argument overload returns a bare bean. The one-argument overload below wraps an
        // existing bean as the NmsNodeFault element.
        return new NmsNodeFault();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link NmsNodeFault }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://node.sdk.nms.ov.hp.com/", name = "NmsNodeFault")
    public JAXBElement<NmsNodeFault> createNmsNodeFault(NmsNodeFault value) {
        // A null scope declares a global element. The value is wrapped as passed, including null,
        // without copying.
        return new JAXBElement<NmsNodeFault>(_NmsNodeFault_QNAME, NmsNodeFault.class, null, value);
    }

}
