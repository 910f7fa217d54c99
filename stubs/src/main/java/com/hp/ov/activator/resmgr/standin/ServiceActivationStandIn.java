package com.hp.ov.activator.resmgr.standin;

import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ejb.ServiceActivation;
import com.hp.ov.activator.resmgr.ejb.ServiceActivationHome;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Stand-in for the resource manager's activation session bean (stateless): activate runs the
 * definition's tasks on the ResourceManagerStandIn. Its Home is what JNDI serves as
 * hpovact/ejb/ServiceActivationBean; handles and metadata of the EJB container are not served.
 */
public class ServiceActivationStandIn implements ServiceActivation
{
    private final Home home;

    private ServiceActivationStandIn(Home home)
    {
        this.home = home;
    }

    public ActivationResult activate(ActivationDefinition definition)
    {
        return home.resourceManager.activate(definition.getJobId(), definition.getPriority(), definition.getTasks());
    }

    public void ping()
    {
    }

    public EJBHome getEJBHome()
    {
        return home;
    }

    public Object getPrimaryKey() throws RemoteException
    {
        throw new RemoteException("A session bean has no primary key");
    }

    /**
     * A stateless bean keeps nothing to remove.
     */
    public void remove()
    {
    }

    public Handle getHandle() throws RemoteException
    {
        throw new RemoteException("The resource manager stand-in serves no handles");
    }

    public boolean isIdentical(EJBObject other)
    {
        return other == this;
    }

    /**
     * The home of the bean; every create gives the one stateless bean.
     */
    public static class Home implements ServiceActivationHome
    {
        private final ResourceManagerStandIn resourceManager;

        private final ServiceActivationStandIn bean;

        Home(ResourceManagerStandIn resourceManager)
        {
            this.resourceManager = resourceManager;
            this.bean = new ServiceActivationStandIn(this);
        }

        public ServiceActivation create()
        {
            return bean;
        }

        /**
         * An EJB container supplies a home's EJBMetaData; this home throws RemoteException
         * instead, so any code that reads bean metadata fails against it.
         */
        public EJBMetaData getEJBMetaData() throws RemoteException
        {
            throw new RemoteException("The resource manager stand-in serves no metadata");
        }

        public HomeHandle getHomeHandle() throws RemoteException
        {
            throw new RemoteException("The resource manager stand-in serves no handles");
        }

        public void remove(Handle handle) throws RemoveException
        {
            throw new RemoveException("A session bean is not removed through its home");
        }

        public void remove(Object primaryKey) throws RemoveException
        {
            throw new RemoveException("A session bean is not removed through its home");
        }
    }
}
