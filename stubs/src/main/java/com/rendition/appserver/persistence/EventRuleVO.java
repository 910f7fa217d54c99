package com.rendition.appserver.persistence;

import java.io.Serializable;

/**
 * Stand-in for the network automation server's event rule record, as the event session bean
 * (com.rendition.appserver.EventManagement) returns it.
 */
public class EventRuleVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String eventRuleName;
    private Integer siteID;

    public String getEventRuleName() {
        return eventRuleName;
    }

    public void setEventRuleName(String eventRuleName) {
        this.eventRuleName = eventRuleName;
    }

    public Integer getSiteID() {
        return siteID;
    }

    public void setSiteID(Integer siteID) {
        this.siteID = siteID;
    }
}
