package com.hp.ov.activator.mwfm.engine.module;

/**
 * This interface is used to define the names of all the modules. Use these
 * constants when specifying which modules to use while starting
 * up WFManager.<p>
 * Note that it is very important that each module's name must be unique.
 */
public interface CommonModules {
	//INFRASTRUCTURE MODULE NAMES.
	public static final String TRANSACTION_MANAGER = "transaction_manager";
	public static final String LOG_MANAGER = "log_manager";
	public static final String AUTHENTICATOR = "authenticator";
	
	
	//WORKFLOW MODULE NAMES.
	
	public static final String WORK_MANAGER = "work_manager";
	/**
	 * Modules are selected at startup by these strings. Two modules sharing a value could not be
	 * told apart, so every value must stay distinct.
	 */
	public static final String DISTRIBUTION_MODULE = "distribution_module";
	public static final String KEEPALIVE_MODULE = "keep_alive";
	public static final String SYNC_MODULE = "sync_module";
	public static final String ACTIVATION_MODULE = "activator";
	public static final String SCHEDULER_MODULE = "scheduler_module";
	public static final String ATOMIC_ACTIVATION_MODULE = "atomic_activator";
} // End of public interface CommonModules
