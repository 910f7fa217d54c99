package com.rendition.appserver.persistence;

import java.io.Serializable;
import java.util.Collection;

/**
 * Stand-in for the network automation server's rule condition record: one condition of a rule,
 * known in the rule's evaluation logic by its order (1 is "A"), whose operand's first element is
 * the configuration text it looks for.
 */
public class RuleConditionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer ruleConditionID;
    private Integer configRuleID;
    private Integer ruleConditionOrder;
    private Collection<String> operand;

    public Integer getRuleConditionID() {
        return ruleConditionID;
    }

    public void setRuleConditionID(Integer ruleConditionID) {
        this.ruleConditionID = ruleConditionID;
    }

    public Integer getConfigRuleID() {
        return configRuleID;
    }

    public void setConfigRuleID(Integer configRuleID) {
        this.configRuleID = configRuleID;
    }

    public Integer getRuleConditionOrder() {
        return ruleConditionOrder;
    }

    public void setRuleConditionOrder(Integer ruleConditionOrder) {
        this.ruleConditionOrder = ruleConditionOrder;
    }

    public Collection<String> getOperand() {
        return operand;
    }

    /** The collection must be serializable, as the condition travels to the server. */
    public void setOperand(Collection<String> operand) {
        this.operand = operand;
    }
}
