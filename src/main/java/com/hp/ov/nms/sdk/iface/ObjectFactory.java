package com.hp.ov.nms.sdk.iface;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.hp.ov.nms.sdk.iface package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces.
 * <p>
 * There are two ways to create an object of a derived type given this factory.
 *
 * <ol>
 * <li>Use a factory method based on the type</li>
 * <li>Use a <tt>new</tt> operator</li>
 * </ol>
 * <p>
 * JAXB Element creation by this factory is only valid for global, top-level
 * elements that are bound to Java Elements in package-info.java.
 *
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * Must equal the namespace and name in the XmlElementDecl below. The element is written with
     * this QName.
     */
    private final static QName _NmsInterfaceFault_QNAME = new QName("http://iface.sdk.nms.ov.hp.com/",
            "NmsInterfaceFault");

    /**
     * This constructor produces an object with utility methods for the
     * configured classes
     */
    public ObjectFactory()
    {
    }

    /**
     * Generated method to get a InterfaceConclusion instance
     *
     * @return a InterfaceConclusion instance
     */
    public InterfaceConclusion createInterfaceConclusion()
    {
        // A JAXB context built for this package learns its classes from these return types. Each
        // call yields a new, empty instance.
        return (new InterfaceConclusion());
    }

    /**
     * Generated method to get a NmsInterfaceFault instance
     *
     * @return a NmsInterfaceFault instance
     */
    public NmsInterfaceFault createNmsInterfaceFault()
    {
        // Returns a bare fault bean. The overload taking a value wraps one in a JAXBElement
        // instead.
        return (new NmsInterfaceFault());
    }

    /**
     * Generated method to get a Interface instance
     *
     * @return a Interface instance
     */
    public Interface createInterface()
    {
        return (new Interface());
    }

    /**
     * Generated method to get a InterfaceConclusionArray instance
     *
     * @return a InterfaceConclusionArray instance
     */
    public InterfaceConclusionArray createInterfaceConclusionArray()
    {
        return (new InterfaceConclusionArray());
    }

    /**
     * Generated method to get a InterfaceArray instance
     *
     * @return a InterfaceArray instance
     */
    public InterfaceArray createInterfaceArray()
    {
        return (new InterfaceArray());
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link NmsInterfaceFault }{@code >}}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}
     *         {@link NmsInterfaceFault }{@code >}
     */
    @XmlElementDecl(namespace = "http://iface.sdk.nms.ov.hp.com/",
                    name = "NmsInterfaceFault")
    public JAXBElement<NmsInterfaceFault> createNmsInterfaceFault(NmsInterfaceFault value)
    {
        // A null scope makes this a global element, so NmsInterfaceFault can stand as a top-level
        // element such as fault detail. The value is wrapped as given, not copied.
        return (new JAXBElement<NmsInterfaceFault>(_NmsInterfaceFault_QNAME,
                NmsInterfaceFault.class,
                null,
                value));
    }

}
