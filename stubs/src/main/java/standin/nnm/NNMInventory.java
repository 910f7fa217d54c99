package standin.nnm;

import com.hp.ov.nms.sdk.filter.Condition;
import com.hp.ov.nms.sdk.filter.Constraint;
import com.hp.ov.nms.sdk.filter.Expression;
import com.hp.ov.nms.sdk.filter.Filter;
import com.hp.ov.nms.sdk.iface.Interface;
import com.hp.ov.nms.sdk.iface.InterfaceConclusion;
import com.hp.ov.nms.sdk.inventory.Capability;
import com.hp.ov.nms.sdk.inventory.CapabilityArray;
import com.hp.ov.nms.sdk.inventory.CustomAttribute;
import com.hp.ov.nms.sdk.inventory.CustomAttributeArray;
import com.hp.ov.nms.sdk.inventory.ManagementMode;
import com.hp.ov.nms.sdk.inventory.Status;
import com.hp.ov.nms.sdk.ipaddress.IpAddress;
import com.hp.ov.nms.sdk.ipaddress.IpAddressConclusion;
import com.hp.ov.nms.sdk.ipsubnet.IpSubnet;
import com.hp.ov.nms.sdk.l2connection.L2Connection;
import com.hp.ov.nms.sdk.node.Node;
import com.hp.ov.nms.sdk.node.NodeConclusion;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The stand-in NNM's inventory, kept in memory as the web services' own beans: the nodes, their
 * interfaces and IP addresses, the subnets, the layer-2 connections and the conclusions. Each
 * web service reports a failure as its own fault, so the methods that can fail take a Faults
 * that makes it.
 * <p>
 * Seed: router1 (id 1; interfaces 11 eth0 with 10.0.0.1 and 12 eth1 with 10.0.1.1) and switch1
 * (id 2; 21 Gi0/1 with 10.0.0.2, 22 Gi0/2) managed by this system "nnm1", core1 (id 3; 31 eth0
 * with 10.0.1.2) by the system "nnm2"; the subnets 10.0.0.0/24 and 10.0.1.0/24; the layer-2
 * connections router1 eth0 - switch1 Gi0/1 (LLDP) and router1 eth1 - core1 eth0 (FDB).
 */
public class NNMInventory {

    /** Makes the fault a web service reports a failure with. */
    public interface Faults<E extends Exception> {
        E fault(String message);
    }

    /** The NNM system this stand-in is: its nodes are the local ones. */
    public static final String SYSTEM_NAME = "nnm1";

    final List<Node> nodes = new ArrayList<Node>();
    final List<Interface> interfaces = new ArrayList<Interface>();
    final List<IpAddress> addresses = new ArrayList<IpAddress>();
    final List<IpSubnet> subnets = new ArrayList<IpSubnet>();
    final List<L2Connection> connections = new ArrayList<L2Connection>();
    final Map<String, List<NodeConclusion>> nodeConclusions = new HashMap<String, List<NodeConclusion>>();
    final Map<String, List<InterfaceConclusion>> interfaceConclusions =
        new HashMap<String, List<InterfaceConclusion>>();
    final Map<String, List<IpAddressConclusion>> addressConclusions = new HashMap<String, List<IpAddressConclusion>>();

    private int nextId = 100;

