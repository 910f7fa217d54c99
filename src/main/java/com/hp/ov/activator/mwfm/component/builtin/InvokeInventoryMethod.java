package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Invokes a static method of the class named by the bean parameter.  When
 * use_db is true, a connection from the database module is passed as the
 * first argument and released afterwards.
 * <p>
 * The remaining arguments are taken from the arg0, arg1, ... parameters;
 * constants are passed as Strings, other values are read from the job
 * variables.  The result is stored in the configured variable and the node
 * returns 1 if it is null, 0 otherwise.
 */
public class InvokeInventoryMethod extends WFProcessNode
{
	private static final String BEAN = "bean";
	private static final String METHOD = "method";
	private static final String ARG = "arg";
	private static final String VARIABLE = "variable";
	private static final String USE_DB = "use_db";
	private static final String FIND_BY_PK = "findByPrimaryKey";

	private String dbModName;
	private String bean;
	private String methodName = FIND_BY_PK;
	private String varName;
	private boolean useDB = true;

	/**
	 * Called to initialize the node with configuration parameters.
	 * 
	 * @param configParam	the configuration parameter
	 */
	public void init(HashMap configParam) throws WFConfigException
	{
		super.init(configParam);

		bean = (String)configParam.get(BEAN);
		if (bean == null)
			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("290", "Missing parameter: {0}"), BEAN));

		varName = (String)configParam.get(VARIABLE);
		if (varName == null)
			throw new WFConfigException(MessageFormat.format(MsgHandler.getString("290", "Missing parameter: {0}"), VARIABLE));
	}

	/**
	 * Called to execute logic within the node.
	 * 
	 * @throws WFException if there is a failure in node execution.
	 */
	public void nodeEntered() throws WFException
	{
		// verify db module
		dbModName = getStringValue("db", "db");

		methodName = getStringValue(METHOD, FIND_BY_PK);
		bean = getStringValue(BEAN);

		context.logDebug2( MessageFormat.format("QueryInventory: {0}.{1}", bean, methodName) );

		DatabaseModule dbmod = (DatabaseModule)context.getModule(dbModName);
		if (dbmod == null)
		{
			throw new WFException(MessageFormat.format(MsgHandler.getString("640", "Unable to find database module: {0}"), dbModName));
		}

		// if use_db then add db to arg list
		useDB = getBoolValue( USE_DB, true );

		Connection conn = null;
		try
		{
			// get class
			Class cls = null;
			try
			{
				cls = Class.forName(bean);
			}
			catch (ClassNotFoundException e)
			{
				throw new WFException( MessageFormat.format(MsgHandler.getString("282", "Unable to find class {0}"), bean) );
			}

			//  Need to ensure VARIABLE is an "Object"
			String varType = context.getAttributeType(varName);
			// The variable must be declared as Object, because the result can be of any class.
			if (! varType.equals("Object"))
				throw new WFException( MessageFormat.format(MsgHandler.getString("2134", "Variable {0} is not of type Object to catch result of InvokeInventoryMethod."), varName));

			// count number of args
			int i = 0;
			// Arguments must be numbered without gaps; arg0, arg1, arg3 counts as two, and arg3 is
			// ignored.
			for ( ; config.get(ARG + i) != null ; ++i )
				;

			// Example: use_db true with two args gives arrays of length 3, with the connection at
			// index 0 and the args at 1 and 2.
			Class[] params = new Class[i+(useDB?1:0)];
			Object[] argv = new Object[i+(useDB?1:0)];
			String paramDesc = "";

			// if use db then add as first param
			if (useDB)
			{
				conn = dbmod.getConnection();
				argv[0] = conn;
				// The target method must declare java.sql.Connection as its first parameter.
				params[0] = Connection.class;
				paramDesc += params[0].getName();
			}

			for (int n=0 ; n<i ; ++n)
			{
				String param = (String) config.get(ARG+n);
				if (param.startsWith("constant:"))
				{
					argv[n+(useDB?1:0)] = param.substring("constant:".length());
					params[n+(useDB?1:0)] = String.class;
				}
				else
				{
					// The variable's value must be non-null, since its runtime class becomes the
					// parameter type.
					Object val = context.getAttribute(param);
					argv[n+(useDB?1:0)] = val;
					params[n+(useDB?1:0)] = argv[n+(useDB?1:0)].getClass();
				}

				// need to skip if !useDB
				if ((n == 0) && !useDB)
					paramDesc += params[n+(useDB?1:0)].getName();
				else
					paramDesc += "," + params[n+(useDB?1:0)].getName();
			}
			Method method = null;

			try
			{
				// getMethod matches parameter types exactly, so the method must declare each
				// argument's runtime class, not a supertype.
				method = cls.getMethod(methodName, params);
			}
			catch (SecurityException e)
			{
				throw new WFException(MessageFormat.format(MsgHandler.getString("284", "Security violation.  Cannot invoke method: {0}.{1}({2})"), cls.getName(), methodName, paramDesc) );
			}
			catch (NoSuchMethodException e)
			{
				throw new WFException(MessageFormat.format(MsgHandler.getString("285", "No such method: {0}.{1}({2})"), cls.getName(), methodName, paramDesc));
			}

			Object result = null;

			try
			{
				// A null target means only a static method can be called; an instance method
				// throws NullPointerException.
				result = method.invoke(null, argv);
			}
			catch(IllegalArgumentException e)
			{
				throw new WFException(MessageFormat.format(MsgHandler.getString("286", "Illegal arguments for method {0}.{1}({2})"), cls.getName(), methodName, paramDesc) );
			}
			catch(IllegalAccessException e)
			{
				throw new WFException(MessageFormat.format(MsgHandler.getString("287", "Unexpected IllegalAccessException for method {0}.{1}({2})"), cls.getName(), methodName, paramDesc) );
			}
			catch(InvocationTargetException e)
			{
				throw new WFException( MessageFormat.format(MsgHandler.getString("288", "method {0}.{1}({2} threw exception {3}"), cls.getName(), methodName, paramDesc, e.getTargetException().getMessage()));
			}


			// make task return success/failure based on returned object not null/void
			if (result == null) {
				setReturnValue(1);
			}
			else {
				setReturnValue(0);
			}

			// put result in the variable
			context.setAttribute( varName, result );

		}
		finally
		{
			// The connection is released on every exit, including lookup and invocation failures.
			if (conn != null)
				dbmod.releaseConnection(conn);
		}
	}
}
