package com.rendition.appserver;

import com.rendition.appserver.persistence.RuleConditionVO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the network automation server's rule condition session bean, as
 * com.rendition.connect.SessionFactory hands it out; the stand-in server
 * (com.rendition.standin.NAServer) keeps the conditions.
 */
public interface RuleConditionManagement {

    /** Stores a new condition, or replaces the stored one of the same id. */
    void saveCondition(RuleConditionVO condition) throws RemoteException;

    /** The rule's conditions by their order. */
    List<RuleConditionVO> getRuleConditions(Integer ruleID) throws RemoteException;

    void updateRuleConditions(List<RuleConditionVO> conditions) throws RemoteException;

    void removeConditions(List<Integer> conditionIDs) throws RemoteException;
}
