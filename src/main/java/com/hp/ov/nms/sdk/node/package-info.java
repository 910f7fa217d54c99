/**
 * Binds the JAXB types of this package to one XML namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://node.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.node;
