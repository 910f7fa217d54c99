/*
 * JAXB fills and writes this bean through its fields directly, in propOrder sequence, so the
 * setters run only when client code calls them. The node, interface and subnet links are plain
 * string ids, not object references. The capabilities list has no setter and is built lazily by
 * its getter.
 */
package com.hp.ov.nms.sdk.ipaddress;

import com.hp.ov.nms.sdk.inventory.Capability;
import com.hp.ov.nms.sdk.inventory.ManagementMode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An IP address (<code>value</code>) of the interface <code>interfaceId</code> of the node
 * <code>nodeId</code>, in the subnet <code>subnetId</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ipAddress", propOrder = {
    "id",
    "value",
    "nodeId",
    "interfaceId",
    "subnetId",
    "managementMode",
    "notes",
    "capabilities"
})
public class IpAddress {

    // Identifier of this address record itself, kept apart from value, which holds the address
    // text.
    protected String id;
    protected String value;
    protected String nodeId;
    protected String interfaceId;
    protected String subnetId;
    // An enum reference with no default, so it stays null until set.
    protected ManagementMode managementMode;
    protected String notes;
    protected List<Capability> capabilities;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String value) {
        this.nodeId = value;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String value) {
        this.interfaceId = value;
    }

    public String getSubnetId() {
        return subnetId;
    }

    public void setSubnetId(String value) {
        this.subnetId = value;
    }

    public ManagementMode getManagementMode() {
        return managementMode;
    }

    public void setManagementMode(ManagementMode value) {
        this.managementMode = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * The live list (never null).
     */
    public List<Capability> getCapabilities() {
        // The first call on a bean with no list stores a new empty ArrayList, so later calls
        // return that same list and edits made through it are what JAXB writes out.
        if (capabilities == null) {
            capabilities = new ArrayList<Capability>();
        }
        return this.capabilities;
    }

}
