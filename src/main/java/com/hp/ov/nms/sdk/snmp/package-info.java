/**
 * Puts the JAXB-mapped types of this package under one XML schema namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://snmp.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.snmp;
