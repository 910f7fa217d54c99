package com.hp.ov.nms.sdk.node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of Node beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nodeArray", propOrder = {
    "item"
})
public class NodeArray {

    protected List<Node> item;

    /**
     * The live list of the Node beans (never null).
     */
    public List<Node> getItem() {
        if (item == null) {
            item = new ArrayList<Node>();
        }
        return this.item;
    }

}
