/*
 * Runs the licence generator's main method in a fresh JVM and reads the file it writes back
 * through License.getLicenses, comparing its entries with keys rebuilt by generaLlave. run builds
 * the command line and returns the exit code and the merged output, and each test writes into its
 * own temporary folder. The cases cover one workflow item, the expiration item alone, and an
 * argument list of wrong length that must end in usage text and no file.
 */
package com.hp.ov.activator.mwfm.engine.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs licenseGenerator's main in its own JVM, as its start does; returns exit code and output. */
    private Object[] run(String... args) throws Exception {
        String[] cmd = new String[5 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        // The child runs in en_US so it parses "Dec 31, 2030" with the same US default date format
        // the tests use here for the expected expiry.
        cmd[1] = "-Duser.language=en";
        cmd[2] = "-Duser.country=US";
        cmd[3] = "-cp";
        cmd[4] = System.getProperty("java.class.path") + File.pathSeparator + "target/classes";
        String[] full = new String[cmd.length + 1];
        System.arraycopy(cmd, 0, full, 0, 5);
        full[5] = licenseGenerator.class.getName();
        System.arraycopy(args, 0, full, 6, args.length);
        // Merging stderr into stdout leaves one stream to read, and reading it to the end before
        // waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(full).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Object[] { p.waitFor(), out };
    }

    @Test
    public void writesLicenceFileThatLicenseReadsBack() throws Exception {
        File workflow = tmp.newFile("wf.xml");
        Files.write(workflow.toPath(), "<Workflow/>".getBytes(StandardCharsets.UTF_8));
        File licence = new File(tmp.getRoot(), "license.xml");

        // Arguments after the licence path come in name/file pairs; here the single item wf points
        // at the workflow file.
        Object[] r = run("00:11:22:33:44:55", "Dec 31, 2030", licence.getPath(), "wf", workflow.getPath());
        assertEquals(r[1].toString(), 0, r[0]);

        long expiry = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse("Dec 31, 2030").getTime();
        License.LicenseDescription d = License.getLicenses(licence.getPath(), "00:11:22:33:44:55");
        assertNotNull(d);
        assertEquals(expiry, d.expirationDate.getTime());
        // Keys are rebuilt from MAC, item name, file path and expiry: the wf item and the
        // expiration item must be present, and the same item for a MAC differing in its last byte
        // must not.
        assertTrue(d.containsKey(new License("00:11:22:33:44:55", "wf", workflow.getPath(), expiry).generaLlave()));
        assertTrue(d.containsKey(new License("00:11:22:33:44:55", License.EXPIRATION_DATE, null, expiry).generaLlave()));
        assertFalse(d.containsKey(new License("00:11:22:33:44:56", "wf", workflow.getPath(), expiry).generaLlave()));
        assertFalse(d.isDeveloperLicense());
    }

    @Test
    public void withoutItemsWritesTheExpirationItemOnly() throws Exception {
        File licence = new File(tmp.getRoot(), "license.xml");
        Object[] r = run("00:11:22:33:44:55", "Dec 31, 2030", licence.getPath());
        assertEquals(r[1].toString(), 0, r[0]);
        long expiry = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse("Dec 31, 2030").getTime();
        License.LicenseDescription d = License.getLicenses(licence.getPath(), "00:11:22:33:44:55");
        assertTrue(d.containsKey(new License("00:11:22:33:44:55", License.EXPIRATION_DATE, null, expiry).generaLlave()));
    }

    @Test
    public void evenArgumentCountPrintsUsage() throws Exception {
        File licence = new File(tmp.getRoot(), "license.xml");
        // Four arguments, an even count, leave the item name wf without a file, so the generator
        // prints usage, exits with 1 and writes nothing.
        Object[] r = run("00:11:22:33:44:55", "Dec 31, 2030", licence.getPath(), "wf");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString().startsWith("Usage: java <MAC> <Expiration-Date> <License-File>"));
        assertFalse(licence.exists());
    }
}
