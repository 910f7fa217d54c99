/**
 * Puts the XML of this package's JAXB types in the filter namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://filter.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.filter;
