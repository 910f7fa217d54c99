package com.hp.ov.activator.mwfm.engine.module;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Priority queue that serves its priorities by weight. Each priority present in the queue gets
 * priority + 1 turns per round, higher priorities first, so that work of higher priority goes
 * first while lower priorities still get their share and never starve.
 */
public class WeightedEngineQueue extends CommonWeightedEngineQueue
{
    /** Turns left in the current round, by priority. */
    private HashMap<Integer, Integer> turnsLeft = new HashMap<Integer, Integer>();

    public WeightedEngineQueue()
    {
        super();
    }

    /**
     * Returns the highest priority that has work and turns left in this round. When every
     * priority has used its turns, a new round starts.
     */
    protected synchronized Integer selectNextQueue()
    {
        if (queueTree.isEmpty())
            return null;

        Integer next = takeTurn();
        if (next == null)
        {
            // new round: every priority with work gets its weight in turns
            turnsLeft.clear();
            for (Iterator<Integer> it = queueTree.keySet().iterator(); it.hasNext();)
            {
                Integer priority = it.next();
                turnsLeft.put(priority, Integer.valueOf(Math.max(1, priority.intValue() + 1)));
            }
            next = takeTurn();
        }
        return next;
    }

    /**
     * Uses up one turn of the highest priority with work and turns left, or returns null.
     */
    private Integer takeTurn()
    {
        for (Iterator<Integer> it = queueTree.descendingKeySet().iterator(); it.hasNext();)
        {
            Integer priority = it.next();
            Integer turns = turnsLeft.get(priority);
            if (turns != null && turns.intValue() > 0)
            {
                turnsLeft.put(priority, Integer.valueOf(turns.intValue() - 1));
                return priority;
            }
        }
        return null;
    }
}