    public NNMInventory() {
        node("1", "router1", "router1.lab", SYSTEM_NAME);
        node("2", "switch1", "switch1.lab", SYSTEM_NAME);
        node("3", "core1", "core1.lab", "nnm2");
        iface("11", "eth0", "1");
        iface("12", "eth1", "1");
        iface("21", "Gi0/1", "2");
        iface("22", "Gi0/2", "2");
        iface("31", "eth0", "3");
        subnet("41", "10.0.0.0", 24);
        subnet("42", "10.0.1.0", 24);
        address("51", "10.0.0.1", "11", "41");
        address("52", "10.0.1.1", "12", "42");
        address("53", "10.0.0.2", "21", "41");
        address("54", "10.0.1.2", "31", "42");
        connection("61", "11", "21", "LLDP");
        connection("62", "12", "31", "FDB");
        // These conclusions are fixed when the inventory is seeded and never change afterwards,
        // unlike NNM, which derives conclusions from its status polling.
        NodeConclusion up = new NodeConclusion();
        up.setName("NodeUp");
        up.setStatus(Status.NORMAL);
        up.setDescription("all interfaces answer");
        nodeConclusions.put("1", new ArrayList<NodeConclusion>(Arrays.asList(up)));
        InterfaceConclusion down = new InterfaceConclusion();
        down.setName("InterfaceDown");
        down.setStatus(Status.MAJOR);
        down.setDescription("operational status down");
        interfaceConclusions.put("22", new ArrayList<InterfaceConclusion>(Arrays.asList(down)));
        IpAddressConclusion responding = new IpAddressConclusion();
        responding.setName("AddressResponding");
        responding.setStatus(Status.NORMAL);
        responding.setDescription("answers ICMP");
        addressConclusions.put("51", new ArrayList<IpAddressConclusion>(Arrays.asList(responding)));
    }

    private Node node(String id, String name, String hostname, String system) {
        Node node = new Node();
        node.setId(id);
        node.setUuid(UUID.nameUUIDFromBytes(hostname.getBytes(StandardCharsets.UTF_8)).toString());
        node.setName(name);
        node.setHostname(hostname);
        node.setManagementMode(ManagementMode.MANAGED);
        node.setNnmSystemName(system);
        nodes.add(node);
        return node;
    }

    private void iface(String id, String name, String nodeId) {
        Interface iface = new Interface();
        iface.setId(id);
        iface.setName(name);
        iface.setNodeId(nodeId);
        iface.setManagementMode(ManagementMode.MANAGED);
        interfaces.add(iface);
    }

    private void subnet(String id, String prefix, int prefixLength) {
        IpSubnet subnet = new IpSubnet();
        subnet.setId(id);
        subnet.setPrefix(prefix);
        subnet.setPrefixLength(prefixLength);
        subnets.add(subnet);
    }

    private void address(String id, String value, String interfaceId, String subnetId) {
        IpAddress address = new IpAddress();
        address.setId(id);
        address.setValue(value);
        address.setInterfaceId(interfaceId);
        for (Interface iface : interfaces)
            if (iface.getId().equals(interfaceId))
                address.setNodeId(iface.getNodeId());
        address.setSubnetId(subnetId);
        address.setManagementMode(ManagementMode.MANAGED);
        addresses.add(address);
    }

    private void connection(String id, String interface1, String interface2, String source) {
        L2Connection connection = new L2Connection();
        connection.setId(id);
        connection.setName(label(interface1) + " - " + label(interface2));
        connection.getInterfaceIds().add(interface1);
        connection.getInterfaceIds().add(interface2);
        connection.setSource(source);
        connections.add(connection);
    }

    /** node[interface] of an interface id, for the name of a connection. */
    private String label(String interfaceId) {
        for (Interface iface : interfaces)
            if (iface.getId().equals(interfaceId))
                for (Node node : nodes)
                    if (node.getId().equals(iface.getNodeId()))
                        return node.getName() + "[" + iface.getName() + "]";
        return interfaceId;
    }

    /**
     * The node with this id, name or hostname, null when none.
     */
    public Node find(String node) {
        for (Node n : nodes)
            if (node.equals(n.getId()) || node.equals(n.getName()) || node.equals(n.getHostname()))
                return n;
        return null;
    }

    public <E extends Exception> Node node(String node, Faults<E> faults) throws E {
        Node n = find(node);
        if (n == null)
            throw faults.fault("no node " + node);
        return n;
    }

