package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;

import java.rmi.RemoteException;

/**
 * Administration of a workflow manager engine, besides the logins of WFAuthenticator.
 */
public interface WFAdministration extends WFAuthenticator {

    boolean isActive() throws RemoteException;

    void shutdown(String username, String password) throws RemoteException, WFNotAuthorizedException;

    void haltWorkflows() throws RemoteException;

    void resumeWorkflows() throws RemoteException;
}
