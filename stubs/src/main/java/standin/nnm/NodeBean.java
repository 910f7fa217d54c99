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

    public boolean deleteNode(String arg0) throws NmsNodeFault_Exception {
        Node node = inventory.find(arg0);
        if (node != null)
            inventory.delete(node);
        return node != null;
    }

    public boolean deleteNodeByUuid(String arg0) throws NmsNodeFault_Exception {
        for (Node node : inventory.nodes)
            if (arg0.equals(node.getUuid())) {
                inventory.delete(node);
                return true;
            }
        return false;
    }

    public void updateCustomAttributes(String arg0, CustomAttributeArray arg1) throws NmsNodeFault_Exception {
        NNMInventory.updateCustomAttributes(node(arg0).getCustomAttributes(), arg1, NodeBean::fault);
    }

    public void addCustomAttributes(String arg0, CustomAttributeArray arg1) throws NmsNodeFault_Exception {
        NNMInventory.addCustomAttributes(node(arg0).getCustomAttributes(), arg1);
    }

    public void removeCustomAttributes(String arg0, StringArray arg1) throws NmsNodeFault_Exception {
        NNMInventory.removeCustomAttributes(node(arg0).getCustomAttributes(), arg1.getItem(), NodeBean::fault);
    }

    public void addCapabilities(String arg0, CapabilityArray arg1) throws NmsNodeFault_Exception {
        NNMInventory.addCapabilities(node(arg0).getCapabilities(), arg1);
    }

    public void removeCapabilities(String arg0, StringArray arg1) throws NmsNodeFault_Exception {
        NNMInventory.removeCapabilities(node(arg0).getCapabilities(), arg1.getItem(), NodeBean::fault);
    }

    public void updateManagementMode(String arg0, ManagementMode arg1) throws NmsNodeFault_Exception {
        node(arg0).setManagementMode(arg1);
    }

    public void updateNotes(String arg0, String arg1) throws NmsNodeFault_Exception {
        node(arg0).setNotes(arg1);
    }

    public void pollHosts(StringArray arg0) throws NmsNodeFault_Exception {
        for (String node : arg0.getItem())
            node(node);
    }

    public void rediscoverHosts(StringArray arg0) throws NmsNodeFault_Exception {
        for (String node : arg0.getItem())
            node(node);
    }

    public void addSeeds(StringArray arg0) throws NmsNodeFault_Exception {
        for (String host : arg0.getItem())
            inventory.discover(host);
    }

    public void addHints(StringArray arg0) throws NmsNodeFault_Exception {
        for (String host : arg0.getItem())
            inventory.discover(host);
    }

    public NodeConclusionArray getConclusions(String arg0) throws NmsNodeFault_Exception {
        NodeConclusionArray result = new NodeConclusionArray();
        List<NodeConclusion> conclusions = inventory.nodeConclusions.get(node(arg0).getId());
        if (conclusions != null)
            result.getItem().addAll(conclusions);
        return result;
    }

    public void addConclusion(String arg0, String arg1, Status arg2, String arg3, StringArray arg4)
        throws NmsNodeFault_Exception {
        NodeConclusion conclusion = new NodeConclusion();
        conclusion.setName(arg1);
        conclusion.setStatus(arg2);
        conclusion.setDescription(arg3);
        conclusion.getArguments().addAll(arg4.getItem());
        String id = node(arg0).getId();
        if (!inventory.nodeConclusions.containsKey(id))
            inventory.nodeConclusions.put(id, new ArrayList<NodeConclusion>());
        inventory.nodeConclusions.get(id).add(conclusion);
    }

    public boolean isLocal(String arg0) throws NmsNodeFault_Exception {
        return NNMInventory.SYSTEM_NAME.equals(node(arg0).getNnmSystemName());
    }

    public boolean isForwardable(String arg0) throws NmsNodeFault_Exception {
        return isLocal(arg0) && node(arg0).getManagementMode() == ManagementMode.MANAGED;
    }

    public StringArray getForwardableNodes(StringArray arg0) throws NmsNodeFault_Exception {
        StringArray result = new StringArray();
        for (String node : arg0.getItem())
            if (isForwardable(node))
                result.getItem().add(node);
        return result;
    }

    public String getNnmSystemName(String arg0) throws NmsNodeFault_Exception {
        return node(arg0).getNnmSystemName();
    }

    public NodeArray getNodes(Filter arg0) throws NmsNodeFault_Exception {
        NodeArray result = new NodeArray();
        result.getItem().addAll(NNMInventory.select(inventory.nodes, arg0, NodeBean::fault));
        return result;
    }

}
