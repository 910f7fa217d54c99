package standin.jms;

import org.apache.activemq.broker.BrokerService;

/**
 * Stand-in for the JMS provider of the application server, which JMSSenderModule and
 * JMSListenerModule reach through JNDI: ActiveMQ's own broker, holding its messages in memory
 * only, with one connector on tcp://127.0.0.1:port. The modules connect to it with ActiveMQ's
 * JNDI context factory (org.apache.activemq.jndi.ActiveMQInitialContextFactory), jndi_url
 * tcp://127.0.0.1:port and destinations named dynamicQueues/NAME or dynamicTopics/NAME.
 * <p>
 * Start: {@code java standin.jms.JMSBroker [port]} (default DEFAULT_PORT), or in-process with
 * start(port) and stop().
 */
public class JMSBroker {

    public static final int DEFAULT_PORT = 61616;

    private final BrokerService broker;

    private JMSBroker(int port) throws Exception {
        broker = new BrokerService();
        broker.setBrokerName("mwfm-" + port);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        broker.addConnector("tcp://127.0.0.1:" + port);
        broker.start();
        broker.waitUntilStarted();
    }

    /** Starts a broker listening on 127.0.0.1:port. */
    public static JMSBroker start(int port) throws Exception {
        return new JMSBroker(port);
    }

    /** Stops the broker; the messages it held are lost. */
    public void stop() throws Exception {
        broker.stop();
        broker.waitUntilStopped();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        JMSBroker jms = start(port);
        System.out.println("JMS broker listening on tcp://127.0.0.1:" + port);
        jms.broker.waitUntilStopped();
    }
}
