package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The SNMP settings in force for a node, and the address they reach it at.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigActive", propOrder = {
    "managementAddress"
})
public class SnmpConfigActive extends SnmpConfig {

    protected String managementAddress;

    public String getManagementAddress() {
        return managementAddress;
    }

    public void setManagementAddress(String value) {
        this.managementAddress = value;
    }

}
