/*
 * Acts as the workflow-side context for one job. It reads and writes case packet variables of the
 * current workflow definition, and it works out attribute types from a small access notation
 * (variable.method, variable[index], variable#, variable{...}). It also turns a node's request for
 * user interaction into a queued job request. The many requestUserInteraction overloads all funnel
 * into the 23-argument form at the bottom, filling absent options with null, false or zero. That
 * form checks the node kind and the once-per-node rule, builds attribute descriptors for one of
 * three interaction types and picks a role. It then marks the worker as waiting and hands the
 * request to the queue manager.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.AttributeDescriptor;
import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.Validator;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.engine.object.CasePacketVariable;
import com.hp.ov.activator.mwfm.engine.object.Node;
import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfm.engine.object.ProcessNode;
import com.hp.ov.activator.mwfm.engine.object.RuleNode;
import com.hp.ov.activator.mwfm.engine.object.SwitchNode;
import com.hp.ov.activator.mwfm.engine.object.Types;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Has no superclass, so unqualified constants used below, such as WAITING and VALID_TYPES, come
 * from the implemented interfaces.
 */
public class WFMEngineWorker
        implements WFContext, ObjectConstants, Types
{
    private WFMEngine wfmEngine;
    /**
     * Supplies the case packet (currentCasePacket) that every attribute read and write goes
     * through, and the nodes map keyed by node name that currentNode indexes.
     */
    private WorkflowDefinition wfd;
    private QueueManager queueManager;
    private InternalWFManager adapter;
    /**
     * Name of the node being executed. It is the key into wfd.nodes for the node's kind, role and
     * description, and it is quoted in error messages.
     */
    private String currentNode;
    /**
     * Set true once a user interaction request has been queued. Any later requestUserInteraction
     * call on this worker then throws, which enforces one request per node. Volatile, so a write
     * is visible to other threads that read it.
     */
    private volatile boolean bUserInteraction;

    /*
    * What time did thread enter the state of WAITING
    */
    private long statisticsWaitStartTime = 0;
    /**
     * Set together with statisticsWaitStartTime when the worker enters WAITING.
     */
    private boolean statisticsWaitFlag = false;

    /**
     * Set true when a request is queued from the current node.
     */
    private boolean userInteractableNode = false;
    /**
     * Last swap choice passed to the full requestUserInteraction. The ten-argument public overload
     * reuses it, so it carries over between requests on this worker.
     */
    private boolean swapCasePackets = false;
    /**
     * Shared by all workers: names of case packet variables that type 2 (swt) interactions show as
     * non-editable. It starts null, so it must be filled before a type 2 request is made.
     */
    private static Vector<String> systemCasePacketsNonEditable = null;

    /**
     * Reads a property from any object by finding its getter for i_fieldName through getterMethod
     * and invoking it with no arguments. Lookup failures and any exception from the invoked getter
     * are rethrown as WFIllegalOperationException. i_targetName only labels the variable in the
     * message.
     */
    private Object getFieldValue(Object i_object, String i_fieldName, String i_targetName)
            throws WFIllegalOperationException
    {
        Method m = null;
        Class c = null;
        try
        {
            c = i_object.getClass();
            m = getterMethod(i_fieldName, c);
        }
        catch (IntrospectionException ie)
        {
            throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("162",
                    "method {0}.{1} not found"), c, m));
        }
        catch (WFNoSuchAttributeException e)
        {
            throw new WFIllegalOperationException(e.getMessage());
        }
        Object retVal = null;
        try
        {
            // A null argument array calls the getter as a no-argument method.
            retVal = m.invoke(i_object, (Object[]) null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new WFIllegalOperationException(MessageFormat.format(MsgHandler.getString("366",
                    "exception invoking method {0} to get field from variable {1}: {2}"), m, i_targetName, e.getMessage()));
        }
        return retVal;
    }

    /**
     * Returns the index of the next double quote at or after i_start, or -1. No escapes are
     * recognised, so the first quote found counts as the match.
     */
    private int findMatchingQuote(String i_s, int i_start)
    {
        return i_s.indexOf("\"", i_start);
    }

    /**
     * Assumes i_start is just past an opening '[' (nesting starts at 1) and returns the index of
     * the ']' that closes it, or -1 if the string ends first. For "a[b[c]]" with i_start 2, the
     * inner '[' raises the level to 2, the ']' at 5 lowers it to 1, and the ']' at 6 reaches 0, so
     * 6 is returned.
     */
    private int findMatchingBracket(String i_s, int i_start)
    {
        int nestLevel = 1;
        for (int i = i_start; i < i_s.length(); i++)
        {
            char x = i_s.charAt(i);
            switch (x)
            {
                case '[':
                    nestLevel++;
                    break;
                case ']':
                    nestLevel--;
                    break;
                default:
                    break;
            }
            if (x == ']' && nestLevel == 0)
                return i;
        }
        return -1;
    }

    /**
     * Same scan as findMatchingBracket, for '{' and '}'. Nesting starts at 1, and the index of the
     * brace that brings it to 0 is returned, or -1.
     */
    private int findMatchingBrace(String i_s, int i_start)
    {
        int nestLevel = 1;
        for (int i = i_start; i < i_s.length(); i++)
        {
            char x = i_s.charAt(i);
            switch (x)
            {
                case '{':
                    nestLevel++;
                    break;
                case '}':
                    nestLevel--;
                    break;
                default:
                    break;
            }
            if (x == '}' && nestLevel == 0)
                return i;
        }
        return -1;
    }

    /**
     * sync mapping from class to types; index into this array
     * should match that of VALID_TYPES[]
     */
    private static final Class[] MAP = {
            Integer.class, Float.class, String.class, Boolean.class, Object.class };

    /**
     * Maps a Java class to its type name by exact identity against MAP, so subclasses and
     * primitives such as int.class give null. For String.class the index is 2, so VALID_TYPES[2]
     * is returned.
     */
    private String _mapClassToType(Class i_c)
    {
        for (int i = 0; i < MAP.length; i++)
            if (MAP[i] == i_c)
                return VALID_TYPES[i];
        return null;
    }

    /**
     * Returns a string that indicates the type of an attribute; see Types interface for valid types
     *
     * @param i_attribute the name of the element for which the type is desired
     *
     * @return the type in string format
     *
     * @throws WFNoSuchAttributeException
     */
    public String getAttributeType(String i_attribute)
            throws WFNoSuchAttributeException
    {
        logDebug2("getting attribute type for '" + i_attribute + "'");
        String varName = i_attribute;
        String methodName = null;
        // Only one notation is honoured, checked in the order '.', '[', '#', '{'. For
        // "items[0].size" the dot wins, giving varName "items[0]" and methodName "size".
        int p = i_attribute.indexOf('.'); // variable.method format
        int q = i_attribute.indexOf('['); // array format
        int r = i_attribute.indexOf('#'); // array size format
        int s = i_attribute.indexOf('{'); // brace format
        if (p != -1)
        {
            varName = i_attribute.substring(0, p);
            methodName = i_attribute.substring(p + 1);
        }
        else if (q != -1)
            varName = i_attribute.substring(0, q);
        else if (r != -1)
            varName = i_attribute.substring(0, r);
        else if (s != -1)
            varName = i_attribute.substring(0, s);

        // The base variable must exist in the current case packet, whatever notation is used.
        CasePacketVariable v = wfd.currentCasePacket.getCPVariable(varName);
        if (v == null)
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("160",
                    "variable \"{0}\" not present in case packet"), varName));
        // Declared type of the variable. The plain form and the '{' form return it unchanged.
        String attrType = v.getType();
        // Dot access is allowed only on variables declared as "Object". The getter is looked up on
        // the runtime class of the variable's current value, and its return type decides the
        // result, which is null when that type is not in MAP.
        if (p != -1)
        {
            if (!attrType.equals("Object"))
                throw new WFNoSuchAttributeException(MessageFormat.format(
                        MsgHandler.getString("161",
                                "variable \"{0}\" cannot be accessed with the notation \"{1}\""), varName, i_attribute));
            Class c = null;
            Method m = null;
            try
            {
                c = wfd.currentCasePacket.getCPVariableValue(varName).getClass();
                m = getterMethod(methodName, c);
                logDebug2("getting return type for '" + m + "'");
            }
            catch (IntrospectionException ie)
            {
                throw new WFNoSuchAttributeException(MessageFormat.format(
                        MsgHandler.getString("166", "method {0}.{1} not found on variable {2}"), c, m, varName));
            }
            attrType = _mapClassToType(m.getReturnType());
        }
        else if (r != -1)
            attrType = "Integer";
        else if (q != -1)
            attrType = _mapClassToType(wfd.currentCasePacket.getCPVariableValue(varName).getClass().getComponentType());
        logDebug2("type of " + i_attribute + " is " + attrType);
        return attrType;
    }

    /**
     * Returns the full list of elements in the case packet.
     *
     * @return the list of element names
     */
    public String[] getAttributeNames()
    {
        logDebug2("getAttributeNames()");
        // Copies the case packet key set into an array, in the key set's iteration order.
        Vector v = new Vector();
        for (Object key : wfd.currentCasePacket.getKeyset())
            v.addElement(key);
        String[] attrNames = new String[v.size()];
        v.copyInto(attrNames);
        return attrNames;
    }

    /**
     * Writes a case packet value. When one of SERVICE_ID, WORKFLOW_ORDER_ID, WORKFLOW_TYPE or
     * WORKFLOW_STATE gets a non-null value, it first tells the engine. Each notification passes
     * the new value, the job id and the matching getter's result read before the write, so the
     * write must stay last.
     */
    private void _setAttribute(String i_attribute, Object i_value)
            throws WFInvalidAttributeTypeException
    {
        if (i_attribute.equals("SERVICE_ID") && i_value != null)
        {
            wfmEngine.setJobForService(i_value.toString(), getJobId(), getServiceId());
        }
        if (i_attribute.equals("WORKFLOW_ORDER_ID") && i_value != null)
        {
            wfmEngine.setJobForOrder(i_value.toString(), getJobId(), getWorkflowOrderId());
        }
        if (i_attribute.equals("WORKFLOW_TYPE") && i_value != null)
        {
            wfmEngine.setJobForType(i_value.toString(), getJobId(), getWorkflowType());
        }
        if (i_attribute.equals("WORKFLOW_STATE") && i_value != null)
        {
            wfmEngine.setJobForState(i_value.toString(), getJobId(), getWorkflowState());
        }
        wfd.currentCasePacket.setCPVariableValue(i_attribute, i_value);
    }

    /**
     * Raw read with no existence or type check; returns whatever the case packet holds under that
     * name.
     */
    private Object _getAttribute(String i_attribute)
    {
        return wfd.currentCasePacket.getCPVariableValue(i_attribute);
    }

    /**
     * Sets an attribute (i.e., element) value in the case packet.
     *
     * @param i_element the name of the element
     * @param i_value   the new value of the element
     *
     * @throws WFNoSuchAttributeException
     * @throws WFInvalidAttributeTypeException
     */
    public void setAttribute(String i_element, Object i_value) throws WFNoSuchAttributeException,
            WFInvalidAttributeTypeException
    {
        logDebug2("attempting to set attribute '" + i_element + "' to '" + i_value + "'.");
        // Unknown names are rejected before any side effect, so _setAttribute only sees declared
        // variables.
        CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_element);
        if (v == null)
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("367",
                    "No such element {0} in case packet"), i_element));

        // Called with the declared type before the value is written.
        this.checkForStartUpParametersChanged(i_element, v.getType());

        try
        {
            this._setAttribute(i_element, i_value);
        }
        catch (WFInvalidAttributeTypeException e)
        {
            // Logged here and rethrown unchanged to the caller.
            logError(e.getMessage());
            throw e;
        }
    }

    public InternalWFManager getRemoteInterface()
    {
        logDebug2("getRemoteInterface()");
        return adapter;
    }

    /**
     * The short overloads forward to the ten-argument form with null values, tags, editable and
     * required flags and restrictions, and a zero timeout.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String i_message,
                                       Validator i_v,
                                       String i_role)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, null, null, null, null, i_message, i_v, 0L, i_role);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String i_message,
                                       Validator i_v)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, null, null, null, null, i_message, i_v, 0L, null);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String[] i_tags,
                                       String i_message,
                                       Validator i_v)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, i_tags, null, null, null, i_message, i_v, 0L, null);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, i_tags, i_editable, null, i_restrictions, i_message, null, 0L, null);
    }

    public void requestUserInteraction(String[] i_variables,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_variables, null, i_tags, i_editable, null, i_restrictions, i_message, i_v, i_timeout, null);
    }

    /**
     * Forwards to the public ten-argument overload, which takes the swap setting from
     * swapCasePackets rather than from this caller.
     */
    private void requestUserInteraction(String[] i_variables,
                                        String[] i_tags,
                                        boolean[] i_editable,
                                        HashMap i_restrictions,
                                        String i_message,
                                        Validator i_v,
                                        long i_timeout,
                                        String i_role)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(i_variables,
                null,
                i_tags,
                i_editable,
                null,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role);
    }

    /**
     * Takes an explicit swap flag and forwards to the twelve-argument overload with no help base.
     */
    private void requestUserInteraction(String[] i_variables,
                                        String[] i_tags,
                                        boolean[] i_editable,
                                        HashMap i_restrictions,
                                        String i_message,
                                        Validator i_v,
                                        long i_timeout,
                                        String i_role,
                                        boolean i_swap)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(i_variables,
                null,
                i_tags,
                i_editable,
                null,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role,
                i_swap,
                null);
    }

    /**
     * Reuses the swap flag recorded by the previous request (false at first) instead of taking one
     * from the caller.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout,
                                       String i_role)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(i_variables,
                i_values,
                i_tags,
                i_editable,
                i_required,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role,
                swapCasePackets,
                null);
    }

    /**
     * Fills every default-option, help and target-host argument with null and selects the simple
     * type 0.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout,
                                       String i_role,
                                       boolean i_swap,
                                       String i_helpBase)
            throws WFNoSuchAttributeException,
            WFInvalidAttributeTypeException
    {
        this.requestUserInteraction(
                i_variables,
                i_values,
                i_tags,
                i_editable,
                i_required,
                i_restrictions,
                i_message,
                i_v,
                i_timeout,
                i_role,
                i_swap,
                i_helpBase,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                0);
    }

    /**
     * Builds a request of the given type from one list: i_values is passed in the variables
     * position, and every other option is empty.
     */
    public void requestUserInteraction(String[] i_values,
                                       String i_message,
                                       int i_type)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        requestUserInteraction(i_values, null, null, null, null, null, i_message, null, 0L, null, false, null, null, null, null,
                null, null, null, null, null, null, null, i_type);
    }

    /**
     * Takes the same options as the full form in a different argument order; it only reorders and
     * forwards them.
     */
    public void requestUserInteraction(String[] i_defaults,
                                       String[] i_defaultsValues,
                                       String[] i_defaultsKeys,
                                       String i_defaultName,
                                       String i_defaultTag,
                                       String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_defaultHelp,
                                       String[] i_defaultsHelps,
                                       String[] i_helps,
                                       Validator i_v,
                                       String i_helpBase,
                                       String i_jobNodeHelpBase,
                                       String i_message,
                                       long i_timeout,
                                       boolean i_swap,
                                       int i_type,
                                       String i_targetHost,
                                       String i_role) throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {

        requestUserInteraction(i_variables, i_values, i_tags, i_editable, i_required, i_restrictions, i_message, i_v, i_timeout, i_role,
                i_swap, i_helpBase, i_jobNodeHelpBase, i_defaults, i_defaultName, i_defaultTag, i_defaultsValues,
                i_defaultsKeys, i_defaultHelp, i_defaultsHelps, i_helps, i_targetHost, i_type);
    }

    /**
     * Every overload ends here. Type 0 lists variables. Type 1 adds default-option rows ahead of
     * the variables. Type 2 lists variables with node names for the swt view. Any other type
     * queues a request with no descriptors.
     */
    public void requestUserInteraction(String[] i_variables,
                                       String[] i_values,
                                       String[] i_tags,
                                       boolean[] i_editable,
                                       boolean[] i_required,
                                       HashMap i_restrictions,
                                       String i_message,
                                       Validator i_v,
                                       long i_timeout,
                                       String i_role,
                                       boolean i_swap,
                                       String i_helpBase,
                                       String i_jobNodeHelpBase,
                                       String[] i_defaults,
                                       String i_defaultName,
                                       String i_defaultTag,
                                       String[] i_defaultsValues,
                                       String[] i_defaultsKeys,
                                       String i_defaultHelp,
                                       String[] i_defaultsHelps,
                                       String[] i_helps,
                                       String i_targetHost,
                                       int i_type)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException
    {
        logDebug2("requestUserInteraction()");
        // Only one request may be queued per node; a second call fails before any state changes.
        if (bUserInteraction)
        {
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("173",
                    "error in process node \"{0}\"; requestUserInteraction() can only be invoked once in a process node; plus it should be the last thing executed"), currentNode));
        }
        else if ((i_type != 2) && ((wfd.nodes.get(currentNode) instanceof RuleNode) || (wfd.nodes.get(currentNode) instanceof SwitchNode)))
            throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("174",
                    "rule node at step \"{0}\" requested user interaction, this is only valid in a process node"), currentNode));

        // Recorded so that later ten-argument calls reuse it.
        swapCasePackets = i_swap;

        AttributeDescriptor[] descriptors = null;
        String[] swtEntries = null;
        HashMap<String, Object> casePacketsMap = null;

        // implement simple (0), advanced (1) and swt (2) interaction types
        if (i_type == 0)
        {

            // i_values, i_tags, i_editable and i_required are read at the same index as
            // i_variables, so any non-null array must be at least as long. A missing array means
            // no value or tag, editable and not required.
            descriptors = new AttributeDescriptor[i_variables.length];
            for (int i = 0; i < i_variables.length; i++)
            {
                // The current value is shown as its toString, or null when unset.
                Object value = this.getAttribute(i_variables[i]);
                String[] restrictions = (i_restrictions == null) ? null : (String[]) i_restrictions.get(i_variables[i]);
                CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_variables[i]);
                String type = null;

                if (v != null)
                    type = v.getType();

                descriptors[i] = new AttributeDescriptor(i_variables[i],
                        (i_values == null) ? null : i_values[i],
                        type,
                        (value == null) ? null : value.toString(),
                        (i_tags == null) ? null : i_tags[i],
                        restrictions,
                        (i_editable == null) ? true : i_editable[i],
                        (i_required == null) ? false : i_required[i]);
            }
        }
        else if (i_type == 1)
        {

            Vector<AttributeDescriptor> descrVector = new Vector<AttributeDescriptor>();

            // A defaults entry prefixed "constant:" becomes a read-only row holding the literal
            // text after the prefix; for "constant:none", both name and value are "none". Any
            // other entry is treated as a case packet variable name, and its value, cast to
            // String, is shown.
            if (i_defaultsValues != null)
            {
                String key = null;
                String value = null;
                for (int i = 0; i < i_defaultsValues.length; i++)
                {
                    String def = i_defaultsValues[i];

                    if (def.startsWith("constant:"))
                    {
                        value = def.substring("constant:".length());
                        descrVector.add(new AttributeDescriptor(value, ((i_defaultsKeys == null) ? null : i_defaultsKeys[i]),
                                "String",
                                value, false, 1));
                    }
                    else
                    {
                        value = (String) _getAttribute(def);
                        descrVector.add(new AttributeDescriptor(def, ((i_defaultsKeys == null) ? null : i_defaultsKeys[i]),
                                "String",
                                value, false, 1));
                    }
                }
            }

            // Next come the default tag row and then the default name row, the latter only when a
            // tag or defaults exist. Both sit ahead of the variable rows.
            if (i_defaultTag != null)
                descrVector.add(new AttributeDescriptor(i_defaultTag, "Default Option", "String",
                        i_defaultTag,
                        false, 1));

            if ((i_defaultName != null) && ((i_defaultTag != null) || (i_defaultsValues != null)))
                descrVector.add(new AttributeDescriptor(i_defaultName, "String", null, 1));

            if (i_variables != null)
            {
                for (int i = 0; i < i_variables.length; i++)
                {
                    Object value = this.getAttribute(i_variables[i]);
                    String[] restrictions = (i_restrictions == null) ? null : (String[]) i_restrictions.get(i_variables[i]);
                    CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_variables[i]);
                    String type = null;

                    if (v != null)
                        type = v.getType();

                    descrVector.add(new AttributeDescriptor(i_variables[i],
                            (i_values == null) ? null : i_values[i],
                            type,
                            (value == null) ? null : value.toString(),
                            (i_tags == null) ? null : i_tags[i],
                            restrictions,
                            (i_editable == null) ? true : i_editable[i],
                            (i_required == null) ? false : i_required[i],
                            0));
                }
            }

            // With no rows at all, descriptors stays null.
            if (!descrVector.isEmpty())
                descriptors = (AttributeDescriptor[]) descrVector.toArray(new AttributeDescriptor[0]);

        }
        else if (i_type == 2)
        {
            // Values are read raw, with no attribute notation. A null value shows as the text
            // "null", and the same values go into casePacketsMap keyed by name.
            descriptors = new AttributeDescriptor[i_variables.length];
            casePacketsMap = new HashMap<String, Object>();
            int index = 0;
            int swtEntriesSize = 1;

            for (int i = 0; i < i_variables.length; i++)
            {
                Object value = _getAttribute(i_variables[i]);
                CasePacketVariable v = wfd.currentCasePacket.getCPVariable(i_variables[i]);
                String type = null;

                if (v != null)
                    type = v.getType();

                // The restriction list comes from getPossibleValues on the value, not from
                // i_restrictions.
                String[] restrictions = this.getPossibleValues(value, i_variables);

                descriptors[index] = new AttributeDescriptor(i_variables[i],
                        type,
                        (value == null) ? "null" : value.toString(),
                        restrictions,
                        (systemCasePacketsNonEditable.contains(i_variables[i])) ? false : true);
                index++;
                casePacketsMap.put(i_variables[i], value);
            }
            // BREAK_POINT goes into the map as well, even though it is not in i_variables.
            Object breakValue = _getAttribute("BREAK_POINT"); // retrieve the break value from the case packet
            casePacketsMap.put("BREAK_POINT", breakValue);
            // Node names are sorted in natural String order, which puts upper case before lower
            // case: {"end", "Start", "check"} becomes Start, check, end. "STOP AT EVERY NODE" is
            // then placed first.
            String[] tempArray = (String[]) wfd.nodes.keySet().toArray(new String[0]);
            Arrays.sort(tempArray);

            Vector<String> nodes = new Vector<String>();
            for (int i = 0; i < tempArray.length; i += 1)
                nodes.add(tempArray[i]);

            nodes.insertElementAt("STOP AT EVERY NODE", 0);

            swtEntries = (String[]) nodes.toArray(new String[0]);
        }
        // Role priority: the current ProcessNode's own role, then i_role, then the workflow
        // default role.
        String theRole = null;
        Object node = wfd.nodes.get(currentNode);
        if (node instanceof ProcessNode)
            theRole = ((ProcessNode) node).role;
        if (theRole == null)
        {
            if (i_role == null)
                theRole = wfd.getDefaultRole();
            else
                theRole = i_role;
        }

        // The info carries this worker and the runnable alongside the job id, workflow name, node,
        // status, start time and case packet details.
        JobRequestRunnable jrr = new JobRequestRunnable(this);
        JobRequestInfo jrInfo = new JobRequestInfo(wfd.currentCasePacket.getJobId(),
                wfd.name,
                descriptors,
                i_v,
                theRole,
                currentNode,
                this.getStatus(),
                ((Node) wfd.nodes.get(currentNode)).description,
                new Date(wfd.currentCasePacket.getStartTime()),
                jrr,
                this,
                i_message,
                (String) _getAttribute("HOST_NAME"),
                this.getServiceId(),
                i_helpBase,
                i_jobNodeHelpBase,
                i_defaults,
                i_defaultName,
                i_defaultTag,
                swtEntries,
                casePacketsMap,
                wfd.getWorkflowData(),
                i_type,
                this.getWorkflowOrderId(),
                this.getWorkflowType(),
                this.getWorkflowState(),
                i_defaultHelp,
                i_defaultsHelps,
                i_helps,
                i_targetHost);

        // Marks the worker as waiting and starts the wait clock before queuing, so these fields
        // are already set when the queue manager receives the request.
        bUserInteraction = true;
        this._setStatus(WAITING);
        statisticsWaitStartTime = System.currentTimeMillis();
        statisticsWaitFlag = true;
        userInteractableNode = true;
        // i_timeout is passed through unchanged; the shorter overloads pass 0.
        queueManager.put(jrInfo, i_timeout);

        String roleKey;
        String role = null;

        // A role stored in the case packet under the engine's per-job key is removed and, if
        // present, applied to the queued request through the adapter. Failures are only printed,
        // so the request stays queued either way.
        if ((roleKey = (String) wfd.currentCasePacket.removeVariable(wfmEngine.makeRequestRolePersistenceKey(wfd.currentCasePacket.getJobId()))) != null)
        {
            try
            {
                role = roleKey;
                adapter.setJobRequestRole(wfd.currentCasePacket.getJobId(), i_message, role);
            }
            catch (WFException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
