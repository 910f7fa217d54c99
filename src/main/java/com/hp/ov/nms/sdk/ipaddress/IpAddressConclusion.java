/*
 * A plain JAXB bean whose fields are read and written directly, in the order name, status,
 * description. Unlike NodeConclusion it carries no arguments list. status takes a Status constant
 * and stays null while unset.
 */
package com.hp.ov.nms.sdk.ipaddress;

import com.hp.ov.nms.sdk.inventory.Status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A conclusion drawn on an IP address.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ipAddressConclusion", propOrder = {
    "name",
    "status",
    "description"
})
public class IpAddressConclusion {

    protected String name;
    protected Status status;
    protected String description;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status value) {
        this.status = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
