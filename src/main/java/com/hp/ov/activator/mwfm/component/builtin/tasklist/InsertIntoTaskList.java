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
 * Insert into Task List helper class.
 * <p>
 * This worklet inserts a Task Name and Parameters to
 * an existing Activation Task List and an optional index.
 *
 */
public class InsertIntoTaskList extends WFProcessNode
{
    /**
     * Packet variable holding the builder, taken from task_list_var.
     */
    private String activationDefinitionName;
    private static final String PARAM = "param";
    private static final String POSITION = "position";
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
            // Only param0 is required. Later indices are optional but must be contiguous, because
            // ParameterTools stops at the first gap.
            String msg = MsgHandler.getString(
                    "318", "At least one task parameter must be defined.  Found none.");
            throw new WFConfigException(msg);
        }

        // must have "task"
        if (config.get(TASK) == null)
        {
            // task is required here because TaskTools reads it without a null check.
            String msg = MsgHandler.getString(
                    "319", "Required action parameter 'task' must be defined.");
            throw new WFConfigException(msg);
        }

        // position optional
    }


    /**
     * Insert task list into task list.
     *
     * @throws WFException
     */
    public void nodeEntered() throws WFException
    {
        // get activation definition builder object and validate
        Object value = context.getAttributeAndValidate(activationDefinitionName, ActivationDefinitionBuilder.class);


        // Insert position. The default of 0 puts the new task first.
        int index;

        // get position parameter or use default position of 0
        String position = (String)config.get(POSITION);
        if (position == null)
        {
            // default, first position
            index = 0;
        }
        else
        {
            // position is either "constant:<n>" or the name of a packet variable whose toString()
            // value is parsed. For example, "constant:2" gives index 2.
            String positionValue;

            // resolve position parameter
            if (position.startsWith("constant:"))
                positionValue = position.substring("constant:".length());
            else{
                positionValue = context.getAttribute(position).toString();
            }

            try
            {
                // Any parse failure is reported as a WFException naming the offending text. This
                // includes a value outside the int range such as "3000000000".
                index = Integer.parseInt(positionValue);
            }
            catch (Exception e)
            {
                // not a number
                String msg = MessageFormat.format(
                        MsgHandler.getString("900", "The value specified is not numeric or too big: {0}"),
                        positionValue);
                throw new WFException(msg);
            }
        }

        // The builder was fetched above, but this null check waits until the position is parsed. A
        // bad position is therefore reported ahead of a missing list.
        if (value == null)
        {
            String msg = MsgHandler.getString(
                    "320", "Task List object is null.  CreateTaskList must be called first.");
            throw new WFException(msg);
        }
        ActivationDefinitionBuilder def = (ActivationDefinitionBuilder)value;

        // Parameters and task name are resolved by the same rules as in AppendToTaskList.
        ParameterTools parameterTools = new ParameterTools(config, context);
        String[] params = parameterTools.getParameters();

        TaskTools taskTools = new TaskTools(config, context);
        String taskName = taskTools.getTaskName();

        // insert task
        def.insertActivationTask(ClientActivation.getActivationTask(taskName, params), index);
    }
}
