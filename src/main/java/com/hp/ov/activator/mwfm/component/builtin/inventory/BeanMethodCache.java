package com.hp.ov.activator.mwfm.component.builtin.inventory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The public static methods of inventory bean classes (their finders and reserve methods), read
 * once per class by reflection and kept by class name for the nodes that call them by name.
 */
public class BeanMethodCache
{
	private static final Hashtable<String, Hashtable<String, Vector<Method>>> beans = new Hashtable<String, Hashtable<String, Vector<Method>>>();

	private BeanMethodCache()
	{
	}

	public static boolean isBeanKnown(String beanName)
	{
		return beans.containsKey(beanName);
	}

	/**
	 * Reads the public static methods of the class, grouped by name; overloads keep the order in
	 * which reflection lists them.
	 */
	public static void cacheBeanMethods(Class beanClass)
	{
		Hashtable<String, Vector<Method>> methods = new Hashtable<String, Vector<Method>>();
		Method[] all = beanClass.getMethods();
		for (int i = 0; i < all.length; i++)
		{
			if (!Modifier.isStatic(all[i].getModifiers()))
				continue;
			Vector<Method> named = methods.get(all[i].getName());
			if (named == null)
			{
				named = new Vector<Method>();
				methods.put(all[i].getName(), named);
			}
			named.addElement(all[i]);
		}
		beans.put(beanClass.getName(), methods);
	}

	/**
	 * The cached static methods of the bean by method name, or null for a class not cached.
	 */
	public static Hashtable<String, Vector<Method>> getMiscMethodsForBean(String beanName)
	{
		return beans.get(beanName);
	}
}
