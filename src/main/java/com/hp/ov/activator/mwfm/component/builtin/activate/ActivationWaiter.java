/*
 * Callback that receives the result once an activation completes.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate;

import com.hp.ov.activator.resmgr.ActivationResult;

public interface ActivationWaiter {
    public void activationCompleted(ActivationResult result);
}
