package com.hp.ov.nms.sdk.node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of NodeConclusion beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nodeConclusionArray", propOrder = {
    "item"
})
public class NodeConclusionArray {

    protected List<NodeConclusion> item;

    /**
     * The live list of the NodeConclusion beans (never null).
     */
    public List<NodeConclusion> getItem() {
        if (item == null) {
            item = new ArrayList<NodeConclusion>();
        }
        return this.item;
    }

}
