/*
 * Holds only the fault message; JAXB reads and writes the field itself rather than calling the
 * setter, so a fault without a message element yields null here.
 */
package com.hp.ov.nms.sdk.l2connection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of the service's SOAP fault, carried by NmsL2ConnectionFault_Exception.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nmsL2ConnectionFault", propOrder = {
    "message"
})
public class NmsL2ConnectionFault {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