    public <E extends Exception> Interface iface(String id, Faults<E> faults) throws E {
        for (Interface iface : interfaces)
            if (iface.getId().equals(id))
                return iface;
        throw faults.fault("no interface " + id);
    }

    public <E extends Exception> IpAddress address(String id, Faults<E> faults) throws E {
        for (IpAddress address : addresses)
            if (address.getId().equals(id) || address.getValue().equals(id))
                return address;
        throw faults.fault("no IP address " + id);
    }

    public <E extends Exception> IpSubnet subnet(String id, Faults<E> faults) throws E {
        for (IpSubnet subnet : subnets)
            if (subnet.getId().equals(id))
                return subnet;
        throw faults.fault("no IP subnet " + id);
    }

    public <E extends Exception> L2Connection connection(String id, Faults<E> faults) throws E {
        for (L2Connection connection : connections)
            if (connection.getId().equals(id))
                return connection;
        throw faults.fault("no layer-2 connection " + id);
    }

    /** The interfaces of a node, in inventory order (their SNMP ifIndex is the place + 1). */
    public List<Interface> interfacesOf(Node node) {
        List<Interface> result = new ArrayList<Interface>();
        for (Interface iface : interfaces)
            if (iface.getNodeId().equals(node.getId()))
                result.add(iface);
        return result;
    }

    public List<IpAddress> addressesOf(Node node) {
        List<IpAddress> result = new ArrayList<IpAddress>();
        for (IpAddress address : addresses)
            if (address.getNodeId().equals(node.getId()))
                result.add(address);
        return result;
    }

    /**
     * Adds a node for a host that no node has as id, name or hostname yet, as discovery would.
     */
    public void discover(String host) {
        if (find(host) != null)
            return;
        int dot = host.indexOf('.');
        String name = dot > 0 && !Character.isDigit(host.charAt(0)) ? host.substring(0, dot) : host;
        // The discovered node gets no interfaces or IP addresses, unlike NNM discovery, which
        // reads them from the device.
        node(String.valueOf(nextId++), name, host, SYSTEM_NAME);
    }

    /**
     * Removes a node with its interfaces, addresses, conclusions and the connections of its
     * interfaces.
     */
    public void delete(Node node) {
        nodes.remove(node);
        nodeConclusions.remove(node.getId());
        for (Interface iface : interfacesOf(node)) {
            interfaces.remove(iface);
            interfaceConclusions.remove(iface.getId());
            for (Iterator<L2Connection> i = connections.iterator(); i.hasNext(); )
                if (i.next().getInterfaceIds().contains(iface.getId()))
                    i.remove();
        }
        for (IpAddress address : addressesOf(node)) {
            addresses.remove(address);
            addressConclusions.remove(address.getId());
        }
    }

    /** Adds the capabilities, replacing those of the same key. */
    public static void addCapabilities(List<Capability> to, CapabilityArray capabilities) {
        for (Capability capability : capabilities.getItem()) {
            for (Iterator<Capability> i = to.iterator(); i.hasNext(); )
                if (i.next().getKey().equals(capability.getKey()))
                    i.remove();
            to.add(capability);
        }
    }

    public static <E extends Exception> void removeCapabilities(List<Capability> from, List<String> keys,
                                                                Faults<E> faults) throws E {
        for (String key : keys) {
            boolean found = false;
            for (Iterator<Capability> i = from.iterator(); i.hasNext(); )
                if (i.next().getKey().equals(key)) {
                    i.remove();
                    found = true;
                }
            if (!found)
                throw faults.fault("no capability " + key);
        }
    }

    /** Sets each attribute, adding those not there yet. */
    public static void addCustomAttributes(List<CustomAttribute> to, CustomAttributeArray attributes) {
        for (CustomAttribute attribute : attributes.getItem())
            put(to, attribute.getName(), attribute.getValue());
    }

