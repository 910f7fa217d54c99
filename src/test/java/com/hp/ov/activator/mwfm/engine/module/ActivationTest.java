/*
 * Runs the activation sample workflows on the shared test server, logged in once as admin, and
 * checks the variables each job ends with. Two tests start a job and block until it ends. Two more
 * start sample_activate with a long wait, use awaitActivation to find its job id while its task
 * runs, and then change its priority through the command-line tool or kill it. Results come from
 * the end variables, the activation_errors queue and the concatenated server log files.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.MessageDescriptor;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.client.mwfmtool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The activation samples on the shared server, whose activator and atomic_activator modules run
 * their tasks on the resource manager stand-in: the results they end with, the error queue, and
 * a priority change and a kill reaching the resource manager while its task waits.
 */
public class ActivationTest {

    private static TestServer server;
    private static WFManager wfm;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.shared();
        wfm = server.login("admin", "admin");
    }

    @Test
    public void taskListRunsInOrderAndUploads() throws Exception {
        HashMap end = wfm.startAndWaitForJob("sample_task_list");
        assertEquals(0L, end.get("activation_major_code"));
        assertEquals("first\nsecond\nuploaded 1", end.get("activation_stdout"));
        assertEquals(Collections.singletonMap("device", "router1"), end.get("uploaded"));
    }

    @Test
    public void atomicTaskRunsOnTheResourceManager() throws Exception {
        HashMap end = wfm.startAndWaitForJob("sample_atomic_task");
        assertEquals(0L, end.get("activation_major_code"));
        assertEquals("hello", end.get("activation_stdout"));
    }

    @Test
    public void unknownTaskPutsItsMessageIntoTheErrorQueue() throws Exception {
        HashMap end = wfm.startAndWaitForJob("sample_activate_error");
        assertEquals(1L, end.get("activation_major_code"));
        assertEquals(1L, end.get("activation_minor_code"));
        String queued = null;
        // Reads up to 1000 messages of activation_errors from index 0 and keeps the text of the
        // last one whose job id matches this job's.
        for (MessageDescriptor message : wfm.getMessageQueue("activation_errors", 0, 1000, null, true).messages)
            if (message.jobId == (Long) end.get("JOB_ID"))
                queued = message.message;
        assertEquals("Activation failed for job " + end.get("JOB_ID") + ": no_such_task(x) failed: unknown task", queued);
    }

    @Test
    public void changepriorityReachesTheRunningTask() throws Exception {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("milliseconds", 3000L);
        // The job runs in a background thread so this test can act while the 3000 ms task still
        // waits; job.get() later blocks until the job ends and hands back its end variables.
        FutureTask<HashMap> job = new FutureTask<HashMap>(() -> wfm.startAndWaitForJob("sample_activate", vars));
        new Thread(job).start();
        long jobId = awaitActivation();
        // The tool sets the running job to priority 7 over the server's RMI port; the stdout
        // checked below reports that priority, so the change reached the task before its wait
        // ended.
        assertEquals(0, mwfmtool.run(new String[] { "changepriority", "-port", String.valueOf(server.rmiPort),
            "-user", "admin", "-password", "admin", "-jobId", String.valueOf(jobId), "-priority", "7" }));
        HashMap end = job.get();
        assertEquals(0L, end.get("activation_major_code"));
        assertEquals("waited 3000 ms at priority 7", end.get("activation_stdout"));
    }

    @Test
    public void killStopsTheTaskOnTheResourceManager() throws Exception {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        // 60000 ms keeps the task busy long after the kill, and startJob returns at once instead
        // of waiting for the end.
        vars.put("milliseconds", 60000L);
        wfm.startJob("sample_activate", vars);
        long jobId = awaitActivation();
        wfm.killJob(jobId);
        String stopped = "Notified activation thread in progress in resource manager to stop activation as job " + jobId + " was killed";
        // Polls the logs up to 50 times with 200 ms between, about 10 s, for the resource
        // manager's stop notice.
        for (int i = 0; i < 50 && !log().contains(stopped); i++)
            Thread.sleep(200);
        assertTrue(stopped, log().contains(stopped));
    }

    /** The job of sample_activate once it waits in the queue activation and its task runs. */
    private static long awaitActivation() throws Exception {
        // Up to 50 rounds with 100 ms between them, roughly 5 s plus the time each listing takes.
        for (int i = 0; i < 50; i++) {
            for (RunningJobDescriptor job : wfm.getRunningJobs().getRunningJobDescriptorsAsArray()) {
                if (job.name.equals("sample_activate") && "Waiting".equals(job.status)) {
                    // A job first seen Waiting gets 500 ms more before its id is returned, so
                    // callers act on a task that has started.
                    Thread.sleep(500);
                    return job.jobId;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("sample_activate does not wait for its activation");
    }

    private static String log() throws Exception {
        StringBuilder text = new StringBuilder();
        // Every regular file under var/log of the server directory is appended in walk order;
        // try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.walk(new File(server.dir, "var/log").toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                text.append(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
        return text.toString();
    }
}
