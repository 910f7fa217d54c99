package standin.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.ipsubnet.IpSubnetArray;
import com.hp.ov.nms.sdk.ipsubnet.NmsIPSubnet;
import com.hp.ov.nms.sdk.ipsubnet.NmsIPSubnetFault;
import com.hp.ov.nms.sdk.ipsubnet.NmsIPSubnetFault_Exception;

import javax.jws.WebService;

/**
 * The stand-in NNM's IP subnet web service (NmsIPSubnet), answering from its inventory. A subnet
 * is named by its id; an unknown one is an NmsIPSubnetFault.
 */
@WebService(endpointInterface = "com.hp.ov.nms.sdk.ipsubnet.NmsIPSubnet",
            targetNamespace = "http://ipsubnet.sdk.nms.ov.hp.com/",
            serviceName = "IPSubnetBeanService", portName = "IPSubnetBeanPort")
public class IPSubnetBean implements NmsIPSubnet {

    private final NNMInventory inventory;

    public IPSubnetBean(NNMInventory inventory) {
        this.inventory = inventory;
    }

    private static NmsIPSubnetFault_Exception fault(String message) {
        NmsIPSubnetFault info = new NmsIPSubnetFault();
        info.setMessage(message);
        return new NmsIPSubnetFault_Exception(message, info);
    }

    public IpSubnetArray getIPSubnets(Filter filter) throws NmsIPSubnetFault_Exception {
        IpSubnetArray result = new IpSubnetArray();
        result.getItem().addAll(NNMInventory.select(inventory.subnets, filter, IPSubnetBean::fault));
        return result;
    }

    public void updateNotes(String id, String notes) throws NmsIPSubnetFault_Exception {
        // The note is kept only in memory and is lost when the process ends, unlike NNM, which
        // stores it in its database.
        inventory.subnet(id, IPSubnetBean::fault).setNotes(notes);
    }

}