    public static void put(List<CustomAttribute> to, String name, String value) {
        for (CustomAttribute existing : to)
            if (existing.getName().equals(name)) {
                existing.setValue(value);
                return;
            }
        CustomAttribute attribute = new CustomAttribute();
        attribute.setName(name);
        attribute.setValue(value);
        to.add(attribute);
    }

    /** Sets the value of each attribute, which must be there already. */
    public static <E extends Exception> void updateCustomAttributes(List<CustomAttribute> of,
                                                                    CustomAttributeArray attributes, Faults<E> faults)
        throws E {
        for (CustomAttribute attribute : attributes.getItem()) {
            CustomAttribute existing = customAttribute(of, attribute.getName(), faults);
            existing.setValue(attribute.getValue());
        }
    }

    public static <E extends Exception> void removeCustomAttributes(List<CustomAttribute> from, List<String> names,
                                                                    Faults<E> faults) throws E {
        for (String name : names)
            from.remove(customAttribute(from, name, faults));
    }

    private static <E extends Exception> CustomAttribute customAttribute(List<CustomAttribute> of, String name,
                                                                         Faults<E> faults) throws E {
        for (CustomAttribute attribute : of)
            if (attribute.getName().equals(name))
                return attribute;
        throw faults.fault("no custom attribute " + name);
    }

    /**
     * The objects the filter selects, at most maxObjects of them.
     */
    public static <T, E extends Exception> List<T> select(List<T> all, Filter filter, Faults<E> faults) throws E {
        List<T> result = new ArrayList<T>();
        for (T object : all)
            if (matches(object, filter, faults))
                result.add(object);
        int max = maxObjects(filter, faults);
        return max < result.size() ? new ArrayList<T>(result.subList(0, max)) : result;
    }

    private static <E extends Exception> boolean matches(Object object, Filter filter, Faults<E> faults) throws E {
        if (filter instanceof Condition) {
            Condition condition = (Condition) filter;
            String value = attribute(object, condition.getName(), faults);
            String operator = condition.getOperator() == null ? "EQ" : condition.getOperator();
            if (operator.equals("EQ"))
                return Objects.equals(condition.getValue(), value);
            if (operator.equals("NE"))
                return !Objects.equals(condition.getValue(), value);
            if (operator.equals("LIKE"))
                return value != null && like(condition.getValue()).matcher(value).matches();
            throw faults.fault("unknown operator " + operator);
        }
        if (filter instanceof Expression) {
            String operator = ((Expression) filter).getOperator();
            if (!"AND".equals(operator) && !"OR".equals(operator))
                throw faults.fault("unknown operator " + operator);
            boolean and = operator.equals("AND");
            for (Filter sub : ((Expression) filter).getSubFilters())
                if (!(sub instanceof Constraint) && matches(object, sub, faults) != and)
                    return !and;
            return and;
        }
        return true;
    }

    private static Pattern like(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("\\*", -1)) {
            if (regex.length() > 0 || pattern.startsWith("*"))
                regex.append(".*");
            regex.append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString());
    }

    /** The value of the attribute as text (an enum by its name), read through the bean's getter. */
    private static <E extends Exception> String attribute(Object object, String name, Faults<E> faults) throws E {
        try {
            String getterName = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method getter = object.getClass().getMethod(getterName);
            Object value = getter.invoke(object);
            return value == null ? null : value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        } catch (ReflectiveOperationException e) {
            throw faults.fault("unknown attribute " + name);
        }
    }

    private static <E extends Exception> int maxObjects(Filter filter, Faults<E> faults) throws E {
        int max = Integer.MAX_VALUE;
        if (filter instanceof Constraint) {
            Constraint constraint = (Constraint) filter;
            if (!"maxObjects".equals(constraint.getName()))
                throw faults.fault("unknown constraint " + constraint.getName());
            max = Integer.parseInt(constraint.getValue());
        }
        if (filter instanceof Expression)
            for (Filter sub : ((Expression) filter).getSubFilters())
                max = Math.min(max, maxObjects(sub, faults));
        return max;
    }

}
