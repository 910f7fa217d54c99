/*
 * Runs sample_http and sample_http_drop on the shared server and checks their case packets. The
 * silent-server test and the refused-URL test change the url and timeout fields of the configured
 * module objects. They restore those fields in finally blocks, because the modules serve every
 * other test that uses the same server.
 */
package com.hp.ov.activator.mwfm.engine.module.externalrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;

import standin.http.EchoServer;

/**
 * The HTTPRequest nodes of the sample workflows through the modules http_request and
 * http_request_drop of etc/mwfm.xml, against the HTTP stand-in that TestServer starts.
 */
public class HTTPRequestModuleTest {

    @Test
    public void getThenPostWithTheCookieOfTheGet() throws Exception {
        WFManager wfm = TestServer.shared().login("admin", "admin");
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("order", "<order>7</order>");
        HashMap cp = wfm.startAndWaitForJob("sample_http", vars);

        assertEquals("GET cookie=null", cp.get("get_response"));
        // The POST response echoes the body and then the cookie it was sent with; removing that
        // prefix leaves the cookie, for example visit=4.
        String getCookie = ((String) cp.get("post_response")).replaceFirst("^POST <order>7</order> cookie=", "");
        assertTrue(cp.get("post_response").toString(), getCookie.matches("visit=\\d+"));
        // the POST went out with the cookie of the GET and brought back the next one
        int visit = Integer.parseInt(getCookie.substring("visit=".length()));
        // With the GET's cookie visit=4, the job's cookie must now be visit=5.
        assertEquals("visit=" + (visit + 1), cp.get("cookie"));
        assertEquals(Long.valueOf(0), cp.get("RET_VALUE"));
    }

    @Test
    public void unansweredRequestIsRetriedThenTheJobFails() throws Exception {
        WFManager wfm = TestServer.shared().login("admin", "admin");
        EchoServer http = TestServer.shared().http;
        // The drop count is read before the job, so drops left by earlier tests do not affect the
        // check.
        int dropped = http.getDropped();
        long start = System.currentTimeMillis();
        HashMap cp = wfm.startAndWaitForJob("sample_http_drop");

        // the first try and retry_count (2) retries, retry_interval (1 s) apart
        assertEquals(dropped + 3, http.getDropped());
        // Two retry intervals of 1 s lie between the three attempts, so the job cannot end in
        // under 2000 ms.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // then the node fails and the job ends in its error handler
        assertEquals(Long.valueOf(-1), cp.get("RET_VALUE"));
        assertEquals("post", cp.get("EX_STEP_NAME"));
        assertTrue(String.valueOf(cp.get("WORKFLOW_EXCEPTION")), String.valueOf(cp.get("WORKFLOW_EXCEPTION")).contains("/drop failed"));
        // response stays unset because no attempt got an answer.
        assertNull(cp.get("response"));
    }

    /**
     * The JUnit timeout fails the test instead of letting it hang if the module's timeout is not
     * applied.
     */
    @Test(timeout = 60000)
    public void aServerThatNeverAnswersTimesOutAndTheJobFails() throws Exception {
        WFManager wfm = TestServer.shared().login("admin", "admin");
        HTTPRequestModule module = (HTTPRequestModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager()
            .getModule("http_request_drop");
        URI url = module.url;
        Duration timeout = module.timeout;
        // connections are taken by the backlog and never answered
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            module.url = new URI("http://127.0.0.1:" + silent.getLocalPort() + "/silent");
            // 500 ms keeps the test short; the failure text must mention timed out.
            module.timeout = Duration.ofMillis(500);
            HashMap cp = wfm.startAndWaitForJob("sample_http_drop");
            assertEquals(Long.valueOf(-1), cp.get("RET_VALUE"));
            assertTrue(String.valueOf(cp.get("WORKFLOW_EXCEPTION")), String.valueOf(cp.get("WORKFLOW_EXCEPTION")).contains("timed out"));
        } finally {
            module.url = url;
            module.timeout = timeout;
        }
    }

    @Test
    public void aUrlWithoutHttpIsRefusedAndTheOldOneStays() throws Exception {
        WFManager wfm = TestServer.shared().login("admin", "admin");
        HTTPRequestModule module = (HTTPRequestModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager()
            .getModule("http_request");
        URI before = module.url;
        try {
            // A URL without an http scheme makes setUrl throw WFConfigException; the job run in
            // the catch shows the module still reaches the earlier URL.
            module.setUrl("localhost:8090/echo");
            fail("no http url accepted");
        } catch (WFConfigException e) {
            HashMap<String, Object> vars = new HashMap<String, Object>();
            vars.put("order", "<order>7</order>");
            HashMap cp = wfm.startAndWaitForJob("sample_http", vars);
            assertEquals("GET cookie=null", cp.get("get_response"));
        } finally {
            // url is reset in every outcome, including the path where setUrl returned and fail was
            // reached.
            module.url = before;
        }
    }
}
