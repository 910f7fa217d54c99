package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the web server that the HTTP request module
 * (engine.module.externalrequest.HTTPRequestModule) sends the GET and POST of HTTPRequest nodes to.
 * It listens on 127.0.0.1:
 * <ul>
 * <li>/echo answers 200 with the method, the request body (POST) and the Cookie header it got,
 * as {@code GET cookie=<cookie>} or {@code POST <body> cookie=<cookie>}, and sets the cookie
 * {@code visit=<n>}, n counting the requests to /echo;</li>
 * <li>/drop reads the request and closes the connection without an answer, as a server that
 * went away.</li>
 * </ul>
 * Start: {@code java standin.http.EchoServer [port]} (default DEFAULT_PORT), or in-process with
 * start(port).
 */
public class EchoServer {

    public static final int DEFAULT_PORT = 8090;

    private final HttpServer server;

    private final AtomicInteger echoed = new AtomicInteger();

    private final AtomicInteger dropped = new AtomicInteger();

    private EchoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/echo", this::echo);
        server.createContext("/drop", this::drop);
        server.start();
    }

    public static EchoServer start(int port) throws IOException {
        return new EchoServer(port);
    }

    private void echo(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String reply = exchange.getRequestMethod() + ("POST".equals(exchange.getRequestMethod()) ? " " + body : "")
                + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie");
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Set-Cookie", "visit=" + echoed.incrementAndGet());
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void drop(HttpExchange exchange) throws IOException {
        read(exchange.getRequestBody());
        dropped.incrementAndGet();
        // closed before any response header: the connection ends with no answer
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** Number of requests /drop left without an answer. */
    public int getDropped() {
        return dropped.get();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EchoServer echoServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("HTTP stand-in listening on 127.0.0.1:" + echoServer.getPort());
    }
}
