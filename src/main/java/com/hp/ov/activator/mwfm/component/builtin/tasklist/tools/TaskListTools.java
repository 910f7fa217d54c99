package com.hp.ov.activator.mwfm.component.builtin.tasklist.tools;

/**
 * Task List tools class. Constants shared by the
 * Task List worklets.
 *
 */
public class TaskListTools
{
    /**
     * Config key the task list worklets share for the builder's packet variable.
     */
    public static final String TASK_LIST = "task_list_var";
}
