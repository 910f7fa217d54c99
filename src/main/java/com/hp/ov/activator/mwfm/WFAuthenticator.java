package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.engine.module.AuthException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The login object a workflow manager binds in its RMI registry. login gives a session that
 * spans the cluster, loginLocal one that acts on this node only; the three-argument forms log a
 * single sign-on user in with the system credentials. Rejected credentials give null.
 */
public interface WFAuthenticator extends Remote {

    WFManager login(String username, String password) throws RemoteException, AuthException;

    WFManager login(String systemUserName, String systemPassword, String ssoUserName) throws RemoteException, AuthException;

    WFManager loginLocal(String username, String password) throws RemoteException, AuthException;

    WFManager loginLocal(String systemUserName, String systemPassword, String ssoUserName) throws RemoteException, AuthException;
}
