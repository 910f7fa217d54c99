/*
 * Reserves one or more inventory resources in a single database transaction by calling reserve
 * methods on bean classes through reflection. init turns numbered config keys (bean0, variable0,
 * key_field0, key_value0, and so on) into a list of ResourceEntry objects, and nodeEntered depends
 * on that list. Each entry names a bean class, a reserve method name built by reserveMethod, and
 * the key values to pass. nodeEntered takes a connection from the database module, turns off
 * auto-commit, and calls each entry's method with the connection and the converted key values. It
 * commits only if every call returned a resource; the reserved objects then go into each entry's
 * variable and are appended to RESERVATIONS, and otherwise the transaction is rolled back with
 * return value 1.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.inventory.Reservable;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.inventory.BeanMethodCache;
import com.hp.ov.activator.mwfm.engine.module.DatabaseModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * This component reserves a resource from inventory.
 * <p>
 * two basic modes of operation:<br>
 * Mode 1. If no key_value is specified, it reserves a resource matching just
 * the given resource class bean type.<br>
 * Mode 2. key_value values may be specified to only find the resource with
 * those values
 * <p>
 * In a multi-resource reservation every resource has to be reserved; if any
 * one of them cannot be reserved, the whole reservation is rolled back.
 */

public class ReserveResource extends WFProcessNode
{
	/**
	 * Config key prefixes; each is followed by a resource index, as in bean0, key_field0 and
	 * key_value0.
	 */
	private static final String BEAN = "bean";
	private static final String RESERVE_BY_METHOD = "reserve_by_method";
	private static final String KEYFIELD = "key_field";
	private static final String KEYVALUE = "key_value";
	/**
	 * Database module name, read again from the db parameter on each nodeEntered call, with db as
	 * the default.
	 */
	private String dbModName = "db";
	/**
	 * Filled by init and read by nodeEntered; the entries also carry each reserved object from the
	 * reservation loop to setVariables.
	 */
	private Vector<ReserveResource.ResourceEntry> resources;

	/**
	 * One reservation to make: the bean class name, the reserve method name, the key values, a
	 * matching flag per value telling whether it is a literal or a workflow variable name, the
	 * variable that receives the result, and the object that was reserved.
	 */
	class ResourceEntry
	{
		public String beanName;
		public String methodName;
		public String[] keyvalue;
		public boolean[] valconst;
		public String var;
		public Object reservedObject = null;

		/**
		 * Single-key form: wraps the one key value and its constant flag in one-element arrays.
		 */
		ResourceEntry(final String bean, final String method, final String keyval, final boolean constval, final String mvar)
		{
			beanName = bean;
			methodName = method;
			keyvalue = new String[1];
			keyvalue[0] = keyval;
			valconst = new boolean[1];
			valconst[0] = constval;
			var = mvar;
		}

		ResourceEntry(final String bean, final String method, final String[] k, final boolean[] constvals, final String mvar)
		{
			beanName = bean;
			methodName = method;
			keyvalue = k;
			valconst = constvals;
			var = mvar;
		}
	}

	/**
	 * Builds the reserve method name from key field names. No fields, or a single primarykey in
	 * any case, gives reserveResourceByPrimaryKey. Otherwise the first field has its first letter
	 * upper-cased and the rest lower-cased, and each further field is appended fully lower-cased,
	 * so ["SERIAL", "Port"] gives reserveResourceBySerialport.
	 */
	private String reserveMethod(final String[] key_field)
	{
		String method;
		if (key_field == null || key_field.length == 0)
		{
			method = "reserveResourceByPrimaryKey";
		}
		else
		{
			if (key_field.length == 1)
			{
				if (key_field[0].equalsIgnoreCase("primarykey"))
				{
					method = "reserveResourceByPrimaryKey";
				}
				else
				{
					method = "reserveResourceBy" + Character.toUpperCase(key_field[0].charAt(0)) + key_field[0].substring(1).toLowerCase();
				}
			}
			else
			{
				method = "reserveResourceBy" + Character.toUpperCase(key_field[0].charAt(0)) + key_field[0].substring(1).toLowerCase();
				for (int i = 1; i < key_field.length; i++)
				{
					method += key_field[i].toLowerCase();
				}
			}
		}
		return method;
	}

