/*
 * JAXB maps the four fields directly in the order name, status, description, arguments. Only the
 * arguments list lacks a setter; it is created lazily by its getter.
 */
package com.hp.ov.nms.sdk.node;

import com.hp.ov.nms.sdk.inventory.Status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A conclusion drawn on a node: its name, status, description and arguments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nodeConclusion", propOrder = {
    "name",
    "status",
    "description",
    "arguments"
})
public class NodeConclusion {

    protected String name;
    protected Status status;
    protected String description;
    // Plain strings kept in element order; the bean gives them no meaning of their own.
    protected List<String> arguments;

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

    /**
     * The live list (never null).
     */
    public List<String> getArguments() {
        // When no list exists yet, stores a new ArrayList, so repeated calls return one shared
        // list, which JAXB then writes.
        if (arguments == null) {
            arguments = new ArrayList<String>();
        }
        return this.arguments;
    }

}
