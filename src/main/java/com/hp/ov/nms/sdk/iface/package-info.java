/**
 * Puts every JAXB-mapped type of this package into one XML namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://iface.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.iface;
