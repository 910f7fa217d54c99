/*
 * Starts two nodes from mwfm_cluster.xml in separate JVMs on one database, logs in to node1 once,
 * and checks routing, node commands, master roles, virtual IPs, takeover and database loss. The
 * tests share these nodes and run in name order, each leaving state the next relies on: c2_ and
 * c3_ sort before c_ because '2' and '3' precede '_', c2_ and d_ hand master roles to node2 that
 * f_ expects back on node1, and g_ stops the database so it must run last. tool drives the
 * command-line client on node1; states reads node states from the tables.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.mwfm.StatusResponseDescriptor;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.client.mwfmtool;
import com.hp.ov.activator.mwfm.component.WFIllegalOperationException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The two nodes of the README's cluster (etc/mwfm_cluster.xml) on one database, each in its own
 * JVM: case-packet-routed job starts, the node commands of the tool and the API, the master/slave
 * hand-over, the virtual-IP bookkeeping, the takeover of a stopped node and, last, a node that
 * suspends itself when the database server stops.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClusterTest {

    /**
     * Holds both nodes' directories and is deleted after the class, once stop has run.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static TestServer node1;
    private static TestServer node2;
    private static WFManager wfm1;
    /**
     * Set by each tool call; JUnit makes a new instance for each test, so it never carries over
     * between tests.
     */
    private String out;

    @BeforeClass
    public static void start() throws Exception {
        node1 = new TestServer(tmp.newFolder("node1"), null, "MWFM_CONFIG_FILE=mwfm_cluster.xml", "MWFM_NODE=node1", "MWFM_PORT=2100",
            "MWFM_VIRTUAL_IP=192.0.2.1");
        node2 = new TestServer(tmp.newFolder("node2"), node1, "MWFM_CONFIG_FILE=mwfm_cluster.xml", "MWFM_NODE=node2", "MWFM_PORT=2200",
            "MWFM_VIRTUAL_IP=192.0.2.2");
        wfm1 = node1.login("admin", "admin");
        // node1 knows node2 from its next heartbeat on
        for (int i = 0; wfm1.getAllClusterNodes().size() < 2 && i < 50; i++)
            Thread.sleep(200);
    }

    @AfterClass
    public static void stop() {
        node2.stop();
        node1.stop();
    }

    /** Runs the tool as admin on node1; out holds what it printed. */
    private int tool(String... args) {
        // The command stays first, the connection options follow, then the remaining arguments:
        // tool("unlock", "node2") runs unlock -port <node1 RMI port> -user admin -password admin
        // node2.
        List<String> all = new ArrayList<String>(Arrays.asList(args[0], "-port", String.valueOf(node1.rmiPort), "-user", "admin", "-password", "admin"));
        all.addAll(Arrays.asList(args).subList(1, args.length));
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // One autoflushing stream catches both stdout and stderr in their interleaved order; the
        // finally block restores both and fills out even when run throws.
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            return mwfmtool.run(all.toArray(new String[all.size()]));
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
            out = buffer.toString();
        }
    }

    private long startJob(WFManager wfm, String region) throws Exception {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("region", region);
        return wfm.startJob("sample_wait", vars);
    }

    private String states(String host) throws Exception {
        // The state columns are joined online, suspend, lock, so "[100]" is online, not suspended
        // and unlocked, and "[101]" the same but locked.
        return node1.rows("select ONLINESTATE || SUSPENDSTATE || LOCKSTATE from CLUSTERNODELIST where HOSTNAME = '" + host + "'").toString();
    }

    @Test
    public void a_jobStartedThroughOneNodeRunsOnTheNodeItsRegionNames() throws Exception {
        // West started through node1 runs on node2 and east started through node2 runs on node1,
        // so the region, not the receiving node, picks where a job runs.
        long west = startJob(wfm1, "west");
        long east = startJob(node2.login("admin", "admin"), "east");
        assertEquals("[node2]", node1.rows("select HOST_NAME from RUNNING_JOBS where JOB_ID = " + west).toString());
        assertEquals("[node1]", node1.rows("select HOST_NAME from RUNNING_JOBS where JOB_ID = " + east).toString());
        assertEquals("node2", wfm1.getCasePacketForJob(west).getCPVariableValue("HOST_NAME"));
        wfm1.killJob(west);
        wfm1.killJob(east);
    }

    @Test
    public void b_suspendallnodesReportsBothNodesSuspended() throws Exception {
        try {
            assertEquals(0, tool("suspendallnodes"));
            assertTrue(out, out.contains("Successfully Suspended All Cluster Nodes")
                && out.matches("(?s).*Host Name : node1\n Online State : ONLINE\n Lock State : UNLOCKED\n Suspend State : SUSPENDED\n.*")
                && out.matches("(?s).*Host Name : node2\n Online State : ONLINE\n Lock State : UNLOCKED\n Suspend State : SUSPENDED\n.*"));
        } finally {
            // Resuming in finally keeps later tests off suspended nodes even when an assertion
            // above fails.
            assertEquals(0, wfm1.resumeAllNodes().getStatus());
        }
        assertEquals("[100]", states("node1"));
        assertEquals("[100]", states("node2"));
    }

    @Test
    public void c_suspendnodeAndUnlockActOnTheNodeNamed() throws Exception {
        assertEquals(0, tool("suspendnode", "node2"));
        StatusResponseDescriptor status = wfm1.getStatus();
        assertEquals(1, status.getStatusResponse("node2").getSuspendState());
        assertEquals(0, status.getStatusResponse("node1").getSuspendState());
        wfm1.resumeNode("node2");

        // Locking sets only the last digit; the tool's unlock returns node2 to "[100]" and leaves
        // node1 as it was.
        wfm1.lock("node2");
        assertEquals("[101]", states("node2"));
        assertEquals(0, tool("unlock", "node2"));
        assertTrue(out, out.contains("Node node2 unlocked successfully"));
        assertEquals("[100]", states("node2"));
        assertEquals("[100]", states("node1"));
    }

    @Test
    public void c2_checkTimeOfTheMasterNodeComparesBothClocks() throws Exception {
        // Both nodes share one machine's clock, so no difference is expected; check_time's master
        // then moves to node2, whose report lists node1 and itself at 0 ms, and it stays there for
        // f_.
        assertFalse(wfm1.isThereAnyTimeDifferenceBetweenNodes());
        assertTrue(wfm1.becomeMasterNode("node2", "check_time"));
        String report = wfm1.getAllNodesTimeStatusReport();
        assertTrue(report, report.matches("Time of the cluster nodes against host node2 .*\nnode1: .*, in sync\nnode2: .*, difference 0 ms, in sync"));
    }

    @Test
    public void c3_nodeListsTheLogFilesOfItselfAndOfTheOtherNode() throws Exception {
        assertTrue(Arrays.asList(wfm1.getLogFileList("node1")).contains("mwfm_active.log.xml"));
        assertTrue(Arrays.asList(wfm1.getLogFileList("node2")).contains("mwfm_active.log.xml"));
    }

    @Test
    public void d_masterRoleOfAModuleMovesToTheNodeNamed() throws Exception {
        // Moving to node1 first makes the move to node2 an actual hand-over; the MSCC row with
        // STATE 1 names the master.
        assertTrue(wfm1.becomeMasterNode("node1", "scheduler_module"));
        assertEquals("node1", wfm1.getMaster("scheduler_module"));
        assertTrue(wfm1.becomeMasterNode("node2", "scheduler_module"));
        assertEquals("[node2]", node1.rows("select HOSTNAME from MSCC where MODULE_NAME = 'scheduler_module' and STATE = 1").toString());
        assertEquals("node2", wfm1.getMaster("scheduler_module"));
    }

    @Test
    public void e_virtualIPMovesInTheTables() throws Exception {
        wfm1.moveVirtualIP("node1", "node2", "192.0.2.1", "eth1");
        assertEquals("[node1 node2 eth1, node2 node2 eth0]", node1.rows("select NODE_ORIGINALLY_CONFIGURED || ' ' || NODE_CURRENTLY_CONFIGURED || ' ' || INTERFACE "
            + "from VIRTUALIPLIST order by 1").toString());
        try {
            wfm1.moveVirtualIP("node1", "node2", "192.0.2.1", "eth1");
            fail("node1 does not hold the virtual IP any more");
        } catch (WFIllegalOperationException e) {
            assertEquals("The virtual IP 192.0.2.1 is held by cluster node node2, not by node1", e.getMessage());
        }
    }

    @Test
    public void f_stoppedNodesJobsMasterRoleAndVirtualIPsGoToTheOther() throws Exception {
        // node1 routes by the node states its heartbeat last read: one may predate c_'s unlock
        for (int i = 0; i < 50 && wfm1.getAllClusterNodes().stream().anyMatch(n -> n.getLockState() + n.getSuspendState() > 0); i++)
            Thread.sleep(200);
        // The wait above, up to 50 times 200 ms, lets every node read unlocked and resumed, so
        // region west again routes to node2.
        long jobId = startJob(wfm1, "west");
        assertEquals("[node2]", node1.rows("select HOST_NAME from RUNNING_JOBS where JOB_ID = " + jobId).toString());
        // Killing node2's process outright lets node1 find it down and take over its job, master
        // roles and virtual IPs.
        node2.process.destroyForcibly();
        node1.await("[node1]", "select HOST_NAME from RUNNING_JOBS where JOB_ID = " + jobId);
        assertEquals("[0 node1]", node1.rows("select ONLINESTATE || ' ' || TAKEOVER from CLUSTERNODELIST where HOSTNAME = 'node2'").toString());
        // The job goes on from node1 still at its wait step, with HOST_NAME in its case packet now
        // node1.
        assertEquals("wait", wfm1.getRunningJob(jobId).stepName);
        assertEquals("node1", wfm1.getCasePacketForJob(jobId).getCPVariableValue("HOST_NAME"));
        // The master roles c2_ and d_ gave node2 come back to node1.
        node1.await("[node1]", "select HOSTNAME from MSCC where MODULE_NAME = 'scheduler_module' and STATE = 1");
        node1.await("[node1]", "select HOSTNAME from MSCC where MODULE_NAME = 'check_time' and STATE = 1");
        // Both virtual IP rows, the one e_ moved to node2 and node2's own, now sit on node1.
        assertEquals("[node1, node1]", node1.rows("select NODE_CURRENTLY_CONFIGURED from VIRTUALIPLIST").toString());
        wfm1.killJob(jobId);
    }

    @Test
    public void g_nodeSuspendsItselfWhenTheDatabaseServerStops() throws Exception {
        // After node1.h2.stop(), node1's suspend state is polled up to 50 times 200 ms until it
        // turns 1.
        node1.h2.stop();
        for (int i = 0; i < 50 && wfm1.getStatus().getStatusResponse("node1").getSuspendState() == 0; i++)
            Thread.sleep(200);
        assertEquals(1, wfm1.getStatus().getStatusResponse("node1").getSuspendState());
    }
}
