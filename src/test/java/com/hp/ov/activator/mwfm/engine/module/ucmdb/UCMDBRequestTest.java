/*
 * Runs sample_ucmdb twice through the module ucmdb_request of the shared TestServer, against a
 * UCMDBServer started on the port server.port(UCMDBServer.DEFAULT_PORT) returns, and compares
 * ucmdb.contents() after each run. The first run must store two CIs and a containment relation and
 * answer with their ids. The second reuses the same vars with relation_end naming no CI, and must
 * fail at step create with nothing added. The finally block stops the server even when an
 * assertion fails.
 */
package com.hp.ov.activator.mwfm.engine.module.ucmdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import standin.ucmdb.UCMDBServer;

/**
 * CreateUCMDBCIsAndRelations in sample_ucmdb, run by the engine of the shared server through the
 * module ucmdb_request against a UCMDB stand-in that this test starts on the port of its url.
 */
public class UCMDBRequestTest {

    @Test
    public void createsTheCIsAndTheRelationOrTakesTheErrorPath() throws Exception {
        TestServer server = TestServer.shared();
        UCMDBServer ucmdb = UCMDBServer.start(server.port(UCMDBServer.DEFAULT_PORT));
        try {
            WFManager wfm = server.login("admin", "admin");
            HashMap<String, Object> vars = new HashMap<String, Object>();
            vars.put("hold", Long.valueOf(0));
            Map<?, ?> cp = wfm.startAndWaitForJob("sample_ucmdb", vars);
            assertNull(String.valueOf(cp.get("RET_TEXT")), cp.get("WORKFLOW_EXCEPTION"));
            // The response maps each request name to the ucmdb_id it received (host 1, ip 2, link
            // 3), matching the ids in the stored XML below.
            assertEquals("{host=1, ip=2, link=3}", String.valueOf(cp.get("response")));
            String stored = "<ucmdb><ci type=\"node\" ucmdb_id=\"1\"><property name=\"name\" type=\"String\">router1</property></ci>"
                + "<ci type=\"ip_address\" ucmdb_id=\"2\"><property name=\"address\" type=\"String\">10.0.0.1</property></ci>"
                + "<relation end1=\"1\" end2=\"2\" type=\"containment\" ucmdb_id=\"3\"/></ucmdb>";
            assertEquals(stored, ucmdb.contents());

            // a relation end that is no CI: refused, the node fails and nothing more is stored
            vars.put("relation_end", "nosuch");
            // vars still holds hold 0, so only relation_end differs from the first run.
            cp = wfm.startAndWaitForJob("sample_ucmdb", vars);
            assertEquals("create", cp.get("EX_STEP_NAME"));
            assertTrue(String.valueOf(cp.get("WORKFLOW_EXCEPTION")),
                String.valueOf(cp.get("WORKFLOW_EXCEPTION")).startsWith(UCMDBException.class.getName() + ": The UCMDB server"));
            assertTrue(String.valueOf(cp.get("WORKFLOW_EXCEPTION")), String.valueOf(cp.get("WORKFLOW_EXCEPTION")).endsWith(
                "The end2 nosuch of the relation link is no CI of the request or the UCMDB"));
            assertNull(cp.get("response"));
            // The same string as after the first run: the refused request stored nothing, not even
            // the CIs that came before the bad relation.
            assertEquals(stored, ucmdb.contents());
        } finally {
            ucmdb.stop();
        }
    }
}
