package com.hp.ov.activator.mwfm.component;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every class a workflow node or handler names. The engine creates one instance per job
 * with the no-argument constructor, calls init with the node's parameters and setContext with the
 * job's context before it runs the node.
 * <p>
 * A parameter value is either "constant:" followed by the literal value, or the name of a case
 * packet variable whose value is used.
 */
public abstract class WFComponent {

    /** The job this instance runs in; set by the engine before the node runs. */
    protected WFContext context;

    /** The node's parameters by name; empty until init is called. */
    protected HashMap config = new HashMap();

    private boolean persistenceDisabled = false;

    private int returnValue = 0;

    private String returnText = "";

    public WFComponent() {
    }

    /**
     * Keeps the node's parameters. Subclasses check their parameters here and throw
     * WFConfigException for a missing or invalid one, which fails the job's start.
     */
    public void init(HashMap config) throws WFConfigException {
        this.config = config;
    }

    public void setContext(WFContext context) {
        this.context = context;
    }

    public void setPersistenceDisabled(boolean persistenceDisabled) {
        this.persistenceDisabled = persistenceDisabled;
    }

    /**
     * True when the node's definition turns persistence off, so the job is not stored after it.
     */
    public boolean isPersistenceDisabled() {
        return persistenceDisabled;
    }

    /**
     * The engine stores the return value in RET_VALUE and the text in RET_TEXT after the node.
     */
    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public String getReturnText() {
        return returnText;
    }

    /**
     * Details of this run of the node, which the engine keeps under the node's name in the
     * RUNTIME variable. A new map on every call, so subclasses may add their entries to it.
     */
    public Map getAuditDetails() {
        return new HashMap();
    }

    /**
     * The value of the parameter: the literal after "constant:", or the value of the variable
     * it names. Null when the parameter is not given.
     */
    public Object getVariableOrConstant(String key) throws WFNoSuchAttributeException {
        return Util.getVariableOrConstant(key, config, context);
    }

    /**
     * The parameter's value as text; null when the parameter is not given or its variable is
     * null.
     */
    public String getStringValue(String key) throws WFException {
        Object value = getVariableOrConstant(key);
        return value == null ? null : value.toString();
    }

    /**
     * The parameter's value as text, or dflt when the parameter is not given.
     */
    public String getStringValue(String key, String dflt) throws WFException {
        if (config.get(key) == null)
            return dflt;
        return getStringValue(key);
    }

    /**
     * The parameter's value as a boolean, or dflt when the parameter is not given or its variable
     * is null. A Boolean variable is taken as it is, any other value by its text ("true" in any
     * case is true).
     */
    public boolean getBoolValue(String key, boolean dflt) throws WFException {
        Object value = getVariableOrConstant(key);
        if (value == null)
            return dflt;
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        return Boolean.valueOf(value.toString().trim()).booleanValue();
    }

    /**
     * The parameter's value as a number; the parameter must be given and hold a whole number.
     */
    public long getLongValue(String key) throws WFException {
        Object value = getVariableOrConstant(key);
        if (value == null)
            throw new WFException(MessageFormat.format(MsgHandler.getString("86", "The parameter {0} must be specified."), key));
        return Util.toLong(key, value);
    }

    /**
     * The parameter's value as a number, or dflt when the parameter is not given or its variable
     * is null.
     */
    public long getLongValue(String key, long dflt) throws WFException {
        Object value = getVariableOrConstant(key);
        if (value == null)
            return dflt;
        return Util.toLong(key, value);
    }

    /**
     * The same as getLongValue; callers narrow the result to int.
     */
    public long getIntValue(String key, int dflt) throws WFException {
        return getLongValue(key, dflt);
    }

    /**
     * Writes the value into the variable that the parameter names.
     */
    public void setValue(String param, Object value) throws WFException {
        String variable = (String) config.get(param);
        if (variable == null)
            throw new WFException(MessageFormat.format(MsgHandler.getString("86", "The parameter {0} must be specified."), param));
        context.setAttribute(variable, value);
    }
}
