/*
 * String names of the five value types, with VALID_TYPES holding all of them in declaration order.
 */
package com.hp.ov.activator.mwfm.engine.object;

public interface Types
{
	public static final String INTEGER = "Integer";
	public static final String FLOAT = "Float";
	public static final String STRING = "String";
	public static final String BOOLEAN = "Boolean";
	public static final String OBJECT = "Object";
	
	public static final String[] VALID_TYPES = {INTEGER, FLOAT, STRING, BOOLEAN, OBJECT};

}
