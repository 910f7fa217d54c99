package com.rendition.standin;

import com.rendition.api.Result;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the network automation server that the com.rendition client classes talk to. It
 * listens on 127.0.0.1 and keeps its devices, groups, configurations, tasks and policies in memory
 * (NAData, which also lists the seed data and the one user).
 * <p>
 * Start: {@code java com.rendition.standin.NAServer [port]} (default DEFAULT_PORT), or in-process
 * {@code new Thread(new NAServer(port)).start()} and close() to stop.
 * <p>
 * Each request on a connection is an Object[] written with Java serialization, answered by
 * {Boolean.TRUE, value} or {Boolean.FALSE, exception}:
 * {"login", user, password} gives the user id or a LoginException; {"exec", command line} gives
 * a Result, once a login succeeded on the connection; {"bean", interface name, method name,
 * parameter types, arguments} calls a com.rendition.appserver session bean method.
 */
public class NAServer implements Runnable {

    public static final int DEFAULT_PORT = 2010;

    private final ServerSocket serverSocket;

    private final NAData data = new NAData();

    public NAServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * Accepts connections until close, serving each on a thread of its own.
     */
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), "NA stand-in connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // closed, or one failed accept: the loop condition tells
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        Integer userID = null;
        try (Socket s = socket; ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream())) {
            out.flush();
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                Object[] request = (Object[]) in.readObject();
                Object[] answer;
                try {
                    Object value;
                    synchronized (data) {
                        if ("login".equals(request[0])) {
                            userID = data.login((String) request[1], (String) request[2]);
                            value = userID;
                        } else if ("exec".equals(request[0])) {
                            value = userID == null ? new Result(false, "Not logged in.", null, null, null)
                                    : data.exec((String) request[1]);
                        } else if ("bean".equals(request[0])) {
                            value = invokeBean((String) request[1], (String) request[2], (Class<?>[]) request[3],
                                    (Object[]) request[4]);
                        } else {
                            throw new IllegalArgumentException("Unknown request " + request[0]);
                        }
                    }
                    answer = new Object[] { Boolean.TRUE, value };
                } catch (Exception e) {
                    answer = new Object[] { Boolean.FALSE, e };
                }
                out.writeObject(answer);
                out.flush();
                out.reset();
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException | ClassNotFoundException e) {
            System.err.println("NA stand-in: connection dropped: " + e);
        }
    }

    private Object invokeBean(String name, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Class<?> type = Class.forName("com.rendition.appserver." + name);
        if (!type.isInstance(data))
            throw new IllegalArgumentException("No session bean " + name);
        Method method = type.getMethod(methodName, types);
        try {
            return method.invoke(data, args);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        NAServer server = new NAServer(port);
        System.out.println("NA stand-in server listening on 127.0.0.1:" + port);
        server.run();
    }
}
