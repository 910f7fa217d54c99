package com.hp.ov.nms.sdk.ipaddress;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of IpAddress beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ipAddressArray", propOrder = {
    "item"
})
public class IpAddressArray {

    protected List<IpAddress> item;

    /**
     * The live list of the IpAddress beans (never null).
     */
    public List<IpAddress> getItem() {
        if (item == null) {
            item = new ArrayList<IpAddress>();
        }
        return this.item;
    }

}
