package com.hp.ov.activator.mwfm.component.builtin.tasklist;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.activate.WFActivationDefinitionBuilder;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ejb.client.ActivationDefinitionBuilder;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Create Task List helper class.
 * <p>
 * This worklet creates a WFActivationDefinitionBuilder object
 * and stores it in the packet as specified by the
 * parameter.
 *
 */
public class CreateTaskList extends WFProcessNode
{
    /**
     * Same key as TaskListTools.TASK_LIST and the other task list worklets.
     */
    private static final String TASK_LIST = "task_list_var";

    private String activationDefinitionName;

    /**
     * Initialize this worklet.
     * 
     * @param config 
     *                HashMap containing parameters defined from XPDL
     */
    public void init(HashMap config) throws 
            WFConfigException
    {
        // Without task_list_var there is no packet variable to store the new builder in.
        Object value = config.get(TASK_LIST);
        if (value == null)
        {
            String msg = MessageFormat.format(
                    MsgHandler.getString("317", "Missing {0} action parameter."), TASK_LIST); 
            throw new WFConfigException(msg);
        }
        activationDefinitionName = (String)value;
    }

    /**
     * Create WFActivationDefinitionBuilder object and
     * stores it in the Packet
     * @throws WFException
     */
    public void nodeEntered() throws WFException
    {
        // Each entry stores a new builder, so re-entering this node replaces whatever list was
        // stored earlier under the same name.
        context.setAttribute(activationDefinitionName, getActivationDefinitionBuilder());
    }
    
    /**
     * Returns a new instance of WFActivationDefinitionBuilder.
     * @return an ActivationDefinitionBuilder instance
     */
    private ActivationDefinitionBuilder getActivationDefinitionBuilder()
    {
        // The WF subclass is returned as the ActivationDefinitionBuilder type that the other task
        // list worklets validate against.
        return new WFActivationDefinitionBuilder();
    }
}
