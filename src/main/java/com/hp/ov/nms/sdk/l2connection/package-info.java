/**
 * Assigns the JAXB types of this package to one XML namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://l2connection.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.l2connection;
