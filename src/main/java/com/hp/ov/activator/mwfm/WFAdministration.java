package com.hp.ov.activator.mwfm;

import java.rmi.RemoteException;

/**
 * Administration of a workflow manager engine, besides the logins of WFAuthenticator.
 */
public interface WFAdministration extends WFAuthenticator {

    boolean isActive() throws RemoteException;

    void shutdown() throws RemoteException;

    void haltWorkflows() throws RemoteException;

    void resumeWorkflows() throws RemoteException;
}
