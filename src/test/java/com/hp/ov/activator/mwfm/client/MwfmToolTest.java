/*
 * Drives the command-line tool in this JVM. run swaps System.out, err and in for buffers around
 * mwfmtool.run and leaves the printed text in out. tool adds the shared server's RMI port and the
 * admin login to each command. Jobs a test creates are recorded in jobs and killed after it,
 * because the shared server outlives the class. waitingJob blocks until a sample_wait job has a
 * request in the timeout queue. count and update seed or check rows directly in the database.
 */
package com.hp.ov.activator.mwfm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each command of the command-line tool, run through mwfmtool.run as admin against the shared
 * in-process server, and the tool's answers to harmless mistakes.
 */
public class MwfmToolTest {

    /**
     * A waiting sample_wait job has a request in this queue. It is used to detect that a job is
     * ready and as the queue changerequestrole works on.
     */
    private static final String QUEUE = "Internal-Timeout-Queue";

    private static TestServer server;
    private static WFManager wfm;
    /**
     * This is an instance field, so JUnit's fresh instance per test starts it empty and killJobs
     * only touches that test's jobs.
     */
    private final List<Long> jobs = new ArrayList<Long>();
    private String out;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.shared();
        wfm = server.login("admin", "admin");
    }

    @After
    public void killJobs() {
        // Some jobs have already ended, so a failed kill is ignored and cleanup goes on with the
        // rest.
        for (long jobId : jobs) {
            try {
                wfm.killJob(jobId);
            } catch (Exception ended) {
            }
        }
    }

    /** Runs mwfmtool with the arguments and standard input; out holds what it printed. */
    private int run(String input, String... args) {
        // The real streams are saved so the finally can put them back even when the tool throws.
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        InputStream stdin = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // With autoflush on, everything printed is already in the buffer when out is read.
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        // Error output shares the buffer, so usage and error messages are matched in out as well.
        System.setErr(capture);
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        try {
            return mwfmtool.run(args);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
            System.setIn(stdin);
            // out is filled in the finally, so it holds the output even if run throws.
            out = buffer.toString();
        }
    }

    /** Runs the command as admin on the shared server. */
    private int tool(String input, String command, String... args) {
        // The login options follow the command name and extra arguments come last. For example,
        // tool("", "cankilljob", "42") runs cankilljob -port <rmiPort> -user admin -password admin
        // 42.
        List<String> all = new ArrayList<String>(Arrays.asList(command, "-port", String.valueOf(server.rmiPort), "-user", "admin", "-password", "admin"));
        all.addAll(Arrays.asList(args));
        return run(input, all.toArray(new String[all.size()]));
    }

    private long printedJobId() {
        // Takes the first "jobId N" printed, registers N for cleanup and returns it. If nothing
        // matches, the assertion fails with the whole output as its message.
        Matcher m = Pattern.compile("jobId (\\d+)").matcher(out);
        assertTrue(out, m.find());
        jobs.add(Long.valueOf(m.group(1)));
        return Long.parseLong(m.group(1));
    }

    /** A sample_wait job, once it waits in the timeout queue. */
    private long waitingJob(long counter) throws Exception {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("counter", Long.valueOf(counter));
        long jobId = wfm.startJob("sample_wait", vars);
        jobs.add(jobId);
        // getJobRequestRole throws until the job has a request in QUEUE. The loop makes up to 51
        // tries, 200 ms apart, and rethrows the last failure.
        for (int i = 0; ; i++) {
            try {
                wfm.getJobRequestRole(jobId, QUEUE);
                return jobId;
            } catch (Exception notYet) {
                if (i == 50)
                    throw notYet;
                Thread.sleep(200);
            }
        }
    }

    private static String count(String sql) throws Exception {
        try (Connection con = server.db(); ResultSet rs = con.createStatement().executeQuery(sql)) {
            // Assumes at least one row, as a count(*) query gives, and returns its first column as
            // text, e.g. "1".
            rs.next();
            return rs.getString(1);
        }
    }

    private static void update(String sql) throws Exception {
        try (Connection con = server.db()) {
            con.createStatement().executeUpdate(sql);
        }
    }

    @Test
    public void showworkflowsReloadsAndListsAndShowwfIsItsAlias() throws Exception {
        assertEquals(0, tool("", "showworkflows", "-reload"));
        assertTrue(out, out.contains("Reloaded workflows.\n") && out.contains("\nsample_flow\n") && out.contains("\nsample_wait\n"));
        // ShowWF in mixed case is accepted, and -verbose adds each workflow's description.
        assertEquals(0, tool("", "ShowWF", "-verbose"));
        assertTrue(out, out.contains("workflows startable by admin") && out.contains("\tDescription: Sleeps about a minute, then ends"));
    }

    @Test
    public void startjobTakesTheVariablesTypedOnStandardInput() throws Exception {
        // Variables are read as name = value lines ended by an empty line.
        assertEquals(0, tool("counter = 5\n\n", "startjob", "sample_wait"));
        assertEquals("5", String.valueOf(wfm.getCasePacketForJob(printedJobId()).getCPVariableValue("counter")));
    }

    @Test
    public void startjobWaitsForTheJobToEnd() throws Exception {
        // -noinput skips reading variables. After "completed" is printed, exactly one end event
        // must be audited for the job.
        assertEquals(0, tool("", "startjob", "-wait", "-noinput", "sample_flow"));
        assertTrue(out, out.contains(" completed."));
        server.await("[1]", "select count(*) from AUDIT_RECORD where EVENT_TYPE = 'END_JOB_EVENT' and JOB_ID = " + printedJobId());
    }

    @Test
    public void startjobPassesTheMessageFile() throws Exception {
        File message = File.createTempFile("message", ".txt");
        message.deleteOnExit();
        assertEquals(0, tool("", "startjob", "-message", message.getPath(), "sample_wait"));
        // -message stores the file path as a file: URL in message_url.
        assertEquals("file:" + message.getPath(), wfm.getCasePacketForJob(printedJobId()).getCPVariableValue("message_url"));
    }

    @Test
    public void startjobWithoutWorkflowAfterAnOptionValueGivesUsage() throws Exception {
        File message = File.createTempFile("message", ".txt");
        message.deleteOnExit();
        // -message takes the next argument as its value, which leaves no workflow name, so the
        // exit code is 1 with usage.
        assertEquals(1, tool("", "startjob", "-message", message.getPath()));
        assertTrue(out, out.contains("error: missing expected parameter\nusage: StartJob"));
    }

    @Test
    public void startjobRepeats() throws Exception {
        // Three jobs with counter 4242 are found among all running jobs by that value. The count
        // of three assumes no other running job carries 4242.
        assertEquals(0, tool("counter = 4242\n\n", "startjob", "-repeat", "3", "sample_wait"));
        assertTrue(out, out.contains("All repeated jobs started : FeedRate"));
        for (RunningJobDescriptor job : wfm.getRunningJobs(new String[] { "counter" }).getRunningJobDescriptorsAsArray())
            if ("4242".equals(String.valueOf(job.getSelectedCasePacketVars().get("counter"))))
                jobs.add(job.jobId);
        assertEquals(3, jobs.size());
    }

    @Test
    public void showrunningjobsSortsAndShowsCasePacketVariables() throws Exception {
        long five = waitingJob(5);
        long one = waitingJob(1);
        // The jobs were started with counter 5 and then 1. Sorting on CPVarcounter must list 1
        // before 5, the reverse of start order.
        assertEquals(0, tool("", "showrunningjobs", "-sort", "CPVarcounter", "-cpv", "counter"));
        int oneAt = out.indexOf(one + "\tsample_wait\tWaiting\twait\t");
        assertTrue(out, oneAt >= 0 && oneAt < out.indexOf(five + "\tsample_wait\tWaiting\twait\t"));
        assertTrue(out, out.contains("{counter=1}") && out.contains("{counter=5}"));

        assertEquals(0, tool("", "showrunningjobs", "-verbose", "-job", String.valueOf(five)));
        assertTrue(out, out.contains("JobId: " + five + "\n\tWorkflow: sample_wait\n\tStatus: Waiting\n\tCurrent Step: wait"));
    }

    @Test
    public void cankilljob() throws Exception {
        long jobId = waitingJob(0);
        assertEquals(0, tool("", "cankilljob", String.valueOf(jobId)));
        assertTrue(out, out.contains("Job " + jobId + " can be killed"));
    }

    @Test
    public void changejobrolesKeepsTheRolesGivenAsDash() throws Exception {
        long jobId = waitingJob(0);
        String traceRole = wfm.getJobTraceRole(jobId);
        // Arguments are default, trace and kill role. The dash keeps the trace role, while default
        // and kill both become admin.
        assertEquals(0, tool("", "changejobroles", String.valueOf(jobId), "admin", "-", "admin"));
        assertEquals("admin", wfm.getJobDefaultRole(jobId));
        assertEquals(traceRole, wfm.getJobTraceRole(jobId));
        assertEquals("admin", wfm.getJobKillRole(jobId));
    }

    @Test
    public void changepriority() throws Exception {
        long jobId = waitingJob(0);
        assertEquals(0, tool("", "changepriority", "-jobId", String.valueOf(jobId), "-priority", "3"));
        // PRIORITY is read through Number, so any boxed numeric type passes.
        assertEquals(3, ((Number) wfm.getCasePacketForJob(jobId).getCPVariableValue("PRIORITY")).intValue());
    }

    @Test
    public void changerequestrole() throws Exception {
        long jobId = waitingJob(0);
        assertEquals(0, tool("", "changerequestrole", String.valueOf(jobId), QUEUE, "admin"));
        assertEquals("admin", wfm.getJobRequestRole(jobId, QUEUE));
    }

    @Test
    public void deleteallmessagesDeletesTheOldMessagesOfOneQueue() throws Exception {
        // Seeds two rows in tool_queue and one in tool_other, all with timestamp 1. Deleting
        // tool_queue with -priorto -60 must remove exactly two and leave one tool_% row.
        for (String queue : new String[] { "tool_queue", "tool_queue", "tool_other" })
            update("insert into MESSAGES (MESSAGE_ID, JOB_ID, QUEUE_NAME, ROLE_NAME, TIMESTAMP, MESSAGE) "
                + "values (MESSAGE_ID_SEQUENCE.nextval, 1, '" + queue + "', 'admin', 1, 'old')");
        assertEquals(0, tool("", "deleteallmessages", "-queue", "tool_queue", "-priorto", "-60"));
        assertTrue(out, out.contains("Deleted 2 messages."));
        assertEquals("1", count("select count(*) from MESSAGES where QUEUE_NAME like 'tool_%'"));
    }

    @Test
    public void deletedatabasemessagesByEachSelector() throws Exception {
        // Each selector matches exactly one of the five seeded rows (for example, only 900003 has
        // JOB_ID 900003). So every run removes one record and none of the five remain.
        String[][] selectors = { { "-messageId", "900001" }, { "-identifier", "tool_identifier" }, { "-jobId", "900003" },
            { "-hostName", "tool_host" }, { "-moduleName", "tool_module" } };
        update("insert into DATABASE_MESSAGE (MESSAGE_ID, JOB_ID, IDENTIFIER, MODULE_NAME, HOSTNAME, TIMESTAMP) values "
            + "(900001, 0, 'a', 'a', 'a', 1), (900002, 0, 'tool_identifier', 'b', 'b', 1), (900003, 900003, 'c', 'c', 'c', 1), "
            + "(900004, 0, 'd', 'd', 'tool_host', 1), (900005, 0, 'e', 'tool_module', 'e', 1)");
        for (String[] selector : selectors) {
            assertEquals(0, tool("", "deletedatabasemessages", selector));
            assertTrue(out, out.contains("Removed 1 records"));
        }
        assertEquals("0", count("select count(*) from DATABASE_MESSAGE where MESSAGE_ID between 900001 and 900005"));
    }

    @Test
    public void suspendnode() throws Exception {
        String host = wfm.getHostName();
        // The node is resumed in finally so later tests on the shared server see it active.
        try {
            assertEquals(0, tool("", "suspendnode", host));
            assertTrue(out, out.contains("Node " + host + " suspended successfully"));
        } finally {
            wfm.resumeNode(host);
        }
    }

    @Test
    public void suspendallnodesShowsTheNodes() throws Exception {
        try {
            assertEquals(0, tool("", "suspendallnodes"));
            assertTrue(out, out.contains("Successfully Suspended All Cluster Nodes") && out.contains("Suspend State : SUSPENDED"));
        } finally {
            wfm.resumeAllNodes();
        }
    }

    @Test
    public void unlock() throws Exception {
        String host = wfm.getHostName();
        // The node is locked through the API first so the tool has a lock to release.
        wfm.lock(host);
        assertEquals(0, tool("", "unlock", host));
        assertTrue(out, out.contains("Node " + host + " unlocked successfully"));
    }

    @Test
    public void harmlessMistakesGiveUsageOrErrorAndExitCode() throws Exception {
        // Usage errors (missing parameter, unknown command, -sort without a value) exit 1.
        // Failures after parsing (unknown workflow, refused login) exit 2.
        assertEquals(1, tool("", "startjob"));
        assertTrue(out, out.contains("error: missing expected parameter\nusage: StartJob [-host <host>] [-port <port>] -user <user>"));
        assertEquals(2, tool("", "startjob", "-noinput", "no_such_workflow"));
        assertTrue(out, out.contains("error: No such workflow 'no_such_workflow'"));
        // This goes through run, not tool, so a wrong password can be passed.
        assertEquals(2, run("", "showwf", "-port", String.valueOf(server.rmiPort), "-user", "admin", "-password", "wrong"));
        assertTrue(out, out.contains("error: user admin is not authorized"));
        assertEquals(1, tool("", "nosuchcommand"));
        assertTrue(out, out.contains("error: unknown command nosuchcommand\nusage: mwfmtool <command>"));
        assertEquals(1, tool("", "showrunningjobs", "-sort"));
        assertTrue(out, out.contains("problem occurred during set comparator"));
    }

    @Test
    public void catchSocketSenderMessagesPrintsWhatAPeerSends() throws Exception {
        int port;
        // Opens and closes a socket to get a port that was free a moment ago; the listener then
        // binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File output = File.createTempFile("catch", ".out");
        // The listener runs in its own JVM and writes to a file, so its output is read from that
        // file.
        Process listener = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + "target/classes",
            CatchSocketSenderMessages.class.getName(), String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(output).start();
        try {
            // Retries connecting up to 101 times, 100 ms apart, until the listener accepts. Only
            // ConnectException is retried.
            for (int i = 0; ; i++) {
                try (Socket peer = new Socket("127.0.0.1", port); OutputStream os = peer.getOutputStream()) {
                    os.write("hello from a socket sender".getBytes(StandardCharsets.UTF_8));
                    break;
                } catch (java.net.ConnectException notYet) {
                    if (i == 100)
                        throw notYet;
                    Thread.sleep(100);
                }
            }
            String printed = "";
            // Rereads the file for up to about ten seconds until the sent text shows up.
            for (int i = 0; i < 100 && !printed.contains("hello from a socket sender"); i++) {
                Thread.sleep(100);
                printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
            }
            assertTrue(printed, printed.contains("reading message from socket") && printed.contains("hello from a socket sender"));
        } finally {
            // The listener never exits by itself, so it is killed.
            listener.destroyForcibly();
        }
    }
}
