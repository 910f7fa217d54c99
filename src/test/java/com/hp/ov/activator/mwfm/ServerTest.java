/*
 * Tests one server JVM that all tests of the class share. It is started once in a temporary folder
 * and each test reaches it through RMI lookups or its database. The class ends by shutting the
 * server down through the admin interface. Tests that change shared state restore it in finally
 * blocks, because later tests run on the same server.
 */
package com.hp.ov.activator.mwfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.mwfm.component.WFNotAuthorizedException;

import java.rmi.Naming;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server as the README starts it: its start-up workflow, the remote API and its shutdown.
 */
public class ServerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer(tmp.getRoot());
    }

    @AfterClass
    public static void shutdown() throws Exception {
        try {
            ((WFAdministration) Naming.lookup(server.url("wfmadmin"))).shutdown("admin", "admin");
            assertTrue("server ends after shutdown", server.process.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, server.process.exitValue());
        } finally {
            server.stop();
        }
    }

    @Test
    public void startupWorkflowRunsToItsEndWithAuditRows() throws Exception {
        // Each await polls for up to 30 s. First the start-up job must show up in RUNNING_JOBS,
        // then its audit rows must show the start and end events in AUDIT_ID order.
        server.await("[sample_startup]", "select WORKFLOW_NAME from RUNNING_JOBS where WORKFLOW_NAME = 'sample_startup'");
        server.await("[START_JOB_NULL_USER_EVENT, END_JOB_EVENT]",
            "select EVENT_TYPE from AUDIT_RECORD where WORKFLOW_NAME = 'sample_startup' order by AUDIT_ID");
        // Once the end event is audited, the job's running row must be gone.
        assertEquals("[]", server.rows("select JOB_ID from RUNNING_JOBS where WORKFLOW_NAME = 'sample_startup'").toString());
    }

    @Test
    public void shutdownIsRefusedWithoutTheLoginOfAnAdministrator() throws Exception {
        UserManagementManager umm = server.login("admin", "admin").getUMM();
        // Creates a non-admin login: a role bound to the default team and a user holding only that
        // role.
        umm.createRole("admin", "admin", "st_operator", "operator");
        umm.assignRoleTeams("admin", "admin", "st_operator", new String[] { "default" });
        umm.createUser("admin", "admin", "st_op", "op1", "test user", "Test User", new String[] { "st_operator" }, "ACME",
            false, false, false, false, null, false, true);
        assertTrue(server.login("st_op", "op1") != null);
        WFAdministration admin = (WFAdministration) Naming.lookup(server.url("wfmadmin"));
        // A wrong admin password and a correct non-admin login must each be refused with
        // WFNotAuthorizedException, and the server must stay active both times.
        for (String[] login : new String[][] { { "admin", "wrong" }, { "st_op", "op1" } }) {
            try {
                admin.shutdown(login[0], login[1]);
                fail(login[0] + " shut the server down");
            } catch (WFNotAuthorizedException e) {
                assertTrue(admin.isActive());
            }
        }
    }

    @Test
    public void remoteCallerLogsInAndStartsAJob() throws Exception {
        WFAuthenticator authenticator = (WFAuthenticator) Naming.lookup(server.url("wfm"));
        // A bad password yields null, not an exception.
        assertNull(authenticator.login("admin", "wrong"));
        WFManager wfm = authenticator.login("admin", "admin");
        // The count of workflows offered must equal the number of XML files in etc/workflows under
        // the working directory.
        assertEquals(new java.io.File("etc/workflows").list((d, n) -> n.endsWith(".xml")).length, wfm.getWorkflows().length);

        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("counter", Long.valueOf(5));
        long jobId = wfm.startJob("sample_wait", vars);
        assertEquals(jobId, wfm.getRunningJob(jobId).jobId);
        assertEquals("wait", wfm.getRunningJob(jobId).stepName);
        assertEquals(Long.valueOf(5), wfm.getCasePacketForJob(jobId).getCPVariableValue("counter"));
        assertEquals("[sample_wait]", server.rows("select WORKFLOW_NAME from RUNNING_JOBS where JOB_ID = " + jobId).toString());

        // sample_flow with no variables ends with counter 12. With the map still holding counter 5
        // and case set to again, it ends with 28.
        assertEquals(Long.valueOf(12), wfm.startAndWaitForJob("sample_flow").get("counter"));
        vars.put("case", "again");
        assertEquals(Long.valueOf(28), wfm.startAndWaitForJob("sample_flow", vars).get("counter"));
    }

    @Test
    public void repeatingScheduledJobIsListedWithTheDefaultRepeatType() throws Exception {
        WFManager wfm = ((WFAuthenticator) Naming.lookup(server.url("wfm"))).login("admin", "admin");
        // The start time is now plus 3600000 ms (one hour), so the job cannot run during the test.
        // The finally deletes it so the shared server keeps no schedule.
        long jobId = wfm.startJob("sample_flow", new HashMap<String, Object>(),
            new ScheduleInfo(System.currentTimeMillis() + 3600000, 1, 1, 0, null, "hourly", null, false));
        try {
            ScheduledJobDescriptor[] jobs = wfm.getScheduledJobs("JOB_ID = " + jobId, null, 0);
            assertEquals(1, jobs.length);
            assertEquals(1, jobs[0].scheduleInfo.getRepeatingType());
        } finally {
            wfm.deleteScheduledJob(jobId);
        }
    }

    @Test
    public void makingThePrimarySitePrimaryAgainKeepsItsNodePrimary() throws Exception {
        WFManager wfm = ((WFAuthenticator) Naming.lookup(server.url("wfm"))).login("admin", "admin");
        try (java.sql.Connection con = server.db()) {
            // Moves every cluster node into site_a with SITESTATE 1 before making that site
            // primary. The finally clears SITENAME again for the other tests.
            con.createStatement().executeUpdate("update CLUSTERNODELIST set SITENAME = 'site_a', SITESTATE = 1");
            try {
                wfm.makePrimarySite("site_a");
                assertEquals("[1]", server.rows("select SITESTATE from CLUSTERNODELIST").toString());
            } finally {
                con.createStatement().executeUpdate("update CLUSTERNODELIST set SITENAME = null, SITESTATE = 1");
            }
        }
    }
}
