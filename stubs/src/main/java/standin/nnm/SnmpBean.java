/*
 * Every SNMP call goes through request, which looks up each node and merges its settings in
 * active. It checks those settings against the node's Agent in accepts, and only then runs the
 * Operation on a MIB rebuilt from the inventory and the agent's settable values for that call.
 * Agents, stored overrides and set values live only in this object's maps, keyed by node id. They
 * last as long as the server and are not shared with the other services.
 */
package standin.nnm;

import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.snmp.Asn1Constant;
import com.hp.ov.nms.sdk.snmp.NmsNodeFault;
import com.hp.ov.nms.sdk.snmp.NmsSnmp;
import com.hp.ov.nms.sdk.snmp.NmsSnmpFault;
import com.hp.ov.nms.sdk.snmp.SnmpConfig;
import com.hp.ov.nms.sdk.snmp.SnmpConfigActive;
import com.hp.ov.nms.sdk.snmp.SnmpConfigOverrides;
import com.hp.ov.nms.sdk.snmp.SnmpConfigResponse;
import com.hp.ov.nms.sdk.snmp.SnmpConfigResponseArray;
import com.hp.ov.nms.sdk.snmp.SnmpConfigV2;
import com.hp.ov.nms.sdk.snmp.SnmpConfiguration;
import com.hp.ov.nms.sdk.snmp.SnmpConfigurationArray;
import com.hp.ov.nms.sdk.snmp.SnmpResponse;
import com.hp.ov.nms.sdk.snmp.SnmpResponseArray;
import com.hp.ov.nms.sdk.snmp.VarBindResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.jws.WebService;

import net.java.dev.jaxb.array.StringArray;

/**
 * The stand-in NNM's SNMP web service (NmsSnmp). Each node of the inventory with an agent answers
 * from a MIB built from the inventory: sysDescr, sysUpTime (since the stand-in started),
 * sysContact, sysName (the hostname), sysLocation, ifNumber, ifIndex and ifDescr of its
 * interfaces, ipAdEntAddr and ipAdEntIfIndex of its addresses; sysContact and sysLocation can be
 * set (OCTET_STRING). The agents: router1 answers the communities public (read) and private
 * (write), switch1 lab and private, core1 only the SNMP v3 user monitor.
 * <p>
 * The settings in force for a node are the defaults (v2c, port 161, 5000 ms, 2 retries, public
 * and private), overridden by those stored for the node (setNodeConfig, setNodeConfiguration) and
 * then by those of the request. When the agent does not accept them, the node's answer carries
 * the error "no answer ...", as a timeout would. Arguments: snmpGet, snmpGetNext and snmpGetBulk
 * (nodes, OIDs, overrides[, non-repeaters, max-repetitions]); snmpSet (OID, value, type, nodes,
 * overrides); setNodeConfiguration (nodes, read communities, write community, port, timeout,
 * retries), keeping the first read community the agent accepts. An unknown node, MIB name or OID
 * is an NmsSnmpFault.
 */
@WebService(endpointInterface = "com.hp.ov.nms.sdk.snmp.NmsSnmp", targetNamespace = "http://snmp.sdk.nms.ov.hp.com/",
            serviceName = "SnmpBeanService", portName = "SnmpBeanPort")
public class SnmpBean implements NmsSnmp {

    /** The SNMP agent of a node: what it accepts and the values that can be set. */
    private static class Agent {
        final String readCommunity;
        final String writeCommunity;
        final String v3User;
        final Map<String, String> values = new HashMap<String, String>();

        Agent(String readCommunity, String writeCommunity, String v3User) {
            this.readCommunity = readCommunity;
            this.writeCommunity = writeCommunity;
            this.v3User = v3User;
            values.put(SYS_CONTACT, "noc");
            values.put(SYS_LOCATION, "lab");
        }
    }

    /** One SNMP operation on the MIB of a node that answered. */
    private interface Operation {
        void run(TreeMap<String, VarBindResponse> mib, Agent agent, SnmpResponse response);
    }

    private static final String SYS_CONTACT = "1.3.6.1.2.1.1.4.0";
    private static final String SYS_LOCATION = "1.3.6.1.2.1.1.6.0";

    private static final String[][] NAMES = {
        {"sysDescr", "1.3.6.1.2.1.1.1"}, {"sysUpTime", "1.3.6.1.2.1.1.3"}, {"sysContact", "1.3.6.1.2.1.1.4"},
        {"sysName", "1.3.6.1.2.1.1.5"}, {"sysLocation", "1.3.6.1.2.1.1.6"}, {"ifNumber", "1.3.6.1.2.1.2.1"},
        {"ifIndex", "1.3.6.1.2.1.2.2.1.1"}, {"ifDescr", "1.3.6.1.2.1.2.2.1.2"},
        {"ipAdEntAddr", "1.3.6.1.2.1.4.20.1.1"}, {"ipAdEntIfIndex", "1.3.6.1.2.1.4.20.1.2"}
    };

