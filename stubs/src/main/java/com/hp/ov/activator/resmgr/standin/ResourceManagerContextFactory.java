package com.hp.ov.activator.resmgr.standin;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.ServiceUnavailableException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the JNDI service of the resource manager's EJB container, named by
 * java.naming.factory.initial in jndi.properties. Its context serves one name,
 * hpovact/ejb/ServiceActivationBean, the home of the activation bean of the ResourceManagerStandIn,
 * which the first context starts; lookup and close are its only operations.
 */
public class ResourceManagerContextFactory implements InitialContextFactory
{
    public static final String ACTIVATION_BEAN = "hpovact/ejb/ServiceActivationBean";

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
    {
        ServiceActivationStandIn.Home home;
        try
        {
            home = ResourceManagerStandIn.get().getHome();
        }
        catch (RemoteException e)
        {
            ServiceUnavailableException unavailable = new ServiceUnavailableException("Resource manager stand-in not started");
            unavailable.setRootCause(e);
            throw unavailable;
        }
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                case "lookup":
                    if (!String.valueOf(args[0]).equals(ACTIVATION_BEAN))
                    {
                        throw new NameNotFoundException(args[0] + " is not bound");
                    }
                    return home;
                case "close":
                    return null;
                case "getEnvironment":
                    return new Hashtable<Object, Object>(environment);
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "resource manager stand-in context";
                default:
                    throw new OperationNotSupportedException(method.getName() + " is not served by the resource manager stand-in");
                }
            });
    }
}
