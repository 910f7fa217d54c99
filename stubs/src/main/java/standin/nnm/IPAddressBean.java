package standin.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.ipaddress.IpAddressArray;
import com.hp.ov.nms.sdk.ipaddress.IpAddressConclusion;
import com.hp.ov.nms.sdk.ipaddress.IpAddressConclusionArray;
import com.hp.ov.nms.sdk.ipaddress.NmsIPAddress;
import com.hp.ov.nms.sdk.ipaddress.NmsIPAddressFault;
import com.hp.ov.nms.sdk.ipaddress.NmsIPAddressFault_Exception;

import java.util.List;

import javax.jws.WebService;

/**
 * The stand-in NNM's IP address web service (NmsIPAddress), answering from its inventory. An
 * address is named by its id or its value; an unknown one is an NmsIPAddressFault.
 */
@WebService(endpointInterface = "com.hp.ov.nms.sdk.ipaddress.NmsIPAddress",
            targetNamespace = "http://ipaddress.sdk.nms.ov.hp.com/",
            serviceName = "IPAddressBeanService", portName = "IPAddressBeanPort")
public class IPAddressBean implements NmsIPAddress {

    private final NNMInventory inventory;

    public IPAddressBean(NNMInventory inventory) {
        this.inventory = inventory;
    }

    private static NmsIPAddressFault_Exception fault(String message) {
        NmsIPAddressFault info = new NmsIPAddressFault();
        info.setMessage(message);
        return new NmsIPAddressFault_Exception(message, info);
    }

    private IpAddress address(String id) throws NmsIPAddressFault_Exception {
        return inventory.address(id, IPAddressBean::fault);
    }

    public void addCapabilities(String id, CapabilityArray capabilities) throws NmsIPAddressFault_Exception {
        NNMInventory.addCapabilities(address(id).getCapabilities(), capabilities);
    }

    public IpAddressConclusionArray getConclusions(String id) throws NmsIPAddressFault_Exception {
        IpAddressConclusionArray result = new IpAddressConclusionArray();
        List<IpAddressConclusion> conclusions = inventory.addressConclusions.get(address(id).getId());
        if (conclusions != null)
            result.getItem().addAll(conclusions);
        return result;
    }

    public IpAddressArray getIPAddresses(Filter filter) throws NmsIPAddressFault_Exception {
        IpAddressArray result = new IpAddressArray();
        result.getItem().addAll(NNMInventory.select(inventory.addresses, filter, IPAddressBean::fault));
        return result;
    }

    public void updateManagementMode(String id, ManagementMode mode) throws NmsIPAddressFault_Exception {
        address(id).setManagementMode(mode);
    }

    public void updateNotes(String id, String notes) throws NmsIPAddressFault_Exception {
        // The note is set only on this in-memory bean and is gone when the process ends, unlike
        // NNM, which keeps notes in its database.
        address(id).setNotes(notes);
    }

}
