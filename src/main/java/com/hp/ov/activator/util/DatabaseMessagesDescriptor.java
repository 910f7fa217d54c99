package com.hp.ov.activator.util;

import java.io.Serializable;

/**
 * One row of the DATABASE_MESSAGE table: a message kept for a module, either as bytes or as a
 * serialized object, with the host and module that own it, an optional identifier, the job it
 * belongs to (0 for none) and the time it was stored (epoch milliseconds).
 */
public class DatabaseMessagesDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long messageId;
    private byte[] databaseMessage;
    private String hostName;
    private String identifier;
    private String moduleName;
    private long jobId;
    private Object messageObject;
    private boolean messageIsObject;
    private long timestamp;

    /**
     * A message is an object when messageObject is not null; otherwise databaseMessage holds it.
     */
    public DatabaseMessagesDescriptor(long messageId, byte[] databaseMessage, String hostName, String identifier, String moduleName,
                                      long jobId, Object messageObject)
    {
        this.messageId = messageId;
        this.databaseMessage = databaseMessage;
        this.hostName = hostName;
        this.identifier = identifier;
        this.moduleName = moduleName;
        this.jobId = jobId;
        this.messageObject = messageObject;
        this.messageIsObject = (messageObject != null);
    }

    public long getMessageId()
    {
        return messageId;
    }

    /**
     * The stored bytes: the message itself, or the serialized object when it was not read back.
     */
    public byte[] getDatabaseMessage()
    {
        return databaseMessage;
    }

    public String getHostName()
    {
        return hostName;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public long getJobId()
    {
        return jobId;
    }

    public Object getMessageObject()
    {
        return messageObject;
    }

    public boolean getMessageIsObject()
    {
        return messageIsObject;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    void setMessageIsObject(boolean messageIsObject)
    {
        this.messageIsObject = messageIsObject;
    }

    void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
