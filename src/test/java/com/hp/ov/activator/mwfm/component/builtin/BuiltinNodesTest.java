/*
 * Runs sample workflows on the shared server and checks what their built-in nodes write to the
 * case packet. start returns at once, while ended waits for the job to end and returns its final
 * case packet. assertFailed checks that case packet for RET_VALUE -1 and a RET_TEXT fragment.
 * waiting polls with awaitStep until the job is in step wait and then reads one variable. A job
 * that never reaches wait fails the test after twenty seconds.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.inventory.Reservable;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The built-in nodes in the sample workflows of etc/workflows, started over the remote API on the
 * shared server: the case packet values each node writes, read while the job waits in its last
 * node "wait" (or at its end), and the error paths the nodes check.
 */
public class BuiltinNodesTest {

    private static TestServer server;
    private static WFManager wfm;

    @BeforeClass
    public static void login() throws Exception {
        server = TestServer.shared();
        wfm = server.login("admin", "admin");
    }

    private static long start(String workflow, Object... vars) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // vars alternate name and value, e.g. ("pause", 1200L) gives {pause=1200}. An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < vars.length; i += 2)
            map.put((String) vars[i], vars[i + 1]);
        return wfm.startJob(workflow, map);
    }

    /** Waits until the job is in the step, at most twenty seconds. */
    private static void awaitStep(long jobId, String step) throws Exception {
        String current = null;
        // Makes up to 100 tries, 200 ms apart. Lookup errors are ignored, so current keeps the
        // last step seen and the failure message names it.
        for (int i = 0; i < 100; i++) {
            try {
                current = wfm.getRunningJob(jobId).stepName;
            } catch (Exception e) {
                // scheduled, not running at the moment
            }
            if (step.equals(current))
                return;
            Thread.sleep(200);
        }
        fail("job " + jobId + " is in step " + current + ", not " + step);
    }

    /** The variable of a job that waits in its step "wait". */
    private static Object waiting(long jobId, String variable) throws Exception {
        // awaitStep runs on every call, but returns at once when the job is already in wait.
        awaitStep(jobId, "wait");
        return wfm.getCasePacketForJob(jobId).getCPVariableValue(variable);
    }

    /** The case packet of a job that ends (or fails) before its step "wait". */
    private static HashMap ended(String workflow, Object... vars) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < vars.length; i += 2)
            map.put((String) vars[i], vars[i + 1]);
        return wfm.startAndWaitForJob(workflow, map);
    }

    private static void assertFailed(HashMap casePacket, String message) {
        // The expected value is a Long, so an Integer -1 would not be equal.
        assertEquals(Long.valueOf(-1), casePacket.get("RET_VALUE"));
        assertTrue(casePacket.get("RET_TEXT").toString(), casePacket.get("RET_TEXT").toString().contains(message));
    }

    @Test
    public void addSumsIntegersAndFloats() throws Exception {
        long job = start("sample_arithmetic");
        // total comes back as a Long and price as a Double.
        assertEquals(Long.valueOf(18), waiting(job, "total"));
        assertEquals(Double.valueOf(2.75), waiting(job, "price"));

        // A non-numeric amount ends the job with the add node's error text.
        assertFailed(ended("sample_arithmetic", "amount", "three"), "The value specified is not numeric: three");
    }

    @Test
    public void isModuleConfiguredTakesTrueOnlyForConfiguredModule() throws Exception {
        assertEquals(Long.valueOf(1), waiting(start("sample_arithmetic"), "modules_found"));
    }

    @Test
    public void sleepWaitsTheTimeOfItsVariable() throws Exception {
        long job = start("sample_timing", "pause", Long.valueOf(1200));
        // started and slept are millisecond stamps stored as text; their gap must be at least the
        // 1200 ms pause.
        long started = Long.parseLong((String) waiting(job, "started"));
        long slept = Long.parseLong((String) waiting(job, "slept"));
        assertTrue(slept - started + " ms", slept - started >= 1200);
    }

    @Test
    public void scheduleCurrentJobGoesOnAfterSleepTime() throws Exception {
        long job = start("sample_timing", "pause", Long.valueOf(100));
        awaitStep(job, "wait");
        long slept = Long.parseLong((String) waiting(job, "slept"));
        long resumed = Long.parseLong((String) waiting(job, "resumed"));
        // After the sleep the job is rescheduled. It must resume at least 2000 ms later and leave
        // no SCHEDULED_JOBS row once back in wait.
        assertTrue(resumed - slept + " ms", resumed - slept >= 2000);
        try (Connection con = server.db(); PreparedStatement ps = con.prepareStatement("select count(*) from SCHEDULED_JOBS where JOB_ID = ?")) {
            ps.setLong(1, job);
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }

    @Test
    public void dateConverterConvertsBetweenFormats() throws Exception {
        long job = start("sample_dates");
        assertEquals("1708084800000", waiting(job, "next_day_millis"));
        assertEquals("1707998400", waiting(job, "seconds"));
        assertEquals("2024", waiting(job, "year"));
        assertEquals("2024/02", waiting(job, "month"));
        long tomorrow = Long.parseLong((String) waiting(job, "tomorrow_seconds"));
        // tomorrow_seconds must lie within 120 s of now plus 86400 s.
        assertTrue(Math.abs(tomorrow - System.currentTimeMillis() / 1000 - 86400) < 120);

        // A date that does not fit the date format fails the job.
        assertFailed(ended("sample_dates", "date", "15.02.2024"), "The date and the date format are incompatible");
    }

    @Test
    public void initFailureStartsOnlyWhenTheFileExists() throws Exception {
        // The marker file is in the server's var/tmp. It is deleted first so the start is refused.
        // createNewFile must then return true before the second start, which reaches wait.
        File ready = new File(server.dir, "var/tmp/ready");
        ready.delete();
        try {
            start("sample_init_failure");
            fail("started without " + ready);
        } catch (Exception e) {
            assertTrue(e.toString(), e.getMessage().contains("File does not exist"));
        }
        assertTrue(ready.createNewFile());
        awaitStep(start("sample_init_failure"), "wait");
    }

    @Test
    public void startJobStartsChildWithVariables() throws Exception {
        long job = start("sample_start_job", "count", Long.valueOf(7));
        awaitStep(job, "start_and_wait");
        // The parent stores its child's ID in child_job_id.
        long child = ((Long) wfm.getCasePacketForJob(job).getCPVariableValue("child_job_id")).longValue();
        assertEquals("sample_wait", wfm.getRunningJob(child).name);
        assertEquals(Long.valueOf(7), wfm.getCasePacketForJob(child).getCPVariableValue("counter"));
    }

    @Test
    public void startJobAndWaitGoesOnWithTheChildsReply() throws Exception {
        long job = start("sample_start_job");
        awaitStep(job, "start_and_wait");
        long first = ((Long) wfm.getCasePacketForJob(job).getCPVariableValue("child_job_id")).longValue();
        // the second child is the next sample_wait job after the first
        long child = first + 1;
        while (!isSampleWait(child) && child < first + 20)
            child++;
        assertTrue("second child runs", isSampleWait(child));

        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("reply", "done");
        // Sends a reply map with reply = done on sync for the parent and child. The parent must
        // then reach wait with that value.
        wfm.sendCasePacket("sync", job, child, reply, true, false);
        assertEquals("done", waiting(job, "reply"));
    }

    /**
     * Any error, such as an ID with no running job, counts as not sample_wait.
     */
    private static boolean isSampleWait(long jobId) throws Exception {
        try {
            return wfm.getRunningJob(jobId).name.equals("sample_wait");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void invokeMethodCallsTheBeansMethods() throws Exception {
        long free;
        // pe1's free ports are counted before the job runs, and the job's free_ports must match
        // that count.
        try (Connection con = server.db(); ResultSet rs = con.createStatement().executeQuery(
                "select count(*) from EXAMPLE_PORT where ROUTER = 'pe1' and STATUS = 'FREE'")) {
            rs.next();
            free = rs.getLong(1);
        }
        long job = start("sample_inventory", "router", "pe1");
        assertEquals("pe1-ge-0/0/1", ((Reservable) waiting(job, "found_port")).getPrimaryKey());
        assertEquals(Long.valueOf(free), waiting(job, "free_ports"));
    }

    @Test
    public void invokeInventoryMethodFindsByPrimaryKey() throws Exception {
        assertEquals("pe1-ge-0/0/1", ((Reservable) waiting(start("sample_inventory", "router", "pe9"), "looked_up_port")).getPrimaryKey());
        // With router pe9 the lookup still finds pe1-ge-0/0/1. Passing port_id pe9-ge-0/0/1 finds
        // nothing and leaves looked_up_port null.
        assertNull(waiting(start("sample_inventory", "port_id", "pe9-ge-0/0/1", "router", "pe9"), "looked_up_port"));
    }

    @Test
    public void reserveResourceReservesAFreePortOrNone() throws Exception {
        long job = start("sample_inventory", "router", "pe2");
        Reservable port = (Reservable) waiting(job, "reserved_port");
        // A reservation on pe2 gives RET_VALUE 0, one entry in RESERVATIONS for the same port, and
        // STATUS RESERVED in EXAMPLE_PORT. pe9 gives RET_VALUE 1 and no port.
        assertEquals(Long.valueOf(0), waiting(job, "RET_VALUE"));
        Object[] reservations = (Object[]) waiting(job, "RESERVATIONS");
        assertEquals(1, reservations.length);
        assertEquals(port.getPrimaryKey(), ((Reservable) reservations[0]).getPrimaryKey());
        try (Connection con = server.db(); PreparedStatement ps = con.prepareStatement("select STATUS from EXAMPLE_PORT where PORT_ID = ?")) {
            ps.setString(1, port.getPrimaryKey());
            ResultSet rs = ps.executeQuery();
            rs.next();
            assertEquals("RESERVED", rs.getString(1));
        }

        long none = start("sample_inventory", "router", "pe9");
        assertEquals(Long.valueOf(1), waiting(none, "RET_VALUE"));
        assertNull(waiting(none, "reserved_port"));
    }

    @Test
    public void retrieveSequenceTakesNextValues() throws Exception {
        long first = Long.parseLong((String) waiting(start("sample_inventory", "router", "pe9"), "order_number"));
        long second = Long.parseLong((String) waiting(start("sample_inventory", "router", "pe9"), "order_number"));
        // Two runs must take increasing values of at least 1000. An unknown sequence name fails
        // the job.
        assertTrue(first >= 1000);
        assertTrue(second > first);

        assertFailed(ended("sample_inventory", "sequence", "NO_SUCH_SEQUENCE"), "Could not retrieve the next sequence value");
    }

    @Test
    public void httpGetReadsBodyAndCookie() throws Exception {
        // A loopback server on a free port echoes the request's Cookie header in the body and sets
        // visit=1. The expected response shows the lines joined without the newline, with the
        // workflow's cookie session=sample.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/order", exchange -> {
            byte[] body = ("line 1\nline 2 of " + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "visit=1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            long job = start("sample_http_get", "url", "http://127.0.0.1:" + http.getAddress().getPort() + "/order");
            assertEquals("line 1line 2 of session=sample", waiting(job, "response"));
            assertEquals("visit=1", waiting(job, "server_cookie"));
        } finally {
            http.stop(0);
        }

        // A port closed right after opening refuses the connection, and the job fails.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertFailed(ended("sample_http_get", "url", "http://127.0.0.1:" + closed + "/order"), "Could not read response");
    }

    @Test
    public void composeMessageFillsTemplates() throws Exception {
        // The template fills id and customer; note, which is not passed, comes out as none. The
        // text file is written to the server's var/tmp.
        long job = start("sample_files", "order_id", "C-7", "customer", "Initech");
        String xml = (String) waiting(job, "order_xml");
        assertTrue(xml, xml.contains("<order id=\"C-7\">") && xml.contains("<customer>Initech</customer>") && xml.contains("<note>none</note>"));
        assertEquals("Order C-7 for Initech: 3 items\n",
                new String(Files.readAllBytes(new File(server.dir, "var/tmp/order.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void readFileReadsTextOrReturnsOne() throws Exception {
        long job = start("sample_files", "order_id", "R-1");
        // customer is not passed here, and the text reads ACME.
        assertEquals("Order R-1 for ACME: 3 items\n", waiting(job, "order_text"));
        assertEquals(Long.valueOf(0), waiting(job, "RET_VALUE"));

        // A missing file gives RET_VALUE 1 and leaves order_text null instead of failing the job.
        long missing = start("sample_files", "order_file", "tmp/no_such_file.txt");
        assertEquals(Long.valueOf(1), waiting(missing, "RET_VALUE"));
        assertNull(waiting(missing, "order_text"));
    }

    @Test
    public void xmlParserValidatesAndReadsXPaths() throws Exception {
        long job = start("sample_files", "order_id", "X-1");
        assertEquals("ACME", waiting(job, "xml_customer"));
        assertArrayEquals(new String[] { "router", "switch" }, (String[]) waiting(job, "xml_items"));
        assertEquals("3", waiting(job, "xml_quantity"));
        assertEquals("X-1", waiting(job, "xml_id"));

        // A quantity of 0 makes the document fail validation.
        assertFailed(ended("sample_files", "quantity", Long.valueOf(0)), "not valid");
    }

    @Test
    public void readDataFromDatabaseReadsStoredMessages() throws Exception {
        // nanoTime keeps the identifier unique on the database the tests share.
        String identifier = "order-" + System.nanoTime();
        long id = storeMessage(identifier, "<order>1</order>");
        storeMessage(identifier, "<order>2</order>");

        // message_url db:<id> reads one stored message, and the identifier selects both stored
        // rows.
        long job = start("sample_read_message", "message_url", "db:" + id, "identifier", identifier);
        assertEquals("<order>1</order>", waiting(job, "message"));
        assertEquals(2, ((DatabaseMessagesDescriptor[]) waiting(job, "messages")).length);
        assertEquals(Long.valueOf(0), waiting(job, "RET_VALUE"));

        long none = start("sample_read_message", "message_url", "db:" + id, "identifier", "no-" + identifier);
        // An identifier with no stored rows gives RET_VALUE 1.
        assertEquals(Long.valueOf(1), waiting(none, "RET_VALUE"));
    }

    private static long storeMessage(String identifier, String text) throws Exception {
        try (Connection con = server.db()) {
            // The ID comes from DATABASE_MESSAGE_SEQUENCE. The text is then stored as UTF-8 bytes
            // in MESSAGE with the current time.
            ResultSet rs = con.createStatement().executeQuery("select DATABASE_MESSAGE_SEQUENCE.NEXTVAL from DUAL");
            rs.next();
            long id = rs.getLong(1);
            try (PreparedStatement ps = con.prepareStatement("insert into DATABASE_MESSAGE (MESSAGE_ID, IDENTIFIER, MODULE_NAME, HOSTNAME, TIMESTAMP, MESSAGE) values (?, ?, 'sample', 'test', ?, ?)")) {
                ps.setLong(1, id);
                ps.setString(2, identifier);
                ps.setLong(3, System.currentTimeMillis());
                ps.setBytes(4, text.getBytes(StandardCharsets.UTF_8));
                ps.executeUpdate();
            }
            return id;
        }
    }
}
