/*
 * Builds a JAX-WS client for the IP address web service from the WSDL at the base URL, then makes
 * three read calls through the one port: an unfiltered listing, a listing narrowed by a LIKE
 * condition on the value field, and the conclusions of one address. A server that cannot be
 * reached fails main with an exception when the service object is built, because building it reads
 * the WSDL.
 */
package example.nnm;

import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.ipaddress.IPAddressBeanService;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.ipaddress.IpAddressConclusion;
import com.hp.ov.nms.sdk.ipaddress.NmsIPAddress;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * The IP address client against the NNM stand-in (http://127.0.0.1:8004 unless given): lists the
 * addresses, those in 10.0.1.* through a filter, and the conclusions of 10.0.0.1.
 */
public class IPAddressExample {

    public static void main(String[] args) throws Exception {
        // Only the first argument is used, as the base URL; any further arguments are ignored.
        String nnm = args.length > 0 ? args[0] : "http://127.0.0.1:8004";
        URL wsdl = new URL(nnm + "/IPAddressBeanService?wsdl");
        // The namespace and local name must match the service element of the WSDL, or the service
        // cannot be built.
        QName service = new QName("http://ipaddress.sdk.nms.ov.hp.com/", "IPAddressBeanService");
        NmsIPAddress addresses = new IPAddressBeanService(wsdl, service).getIPAddressBeanPort();
        // An empty Filter sets no condition, so this lists every address the service returns.
        for (IpAddress address : addresses.getIPAddresses(new Filter()).getItem())
            System.out.println("address " + address.getValue() + " of node " + address.getNodeId() + " interface "
                               + address.getInterfaceId() + " in subnet " + address.getSubnetId());

        // The name is the field tested and the value the LIKE pattern. A wrong field name is
        // caught only by the service, not by the compiler.
        Condition inCore = new Condition();
        inCore.setName("value");
        inCore.setOperator("LIKE");
        inCore.setValue("10.0.1.*");
        for (IpAddress address : addresses.getIPAddresses(inCore).getItem())
            System.out.println("address in 10.0.1.*: " + address.getValue());

        // Conclusions are asked for by the address text, not by an id.
        for (IpAddressConclusion conclusion : addresses.getConclusions("10.0.0.1").getItem())
            System.out.println("10.0.0.1 conclusion " + conclusion.getName() + " " + conclusion.getStatus());
    }

}
