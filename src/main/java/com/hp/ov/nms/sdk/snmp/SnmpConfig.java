package com.hp.ov.nms.sdk.snmp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * How the manager talks SNMP to a node: <code>version</code> v1, v2c or v3, UDP port, timeout in
 * ms, retries, and the v2 or v3 settings. A field left null is not set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snmpConfig", propOrder = {
    "version",
    "port",
    "timeout",
    "retries",
    "v2",
    "v3"
})
public class SnmpConfig {

    protected String version;
    protected Integer port;
    protected Integer timeout;
    protected Integer retries;
    protected SnmpConfigV2 v2;
    protected SnmpConfigV3 v3;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer value) {
        this.timeout = value;
    }

    public Integer getRetries() {
        return retries;
    }

    public void setRetries(Integer value) {
        this.retries = value;
    }

    public SnmpConfigV2 getV2() {
        return v2;
    }

    public void setV2(SnmpConfigV2 value) {
        this.v2 = value;
    }

    public SnmpConfigV3 getV3() {
        return v3;
    }

    public void setV3(SnmpConfigV3 value) {
        this.v3 = value;
    }

}
