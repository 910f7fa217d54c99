package com.hp.ov.nms.sdk.ipaddress;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of IpAddressConclusion beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ipAddressConclusionArray", propOrder = {
    "item"
})
public class IpAddressConclusionArray {

    protected List<IpAddressConclusion> item;

    /**
     * The live list of the IpAddressConclusion beans (never null).
     */
    public List<IpAddressConclusion> getItem() {
        if (item == null) {
            item = new ArrayList<IpAddressConclusion>();
        }
        return this.item;
    }

}
