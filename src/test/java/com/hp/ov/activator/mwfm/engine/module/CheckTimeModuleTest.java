/*
 * Checks the time-difference answer and report of the shared single server, both through the
 * remote API and on the check_time module fetched from the engine's module manager in this JVM.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;

import org.junit.Test;

/**
 * The check_time module of a single node: nothing to compare with, so no difference.
 */
public class CheckTimeModuleTest {

    @Test
    public void singleNodeHasNoTimeDifference() throws Exception {
        TestServer server = TestServer.shared();
        assertFalse(server.login("admin", "admin").isThereAnyTimeDifferenceBetweenNodes());

        CheckTimeModule module = (CheckTimeModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("check_time");
        assertFalse(module.isThereAnyTimeDifferenceBetweenNodes());
        String report = module.getAllNodesTimeStatusReport();
        // The report begins with the local host name and the 5000 ms limit and, with no second
        // node, ends with a line saying so.
        assertTrue(report, report.startsWith("Time of the cluster nodes against host " + WorkflowManagerUtils.getHostName() + " (largest difference allowed: 5000 ms)"));
        assertTrue(report, report.endsWith("No other cluster node to compare with"));
    }
}
