/*
 * Copies the outcome of an activation into the exited-node case packet through its mutator. update
 * reads the execution descriptor from the ActivationResult. It writes the major and minor codes,
 * stdout, stderr and description, then the result's uploaded data, each through its own setter.
 */
package com.hp.ov.activator.mwfm.component.builtin.activate.exited.result;

import com.hp.ov.activator.mwfm.component.builtin.activate.exited.NodeExitedCasePacketMutator;
import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ImmutableExecutionDescriptor;

public class ActivationResultUpdater {

  private final NodeExitedCasePacketMutator mutator;
  private final ActivationResult activationResult;

  public ActivationResultUpdater(final NodeExitedCasePacketMutator mutator,
                                 final ActivationResult activationResult) {
    this.mutator = mutator;
    this.activationResult = activationResult;
  }

  public void update() {
    // The descriptor is fetched once and reused, so all five values come from the same object.
    final ImmutableExecutionDescriptor immutableExecutionDescriptor = activationResult.getImmutableExecutionDescriptor();
    mutator.setActivationMajorCode(immutableExecutionDescriptor.getMajorCode());
    mutator.setActivationMinorCode(immutableExecutionDescriptor.getMinorCode());
    mutator.setActivationStdout(immutableExecutionDescriptor.getStdout());
    mutator.setActivationStderr(immutableExecutionDescriptor.getStderr());
    mutator.setActivationDescription(immutableExecutionDescriptor.getDescription());
    mutator.setActivationUploadedData(activationResult.getUploadedData());
  }
}
