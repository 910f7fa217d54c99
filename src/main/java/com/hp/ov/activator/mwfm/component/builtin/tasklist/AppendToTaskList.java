package com.hp.ov.activator.mwfm.component.builtin.tasklist;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.tasklist.tools.ParameterTools;
import com.hp.ov.activator.mwfm.component.builtin.tasklist.tools.TaskTools;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ejb.client.ActivationDefinitionBuilder;
import com.hp.ov.activator.resmgr.ejb.client.ClientActivation;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Append to Task List helper class.
 * <p>
 * This worklet appends a Task Name and Parameters to
 * an existing Activation Task List.
 *
 */
public class AppendToTaskList extends WFProcessNode
{
    /**
     * Name of the packet variable that holds the builder. It is read from task_list_var in init
     * and looked up again on every nodeEntered.
     */
    private String activationDefinitionName;
    private static final String PARAM = "param";
    private static final String TASK = "task";
    private static final String TASK_LIST = "task_list_var";


    /**
     * Initialize this worklet.
     *
     * @param config
     *                HashMap containing parameters defined from XPDL
     */
    public void init(HashMap config) throws
            WFConfigException
    {
        super.init(config);

        // check for required parameters
        Object value = config.get(TASK_LIST);
        if (value == null)
        {
            String msg = MessageFormat.format(
                    MsgHandler.getString("317", "Missing {0} action parameter."), TASK_LIST);
            throw new WFConfigException(msg);
        }
        activationDefinitionName = (String)value;

        // must be at least 1 param "param0"
        if (config.get(PARAM + "0") == null)
        {
            // Only param0 is checked. ParameterTools stops at the first missing index, so without
            // param0 the task would get an empty parameter list.
            String msg = MsgHandler.getString(
                    "318", "At least one task parameter must be defined.  Found none.");
            throw new WFConfigException(msg);
        }

        // must have "task"
        if (config.get(TASK) == null)
        {
            // TaskTools reads 'task' without a null check, so its absence has to be caught here at
            // configuration time.
            String msg = MsgHandler.getString(
                    "319", "Required action parameter 'task' must be defined.");
            throw new WFConfigException(msg);
        }
    }


    /**
     * Append task list to task list.
     *
     * @throws WFException
     */
    public void nodeEntered() throws WFException
    {
        // get activation definition builder object and validate
        Object value = context.getAttributeAndValidate(activationDefinitionName, ActivationDefinitionBuilder.class);
        // A null builder means CreateTaskList has not stored a list under this variable name yet.
        if (value == null)
        {
            String msg = MsgHandler.getString(
                    "320", "Task List object is null.  CreateTaskList must be called first.");
            throw new WFException(msg);
        }
        ActivationDefinitionBuilder def = (ActivationDefinitionBuilder)value;

        // Parameters and task name are resolved on each entry, so referenced packet variables
        // contribute their current values.
        ParameterTools parameterTools = new ParameterTools(config, context);
        String[] params = parameterTools.getParameters();

        TaskTools taskTools = new TaskTools(config, context);
        String taskName = taskTools.getTaskName();

        // append task
        def.addActivationTask(ClientActivation.getActivationTask(taskName, params));
    }
}
