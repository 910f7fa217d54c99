package com.hp.ov.nms.sdk.ipaddress;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB reads this registry when a context is built for this package. Each create method's return
 * type becomes a known class.
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * Must equal the namespace and name in the XmlElementDecl on the wrapping method.
     */
    private final static QName _NmsIPAddressFault_QNAME = new QName("http://ipaddress.sdk.nms.ov.hp.com/",
            "NmsIPAddressFault");

    /**
     * This constructor produces an object with utility methods for the
     * configured classes
     */
    public ObjectFactory()
    {
    }

    /**
     * Generated method to get a IpAddressArray instance
     *
     * @return a IpAddressArray instance
     */
    public IpAddressArray createIpAddressArray()
    {
        return new IpAddressArray();
    }

    /**
     * Generated method to get a NmsIPAddressFault instance
     *
     * @return a NmsIPAddressFault instance
     */
    public NmsIPAddressFault createNmsIPAddressFault()
    {
        // Returns a bare fault bean. The overload taking a value wraps one in a JAXBElement
        // instead.
        return new NmsIPAddressFault();
    }

    /**
     * Generated method to get a IpAddressConclusionArray instance
     *
     * @return a IpAddressConclusionArray instance
     */
    public IpAddressConclusionArray createIpAddressConclusionArray()
    {
        return new IpAddressConclusionArray();
    }

    /**
     * Generated method to get a IpAddressConclusion instance
     *
     * @return a IpAddressConclusion instance
     */
    public IpAddressConclusion createIpAddressConclusion()
    {
        return new IpAddressConclusion();
    }

    /**
     * Generated method to get a IpAddress instance
     *
     * @return a IpAddress instance
     */
    public IpAddress createIpAddress()
    {
        return new IpAddress();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link NmsIPAddressFault }{@code >}}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}
     *         {@link NmsIPAddressFault }{@code >}
     */
    @XmlElementDecl(namespace = "http://ipaddress.sdk.nms.ov.hp.com/",
                    name = "NmsIPAddressFault")
    public JAXBElement<NmsIPAddressFault> createNmsIPAddressFault(NmsIPAddressFault value)
    {
        // A null scope marks a global element. The value is wrapped as given, not copied.
        return new JAXBElement<NmsIPAddressFault>(_NmsIPAddressFault_QNAME,
                NmsIPAddressFault.class,
                null,
                value);
    }
}
