package com.hp.ov.activator.resmgr.standin;

import java.io.File;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.ServiceUnavailableException;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.pool.OracleDataSource;

import org.w3c.dom.Document;

/**
 * Stand-in for the JNDI service of the application server and the resource manager's EJB
 * container, named by java.naming.factory.initial in jndi.properties. Its context serves
 * hpovact/ejb/ServiceActivationBean, the home of the activation bean of the ResourceManagerStandIn,
 * which the first lookup of it starts, and java:NAME, the data source of the data-source file
 * (*-ds.xml) of the deploy directory $JBOSS_DEPLOY whose jndi-name is NAME, on the stand-in Oracle
 * client; lookup and close are its only operations.
 */
public class ResourceManagerContextFactory implements InitialContextFactory
{
    public static final String ACTIVATION_BEAN = "hpovact/ejb/ServiceActivationBean";

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
    {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                case "lookup":
                    if (String.valueOf(args[0]).startsWith("java:"))
                    {
                        return dataSource(String.valueOf(args[0]).substring("java:".length()));
                    }
                    if (!String.valueOf(args[0]).equals(ACTIVATION_BEAN))
                    {
                        throw new NameNotFoundException(args[0] + " is not bound");
                    }
                    try
                    {
                        return ResourceManagerStandIn.get().getHome();
                    }
                    catch (RemoteException e)
                    {
                        ServiceUnavailableException unavailable = new ServiceUnavailableException("Resource manager stand-in not started");
                        unavailable.setRootCause(e);
                        throw unavailable;
                    }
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

    /**
     * The data source of the data-source file of $JBOSS_DEPLOY whose jndi-name is name: each
     * getConnection() opens a connection to its connection-url as its user-name and password.
     */
    private static DataSource dataSource(String name) throws NamingException
    {
        try
        {
            for (File file : new File(System.getProperty("JBOSS_DEPLOY")).listFiles((dir, file) -> file.endsWith("-ds.xml")))
            {
                Document ds = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                if (text(ds, "jndi-name").equals(name))
                {
                    OracleDataSource oracle = new OracleDataSource();
                    oracle.setURL(text(ds, "connection-url"));
                    return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class<?>[] { DataSource.class },
                        (proxy, method, args) -> {
                            if (!method.getName().equals("getConnection") || args != null)
                            {
                                throw new UnsupportedOperationException(method.getName() + " is not served by the data source stand-in");
                            }
                            return oracle.getConnection(text(ds, "user-name"), text(ds, "password"));
                        });
                }
            }
        }
        catch (Exception e)
        {
            NamingException failed = new NamingException("Cannot read the data-source files of JBOSS_DEPLOY " + System.getProperty("JBOSS_DEPLOY"));
            failed.setRootCause(e);
            throw failed;
        }
        throw new NameNotFoundException("java:" + name + " is not bound");
    }

    private static String text(Document document, String tag)
    {
        return document.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
