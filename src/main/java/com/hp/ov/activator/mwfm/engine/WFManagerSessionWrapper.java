package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.WFManager;

import java.util.Date;

/**
 * A workflow manager session of one cluster node together with the host it belongs to, the
 * credentials it was opened with and the time it was last used.
 */
public class WFManagerSessionWrapper {

    public WFManager session;
    public String hostname;
    public String username;
    public String password;
    public Date lastInvokation;

    public WFManagerSessionWrapper(WFManager session, String hostname, String username, String password) {
        this.session = session;
        this.hostname = hostname;
        this.username = username;
        this.password = password;
        this.lastInvokation = new Date();
    }

    /**
     * For a session opened without a user password, such as a single sign-on one.
     */
    public WFManagerSessionWrapper(WFManager session, String hostname, String username) {
        this(session, hostname, username, null);
    }
}