    private final NNMInventory inventory;
    private final long start = System.currentTimeMillis();
    private final Map<String, Agent> agents = new HashMap<String, Agent>();
    private final Map<String, SnmpConfigOverrides> overrides = new HashMap<String, SnmpConfigOverrides>();
    private final SnmpConfig defaults = new SnmpConfig();

    public SnmpBean(NNMInventory inventory) {
        this.inventory = inventory;
        agents.put("1", new Agent("public", "private", null));
        agents.put("2", new Agent("lab", "private", null));
        agents.put("3", new Agent(null, null, "monitor"));
        defaults.setVersion("v2c");
        defaults.setPort(161);
        defaults.setTimeout(5000);
        defaults.setRetries(2);
        defaults.setV2(new SnmpConfigV2());
        defaults.getV2().setReadCommunity("public");
        defaults.getV2().setWriteCommunity("private");
    }

    private static NmsSnmpFault fault(String message) {
        NmsNodeFault info = new NmsNodeFault();
        info.setMessage(message);
        return new NmsSnmpFault(message, info);
    }

    public SnmpResponseArray snmpGet(StringArray nodes, StringArray requestedOids, SnmpConfigOverrides config)
        throws NmsSnmpFault {
        List<String> oids = oids(requestedOids);
        return request(nodes, config, false, (mib, agent, response) -> {
            for (String oid : oids) {
                VarBindResponse value = mib.get(oid);
                if (value == null) {
                    error(response, "noSuchName " + oid);
                    return;
                }
                response.getVarBinds().add(value);
            }
        });
    }

    public SnmpResponseArray snmpGetNext(StringArray nodes, StringArray requestedOids, SnmpConfigOverrides config)
        throws NmsSnmpFault {
        List<String> oids = oids(requestedOids);
        return request(nodes, config, false, (mib, agent, response) -> {
            for (String oid : oids) {
                Map.Entry<String, VarBindResponse> next = mib.higherEntry(oid);
                if (next == null) {
                    error(response, "endOfMibView " + oid);
                    return;
                }
                response.getVarBinds().add(next.getValue());
            }
        });
    }

    /**
     * The first requestedNonRepeaters OIDs once, then the rest up to maxRepetitions times each, row by row, as
     * GETBULK does.
     */
    public SnmpResponseArray snmpGetBulk(StringArray nodes, StringArray requestedOids, SnmpConfigOverrides config,
                                         int requestedNonRepeaters, int maxRepetitions) throws NmsSnmpFault {
        List<String> oids = oids(requestedOids);
        return request(nodes, config, false, (mib, agent, response) -> {
            int nonRepeaters = Math.min(Math.max(requestedNonRepeaters, 0), oids.size());
            for (String oid : oids.subList(0, nonRepeaters)) {
                Map.Entry<String, VarBindResponse> next = mib.higherEntry(oid);
                if (next != null)
                    response.getVarBinds().add(next.getValue());
            }
            List<String> last = new ArrayList<String>(oids.subList(nonRepeaters, oids.size()));
            boolean more = true;
            for (int r = 0; r < maxRepetitions && more; r++) {
                more = false;
                for (int i = 0; i < last.size(); i++) {
                    Map.Entry<String, VarBindResponse> next = mib.higherEntry(last.get(i));
                    if (next != null) {
                        response.getVarBinds().add(next.getValue());
                        last.set(i, next.getKey());
                        more = true;
                    }
                }
            }
        });
    }

    public SnmpResponseArray snmpSet(String requestedOid, String newValue, Asn1Constant type, StringArray nodes,
                                     SnmpConfigOverrides config) throws NmsSnmpFault {
        String oid = oid(requestedOid);
        return request(nodes, config, true, (mib, agent, response) -> {
            VarBindResponse value = mib.get(oid);
            if (value == null)
                error(response, "noSuchName " + requestedOid);
            else if (!agent.values.containsKey(oid))
                error(response, "notWritable " + requestedOid);
            else if (type != value.getType())
                error(response, "wrongType " + type);
            else {
                agent.values.put(oid, newValue);
                value.setValue(newValue);
                response.getVarBinds().add(value);
            }
        });
    }

