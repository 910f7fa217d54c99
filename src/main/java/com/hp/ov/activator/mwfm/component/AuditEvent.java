/*
 * Names the event types that audit records are tagged with, as string constants; the class holds
 * no state and no methods. Kill, start and priority-change events each have a separate NULL_USER
 * constant, giving them a second type for when no user is attached.
 */
package com.hp.ov.activator.mwfm.component;

/**
 * This class defines the type of event that is being audited.<br>
 * These events will be audited in all of the operators.<br>
 */
public class AuditEvent {

    public static final String KILL_JOB_EVENT                      = "KILL_JOB_EVENT";

    public static final String KILL_JOB_NULL_USER_EVENT            = "KILL_JOB_NULL_USER_EVENT";

    public static final String LOG_EVENT                           = "LOG_EVENT";

    public static final String START_JOB_EVENT                     = "START_JOB_EVENT";

    public static final String END_JOB_EVENT                       = "END_JOB_EVENT";

    public static final String EXCEPTIONAL_END_JOB_EVENT           = "EXCEPTIONAL_END_JOB_EVENT";

    public static final String START_JOB_NULL_USER_EVENT           = "START_JOB_NULL_USER_EVENT";

    public static final String INVENTORY_EVENT                     = "INVENTORY_EVENT";

    public static final String PRIORITY_CHANGE_EVENT               = "PRIORITY_CHANGE_EVENT";

    public static final String PRIORITY_CHANGE_NULL_USER_EVENT     = "PRIORITY_CHANGE_NULL_USER_EVENT";

    public static final String USER_LOGIN_EVENT                    = "USER_LOGIN_EVENT";

    public static final String USER_LOGOUT_EVENT                   = "USER_LOGOUT_EVENT";

    public static final String USER_ROLE_CHANGE                    = "USER_ROLE_CHANGE";

    /**
     * From here down, each value is a short lowercase string rather than the constant's own name,
     * so code that matches on the stored value must use these exact strings.
     */
    public static final String NODE_CRASH_EVENT                    = "node_crash";

    public static final String NODE_SUSPENSION_EVENT               = "node_suspension";

    public static final String MAX_WORKLIST_VIOLATION_EVENT        = "max_worklist_violation";

    public static final String HEAP_VIOLATION_EVENT                = "heap_violation";
}
