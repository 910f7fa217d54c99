package com.hp.ov.nms.sdk.snmp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of SnmpConfigResponse beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigResponseArray", propOrder = {
    "item"
})
public class SnmpConfigResponseArray {

    protected List<SnmpConfigResponse> item;

    /**
     * The live list of the SnmpConfigResponse beans (never null).
     */
    public List<SnmpConfigResponse> getItem() {
        if (item == null) {
            item = new ArrayList<SnmpConfigResponse>();
        }
        return this.item;
    }

}
