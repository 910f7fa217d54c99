package com.hp.ov.nms.sdk.snmp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of SnmpConfiguration beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfigurationArray", propOrder = {
    "item"
})
public class SnmpConfigurationArray {

    protected List<SnmpConfiguration> item;

    /**
     * The live list of the SnmpConfiguration beans (never null).
     */
    public List<SnmpConfiguration> getItem() {
        if (item == null) {
            item = new ArrayList<SnmpConfiguration>();
        }
        return this.item;
    }

}
