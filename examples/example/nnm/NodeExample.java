/*
 * Builds a client for the node web service and uses it to list, filter, update and query nodes,
 * ending with a call that is expected to fail. The notes and the custom attribute of router1 are
 * written before router1 is read back, so the printed values are the ones just set. The condition
 * helper builds the equality conditions used by both filtered listings.
 */
package example.nnm;

import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.inventory.CustomAttribute;
import com.hp.ov.nms.sdk.inventory.CustomAttributeArray;
import com.hp.ov.nms.sdk.node.NmsNode;
import com.hp.ov.nms.sdk.node.NmsNodeFault_Exception;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.node.NodeBeanService;
import com.hp.ov.nms.sdk.node.NodeConclusion;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * The node client against the NNM stand-in (http://127.0.0.1:8004 unless given): lists the nodes,
 * the local ones through a filter, sets notes and a custom attribute of router1, shows its
 * conclusions, and asks for an unknown node, which comes back as NmsNodeFault_Exception.
 */
public class NodeExample {

    public static void main(String[] args) throws Exception {
        String nnm = args.length > 0 ? args[0] : "http://127.0.0.1:8004";
        URL wsdl = new URL(nnm + "/NodeBeanService?wsdl");
        QName service = new QName("http://node.sdk.nms.ov.hp.com/", "NodeBeanService");
        NmsNode nodes = new NodeBeanService(wsdl, service).getNodeBeanPort();
        for (Node node : nodes.getNodes(new Filter()).getItem())
            System.out.println("node " + node.getId() + " " + node.getName() + " (" + node.getHostname() + ", "
                               + node.getManagementMode() + ", system " + node.getNnmSystemName() + ")");

        // Each local node costs one extra remote call, isForwardable, made inside the loop.
        for (Node node : nodes.getNodes(condition("nnmSystemName", "nnm1")).getItem())
            System.out.println("local node " + node.getName() + ", forwardable " + nodes.isForwardable(node.getName()));

        // Nodes are addressed by name here, the same field the name condition below tests.
        nodes.updateNotes("router1", "core router of the lab");
        // One name/value pair is wrapped in a CustomAttributeArray; more attributes would go into
        // the same item list.
        CustomAttribute rack = new CustomAttribute();
        rack.setName("rack");
        rack.setValue("A3");
        CustomAttributeArray attributes = new CustomAttributeArray();
        attributes.getItem().add(rack);
        nodes.addCustomAttributes("router1", attributes);
        // get(0) needs the name filter to match at least one node. The rack printed next is the
        // first custom attribute of that node.
        Node router = nodes.getNodes(condition("name", "router1")).getItem().get(0);
        System.out.println("router1 notes: " + router.getNotes() + ", rack "
                           + router.getCustomAttributes().get(0).getValue());
        for (NodeConclusion conclusion : nodes.getConclusions("router1").getItem())
            System.out.println("router1 conclusion " + conclusion.getName() + " " + conclusion.getStatus() + ": "
                               + conclusion.getDescription());

        // The server's fault reaches the client as the checked NmsNodeFault_Exception, and
        // getFaultInfo carries its message. Any other exception still leaves main.
        try {
            nodes.getNnmSystemName("nosuchnode");
        } catch (NmsNodeFault_Exception e) {
            System.out.println("unknown node: NmsNodeFault_Exception: " + e.getFaultInfo().getMessage());
        }
    }

    /**
     * Every condition built here uses the operator EQ on the given field name and value.
     */
    private static Condition condition(String name, String value) {
        Condition condition = new Condition();
        condition.setName(name);
        condition.setOperator("EQ");
        condition.setValue(value);
        return condition;
    }

}
