package com.rendition.appserver;

import com.rendition.appserver.persistence.ConfigPolicyVO;
import com.rendition.appserver.persistence.DeviceGroupVO;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Stand-in for the network automation server's configuration policy session bean, as
 * com.rendition.connect.SessionFactory hands it out; the stand-in server
 * (com.rendition.standin.NAServer) keeps the policies.
 */
public interface ConfigPolicyManagement {

    Collection<ConfigPolicyVO> lookupConfigPolicyByName(String name) throws RemoteException;

    /** Null when there is no such policy. The stand-in has one site, so siteID is not read. */
    ConfigPolicyVO lookupConfigPolicyByNameAndSite(String name, Integer siteID) throws RemoteException;

    /** Null when there is no such policy. */
    ConfigPolicyVO lookupConfigPolicyByID(Integer id) throws RemoteException;

    /** Returns the policy with its new id. */
    ConfigPolicyVO addConfigPolicy(ConfigPolicyVO policy) throws RemoteException;

    /** Removes the policy with its rules and their conditions. */
    void removeConfigPolicyByID(Integer id) throws RemoteException;

    void addDeviceGroupToConfigPolicy(ConfigPolicyVO policy, DeviceGroupVO group) throws RemoteException;

    void modifyConfigPolicy(ConfigPolicyVO policy) throws RemoteException;
}
