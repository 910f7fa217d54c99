/**
 * Gives the JAXB-mapped types of this package one shared XML namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://inventory.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.inventory;
