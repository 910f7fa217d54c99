package com.hp.ov.nms.sdk.l2connection;

import javax.xml.ws.WebFault;

/**
 * The name and namespace must match the fault element so that an NmsL2ConnectionFault detail maps
 * to this class.
 */
@WebFault(name = "NmsL2ConnectionFault", targetNamespace = "http://l2connection.sdk.nms.ov.hp.com/")
public class NmsL2ConnectionFault_Exception
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private NmsL2ConnectionFault faultInfo;

    /**
     * 
     * @param message
     * @param faultInfo
     */
    public NmsL2ConnectionFault_Exception(String message, NmsL2ConnectionFault faultInfo) {
        super(message);
        // faultInfo is kept exactly as passed, so getFaultInfo may return null.
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public NmsL2ConnectionFault_Exception(String message, NmsL2ConnectionFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.hp.ov.nms.sdk.l2connection.NmsL2ConnectionFault
     */
    public NmsL2ConnectionFault getFaultInfo() {
        return faultInfo;
    }

}
