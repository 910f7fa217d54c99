package com.hp.ov.nms.sdk.node;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.CustomAttributeArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;
import com.hp.ov.nms.sdk.inventory.Status;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import net.java.dev.jaxb.array.StringArray;

@WebService(name = "NmsNode", targetNamespace = "http://node.sdk.nms.ov.hp.com/")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface NmsNode {


    /**
     * Deletes the specified node.
     * 
     * @param arg0
     * @return
     *     returns boolean
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public boolean deleteNode(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Updates the custom attributes of the specified node.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void updateCustomAttributes(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        CustomAttributeArray arg1)
        throws NmsNodeFault_Exception
    ;

    /**
     * Deletes the node specified by UUID.
     * 
     * @param arg0
     * @return
     *     returns boolean
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public boolean deleteNodeByUuid(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Updates the management mode attribute of the specified node.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void updateManagementMode(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        ManagementMode arg1)
        throws NmsNodeFault_Exception
    ;

    /**
     * Issues a poll request for the specified nodes.
     * 
     * @param arg0
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void pollHosts(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Updates the notes attribute of the specified node.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void updateNotes(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        String arg1)
        throws NmsNodeFault_Exception
    ;

    /**
     * Adds a list of nodes to the list of seed nodes.
     * 
     * @param arg0
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void addSeeds(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Removes capabilities associated with a specified node entry.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void removeCapabilities(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        StringArray arg1)
        throws NmsNodeFault_Exception
    ;

    /**
     * Returns a list of conclusions for a specified node.
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.node.NodeConclusionArray
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public NodeConclusionArray getConclusions(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Requests rediscovery of the specified nodes.
     * 
     * @param arg0
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void rediscoverHosts(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns boolean
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public boolean isForwardable(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns net.java.dev.jaxb.array.StringArray
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public StringArray getForwardableNodes(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Returns a flag indicating if the specified node is local.
     * 
     * @param arg0
     * @return
     *     returns boolean
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public boolean isLocal(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Returns a list of nodes based on the filter passed in.
     * 
     * @param arg0
     * @return
     *     returns com.hp.ov.nms.sdk.node.NodeArray
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public NodeArray getNodes(
        @WebParam(name = "arg0", partName = "arg0")
        Filter arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Returns the NNM System Name of the specified node.
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    @WebResult(partName = "return")
    public String getNnmSystemName(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Adds a conclusion for a node.
     * 
     * @param arg0
     * @param arg1
     * @param arg2
     * @param arg3
     * @param arg4
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void addConclusion(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        Status arg2,
        @WebParam(name = "arg3", partName = "arg3")
        String arg3,
        @WebParam(name = "arg4", partName = "arg4")
        StringArray arg4)
        throws NmsNodeFault_Exception
    ;

    /**
     * Removes custom attributes associated with a specified node entry.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void removeCustomAttributes(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        StringArray arg1)
        throws NmsNodeFault_Exception
    ;

    /**
     * Adds custom attributes to the node specified.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void addCustomAttributes(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        CustomAttributeArray arg1)
        throws NmsNodeFault_Exception
    ;

    /**
     * Adds nodes to the hints list.
     * 
     * @param arg0
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void addHints(
        @WebParam(name = "arg0", partName = "arg0")
        StringArray arg0)
        throws NmsNodeFault_Exception
    ;

    /**
     * Adds capabilities to an existing node entry.
     * 
     * @param arg0
     * @param arg1
     * @throws NmsNodeFault_Exception
     */
    @WebMethod
    public void addCapabilities(
        @WebParam(name = "arg0", partName = "arg0")
        String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        CapabilityArray arg1)
        throws NmsNodeFault_Exception
    ;

}
