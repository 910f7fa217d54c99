package com.hp.ov.activator.mwfm.component.builtin.tasklist.tools;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Task parameter helper class.
 * <p>
 * Collects the task parameters param0..paramN from the worklet
 * configuration and resolves them to their values.
 *
 */
public class ParameterTools
{
    /**
     * Prefix of the numbered keys param0, param1, and so on.
     */
    public static final String PARAM = "param";

    /**
     * The helper holds nothing beyond these two references.
     */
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
    public ParameterTools(HashMap config, WFContext context)
    {
        this.config = config;
        this.context = context;
    }

    /**
     * Returns all the parameter values in one array. Starts with param0.
     * 
     * @return a list of parameter values
     * @throws WFNoSuchAttributeException
     */
    public String[] getParameters()
            throws WFNoSuchAttributeException
    {
        // Names are collected first and then resolved in place in the same array.
        return getResolvedParameters(getParameterNames());
    }

    /**
     * Extract parameter names from config. Starts with param0 and returns as
     * soon as that specific param is not found.
     * 
     * @return raw, unresolved parameter names
     */
    private String[] getParameterNames()
    {
        List list = new ArrayList();

        // Indices must be contiguous. With param0, param1 and param3 set, only two names are
        // returned and param3 is ignored.
        int i = 0;
        while (true)
        {
            // name of param
            String key = PARAM + i;
            // Values are trimmed before use, so " constant:x " still counts as a constant.
            Object value = config.get(key);
            if (value == null)
            {
                // no param found -- break out of loop
                break;
            }

            // add parameter name to the list
            list.add(((String)value).trim());
            i++;
        }

        // convert list to array
        return (String[])list.toArray(new String[0]);
    }

    /**
     * Substitute pkt variables for parameter values.
     * 
     * @param names -
     *                parameter names
     * @return resolved parameter values
     * @throws WFNoSuchAttributeException
     */
    private String[] getResolvedParameters(String[] names)
            throws WFNoSuchAttributeException
    {
        // now for each name, either refer to the constant or
        // get the value from the packet
        // if the name is "constant:somevalue", then "somevalue" is returned
        // as the value to be used as the parameter.
        for (int i = 0; i < names.length; i++)
        {
            // Each raw name is overwritten by its resolved value, so the names are gone after this
            // loop.
            names[i] = getRealParameter(names[i]);
        }
        return names;
    }

    /**
     * Determines whether paramName is constant or a pkt var reference,
     * repacle it with the appropriate value. If this is unsuccessful, use an empty
     * string.
     * 
     * @param paramName -
     *                an unresolved parameter name
     * @return the value for the parameter, or an empty string
     * @throws WFNoSuchAttributeException
     */

    private String getRealParameter(String paramName)
            throws WFNoSuchAttributeException
    {
        String result;

        // resolve pkt reference
        if (paramName.startsWith("constant:"))
        {
                // For example, "constant:abc" gives "abc".
                result = paramName.substring("constant:".length());
        }
        else
        {
            // Anything without the prefix is a packet variable name, and its value is passed on
            // through toString().
            Object value = context.getAttribute(paramName);

            if (value != null)
            {
                result = value.toString();
            }
            else
            {
                // A null variable does not fail the node. A warning is logged with the value shown
                // as "null", and the parameter becomes an empty string while keeping its position.
                String msg = MessageFormat.format(
                        MsgHandler.getString("901", "The value for parameter ''{0}'' is ''{1}'', hence replacing it with empty string"),
                        paramName, value);
                context.logWarning(msg);
                result = "";
            }
        }
        return result;
    }

}
