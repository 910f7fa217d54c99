/*
 * Parses each command line into a verb and a map of options and hands it to a handler that edits
 * the in-memory maps and answers with a Result, while the session bean methods read and change the
 * policy, rule, condition, group and event rule maps directly. exec takes the verb from the text
 * before the first " -", squeezing its blanks, and collects each -key with its quoted value
 * unescaped, or "" for a bare flag. done, failed and table build every Result: a success with
 * text, a failure carrying just the status, or rows with the text "N rows". Several bean methods
 * check the record they change through existing, which throws IllegalArgumentException for a null
 * or unknown key. Removing a policy also drops its rules, their conditions, its group set and its
 * name from each event rule.
 */
package com.rendition.standin;

import com.rendition.api.Result;
import com.rendition.appserver.ConfigPolicyManagement;
import com.rendition.appserver.ConfigRuleManagement;
import com.rendition.appserver.DeviceGroupManagement;
import com.rendition.appserver.EventManagement;
import com.rendition.appserver.RuleConditionManagement;
import com.rendition.appserver.persistence.ConfigPolicyVO;
import com.rendition.appserver.persistence.ConfigRuleVO;
import com.rendition.appserver.persistence.DeviceGroupVO;
import com.rendition.appserver.persistence.EventRuleVO;
import com.rendition.appserver.persistence.RuleConditionVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.security.auth.login.LoginException;

/**
 * The in-memory state of the stand-in network automation server (NAServer): the command lines of
 * its command interface and the methods of its session beans. NAServer calls it under its lock.
 * <p>
 * Seed data: user "admin", password "admin" (user id 1); devices "1" (router1, 10.0.0.1) and "2"
 * (switch1, 10.0.0.2) in device group "lab"; configurations "11" and "12" of devices 1 and 2;
 * diagnostics "21" and "22" of devices 1 and 2; the command script "show_interface" (variable
 * $interface$) and the advanced script "ping" ($parameters$ stands for its parameters); the event
 * rule "Device Configuration Change"; the configuration policy "lab_policy" (id 100) of group "lab"
 * with the rule "hardening" (id 101) of the conditions "service password-encryption" and
 * "no ip http server" (A and B, ids 102 and 103). New ids count from 104.
 * <p>
 * Commands are a verb followed by options -key "value" (\ escapes " and \) or flags -key. Tasks
 * run at once: get snapshot stores a new configuration of the device, and a script's output is the
 * device's echo of each script line ("router1#show version"). Without -sync the answer is
 * "Take Snapshot task ID queued." or "Run Command Script task ID queued." (all three script
 * commands), and show task -id ID gives the task with its result.
 */
