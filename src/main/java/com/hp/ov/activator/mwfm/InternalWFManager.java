package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFInvalidRoleException;
import com.hp.ov.activator.mwfm.component.WFJobNotStartedException;
import com.hp.ov.activator.mwfm.component.WFLockedException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.component.WFModuleNotDefinedException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfm.component.WFNoSuchQueueException;
import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;
import com.hp.ov.activator.mwfm.component.WFOfflineException;
import com.hp.ov.activator.mwfm.component.WFSchedulingException;
import com.hp.ov.activator.mwfm.component.WFShutdownInProgressException;
import com.hp.ov.activator.mwfm.component.WFSuspendedException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.WFUniqueWorkflowException;
import com.hp.ov.activator.mwfm.component.WFValidationException;
import com.hp.ov.activator.mwfm.component.WFWorkflowException;
import com.hp.ov.activator.mwfm.engine.module.DistributedResponseContainer;
import com.hp.ov.activator.mwfm.engine.object.EventDescriptor;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The session the engine, its workers and its modules use to drive the workflow manager from
 * inside the server. It is never exported: getWorkflowDefinition hands out a local object and
 * declares no RemoteException, so this interface does not extend Remote. The WFManager
 * operations it repeats keep the same signatures.
 */
public interface InternalWFManager {

    long startJob(String name, HashMap casePacketVars) throws WFConfigException, WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFJobNotStartedException, WFLockedException, WFMaxWorkListLengthException, WFNoSuchAttributeException, WFNotAuthorizedException, WFOfflineException, WFShutdownInProgressException, WFSuspendedException, WFUniqueWorkflowException, WFWorkflowException, RemoteException;

    long startJob(String workflowName, HashMap casePacketVars, ScheduleInfo scheduleInfo, long compoundJobId, String compoundSvcId) throws WFConnectivityException, WFDBException, WFJobNotStartedException, WFLockedException, WFMasterSlaveException, WFModuleNotDefinedException, WFNotAuthorizedException, WFOfflineException, WFSchedulingException, WFShutdownInProgressException, WFSuspendedException, WFValidationException, WFWorkflowException, RemoteException;

    JobRequestDescriptor getJobDescriptor(long jobId, String queueName) throws WFConnectivityException, WFDBException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, RemoteException;

    Object sendCasePacket(String type, long processId, HashMap casePacketVars) throws WFConnectivityException, WFDBException, WFInvalidAttributeTypeException, WFNoSuchAttributeException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    void setJobRequestRole(long jobId, String queue, String role) throws WFConnectivityException, WFDBException, WFInvalidRoleException, WFNoSuchJobException, WFNoSuchQueueException, WFNotAuthorizedException, WFSuspendedException, WFTransactionException, RemoteException;

    CountResponseDescriptor getRunningJobCount(boolean ignoreAuth) throws RemoteException;

    /**
     * The session of this node alone, which never dispatches to other cluster nodes.
     */
    WFManager getLocalInterface() throws RemoteException;

    /**
     * Number of jobs running on this node.
     */
    int getLocalJobCount() throws RemoteException;

    /**
     * The definition of the given workflow version, or null when it is not known.
     */
    WorkflowDefinition getWorkflowDefinition(String workflowName, long version) throws WFConnectivityException, WFDBException;

    /**
     * Replaces the user name and password this session logs in with on the other cluster nodes.
     */
    void setUserNameAndPassword(String name, String pwd);

    /**
     * Has every cluster node load the workflows from the database.
     */
    void distributedAsyncDBLoadWorkflows() throws RemoteException, WFConnectivityException, WFDBException;

    /**
     * Test-loads the workflows on every cluster node and returns one descriptor per workflow, the
     * worst state reported winning; null outside a cluster.
     */
    Vector<WorkflowDescriptor> accumulatedTestLoadWorkflows() throws RemoteException, WFConnectivityException, WFDBException;

    /**
     * Sends the event to the named module on every other cluster node.
     */
    Vector<DistributedResponseContainer> informAllModules(String module, EventDescriptor evd) throws RemoteException, WFConnectivityException;
}
