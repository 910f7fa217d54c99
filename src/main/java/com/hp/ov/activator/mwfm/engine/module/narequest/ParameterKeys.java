package com.hp.ov.activator.mwfm.engine.module.narequest;

/**
 * Keys of NARequest parameters that both the workflow nodes and NARequestModule name.
 */
public final class ParameterKeys {

	/** String[] of the condition values to replace or remove, by index. */
	public static final String OLD_CONDITIONS_KEY = "old_conditions"; //$NON-NLS-1$

	/** String[] of the new condition values, by index; as long as the old ones. */
	public static final String NEW_CONDITIONS_KEY = "new_conditions"; //$NON-NLS-1$

	private ParameterKeys() {
	}
}
