/*
 * Appends the tasks of one activation task list onto another, where both lists are
 * ActivationDefinitionBuilder objects held in context variables. init only records the two
 * variable names from the configuration: task_list_var names the target and variable names the
 * source, and init fails if either key is missing. nodeEntered looks up both builders and passes
 * the source's activation definition to the target's concatenateActivationTaskList. Both builders
 * must already be stored in the context, as CreateTaskList does, before this node runs.
 */
package com.hp.ov.activator.mwfm.component.builtin.tasklist;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ejb.client.ActivationDefinitionBuilder;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Concatenate Task Lists helper class.
 * <p>
 * This worklet concatenate two task list.
 *
 */
public class ConcatenateTaskLists extends WFProcessNode
{
    /**
     * Context variable name of the builder that receives the tasks; only init sets it.
     */
    private String activationDefinition;
    /**
     * Context variable name of the builder whose tasks are copied in; this code reads that builder
     * but never changes it.
     */
    private String activationDefinitionToAppend;
    private static final String TASK_LIST = "task_list_var";
    private static final String VARIABLE = "variable";

    /**
     * Initialize this worklet.
     *
     * @param config
     *                HashMap containing parameters defined from XPDL
     */
    public void init(HashMap config) throws
            WFConfigException
    {
        Object value = config.get(TASK_LIST);
        if(value != null){
            activationDefinition = (String)value;
        }
        else{
            String msg = MessageFormat.format(MsgHandler.getString(
                    "317", "Missing {0} action parameter."), TASK_LIST);
            throw new WFConfigException(msg);
        }

        value = config.get(VARIABLE);
        if (value != null){
            activationDefinitionToAppend = (String)value;
        }
        else{
            String msg = MessageFormat.format(
                    MsgHandler.getString("317", "Missing {0} action parameter."), VARIABLE);
            throw new WFConfigException(msg);
        }

    }
    /**
     * Concatenates two task list.
     *
     * @throws WFException
     */
    public void nodeEntered() throws WFException
    {
        // get activation definition builder object and validate
        Object taskList = context.getAttributeAndValidate(activationDefinition, ActivationDefinitionBuilder.class);
        Object taskListToAppend = context.getAttributeAndValidate(activationDefinitionToAppend, ActivationDefinitionBuilder.class);

        // If either lookup returns null, the node fails with the same message, so a missing target
        // and a missing source are not told apart.
        if(taskList != null && taskListToAppend != null){
            ActivationDefinitionBuilder defTo = (ActivationDefinitionBuilder)taskList;
            ActivationDefinitionBuilder defFrom = (ActivationDefinitionBuilder)taskListToAppend;
            defTo.concatenateActivationTaskList(defFrom.getActivationDefintion());
        }
        else{
            String msg = MsgHandler.getString(
                                        "320", "Task List object is null.  CreateTaskList must be called first.");
            throw new WFException(msg);
        }
    }
}
