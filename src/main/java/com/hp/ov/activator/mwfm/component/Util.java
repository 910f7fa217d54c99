package com.hp.ov.activator.mwfm.component;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for components: node parameters that hold a "constant:" literal or a variable name,
 * %variable% placeholders in texts, and stack traces as text.
 */
public class Util {

    private static final String CONSTANT = "constant:";

    /**
     * A placeholder is a variable name, or a variable path such as a.b or a[0], between two
     * percent signs.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("%([A-Za-z0-9_$.#\\[\\]{}\"]+)%");

    private Util() {
    }

    /**
     * The printed stack trace of the throwable.
     */
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * The value of the parameter key in config: the text after "constant:", or the value of the
     * case packet variable that the parameter names. Null when config has no such parameter.
     */
    public static Object getVariableOrConstant(String key, HashMap config, WFContext context) throws WFNoSuchAttributeException {
        String value = (String) config.get(key);
        if (value == null)
            return null;
        if (value.startsWith(CONSTANT))
            return value.substring(CONSTANT.length());
        return context.getAttribute(value);
    }

    /**
     * The parameter's value as a whole number; the parameter must be given.
     */
    public static long getIntValue(String key, HashMap config, WFContext context) throws WFException {
        Object value = getVariableOrConstant(key, config, context);
        if (value == null)
            throw new WFException(MessageFormat.format(MsgHandler.getString("86", "The parameter {0} must be specified."), key));
        return toLong(key, value);
    }

    /**
     * The parameter's value as a boolean; false when the parameter or its value is missing.
     */
    public static boolean getBoolValue(String key, HashMap config, WFContext context) throws WFException {
        Object value = getVariableOrConstant(key, config, context);
        if (value == null)
            return false;
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        return Boolean.valueOf(value.toString().trim()).booleanValue();
    }

    /**
     * Replaces every %name% in the text by the value of the case packet variable name; a null
     * value gives the empty string. For example "job %JOB_ID% failed" becomes "job 12 failed".
     * A name that is not in the case packet throws.
     */
    public static String doSubstitution(WFContext context, String text) throws WFException {
        if (text == null)
            return null;
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Object value = context.getAttribute(matcher.group(1));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * A Number as it is, anything else parsed from its text.
     */
    static long toLong(String key, Object value) throws WFException {
        if (value instanceof Number)
            return ((Number) value).longValue();
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new WFException(MessageFormat.format(MsgHandler.getString("281", "Invalid integer value for parameter {0}: {1}"), key, value));
        }
    }
}
