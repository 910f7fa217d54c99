package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.jms.JMSBroker;

/**
 * The JMS modules of etc/mwfm.xml on the shared server: jms_sender sends what sample_jms_send
 * gives it to the queue mwfm.in, jms_queue_listener starts sample_jms_receive for each message
 * there, which reads the text into message; jms_topic_listener forwards the topic mwfm.events to
 * the queue through sample_jms_forward (a DATABASE_MESSAGE row, db:id).
 */
public class JMSModulesTest {

    private static TestServer server;
    private static WFManager wfm;
    private final List<Long> jobs = new ArrayList<Long>();

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.shared();
        wfm = server.login("admin", "admin");
    }

    @After
    public void killJobs() {
        for (long jobId : jobs) {
            try {
                wfm.killJob(jobId);
            } catch (Exception ended) {
            }
        }
    }

    /** Waits at most 30 s for a sample_jms_receive job whose message holds the text. */
    private void awaitReceived(String text) throws Exception {
        for (int i = 0; i < 150; i++) {
            for (String jobId : server.rows("select JOB_ID from RUNNING_JOBS where WORKFLOW_NAME = 'sample_jms_receive'")) {
                Object message;
                try {
                    message = wfm.getCasePacketForJob(Long.parseLong(jobId)).getCPVariableValue("message");
                } catch (Exception ended) {
                    continue;
                }
                if (message != null && message.toString().contains(text)) {
                    jobs.add(Long.valueOf(jobId));
                    return;
                }
            }
            Thread.sleep(200);
        }
        fail("no sample_jms_receive job read " + text);
    }

    /** Waits at most 30 s until the listener module is connected to the broker. */
    private static void awaitConnected(String module) throws Exception {
        WorkflowManagerModule listener = com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule(module);
        for (int i = 0; i < 150 && !listener.isActive(); i++)
            Thread.sleep(200);
        assertTrue(module + " connected", listener.isActive());
    }

    /**
     * Starts sample_jms_send with the text in message and the other text in a new file under
     * MWFM_VAR, named relative to it in message_file.
     */
    private void send(String text, String inFile) throws Exception {
        String file = "jms-" + System.nanoTime() + ".xml";
        Files.write(new File(server.dir, "var/" + file).toPath(), inFile.getBytes(StandardCharsets.UTF_8));
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("message", text);
        vars.put("message_file", "file:" + file);
        jobs.add(Long.valueOf(wfm.startJob("sample_jms_send", vars)));
    }

    @Test
    public void sendingWorkflowStartsTheListenersWorkflowWithTheText() throws Exception {
        String text = "<msg>text " + System.nanoTime() + "</msg>";
        String inFile = "<msg>file " + System.nanoTime() + "</msg>";
        send(text, inFile);
        awaitReceived(text);
        awaitReceived(inFile);
    }

    @Test
    public void plainClientMessagesOnTheQueueAndTheTopicStartTheListenersWorkflow() throws Exception {
        // a topic keeps no message for a subscriber that is not connected
        awaitConnected("jms_topic_listener");
        String onQueue = "<msg>queue " + System.nanoTime() + "</msg>";
        String onTopic = "<msg>topic " + System.nanoTime() + "</msg>";
        javax.jms.Connection connection = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + server.port(JMSBroker.DEFAULT_PORT)).createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createProducer(session.createQueue("mwfm.in")).send(session.createTextMessage(onQueue));
            session.createProducer(session.createTopic("mwfm.events")).send(session.createTextMessage(onTopic));
        } finally {
            connection.close();
        }
        awaitReceived(onQueue);
        awaitReceived(onTopic);
    }

    @Test
    public void faultTolerantSenderKeepsTheMessagesWhileTheBrokerIsDownAndSendsThemWhenItReturns() throws Exception {
        String kept = "select count(*) from DATABASE_MESSAGE where MODULE_NAME = 'jms_sender'";
        String text = "<msg>kept " + System.nanoTime() + "</msg>";
        String inFile = "<msg>kept file " + System.nanoTime() + "</msg>";
        server.jms.stop();
        try {
            send(text, inFile);
            server.await("[2]", kept);
        } finally {
            server.jms = JMSBroker.start(server.port(JMSBroker.DEFAULT_PORT));
        }
        awaitReceived(text);
        awaitReceived(inFile);
        server.await("[0]", kept);
    }
}
