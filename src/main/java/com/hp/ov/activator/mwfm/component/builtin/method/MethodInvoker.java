package com.hp.ov.activator.mwfm.component.builtin.method;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

/**
 * Calls a public static method of a bean class for the InvokeMethod node. The arguments are the
 * node's parameters arg0, arg1, ... up to the first gap, each a "constant:" literal or a case
 * packet variable. A method whose first parameter is a java.sql.Connection gets a connection of
 * the database module named by the parameter "db" (default "db") before the arguments; the work
 * done on it is committed by close() unless rollback() was called first.
 */
public class MethodInvoker
{
	private static final String ARG = "arg";
	private static final String DB = "db";

	private HashMap config;
	private WFContext context;
	private String bean;
	private String methodName;

	private DatabaseModule dbModule;
	private Connection conn;
	private boolean rolledBack = false;

	public MethodInvoker(HashMap config, WFContext context, String bean, String methodName)
	{
		this.config = config;
		this.context = context;
		this.bean = bean;
		this.methodName = methodName;
	}

	/**
	 * Finds the method for the arguments and calls it; an argument is converted to the type of its
	 * parameter when it is not of that type already (a text or number to a number, boolean or
	 * String). Returns what the method returns.
	 */
	public Object invoke() throws WFException
	{
		Class cls;
		try
		{
			cls = Class.forName(bean);
		}
		catch (ClassNotFoundException e)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("282", "Unable to find class {0}"), bean));
		}

		Vector args = new Vector();
		for (int i = 0; config.get(ARG + i) != null; i++)
			args.addElement(Util.getVariableOrConstant(ARG + i, config, context));

		Method method = null;
		Object[] argv = null;
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length && method == null; i++)
		{
			if (!methods[i].getName().equals(methodName) || !Modifier.isStatic(methods[i].getModifiers()))
				continue;
			Class[] types = methods[i].getParameterTypes();
			int first = (types.length == args.size() + 1 && types[0] == Connection.class) ? 1 : 0;
			if (types.length != args.size() + first)
				continue;
			Object[] values = new Object[types.length];
			boolean fits = true;
			for (int n = 0; n < args.size() && fits; n++)
			{
				values[n + first] = convert(args.elementAt(n), types[n + first]);
				fits = values[n + first] != null || (args.elementAt(n) == null && !types[n + first].isPrimitive());
			}
			if (fits)
			{
				method = methods[i];
				argv = values;
				if (first == 1)
					argv[0] = getConnection();
			}
		}
		if (method == null)
			throw new WFException(MessageFormat.format(MsgHandler.getString("285", "No such method: {0}.{1}({2})"), bean, methodName, describe(args)));

		try
		{
			return method.invoke(null, argv);
		}
		catch (IllegalArgumentException e)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("286", "Illegal arguments for method {0}.{1}({2})"), bean, methodName, describe(args)));
		}
		catch (IllegalAccessException e)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("287", "Unexpected IllegalAccessException for method {0}.{1}({2})"), bean, methodName, describe(args)));
		}
		catch (InvocationTargetException e)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("288", "method {0}.{1}({2} threw exception {3}"), bean, methodName, describe(args),
					e.getTargetException().getMessage()), e.getTargetException());
		}
	}

	/**
	 * The result as the variable takes it: its text for a String variable; the case packet
	 * converts numbers and booleans itself.
	 */
	public Object convertToCasePacket(Object result, String varName) throws WFException
	{
		if (result != null && "String".equals(context.getAttributeType(varName)))
			return result.toString();
		return result;
	}

	/**
	 * Undoes the work done on the connection; close() then commits nothing.
	 */
	public void rollback()
	{
		rolledBack = true;
		if (conn == null)
			return;
		try
		{
			conn.rollback();
		}
		catch (SQLException e)
		{
			context.logError("InvokeMethod: rollback failed: " + e);
		}
	}

	/**
	 * Commits the work done on the connection unless it was rolled back, and gives the connection
	 * back to its module.
	 */
	public void close() throws WFException
	{
		if (conn == null)
			return;
		try
		{
			if (!rolledBack)
				conn.commit();
		}
		catch (SQLException e)
		{
			rollback();
			throw new WFException("InvokeMethod: commit failed: " + e, e);
		}
		finally
		{
			try
			{
				conn.setAutoCommit(true);
			}
			catch (SQLException e)
			{
				context.logWarning("InvokeMethod: " + e);
			}
			dbModule.releaseConnection(conn);
			conn = null;
		}
	}

	private Connection getConnection() throws WFException
	{
		String dbModName = (String) Util.getVariableOrConstant(DB, config, context);
		if (dbModName == null)
			dbModName = DB;
		dbModule = (DatabaseModule) context.getModule(dbModName);
		if (dbModule == null)
			throw new WFException(MessageFormat.format(MsgHandler.getString("640", "Unable to find database module: {0}"), dbModName));
		conn = dbModule.getConnection();
		if (conn == null)
			throw new WFException(MessageFormat.format(MsgHandler.getString("641", "Could not get connection from database module: {0} "), dbModName));
		try
		{
			conn.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			throw new WFException("InvokeMethod: " + e, e);
		}
		return conn;
	}

	/**
	 * The value as a value of the parameter type, or null when it does not fit.
	 */
	private static Object convert(Object value, Class type)
	{
		if (value == null)
			return null;
		Class boxed = type;
		if (type == int.class)
			boxed = Integer.class;
		else if (type == long.class)
			boxed = Long.class;
		else if (type == double.class)
			boxed = Double.class;
		else if (type == float.class)
			boxed = Float.class;
		else if (type == boolean.class)
			boxed = Boolean.class;
		if (boxed.isInstance(value))
			return value;
		if (boxed == String.class)
			return value.toString();
		if (!(value instanceof String || value instanceof Number || value instanceof Boolean))
			return null;
		String text = value.toString().trim();
		try
		{
			if (boxed == Integer.class)
				return Integer.valueOf(value instanceof Number ? String.valueOf(((Number) value).longValue()) : text);
			if (boxed == Long.class)
				return Long.valueOf(value instanceof Number ? String.valueOf(((Number) value).longValue()) : text);
			if (boxed == Double.class)
				return Double.valueOf(text);
			if (boxed == Float.class)
				return Float.valueOf(text);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		if (boxed == Boolean.class && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")))
			return Boolean.valueOf(text);
		return null;
	}

	private static String describe(Vector args)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < args.size(); i++)
		{
			if (i > 0)
				sb.append(',');
			sb.append(args.elementAt(i) == null ? "null" : args.elementAt(i).getClass().getName());
		}
		return sb.toString();
	}
}
