package example.nnm;

import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.l2connection.L2Connection;
import com.hp.ov.nms.sdk.l2connection.L2ConnectionBeanService;
import com.hp.ov.nms.sdk.l2connection.NmsL2Connection;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * The layer-2 connection client against the NNM stand-in (http://127.0.0.1:8004 unless given):
 * lists the connections with the interfaces they join and where each was learnt from.
 */
public class L2ConnectionExample {

    public static void main(String[] args) throws Exception {
        String nnm = args.length > 0 ? args[0] : "http://127.0.0.1:8004";
        URL wsdl = new URL(nnm + "/L2ConnectionBeanService?wsdl");
        QName service = new QName("http://l2connection.sdk.nms.ov.hp.com/", "L2ConnectionBeanService");
        NmsL2Connection connections = new L2ConnectionBeanService(wsdl, service).getL2ConnectionBeanPort();
        for (L2Connection connection : connections.getL2Connections(new Filter()).getItem())
            System.out.println("layer-2 connection " + connection.getId() + " " + connection.getName() + ", interfaces "
                               + connection.getInterfaceIds() + ", source "
                               + connections.getSource(connection.getId()));
    }

}