	/**
	 * Parses the numbered config keys into resources. It throws WFConfigException when bean0 is
	 * missing, or, with several beans, when an index lacks its variable or has a key_field but no
	 * key_value.
	 */
	@Override
	public void init(final HashMap config) throws WFConfigException
	{
		super.init(config);

		int action_id = 0;
		String bean;

		resources = new Vector<ReserveResource.ResourceEntry>();

		// check the number of beans in the config so that we know how much data
		// is coming
		do
		{
			// Counting stops at the first missing index, so bean0, bean1 and bean3 count as two
			// beans.
			bean = (String) config.get(BEAN + action_id);
			if (bean == null)
				break;
			action_id++;
		} while (true);
		final int bean_count = action_id;

		// With zero beans, control falls to the else branch, whose loop ends at once, and the
		// check after the branches throws.
		if (action_id == 1)
		{
			// there is only one resource being reserved so determine if the
			// resource
			// is being chosen by key or just reserved

			action_id = 0;
			String var = (String) config.get("variable" + action_id);
			String beanStr = (String) config.get(BEAN + action_id);
			Vector<String> key_field = new Vector<String>();
			Vector<String> key_vals = new Vector<String>();
			Vector<Boolean> key_vals_const = new Vector<Boolean>();
			String value;
			do
			{
				// Key values are read up to the first missing index. A key_field missing at some
				// index is simply skipped, so the field array can end up shorter than the value
				// array.
				value = (String) config.get(KEYVALUE + action_id);
				if (value == null)
					break;
				String keyfield = (String) config.get(KEYFIELD + action_id);
				boolean isconst = false;
				// A constant: prefix marks a literal; without it the value names a workflow
				// variable that is read at reservation time. So constant:42 passes 42, while port
				// passes the current value of the variable port.
				if (value.startsWith("constant:"))
				{
					value = value.substring("constant:".length());
					isconst = true;
				}

				if (keyfield != null)
				{
					key_field.add(keyfield);
				}
				key_vals.add(value);
				key_vals_const.add(isconst);
				action_id++;
			} while (true);

			// Any key value selects a keyed reserve method named from the collected fields; the
			// Boolean flags are unboxed into the primitive array the entry expects.
			if (action_id > 0)
			{
				// there is only 1 action with N key_fields and key_vals

				String[] a_key_field = new String[key_field.size()];
				String[] a_key_vals = new String[key_vals.size()];
				Boolean[] a_key_vals_const = new Boolean[key_vals_const.size()];
				boolean[] a_key_vals_const_bool = new boolean[key_vals_const.size()];

				key_field.toArray(a_key_field);
				key_vals.toArray(a_key_vals);
				key_vals_const.toArray(a_key_vals_const);

				for (int i = 0; i < a_key_vals_const.length; i++)
				{
					a_key_vals_const_bool[i] = a_key_vals_const[i].booleanValue();
				}

				String reserve_method = reserveMethod(a_key_field);
				resources.addElement(new ResourceEntry(beanStr, reserve_method, a_key_vals, a_key_vals_const_bool, var));
			}
			else if (action_id == 0)
			{
				// without a key_value this is just a reserve on a bean
				// without a key
				resources.addElement(new ResourceEntry(beanStr, "reserveResource", null, false, var));
			}

		}
		else
		{
			// there are multiple resources being reserved
			for (action_id = 0;; action_id++)
			{
				bean = (String) config.get(BEAN + action_id);
				if (bean == null)
					break;

				String variable = (String) config.get("variable" + action_id);
				if (variable == null)
				{
					throw new WFConfigException(MessageFormat.format(MsgHandler.getString("297", "Parameter mismatch: no variable specified to catch {0}"),
							new Object[] { BEAN + action_id }));
				}

				// Here each bean takes at most one key. key_valueN alone maps to
				// reserveResourceByPrimaryKey through the empty field array, key_fieldN alone is
				// rejected, and neither one gives the plain reserveResource call.
				String keyfield = (String) config.get(KEYFIELD + action_id);
				String keyvalue = (String) config.get(KEYVALUE + action_id);

				if (keyvalue == null)
				{
					if (keyfield != null)
					{
						throw new WFConfigException(MessageFormat.format(MsgHandler.getString("75", "Parameter mismatch: no {0}{2} specified to match {1}{2}"),
								new Object[] { KEYVALUE, KEYFIELD, new Long(action_id) }));
					}

					resources.addElement(new ResourceEntry(bean, "reserveResource", null, false, variable));
					continue;
				}

				boolean isconst = false;
				if (keyvalue.startsWith("constant:"))
				{
					keyvalue = keyvalue.substring("constant:".length());
					isconst = true;
				}

				String[] a_key_field = new String[keyfield == null ? 0 : 1];
				if (keyfield != null)
					a_key_field[0] = keyfield;
				String reserve_method = reserveMethod(a_key_field);

				resources.addElement(new ResourceEntry(bean, reserve_method, keyvalue, isconst, variable));
			}
		}
		// Checked after parsing so that the zero-bean case, which passes through the multiple-bean
		// branch without adding entries, is still rejected.
		if (bean_count == 0)
			throw new WFConfigException(MsgHandler.getString("76", "Missing parameter: no bean specified"));
	}

