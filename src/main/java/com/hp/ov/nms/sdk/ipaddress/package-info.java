/**
 * Sets one XML namespace for the JAXB types of this package.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://ipaddress.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.ipaddress;
