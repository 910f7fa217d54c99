/*
 * Carries just the fault message; JAXB maps the field directly, so the setter is not used when a
 * fault is read, and an absent message leaves it null.
 */
package com.hp.ov.nms.sdk.ipsubnet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of the service's SOAP fault, carried by NmsIPSubnetFault_Exception.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nmsIPSubnetFault", propOrder = {
    "message"
})
public class NmsIPSubnetFault {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
