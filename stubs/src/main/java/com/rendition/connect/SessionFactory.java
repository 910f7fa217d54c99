package com.rendition.connect;

import com.rendition.standin.NAConnection;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

/**
 * Stand-in for the network automation client library's session bean factory. getSessionBean
 * returns the named com.rendition.appserver interface; each call on it goes to the stand-in
 * server (com.rendition.standin.NAServer) at "host[:port]" over a connection of its own.
 */
public class SessionFactory {

    private final String server;

    private SessionFactory(String server) {
        this.server = server;
    }

    public static SessionFactory getInstance(String server) {
        return new SessionFactory(server);
    }

    /**
     * A failure to reach the server surfaces from the bean's methods as RemoteException; what the
     * server throws comes back as it was thrown.
     */
    public Object getSessionBean(final String name) throws ClassNotFoundException {
        Class<?> type = Class.forName("com.rendition.appserver." + name);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    NAConnection connection = null;
                    try {
                        connection = new NAConnection(server);
                        return connection.call("bean", name, method.getName(), method.getParameterTypes(), args);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RemoteException(e.toString(), e);
                    } finally {
                        if (connection != null)
                            connection.close();
                    }
                });
    }
}
