/*
 * JAXB maps the two community strings directly, read community first. Each is held as plain text,
 * and either may be null when not set, as with the other optional parts of SnmpConfig.
 */
package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The communities of SNMP v1 and v2c.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigV2", propOrder = {
    "readCommunity",
    "writeCommunity"
})
public class SnmpConfigV2 {

    protected String readCommunity;
    protected String writeCommunity;

    public String getReadCommunity() {
        return readCommunity;
    }

    public void setReadCommunity(String value) {
        this.readCommunity = value;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setWriteCommunity(String value) {
        this.writeCommunity = value;
    }

}
