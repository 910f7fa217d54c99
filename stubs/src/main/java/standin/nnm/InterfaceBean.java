package standin.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.iface.InterfaceArray;
import com.hp.ov.nms.sdk.iface.InterfaceConclusion;
import com.hp.ov.nms.sdk.iface.InterfaceConclusionArray;
import com.hp.ov.nms.sdk.iface.NmsInterface;
import com.hp.ov.nms.sdk.iface.NmsInterfaceFault;
import com.hp.ov.nms.sdk.iface.NmsInterfaceFault_Exception;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.CustomAttributeArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;

import java.util.List;

import javax.jws.WebService;

import net.java.dev.jaxb.array.StringArray;

/**
 * The stand-in NNM's interface web service (NmsInterface), answering from its inventory. An
 * interface is named by its id; an unknown one is an NmsInterfaceFault, except in
 * addBulkCustomAttributes (name, interface ids, values), which skips it and returns how many
 * interfaces got the attribute.
 */
@WebService(endpointInterface = "com.hp.ov.nms.sdk.iface.NmsInterface",
            targetNamespace = "http://iface.sdk.nms.ov.hp.com/",
            serviceName = "InterfaceBeanService", portName = "InterfaceBeanPort")
public class InterfaceBean implements NmsInterface {

    private final NNMInventory inventory;

    public InterfaceBean(NNMInventory inventory) {
        this.inventory = inventory;
    }

    private static NmsInterfaceFault_Exception fault(String message) {
        NmsInterfaceFault info = new NmsInterfaceFault();
        info.setMessage(message);
        return new NmsInterfaceFault_Exception(message, info);
    }

    private Interface iface(String id) throws NmsInterfaceFault_Exception {
        return inventory.iface(id, InterfaceBean::fault);
    }

    public int addBulkCustomAttributes(String name, StringArray ids, StringArray values) {
        int count = 0;
        for (int i = 0; i < ids.getItem().size() && i < values.getItem().size(); i++)
            for (Interface iface : inventory.interfaces)
                if (iface.getId().equals(ids.getItem().get(i))) {
                    NNMInventory.put(iface.getCustomAttributes(), name, values.getItem().get(i));
                    count++;
                }
        return count;
    }

    public void addCapabilities(String id, CapabilityArray capabilities) throws NmsInterfaceFault_Exception {
        NNMInventory.addCapabilities(iface(id).getCapabilities(), capabilities);
    }

    public void removeCapabilities(String id, StringArray keys) throws NmsInterfaceFault_Exception {
        NNMInventory.removeCapabilities(iface(id).getCapabilities(), keys.getItem(), InterfaceBean::fault);
    }

    public void addCustomAttributes(String id, CustomAttributeArray attributes) throws NmsInterfaceFault_Exception {
        NNMInventory.addCustomAttributes(iface(id).getCustomAttributes(), attributes);
    }

    public void updateCustomAttributes(String id, CustomAttributeArray attributes) throws NmsInterfaceFault_Exception {
        NNMInventory.updateCustomAttributes(iface(id).getCustomAttributes(), attributes, InterfaceBean::fault);
    }

    public void removeCustomAttributes(String id, StringArray names) throws NmsInterfaceFault_Exception {
        NNMInventory.removeCustomAttributes(iface(id).getCustomAttributes(), names.getItem(), InterfaceBean::fault);
    }

    public InterfaceConclusionArray getConclusions(String id) throws NmsInterfaceFault_Exception {
        InterfaceConclusionArray result = new InterfaceConclusionArray();
        List<InterfaceConclusion> conclusions = inventory.interfaceConclusions.get(iface(id).getId());
        if (conclusions != null)
            result.getItem().addAll(conclusions);
        return result;
    }

    public InterfaceArray getInterfaces(Filter filter) throws NmsInterfaceFault_Exception {
        InterfaceArray result = new InterfaceArray();
        result.getItem().addAll(NNMInventory.select(inventory.interfaces, filter, InterfaceBean::fault));
        return result;
    }

    public void updateManagementMode(String id, ManagementMode mode) throws NmsInterfaceFault_Exception {
        // Only the field changes here, and nothing is polled either way; in NNM the management
        // mode also decides whether the interface is monitored.
        iface(id).setManagementMode(mode);
    }

    public void updateNotes(String id, String notes) throws NmsInterfaceFault_Exception {
        // The note is kept only in memory and is lost when the process ends, unlike NNM, which
        // stores it in its database.
        iface(id).setNotes(notes);
    }

}
