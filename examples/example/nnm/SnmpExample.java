/*
 * Builds a client for the SNMP web service and makes a get, a configuration change, the same get
 * again, a bulk walk and a set, printing every response. Repeating the get after
 * setNodeConfiguration shows the change to switch1 taking effect. OIDs come from the service by
 * MIB name rather than being written out. The strings helper wraps values in the StringArray that
 * the calls take, and print writes each node's error and its variable bindings.
 */
package example.nnm;

import com.hp.ov.nms.sdk.snmp.Asn1Constant;
import com.hp.ov.nms.sdk.snmp.NmsSnmp;
import com.hp.ov.nms.sdk.snmp.SnmpBeanService;
import com.hp.ov.nms.sdk.snmp.SnmpConfigOverrides;
import com.hp.ov.nms.sdk.snmp.SnmpConfiguration;
import com.hp.ov.nms.sdk.snmp.SnmpResponse;
import com.hp.ov.nms.sdk.snmp.SnmpResponseArray;
import com.hp.ov.nms.sdk.snmp.VarBindResponse;

import java.net.URL;
import java.util.Arrays;

import javax.xml.namespace.QName;

import net.java.dev.jaxb.array.StringArray;

/**
 * The SNMP client against the NNM stand-in (http://127.0.0.1:8004 unless given): gets sysName and
 * sysDescr of router1 and switch1 (which does not answer the default community), gives switch1
 * its community, walks the interface names of both and sets sysLocation of router1.
 */
public class SnmpExample {

    public static void main(String[] args) throws Exception {
        String nnm = args.length > 0 ? args[0] : "http://127.0.0.1:8004";
        URL wsdl = new URL(nnm + "/SnmpBeanService?wsdl");
        QName service = new QName("http://snmp.sdk.nms.ov.hp.com/", "SnmpBeanService");
        NmsSnmp snmp = new SnmpBeanService(wsdl, service).getSnmpBeanPort();
        // One empty overrides object is shared by every call below.
        SnmpConfigOverrides none = new SnmpConfigOverrides();
        StringArray nodes = strings("router1", "switch1");
        StringArray system = strings(snmp.getOidForName("sysName.0"), snmp.getOidForName("sysDescr.0"));
        print(snmp.snmpGet(nodes, system, none));

        // Changes the stored configuration of switch1 only. Reading it back right away shows the
        // read communities the service kept.
        snmp.setNodeConfiguration(strings("switch1"), strings("public", "lab"), "private", 161, 5000, 2);
        SnmpConfiguration switch1 = snmp.getNodeConfiguration(strings("switch1")).getItem().get(0);
        System.out.println("switch1 read community now " + switch1.getReadCommunities());
        print(snmp.snmpGet(nodes, system, none));
        // ifDescr is named without an instance suffix, unlike the scalars above, which end in .0.
        print(snmp.snmpGetBulk(nodes, strings(snmp.getOidForName("ifDescr")), none, 0, 2));
        String location = snmp.getOidForName("sysLocation.0");
        // The value is sent as text, with its ASN.1 type given separately as OCTET_STRING.
        print(snmp.snmpSet(location, "rack A3", Asn1Constant.OCTET_STRING, strings("router1"), none));
    }

    private static StringArray strings(String... items) {
        StringArray array = new StringArray();
        array.getItem().addAll(Arrays.asList(items));
        return array;
    }

    private static void print(SnmpResponseArray responses) {
        for (SnmpResponse response : responses.getItem()) {
            // A response with an error still has its bindings printed; the error line comes first.
            if (response.getError() != null)
                System.out.println("snmp " + response.getNode() + ": " + response.getError());
            for (VarBindResponse binding : response.getVarBinds())
                System.out.println("snmp " + response.getNode() + ": " + binding.getOid() + " = " + binding.getValue()
                                   + " (" + binding.getType() + ")");
        }
    }

}
