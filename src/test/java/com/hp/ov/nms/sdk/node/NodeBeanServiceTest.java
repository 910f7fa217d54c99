/*
 * Starts the NNM server on a port that was just free and builds the SOAP client from the WSDL the
 * server publishes. The test then checks both the order of the listed nodes and how a fault for an
 * unknown node is mapped.
 */
package com.hp.ov.nms.sdk.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.ov.nms.sdk.filter.Filter;

import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.Test;

import standin.nnm.NNMServer;

/**
 * The node client over SOAP against the NNM stand-in: it lists the stand-in's nodes, and a call
 * for an unknown node comes back as NmsNodeFault_Exception with the fault bean.
 */
public class NodeBeanServiceTest {

    @Test
    public void listsNodesAndFaultsOnAnUnknownNode() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed before NNMServer
        // binds the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try (NNMServer nnm = new NNMServer(port)) {
            URL wsdl = new URL("http://127.0.0.1:" + port + "/NodeBeanService?wsdl");
            QName service = new QName("http://node.sdk.nms.ov.hp.com/", "NodeBeanService");
            NmsNode nodes = new NodeBeanService(wsdl, service).getNodeBeanPort();
            List<String> names = new ArrayList<String>();
            // An empty Filter is passed, and the expected list fixes the server's order: router1,
            // switch1, core1.
            for (Node node : nodes.getNodes(new Filter()).getItem())
                names.add(node.getName());
            assertEquals(Arrays.asList("router1", "switch1", "core1"), names);
            try {
                nodes.getConclusions("nosuchnode");
                fail("no fault for an unknown node");
            } catch (NmsNodeFault_Exception e) {
                // The fault bean's message carries the requested node name.
                assertEquals("no node nosuchnode", e.getFaultInfo().getMessage());
            }
        }
    }

}
