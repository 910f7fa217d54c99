/**
 * Places this package's JAXB types in a single XML namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://ipsubnet.sdk.nms.ov.hp.com/")
package com.hp.ov.nms.sdk.ipsubnet;
