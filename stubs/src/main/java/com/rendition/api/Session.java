package com.rendition.api;

import com.rendition.security.TCSecurityAssociation;
import com.rendition.standin.NAConnection;

import java.io.IOException;

import javax.naming.CommunicationException;
import javax.security.auth.login.LoginException;

/**
 * Stand-in for the network automation client library's command session: open logs in to the
 * stand-in server (com.rendition.standin.NAServer) at "host[:port]", exec sends one command line
 * and returns its Result, close ends the session. While a session is open on a thread, the
 * logged-in user is that thread's TCSecurityAssociation principal.
 */
public class Session {

    private NAConnection connection;

    /**
     * A server that cannot be reached throws a RenditionAPIException caused by a LoginException
     * caused by a CommunicationException; a refused user name or password throws one caused by a
     * LoginException caused by the server's LoginException.
     */
    public void open(String server, String user, String password) throws RenditionAPIException {
        try {
            connection = new NAConnection(server);
            Integer userID = (Integer) connection.call("login", user, password);
            TCSecurityAssociation.setPrincipal(new TCSecurityAssociation.TCPrincipal(userID));
        } catch (IOException e) {
            close();
            CommunicationException unreachable = new CommunicationException(e.toString());
            unreachable.setRootCause(e);
            throw loginFailure("Cannot reach the server " + server, unreachable);
        } catch (LoginException e) {
            close();
            throw loginFailure("The server " + server + " refused the login of " + user, e);
        } catch (Exception e) {
            close();
            throw new RenditionAPIException(e.toString(), e);
        }
    }

    private static RenditionAPIException loginFailure(String message, Throwable reason) {
        LoginException failure = new LoginException(message);
        failure.initCause(reason);
        return new RenditionAPIException(message, failure);
    }

    public Result exec(String command) throws RenditionAPIException {
        if (connection == null)
            throw new RenditionAPIException("The session is not open", null);
        try {
            return (Result) connection.call("exec", command);
        } catch (Exception e) {
            throw new RenditionAPIException(e.toString(), e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.close();
            connection = null;
            TCSecurityAssociation.setPrincipal(null);
        }
    }
}
