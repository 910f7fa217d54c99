/*
 * Drives one activation step of a workflow by building fresh collaborator objects for each
 * lifecycle phase and running them. init wraps the workflow attributes in ActionParameters, which
 * every later phase reads, so it must run first. nodeEntered assembles the case packet, manager
 * handle, logger and the skip and real module facade factories, and passes this node as the
 * ActivationWaiter. activationCompleted stores the result reported through that waiter. nodeExited
 * needs that stored result and fails if none has arrived.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationDefinitionFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerHandle;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.WFManagerLogger;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEntered;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEnteredActionParameterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.NodeEnteredCasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.ActivationModuleFacadeFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.real.ActivationModuleFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.real.RealActivationModuleFacadeFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.entered.facade.skip.SkipActivationModuleFacadeFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExited;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedActionParameterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedCasePacket;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedCasePacketMutator;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.error.ErrorQueueUpdaterFactory;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.result.ActivationResultUpdater;
import com.hp.ov.activator.mwfm.component.builtin.activate.init.Init;
import com.hp.ov.activator.mwfm.component.builtin.activate.params.ActionParameters;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ActivationResult;

import java.util.HashMap;
import java.util.Map;

public class Activate extends WFProcessNode implements ActivationWaiter {

    /**
     * Key under which getAuditDetails records the task name in the audit map.
     */
    public static final String TASK_NAME_RUNTIME_ENTRY = "task_name";

    /**
     * Stays null until activationCompleted is called; nodeExited throws a RuntimeException while
     * it is still null.
     */
    private ActivationResult activationResult = null;

    /**
     * Assigned only in init; getInit, getNodeEntered, getNodeExited and getAuditDetails all read
     * it, so it is null if any of them runs before init.
     */
    private ActionParameters actionParameters;


    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.component.WFProcessNode#init(java.util.HashMap)
     */
    @Override
    public void init(HashMap workflowAttributes) throws WFConfigException {
        // Must be assigned before getInit, because the Init it returns is built from this field.
        actionParameters = new ActionParameters(workflowAttributes);

        getInit().execute();
    }

    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.component.WFProcessNode#nodeEntered()
     */
    @Override
    public void nodeEntered() throws WFException {
        getNodeEntered().execute();
    }

    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.component.WFProcessNode#nodeExited()
     */
    @Override
    public void nodeExited() throws WFException {
        getNodeExited().execute();
    }

    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter#activationCompleted(com.hp.ov.activator.resmgr.ActivationResult)
     */
    public void activationCompleted(ActivationResult activationResult) {
        // Each call replaces the stored result, so nodeExited sees whichever result was reported
        // last.
        this.activationResult = activationResult;
    }

    protected Init getInit() {
        return new Init(actionParameters);
    }

    protected NodeEntered getNodeEntered() {
        // A new object graph is built on every call; nothing from earlier calls is reused.
        NodeEnteredActionParameterFactory nodeEnteredActionParameterFactory =
                new NodeEnteredActionParameterFactory(actionParameters);

        // This case packet is shared by the definition factory, the skip factory and the facade
        // factory below.
        NodeEnteredCasePacket casePacket = new NodeEnteredCasePacket(
                context, nodeEnteredActionParameterFactory.getUploadedCasePacketVariableName());

        WFManagerHandle handle = new WFManagerHandle(context);

        WFManagerLogger logger = new WFManagerLogger(context);

        ActivationModuleFactory activationModuleFactory =
                new ActivationModuleFactory(handle, nodeEnteredActionParameterFactory);

        ActivationDefinitionFactory activationDefinitionFactory =
                new ActivationDefinitionFactory(nodeEnteredActionParameterFactory, casePacket);

        // Passing this node as the waiter lets the activation call activationCompleted and hand
        // back its result.
        SkipActivationModuleFacadeFactory skipActivationModuleFacadeFactory =
                new SkipActivationModuleFacadeFactory
                (activationDefinitionFactory, logger, casePacket, this);

        // These values are read from the context when the node is entered and passed to the real
        // factory as strings.
        String jobId = String.valueOf(context.getJobId());
        String logicalJobId = context.getWorkflowName();
        String priority = String.valueOf(context.getPriority());
        String serviceId = context.getServiceId();
        String parentWorkflowId = context.getWorkflowOrderId();
        String parentWorkflowType = context.getWorkflowType();
        String parentWorkflowState = context.getWorkflowState();

        RealActivationModuleFacadeFactory realActivationModuleFacadeFactory =
                new RealActivationModuleFacadeFactory
                (activationModuleFactory, activationDefinitionFactory, handle,
                        this, jobId, logicalJobId, priority,serviceId,
                        parentWorkflowId, parentWorkflowType, parentWorkflowState);

        // Gets both the skip and the real factory together with the case packet.
        ActivationModuleFacadeFactory facadeFactory =
                new ActivationModuleFacadeFactory(skipActivationModuleFacadeFactory,
                        realActivationModuleFacadeFactory, casePacket);

        return new NodeEntered(facadeFactory);
    }

    protected NodeExited getNodeExited() {
        NodeExitedActionParameterFactory nodeExitedActionParameterFactory =
                new NodeExitedActionParameterFactory(actionParameters);

        NodeExitedCasePacket casePacket = new NodeExitedCasePacket(context);

        NodeExitedCasePacketMutator nodeExitedCasePacketMutator =
                new NodeExitedCasePacketMutator(context, nodeExitedActionParameterFactory);

        // Checked after the case packet and mutator are built but before the result updater, which
        // needs a non-null result.
        if (activationResult == null) {
            throw new RuntimeException(MsgHandler.getString("576", "activationResult is null :: " +
                    "The reason is one of the users interacted with this job present in the 'activation' queue, " +
                    "before completion of the activation! "));
        }

        // Copies the stored activation result into the case packet through the mutator.
        ActivationResultUpdater activationResultUpdater =
                new ActivationResultUpdater(nodeExitedCasePacketMutator, activationResult);
        WFManagerHandle  handle = new WFManagerHandle(context);

        WFManagerLogger logger = new WFManagerLogger(context);

        ActivationDefinitionFactory activationDefinitionFactory =
                new ActivationDefinitionFactory(nodeExitedActionParameterFactory, casePacket);

        // Gets the same handle, logger, case packet and definition factory that were built for
        // this exit.
        ErrorQueueUpdaterFactory errorQueueUpdaterFactory =
                new ErrorQueueUpdaterFactory(handle, casePacket, nodeExitedActionParameterFactory, logger, activationDefinitionFactory);



        return new NodeExited(errorQueueUpdaterFactory, casePacket, activationResultUpdater);
    }

    /* (non-Javadoc)
     * @see com.hp.ov.activator.mwfm.component.WFProcessNode#getAuditDetails()
     */
    @Override
    public Map getAuditDetails() {
        Map auditDetails = super.getAuditDetails();

        // If no "task" parameter is present, the name falls back to "task list"; for example,
        // parameters without "task" are audited with task_name set to "task list".
        String taskName = (String) actionParameters.get("task");
        if(null == taskName) {
            taskName = "task list";
        }
        // The entry is added to the map returned by the superclass, and that same map is returned.
        auditDetails.put(TASK_NAME_RUNTIME_ENTRY, taskName);

        return auditDetails;
    }

}
