package com.hp.ov.nms.sdk.ipsubnet;

import javax.xml.ws.WebFault;

/**
 * The name and namespace must match the fault element so that an NmsIPSubnetFault detail maps to
 * this class.
 */
@WebFault(name = "NmsIPSubnetFault", targetNamespace = "http://ipsubnet.sdk.nms.ov.hp.com/")
public class NmsIPSubnetFault_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private NmsIPSubnetFault faultInfo;

    /**
     * 
     * @param message
     * @param faultInfo
     */
    public NmsIPSubnetFault_Exception(String message, NmsIPSubnetFault faultInfo) {
        super(message);
        // faultInfo is stored as given, so getFaultInfo can return null.
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public NmsIPSubnetFault_Exception(String message, NmsIPSubnetFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.hp.ov.nms.sdk.ipsubnet.NmsIPSubnetFault
     */
    public NmsIPSubnetFault getFaultInfo() {
        return faultInfo;
    }

}
