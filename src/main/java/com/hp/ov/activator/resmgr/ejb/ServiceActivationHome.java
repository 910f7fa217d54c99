package com.hp.ov.activator.resmgr.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the activation session bean, bound in JNDI as
 * hpovact/ejb/ServiceActivationBean.
 */
public interface ServiceActivationHome extends EJBHome
{
    public ServiceActivation create() throws RemoteException, CreateException;
}
