package com.hp.ov.activator.inventory;

/**
 * An inventory bean that the ReserveResource node can reserve: the bean's static reserve methods
 * mark a free resource as taken and return it.
 */
public interface Reservable
{
    /**
     * The key that identifies the reserved resource.
     */
    String getPrimaryKey();
}
