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

    public int addBulkCustomAttributes(String arg0, StringArray arg1, StringArray arg2) {
        int count = 0;
        for (int i = 0; i < arg1.getItem().size() && i < arg2.getItem().size(); i++)
            for (Interface iface : inventory.interfaces)
                if (iface.getId().equals(arg1.getItem().get(i))) {
                    NNMInventory.put(iface.getCustomAttributes(), arg0, arg2.getItem().get(i));
                    count++;
                }
        return count;
    }

    public void addCapabilities(String arg0, CapabilityArray arg1) throws NmsInterfaceFault_Exception {
        NNMInventory.addCapabilities(iface(arg0).getCapabilities(), arg1);
    }

    public void removeCapabilities(String arg0, StringArray arg1) throws NmsInterfaceFault_Exception {
        NNMInventory.removeCapabilities(iface(arg0).getCapabilities(), arg1.getItem(), InterfaceBean::fault);
    }

    public void addCustomAttributes(String arg0, CustomAttributeArray arg1) throws NmsInterfaceFault_Exception {
        NNMInventory.addCustomAttributes(iface(arg0).getCustomAttributes(), arg1);
    }

    public void updateCustomAttributes(String arg0, CustomAttributeArray arg1) throws NmsInterfaceFault_Exception {
        NNMInventory.updateCustomAttributes(iface(arg0).getCustomAttributes(), arg1, InterfaceBean::fault);
    }

    public void removeCustomAttributes(String arg0, StringArray arg1) throws NmsInterfaceFault_Exception {
        NNMInventory.removeCustomAttributes(iface(arg0).getCustomAttributes(), arg1.getItem(), InterfaceBean::fault);
    }

    public InterfaceConclusionArray getConclusions(String arg0) throws NmsInterfaceFault_Exception {
        InterfaceConclusionArray result = new InterfaceConclusionArray();
        List<InterfaceConclusion> conclusions = inventory.interfaceConclusions.get(iface(arg0).getId());
        if (conclusions != null)
            result.getItem().addAll(conclusions);
        return result;
    }

    public InterfaceArray getInterfaces(Filter arg0) throws NmsInterfaceFault_Exception {
        InterfaceArray result = new InterfaceArray();
        result.getItem().addAll(NNMInventory.select(inventory.interfaces, arg0, InterfaceBean::fault));
        return result;
    }

    public void updateManagementMode(String arg0, ManagementMode arg1) throws NmsInterfaceFault_Exception {
        iface(arg0).setManagementMode(arg1);
    }

    public void updateNotes(String arg0, String arg1) throws NmsInterfaceFault_Exception {
        iface(arg0).setNotes(arg1);
    }

}
