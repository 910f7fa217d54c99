package com.hp.ov.nms.sdk.l2connection;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of L2Connection beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "l2ConnectionArray", propOrder = {
    "item"
})
public class L2ConnectionArray {

    protected List<L2Connection> item;

    /**
     * The live list of the L2Connection beans (never null).
     */
    public List<L2Connection> getItem() {
        if (item == null) {
            item = new ArrayList<L2Connection>();
        }
        return this.item;
    }

}
