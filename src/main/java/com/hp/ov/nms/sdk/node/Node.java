/*
 * JAXB maps every field directly in propOrder sequence, so the setters serve client code only. The
 * bean ties inventory types together: managementMode uses the shared ManagementMode enum, and the
 * two lists hold shared Capability and CustomAttribute beans. Neither list has a setter; their
 * getters create them lazily and return the live list.
 */
package com.hp.ov.nms.sdk.node;

import com.hp.ov.nms.sdk.inventory.Capability;
import com.hp.ov.nms.sdk.inventory.CustomAttribute;
import com.hp.ov.nms.sdk.inventory.ManagementMode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A node of the inventory. It is local when the NNM system named <code>nnmSystemName</code> is the one
 * answering.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "node", propOrder = {
    "id",
    "uuid",
    "name",
    "hostname",
    "managementMode",
    "nnmSystemName",
    "notes",
    "capabilities",
    "customAttributes"
})
public class Node {

    protected String id;
    // A second identifier beside id; both are plain strings and nothing here checks their form.
    protected String uuid;
    protected String name;
    protected String hostname;
    // An object reference, so it stays null when the XML omits it.
    protected ManagementMode managementMode;
    protected String nnmSystemName;
    protected String notes;
    protected List<Capability> capabilities;
    protected List<CustomAttribute> customAttributes;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String value) {
        this.hostname = value;
    }

    public ManagementMode getManagementMode() {
        return managementMode;
    }

    public void setManagementMode(ManagementMode value) {
        this.managementMode = value;
    }

    public String getNnmSystemName() {
        return nnmSystemName;
    }

    public void setNnmSystemName(String value) {
        this.nnmSystemName = value;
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
        // On the first call with no list, stores a new ArrayList and returns it, so additions made
        // through it are kept and marshalled.
        if (capabilities == null) {
            capabilities = new ArrayList<Capability>();
        }
        return this.capabilities;
    }

    /**
     * The live list (never null).
     */
    public List<CustomAttribute> getCustomAttributes() {
        // Same lazy creation as the capabilities list; custom attributes are added as
        // CustomAttribute beans on the returned list, each with its own name and value.
        if (customAttributes == null) {
            customAttributes = new ArrayList<CustomAttribute>();
        }
        return this.customAttributes;
    }

}
