package com.hp.ov.nms.sdk.snmp;

import javax.xml.ws.WebFault;

/**
 * The name and namespace match the element declared by ObjectFactory.createNmsSnmpFault. A SOAP
 * fault with that detail element is therefore raised as this exception, with its detail
 * unmarshalled into faultInfo.
 */
@WebFault(name = "NmsSnmpFault", targetNamespace = "http://snmp.sdk.nms.ov.hp.com/")
public class NmsSnmpFault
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
    public NmsSnmpFault(String message, NmsNodeFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @param message
     * @param faultInfo
     * @param cause
     */
    public NmsSnmpFault(String message, NmsNodeFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.hp.ov.nms.sdk.snmp.NmsNodeFault
     */
    public NmsNodeFault getFaultInfo() {
        return faultInfo;
    }

}
