package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * One variable of a case packet: its name, its type (one of Types.VALID_TYPES) and its value.
 * Values are held as Long for Integer, Double for Float, String, Boolean, or any object for
 * Object; setValue converts what fits, so 5 (an Integer) or "5" become 5L in an Integer variable.
 */
public class CasePacketVariable implements Serializable, Cloneable, Types
{
	private String name;
	private String type;
	private Object value;
	private boolean systemVariable;
	private boolean persistenceDisabled;

	public CasePacketVariable(String name, String type, boolean systemVariable, boolean persistenceDisabled)
	{
		this.name = name;
		this.type = type;
		this.systemVariable = systemVariable;
		this.persistenceDisabled = persistenceDisabled;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Engine variables (JOB_ID, STATUS, ...) as opposed to the variables a workflow declares.
	 */
	public boolean isSystemVariable()
	{
		return systemVariable;
	}

	/**
	 * True when the variable is never written to the database.
	 */
	public boolean persistenceDisabled()
	{
		return persistenceDisabled;
	}

	/**
	 * Stores the value converted to the variable's type. Null is always accepted. A value that
	 * cannot be converted leaves the old value and throws.
	 */
	public void setValue(Object newValue) throws WFInvalidAttributeTypeException
	{
		value = convert(newValue);
	}

	/**
	 * For Integer variables, which take any Long without conversion.
	 */
	void setLongValue(long newValue)
	{
		value = Long.valueOf(newValue);
	}

	private Object convert(Object v) throws WFInvalidAttributeTypeException
	{
		if (v == null || OBJECT.equals(type))
			return v;
		try
		{
			if (INTEGER.equals(type))
			{
				if (v instanceof Long)
					return v;
				if (v instanceof Integer || v instanceof Short || v instanceof Byte)
					return Long.valueOf(((Number) v).longValue());
				if (v instanceof String)
					return Long.valueOf(((String) v).trim());
			}
			else if (FLOAT.equals(type))
			{
				if (v instanceof Double)
					return v;
				if (v instanceof Number)
					return Double.valueOf(((Number) v).doubleValue());
				if (v instanceof String)
					return Double.valueOf(((String) v).trim());
			}
			else if (STRING.equals(type))
			{
				if (v instanceof String)
					return v;
			}
			else if (BOOLEAN.equals(type))
			{
				if (v instanceof Boolean)
					return v;
				if (v instanceof String)
				{
					String s = ((String) v).trim();
					if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
						return Boolean.valueOf(s);
				}
			}
		}
		catch (NumberFormatException e)
		{
			// reported below
		}
		throw new WFInvalidAttributeTypeException(MessageFormat.format(
				"Value {0} of class {1} cannot be stored in variable {2} of type {3}", v, v.getClass().getName(), name, type));
	}

	/**
	 * The type a variable gets when the engine stores a value under a name the workflow does not
	 * declare: Integer for whole numbers, Float for other numbers, String, Boolean, else Object.
	 */
	static String typeOf(Object v)
	{
		if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte)
			return INTEGER;
		if (v instanceof Number)
			return FLOAT;
		if (v instanceof String)
			return STRING;
		if (v instanceof Boolean)
			return BOOLEAN;
		return OBJECT;
	}

	/**
	 * A copy holding the same value object.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
