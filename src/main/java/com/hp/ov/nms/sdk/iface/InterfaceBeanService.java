/*
 * Client entry point for the SOAP service behind NmsInterface: a WSDL location is resolved once
 * when the class loads, passed with the service QName to the JAX-WS Service base, and
 * getInterfaceBeanPort returns a proxy whose method calls become SOAP requests. The no-argument
 * constructor uses that stored location, and the other constructor takes a caller-supplied WSDL
 * URL and service name.
 */
package com.hp.ov.nms.sdk.iface;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "InterfaceBeanService",
                  wsdlLocation = "file:/C:/HP/jboss/bin/InterfaceBean.xml",
                  targetNamespace = "http://iface.sdk.nms.ov.hp.com/")
public class InterfaceBeanService extends Service
{

    private final static URL INTERFACEBEANSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.hp.ov.nms.sdk.iface.InterfaceBeanService.class.getName());

    /**
     * The URL is built into a local so the blank final is assigned exactly once, even when URL
     * construction throws; on MalformedURLException the field stays null.
     */
    static
    {
        URL url = null;
        try
        {
            URL baseUrl;
            baseUrl = com.hp.ov.nms.sdk.iface.InterfaceBeanService.class.getResource(".");
            url = new URL(baseUrl, "file:/C:/HP/jboss/bin/InterfaceBean.xml");
        }
        catch (MalformedURLException e)
        {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/HP/jboss/bin/InterfaceBean.xml', retrying as a local file");
            logger.warning(e.getMessage());
        }
        INTERFACEBEANSERVICE_WSDL_LOCATION = url;
    }

    public InterfaceBeanService(URL wsdlLocation, QName serviceName)
    {
        super(wsdlLocation, serviceName);
    }

    public InterfaceBeanService()
    {
        super(INTERFACEBEANSERVICE_WSDL_LOCATION,
              new QName("http://iface.sdk.nms.ov.hp.com/", "InterfaceBeanService"));
    }

    /**
     *
     * @return returns NmsInterface
     */
    @WebEndpoint(name = "InterfaceBeanPort")
    public NmsInterface getInterfaceBeanPort()
    {
        // The returned object is a dynamic proxy that implements NmsInterface for the named port.
        return super.getPort(new QName("http://iface.sdk.nms.ov.hp.com/",
                                       "InterfaceBeanPort"),
                             NmsInterface.class);
    }

}
