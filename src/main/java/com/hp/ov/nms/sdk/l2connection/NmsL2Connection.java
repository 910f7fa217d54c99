package com.hp.ov.nms.sdk.l2connection;

import com.hp.ov.nms.sdk.filter.Filter;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * RPC style: parameters travel as parts named arg0 and arg1 in declaration order, so reordering
 * them or renaming a partName breaks calls. getL2Connections and getSource return values in a part
 * named return, and updateNotes returns nothing.
 */
@WebService(name = "NmsL2Connection", targetNamespace = "http://l2connection.sdk.nms.ov.hp.com/")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface NmsL2Connection {


    /**
     * Get a list of L2Connections based on the filter passed in.
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.l2connection.L2ConnectionArray
     * @throws NmsL2ConnectionFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public L2ConnectionArray getL2Connections(
        @WebParam(name = "arg0", partName = "arg0")
        Filter arg0)
        throws NmsL2ConnectionFault_Exception
    ;

    /**
     * 
     * @param arg0
     * @param arg1
     * @throws NmsL2ConnectionFault_Exception
     */
    @WebMethod
    public void updateNotes(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        String arg1)
        throws NmsL2ConnectionFault_Exception
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     * @throws NmsL2ConnectionFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public String getSource(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsL2ConnectionFault_Exception
    ;

}
