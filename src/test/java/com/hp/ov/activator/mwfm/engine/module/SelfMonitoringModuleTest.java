/*
 * Checks the self_monitoring module from trap to audit. The test listens for SNMP traps on the
 * port the shared server maps for 162 and lowers the heap threshold to 1% while a ballast array is
 * held. It then waits for one trap with the expected identifier, polls alarms_active.xml of the
 * local host for a heap_violation entry, and counts heap_violation rows in AUDIT_RECORD. The
 * threshold goes back to 80, the ballast is released and the receiver is closed in a finally
 * block, so later tests on the shared server run with the usual setting.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The self_monitoring module of the running server: a heap threshold lowered below the heap in
 * use makes a trap reach an SNMP receiver on 127.0.0.1, an alarm entry and an audit record.
 */
public class SelfMonitoringModuleTest {

    /** Keeps 2% of the maximum heap in use while the 1% threshold is set. */
    private static byte[] ballast;

    @Test
    public void loweredHeapThresholdSendsTrapAndWritesAlarm() throws Exception {
        TestServer server = TestServer.shared();
        List<PDU> traps = new ArrayList<PDU>();
        Snmp receiver = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + server.port(162))));
        receiver.addCommandResponder(new CommandResponder() {
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                // Traps arrive on the receiver's thread, so the list is locked both here and where
                // the test thread scans it.
                synchronized (traps) {
                    traps.add(event.getPDU());
                }
            }
        });
        receiver.listen();

        SelfMonitoringModule module = (SelfMonitoringModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager().getModule("self_monitoring");
        PDU trap = null;
        // maxMemory / 50 is 2% of the heap; a 4 GiB maximum gives an array of about 82 MiB. The
        // cap keeps the int cast within the largest array size.
        ballast = new byte[(int) Math.min(Runtime.getRuntime().maxMemory() / 50, Integer.MAX_VALUE - 8)];
        module.setThreshold_percent_heap_size("1");
        try {
            // Up to 100 rounds of 200 ms, about 20 s, allow for the module's next check and the
            // trap's delivery; traps with any other identifier are skipped.
            for (int i = 0; i < 100 && trap == null; i++) {
                Thread.sleep(200);
                synchronized (traps) {
                    for (PDU pdu : traps)
                        if (new OID("1.3.6.1.4.1.11.2.52.1.1").equals(pdu.getVariable(new OID("1.3.6.1.6.3.1.1.4.1.0"))))
                            trap = pdu;
                }
            }
        } finally {
            module.setThreshold_percent_heap_size("80");
            ballast = null;
            receiver.close();
        }
        assertTrue("heap trap received", trap != null);
        assertEquals(PDU.TRAP, trap.getType());
        assertTrue(trap.getVariable(new OID("1.3.6.1.4.1.11.2.52.1.1.1")).toString().contains("has exceeded the set threshold"));

        File alarms = new File(server.dir, "var/alarms/" + InetAddress.getLocalHost().getHostName() + "/alarms_active.xml");
        // The alarm file is checked apart from the trap, so it is polled for up to about 10 s;
        // read gives an empty string while the file is missing.
        for (int i = 0; i < 50 && !(alarms.exists() && read(alarms).contains("<type>heap_violation</type>")); i++)
            Thread.sleep(200);
        assertTrue(read(alarms), read(alarms).contains("<type>heap_violation</type>"));

        try (Connection con = server.db();
             ResultSet rs = con.createStatement().executeQuery("select count(*) from AUDIT_RECORD where EVENT_TYPE = 'heap_violation'")) {
            rs.next();
            assertTrue("heap violation audited", rs.getInt(1) > 0);
        }
    }

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
