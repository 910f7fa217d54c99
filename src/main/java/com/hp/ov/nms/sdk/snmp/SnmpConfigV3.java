/*
 * Holds only the user name, mapped directly by JAXB; it is the part an SnmpConfig carries in its
 * v3 field.
 */
package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The user of SNMP v3.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigV3", propOrder = {
    "userName"
})
public class SnmpConfigV3 {

    protected String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

}
