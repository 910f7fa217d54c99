package com.rendition.appserver;

import com.rendition.appserver.persistence.EventRuleVO;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Stand-in for the network automation server's event rule session bean, as
 * com.rendition.connect.SessionFactory hands it out; the stand-in server
 * (com.rendition.standin.NAServer) keeps the event rules.
 */
public interface EventManagement {

    Collection<EventRuleVO> lookupEventRulesByName(String name) throws RemoteException;

    /**
     * Makes the event rule run the named policy. The caller passes null as owner, which the
     * stand-in does not read.
     */
    void addConfigPolicyToEventRule(Object owner, EventRuleVO eventRule, String policyName, Integer siteID)
            throws RemoteException;
}
