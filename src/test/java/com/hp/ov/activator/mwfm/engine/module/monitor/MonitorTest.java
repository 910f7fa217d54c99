/*
 * Speaks HTTP/1.0 to the http_renderer port over a raw socket and pulls figures out of the
 * returned HTML with regular expressions. The first test records the started-process count and the
 * sample_flow count, runs one sample_flow job, and waits for the statistics page to change. It
 * then checks both figures, the page headers, the GIF response and the server_stats table. The
 * second test shows that a connection which never sends a request does not delay another client's
 * page.
 */
package com.hp.ov.activator.mwfm.engine.module.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The status pages of the modules Monitor and http_renderer of etc/mwfm.xml, fetched as curl does,
 * before and after a job runs.
 */
public class MonitorTest {

    /** Status line, headers and body of the page as the renderer sends them. */
    private static String get(String path) throws Exception {
        // The request is HTTP/1.0, so the page ends when the renderer closes the connection, and
        // transferTo reads until then.
        try (Socket s = new Socket("127.0.0.1", TestServer.shared().port(HTTPRenderer.DEFAULT_PORT))) {
            s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = s.getInputStream()) {
                in.transferTo(page);
            }
            // ISO-8859-1 maps every byte to one char, so the GIF bytes survive for the startsWith
            // check.
            return page.toString(StandardCharsets.ISO_8859_1);
        }
    }

    private static long figure(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        // A page without the figure reads as 0 instead of throwing.
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static long startedProcesses() throws Exception {
        // . does not cross a newline, so the captured Current value is the one on the line after
        // the Total Started Processes heading.
        return figure(get("/server"), "Total Started Processes.*\\n.*<b>Current</b>: (\\d+)");
    }

    private static long flowsRecorded() throws Exception {
        // Captures the second number cell of the sample_flow row, after skipping the first.
        return figure(get("/statistics"), "statistics\\?sample_flow\">sample_flow</a></td><td>\\d+</td><td>(\\d+)");
    }

    @Test
    public void pagesShowFiguresThatChangeAsJobsRun() throws Exception {
        // the Monitor takes its first sample once the server runs
        for (int i = 0; i < 50 && !get("/server").contains("Thread History"); i++)
            Thread.sleep(100);
        // Figures are taken before the job, so the checks compare changes rather than absolute
        // values on a server shared with other tests.
        long started = startedProcesses();
        long flows = flowsRecorded();
        TestServer.shared().login("admin", "admin").startAndWaitForJob("sample_flow");
        // The statistics can change after startAndWaitForJob returns, so the page is polled for up
        // to about 5 s.
        for (int i = 0; i < 50 && flowsRecorded() == flows; i++)
            Thread.sleep(100);

        String server = get("/server");
        assertTrue(server, server.startsWith("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n"));
        assertTrue(server, server.contains("QueueManager (MONITOR)") && server.contains("Pending jobs: "));
        assertTrue(startedProcesses() > started);
        // Exactly one more recorded flow is expected, for the single job run above.
        assertEquals(flows + 1, flowsRecorded());
        String statistics = get("/statistics?sample_flow");
        assertTrue(statistics, statistics.contains("<h1>Statistics for workflow <i>sample_flow</i></h1>")
            && statistics.contains("<th align=left>Total started</th>"));

        String pixel = get("/pixel.gif");
        assertTrue(pixel.startsWith("HTTP/1.0 200 OK\r\nContent-Type: image/gif\r\n\r\nGIF89a"));

        // the samples of the Monitor go to server_stats as well
        try (Connection con = TestServer.shared().db();
                ResultSet rs = con.createStatement().executeQuery("select count(*) from server_stats where num_worker_threads > 0")) {
            rs.next();
            assertTrue(rs.getInt(1) > 0);
        }
    }

    @Test
    public void aClientThatSendsNothingHoldsUpNoOtherPage() throws Exception {
        int port = TestServer.shared().port(HTTPRenderer.DEFAULT_PORT);
        // The first socket connects and sends nothing; the second is opened while the first is
        // still held open.
        try (Socket silent = new Socket("127.0.0.1", port);
                Socket s = new Socket("127.0.0.1", port)) {
            // A 10 s read timeout turns a renderer stuck on the silent client into a
            // SocketTimeoutException instead of a hang.
            s.setSoTimeout(10000);
            s.getOutputStream().write("GET /pixel.gif HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String pixel = new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(pixel, pixel.startsWith("HTTP/1.0 200 OK\r\nContent-Type: image/gif\r\n"));
        }
    }
}
