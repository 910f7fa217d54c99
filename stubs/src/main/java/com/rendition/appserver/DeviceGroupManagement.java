package com.rendition.appserver;

import com.rendition.appserver.persistence.DeviceGroupVO;

import java.rmi.RemoteException;

/**
 * Stand-in for the network automation server's device group session bean, as
 * com.rendition.connect.SessionFactory hands it out; the groups are those of the stand-in
 * server's commands (com.rendition.standin.NAServer).
 */
public interface DeviceGroupManagement {

    /** Null when there is no such group. */
    DeviceGroupVO lookupDeviceGroupByName(String name) throws RemoteException;
}
