package standin.nnm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.ws.Endpoint;

/**
 * Stand-in for the network node manager (NNM) whose SOAP web services the com.hp.ov.nms.sdk
 * clients call: it publishes one JAX-WS endpoint per service interface on 127.0.0.1, at
 * {@code http://127.0.0.1:<port>/<service>} (NodeBeanService, InterfaceBeanService,
 * IPAddressBeanService, IPSubnetBeanService, L2ConnectionBeanService, SnmpBeanService; the WSDL
 * at {@code ?wsdl}), all answering from one small inventory kept in memory (NNMInventory, which
 * lists it). One thread serves every call, so the inventory needs no locks.
 * <p>
 * Start: {@code java standin.nnm.NNMServer [port]} (default DEFAULT_PORT), or in-process
 * {@code new NNMServer(port)} and close() to stop.
 */
public class NNMServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8004;

    private final List<Endpoint> endpoints = new ArrayList<Endpoint>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NNM stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public NNMServer(int port) {
        NNMInventory inventory = new NNMInventory();
        publish(port, "NodeBeanService", new NodeBean(inventory));
        publish(port, "InterfaceBeanService", new InterfaceBean(inventory));
        publish(port, "IPAddressBeanService", new IPAddressBean(inventory));
        publish(port, "IPSubnetBeanService", new IPSubnetBean(inventory));
        publish(port, "L2ConnectionBeanService", new L2ConnectionBean(inventory));
        publish(port, "SnmpBeanService", new SnmpBean(inventory));
    }

    private void publish(int port, String service, Object implementor) {
        Endpoint endpoint = Endpoint.create(implementor);
        endpoint.setExecutor(executor);
        endpoint.publish("http://127.0.0.1:" + port + "/" + service);
        endpoints.add(endpoint);
    }

    public void close() {
        for (Endpoint endpoint : endpoints)
            endpoint.stop();
        executor.shutdown();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new NNMServer(port);
        System.out.println("NNM stand-in on http://127.0.0.1:" + port + "/");
    }

}
