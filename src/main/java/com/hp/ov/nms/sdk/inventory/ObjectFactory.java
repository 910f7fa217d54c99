package com.hp.ov.nms.sdk.inventory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.hp.ov.nms.sdk.inventory package.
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
     * This constructor produces an object with utility methods for the
     * configured classes
     */
    public ObjectFactory()
    {
    }

    /**
     * Generated method to get a Capability instance
     *
     * @return a Capability instance
     */
    public Capability createCapability()
    {
        // A JAXB context for this package learns Capability, CustomAttribute and their array types
        // from these methods. Each call returns a new, empty instance.
        return (new Capability());
    }

    /**
     * Generated method to get a CustomAttributeArray instance
     *
     * @return a CustomAttributeArray instance
     */
    public CustomAttributeArray createCustomAttributeArray()
    {
        // CustomAttributeArray is the argument type of addCustomAttributes and
        // updateCustomAttributes.
        return (new CustomAttributeArray());
    }

    /**
     * Generated method to get a CapabilityArray instance
     *
     * @return a CapabilityArray instance
     */
    public CapabilityArray createCapabilityArray()
    {
        // CapabilityArray is what addCapabilities takes in both the interface and the IP address
        // services.
        return (new CapabilityArray());
    }

    /**
     * Generated method to get a CustomAttribute instance
     *
     * @return a CustomAttribute instance
     */
    public CustomAttribute createCustomAttribute()
    {
        return (new CustomAttribute());
    }

}
