/*
 * Holds two final references; the objects they refer to can still change.
 */
package com.hp.ov.activator.util;

/**
 * Two values held together.
 */
public class Pair<L, R> {

    private final L left;
    private final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }
}
