/*
 * Declares the interface service's remote operations as a JAX-WS endpoint interface, which the
 * proxy from InterfaceBeanService implements. With RPC style, each call is sent as an element
 * named after the operation, with the parameters as parts named arg0, arg1 and so on, and any
 * result comes back as a part named return. Most operations take a String first argument plus an
 * inventory value, an array or another String; getInterfaces instead takes a Filter. All but
 * addBulkCustomAttributes declare NmsInterfaceFault_Exception.
 */
package com.hp.ov.nms.sdk.iface;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.CustomAttributeArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import net.java.dev.jaxb.array.StringArray;

@WebService(targetNamespace = "http://iface.sdk.nms.ov.hp.com/",
            name = "NmsInterface")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface NmsInterface
{

    /**
     * This is the only operation without a declared fault, so a SOAP fault from the server reaches
     * the caller as an unchecked exception rather than as NmsInterfaceFault_Exception; its int
     * result is read from the return part.
     */
    @WebMethod
    @WebResult(partName = "return")
    public int addBulkCustomAttributes(@WebParam(name = "arg0",
                                                 partName = "arg0") java.lang.String arg0,
            @WebParam(name = "arg1",
                      partName = "arg1") StringArray arg1,
                              @WebParam(name = "arg2",
                      partName = "arg2") StringArray arg2
                             );

    /**
     * The return is void, but the operation is still request-response because it is not marked
     * one-way, so the call blocks until the reply arrives and surfaces server faults as
     * NmsInterfaceFault_Exception.
     */
    @WebMethod
    public void addCapabilities(@WebParam(name = "arg0",
                                          partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") CapabilityArray arg1
                               ) throws NmsInterfaceFault_Exception
            ;

    @WebMethod
    public void addCustomAttributes(@WebParam(name = "arg0",
                                              partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") CustomAttributeArray arg1
                                   ) throws NmsInterfaceFault_Exception
            ;

    @WebMethod
    @WebResult(partName = "return")
    public InterfaceConclusionArray getConclusions(@WebParam(name = "arg0",
                                                             partName = "arg0") java.lang.String arg0
    ) throws NmsInterfaceFault_Exception;

    /**
     * The Filter is marshalled as the arg0 part; Filter instances can be made with new or through
     * the filter package's ObjectFactory.
     */
    @WebMethod
    @WebResult(partName = "return")
    public InterfaceArray getInterfaces(@WebParam(name = "arg0",
                                                  partName = "arg0") Filter arg0
    ) throws NmsInterfaceFault_Exception;

    /**
     * This takes a plain StringArray where addCapabilities takes a CapabilityArray;
     * removeCustomAttributes likewise takes a StringArray rather than a CustomAttributeArray.
     */
    @WebMethod
    public void removeCapabilities(@WebParam(name = "arg0",
                                             partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") StringArray arg1
                                  ) throws NmsInterfaceFault_Exception
            ;

    @WebMethod
    public void removeCustomAttributes(@WebParam(name = "arg0",
                                                 partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") StringArray arg1
                                    ) throws NmsInterfaceFault_Exception
            ;

    @WebMethod
    public void updateCustomAttributes(@WebParam(name = "arg0",
                                                 partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") CustomAttributeArray arg1
                                      ) throws NmsInterfaceFault_Exception
            ;

    @WebMethod
    public void updateManagementMode(@WebParam(name = "arg0",
                                               partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") ManagementMode arg1
                                    ) throws NmsInterfaceFault_Exception
            ;

    @WebMethod
    public void updateNotes(@WebParam(name = "arg0",
                                      partName = "arg0") java.lang.String arg0,

            @WebParam(name = "arg1",
                      partName = "arg1") java.lang.String arg1
                         ) throws NmsInterfaceFault_Exception
            ;
}
