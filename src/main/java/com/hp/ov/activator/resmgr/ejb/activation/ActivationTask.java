package com.hp.ov.activator.resmgr.ejb.activation;

import java.io.Serializable;

/**
 * One task of an activation definition: the task name and its parameter values.
 */
public class ActivationTask implements Serializable
{
    private final String name;

    private final String[] parameters;

    public ActivationTask(String name, String[] parameters)
    {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName()
    {
        return name;
    }

    public String[] getParameters()
    {
        return parameters;
    }

    /**
     * The name followed by the parameters, e.g. "ns.CreateUser(alice, 42)".
     */
    public String toString()
    {
        StringBuilder text = new StringBuilder(name).append('(');
        for (int i = 0; i < parameters.length; i++)
        {
            if (i > 0)
            {
                text.append(", ");
            }
            text.append(parameters[i]);
        }
        return text.append(')').toString();
    }
}
