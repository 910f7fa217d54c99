package com.hp.ov.activator.resmgr;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * The remote interface of the resource manager (the activation server), as the workflow manager
 * reaches it over RMI through WFManager.getHpiaRM().
 */
public interface ResourceManager extends Remote
{
    /**
     * Rereads the resource manager's configuration; TRUE when it was applied.
     */
    public Boolean reloadConfiguration() throws RemoteException;

    /**
     * Changes the priority of the job's activation running in the resource manager.
     */
    public void changePriority(long jobId, int priority) throws RemoteException, SQLException;

    /**
     * Stops the job's activation; the result code tells what was found (1 no activation
     * reference, 2 activation in progress notified, ...).
     */
    public int killJob(long jobId) throws RemoteException;

    /**
     * Runs the atomic task (namespace.name) with its parameter values for the job and returns
     * its result.
     */
    public ActivationResult executeAtomicTask(String taskName, String[] parameters, String jobId,
                                              String workflowName, String priority, String serviceId,
                                              String workflowOrderId, String workflowType,
                                              String workflowState) throws RemoteException;
}
