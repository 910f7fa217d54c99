package com.hp.ov.activator.mwfm.comparator;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Base of the descriptor comparators. They travel inside Comparators, so they are serializable.
 */
abstract class CompDescriptor<T> implements Comparator<T>, Serializable {

    /**
     * Null sorts first. Values of the same Comparable class use their natural order, anything
     * else is compared by its string form.
     */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        if (a == null)
            return (b == null) ? 0 : -1;
        if (b == null)
            return 1;
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable<Object>) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }
}
