/*
 * JAXB maps the fields directly in propOrder sequence. The connected interfaces are given only by
 * their string ids, gathered in a list that has no setter; for a link between two ports the list
 * holds those two ids.
 */
package com.hp.ov.nms.sdk.l2connection;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A layer-2 connection between the interfaces <code>interfaceIds</code>, found by <code>source</code>
 * (the discovery protocol or table it was learnt from).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "l2Connection", propOrder = {
    "id",
    "name",
    "interfaceIds",
    "source",
    "notes"
})
public class L2Connection {

    protected String id;
    protected String name;
    // Ids of interfaces, not interface objects; their order follows the XML element order.
    protected List<String> interfaceIds;
    protected String source;
    protected String notes;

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

    /**
     * The live list (never null).
     */
    public List<String> getInterfaceIds() {
        // Builds an empty ArrayList on first use when none is set, so callers add ids straight to
        // the returned list.
        if (interfaceIds == null) {
            interfaceIds = new ArrayList<String>();
        }
        return this.interfaceIds;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

}
