package com.rendition.standin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Client end of a connection to the stand-in network automation server (NAServer), which the
 * com.rendition stand-ins use: call writes one request and returns the server's answer, or throws
 * what the server threw.
 */
public class NAConnection {

    private final Socket socket;
    private final ObjectOutputStream out;
    private final ObjectInputStream in;

    /**
     * server is "host" or "host:port"; the port defaults to NAServer.DEFAULT_PORT.
     */
    public NAConnection(String server) throws IOException {
        int colon = server.lastIndexOf(':');
        String host = colon < 0 ? server : server.substring(0, colon);
        int port = colon < 0 ? NAServer.DEFAULT_PORT : Integer.parseInt(server.substring(colon + 1).trim());
        socket = new Socket(host.trim(), port);
        try {
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            in = new ObjectInputStream(socket.getInputStream());
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    public Object call(Object... request) throws Exception {
        out.writeObject(request);
        out.flush();
        out.reset();
        Object[] answer = (Object[]) in.readObject();
        if (((Boolean) answer[0]).booleanValue())
            return answer[1];
        throw (Exception) answer[1];
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // the connection is gone either way
        }
    }
}
