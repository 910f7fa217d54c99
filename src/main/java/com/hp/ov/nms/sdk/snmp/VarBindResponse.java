/*
 * JAXB maps oid, type and value directly in that order. value is a String whatever type says, so a
 * COUNTER64 or an INTEGER arrives as text and callers convert it according to type.
 */
package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One variable of an SNMP answer: its OID, type and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "varBindResponse", propOrder = {
    "oid",
    "type",
    "value"
})
public class VarBindResponse {

    protected String oid;
    protected Asn1Constant type;
    protected String value;

    public String getOid() {
        return oid;
    }

    public void setOid(String value) {
        this.oid = value;
    }

    public Asn1Constant getType() {
        return type;
    }

    public void setType(Asn1Constant value) {
        this.type = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
