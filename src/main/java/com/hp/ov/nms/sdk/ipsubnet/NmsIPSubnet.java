package com.hp.ov.nms.sdk.ipsubnet;

import com.hp.ov.nms.sdk.filter.Filter;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "NmsIPSubnet", targetNamespace = "http://ipsubnet.sdk.nms.ov.hp.com/")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface NmsIPSubnet {


    /**
     * Retrieves a list of IP subnets based on the filter passed in.
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.ipsubnet.IpSubnetArray
     * @throws NmsIPSubnetFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public IpSubnetArray getIPSubnets(
        @WebParam(name = "arg0", partName = "arg0")
        Filter arg0)
        throws NmsIPSubnetFault_Exception
    ;

    /**
     * Updates the notes associated with a specified IP subnet.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsIPSubnetFault_Exception
     */
    @WebMethod
    public void updateNotes(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        String arg1)
        throws NmsIPSubnetFault_Exception
    ;

}
