package com.hp.ov.activator.mwfm;

import static org.junit.Assert.assertEquals;

import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A server killed while a job waits restarts the job from the database when it starts again.
 */
public class RecoveryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void restartedServerRecoversItsWaitingJob() throws Exception {
        TestServer first = new TestServer(tmp.newFolder("first"));
        TestServer again = null;
        try {
            HashMap<String, Object> vars = new HashMap<String, Object>();
            vars.put("counter", Long.valueOf(40));
            long jobId = first.login("admin", "admin").startJob("sample_wait", vars);
            // This is a forced kill, not a shutdown, so the job survives only in the shared
            // database. The second node reuses the first node's port map and so gets the same RMI
            // port. waitFor lets that port be freed before the second node starts.
            first.process.destroyForcibly().waitFor();

            again = new TestServer(tmp.newFolder("again"), first);
            WFManager wfm = again.login("admin", "admin");
            RunningJobDescriptor job = null;
            // Recovery happens after start-up, so this polls up to 51 times, 200 ms apart (about
            // ten seconds), and rethrows the no-such-job error on the last try.
            for (int i = 0; job == null; i++) {
                try {
                    job = wfm.getRunningJob(jobId);
                } catch (WFNoSuchJobException e) {
                    if (i == 50)
                        throw e;
                    Thread.sleep(200);
                }
            }
            assertEquals("wait", job.stepName);
            assertEquals(Long.valueOf(40), wfm.getCasePacketForJob(jobId).getCPVariableValue("counter"));
        } finally {
            if (again != null)
                again.stop();
            first.stop();
        }
    }
}
