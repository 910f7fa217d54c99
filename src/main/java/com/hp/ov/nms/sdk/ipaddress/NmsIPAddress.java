/*
 * Declares the IP address service's remote operations as an RPC-style JAX-WS endpoint interface,
 * which the IPAddressBeanService proxy implements. Parameters travel as parts named arg0 and arg1,
 * and results travel as the return part. Four of its five operations share names with
 * NmsInterface, and every operation declares NmsIPAddressFault_Exception.
 */
package com.hp.ov.nms.sdk.ipaddress;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = "http://ipaddress.sdk.nms.ov.hp.com/",
            name = "NmsIPAddress")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface NmsIPAddress
{

    /**
     * The return is void, but this is request-response, so the caller waits for the reply and
     * receives any declared fault as NmsIPAddressFault_Exception.
     */
    @WebMethod
    public void addCapabilities(@WebParam(name = "arg0",
                                          partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") CapabilityArray arg1
                               ) throws NmsIPAddressFault_Exception
            ;

    @WebMethod
    @WebResult(partName = "return")
    public IpAddressConclusionArray getConclusions(@WebParam(name = "arg0",
                                                             partName = "arg0") java.lang.String arg0
    ) throws NmsIPAddressFault_Exception;

    /**
     * This takes the same Filter type as NmsInterface.getInterfaces and returns an IpAddressArray
     * in the return part.
     */
    @WebMethod
    @WebResult(partName = "return")
    public IpAddressArray getIPAddresses(@WebParam(name = "arg0",
                                                   partName = "arg0") Filter arg0
    ) throws NmsIPAddressFault_Exception;

    @WebMethod
    public void updateManagementMode(@WebParam(name = "arg0",
                                               partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") ManagementMode arg1
                                    ) throws NmsIPAddressFault_Exception
            ;

    @WebMethod
    public void updateNotes(@WebParam(name = "arg0",
                                      partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") java.lang.String arg1
                         ) throws NmsIPAddressFault_Exception
            ;
}
