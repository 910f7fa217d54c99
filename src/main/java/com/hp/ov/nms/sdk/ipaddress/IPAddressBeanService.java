/*
 * Client entry point for the SOAP service behind NmsIPAddress. The WSDL URL is resolved once when
 * the class loads, and the no-argument constructor hands it, with the IPAddressBeanService QName,
 * to the JAX-WS Service base. getIPAddressBeanPort then returns a proxy for the IPAddressBeanPort
 * port, and a second constructor accepts any WSDL URL and service name instead.
 */
package com.hp.ov.nms.sdk.ipaddress;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "IPAddressBeanService",
                  wsdlLocation = "file:/C:/HP/jboss/bin/IPAddressBean.xml",
                  targetNamespace = "http://ipaddress.sdk.nms.ov.hp.com/")
public class IPAddressBeanService extends Service
{

    private final static URL IPADDRESSBEANSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.hp.ov.nms.sdk.ipaddress.IPAddressBeanService.class.getName());

    static {
        // A local holds the result so the blank final below gets a single assignment; if new URL
        // throws, the warnings are logged and the location stays null, which the no-argument
        // constructor then passes to Service.
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.hp.ov.nms.sdk.ipaddress.IPAddressBeanService.class.getResource(".");
            url = new URL(baseUrl, "file:/C:/HP/jboss/bin/IPAddressBean.xml");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/HP/jboss/bin/IPAddressBean.xml', retrying as a local file");
            logger.warning(e.getMessage());
        }
        IPADDRESSBEANSERVICE_WSDL_LOCATION = url;
    }

    public IPAddressBeanService(URL wsdlLocation, QName serviceName)
    {
        super(wsdlLocation, serviceName);
    }

    public IPAddressBeanService()
    {
        super(IPADDRESSBEANSERVICE_WSDL_LOCATION,
              new QName("http://ipaddress.sdk.nms.ov.hp.com/",
                        "IPAddressBeanService"));
    }

    /**
     *
     * @return returns NmsIPAddress
     */
    @WebEndpoint(name = "IPAddressBeanPort")
    public NmsIPAddress getIPAddressBeanPort()
    {
        return super.getPort(new QName("http://ipaddress.sdk.nms.ov.hp.com/",
                                       "IPAddressBeanPort"),
                             NmsIPAddress.class);
    }

}
