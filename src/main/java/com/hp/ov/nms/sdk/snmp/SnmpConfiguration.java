/*
 * JAXB maps the fields directly in propOrder sequence. Unlike SnmpConfig, which nests v2 and v3
 * parts and uses nullable Integer fields, this form lists the read communities directly, keeps one
 * write community and uses primitive ints.
 */
package com.hp.ov.nms.sdk.snmp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The SNMP v1/v2c settings of a node in flat form.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfiguration", propOrder = {
    "node",
    "readCommunities",
    "writeCommunity",
    "port",
    "timeout",
    "retries"
})
public class SnmpConfiguration {

    protected String node;
    protected List<String> readCommunities;
    protected String writeCommunity;
    // Primitive ints default to 0, so an unset port, timeout or retries reads as 0 and cannot be
    // told apart from an explicit 0.
    protected int port;
    protected int timeout;
    protected int retries;

    public String getNode() {
        return node;
    }

    public void setNode(String value) {
        this.node = value;
    }

    /**
     * The live list (never null).
     */
    public List<String> getReadCommunities() {
        // Creates the list on the first call when it is absent, so read communities are added to
        // the returned list.
        if (readCommunities == null) {
            readCommunities = new ArrayList<String>();
        }
        return this.readCommunities;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setWriteCommunity(String value) {
        this.writeCommunity = value;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        this.timeout = value;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int value) {
        this.retries = value;
    }

}
