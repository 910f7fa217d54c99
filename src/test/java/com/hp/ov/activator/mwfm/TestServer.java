package com.hp.ov.activator.mwfm;

import com.hp.ov.activator.mwfm.install.CreateDatabase;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.h2.tools.Server;
import org.junit.Assert;

import standin.http.EchoServer;
import standin.jms.JMSBroker;

/**
 * Test helper: the stand-in database with the schema of etc/sql, the JMS broker, the HTTP
 * stand-in, and the workflow manager server started as the README starts it, with a copy of etc
 * on free ports: in its own JVM, or through its main in this JVM (shared()). A node of the
 * README's cluster runs in its own JVM with its system properties, on the database, broker and
 * HTTP stand-in of another node.
 */
public class TestServer {

    private static TestServer shared;

    public final File dir;
    private final Map<Integer, Integer> ports;
    public final int dbPort;
    public final int rmiPort;
    /** Null on a node that runs on the database of another. */
    public final Server h2;
    /** The broker of the JMS modules (README); a test may stop it and start another on its port. */
    public JMSBroker jms;
    /** The HTTP stand-in of the HTTP request modules (README). */
    public final EchoServer http;
    public final Process process;

    /**
     * The one server of this JVM, started on first use and left running; tests that share it
     * must not shut it down.
     */
    public static synchronized TestServer shared() throws Exception {
        if (shared == null)
            shared = new TestServer(Files.createTempDirectory("mwfm").toFile(), false, null);
        return shared;
    }

    public TestServer(File dir) throws Exception {
        this(dir, true, null);
    }

    /**
     * A cluster node in its own JVM, started with the system properties NAME=value of the README
     * (MWFM_CONFIG_FILE, MWFM_NODE, MWFM_PORT, ...), MWFM_PORT moved to a free port like the
     * configured ones; on the database, broker and HTTP stand-in of first, or on its own when
     * first is null.
     */
    public TestServer(File dir, TestServer first, String... properties) throws Exception {
        this(dir, true, first, properties);
    }

    private TestServer(File dir, boolean ownJvm, TestServer first, String... properties) throws Exception {
        this.dir = dir;
        ports = (first == null) ? new HashMap<Integer, Integer>() : first.ports;
        Map<String, String> props = new LinkedHashMap<String, String>();
        for (String property : properties)
            props.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
        if (props.containsKey("MWFM_PORT"))
            props.put("MWFM_PORT", String.valueOf(port(Integer.parseInt(props.get("MWFM_PORT")))));
        dbPort = port(1521);
        rmiPort = props.containsKey("MWFM_PORT") ? Integer.parseInt(props.get("MWFM_PORT")) : port(2000);
        if (first == null) {
            h2 = Server.createTcpServer("-tcpPort", String.valueOf(dbPort), "-ifNotExists", "-baseDir", new File(dir, "db").getPath()).start();
            CreateDatabase.main(new String[] { "127.0.0.1", "mwfm", String.valueOf(dbPort), "mwfm", "mwfm", "etc/sql" });
        } else {
            h2 = null;
        }

        Path etc = dir.toPath().resolve("etc");
        Path deploy = dir.toPath().resolve("stubs/deploy");
        try (Stream<Path> files = Stream.concat(Files.walk(Paths.get("etc")), Files.walk(Paths.get("stubs/deploy")))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.toPath().resolve(p.toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(to);
                else
                    Files.copy(p, to);
            }
        }
        // Every port of the configuration and the data-source file moves to a free one: <Port>,
        // parameters named *port*, and 127.0.0.1:<port> or "127.0.0.1 <port>" in values; the same
        // number always to the same new port.
        for (Path config : new Path[] { etc.resolve(props.containsKey("MWFM_CONFIG_FILE") ? props.get("MWFM_CONFIG_FILE") : "mwfm.xml"),
            deploy.resolve("mwfm-ds.xml") }) {
            Matcher m = Pattern.compile("(<Port>|name=\"[a-z_]*port[a-z_]*\" value=\"|127\\.0\\.0\\.1[: ])(\\d+)")
                .matcher(new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            while (m.find())
                m.appendReplacement(sb, m.group(1) + port(Integer.parseInt(m.group(2))));
            m.appendTail(sb);
            Files.write(config, sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        jms = (first == null) ? JMSBroker.start(port(JMSBroker.DEFAULT_PORT)) : first.jms;
        http = (first == null) ? EchoServer.start(port(EchoServer.DEFAULT_PORT)) : first.http;

        if (ownJvm) {
            List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "--add-exports", "java.xml/com.sun.org.apache.xml.internal.serialize=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.dom=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path") + File.pathSeparator + "target/classes",
                "-DMWFM_ETC=" + etc, "-DMWFM_VAR=" + new File(dir, "var"), "-DJBOSS_DEPLOY=" + deploy));
            for (Map.Entry<String, String> property : props.entrySet())
                command.add("-D" + property.getKey() + "=" + property.getValue());
            command.add("com.hp.ov.activator.mwfm.engine.WFManager");
            process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "server.out")).start();
        } else {
            process = null;
            System.setProperty("MWFM_ETC", etc.toString());
            System.setProperty("MWFM_VAR", new File(dir, "var").getPath());
            System.setProperty("JBOSS_DEPLOY", deploy.toString());
            Thread main = new Thread(() -> com.hp.ov.activator.mwfm.engine.WFManager.main(new String[0]), "test server");
            main.setDaemon(true);
            main.start();
        }
        Exception last = null;
        for (int i = 0; ; i++) {
            try {
                // ready once the workflows are loaded
                if (login("admin", "admin").getWorkflows().length > 0)
                    return;
            } catch (Exception e) {
                last = e;
            }
            if (i == 120 || (process != null && !process.isAlive()))
                throw new IllegalStateException("server did not start: " + last, last);
            Thread.sleep(500);
        }
    }

    public WFManager login(String user, String password) throws Exception {
        return ((WFAuthenticator) Naming.lookup(url("wfm"))).login(user, password);
    }

    /** The free port that stands for a port number of etc/mwfm.xml in this server's copy. */
    public synchronized int port(int configured) {
        if (!ports.containsKey(configured)) {
            int port;
            do // the system may hand a port out again once it is closed
                port = freePort();
            while (ports.containsValue(port));
            ports.put(configured, port);
        }
        return ports.get(configured);
    }

    public String url(String name) {
        return "//127.0.0.1:" + rmiPort + "/" + name;
    }

    /** The first column of each row the query gives, as text. */
    public List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (Connection con = db(); ResultSet rs = con.createStatement().executeQuery(sql)) {
            while (rs.next())
                rows.add(rs.getString(1));
        }
        return rows;
    }

    /** Polls the query until its rows are the expected ones, at most 30 s. */
    public void await(String expected, String sql) throws Exception {
        for (int i = 0; i < 150 && !rows(sql).toString().equals(expected); i++)
            Thread.sleep(200);
        Assert.assertEquals(expected, rows(sql).toString());
    }

    public Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:" + dbPort + ":mwfm", "mwfm", "mwfm");
    }

    public void stop() {
        process.destroyForcibly();
        // a node on the database of another leaves it, the broker and the HTTP stand-in to that one
        if (h2 == null)
            return;
        h2.stop();
        http.stop();
        try {
            jms.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
