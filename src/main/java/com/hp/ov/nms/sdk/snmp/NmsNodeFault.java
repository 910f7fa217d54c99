/*
 * Shares its simple class name and XML type name with the node package's fault bean, so imports
 * must pick the right package; only message is mapped.
 */
package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The detail of the service's SOAP fault, carried by NmsSnmpFault.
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
