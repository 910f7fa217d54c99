package com.hp.ov.activator.resmgr.ejb.client;

import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationTask;

import java.util.Collections;

/**
 * Builds activation tasks and definitions from a task name and its parameter values.
 */
public class ClientActivation
{
    private ClientActivation()
    {
    }

    /**
     * A definition of the one task.
     */
    public static ActivationDefinition getActivationDefinition(String taskName, String[] parameters)
    {
        return new ActivationDefinition(Collections.singletonList(getActivationTask(taskName, parameters)));
    }

    public static ActivationTask getActivationTask(String taskName, String[] parameters)
    {
        return new ActivationTask(taskName, parameters);
    }
}
