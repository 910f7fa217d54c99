/*
 * Sets up the client side of the node web service. The WSDL location is computed once at class
 * load from the class's package resource and a fixed file URL. The default constructor relies on
 * that value together with the node service QName. getNodeBeanPort is then called to obtain the
 * NmsNode proxy used for all node operations.
 */
package com.hp.ov.nms.sdk.node;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "NodeBeanService", targetNamespace = "http://node.sdk.nms.ov.hp.com/", wsdlLocation = "file:/C:/HP/jboss/bin/NodeBean.xml")
public class NodeBeanService
    extends Service
{

    private final static URL NODEBEANSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.hp.ov.nms.sdk.node.NodeBeanService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.hp.ov.nms.sdk.node.NodeBeanService.class.getResource(".");
            url = new URL(baseUrl, "file:/C:/HP/jboss/bin/NodeBean.xml");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/HP/jboss/bin/NodeBean.xml', retrying as a local file");
            logger.warning(e.getMessage());
        }
        NODEBEANSERVICE_WSDL_LOCATION = url;
    }

    public NodeBeanService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public NodeBeanService() {
        super(NODEBEANSERVICE_WSDL_LOCATION, new QName("http://node.sdk.nms.ov.hp.com/", "NodeBeanService"));
    }

    /**
     * 
     * @return
     *     returns NmsNode
     */
    @WebEndpoint(name = "NodeBeanPort")
    public NmsNode getNodeBeanPort() {
        // The QName must match the port declared in the WSDL; the proxy turns each NmsNode call
        // into an RPC-style SOAP request to that port's endpoint.
        return super.getPort(new QName("http://node.sdk.nms.ov.hp.com/", "NodeBeanPort"), NmsNode.class);
    }

}
