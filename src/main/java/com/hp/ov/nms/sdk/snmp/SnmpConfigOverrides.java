package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * SNMP settings that override those in force, for one request or stored for a node; only the
 * fields set count.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigOverrides")
public class SnmpConfigOverrides extends SnmpConfig {

}
