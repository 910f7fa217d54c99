/*
 * Gives clients access to the layer 2 connection web service. The WSDL URL is worked out once in a
 * static initializer and kept in a final static field. The no-argument constructor hands that URL
 * and the fixed service QName to Service, while the other constructor lets the caller choose both.
 * getL2ConnectionBeanPort turns the service into an NmsL2Connection proxy whose calls become SOAP
 * requests.
 */
package com.hp.ov.nms.sdk.l2connection;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "L2ConnectionBeanService", targetNamespace = "http://l2connection.sdk.nms.ov.hp.com/", wsdlLocation = "file:/C:/HP/jboss/bin/L2ConnectionBean.xml")
public class L2ConnectionBeanService
    extends Service
{

    private final static URL L2CONNECTIONBEANSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.hp.ov.nms.sdk.l2connection.L2ConnectionBeanService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.hp.ov.nms.sdk.l2connection.L2ConnectionBeanService.class.getResource(".");
            url = new URL(baseUrl, "file:/C:/HP/jboss/bin/L2ConnectionBean.xml");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/HP/jboss/bin/L2ConnectionBean.xml', retrying as a local file");
            logger.warning(e.getMessage());
        }
        L2CONNECTIONBEANSERVICE_WSDL_LOCATION = url;
    }

    /**
     * This constructor lets the caller supply another WSDL URL and service QName, for example when
     * the fixed file path is not present on the client machine.
     */
    public L2ConnectionBeanService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public L2ConnectionBeanService() {
        super(L2CONNECTIONBEANSERVICE_WSDL_LOCATION, new QName("http://l2connection.sdk.nms.ov.hp.com/", "L2ConnectionBeanService"));
    }

    /**
     * 
     * @return
     *     returns NmsL2Connection
     */
    @WebEndpoint(name = "L2ConnectionBeanPort")
    public NmsL2Connection getL2ConnectionBeanPort() {
        return super.getPort(new QName("http://l2connection.sdk.nms.ov.hp.com/", "L2ConnectionBeanPort"), NmsL2Connection.class);
    }

}
