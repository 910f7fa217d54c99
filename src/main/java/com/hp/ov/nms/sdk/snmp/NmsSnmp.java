package com.hp.ov.nms.sdk.snmp;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import net.java.dev.jaxb.array.StringArray;

/**
 * RPC style: each parameter travels as a message part named by its partName, and each result as a
 * part named "return". The arg0..argN names and their order are therefore the wire contract with
 * the service. Renaming a Java parameter is harmless, but changing a partName, reordering
 * parameters or changing a type breaks calls against the deployed service. The name and
 * targetNamespace must stay equal to those used by SnmpBeanService, NmsSnmpFault and
 * ObjectFactory, because the port, the fault and the fault element are all looked up under that
 * namespace. Every operation is request-response, including the two void setters. A void method
 * still waits for the reply and may throw NmsSnmpFault, carrying the NmsNodeFault detail sent by
 * the service. List arguments travel as StringArray wrappers, not as Java arrays or collections.
 */
@WebService(name = "NmsSnmp", targetNamespace = "http://snmp.sdk.nms.ov.hp.com/")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface NmsSnmp {


    /**
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpConfigResponseArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpConfigResponseArray getNodeConfigByIds(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg4
     * @param arg2
     * @param arg3
     * @param arg0
     * @param arg1
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpResponseArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpResponseArray snmpSet(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        Asn1Constant arg2,
        @WebParam(name = "arg3", partName = "arg3")
        StringArray arg3,
        @WebParam(name = "arg4", partName = "arg4")
        SnmpConfigOverrides arg4)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpConfigResponseArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpConfigResponseArray getNodeConfig(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg2
     * @param arg1
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpResponseArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpResponseArray snmpGetNext(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0,
        @WebParam(name = "arg1", partName = "arg1")
        StringArray arg1,
        @WebParam(name = "arg2", partName = "arg2")
        SnmpConfigOverrides arg2)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg4
     * @param arg2
     * @param arg3
     * @param arg0
     * @param arg1
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpResponseArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpResponseArray snmpGetBulk(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0,
        @WebParam(name = "arg1", partName = "arg1")
        StringArray arg1,
        @WebParam(name = "arg2", partName = "arg2")
        SnmpConfigOverrides arg2,
        @WebParam(name = "arg3", partName = "arg3")
        int arg3,
        @WebParam(name = "arg4", partName = "arg4")
        int arg4)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public String getNameForOid(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg2
     * @param arg1
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpResponseArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpResponseArray snmpGet(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0,
        @WebParam(name = "arg1", partName = "arg1")
        StringArray arg1,
        @WebParam(name = "arg2", partName = "arg2")
        SnmpConfigOverrides arg2)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public String getOidForName(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg1
     * @param arg0
     * @throws NmsSnmpFault
     */
    @WebMethod
    public void setNodeConfig(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0,
        @WebParam(name = "arg1", partName = "arg1")
        SnmpConfigOverrides arg1)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.snmp.SnmpConfigurationArray
     * @throws NmsSnmpFault
     */
    @WebMethod
    @WebResult(partName = "return")
    public SnmpConfigurationArray getNodeConfiguration(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsSnmpFault
    ;

    /**
     * 
     * @param arg5
     * @param arg2
     * @param arg3
     * @param arg0
     * @param arg4
     * @param arg1
     * @throws NmsSnmpFault
     */
    @WebMethod
    public void setNodeConfiguration(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0,
        @WebParam(name = "arg1", partName = "arg1")
        StringArray arg1,
        @WebParam(name = "arg2", partName = "arg2")
        String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        int arg3,
        @WebParam(name = "arg4", partName = "arg4")
        int arg4,
        @WebParam(name = "arg5", partName = "arg5")
        int arg5)
        throws NmsSnmpFault
    ;

}