class NAData implements ConfigPolicyManagement, ConfigRuleManagement, RuleConditionManagement, DeviceGroupManagement,
        EventManagement {

    private static final String USER = "admin";
    private static final String PASSWORD = "admin";
    private static final Integer USER_ID = Integer.valueOf(1);

    private static final String[] DEVICE_COLUMNS = { "id", "hostname", "ip", "vendor", "model", "description",
            "comment", "consoleip", "consoleport" };
    private static final String[] TASK_COLUMNS = { "id", "type", "status", "deviceid", "comment", "date", "result" };

    private static final Pattern OPTION = Pattern.compile("-(\\S+)(?:\\s+\"((?:[^\"\\\\]|\\\\.)*)\")?");
    private static final Pattern VARIABLE = Pattern.compile("([^=,]+)='([^']*)'");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * One counter serves devices added by command, snapshots, tasks, policies, rules and
     * conditions, so their ids never collide; the seeded devices, configurations and diagnostics
     * take fixed ids instead.
     */
    private int nextId = 100;

    private final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /** Configuration id to {device id, date, text}. */
    private final Map<String, String[]> configs = new LinkedHashMap<String, String[]>();
    private final Map<String, String> diagnostics = new HashMap<String, String>();
    private final Map<String, String> scripts = new HashMap<String, String>();
    private final Map<String, Map<String, String>> tasks = new HashMap<String, Map<String, String>>();

    private final Map<Integer, ConfigPolicyVO> policies = new LinkedHashMap<Integer, ConfigPolicyVO>();
    private final Map<Integer, Set<String>> policyGroups = new HashMap<Integer, Set<String>>();
    private final Map<Integer, ConfigRuleVO> rules = new LinkedHashMap<Integer, ConfigRuleVO>();
    private final Map<Integer, RuleConditionVO> conditions = new LinkedHashMap<Integer, RuleConditionVO>();
    private final Map<String, EventRuleVO> eventRules = new LinkedHashMap<String, EventRuleVO>();
    private final Map<String, Set<String>> eventRulePolicies = new HashMap<String, Set<String>>();

    private static class Group {
        boolean parent;
        String comment;
        final Set<String> deviceIds = new LinkedHashSet<String>();
        final Set<String> children = new LinkedHashSet<String>();
    }

    NAData() {
        seedDevice("1", "router1", "10.0.0.1", "2611");
        seedDevice("2", "switch1", "10.0.0.2", "2950");
        Group lab = new Group();
        lab.deviceIds.addAll(devices.keySet());
        groups.put("lab", lab);
        scripts.put("show_interface", "show interface $interface$\nshow ip interface brief");
        scripts.put("ping", "ping $parameters$");
        EventRuleVO eventRule = new EventRuleVO();
        eventRule.setEventRuleName("Device Configuration Change");
        eventRule.setSiteID(Integer.valueOf(1));
        eventRules.put(eventRule.getEventRuleName(), eventRule);
        eventRulePolicies.put(eventRule.getEventRuleName(), new LinkedHashSet<String>());
        ConfigPolicyVO policy = new ConfigPolicyVO();
        policy.setConfigPolicyName("lab_policy");
        // The order here matters: addConfigPolicy creates the policy's group set that the next
        // line fills, and addConfigRule must run before seedCondition because saveCondition
        // requires the rule to exist.
        addConfigPolicy(policy);
        policyGroups.get(policy.getConfigPolicyID()).add("lab");
        ConfigRuleVO rule = new ConfigRuleVO();
        rule.setConfigRuleName("hardening");
        rule.setConfigPolicyID(policy.getConfigPolicyID());
        rule.setEvaluationLogic("A and B");
        addConfigRule(rule);
        seedCondition(rule, 1, "service password-encryption");
        seedCondition(rule, 2, "no ip http server");
    }

    private void seedCondition(ConfigRuleVO rule, int order, String text) {
        RuleConditionVO condition = new RuleConditionVO();
        condition.setConfigRuleID(rule.getConfigRuleID());
        condition.setRuleConditionOrder(Integer.valueOf(order));
        condition.setOperand(new ArrayList<String>(Arrays.asList(text)));
        saveCondition(condition);
    }

    private void seedDevice(String id, String hostname, String ip, String model) {
        Map<String, String> device = new HashMap<String, String>();
        device.put("id", id);
        device.put("hostname", hostname);
        device.put("ip", ip);
        device.put("vendor", "Cisco");
        device.put("model", model);
        devices.put(id, device);
        configs.put("1" + id, new String[] { id, now(), "hostname " + hostname + "\nenable secret 5 $1$mERr$hx5rVt7rPNoS4wqbXKX7m0\n"
                + "interface FastEthernet0/0\n ip address " + ip + " 255.255.255.0\n" });
        diagnostics.put("2" + id, "Ping " + ip + ": 5 packets sent, 5 received, 0% loss");
    }

    private String newId() {
        return Integer.toString(nextId++);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    Integer login(String user, String password) throws LoginException {
        if (USER.equals(user) && PASSWORD.equals(password))
            return USER_ID;
        throw new LoginException("Invalid username or password");
    }

    /*
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Command interface
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     */

    Result exec(String line) {
        int start = line.indexOf(" -");
        String verb = (start < 0 ? line : line.substring(0, start)).trim().replaceAll("\\s+", " ");
        Map<String, String> options = new HashMap<String, String>();
        Matcher m = OPTION.matcher(start < 0 ? "" : line.substring(start));
        while (m.find())
            options.put(m.group(1), m.group(2) == null ? "" : m.group(2).replaceAll("\\\\(.)", "$1"));

        switch (verb) {
            case "add device": return addDevice(options);
            case "add group": return addGroup(options, false);
            case "add parent group": return addGroup(options, true);
            case "add device to group": return addDeviceToGroup(options);
            case "add group to parent group": return addGroupToParentGroup(options);
            case "del group": return delGroup(options);
            case "del device from group": return delDeviceFromGroup(options);
            case "show group": return showGroup(options);
            case "show config": return showConfig(options);
            case "show diagnostic": return showDiagnostic(options);
            case "show task": return showTask(options);
            case "get snapshot": return getSnapshot(options);
            case "list config id": return listConfigId(options);
            case "list device": return listDevice(options, DEVICE_COLUMNS);
            case "list device id": return listDevice(options, new String[] { "id" });
            case "run script": return runScript(options, "Run Script", options.get("script"));
            case "run command script":
            case "run advanced script": return runNamedScript(options, verb.equals("run command script")
                    ? "Run Command Script" : "Run Advanced Script");
            default: return failed("Unknown command: " + verb);
        }
    }

    private static Result done(String text) {
        return new Result(true, "Succeeded", text, null, null);
    }

    private static Result failed(String status) {
        return new Result(false, status, null, null, null);
    }

    private static Result table(String[] columns, List<String[]> rows) {
        return new Result(true, "Succeeded", rows.size() + " rows", columns, rows);
    }

    private Result addDevice(Map<String, String> options) {
        Map<String, String> device = new HashMap<String, String>();
        for (String column : DEVICE_COLUMNS)
            device.put(column, options.get(column));
        device.put("id", newId());
        devices.put(device.get("id"), device);
        return done("Device " + device.get("id") + " added.");
    }

    private Result addGroup(Map<String, String> options, boolean parent) {
        String name = options.get("name");
        if (name == null || groups.containsKey(name))
            return failed("Group " + name + " already exists or has no name.");
        Group group = new Group();
        group.parent = parent;
        group.comment = options.get("comment");
        groups.put(name, group);
        return done("Group " + name + " added.");
    }

    private Result addDeviceToGroup(Map<String, String> options) {
        Group group = groups.get(options.get("group"));
        if (group == null || group.parent || !devices.containsKey(options.get("deviceid")))
            return failed("No device " + options.get("deviceid") + " or device group " + options.get("group") + ".");
        group.deviceIds.add(options.get("deviceid"));
        return done("Device added to group.");
    }

    private Result addGroupToParentGroup(Map<String, String> options) {
        Group parent = groups.get(options.get("parent"));
        if (parent == null || !parent.parent || !groups.containsKey(options.get("child")))
            return failed("No parent group " + options.get("parent") + " or group " + options.get("child") + ".");
        parent.children.add(options.get("child"));
        return done("Group added to parent group.");
    }

    private Result delGroup(Map<String, String> options) {
        String name = options.get("name");
        if (groups.remove(name) == null)
            return failed("No group " + name + ".");
        for (Group group : groups.values())
            group.children.remove(name);
        return done("Group " + name + " deleted.");
    }

    private Result delDeviceFromGroup(Map<String, String> options) {
        Group group = groups.get(options.get("group"));
        if (group == null || !group.deviceIds.remove(options.get("deviceid")))
            return failed("Device " + options.get("deviceid") + " is not in group " + options.get("group") + ".");
        return done("Device removed from group.");
    }

    private Result showGroup(Map<String, String> options) {
        Group group = groups.get(options.get("name"));
        if (group == null)
            return failed("No group " + options.get("name") + ".");
        return done((group.parent ? "Parent group " : "Group ") + options.get("name") + ": devices " + group.deviceIds
                + ", groups " + group.children + (group.comment == null ? "" : ", comment " + group.comment));
    }

    /**
     * With -mask, the values after "secret" and "password" are masked.
     */
    private Result showConfig(Map<String, String> options) {
        String[] config = configs.get(options.get("id"));
        if (config == null)
            return failed("No configuration " + options.get("id") + ".");
        if (options.containsKey("mask"))
            return done(config[2].replaceAll("(?m)((?:secret|password)(?: \\d)?) \\S+$", "$1 <removed>"));
        return done(config[2]);
    }

    private Result showDiagnostic(Map<String, String> options) {
        String diagnostic = diagnostics.get(options.get("id"));
        return diagnostic == null ? failed("No diagnostic " + options.get("id") + ".") : done(diagnostic);
    }

    private Result showTask(Map<String, String> options) {
        Map<String, String> task = tasks.get(options.get("id"));
        if (task == null)
            return failed("No task " + options.get("id") + ".");
        String[] row = new String[TASK_COLUMNS.length];
        for (int i = 0; i < row.length; i++)
            row[i] = task.get(TASK_COLUMNS[i]);
        return table(TASK_COLUMNS, Arrays.asList(new String[][] { row }));
    }

    private String addTask(String type, Map<String, String> options, String result) {
        Map<String, String> task = new HashMap<String, String>();
        task.put("id", newId());
        task.put("type", type);
        task.put("status", "Succeeded");
        task.put("deviceid", options.get("deviceid"));
        task.put("comment", options.get("comment"));
        task.put("date", now());
        task.put("result", result);
        tasks.put(task.get("id"), task);
        return task.get("id");
    }

    /**
     * The new configuration is a copy of the device's latest one.
     */
    private Result getSnapshot(Map<String, String> options) {
        String deviceId = options.get("deviceid");
        if (!devices.containsKey(deviceId))
            return failed("No device " + deviceId + ".");
        // configs keeps insertion order, so the last match is the newest configuration; a device
        // added by command has none, and its snapshot stores empty text.
        String text = "";
        for (String[] config : configs.values())
            if (config[0].equals(deviceId))
                text = config[2];
        String configId = newId();
        configs.put(configId, new String[] { deviceId, now(), text });
        return done("Take Snapshot task " + addTask("Take Snapshot", options, "Configuration " + configId + " stored.")
                + " queued.");
    }

    /**
     * -start and -end bound the configuration dates, compared as text in the form
     * yyyy-MM-dd HH:mm:ss.
     */
    private Result listConfigId(Map<String, String> options) {
        List<String[]> rows = new ArrayList<String[]>();
        for (Map.Entry<String, String[]> config : configs.entrySet()) {
            String[] c = config.getValue();
            if (c[0].equals(options.get("deviceid"))
                    && (options.get("start") == null || c[1].compareTo(options.get("start")) >= 0)
                    && (options.get("end") == null || c[1].compareTo(options.get("end")) <= 0))
                rows.add(new String[] { config.getKey() });
        }
        return table(new String[] { "id" }, rows);
    }

    /**
     * -group keeps the group's devices, -host those whose host name matches, -ip those whose host
     * name or address matches (* matches any text, case is ignored), -ids those of the
     * comma-separated ids; -limitcount caps the rows.
     */
    private Result listDevice(Map<String, String> options, String[] columns) {
        Group group = options.get("group") == null ? null : groups.get(options.get("group"));
        if (options.get("group") != null && group == null)
            return failed("No group " + options.get("group") + ".");
        int limit = options.get("limitcount") == null ? Integer.MAX_VALUE : Integer.parseInt(options.get("limitcount"));
        List<String> ids = options.get("ids") == null ? null : Arrays.asList(options.get("ids").split("\\s*,\\s*"));
        List<String[]> rows = new ArrayList<String[]>();
        for (Map<String, String> device : devices.values()) {
            if (rows.size() >= limit)
                break;
            if ((group == null || group.deviceIds.contains(device.get("id")))
                    && (ids == null || ids.contains(device.get("id")))
                    && matches(options.get("host"), device.get("hostname"))
                    && (matches(options.get("ip"), device.get("hostname")) || matches(options.get("ip"), device.get("ip")))) {
                String[] row = new String[columns.length];
                for (int i = 0; i < row.length; i++)
                    row[i] = device.get(columns[i]);
                rows.add(row);
            }
        }
        return table(columns, rows);
    }

    private static boolean matches(String expression, String value) {
        if (expression == null)
            return true;
        if (value == null)
            return false;
        // Each * splits the expression into quoted pieces joined by .*, so "rout*" becomes
        // \Qrout\E.*\Q\E, which must match the whole value, ignoring case.
        String regex = Arrays.stream(expression.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    /**
     * Runs a stored script with the -variables name='value' pairs put in for $name$, and, for an
     * advanced script, -parameters for $parameters$.
     */
    private Result runNamedScript(Map<String, String> options, String type) {
        String script = scripts.get(options.get("name"));
        if (script == null)
            return failed("No script " + options.get("name") + ".");
        Map<String, String> variables = new HashMap<String, String>();
        if (options.get("variables") != null) {
            Matcher m = VARIABLE.matcher(options.get("variables"));
            while (m.find())
                variables.put(m.group(1).trim(), m.group(2));
        }
        if (options.get("parameters") != null)
            variables.put("parameters", options.get("parameters"));
        for (Map.Entry<String, String> variable : variables.entrySet())
            script = script.replace("$" + variable.getKey() + "$", variable.getValue());
        return runScript(options, type, script);
    }

    /**
     * -mode, -linebyline and -nowait change nothing here, as every task runs at once.
     */
    private Result runScript(Map<String, String> options, String type, String script) {
        Map<String, String> device = devices.get(options.get("deviceid"));
        if (device == null || script == null)
            return failed("No device " + options.get("deviceid") + " or no script.");
        StringBuilder output = new StringBuilder();
        for (String line : script.split("\r?\n"))
            if (line.trim().length() > 0)
                output.append(device.get("hostname")).append('#').append(line).append('\n');
        if (options.containsKey("sync"))
            return done(output.toString());
        return done("Run Command Script task " + addTask(type, options, output.toString()) + " queued.");
    }

    /*
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Session beans
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     */

    public Collection<ConfigPolicyVO> lookupConfigPolicyByName(String name) {
        List<ConfigPolicyVO> found = new ArrayList<ConfigPolicyVO>();
        for (ConfigPolicyVO policy : policies.values())
            if (policy.getConfigPolicyName().equals(name))
                found.add(policy);
        return found;
    }

    public ConfigPolicyVO lookupConfigPolicyByNameAndSite(String name, Integer siteID) {
        Collection<ConfigPolicyVO> found = lookupConfigPolicyByName(name);
        return found.isEmpty() ? null : found.iterator().next();
    }

    public ConfigPolicyVO lookupConfigPolicyByID(Integer id) {
        return policies.get(id);
    }

    public ConfigPolicyVO addConfigPolicy(ConfigPolicyVO policy) {
        policy.setConfigPolicyID(Integer.valueOf(newId()));
        policies.put(policy.getConfigPolicyID(), policy);
        policyGroups.put(policy.getConfigPolicyID(), new LinkedHashSet<String>());
        return policy;
    }

    public void removeConfigPolicyByID(Integer id) {
        ConfigPolicyVO policy = existing(policies, id, "config policy");
        for (ConfigRuleVO rule : new ArrayList<ConfigRuleVO>(rules.values()))
            if (rule.getConfigPolicyID().equals(id))
                removeConfigRule(rule);
        policies.remove(id);
        policyGroups.remove(id);
        for (Set<String> policyNames : eventRulePolicies.values())
            policyNames.remove(policy.getConfigPolicyName());
    }

    public void addDeviceGroupToConfigPolicy(ConfigPolicyVO policy, DeviceGroupVO group) {
        existing(policies, policy.getConfigPolicyID(), "config policy");
        policyGroups.get(policy.getConfigPolicyID()).add(group.getDeviceGroupName());
    }

    public void modifyConfigPolicy(ConfigPolicyVO policy) {
        existing(policies, policy.getConfigPolicyID(), "config policy");
        policies.put(policy.getConfigPolicyID(), policy);
    }

    public ConfigRuleVO addConfigRule(ConfigRuleVO rule) {
        existing(policies, rule.getConfigPolicyID(), "config policy");
        rule.setConfigRuleID(Integer.valueOf(newId()));
        rules.put(rule.getConfigRuleID(), rule);
        return rule;
    }

    public void modifyConfigRule(ConfigRuleVO rule) {
        existing(rules, rule.getConfigRuleID(), "config rule");
        rules.put(rule.getConfigRuleID(), rule);
    }

    public ConfigRuleVO lookupConfigRuleByName(Integer policyID, String name) {
        for (ConfigRuleVO rule : rules.values())
            if (rule.getConfigPolicyID().equals(policyID) && rule.getConfigRuleName().equals(name))
                return rule;
        return null;
    }

    public void removeConfigRule(ConfigRuleVO rule) {
        existing(rules, rule == null ? null : rule.getConfigRuleID(), "config rule");
        rules.remove(rule.getConfigRuleID());
        conditions.values().removeIf(condition -> condition.getConfigRuleID().equals(rule.getConfigRuleID()));
    }

    public void saveCondition(RuleConditionVO condition) {
        existing(rules, condition.getConfigRuleID(), "config rule");
        if (condition.getRuleConditionID() == null)
            condition.setRuleConditionID(Integer.valueOf(newId()));
        conditions.put(condition.getRuleConditionID(), condition);
    }

    public List<RuleConditionVO> getRuleConditions(Integer ruleID) {
        List<RuleConditionVO> found = new ArrayList<RuleConditionVO>();
        for (RuleConditionVO condition : conditions.values())
            if (condition.getConfigRuleID().equals(ruleID))
                found.add(condition);
        found.sort(Comparator.comparing(RuleConditionVO::getRuleConditionOrder));
        return found;
    }

    public void updateRuleConditions(List<RuleConditionVO> changed) {
        for (RuleConditionVO condition : changed)
            existing(conditions, condition.getRuleConditionID(), "rule condition");
        for (RuleConditionVO condition : changed)
            conditions.put(condition.getRuleConditionID(), condition);
    }

    public void removeConditions(List<Integer> conditionIDs) {
        for (Integer id : conditionIDs)
            conditions.remove(id);
    }

    public DeviceGroupVO lookupDeviceGroupByName(String name) {
        if (!groups.containsKey(name))
            return null;
        DeviceGroupVO group = new DeviceGroupVO();
        group.setDeviceGroupName(name);
        return group;
    }

    public Collection<EventRuleVO> lookupEventRulesByName(String name) {
        List<EventRuleVO> found = new ArrayList<EventRuleVO>();
        if (eventRules.containsKey(name))
            found.add(eventRules.get(name));
        return found;
    }

    public void addConfigPolicyToEventRule(Object owner, EventRuleVO eventRule, String policyName, Integer siteID) {
        existing(eventRules, eventRule.getEventRuleName(), "event rule");
        eventRulePolicies.get(eventRule.getEventRuleName()).add(policyName);
    }

    private static <K, V> V existing(Map<K, V> map, K key, String what) {
        V value = key == null ? null : map.get(key);
        if (value == null)
            throw new IllegalArgumentException("No " + what + (key == null ? "" : " " + key) + ".");
        return value;
    }
}
