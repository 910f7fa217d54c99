/*
 * Checked exception that the JAX-WS runtime raises when the interface service replies with an
 * NmsInterfaceFault SOAP fault; the fault's detail bean is stored in faultInfo for getFaultInfo,
 * while the message and any cause go to Exception.
 */
package com.hp.ov.nms.sdk.iface;

import javax.xml.ws.WebFault;

@WebFault(name = "NmsInterfaceFault",
          targetNamespace = "http://iface.sdk.nms.ov.hp.com/")
public class NmsInterfaceFault_Exception extends Exception
{

    private NmsInterfaceFault faultInfo;

    public NmsInterfaceFault_Exception(String message,
                                       NmsInterfaceFault nmsInterfaceFault)
    {
        super(message);
        this.faultInfo = nmsInterfaceFault;
    }

    public NmsInterfaceFault_Exception(String message,
                                       NmsInterfaceFault nmsInterfaceFault,
                                       Throwable cause)
    {
        super(message, cause);
        this.faultInfo = nmsInterfaceFault;
    }

    public NmsInterfaceFault getFaultInfo()
    {
        return this.faultInfo;
    }
}
