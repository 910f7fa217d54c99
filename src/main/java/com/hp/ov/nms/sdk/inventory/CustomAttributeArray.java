package com.hp.ov.nms.sdk.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of CustomAttribute beans as one RPC part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customAttributeArray", propOrder = {
    "item"
})
public class CustomAttributeArray {

    protected List<CustomAttribute> item;

    /**
     * The live list of the CustomAttribute beans (never null).
     */
    public List<CustomAttribute> getItem() {
        if (item == null) {
            item = new ArrayList<CustomAttribute>();
        }
        return this.item;
    }

}
