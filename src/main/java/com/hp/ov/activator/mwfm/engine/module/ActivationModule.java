package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFTransactionException;
import com.hp.ov.activator.mwfm.component.builtin.activate.ActivationWaiter;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.EJBExecutionException;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.EJBFacade;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.EJBFacadeFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.EJBLookupException;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.ErrorActivationResult;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.CacheingEJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.EJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.FullLookupEJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.SingletonRemoteEJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.SynchronizedEJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.ValidatingCacheingEJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.factory.ValidatingEJBFactory;
import com.hp.ov.activator.mwfm.engine.module.ejb.log.ConcreteEJBLogger;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ExecutionDescriptor;
import com.hp.ov.activator.resmgr.ejb.activation.ActivationDefinition;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base implementation of an activation module.  Subclasses decide how the
 * activation is actually performed (see <code>doActivate</code>).
 */
public abstract class ActivationModule extends WorkflowManagerModule {
	/**
	 * Key for information gathered from activation node.
	 */
	public static final String ACTIVATION_STDOUT = "activation_stdout";

	/**
	 * Key for information gathered from activation node.
	 */
	public static final String ACTIVATION_STDERR = "activation_stderr";

	/**
	 * Key for information gathered from activation node.
	 */
	public static final String ACTIVATION_DESCRIPTION = "activation_description";

	/**
	 * Key for information gathered from activation node.
	 */
	public static final String ACTIVATION_MAJOR_CODE = "activation_major_code";

	/**
	 * Key for information gathered from activation node.
	 */
	public static final String ACTIVATION_MINOR_CODE = "activation_minor_code";

	/**
	 * The activation sub step starting.
	 */
	public static final String SUBSTEP_ACTIVATION_STARTED = "activation_started";

	/** 
	 * Parameter for setting the maximum number of retries to ask the 
	 * resource manager for a task to be activated.
	 */
	public static final String MAX_RETRIES = "max_retries";

	/**
	 * Default maximum number of retries.
	 */
	public static final int MAX_RETRIES_DEFAULT = 5;

	/** 
	 * Parameter for setting the retry interval (in seconds) to ask the 
	 * resource manager again for information in case of a connection error.
	 */
	public static final String RETRY_INTERVAL = "retry_interval";

	/**
	 * Default retry interval (in seconds).
	 */
	public static final int RETRY_INTERVAL_DEFAULT = 5;

	/** 
	 * Parameter for setting the connect maximum number of retries
	 * to ask the resource manager for a tasks when the WFM is
	 * starting.
	 */
	public static final String STARTUP_MAX_RETRIES = "startup_max_retries";

	/**
	 * Default connect maximum number of retries.
	 */
	public static final int STARTUP_MAX_RETRIES_DEFAULT = 10;

	/** 
	 * Parameter for setting the connect retry interval (in seconds)
	 * to ask the resource manager again for information in case of a
	 * connection error
	 */
	public static final String STARTUP_RETRY_INTERVAL = "startup_retry_interval";

	/**
	 * Default connect retry interval (in seconds).
	 */
	public static final int STARTUP_RETRY_INTERVAL_DEFAULT = 7;

	/**
	 * Maximum number of retries.
	 */
	private int maxRetries = MAX_RETRIES_DEFAULT;

	/**
	 * Retry interval.
	 */
	private int retryInterval = RETRY_INTERVAL_DEFAULT;

	/**
	 * Connect maximum number of retries.
	 */
	private int startupMaxRetries = STARTUP_MAX_RETRIES_DEFAULT;

	/**
	 * Connect retry interval.
	 */
	private int startupRetryInterval = STARTUP_RETRY_INTERVAL_DEFAULT;

	/**
	 * Factory used to obtain the EJB facade.
	 */
	private EJBFactory factory = null;

	/** List of discarded jobs */
	protected ConcurrentLinkedQueue<Long> jobsDiscarded;

	/**
	 * Called to initialize and check the configuration parameters prior to
	 * running the module.
	 * @param params the list of parameters read from setup.
	 * @throws WFConfigException if any errors in the parameters are detected
	 * @throws WFException if the startup connection test fails
	 */
	@Override
	public void init(HashMap params) throws WFConfigException, WFException {
		super.init(params);
		startupConnectTest();
		setEJBFactory();

		jobsDiscarded = new ConcurrentLinkedQueue<Long>();
	}