    private SnmpResponseArray request(StringArray nodes, SnmpConfigOverrides request, boolean write,
                                      Operation operation) throws NmsSnmpFault {
        SnmpResponseArray result = new SnmpResponseArray();
        for (String name : nodes.getItem()) {
            Node node = inventory.node(name, SnmpBean::fault);
            SnmpConfigActive config = active(node, request);
            Agent agent = agents.get(node.getId());
            SnmpResponse response = new SnmpResponse();
            response.setNode(name);
            // A refused request is answered at once with the no-answer error. A real SNMP agent
            // given a wrong community or user stays silent, so a real manager would report this
            // only after waiting out the timeout on every try.
            if (accepts(agent, config, write))
                operation.run(mib(node, agent), agent, response);
            else
                response.setError("no answer from " + config.getManagementAddress() + " port " + config.getPort()
                                  + " after " + (config.getRetries() + 1) + " tries of " + config.getTimeout() + " ms");
            result.getItem().add(response);
        }
        return result;
    }

    private static void error(SnmpResponse response, String error) {
        response.getVarBinds().clear();
        response.setError(error);
    }

    private static boolean accepts(Agent agent, SnmpConfig config, boolean write) {
        if (agent == null)
            return false;
        if ("v3".equals(config.getVersion()))
            return config.getV3() != null && agent.v3User != null && agent.v3User.equals(config.getV3().getUserName());
        if (config.getV2() == null)
            return false;
        String community = write ? config.getV2().getWriteCommunity() : config.getV2().getReadCommunity();
        return community != null && community.equals(write ? agent.writeCommunity : agent.readCommunity);
    }

    /** The MIB of a node, by OID in OID order. */
    private TreeMap<String, VarBindResponse> mib(Node node, Agent agent) {
        TreeMap<String, VarBindResponse> mib = new TreeMap<String, VarBindResponse>(SnmpBean::compareOids);
        put(mib, "1.3.6.1.2.1.1.1.0", Asn1Constant.OCTET_STRING, "stand-in SNMP agent of " + node.getName());
        String upTime = String.valueOf((System.currentTimeMillis() - start) / 10);
        put(mib, "1.3.6.1.2.1.1.3.0", Asn1Constant.TIMETICKS, upTime);
        put(mib, SYS_CONTACT, Asn1Constant.OCTET_STRING, agent.values.get(SYS_CONTACT));
        put(mib, "1.3.6.1.2.1.1.5.0", Asn1Constant.OCTET_STRING, node.getHostname());
        put(mib, SYS_LOCATION, Asn1Constant.OCTET_STRING, agent.values.get(SYS_LOCATION));
        List<Interface> interfaces = inventory.interfacesOf(node);
        put(mib, "1.3.6.1.2.1.2.1.0", Asn1Constant.INTEGER, String.valueOf(interfaces.size()));
        List<String> ids = new ArrayList<String>();
        for (Interface iface : interfaces) {
            ids.add(iface.getId());
            put(mib, "1.3.6.1.2.1.2.2.1.1." + ids.size(), Asn1Constant.INTEGER, String.valueOf(ids.size()));
            put(mib, "1.3.6.1.2.1.2.2.1.2." + ids.size(), Asn1Constant.OCTET_STRING, iface.getName());
        }
        for (IpAddress address : inventory.addressesOf(node)) {
            put(mib, "1.3.6.1.2.1.4.20.1.1." + address.getValue(), Asn1Constant.IPADDRESS, address.getValue());
            put(mib, "1.3.6.1.2.1.4.20.1.2." + address.getValue(), Asn1Constant.INTEGER,
                String.valueOf(ids.indexOf(address.getInterfaceId()) + 1));
        }
        return mib;
    }

    private static void put(TreeMap<String, VarBindResponse> mib, String oid, Asn1Constant type, String value) {
        VarBindResponse binding = new VarBindResponse();
        binding.setOid(oid);
        binding.setType(type);
        binding.setValue(value);
        mib.put(oid, binding);
    }

