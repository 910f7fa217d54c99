package com.hp.ov.nms.sdk.iface;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of Interface beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interfaceArray", propOrder = {
    "item"
})
public class InterfaceArray {

    protected List<Interface> item;

    /**
     * The live list of the Interface beans (never null).
     */
    public List<Interface> getItem() {
        if (item == null) {
            item = new ArrayList<Interface>();
        }
        return this.item;
    }

}