	/**
	 * Called to parse new configuration parameters.
	 * @param params the parameter configuration list
	 * @return true if changes were successful
	 * @throws WFConfigException if any configuration errors found
	 */
	@Override
	public boolean reconfigure(HashMap params) throws WFConfigException {
		context.logInfo(MessageFormat.format(MsgHandler.getString("1152",
				"Reconfiguring with params {0}"), new Object[] { params }));
		boolean modified = true;

		// check read-only parameters
		modified = (checkReadOnlyParameter(params, MAX_RETRIES, String
						.valueOf(maxRetries)))
				&& modified;
		modified = (checkReadOnlyParameter(params, RETRY_INTERVAL, String
						.valueOf(retryInterval)))
				&& modified;
		modified = (checkReadOnlyParameter(params, STARTUP_MAX_RETRIES, String
						.valueOf(startupMaxRetries)))
				&& modified;
		modified = (checkReadOnlyParameter(params, STARTUP_RETRY_INTERVAL,
						String.valueOf(startupRetryInterval)))
				&& modified;
		return modified;
	}

	/**
	 * Instructs the module to activate the given definition.  If the
	 * node has been marked as activation has begun, the waiter is notified
	 * that the activation was interrupted instead.
	 * @param definition definition of the activation to be executed
	 * @param context context for the node responsible for this activation
	 * @param nodeContext waiter to notify when activation completes
	 */
	public void activate(ActivationDefinition definition, WFContext context,
			ActivationWaiter nodeContext) throws WFNoSuchAttributeException {
		if (activationHasBeenInterrupted(context)) {
			handleInterruptedActivation(definition, context, nodeContext);
		} else {
			doActivate(definition, context, nodeContext);
		}
	}

