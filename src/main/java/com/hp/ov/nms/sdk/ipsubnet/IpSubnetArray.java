package com.hp.ov.nms.sdk.ipsubnet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of IpSubnet beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ipSubnetArray", propOrder = {
    "item"
})
public class IpSubnetArray {

    protected List<IpSubnet> item;

    /**
     * The live list of the IpSubnet beans (never null).
     */
    public List<IpSubnet> getItem() {
        if (item == null) {
            item = new ArrayList<IpSubnet>();
        }
        return this.item;
    }

}