	/**
	 * Shared by all instances. Each reserve call holds one of these five monitors, chosen at
	 * random by rndEngine, so calls that pick the same lock run one at a time and at most five
	 * reserve calls from this class run at once.
	 */
	static Object lock0 = new Object();
	static Object lock1 = new Object();
	static Object lock2 = new Object();
	static Object lock3 = new Object();
	static Object lock4 = new Object();

	static Random rndEngine = new Random();

	/**
	 * Reserves the entries in order on one connection with auto-commit off. A null result stops
	 * the loop, rolls back everything reserved so far and sets return value 1. Success commits,
	 * sets return value 0 and stores the results. Other failures roll back through the finally
	 * block, which then resets auto-commit to its original value and releases the connection.
	 */
	@Override
	public void nodeEntered() throws WFException
	{
		dbModName = getStringValue("db", "db");
		// Checked before any database work, so a receiving variable that is not of type Object
		// fails without taking a connection.
		checkTypeOfVariables(resources);
		Method method;
		Reservable r = null;
		int i;
		Object[] objs;
		Class classobj;
		Class[] params;

		DatabaseModule dbm = (DatabaseModule) context.getModule(dbModName);
		if (dbm == null)
			throw new WFException(MessageFormat.format(MsgHandler.getString("732", "database module {0} not found"), new Object[] { dbModName }));

		Connection conn = dbm.getConnection();
		if (conn == null)
			throw new WFException(MessageFormat.format(MsgHandler.getString("733", "Could not get connection from database module: {0}"),
					new Object[] { dbModName }));

		// finished is set only after the commit or rollback completes. The finally block uses it
		// to roll back when some other exception leaves the loop, such as a WFException for a
		// missing class or method.
		boolean origAutoCommit = true;
		boolean finished = false;
		try
		{
			origAutoCommit = conn.getAutoCommit();
			// With auto-commit off, every reserve call runs in one transaction, so a later failure
			// can undo earlier reservations.
			conn.setAutoCommit(false);

			boolean committedReservation = true;
			for (int idex = 0; idex < resources.size(); idex++)
			{
				ReserveResource.ResourceEntry resource = resources.get(idex);
				Object resc = null;
				r = null;
				try
				{
					classobj = Class.forName(resource.beanName);
				}
				catch (ClassNotFoundException e)
				{
					throw new WFException(MessageFormat.format(MsgHandler.getString("734", "Class not found: {0}"), new Object[] { resource.beanName }));
				}

				// Bean methods are cached once per class name; the reserve method used is the
				// first one stored under its name in the cached table.
				if (!BeanMethodCache.isBeanKnown(resource.beanName))
				{
					context.logInfo("Adding bean '" + resource.beanName + "' to cache.");
					BeanMethodCache.cacheBeanMethods(classobj);
				}

				Hashtable beanHash = null;
				if (BeanMethodCache.isBeanKnown(resource.beanName))
				{
					context.logDebug("Reading bean '" + resource.beanName + "' from cache.");
					beanHash = BeanMethodCache.getMiscMethodsForBean(resource.beanName);
				}

				if (beanHash.containsKey(resource.methodName))
				{
					method = (Method) ((Vector) beanHash.get(resource.methodName)).firstElement();
				}
				else
				{
					throw new WFException(
							MessageFormat.format(MsgHandler.getString("735", "Method not found: {0}.{1}(Connection,...)"), new Object[] { resource.beanName, resource.methodName }));
				}

				// The first argument is always the connection, so the method must take exactly one
				// more parameter than there are key values.
				params = method.getParameterTypes();
				if (resource.keyvalue == null)
				{
					// no key_field
					if (!(params.length == 1))
					{
						throw new WFException(
								MessageFormat.format(MsgHandler.getString("736", "Reserve method ''{0}'' has wrong number of arguments - 1 was expected"), new Object[] { resource.methodName }));
					}
					objs = new Object[1];
					objs[0] = conn;
					context.logDebug("doing " + resource.methodName + "()");
				}
				else
				{
					if (params.length - 1 != resource.keyvalue.length)
					{
						throw new WFException(
								MessageFormat.format(MsgHandler.getString("2171", "Reserve method ''{0}'' has wrong number of arguments - {1} was expected"), resource.methodName, (resource.keyvalue.length + 1)));
					}
					objs = new Object[params.length];
					objs[0] = conn;
					StringBuffer key_value = null;
					for (i = 1; i < params.length; i++)
					{
						// Each value is the literal or the named variable's current value, turned
						// into a string and parsed to the parameter type. A variable holding 7
						// passed to an int parameter becomes Integer 7, a null variable becomes
						// the text null, and text that does not parse as a number throws
						// NumberFormatException.
						String value = "" + (resource.valconst[i - 1] ? resource.keyvalue[i - 1] : context.getAttribute(resource.keyvalue[i - 1]));
						if (params[i].getName().equals("java.lang.String"))
						{
							objs[i] = value;
						}
						else if (params[i].getName().equals("int"))
						{
							objs[i] = new Integer(value);
						}
						else if (params[i].getName().equals("long"))
						{
							objs[i] = new Long(value);
						}
						else if (params[i].getName().equals("float"))
						{
							objs[i] = new Float(value);
						}
						else if (params[i].getName().equals("double"))
						{
							objs[i] = new Double(value);
						}
						else if (params[i].getName().equals("boolean"))
						{
							objs[i] = new Boolean(value);
						}
						else
						{
							throw new WFException(
									MessageFormat.format(MsgHandler.getString("2172", "Bean's reserve method {0} argument {1} requires an unsupported parameter type: {2}"),
											new Object[] { resource.methodName, new Integer(i), params[i].getName() }));
						}
						// key_value only gathers the converted arguments for the debug line, for
						// example "5, abc".
						if (key_value == null)
							key_value = new StringBuffer("" + objs[i]);
						else
							key_value.append(", " + objs[i]);
					}
					context.logDebug("doing " + resource.methodName + "() with key value(s): " + key_value);

				}

				try
				{
					// Up to 1000 attempts are made. Only failures whose cause text contains
					// ORA-00054 or ORA-30006 are retried, each after a 50 ms pause. If the
					// attempts run out or the thread is interrupted, r stays null and the entry is
					// handled as if no resource were free.
					final int MAX_RETRY_COUNT = 1000;
					int retryCount = 0;
					while (retryCount < MAX_RETRY_COUNT)
					{
						try
						{
							retryCount++;
							// serialize the call on one of five locks picked at random
							final int lockIndex = rndEngine.nextInt(5);
							// invoke is given null as the target object, so the reserve method
							// must be static.
							if (lockIndex == 0)
							{
								synchronized (lock0)
								{
									r = (Reservable) method.invoke(null, objs);
								}
							}
							else if (lockIndex == 1)
							{
								synchronized (lock1)
								{
									r = (Reservable) method.invoke(null, objs);
								}
							}
							else if (lockIndex == 2)
							{
								synchronized (lock2)
								{
									r = (Reservable) method.invoke(null, objs);
								}
							}
							else if (lockIndex == 3)
							{
								synchronized (lock3)
								{
									r = (Reservable) method.invoke(null, objs);
								}
							}
							else
							{
								synchronized (lock4)
								{
									r = (Reservable) method.invoke(null, objs);
								}
							}
							// A null result means nothing was available, and it ends the retry
							// loop at once.
							if (r != null)
							{
								context.logDebug("Called reservation method: '" + method.getName() + "', " + "Object Reserved with ID: " + r.getPrimaryKey());
							}
							else
							{
								context.logDebug("Called reservation method: '" + method.getName() + "', " + "Found no available resources");
								break;
							}
							break;
						}
						catch (InvocationTargetException ite)
						{
							// lock errors are retried, anything else is rethrown
							if (ite.getTargetException().toString().contains("ORA-00054"))
							{
								context.logDebug(MessageFormat.format(MsgHandler.getString("739", "Failed to reserved resource of type {0} due to an ORA-00054 error - retrying ({1})"),
										new Object[] { resource.beanName, retryCount }));
							}
							else if (ite.getTargetException().toString().contains("ORA-30006"))
							{
								context.logDebug(MessageFormat.format(MsgHandler.getString("3542", "Failed to reserved resource of type {0} due to an ORA-30006 error - retrying ({1})"),
										new Object[] { resource.beanName, retryCount }));
							}
							else
							{
								// Any other failure is turned into an SQLException, so the outer
								// handler rolls back and rethrows it as a WFException.
								Throwable target = ite.getTargetException();
								if (target instanceof SQLException)
									throw (SQLException) target;
								throw new SQLException(target.toString(), target);
							}
							// wait a bit before retrying
							try
							{
								Thread.sleep(50);
							}
							catch (InterruptedException ie)
							{
								// The interrupt flag is set again before giving up on this
								// resource.
								Thread.currentThread().interrupt();
								break;
							}
						}
					}
				}
				catch (IllegalArgumentException e)
				{
					throw new WFException(MessageFormat.format(MsgHandler.getString("740", "Invalid class {0}, it must implement the Reservable interface"),
							new Object[] { resource.beanName }));
				}
				catch (IllegalAccessException e)
				{
					throw new WFException(MessageFormat.format(MsgHandler.getString("740", "Invalid class {0}, it must implement the Reservable interface"),
							new Object[] { resource.beanName }));
				}

				// A null r, whether from no free resource, used-up retries or an interruption,
				// stops the loop before the remaining entries are tried.
				if (r == null)
				{
					committedReservation = false;
					context.logWarning("ReserveResource: no resources left to reserve from " + resource.beanName + "." + resource.methodName);
					break;
				}
				else
				{
					resource.reservedObject = r;
					context.logDebug(
							MessageFormat.format(MsgHandler.getString("741", "Reserved inventory bean ''{0}'' with primary key: {1}Resource - Committed! - ID: "), resource.beanName, r.getPrimaryKey()));
				}
			}

			// Results are stored only when every entry was reserved; after a rollback the
			// receiving variables are left as they were.
			if (committedReservation)
			{
				conn.commit();
				setReturnValue(0);
				setVariables(resources);
			}
			else
			{
				conn.rollback();
				setReturnValue(1);
			}
			finished = true;

		}
		catch (SQLException sqle)
		{
			// A failed rollback is ignored, so the original SQL error is the one reported.
			try
			{
				conn.rollback();
			}
			catch (SQLException rbe)
			{
			}
			context.logError("ReserveResource: " + sqle.toString());
			throw new WFException(sqle.toString());
		}
		finally
		{
			if (conn != null)
			{
				// finished is still false when a WFException or runtime exception escaped the
				// loop, so any partial reservations are rolled back here.
				if (!finished)
				{
					try
					{
						conn.rollback();
					}
					catch (Exception e)
					{
					}
				}
				try
				{
					conn.setAutoCommit(origAutoCommit);
				}
				catch (Exception e)
				{
				}
				dbm.releaseConnection(conn);
			}
		}
	}

