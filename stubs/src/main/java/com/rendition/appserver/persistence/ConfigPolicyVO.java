/*
 * Serializable configuration policy record whose id and name can be read and set, while five other
 * instance fields are only set.
 */
package com.rendition.appserver.persistence;

import java.io.Serializable;

/**
 * Stand-in for the network automation server's configuration policy record, as the policy session
 * bean (com.rendition.appserver.ConfigPolicyManagement) takes and returns it.
 */
public class ConfigPolicyVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer configPolicyID;
    private String configPolicyName;
    private String description;
    private String comments;
    private Integer createUserID;
    private Short inUse;
    private Short status;

    public Integer getConfigPolicyID() {
        return configPolicyID;
    }

    public void setConfigPolicyID(Integer configPolicyID) {
        this.configPolicyID = configPolicyID;
    }

    public String getConfigPolicyName() {
        return configPolicyName;
    }

    public void setConfigPolicyName(String configPolicyName) {
        this.configPolicyName = configPolicyName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreateUserID(Integer createUserID) {
        this.createUserID = createUserID;
    }

    public void setInUse(Short inUse) {
        this.inUse = inUse;
    }

    public void setStatus(Short status) {
        this.status = status;
    }
}
