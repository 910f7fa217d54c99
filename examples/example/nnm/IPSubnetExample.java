/*
 * Builds a client for the IP subnet web service, writes the notes of one subnet, then lists every
 * subnet. Because the update runs first, the listing already shows the new note.
 */
package example.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.ipsubnet.IPSubnetBeanService;
import com.hp.ov.nms.sdk.ipsubnet.IpSubnet;
import com.hp.ov.nms.sdk.ipsubnet.NmsIPSubnet;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * The IP subnet client against the NNM stand-in (http://127.0.0.1:8004 unless given): sets the
 * notes of subnet 41 and lists the subnets.
 */
public class IPSubnetExample {

    public static void main(String[] args) throws Exception {
        String nnm = args.length > 0 ? args[0] : "http://127.0.0.1:8004";
        URL wsdl = new URL(nnm + "/IPSubnetBeanService?wsdl");
        QName service = new QName("http://ipsubnet.sdk.nms.ov.hp.com/", "IPSubnetBeanService");
        NmsIPSubnet subnets = new IPSubnetBeanService(wsdl, service).getIPSubnetBeanPort();
        // The subnet is named by its id, passed as a string.
        subnets.updateNotes("41", "lab LAN");
        // A subnet without notes prints nothing after its prefix length, not "null".
        for (IpSubnet subnet : subnets.getIPSubnets(new Filter()).getItem())
            System.out.println("subnet " + subnet.getId() + " " + subnet.getPrefix() + "/" + subnet.getPrefixLength()
                               + (subnet.getNotes() == null ? "" : " (" + subnet.getNotes() + ")"));
    }

}
