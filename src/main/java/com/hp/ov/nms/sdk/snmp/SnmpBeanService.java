/*
 * Resolves one fixed WSDL location when the class loads and builds a JAX-WS Service from it, whose
 * getSnmpBeanPort returns an NmsSnmp proxy for the SnmpBeanPort endpoint. The no-argument
 * constructor uses that static URL; the other takes a caller-supplied location and service name.
 */
package com.hp.ov.nms.sdk.snmp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "SnmpBeanService", targetNamespace = "http://snmp.sdk.nms.ov.hp.com/", wsdlLocation = "file:/C:/hp/jboss/bin/SnmpBean.xml")
public class SnmpBeanService extends Service {

    private final static URL SNMPBEANSERVICE_WSDL_LOCATION;

    private final static Logger logger = Logger
            .getLogger(com.hp.ov.nms.sdk.snmp.SnmpBeanService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.hp.ov.nms.sdk.snmp.SnmpBeanService.class
                    .getResource(".");
            // The spec is an absolute file URL, so the base resolved from the class location does
            // not change the result.
            url = new URL(baseUrl, "file:/C:/hp/jboss/bin/SnmpBean.xml");
        } catch (MalformedURLException e) {
            // On failure url stays null, and the no-argument constructor then passes a null WSDL
            // location.
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/hp/jboss/bin/SnmpBean.xml', retrying as a local file");
            logger.warning(e.getMessage());
        }
        SNMPBEANSERVICE_WSDL_LOCATION = url;
    }

    public SnmpBeanService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public SnmpBeanService() {
        super(SNMPBEANSERVICE_WSDL_LOCATION, new QName(
                "http://snmp.sdk.nms.ov.hp.com/", "SnmpBeanService"));
    }

    /**
     * 
     * @return returns NmsSnmp
     */
    @WebEndpoint(name = "SnmpBeanPort")
    public NmsSnmp getSnmpBeanPort() {
        // The port QName must match the endpoint named in the WSDL.
        return super.getPort(new QName("http://snmp.sdk.nms.ov.hp.com/",
                "SnmpBeanPort"), NmsSnmp.class);
    }

}
