package com.hp.ov.nms.sdk.iface;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of InterfaceConclusion beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interfaceConclusionArray", propOrder = {
    "item"
})
public class InterfaceConclusionArray {

    protected List<InterfaceConclusion> item;

    /**
     * The live list of the InterfaceConclusion beans (never null).
     */
    public List<InterfaceConclusion> getItem() {
        if (item == null) {
            item = new ArrayList<InterfaceConclusion>();
        }
        return this.item;
    }

}
