/*
 * Starts two directors on the server's mapped ports 3101 and 3102, one answering and one silent,
 * and runs sample_temip against them. The first test expects the synchronous and asynchronous
 * requests to return different numeric handles and consecutive response numbers. The second points
 * the job at silent_director with a 1000 ms timeout and expects the sync step to fail with
 * OutOfTimeoutException. The directors are started after the server is up, and the adapter
 * connects only at the first request.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.temip.TeMIPDirector;

/**
 * The example node of sample_temip through the module temip of the shared server, against the
 * stand-in directors that this test starts on the ports of the configured directors, after the
 * server (the adapter connects at the first request).
 */
public class TeMIPModuleTest {

    private static TeMIPDirector director;
    private static TeMIPDirector silent;
    private static WFManager wfm;

    @BeforeClass
    public static void start() throws Exception {
        TestServer server = TestServer.shared();
        director = TeMIPDirector.start(server.port(3101), false);
        silent = TeMIPDirector.start(server.port(3102), true);
        wfm = server.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        director.stop();
        silent.stop();
    }

    @Test
    public void synchronousAndAsynchronousRequestsBringTheDirectorsAnswers() throws Exception {
        Map<?, ?> cp = wfm.startAndWaitForJob("sample_temip", new HashMap<String, Object>());
        // A missing WORKFLOW_EXCEPTION means both requests ended normally; RET_TEXT is only the
        // message shown on failure.
        assertNull(String.valueOf(cp.get("RET_TEXT")), cp.get("WORKFLOW_EXCEPTION"));
        assertTrue(String.valueOf(cp.get("handle")), String.valueOf(cp.get("handle")).matches("\\d+"));
        assertTrue(String.valueOf(cp.get("async_handle")), String.valueOf(cp.get("async_handle")).matches("\\d+"));
        assertNotEquals(cp.get("handle"), cp.get("async_handle"));
        // the director numbers its responses
        int number = Integer.parseInt((String) cp.get("response_number"));
        // The asynchronous answer follows the synchronous one: with response_number "5",
        // async_response_number must be "6".
        assertEquals(String.valueOf(number + 1), cp.get("async_response_number"));
    }

    @Test
    public void requestToADirectorThatDoesNotAnswerTimesOut() throws Exception {
        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("director", "silent_director");
        vars.put("timeout", 1000L);
        long start = System.currentTimeMillis();
        Map<?, ?> cp = wfm.startAndWaitForJob("sample_temip", vars);
        // At least the 1000 ms timeout must pass, which shows the job waited rather than failing
        // at once.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals("sync", cp.get("EX_STEP_NAME"));
        String exception = String.valueOf(cp.get("WORKFLOW_EXCEPTION"));
        assertTrue(exception, exception.contains("OutOfTimeoutException"));
        // handle stays unset because the sync step threw before its result was stored.
        assertNull(cp.get("handle"));
    }
}
