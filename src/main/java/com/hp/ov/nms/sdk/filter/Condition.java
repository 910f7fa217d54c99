package com.hp.ov.nms.sdk.filter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Selects the objects whose attribute <code>name</code> compares to <code>value</code> by
 * <code>operator</code>: EQ, NE or LIKE (<code>*</code> matches any text).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "condition", propOrder = {
    "name",
    "operator",
    "value"
})
public class Condition extends Filter {

    protected String name;
    protected String operator;
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String value) {
        this.operator = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
