/*
 * JAXB maps node, active and overrides directly in that order. active is an SnmpConfigActive,
 * which adds the management address to the SnmpConfig fields; overrides is an SnmpConfigOverrides,
 * which adds nothing, so both carry one shape of settings.
 */
package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The SNMP settings of a node: those in force and the overrides stored for it (null when
 * none).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigResponse", propOrder = {
    "node",
    "active",
    "overrides"
})
public class SnmpConfigResponse {

    protected String node;
    protected SnmpConfigActive active;
    protected SnmpConfigOverrides overrides;

    public String getNode() {
        return node;
    }

    public void setNode(String value) {
        this.node = value;
    }

    public SnmpConfigActive getActive() {
        return active;
    }

    public void setActive(SnmpConfigActive value) {
        this.active = value;
    }

    public SnmpConfigOverrides getOverrides() {
        return overrides;
    }

    public void setOverrides(SnmpConfigOverrides value) {
        this.overrides = value;
    }

}
