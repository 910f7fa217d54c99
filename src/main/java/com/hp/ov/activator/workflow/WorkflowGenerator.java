package com.hp.ov.activator.workflow;

import java.util.Vector;

/**
 * Holds the Descriptor of a case packet variable that ComposeMessage collects for each variable
 * it can substitute.
 */
public class WorkflowGenerator
{
    private WorkflowGenerator()
    {
    }

    /**
     * A case packet variable: its name, its type, its position and its values.
     */
    public static class Descriptor
    {
        private final String name;
        private final String type;
        private final int index;
        private final Vector values;

        public Descriptor(String name, String type, int index, Vector values)
        {
            this.name = name;
            this.type = type;
            this.index = index;
            this.values = values;
        }
    }
}
