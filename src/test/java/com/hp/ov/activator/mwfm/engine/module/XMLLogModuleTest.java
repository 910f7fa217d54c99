/*
 * Checks reading the XML log through the remote API and at the logger itself. The first test lists
 * the files of the local host, writes a text stylesheet, and polls getLogFile through it until the
 * startup line appears. The last test reads the same file with the default stylesheet and with the
 * first configured filter. The middle test runs its own HPIALogger on a temporary directory where
 * a plain file blocks the machine's folder, and expects entries to be written once that file is
 * removed.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.log.HPIALogger;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.util.LogFileFilterInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The log_manager module writes var/log/<host>/mwfm_active.log.xml, which the remote API lists
 * and returns through a stylesheet: one it is given, or saLogs.xslt of the deploy directory.
 */
public class XMLLogModuleTest {

    /**
     * Text output with one Component: Message line per LogEntry under LogRoot lets the assertions
     * match plain strings.
     */
    private static final String MESSAGES = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:output method=\"text\"/><xsl:template match=\"/LogRoot\"><xsl:for-each select=\"LogEntry\">"
        + "<xsl:value-of select=\"Component\"/>: <xsl:value-of select=\"Message\"/><xsl:text>&#10;</xsl:text>"
        + "</xsl:for-each></xsl:template></xsl:stylesheet>";

    @Test
    public void logFilesAreListedAndRead() throws Exception {
        TestServer server = TestServer.shared();
        WFManager wfm = server.login("admin", "admin");
        String host = InetAddress.getLocalHost().getHostName();
        assertTrue(Arrays.asList(wfm.getLogFileList(host)).contains("mwfm_active.log.xml"));

        File xsl = new File(server.dir, "messages.xsl");
        Files.write(xsl.toPath(), MESSAGES.getBytes(StandardCharsets.UTF_8));
        String log = "";
        // The startup line may not have reached the file yet, so reading is retried for up to
        // about 10 s.
        for (int i = 0; i < 50 && !log.contains("WFManager: Workflow manager started on " + host); i++) {
            log = wfm.getLogFile(host, "mwfm_active.log.xml", xsl.getPath());
            Thread.sleep(200);
        }
        assertTrue(log, log.contains("WFManager: Workflow manager started on " + host));
        assertTrue(log, log.contains("socket_listener: Socket listener on port " + server.port(4100)));
    }

    @Test
    public void loggerWritesAgainOnceItsFolderCanBeMade() throws Exception {
        File dir = Files.createTempDirectory("log").toFile();
        // a file stands where the folder of the machine belongs
        File blocked = new File(dir, "node");
        Files.write(blocked.toPath(), new byte[0]);
        HPIALogger logger = new HPIALogger();
        logger.setDirectory(dir);
        // The machine is named node, the same name as the file made above, so the logger's folder
        // for it cannot be created.
        logger.setMachine(InetAddress.getByAddress("node", new byte[] { 127, 0, 0, 1 }));
        logger.setDaemon(true);
        logger.start();
        // This entry goes in while the folder cannot be made; the test only requires that later
        // entries are written.
        logger.enqueue(1, 0, "test", 1, null, "lost");
        // The pause lets the logger thread try the blocked folder before the file is removed.
        Thread.sleep(500);
        blocked.delete();
        logger.enqueue(1, 0, "test", 2, null, "written");
        File log = new File(blocked, "mwfm_active.log.xml");
        String text = "";
        for (int i = 0; i < 50 && !text.contains("<Message>written</Message>"); i++) {
            Thread.sleep(200);
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("<Message>written</Message>"));
        // The logger runs as a daemon thread and is interrupted here to end it.
        logger.interrupt();
    }

    @Test
    public void logFileIsReadThroughTheStylesheetOfTheDeployDirectory() throws Exception {
        String host = InetAddress.getLocalHost().getHostName();
        WFManager wfm = TestServer.shared().login("admin", "admin");
        // one line per entry: time, level, module/component, message
        String entryLines = "(?s)\\d{4}-\\d\\d-\\d\\d [\\d:.]+ (ERROR|WARNING|INFORMATIVE|DEBUG|DEBUG2) mwfm/\\S+ [^\n]+\n.*";
        String log = wfm.getLogFile(host, "mwfm_active.log.xml");
        assertTrue(log, log.matches(entryLines));
        LogFileFilterInfo[] filters = wfm.getLogFilterList(host);
        // The first filter must be named all; its stylesheet path is passed explicitly and must
        // give the same line format.
        assertEquals("all", filters[0].getName());
        log = wfm.getLogFile(host, "mwfm_active.log.xml", filters[0].getXslPath());
        assertTrue(log, log.matches(entryLines));
    }
}
