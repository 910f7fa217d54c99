package com.rendition.appserver.persistence;

import java.io.Serializable;

/**
 * Stand-in for the network automation server's device group record, as the device group session
 * bean (com.rendition.appserver.DeviceGroupManagement) returns it.
 */
public class DeviceGroupVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceGroupName;

    public String getDeviceGroupName() {
        return deviceGroupName;
    }

    public void setDeviceGroupName(String deviceGroupName) {
        this.deviceGroupName = deviceGroupName;
    }
}
