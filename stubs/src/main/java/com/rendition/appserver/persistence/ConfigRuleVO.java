package com.rendition.appserver.persistence;

import java.io.Serializable;

/**
 * Stand-in for the network automation server's configuration rule record: a rule of one policy,
 * checking the configuration block between its start and end patterns with the conditions that
 * its evaluation logic combines ("A and B", one letter per condition order).
 */
public class ConfigRuleVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer configRuleID;
    private Integer configPolicyID;
    private String configRuleName;
    private String blockStartPattern;
    private String blockEndPattern;
    private Integer createUserID;
    private String evaluationLogic;
    private Short inUse;

    public Integer getConfigRuleID() {
        return configRuleID;
    }

    public void setConfigRuleID(Integer configRuleID) {
        this.configRuleID = configRuleID;
    }

    public Integer getConfigPolicyID() {
        return configPolicyID;
    }

    public void setConfigPolicyID(Integer configPolicyID) {
        this.configPolicyID = configPolicyID;
    }

    public String getConfigRuleName() {
        return configRuleName;
    }

    public void setConfigRuleName(String configRuleName) {
        this.configRuleName = configRuleName;
    }

    public void setBlockStartPattern(String blockStartPattern) {
        this.blockStartPattern = blockStartPattern;
    }

    public void setBlockEndPattern(String blockEndPattern) {
        this.blockEndPattern = blockEndPattern;
    }

    public void setCreateUserID(Integer createUserID) {
        this.createUserID = createUserID;
    }

    public String getEvaluationLogic() {
        return evaluationLogic;
    }

    public void setEvaluationLogic(String evaluationLogic) {
        this.evaluationLogic = evaluationLogic;
    }

    public void setInUse(Short inUse) {
        this.inUse = inUse;
    }
}
