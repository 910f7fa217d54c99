package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * When and how often a scheduled job runs. Times are milliseconds since the epoch; a repeating
 * period or end time of 0 means the job runs once or repeats without end.
 */
public class ScheduleInfo implements Serializable {

    private long scheduleTime;
    private long repeatingPeriod;
    private long repeatingPeriodUnit;
    private long endRepeating;
    private String groupId;
    private String description;
    private String status;
    private boolean current;
    private long firstStartTimeMonthDay;
    private int repeatingType;
    private boolean handlePastSchedulings;
    private String serviceId;

    /**
     * firstStartTimeMonthDay and repeatingType stay 0, and missed schedulings are handled.
     */
    public ScheduleInfo(long scheduleTime, long repeatingPeriod, long repeatingPeriodUnit, long endRepeating,
                        String groupId, String description, String status, boolean current) {
        this(scheduleTime, repeatingPeriod, repeatingPeriodUnit, endRepeating, groupId, description, status, current,
             0, 0, true);
    }

    public ScheduleInfo(long scheduleTime, long repeatingPeriod, long repeatingPeriodUnit, long endRepeating,
                        String groupId, String description, String status, boolean current,
                        long firstStartTimeMonthDay, int repeatingType, boolean handlePastSchedulings) {
        this.scheduleTime = scheduleTime;
        this.repeatingPeriod = repeatingPeriod;
        this.repeatingPeriodUnit = repeatingPeriodUnit;
        this.endRepeating = endRepeating;
        this.groupId = groupId;
        this.description = description;
        this.status = status;
        this.current = current;
        this.firstStartTimeMonthDay = firstStartTimeMonthDay;
        this.repeatingType = repeatingType;
        this.handlePastSchedulings = handlePastSchedulings;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public long getRepeatingPeriod() {
        return repeatingPeriod;
    }

    public long getRepeatingPeriodUnit() {
        return repeatingPeriodUnit;
    }

    public long getEndRepeating() {
        return endRepeating;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True when the schedule applies to the job that is running now rather than to a new one.
     */
    public boolean isCurrent() {
        return current;
    }

    public long getFirstStartTimeMonthDay() {
        return firstStartTimeMonthDay;
    }

    public int getRepeatingType() {
        return repeatingType;
    }

    public boolean isHandlePastSchedulings() {
        return handlePastSchedulings;
    }

    /**
     * The service id a modified schedule is stored with; null unless set.
     */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
