/*
 * Checked exception raised by the JAX-WS runtime when the IP address service answers with an
 * NmsIPAddressFault SOAP fault; faultInfo keeps the fault detail bean for getFaultInfo, while the
 * message and, in the three-argument constructor, the cause go to Exception.
 */
package com.hp.ov.nms.sdk.ipaddress;

import javax.xml.ws.WebFault;

@WebFault(name = "NmsIPAddressFault",
          targetNamespace = "http://ipaddress.sdk.nms.ov.hp.com/")
public class NmsIPAddressFault_Exception extends Exception
{

    private NmsIPAddressFault faultInfo;

    public NmsIPAddressFault_Exception(String message,
                                       NmsIPAddressFault nmsIpAddressFault)
    {
        super(message);
        this.faultInfo = nmsIpAddressFault;
    }

    public NmsIPAddressFault_Exception(String message,
                                       NmsIPAddressFault nmsIpAddressFault,
                                       Throwable cause)
    {
        super(message, cause);
        this.faultInfo = nmsIpAddressFault;
    }

    public NmsIPAddressFault getFaultInfo()
    {
        return this.faultInfo;
    }
}
