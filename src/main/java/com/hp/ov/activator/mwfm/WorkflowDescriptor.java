package com.hp.ov.activator.mwfm;

import java.io.Serializable;

/**
 * Name, description and load state of a workflow. workflow_state is OK, WARNING or ERROR;
 * error holds the text of the warning or error. Descriptors sort by name.
 */
public class WorkflowDescriptor implements Serializable, Comparable<WorkflowDescriptor> {

    private static final int OK = 0;
    private static final int WARNING = 1;
    private static final int ERROR = 2;

    public String name;
    public String description;
    public String error;
    public int workflow_state;

    /**
     * A loaded workflow: OK when error is null, WARNING otherwise.
     */
    public WorkflowDescriptor(String name, String description, String error) {
        this.name = name;
        this.description = description;
        this.error = error;
        this.workflow_state = (error == null) ? OK : WARNING;
    }

    /**
     * A workflow that could not be loaded.
     */
    public WorkflowDescriptor(String name, String error) {
        this.name = name;
        this.error = error;
        this.workflow_state = ERROR;
    }

    public int compareTo(WorkflowDescriptor other) {
        return name.compareTo(other.name);
    }
}
