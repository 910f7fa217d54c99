/*
 * JAXB maps this bean field by field, so the protected name and value fields are read and written
 * directly, bypassing the setters, and propOrder puts name before value in the XML.
 */
package com.hp.ov.nms.sdk.inventory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A named value a user attaches to an inventory object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customAttribute", propOrder = {
    "name",
    "value"
})
public class CustomAttribute {

    protected String name;
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
