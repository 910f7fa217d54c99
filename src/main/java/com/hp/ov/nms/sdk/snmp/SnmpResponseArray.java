package com.hp.ov.nms.sdk.snmp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of SnmpResponse beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpResponseArray", propOrder = {
    "item"
})
public class SnmpResponseArray {

    protected List<SnmpResponse> item;

    /**
     * The live list of the SnmpResponse beans (never null).
     */
    public List<SnmpResponse> getItem() {
        if (item == null) {
            item = new ArrayList<SnmpResponse>();
        }
        return this.item;
    }

}
