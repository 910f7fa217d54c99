package com.hp.ov.nms.sdk.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of Capability beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "capabilityArray", propOrder = {
    "item"
})
public class CapabilityArray {

    protected List<Capability> item;

    /**
     * The live list of the Capability beans (never null).
     */
    public List<Capability> getItem() {
        if (item == null) {
            item = new ArrayList<Capability>();
        }
        return this.item;
    }

}
