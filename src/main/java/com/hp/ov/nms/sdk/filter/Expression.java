/*
 * A JAXB bean for a filter that joins sub-filters under one operator, marshalled field by field in
 * propOrder: operator first, then the sub-filters.
 */
package com.hp.ov.nms.sdk.filter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Joins its sub-filters with <code>operator</code> AND or OR.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expression", propOrder = {
    "operator",
    "subFilters"
})
public class Expression extends Filter {

    protected String operator;
    // Stays null until getSubFilters first runs; that getter creates it, so callers add
    // sub-filters through the list it returns.
    protected List<Filter> subFilters;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String value) {
        this.operator = value;
    }

    /**
     * The live list (never null).
     */
    public List<Filter> getSubFilters() {
        if (subFilters == null) {
            subFilters = new ArrayList<Filter>();
        }
        return this.subFilters;
    }

}
