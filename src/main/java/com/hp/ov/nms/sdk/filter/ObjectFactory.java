package com.hp.ov.nms.sdk.filter;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.hp.ov.nms.sdk.filter package.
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
     * Generated method to get a Expression instance
     *
     * @return a Expression instance
     */
    public Expression createExpression()
    {
        // A JAXB context built for this package learns its classes from these return types. Each
        // call yields a new, empty instance.
        return (new Expression());
    }

    /**
     * Generated method to get a Filter instance
     *
     * @return a Filter instance
     */
    public Filter createFilter()
    {
        // Filter is the argument type of getInterfaces and getIPAddresses.
        return (new Filter());
    }

    /**
     * Generated method to get a Condition instance
     *
     * @return a Condition instance
     */
    public Condition createCondition()
    {
        return (new Condition());
    }

    /**
     * Generated method to get a Constraint instance
     *
     * @return a Constraint instance
     */
    public Constraint createConstraint()
    {
        return (new Constraint());
    }
}