    private static int compareOids(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < x.length && i < y.length; i++) {
            int c = Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
            if (c != 0)
                return c;
        }
        return Integer.compare(x.length, y.length);
    }

    private static List<String> oids(StringArray oids) throws NmsSnmpFault {
        List<String> result = new ArrayList<String>();
        for (String oid : oids.getItem())
            result.add(oid(oid));
        return result;
    }

    /** An OID as the MIB keys it: numeric, without a leading dot. */
    private static String oid(String oid) throws NmsSnmpFault {
        String plain = oid.startsWith(".") ? oid.substring(1) : oid;
        if (!plain.matches("[0-9]+(\\.[0-9]+)*"))
            throw fault("not an OID: " + oid);
        return plain;
    }

    /** The settings in force for a node: the defaults, then the node's overrides, then the request's. */
    private SnmpConfigActive active(Node node, SnmpConfigOverrides request) {
        SnmpConfigActive active = new SnmpConfigActive();
        override(active, defaults);
        override(active, overrides.get(node.getId()));
        override(active, request);
        List<IpAddress> addresses = inventory.addressesOf(node);
        active.setManagementAddress(addresses.isEmpty() ? node.getHostname() : addresses.get(0).getValue());
        return active;
    }

    private static void override(SnmpConfig config, SnmpConfig by) {
        if (by == null)
            return;
        if (by.getVersion() != null)
            config.setVersion(by.getVersion());
        if (by.getPort() != null)
            config.setPort(by.getPort());
        if (by.getTimeout() != null)
            config.setTimeout(by.getTimeout());
        if (by.getRetries() != null)
            config.setRetries(by.getRetries());
        if (by.getV2() != null)
            config.setV2(by.getV2());
        if (by.getV3() != null)
            config.setV3(by.getV3());
    }

    private SnmpConfigResponse configResponse(String name, Node node) {
        SnmpConfigResponse response = new SnmpConfigResponse();
        response.setNode(name);
        response.setActive(active(node, null));
        response.setOverrides(overrides.get(node.getId()));
        return response;
    }

    public SnmpConfigResponseArray getNodeConfig(StringArray nodes) throws NmsSnmpFault {
        SnmpConfigResponseArray result = new SnmpConfigResponseArray();
        for (String name : nodes.getItem())
            result.getItem().add(configResponse(name, inventory.node(name, SnmpBean::fault)));
        return result;
    }

    public SnmpConfigResponseArray getNodeConfigByIds(StringArray ids) throws NmsSnmpFault {
        SnmpConfigResponseArray result = new SnmpConfigResponseArray();
        for (String id : ids.getItem()) {
            Node node = inventory.node(id, SnmpBean::fault);
            if (!node.getId().equals(id))
                throw fault("no node with id " + id);
            result.getItem().add(configResponse(id, node));
        }
        return result;
    }

    public void setNodeConfig(StringArray nodes, SnmpConfigOverrides config) throws NmsSnmpFault {
        for (String name : nodes.getItem())
            overrides.put(inventory.node(name, SnmpBean::fault).getId(), config);
    }

    public SnmpConfigurationArray getNodeConfiguration(StringArray nodes) throws NmsSnmpFault {
        SnmpConfigurationArray result = new SnmpConfigurationArray();
        for (String name : nodes.getItem()) {
            SnmpConfigActive active = active(inventory.node(name, SnmpBean::fault), null);
            SnmpConfiguration configuration = new SnmpConfiguration();
            configuration.setNode(name);
            if (active.getV2() != null) {
                if (active.getV2().getReadCommunity() != null)
                    configuration.getReadCommunities().add(active.getV2().getReadCommunity());
                configuration.setWriteCommunity(active.getV2().getWriteCommunity());
            }
            configuration.setPort(active.getPort());
            configuration.setTimeout(active.getTimeout());
            configuration.setRetries(active.getRetries());
            result.getItem().add(configuration);
        }
        return result;
    }

    public void setNodeConfiguration(StringArray nodes, StringArray readCommunities, String writeCommunity, int port,
                                     int timeout, int retries) throws NmsSnmpFault {
        for (String name : nodes.getItem()) {
            Node node = inventory.node(name, SnmpBean::fault);
            Agent agent = agents.get(node.getId());
            SnmpConfigOverrides configuration = new SnmpConfigOverrides();
            configuration.setVersion("v2c");
            configuration.setV2(new SnmpConfigV2());
            for (String community : readCommunities.getItem())
                if (configuration.getV2().getReadCommunity() == null && agent != null
                    && community.equals(agent.readCommunity))
                    configuration.getV2().setReadCommunity(community);
            if (configuration.getV2().getReadCommunity() == null && !readCommunities.getItem().isEmpty())
                configuration.getV2().setReadCommunity(readCommunities.getItem().get(0));
            configuration.getV2().setWriteCommunity(writeCommunity);
            configuration.setPort(port);
            configuration.setTimeout(timeout);
            configuration.setRetries(retries);
            overrides.put(node.getId(), configuration);
        }
    }

    /** The OID of a MIB name, which may end in an instance (sysName.0). */
    public String getOidForName(String mibName) throws NmsSnmpFault {
        int dot = mibName.indexOf('.');
        String name = dot < 0 ? mibName : mibName.substring(0, dot);
        for (String[] entry : NAMES)
            if (entry[0].equals(name))
                return entry[1] + (dot < 0 ? "" : mibName.substring(dot));
        throw fault("unknown MIB name " + mibName);
    }

    /** The MIB name of an OID, with its instance (sysName.0). */
    public String getNameForOid(String requestedOid) throws NmsSnmpFault {
        String oid = oid(requestedOid);
        for (String[] entry : NAMES)
            if (oid.equals(entry[1]) || oid.startsWith(entry[1] + "."))
                return entry[0] + oid.substring(entry[1].length());
        throw fault("unknown OID " + requestedOid);
    }

}
