/*
 * An exception that is also a Collection: each Collection method forwards to a wrapped collection
 * held by reference, so changes made through the exception reach the caller's collection and the
 * other way round. The constructors reject a null collection. printStackTrace appends the wrapped
 * elements after the usual trace, while printStackTraceAsCommonException prints the usual trace
 * alone.
 */
package com.hp.ov.activator.mwfm.engine.module.utils.exc;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

public class CollectionException extends Exception implements Collection<Object> 
{
	
	private static final long serialVersionUID = -3913593594378661882L;
	/**
	 * Set by every constructor to a non-null value, but setCollection does not check, and every
	 * forwarding method and printStackTrace dereference it, so a null here makes them throw
	 * NullPointerException.
	 */
	private Collection<Object> m_oExceptionCollection;
	
	public CollectionException(Collection<Object> oExceptionCollection)
	{
		super();
		if (oExceptionCollection == null) {
			throw new IllegalArgumentException("The collection can't be null.");
		}
		setCollection(oExceptionCollection);
	}
	
	public CollectionException(Collection<Object> oExceptionCollection, String strMessage)
	{
		super(strMessage);
		if (oExceptionCollection == null) {
			throw new IllegalArgumentException("The collection can't be null.");
		}
		setCollection(oExceptionCollection);
	}
	
	public CollectionException(Collection<Object> oExceptionCollection, Throwable oCause)
	{
		super(oCause);
		if (oExceptionCollection == null) {
			throw new IllegalArgumentException("The collection can't be null.");
		}
		setCollection(oExceptionCollection);
	}
	
	public CollectionException(Collection<Object> oExceptionCollection, String strMessage, Throwable oCause)
	{
		super(strMessage, oCause);
		if (oExceptionCollection == null) {
			throw new IllegalArgumentException("The collection can't be null.");
		}
		setCollection(oExceptionCollection);
	}
	
	public Collection<Object> getCollection()
	{
		return m_oExceptionCollection;
	}
	
	/**
	 * Replaces the wrapped collection without copying it; later Collection calls and stack trace
	 * output use the new one.
	 */
	public void setCollection(Collection<Object> oExceptionCollection)
	{
		m_oExceptionCollection = oExceptionCollection;
	}
	
	/**
	 * Calls the superclass version directly, so this class's override is skipped and the wrapped
	 * elements are left out.
	 */
	public void printStackTraceAsCommonException(PrintStream oPrintStream) 
	{
		super.printStackTrace(oPrintStream);
	}
	
	/**
	 * Elements print through their toString. For a collection holding A then B, the output after
	 * the trace is FOLLOWS COLLECTION [, A, FOLLOWED BY:, B and ] on separate lines. Nothing is
	 * added when the collection is empty.
	 */
	public void printStackTrace(PrintStream oPrintStream) 
	{
		super.printStackTrace(oPrintStream);
		if (! getCollection().isEmpty()) {
			oPrintStream.println("FOLLOWS COLLECTION [");
			Iterator<Object> iIterator = iterator();
			while (iIterator.hasNext()) {
				oPrintStream.println(iIterator.next());
				if (iIterator.hasNext()) {
					oPrintStream.println("FOLLOWED BY:");
				}
			}
			oPrintStream.println("]");
		}
	}
	
	public void printStackTraceAsCommonException(PrintWriter oPrintWriter) 
	{
		super.printStackTrace(oPrintWriter);
	}
	
	/**
	 * Same layout as the PrintStream version, written to a PrintWriter.
	 */
	public void printStackTrace(PrintWriter oPrintWriter) 
	{
		super.printStackTrace(oPrintWriter);
		if (! getCollection().isEmpty()) {
			oPrintWriter.println("FOLLOWS COLLECTION [");
			Iterator<Object> iIterator = iterator();
			while (iIterator.hasNext()) {
				oPrintWriter.println(iIterator.next());
				if (iIterator.hasNext()) {
					oPrintWriter.println("FOLLOWED BY:");
				}
			}
			oPrintWriter.println("]");
		}
	}
	
	/**
	 * Compare this CollectionException with the specified object.
	 * The object is considered equal only if it is equal to this exception
	 * and its wrapped collection is also equal to this one's.
	 * @return whether the two objects are equal.
	 */
	public boolean equals(Object oObject)
	{
		// Throwable keeps Object's identity equality, so the first test holds only for this same
		// instance, and the cast after it only ever sees this object.
		return super.equals(oObject) 
		&& getCollection().equals(((CollectionException) oObject).getCollection());
	}

	public boolean add(Object e) {
		return getCollection().add(e);
	}

	public boolean addAll(Collection<? extends Object> c) {
		return getCollection().addAll(c);
	}

	public void clear() {
		getCollection().clear();
	}

	public boolean contains(Object o) {
		return getCollection().contains(o);
	}

	public boolean containsAll(Collection<? extends Object> c) {
		return getCollection().containsAll(c);
	}

	public boolean isEmpty() {
		return getCollection().isEmpty();
	}

	public Iterator<Object> iterator() {
		return getCollection().iterator();
	}

	public boolean remove(Object o) {
		return getCollection().remove(o);
	}

	public boolean removeAll(Collection<? extends Object> c) {
		return getCollection().removeAll(c);
	}

	public boolean retainAll(Collection<? extends Object> c) {
		return getCollection().retainAll(c);
	}

	public int size() {
		return getCollection().size();
	}

	public Object[] toArray() {
		return getCollection().toArray();
	}

	public <T extends Object> T[] toArray(T[] a) {
		return getCollection().toArray(a);
	}

}
