package com.hp.ov.activator.resmgr;

/**
 * Execution descriptor built on the workflow manager side, e.g. for a failure found before the
 * resource manager answered.
 */
public class ExecutionDescriptor extends ConcreteImmutableExecutionDescriptor
{
    public ExecutionDescriptor(int majorCode, int minorCode, String stdout, String stderr, String description)
    {
        super(majorCode, minorCode, stdout, stderr, description);
    }
}
