/*
 * Runs sample_notify on the shared server and checks two effects: the line appended to
 * var/opcmsg.log, and a sample_ovis_event job that carries the same customer and severity. The
 * second test drives its own OVOMessageModule, which borrows the context of the configured
 * ovo_message module. It expects sendMessage to return 0 while the program named by OPCMSG exists
 * and -1 once that file is deleted.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

/**
 * The example node of sample_notify: the ovo_message module runs the opcmsg stand-in, which
 * records the message, and the ovis_event_handler module starts sample_ovis_event for the event
 * once its delay is over.
 */
public class NotifyOperationsTest {

    @Test
    public void opcmsgRecordsMessageAndOvisStartsWorkflow() throws Exception {
        TestServer server = TestServer.shared();
        WFManager wfm = server.login("admin", "admin");
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("customer", "notify-test");
        // RET_VALUE is turned into a string first, so a numeric 0 and the text "0" both pass.
        assertEquals("0", String.valueOf(wfm.startAndWaitForJob("sample_notify", vars).get("RET_VALUE")));

        String record = new String(Files.readAllBytes(new File(server.dir, "var/opcmsg.log").toPath()), StandardCharsets.UTF_8);
        // The fields are separated by tabs and the expected text ends in a newline, so service_id
        // must be the last field of its line.
        assertTrue(record, record.contains("severity=major\tapplication=ServiceActivator\tobject=notify-test\t"
            + "msg_text=Service availability degraded\tmsg_grp=misc\tservice_id=network/availability\n"));

        Object customer = null;
        // Polls every 200 ms for up to about 10 s, because the event handler starts the job only
        // after its delay; customer stays null until a matching job is seen.
        for (int i = 0; i < 50 && customer == null; i++) {
            Thread.sleep(200);
            for (RunningJobDescriptor job : wfm.getRunningJobs().getRunningJobDescriptorsAsArray()) {
                if (job.name.equals("sample_ovis_event")
                        && "notify-test".equals(wfm.getCasePacketForJob(job.jobId).getCPVariableValue("customer"))) {
                    customer = "notify-test";
                    assertEquals("major", wfm.getCasePacketForJob(job.jobId).getCPVariableValue("severity"));
                }
            }
        }
        assertEquals("notify-test", customer);
    }

    @Test
    public void opcmsgThatCannotBeStartedAfterOneThatRanReturnsMinusOne() throws Exception {
        TestServer server = TestServer.shared();
        File opcmsg = new File(server.dir, "var/tmp/opcmsg-" + System.nanoTime());
        Files.write(opcmsg.toPath(), "#!/bin/sh\n".getBytes(StandardCharsets.UTF_8));
        // setExecutable must succeed, or the first send could fail for a reason other than the one
        // under test.
        assertTrue(opcmsg.setExecutable(true));
        OVOMessageModule ovo = new OVOMessageModule();
        ovo.context = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("ovo_message").context;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(OVOMessageModule.OPCMSG, opcmsg.getPath());
        ovo.init(params);
        assertEquals(0, ovo.sendMessage("sent", new HashMap()));
        // With the program deleted between the two sends, starting it fails on the second call,
        // which sendMessage reports as -1.
        assertTrue(opcmsg.delete());
        assertEquals(-1, ovo.sendMessage("not sent", new HashMap()));
    }
}
