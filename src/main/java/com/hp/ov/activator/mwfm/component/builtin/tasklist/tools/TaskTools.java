package com.hp.ov.activator.mwfm.component.builtin.tasklist.tools;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;

import java.util.HashMap;

/**
 * Task name helper class.
 * <p>
 * Resolves the task name from the worklet configuration.
 *
 */
public class TaskTools
{
    /**
     * Config key read by getTaskName. Callers check in their init that it is present.
     */
    public static final String TASK = "task";

    private final HashMap config;
    private final WFContext context;

    /**
     * Creates the helper.
     *
     * @param config -
     *                HashMap containing parameters defined from XPDL
     * @param context -
     *                the packet/context
     */
    public TaskTools(HashMap config, WFContext context)
    {
        this.config = config;
        this.context = context;
    }

    /**
     * Extract task name.
     * 
     * @return task name
     */
    public String getTaskName()
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        // get the task name string
        // if it starts with constant:, the remainder is the string
        // otherwise it is a reference to the packet
        String value;

        // The config value must be a String. "constant:Foo" yields "Foo"; anything else names a
        // packet variable.
        String raw = (String)config.get(TASK);
        // A packet variable is fetched with String.class as the expected type, so its declared
        // exceptions cover a missing or non-String variable.
        if (raw.startsWith("constant:"))
        {
            value = raw.substring("constant:".length());
        }
        else
        {
            // get the value from the packet
            value = (String)context.getAttributeAndValidate(raw, String.class);
        }

        return value;
    }
}
