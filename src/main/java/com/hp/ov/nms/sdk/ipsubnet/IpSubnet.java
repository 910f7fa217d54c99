/*
 * A JAXB bean whose fields are mapped directly in the order id, prefix, prefixLength, notes,
 * bypassing the setters.
 */
package com.hp.ov.nms.sdk.ipsubnet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An IP subnet: <code>prefix</code>/<code>prefixLength</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ipSubnet", propOrder = {
    "id",
    "prefix",
    "prefixLength",
    "notes"
})
public class IpSubnet {

    protected String id;
    protected String prefix;
    // A primitive int, so an unset length reads as 0 rather than null; for a /24 subnet it holds
    // 24, while prefix holds the network address as text.
    protected int prefixLength;
    protected String notes;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    public void setPrefixLength(int value) {
        this.prefixLength = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

}
