package com.hp.ov.nms.sdk.filter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Selects the objects a get operation returns. A plain Filter selects every object; the
 * subclasses narrow it: a Condition compares one attribute, an Expression joins filters with AND
 * or OR, and a Constraint limits the answer (maxObjects).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "filter")
@XmlSeeAlso({
    Condition.class,
    Constraint.class,
    Expression.class
})
public class Filter {

}
