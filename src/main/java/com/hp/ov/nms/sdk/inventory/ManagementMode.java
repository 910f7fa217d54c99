package com.hp.ov.nms.sdk.inventory;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Whether the manager manages an inventory object.
 */
@XmlType(name = "managementMode")
@XmlEnum
public enum ManagementMode {

    MANAGED,
    NOT_MANAGED,
    OUT_OF_SERVICE;

}
