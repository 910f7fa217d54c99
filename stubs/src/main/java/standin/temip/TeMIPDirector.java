package standin.temip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a TeMIP director, the server that the TeMIP module (engine.module.TeMIPModule,
 * through engine.module.temip.TeMIPAdapter) sends its requests to. It listens on 127.0.0.1 and
 * speaks the adapter's protocol: each message is an XML document, sent as its length in UTF-8
 * bytes (4 bytes, high byte first) followed by the bytes.
 * <ul>
 * <li>{@code <KeepAlive/>} is answered with {@code <KeepAlive/>};</li>
 * <li>{@code <Cancel><Handle>h</Handle></Cancel>} is printed ("request h cancelled") and not
 * answered;</li>
 * <li>any other document is a request: it is answered with
 * {@code <Confirmation><Handle>h</Handle></Confirmation>} and then with a document named like
 * the request that carries its Handle and a ResponseNumber, which counts the responses of this
 * director from 1.</li>
 * </ul>
 * A silent director answers keep-alives only, as a director that leaves its requests unanswered.
 * Start: {@code java standin.temip.TeMIPDirector [port [silent]]} (default DEFAULT_PORT), or
 * in-process with start(port, silent).
 */
public class TeMIPDirector implements Runnable {

    public static final int DEFAULT_PORT = 3101;

    private final ServerSocket server;

    private final boolean silent;

    private final List<Socket> connections = new ArrayList<Socket>();

    private final AtomicInteger responses = new AtomicInteger();

    private TeMIPDirector(int port, boolean silent) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.silent = silent;
    }

    public static TeMIPDirector start(int port, boolean silent) throws IOException {
        TeMIPDirector director = new TeMIPDirector(port, silent);
        new Thread(director, "TeMIP director stand-in " + port).start();
        return director;
    }

    /** Accepts the adapter's connections, each served by a thread of its own. */
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                synchronized (connections) {
                    connections.add(socket);
                }
                Thread thread = new Thread(() -> serve(socket), "TeMIP director stand-in connection " + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                answer(bytes, out);
            }
        } catch (EOFException e) {
            // the adapter closed the connection
        } catch (Exception e) {
            if (!server.isClosed())
                System.err.println("TeMIP director stand-in: connection from port " + socket.getPort() + " ended: " + e);
        } finally {
            synchronized (connections) {
                connections.remove(socket);
            }
        }
    }

    private void answer(byte[] bytes, DataOutputStream out) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes)).getDocumentElement();
        String name = root.getTagName();
        NodeList handles = root.getElementsByTagName("Handle");
        String handle = handles.getLength() == 0 ? "" : handles.item(0).getTextContent();
        if (name.equals("KeepAlive")) {
            send(out, "<KeepAlive/>");
        } else if (name.equals("Cancel")) {
            System.out.println("TeMIP director stand-in on port " + server.getLocalPort() + ": request " + handle + " cancelled");
        } else if (!silent) {
            send(out, "<Confirmation><Handle>" + handle + "</Handle></Confirmation>");
            send(out, "<" + name + "><Handle>" + handle + "</Handle><ResponseNumber>" + responses.incrementAndGet()
                + "</ResponseNumber></" + name + ">");
        }
    }

    private static void send(DataOutputStream out, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /** Closes the server and every connection. */
    public void stop() throws IOException {
        server.close();
        synchronized (connections) {
            for (Socket socket : connections)
                socket.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        boolean silent = args.length > 1 && args[1].equals("silent");
        start(port, silent);
        System.out.println("TeMIP director stand-in" + (silent ? " (silent)" : "") + " listening on 127.0.0.1:" + port);
    }
}
