/*
 * A JAXB bean holding the single text message of the fault detail; with field access the field is
 * what gets marshalled, and the accessors add no checks.
 */
package com.hp.ov.nms.sdk.iface;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of the service's SOAP fault, carried by NmsInterfaceFault_Exception.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nmsInterfaceFault", propOrder = {
    "message"
})
public class NmsInterfaceFault {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
