/*
 * Builds the JAX-WS client for the IP subnet service. A static block resolves the WSDL location
 * once, when the class loads. The constructors pass that location and the service QName to
 * Service. getIPSubnetBeanPort then returns an NmsIPSubnet proxy bound to the named port. Callers
 * create the service first, ask it for the port, and invoke getIPSubnets or updateNotes on that
 * proxy.
 */
package com.hp.ov.nms.sdk.ipsubnet;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "IPSubnetBeanService", targetNamespace = "http://ipsubnet.sdk.nms.ov.hp.com/", wsdlLocation = "file:/C:/HP/jboss/bin/IPSubnetBean.xml")
public class IPSubnetBeanService
    extends Service
{

    private final static URL IPSUBNETBEANSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.hp.ov.nms.sdk.ipsubnet.IPSubnetBeanService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.hp.ov.nms.sdk.ipsubnet.IPSubnetBeanService.class.getResource(".");
            url = new URL(baseUrl, "file:/C:/HP/jboss/bin/IPSubnetBean.xml");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/HP/jboss/bin/IPSubnetBean.xml', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // The field is assigned once, outside the try, so the final field is definitely set on
        // both paths; after a MalformedURLException it holds null.
        IPSUBNETBEANSERVICE_WSDL_LOCATION = url;
    }

    public IPSubnetBeanService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public IPSubnetBeanService() {
        super(IPSUBNETBEANSERVICE_WSDL_LOCATION, new QName("http://ipsubnet.sdk.nms.ov.hp.com/", "IPSubnetBeanService"));
    }

    /**
     * 
     * @return
     *     returns NmsIPSubnet
     */
    @WebEndpoint(name = "IPSubnetBeanPort")
    public NmsIPSubnet getIPSubnetBeanPort() {
        return super.getPort(new QName("http://ipsubnet.sdk.nms.ov.hp.com/", "IPSubnetBeanPort"), NmsIPSubnet.class);
    }

}
