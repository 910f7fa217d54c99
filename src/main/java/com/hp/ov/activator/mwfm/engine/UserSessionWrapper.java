package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.rmi.DistributedWFManagerImp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

/**
 * The session of a logged-in user as the distribution modules see it when they balance a call:
 * the call can be run on the user's session to any cluster node, or on the system session of
 * this node.
 */
public class UserSessionWrapper extends WFManagerSessionWrapper {

    private DistributedWFManagerImp dispatcher;

    public UserSessionWrapper(DistributedWFManagerImp dispatcher) throws RemoteException {
        super(dispatcher.getLocalInterface(), dispatcher.getHostName(), dispatcher.getUsername());
        this.dispatcher = dispatcher;
    }

    /**
     * The host this session was opened on.
     */
    public String getSessionHost() {
        return hostname;
    }

    /**
     * Runs the method on the user's session to the given node (this node's own session when the
     * node is this host), or, with useSystemSession, on the system session of this node. An
     * exception raised by the method, or a RemoteException while reaching the node, is returned
     * in the container.
     * @throws WFException if no session to the node can be opened for the user.
     */
    public DistributedResponseContainer invokeMethodOnHost(Method method, Object[] args, ClusterNodeBean node,
            boolean useSystemSession) throws WFException {
        DistributedResponseContainer container = new DistributedResponseContainer();
        WFManager target;
        try {
            if (useSystemSession) {
                container.hostName = hostname;
                target = com.hp.ov.activator.mwfm.engine.WFManager.getAdapter().getLocalInterface();
            } else {
                container.hostName = node.getHostName();
                target = dispatcher.getSpecificSession(node).session;
            }
        } catch (RemoteException e) {
            container.exception = e;
            return container;
        }
        try {
            container.response = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof Error)
                throw (Error) cause;
            container.exception = (Exception) cause;
        } catch (IllegalAccessException e) {
            container.exception = e;
        }
        return container;
    }
}