	/**
	 * Called by the WFM to set the value of the max_retries parameter.
	 * 
	 * @param value
	 */
	public void setMax_retries(String value) throws WFConfigException {
		// convert from string to integer
		try {
			maxRetries = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("1153", "Invalid value for {0}: {1}"),
					new Object[] { MAX_RETRIES, value }));
		}
		context.logDebug("max_retries set to " + value);
	}

	/**
	 * Called by the WFM to set the value of the retry_interval parameter.
	 * 
	 * @param value
	 */
	public void setRetry_interval(String value) throws WFConfigException {
		// convert from string to integer
		try {
			retryInterval = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("1153", "Invalid value for {0}: {1}"),
					new Object[] { RETRY_INTERVAL, value }));

		}
		context.logDebug("retry_interval set to " + value + " seconds");
	}

	/**
	 * Called by the WFM to set the value of the startup_max_retries parameter.
	 * 
	 * @param value
	 */
	public void setStartup_max_retries(String value) throws WFConfigException {
		// convert from string to integer
		try {
			startupMaxRetries = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("1153", "Invalid value for {0}: {1}"),
					new Object[] { STARTUP_MAX_RETRIES, value }));
		}
		context.logDebug("startup_max_retries set to " + value);
	}

	/**
	 * Called by the WFM to set the value of the startup_retry_interval
	 * parameter.
	 * 
	 * @param value
	 */
	public void setStartup_retry_interval(String value)
			throws WFConfigException {
		// convert from string to integer
		try {
			startupRetryInterval = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new WFConfigException(MessageFormat.format(MsgHandler
					.getString("1153", "Invalid value for {0}: {1}"),
					new Object[] { STARTUP_RETRY_INTERVAL, value }));
		}
		context.logDebug("startup_retry_interval set to " + value + " seconds");
	}

	/**
	 * Called to actually perform the activation.  Different threading models
	 * may choose to implement this method in different ways.
	 * @param definition definition of the activation to be executed
	 * @param context context for the node responsible for this activation
	 * @param nodeContext waiter to notify when activation completes
	 */
	protected abstract void doActivate(ActivationDefinition definition,
			WFContext context, ActivationWaiter nodeContext);

	/**
	 * Marks the activation as begun and executes it through the EJB facade,
	 * unless the job has been discarded.
	 * @param definition definition of the activation to be executed
	 * @param context context for the node responsible for this activation
	 * @return the result of the activation, or an error result
	 */
	protected ActivationResult executeTask(ActivationDefinition definition,
			WFContext context) {
		ActivationResult result;

			try {
				EJBFacade remoteActivator = new EJBFacadeFactory(factory,
						new ConcreteEJBLogger(this.context)).getEJBFacade();

				try {
					setActivationBegunFlag(context);
				} catch (WFException ex) {
					return new ErrorActivationResult(ex.toString(), 1);
				}
				
				// check whether the job has been discarded (killed or timed out)
				long jobID = context.getJobId();
				if (isJobDiscarded(jobID)) {
					String msg = MessageFormat.format(
							MsgHandler.getString("3492",
									"Activation for Job {0} will not be executed since the job was discarded"), 
									new Object[] {Long.toString(jobID)});
					this.context.logWarning(msg);
					
					// remove the job from the list at this point
					cleanUpDiscardedJob(jobID);
					return new ErrorActivationResult(msg, 1);
				}
				
				result = remoteActivator.execute(definition);

			} catch (EJBLookupException ex) {
				result = new ErrorActivationResult(ex.toString(), 1);
			} catch (EJBExecutionException ex) {
				logEJBExecutionException(ex, definition);
				result = new ErrorActivationResult(ex.toString(), 2);
			}

		return result;
	}

	private void handleInterruptedActivation(ActivationDefinition definition,
			WFContext context, ActivationWaiter nodeContext)
			throws WFNoSuchAttributeException {
		logInterrupted(definition);
		notifyActivateNodeThatActivationWasInterrupted(definition, nodeContext);
	}

	private void notifyActivateNodeThatActivationWasInterrupted(
			ActivationDefinition definition, ActivationWaiter nodeContext) {
		nodeContext
				.activationCompleted(new ErrorActivationResult(
						getInterruptedMessage(definition), 2));
	}

	private void logInterrupted(ActivationDefinition definition) {
		context.logError(getInterruptedMessage(definition));
	}

	private String getInterruptedMessage(ActivationDefinition definition) {
		return MessageFormat
				.format(
						MsgHandler
								.getString(
										"82",
										"Activation of task \"{0}\" was interrupted prematurely by the WFM being stopped.  The task may or may not have completed successfully.  This operation will not be restarted."),
						new Object[] { definition.toString() });
	}

	/**
	 * @return true if the activation sub step was already set for this node
	 */
	private boolean activationHasBeenInterrupted(WFContext context) {
		String subStep = context.getSubStep();

		if (subStep != null) {
			if (subStep.equals(SUBSTEP_ACTIVATION_STARTED)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the activation sub step, retrying on connectivity errors.
	 * @param context context for the node responsible for this activation
	 * @throws WFTransactionException
	 * @throws WFDBException
	 * @throws WFInvalidAttributeTypeException
	 */
	private void setActivationBegunFlag(WFContext context)
			throws WFTransactionException, WFDBException,
			WFInvalidAttributeTypeException {
		boolean retry = false;
		do {
			try {
				context.setSubStep(SUBSTEP_ACTIVATION_STARTED);
				retry = false;
			} catch (WFConnectivityException ex) {
				// retry until the flag has been set
				retry = true;
				ThreadManager.waitUntilOKTimeToRun();
			}
		} while (retry);
	}

	private ExecutionDescriptor logEJBExecutionException(
			EJBExecutionException e, ActivationDefinition definition) {
		String msg = MessageFormat
				.format(
						MsgHandler
								.getString("178",
										"Caught EJBExecutionException during execution of task {0}, state unknown, will not retry. {1}"),
						new Object[] { definition.toString(), e.toString() });
		context.logError(msg);
		return getErrDesc(msg, 2);
	}

	private ExecutionDescriptor getErrDesc(String msg, int minorCode) {
		return new ExecutionDescriptor(1, minorCode,
				null, null, msg);
	}

	/**
	 * Builds the factory used for activations: cached, validated and synchronized.
	 */
	private void setEJBFactory() {
		CacheingEJBFactory singletonFactory = new SingletonRemoteEJBFactory();

		EJBFactory validatingFactory = new ValidatingCacheingEJBFactory(
				singletonFactory, maxRetries, retryInterval);
		factory = new SynchronizedEJBFactory(validatingFactory);

	}

	private void startupConnectTest() throws WFException {
		try {
			EJBFactory validatingFactory = new ValidatingEJBFactory(
					new FullLookupEJBFactory(), startupMaxRetries,
					startupRetryInterval);

			new EJBFacadeFactory(validatingFactory, new ConcreteEJBLogger(
					context)).getEJBFacade();

		} catch (EJBLookupException e) {
			throw new WFException(e.toString());
		}
	}

	/**
	 * @return the total number of activation threads.
	 */
	public abstract int getTotalThreads();

	/**
	 * Change the priority of the job.
	 * 
	 * @param jobId
	 * @param newPriority
	 * @param maxThreads
	 * @return true returned if this method changed an existing thread.
	 */
	public abstract boolean changePriority(long jobId, int newPriority,
			int maxThreads);

	/**
	 * Clean up a job being killed.
	 * 
	 * @param jobId
	 */
	public abstract void cleanUpKilledJob(long jobId);

	/**
	 * Checks whether the given job has been discarded.
	 * 
	 * @param jobId
	 * @return true if the job is in the list of discarded jobs
	 */
	protected boolean isJobDiscarded(long jobId) {
		synchronized (jobsDiscarded) {
			if (jobsDiscarded.contains(new Long(jobId))) {
				return true;
			}
		}
		return false;
	}

	private void cleanUpDiscardedJob(long jobId) {
		synchronized (jobsDiscarded) {
			Long jobIDObject = new Long(jobId);
			if (jobsDiscarded.contains(jobIDObject)) {
				// remove job from list
				jobsDiscarded.remove(jobIDObject);			
			}
		}
	}
}
