/*
 * Builds a client for the interface web service and makes four calls in turn: an unfiltered
 * listing, a count of the interfaces that a nodeId condition matches, one bulk update of a custom
 * attribute, and the conclusions of one interface. Only the bulk update changes state on the
 * server.
 */
package example.nnm;

import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.iface.InterfaceBeanService;
import com.hp.ov.nms.sdk.iface.InterfaceConclusion;
import com.hp.ov.nms.sdk.iface.NmsInterface;

import java.net.URL;
import java.util.Arrays;

import javax.xml.namespace.QName;

import net.java.dev.jaxb.array.StringArray;

/**
 * The interface client against the NNM stand-in (http://127.0.0.1:8004 unless given): lists the
 * interfaces, those of node 1 through a filter, gives two of them a custom attribute in one call,
 * and shows the conclusions of interface 22.
 */
public class InterfaceExample {

    public static void main(String[] args) throws Exception {
        String nnm = args.length > 0 ? args[0] : "http://127.0.0.1:8004";
        URL wsdl = new URL(nnm + "/InterfaceBeanService?wsdl");
        QName service = new QName("http://iface.sdk.nms.ov.hp.com/", "InterfaceBeanService");
        NmsInterface interfaces = new InterfaceBeanService(wsdl, service).getInterfaceBeanPort();
        for (Interface iface : interfaces.getInterfaces(new Filter()).getItem())
            System.out.println("interface " + iface.getId() + " " + iface.getName() + " of node " + iface.getNodeId());

        Condition ofRouter = new Condition();
        ofRouter.setName("nodeId");
        ofRouter.setOperator("EQ");
        ofRouter.setValue("1");
        // Only the size of the filtered list is printed, not its entries.
        System.out.println("interfaces of node 1: " + interfaces.getInterfaces(ofRouter).getItem().size());

        // Items go into the live list that getItem returns. The ids and values are sent as two
        // lists of equal length, three entries each, all values 10.
        StringArray ids = new StringArray();
        ids.getItem().addAll(Arrays.asList("11", "21", "99"));
        StringArray values = new StringArray();
        values.getItem().addAll(Arrays.asList("10", "10", "10"));
        // The printed number is the count the service returns, which need not equal the three ids
        // sent.
        System.out.println("vlan set on " + interfaces.addBulkCustomAttributes("vlan", ids, values) + " interfaces");

        for (InterfaceConclusion conclusion : interfaces.getConclusions("22").getItem())
            System.out.println("interface 22 conclusion " + conclusion.getName() + " " + conclusion.getStatus());
    }

}
