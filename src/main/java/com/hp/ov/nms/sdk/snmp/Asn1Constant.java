/*
 * Each constant maps by its Java name to an XML enumeration value; VarBindResponse uses it to type
 * a returned value.
 */
package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The SNMP type of a value.
 */
@XmlType(name = "asn1Constant")
@XmlEnum
public enum Asn1Constant {

    INTEGER,
    OCTET_STRING,
    OBJECT_IDENTIFIER,
    IPADDRESS,
    COUNTER32,
    GAUGE32,
    TIMETICKS,
    COUNTER64;

}
