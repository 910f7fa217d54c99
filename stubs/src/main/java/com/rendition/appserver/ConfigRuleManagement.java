package com.rendition.appserver;

import com.rendition.appserver.persistence.ConfigRuleVO;

import java.rmi.RemoteException;

/**
 * Stand-in for the network automation server's configuration rule session bean, as
 * com.rendition.connect.SessionFactory hands it out; the stand-in server
 * (com.rendition.standin.NAServer) keeps the rules.
 */
public interface ConfigRuleManagement {

    /** Returns the rule with its new id. */
    ConfigRuleVO addConfigRule(ConfigRuleVO rule) throws RemoteException;

    void modifyConfigRule(ConfigRuleVO rule) throws RemoteException;

    /** Null when the policy has no rule of that name. */
    ConfigRuleVO lookupConfigRuleByName(Integer policyID, String name) throws RemoteException;

    /** Removes the rule with its conditions. */
    void removeConfigRule(ConfigRuleVO rule) throws RemoteException;
}
