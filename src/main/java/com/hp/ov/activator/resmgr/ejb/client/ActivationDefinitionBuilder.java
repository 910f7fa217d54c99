package com.hp.ov.activator.resmgr.ejb.client;

import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task list under construction; a workflow keeps it in a case packet variable and activates the
 * definition built from it.
 */
public class ActivationDefinitionBuilder implements Serializable
{
    private final List<ActivationTask> tasks = new ArrayList<ActivationTask>();

    public void addActivationTask(ActivationTask task)
    {
        tasks.add(task);
    }

    /**
     * Inserts the task before the one at index (0 puts it first, the list size appends it).
     */
    public void insertActivationTask(ActivationTask task, int index)
    {
        tasks.add(index, task);
    }

    /**
     * Appends the tasks of the definition, in their order.
     */
    public void concatenateActivationTaskList(ActivationDefinition definition)
    {
        tasks.addAll(definition.getTasks());
    }

    /**
     * A new definition of the tasks added so far; later changes to this builder do not reach it.
     */
    public ActivationDefinition getActivationDefintion()
    {
        return new ActivationDefinition(tasks);
    }
}
