package com.hp.ov.activator.resmgr;

import java.io.Serializable;

/**
 * What the resource manager returns for an activation: its execution descriptor and the data its
 * tasks uploaded.
 */
public interface ActivationResult extends Serializable
{
    public ImmutableExecutionDescriptor getImmutableExecutionDescriptor();

    /**
     * Null when the tasks uploaded nothing.
     */
    public UploadedData getUploadedData();

    /**
     * True when the text of toString() is longer than limit characters.
     */
    public boolean thresholdExceeded(int limit);

    /**
     * The text of toString() cut to at most limit characters.
     */
    public String toString(int limit);
}
