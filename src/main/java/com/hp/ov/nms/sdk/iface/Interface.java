/*
 * A JAXB bean for one interface of a node, marshalled field by field in the propOrder on the
 * class. Plain accessors read and write the scalar fields with no checks. The two lists are
 * created lazily and handed out live, so callers add capabilities and custom attributes by
 * changing the returned list.
 */
package com.hp.ov.nms.sdk.iface;

import com.hp.ov.nms.sdk.inventory.Capability;
import com.hp.ov.nms.sdk.inventory.CustomAttribute;
import com.hp.ov.nms.sdk.inventory.ManagementMode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An interface of the node <code>nodeId</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interface", propOrder = {
    "id",
    "name",
    "nodeId",
    "managementMode",
    "notes",
    "capabilities",
    "customAttributes"
})
public class Interface {

    protected String id;
    protected String name;
    protected String nodeId;
    protected ManagementMode managementMode;
    protected String notes;
    // Both lists stay null until their getter runs; with field access, JAXB can also set them
    // directly while unmarshalling.
    protected List<Capability> capabilities;
    protected List<CustomAttribute> customAttributes;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String value) {
        this.nodeId = value;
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
        // Creating the list here means a caller never gets null, and what it adds lands in the
        // bean that is marshalled.
        if (capabilities == null) {
            capabilities = new ArrayList<Capability>();
        }
        return this.capabilities;
    }

    /**
     * The live list (never null).
     */
    public List<CustomAttribute> getCustomAttributes() {
        if (customAttributes == null) {
            customAttributes = new ArrayList<CustomAttribute>();
        }
        return this.customAttributes;
    }

}
