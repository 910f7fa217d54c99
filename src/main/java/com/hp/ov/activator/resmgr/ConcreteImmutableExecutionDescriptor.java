/*
 * Holds one activation outcome, its two codes, standard output, standard error and description,
 * fixed at construction and read back through the getters. toString lays them out one per line.
 */
package com.hp.ov.activator.resmgr;

/**
 * An execution descriptor holding the values it was created with.
 */
public class ConcreteImmutableExecutionDescriptor implements ImmutableExecutionDescriptor
{
    private final int majorCode;

    private final int minorCode;

    private final String stdout;

    private final String stderr;

    private final String description;

    /**
     * Strings are stored as given, including null, and the final fields never change afterwards.
     */
    public ConcreteImmutableExecutionDescriptor(int majorCode, int minorCode, String stdout, String stderr,
                                                String description)
    {
        this.majorCode = majorCode;
        this.minorCode = minorCode;
        this.stdout = stdout;
        this.stderr = stderr;
        this.description = description;
    }

    public int getMajorCode()
    {
        return majorCode;
    }

    public int getMinorCode()
    {
        return minorCode;
    }

    public String getStdout()
    {
        return stdout;
    }

    public String getStderr()
    {
        return stderr;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * One line per value, e.g. "major code: 1" ... "description: Unknown task".
     */
    public String toString()
    {
        // String concatenation prints a null part as "null", e.g. "stdout: null" when no output
        // was given.
        return "major code: " + majorCode + "\n"
            + "minor code: " + minorCode + "\n"
            + "stdout: " + stdout + "\n"
            + "stderr: " + stderr + "\n"
            + "description: " + description;
    }
}
