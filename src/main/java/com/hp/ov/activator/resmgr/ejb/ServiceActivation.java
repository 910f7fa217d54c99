package com.hp.ov.activator.resmgr.ejb;

import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the resource manager's activation session bean.
 */
public interface ServiceActivation extends EJBObject
{
    /**
     * Runs the tasks of the definition in order and reports the outcome.
     */
    public ActivationResult activate(ActivationDefinition definition) throws RemoteException;

    /**
     * Returns normally when the bean can be reached.
     */
    public void ping() throws RemoteException;
}
