/*
 * Sends one unique XML text over a plain TCP connection to the socket_listener port. It then polls
 * DATABASE_MESSAGE for a row of that module with a nonzero JOB_ID and the same bytes, and looks up
 * in AUDIT_RECORD the workflow that job started.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;

import com.hp.ov.activator.mwfm.TestServer;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Text written to the socket_listener's port is stored in DATABASE_MESSAGE and starts
 * sample_socket_message, which the engine relates to the message.
 */
public class SocketListenerModuleTest {

    @Test
    public void textSentToPortStartsWorkflow() throws Exception {
        TestServer server = TestServer.shared();
        // The nanoTime id makes the text unique, so rows left by earlier runs cannot match.
        String text = "<order id=\"" + System.nanoTime() + "\"/>";
        try (Socket socket = new Socket("127.0.0.1", server.port(4100)); OutputStream out = socket.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }

        String workflow = null;
        try (Connection con = server.db()) {
            for (int i = 0; i < 50 && workflow == null; i++) {
                Thread.sleep(200);
                try (ResultSet rs = con.createStatement().executeQuery(
                        "select JOB_ID, MESSAGE from DATABASE_MESSAGE where MODULE_NAME = 'socket_listener' and JOB_ID <> 0")) {
                    while (rs.next()) {
                        if (text.equals(new String(rs.getBytes(2), StandardCharsets.UTF_8)))
                            workflow = workflowOf(con, rs.getLong(1));
                    }
                }
            }
        }
        assertEquals("sample_socket_message", workflow);
    }

    private static String workflowOf(Connection con, long jobId) throws Exception {
        try (PreparedStatement ps = con.prepareStatement("select WORKFLOW_NAME from AUDIT_RECORD where JOB_ID = ? and EVENT_TYPE = 'START_JOB_EVENT'")) {
            ps.setLong(1, jobId);
            ResultSet rs = ps.executeQuery();
            // Returns null while no START_JOB_EVENT is recorded; workflow then stays null and the
            // outer loop polls again.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
