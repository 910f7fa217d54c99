package com.hp.ov.activator.resmgr;

/**
 * An activation result holding the overall execution descriptor, the uploaded data and the
 * descriptors of the single tasks in the order they ran (either may be null).
 */
public class ConcreteActivationResult implements ActivationResult
{
    private final ImmutableExecutionDescriptor descriptor;

    private final UploadedData uploadedData;

    private final ImmutableExecutionDescriptor[] taskDescriptors;

    public ConcreteActivationResult(ImmutableExecutionDescriptor descriptor, UploadedData uploadedData,
                                    ImmutableExecutionDescriptor[] taskDescriptors)
    {
        this.descriptor = descriptor;
        this.uploadedData = uploadedData;
        this.taskDescriptors = taskDescriptors;
    }

    public ImmutableExecutionDescriptor getImmutableExecutionDescriptor()
    {
        return descriptor;
    }

    public UploadedData getUploadedData()
    {
        return uploadedData;
    }

    public boolean thresholdExceeded(int limit)
    {
        return toString().length() > limit;
    }

    public String toString(int limit)
    {
        String text = toString();
        return (text.length() > limit) ? text.substring(0, limit) : text;
    }

    /**
     * The overall descriptor, then the uploaded data and each task's descriptor when present.
     */
    public String toString()
    {
        StringBuilder text = new StringBuilder(String.valueOf(descriptor));
        if (uploadedData != null)
        {
            text.append("\nuploaded data: ").append(uploadedData);
        }
        if (taskDescriptors != null)
        {
            for (int i = 0; i < taskDescriptors.length; i++)
            {
                text.append("\ntask ").append(i + 1).append(":\n").append(taskDescriptors[i]);
            }
        }
        return text.toString();
    }
}
