package com.hp.ov.nms.sdk.node;

import javax.xml.ws.WebFault;

/**
 * The name and namespace must match the fault element so that an NmsNodeFault detail maps to this
 * class.
 */
@WebFault(name = "NmsNodeFault", targetNamespace = "http://node.sdk.nms.ov.hp.com/")
public class NmsNodeFault_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private NmsNodeFault faultInfo;

    /**
     * 
     * @param message
     * @param faultInfo
     */
    public NmsNodeFault_Exception(String message, NmsNodeFault faultInfo) {
        super(message);
        // faultInfo is stored as given, so getFaultInfo may return null.
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public NmsNodeFault_Exception(String message, NmsNodeFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.hp.ov.nms.sdk.node.NmsNodeFault
     */
    public NmsNodeFault getFaultInfo() {
        return faultInfo;
    }

}
