package com.hp.ov.nms.sdk.snmp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The SNMP answer of one node: its variables, or the error that stopped the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpResponse", propOrder = {
    "node",
    "error",
    "varBinds"
})
public class SnmpResponse {

    protected String node;
    protected String error;
    protected List<VarBindResponse> varBinds;

    public String getNode() {
        return node;
    }

    public void setNode(String value) {
        this.node = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String value) {
        this.error = value;
    }

    /**
     * The live list (never null).
     */
    public List<VarBindResponse> getVarBinds() {
        if (varBinds == null) {
            varBinds = new ArrayList<VarBindResponse>();
        }
        return this.varBinds;
    }

}
