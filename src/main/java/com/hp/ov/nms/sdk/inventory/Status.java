/*
 * Each constant maps by its Java name to a value of the status XML enumeration.
 */
package com.hp.ov.nms.sdk.inventory;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The severity of a conclusion.
 */
@XmlType(name = "status")
@XmlEnum
public enum Status {

    NORMAL,
    WARNING,
    MINOR,
    MAJOR,
    CRITICAL,
    UNKNOWN;

}
