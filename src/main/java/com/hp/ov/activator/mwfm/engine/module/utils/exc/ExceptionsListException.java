/*
 * Narrows CollectionException to a List: each List method forwards to the wrapped collection cast
 * to List. Extra overloads take or return Exception and cast elements on the way out.
 */
package com.hp.ov.activator.mwfm.engine.module.utils.exc;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class ExceptionsListException extends CollectionException implements List<Object> 
{

	private static final long serialVersionUID = -9209520147735489300L;
	
	public ExceptionsListException(List<Object> oExceptionList)
	{
		super(oExceptionList);
	}
	
	public ExceptionsListException(List<Object> oExceptionList, String strMessage)
	{
		super(oExceptionList, strMessage);
	}
	
	public ExceptionsListException(List<Object> oExceptionList, Throwable oCause)
	{
		super(oExceptionList, oCause);
	}
	
	public ExceptionsListException(List<Object> oExceptionList, String strMessage, Throwable oCause)
	{
		super(oExceptionList, strMessage, oCause);
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> getExceptionList()
	{
		// The constructors only accept a List, but the inherited setCollection accepts any
		// Collection; if a non-List is set there, this cast throws ClassCastException.
		return (List<Object>) getCollection();
	}
	
	/**
	 * Replaces the wrapped list through setCollection, with no copy and no null check.
	 */
	public void getExceptionList(List<Object> oExceptionList)
	{
		setCollection(oExceptionList);
	}

	public void add(int index, Object element) {
		getExceptionList().add(index, element);
	}

	public boolean addAll(int index, Collection<? extends Object> c) {
		return getExceptionList().addAll(index, c);
	}

	public Object get(int index) {
		return getExceptionList().get(index);
	}

	public int indexOf(Object o) {
		return getExceptionList().indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return getExceptionList().lastIndexOf(o);
	}

	public ListIterator<Object> listIterator() {
		return getExceptionList().listIterator();
	}

	public ListIterator<Object> listIterator(int index) {
		return getExceptionList().listIterator(index);
	}

	public Object remove(int index) {
		return getExceptionList().remove(index);
	}

	public Object set(int index, Object element) {
		return getExceptionList().set(index, element);
	}

	public List<Object> subList(int fromIndex, int toIndex) {
		return getExceptionList().subList(fromIndex, toIndex);
	}
	
	/**
	 * Chosen over add(int, Object) when the argument's static type is Exception; both insert the
	 * element the same way.
	 */
	public void add(int index, Exception element) {
		getExceptionList().add(index, element);
	}


	/**
	 * Throws ClassCastException if the element at index is not an Exception, since the list may
	 * hold any Object.
	 */
	public Exception getException(int index) {
		return (Exception) getExceptionList().get(index);
	}
	
	public int indexOf(Exception o) {
		return getExceptionList().indexOf(o);
	}

	public int lastIndexOf(Exception o) {
		return getExceptionList().lastIndexOf(o);
	}

	/**
	 * Named apart from remove(int) because Java does not allow two overloads that differ only in
	 * return type.
	 */
	public Exception removeException(int index) {
		return (Exception) getExceptionList().remove(index);
	}

	public Exception set(int index, Exception element) {
		return (Exception) getExceptionList().set(index, element);
	}

}
