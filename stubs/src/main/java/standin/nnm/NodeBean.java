/*
 * Each NmsNode operation looks up its node through inventory.node, which turns an unknown id, name
 * or hostname into the NmsNodeFault built by fault. It then reads or changes the shared Node
 * objects directly, so the other services built on the same inventory see a change at once.
 * Conclusions are kept in inventory.nodeConclusions, keyed by node id.
 */
package standin.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.CustomAttributeArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;
import com.hp.ov.nms.sdk.inventory.Status;
import com.hp.ov.nms.sdk.node.NmsNode;
import com.hp.ov.nms.sdk.node.NmsNodeFault;
import com.hp.ov.nms.sdk.node.NmsNodeFault_Exception;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.node.NodeArray;
import com.hp.ov.nms.sdk.node.NodeConclusion;
import com.hp.ov.nms.sdk.node.NodeConclusionArray;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import net.java.dev.jaxb.array.StringArray;

/**
 * The stand-in NNM's node web service (NmsNode), answering from its inventory. A node is named by
 * its id, name or hostname; an unknown one is an NmsNodeFault. Seeds and hints are discovered at
 * once as new nodes; the inventory changes only through these calls, so a poll or a rediscovery
 * only checks that the nodes are known. A node is forwardable when it is local and managed.
 */
@WebService(endpointInterface = "com.hp.ov.nms.sdk.node.NmsNode", targetNamespace = "http://node.sdk.nms.ov.hp.com/",
            serviceName = "NodeBeanService", portName = "NodeBeanPort")
public class NodeBean implements NmsNode {

    private final NNMInventory inventory;

    public NodeBean(NNMInventory inventory) {
        this.inventory = inventory;
    }

    private static NmsNodeFault_Exception fault(String message) {
        NmsNodeFault info = new NmsNodeFault();
        info.setMessage(message);
        return new NmsNodeFault_Exception(message, info);
    }

    private Node node(String node) throws NmsNodeFault_Exception {
        return inventory.node(node, NodeBean::fault);
    }

    public boolean deleteNode(String nodeName) throws NmsNodeFault_Exception {
        Node node = inventory.find(nodeName);
        if (node != null)
            inventory.delete(node);
        return node != null;
    }

    public boolean deleteNodeByUuid(String uuid) throws NmsNodeFault_Exception {
        for (Node node : inventory.nodes)
            if (uuid.equals(node.getUuid())) {
                inventory.delete(node);
                return true;
            }
        return false;
    }

    public void updateCustomAttributes(String node, CustomAttributeArray attributes) throws NmsNodeFault_Exception {
        NNMInventory.updateCustomAttributes(node(node).getCustomAttributes(), attributes, NodeBean::fault);
    }

    public void addCustomAttributes(String node, CustomAttributeArray attributes) throws NmsNodeFault_Exception {
        NNMInventory.addCustomAttributes(node(node).getCustomAttributes(), attributes);
    }

    public void removeCustomAttributes(String node, StringArray names) throws NmsNodeFault_Exception {
        NNMInventory.removeCustomAttributes(node(node).getCustomAttributes(), names.getItem(), NodeBean::fault);
    }

    public void addCapabilities(String node, CapabilityArray capabilities) throws NmsNodeFault_Exception {
        NNMInventory.addCapabilities(node(node).getCapabilities(), capabilities);
    }

    public void removeCapabilities(String node, StringArray keys) throws NmsNodeFault_Exception {
        NNMInventory.removeCapabilities(node(node).getCapabilities(), keys.getItem(), NodeBean::fault);
    }

    public void updateManagementMode(String node, ManagementMode mode) throws NmsNodeFault_Exception {
        node(node).setManagementMode(mode);
    }

    public void updateNotes(String node, String notes) throws NmsNodeFault_Exception {
        node(node).setNotes(notes);
    }

    public void pollHosts(StringArray nodes) throws NmsNodeFault_Exception {
        for (String node : nodes.getItem())
            node(node);
    }

    public void rediscoverHosts(StringArray nodes) throws NmsNodeFault_Exception {
        for (String node : nodes.getItem())
            node(node);
    }

    public void addSeeds(StringArray hosts) throws NmsNodeFault_Exception {
        for (String host : hosts.getItem())
            inventory.discover(host);
    }

    public void addHints(StringArray hosts) throws NmsNodeFault_Exception {
        for (String host : hosts.getItem())
            inventory.discover(host);
    }

    public NodeConclusionArray getConclusions(String node) throws NmsNodeFault_Exception {
        NodeConclusionArray result = new NodeConclusionArray();
        List<NodeConclusion> conclusions = inventory.nodeConclusions.get(node(node).getId());
        if (conclusions != null)
            result.getItem().addAll(conclusions);
        return result;
    }

    public void addConclusion(String node, String name, Status status, String description, StringArray arguments)
        throws NmsNodeFault_Exception {
        NodeConclusion conclusion = new NodeConclusion();
        conclusion.setName(name);
        conclusion.setStatus(status);
        conclusion.setDescription(description);
        conclusion.getArguments().addAll(arguments.getItem());
        String id = node(node).getId();
        if (!inventory.nodeConclusions.containsKey(id))
            inventory.nodeConclusions.put(id, new ArrayList<NodeConclusion>());
        inventory.nodeConclusions.get(id).add(conclusion);
    }

    public boolean isLocal(String node) throws NmsNodeFault_Exception {
        return NNMInventory.SYSTEM_NAME.equals(node(node).getNnmSystemName());
    }

    public boolean isForwardable(String node) throws NmsNodeFault_Exception {
        return isLocal(node) && node(node).getManagementMode() == ManagementMode.MANAGED;
    }

    public StringArray getForwardableNodes(StringArray nodes) throws NmsNodeFault_Exception {
        StringArray result = new StringArray();
        for (String node : nodes.getItem())
            if (isForwardable(node))
                result.getItem().add(node);
        return result;
    }

    public String getNnmSystemName(String node) throws NmsNodeFault_Exception {
        return node(node).getNnmSystemName();
    }

    public NodeArray getNodes(Filter filter) throws NmsNodeFault_Exception {
        NodeArray result = new NodeArray();
        result.getItem().addAll(NNMInventory.select(inventory.nodes, filter, NodeBean::fault));
        return result;
    }

}
