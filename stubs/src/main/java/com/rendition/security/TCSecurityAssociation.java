package com.rendition.security;

/**
 * Stand-in for the network automation client library's security association: the user that the
 * open com.rendition.api.Session of the current thread logged in as.
 */
public class TCSecurityAssociation {

    private static final ThreadLocal<TCPrincipal> PRINCIPAL = new ThreadLocal<TCPrincipal>();

    /**
     * Null when no session is open on this thread.
     */
    public static TCPrincipal getPrincipal() {
        return PRINCIPAL.get();
    }

    /**
     * Called by Session on login (the user) and on close (null).
     */
    public static void setPrincipal(TCPrincipal principal) {
        if (principal == null)
            PRINCIPAL.remove();
        else
            PRINCIPAL.set(principal);
    }

    /**
     * A logged-in user, known by the id the server gave it.
     */
    public static class TCPrincipal {

        private final Integer userID;

        public TCPrincipal(Integer userID) {
            this.userID = userID;
        }

        public Integer getUserID() {
            return userID;
        }
    }
}
