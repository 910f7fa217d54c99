package com.hp.ov.activator.resmgr;

import java.io.Serializable;

/**
 * Read-only outcome of an activation as the resource manager reports it: major code (0 success,
 * 1 failure), minor code, the task's standard output and error, and a description.
 */
public interface ImmutableExecutionDescriptor extends Serializable
{
    public int getMajorCode();

    public int getMinorCode();

    public String getStdout();

    public String getStderr();

    public String getDescription();
}
