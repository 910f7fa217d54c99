package standin.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.l2connection.L2ConnectionArray;
import com.hp.ov.nms.sdk.l2connection.NmsL2Connection;
import com.hp.ov.nms.sdk.l2connection.NmsL2ConnectionFault;
import com.hp.ov.nms.sdk.l2connection.NmsL2ConnectionFault_Exception;

import javax.jws.WebService;

/**
 * The stand-in NNM's layer-2 connection web service (NmsL2Connection), answering from its
 * inventory. A connection is named by its id; an unknown one is an NmsL2ConnectionFault.
 */
@WebService(endpointInterface = "com.hp.ov.nms.sdk.l2connection.NmsL2Connection",
            targetNamespace = "http://l2connection.sdk.nms.ov.hp.com/", serviceName = "L2ConnectionBeanService",
            portName = "L2ConnectionBeanPort")
public class L2ConnectionBean implements NmsL2Connection {

    private final NNMInventory inventory;

    public L2ConnectionBean(NNMInventory inventory) {
        this.inventory = inventory;
    }

    private static NmsL2ConnectionFault_Exception fault(String message) {
        NmsL2ConnectionFault info = new NmsL2ConnectionFault();
        info.setMessage(message);
        return new NmsL2ConnectionFault_Exception(message, info);
    }

    public L2ConnectionArray getL2Connections(Filter filter) throws NmsL2ConnectionFault_Exception {
        L2ConnectionArray result = new L2ConnectionArray();
        result.getItem().addAll(NNMInventory.select(inventory.connections, filter, L2ConnectionBean::fault));
        return result;
    }

    public void updateNotes(String id, String notes) throws NmsL2ConnectionFault_Exception {
        // The note is kept only in memory and is lost when the process ends, unlike NNM, which
        // stores it in its database.
        inventory.connection(id, L2ConnectionBean::fault).setNotes(notes);
    }

    public String getSource(String id) throws NmsL2ConnectionFault_Exception {
        return inventory.connection(id, L2ConnectionBean::fault).getSource();
    }

}
