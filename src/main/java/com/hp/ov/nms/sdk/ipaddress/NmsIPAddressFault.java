/*
 * Holds only the fault's message text; JAXB reads and writes the field directly, so an absent
 * message element leaves it null and getMessage then returns null.
 */
package com.hp.ov.nms.sdk.ipaddress;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of the service's SOAP fault, carried by NmsIPAddressFault_Exception.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nmsIPAddressFault", propOrder = {
    "message"
})
public class NmsIPAddressFault {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
