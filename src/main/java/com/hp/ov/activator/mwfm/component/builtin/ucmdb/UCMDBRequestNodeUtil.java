package com.hp.ov.activator.mwfm.component.builtin.ucmdb;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.module.ucmdb.UCMDBException;
import com.hp.ov.activator.mwfm.engine.module.ucmdb.UCMDBRequest;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers of the UCMDB request nodes: the check of the property types and the UCMDBRequest built
 * from the numbered ci_* and rel_* parameters of a node (each a constant or a variable).
 */
public class UCMDBRequestNodeUtil
{
	/** The property types a CI or relation property may have. */
	private static final List<String> PROP_TYPES = Arrays.asList("String", "Integer", "Long", "Float", "Double", "Boolean");

	private UCMDBRequestNodeUtil()
	{
	}

	/**
	 * Checks that every parameter prefixN (for example ci_prop_type0) of the node names one of the
	 * property types String, Integer, Long, Float, Double or Boolean.
	 *
	 * @throws WFException if a value is missing or is not such a type
	 */
	public static void checkPropTypeValues(String prefix, HashMap config, WFContext context) throws WFException
	{
		for (Object key : config.keySet())
		{
			String name = (String)key;
			if (name.matches(prefix + "\\d+"))
			{
				propType(name, config, context);
			}
		}
	}

	/**
	 * The request with the CIs ci_id0, ci_id1, ... and the relations rel_id0, rel_id1, ... of the
	 * node, each with its property when it has one; the property value is checked against its
	 * type.
	 *
	 * @throws WFException if a parameter has no value or a value does not fit its type
	 */
	public static UCMDBRequest constructCIsAndRelationsObjects(WFContext context, HashMap config) throws WFException
	{
		UCMDBRequest request = new UCMDBRequest();
		for (int i = 0; config.containsKey("ci_id" + i); i++)
		{
			UCMDBRequest.CI ci = request.addCI(getString("ci_id" + i, config, context), getString("ci_type" + i, config, context));
			addProperty(ci, "ci_prop_", i, config, context);
		}
		for (int i = 0; config.containsKey("rel_id" + i); i++)
		{
			UCMDBRequest.Relation relation = request.addRelation(getString("rel_id" + i, config, context),
					getString("rel_type" + i, config, context), getString("rel_end1_id" + i, config, context),
					getString("rel_end2_id" + i, config, context));
			addProperty(relation, "rel_prop_", i, config, context);
		}
		context.logDebug2(MessageFormat.format("UCMDBRequestNodeUtil: {0}", request));
		return request;
	}

	/**
	 * Adds the property prefix name/value/type of index i, if the node gives one.
	 */
	private static void addProperty(UCMDBRequest.CI ci, String prefix, int i, HashMap config, WFContext context) throws WFException
	{
		String nameKey = prefix + "name" + i;
		if (!config.containsKey(nameKey))
		{
			return;
		}
		String valueKey = prefix + "value" + i;
		String type = propType(prefix + "type" + i, config, context);
		Object value = Util.getVariableOrConstant(valueKey, config, context);
		if (value == null)
		{
			throw new UCMDBException(MessageFormat.format("The parameter {0} has no value", valueKey));
		}
		ci.addProperty(getString(nameKey, config, context), type, typedText(valueKey, type, value));
	}

	/**
	 * The value as text, once it is seen to be a value of the type.
	 */
	private static String typedText(String key, String type, Object value) throws WFException
	{
		String text = value.toString().trim();
		try
		{
			if (type.equals("Integer"))
			{
				return String.valueOf(value instanceof Number ? new BigDecimal(text).intValueExact() : Integer.parseInt(text));
			}
			if (type.equals("Long"))
			{
				return String.valueOf(value instanceof Number ? new BigDecimal(text).longValueExact() : Long.parseLong(text));
			}
			if (type.equals("Float"))
			{
				return String.valueOf(Float.parseFloat(text));
			}
			if (type.equals("Double"))
			{
				return String.valueOf(Double.parseDouble(text));
			}
			if (type.equals("Boolean"))
			{
				if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				{
					throw new NumberFormatException(text);
				}
				return text.toLowerCase();
			}
		}
		catch (NumberFormatException | ArithmeticException e)
		{
			throw new UCMDBException(MessageFormat.format("The value {0} of the parameter {1} is not of the type {2}", value, key, type));
		}
		return value.toString();
	}

	/**
	 * The property type the parameter names, in its proper case.
	 */
	private static String propType(String key, HashMap config, WFContext context) throws WFException
	{
		String type = getString(key, config, context);
		for (String propType : PROP_TYPES)
		{
			if (propType.equalsIgnoreCase(type.trim()))
			{
				return propType;
			}
		}
		throw new UCMDBException(MessageFormat.format("The value {0} of the parameter {1} is not a property type: {2}", type, key, PROP_TYPES));
	}

	private static String getString(String key, HashMap config, WFContext context) throws WFException
	{
		Object value = Util.getVariableOrConstant(key, config, context);
		if (value == null)
		{
			throw new UCMDBException(MessageFormat.format("The parameter {0} has no value", key));
		}
		return value.toString();
	}
}
