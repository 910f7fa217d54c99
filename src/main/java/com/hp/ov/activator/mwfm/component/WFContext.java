package com.hp.ov.activator.mwfm.component;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;

import java.io.IOException;
import java.util.HashMap;

/**
 * What a workflow node sees of the job it runs in: the case packet, the job's identity, the
 * engine's modules and queues, the log and the stored database messages. The engine hands each
 * component its job's context through setContext.
 */
public interface WFContext {

    /**
     * Reads a case packet variable, or a part of it with the notations a.b, a[i], a{"k"} and a#.
     */
    Object getAttribute(String name) throws WFNoSuchAttributeException;

    /**
     * Writes a declared case packet variable; the value must fit the variable's type.
     */
    void setAttribute(String name, Object value) throws WFNoSuchAttributeException, WFInvalidAttributeTypeException;

    /**
     * One of the names in Types.VALID_TYPES.
     */
    String getAttributeType(String name) throws WFNoSuchAttributeException;

    /**
     * Reads a variable and checks that its value, when not null, is of the given type.
     */
    Object getAttributeAndValidate(String name, Class type) throws WFNoSuchAttributeException, WFInvalidAttributeTypeException;

    String[] getAttributeNames();

    long getJobId();

    String getWorkflowName();

    int getPriority();

    String getServiceId();

    String getWorkflowOrderId();

    String getWorkflowType();

    String getWorkflowState();

    /**
     * The module configured under the name, or null.
     */
    WorkflowManagerModule getModule(String name);

    InternalWFManager getRemoteInterface();

    String getMwfmVar();

    String getSubStep();

    void setSubStep(String subStep) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFTransactionException;

    void setAskForSyncModule(boolean askForSyncModule);

    /**
     * Puts a message with the text into the named queue.
     */
    void putMessage(String queue, String text, String customPriority) throws WFRetryException, WFDBException;

    /**
     * Parks the job in the queue until the request is answered; the node is exited afterwards.
     */
    void requestUserInteraction(String[] variables, String queue, Validator validator, String role) throws WFNoSuchAttributeException, WFInvalidAttributeTypeException;

    void requestUserInteraction(String[] requestVariables, String[] possibleValues, String[] defaultValues, boolean[] isInput,
            boolean[] isActionable, HashMap brMap, String jobRequestUserName, Validator validator, long timeout, String queueName,
            boolean priority, String text, String requestMessage, String[] yesNoVariables, String requestMessageActionPressed,
            String jobRequestRole, String[] requestVariablesText, String[] possibleValuesText, String jobName,
            String[] jobInfoVariables, String[] jobInfoVariablesText, String jobPriority, int jobType, boolean reserved)
            throws WFNoSuchAttributeException, WFInvalidAttributeTypeException, WFDBException, WFTransactionException,
            WFUniqueWorkflowException, WFRetryException;

    DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, String moduleName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    DatabaseMessagesDescriptor getDBMsgByMessageId(long msgId, long jobId, int secretTag) throws WFConnectivityException, WFDBException;

    DatabaseMessagesDescriptor[] getDBMsgByIdentifier(String identifier, String moduleName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    DatabaseMessagesDescriptor[] getDBMsgByJobId(long jobId, String sqlPredicate) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    DatabaseMessagesDescriptor[] getDBMsgByModuleName(String moduleName, String sqlPredicate) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    DatabaseMessagesDescriptor[] getDBMsgByHostName(String hostName, String sqlPredicate) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    DatabaseMessagesDescriptor[] getDBMsgByIdentifierAndModName(String identifier, String moduleName, String hostName) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    DatabaseMessagesDescriptor[] getDBMsgByHostNameAndModName(String hostName, String moduleName, String identifier) throws WFConnectivityException, WFDBException, ClassNotFoundException, IOException;

    void logDebug(String message);

    void logDebug2(String message);

    void logInfo(String message);

    void logWarning(String message);

    void logError(String message);
}