	/**
	 * Requires each receiving variable to be declared with type Object, since it will hold the
	 * reserved bean instance.
	 */
	private void checkTypeOfVariables(Vector<ResourceEntry> resources) throws WFNoSuchAttributeException
	{
		for (int idex = 0; idex < resources.size(); idex++)
		{
			ReserveResource.ResourceEntry re = resources.get(idex);
			String type = context.getAttributeType(re.var);
			if (!(type.equals("Object")))
			{
				throw new WFNoSuchAttributeException(MessageFormat.format(MsgHandler.getString("742", "Variable {0} must be type Object to catch a bean from ReserveResource"), new Object[] { re.var }));
			}
		}
	}

	/**
	 * Stores each reserved object in its variable, logging failures without rethrowing them, and
	 * then appends all the objects to the RESERVATIONS array.
	 */
	private void setVariables(final Vector<ResourceEntry> resources)
	{
		for (int idex = 0; idex < resources.size(); idex++)
		{
			ReserveResource.ResourceEntry resource = resources.get(idex);
			try
			{
				context.setAttribute(resource.var, resource.reservedObject);
				context.logDebug2("ReserveResource called: " + resource.beanName + "." + resource.methodName + "   setting " + resource.var + "=" + resource.reservedObject);
			}
			catch (WFNoSuchAttributeException e)
			{
				context.logError("ReserveResource failed to set var: " + resource.beanName + "." + resource.methodName + "   setting " + resource.var + "=" + resource.reservedObject);
			}
			catch (WFInvalidAttributeTypeException e)
			{
				context.logError("ReserveResource failed to set var: " + resource.beanName + "." + resource.methodName + "   setting " + resource.var + "=" + resource.reservedObject);
			}
		}
		// record all reservations made so far in the RESERVATIONS variable
		try
		{
			// The array is rebuilt with the old entries first and this node's reservations after
			// them. For example, 2 existing and 3 new give 5 elements, with the new ones at
			// indexes 2 to 4. If RESERVATIONS holds null, a new array is started.
			Object reservations[] = (Object[]) context.getAttribute("RESERVATIONS");
			Object newreservations[];
			int i = 0;
			if (reservations != null)
			{
				newreservations = new Object[reservations.length + resources.size()];
				for (; i < reservations.length; i++)
				{
					newreservations[i] = reservations[i];
				}
			}
			else
			{
				newreservations = new Object[resources.size()];
			}
			// i carries on from where the copy stopped, so the new objects follow the old ones.
			for (int j = 0; j < resources.size(); i++, j++)
			{
				newreservations[i] = resources.get(j).reservedObject;
			}
			context.setAttribute("RESERVATIONS", newreservations);
		}
		catch (WFNoSuchAttributeException e)
		{
			// no RESERVATIONS variable defined, nothing to record
		}
		catch (WFInvalidAttributeTypeException e)
		{
			context.logError(e.getMessage());
		}
	}
}
