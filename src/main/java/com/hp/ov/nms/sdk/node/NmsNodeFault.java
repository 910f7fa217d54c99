/*
 * The single mapped field is the fault message; JAXB fills it directly, bypassing setMessage, and
 * leaves it null when the message element is absent.
 */
package com.hp.ov.nms.sdk.node;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of the service's SOAP fault, carried by NmsNodeFault_Exception.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nmsNodeFault", propOrder = {
    "message"
})
public class NmsNodeFault {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
