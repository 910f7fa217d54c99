/*
 * Runs the na_request sample workflows on the engine of the shared TestServer against an NAServer
 * thread that listens on the port server.port(2010) returns, and checks what each workflow leaves
 * in its case packet. start() runs once before the first test: it builds url, starts the NAServer
 * as a daemon thread and logs in as admin, so every test shares one WFManager and one NAServer
 * until stop() closes it. Most tests go through run(), which starts a job, waits for it and
 * insists it ended without WORKFLOW_EXCEPTION. The login test starts its job directly because its
 * job is meant to fail.
 */
package com.hp.ov.activator.mwfm.engine.module.narequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.rendition.api.Session;
import com.rendition.appserver.ConfigPolicyManagement;
import com.rendition.appserver.ConfigRuleManagement;
import com.rendition.appserver.RuleConditionManagement;
import com.rendition.appserver.persistence.ConfigRuleVO;
import com.rendition.appserver.persistence.RuleConditionVO;
import com.rendition.connect.SessionFactory;
import com.rendition.standin.NAServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The NA request nodes in their sample workflows, run by the engine of the shared server against
 * a stand-in NA server that this test starts on the port of the server's na_url; the login error
 * path; getNAListDeviceId over the remote API.
 */
public class NARequestTest {

    /**
     * Host and port on which the remote API calls here (Session, SessionFactory,
     * getNAListDeviceId) reach the NAServer started in start().
     */
    private static String url;
    private static NAServer na;
    private static WFManager wfm;

    @BeforeClass
    public static void start() throws Exception {
        TestServer server = TestServer.shared();
        // url and the NAServer both take server.port(2010), so the sessions opened by the tests
        // and the engine's na_url meet the same listener.
        url = "127.0.0.1:" + server.port(2010);
        na = new NAServer(server.port(2010));
        Thread thread = new Thread(na, "NA stand-in");
        // As a daemon, the NAServer thread cannot keep the test JVM alive if it is still blocked
        // after stop().
        thread.setDaemon(true);
        thread.start();
        wfm = server.login("admin", "admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        na.close();
    }

    /** Runs the sample workflow to its end (without its hold) and returns its case packet. */
    private static Map<?, ?> run(String workflow, Object... vars) throws Exception {
        // hold is put first, so a caller's own ("hold", value) pair would replace the 0. The
        // varargs come as name/value pairs: run("na_list_device", "limitcount", 1L) gives {hold=0,
        // limitcount=1}. An odd count fails on vars[i + 1], and a name that is not a String fails
        // the cast.
        HashMap<String, Object> casePacket = new HashMap<String, Object>();
        casePacket.put("hold", Long.valueOf(0));
        for (int i = 0; i < vars.length; i += 2)
            casePacket.put((String) vars[i], vars[i + 1]);
        Map<?, ?> result = wfm.startAndWaitForJob(workflow, casePacket);
        // The message carries RET_TEXT, so a failing node's own text shows in the assertion error.
        assertEquals(workflow + " failed: " + result.get("RET_TEXT"), null, result.get("WORKFLOW_EXCEPTION"));
        return result;
    }

    @Test
    public void listNodesStoreTheRowsOfTheStandIn() throws Exception {
        assertEquals(Arrays.asList("1", "2"), run("na_list_device_id").get("device_ids"));
        // With limitcount 1 only the first of the two devices comes back, and its row is a map
        // keyed by column name.
        List<?> devices = (List<?>) run("na_list_device", "limitcount", Long.valueOf(1)).get("devices");
        assertEquals(1, devices.size());
        assertEquals("router1", ((Map<?, ?>) devices.get(0)).get("hostname"));
        assertEquals(Arrays.asList("11"), run("na_list_config_id").get("config_ids"));
    }

    @Test
    public void showNodesStoreTheTextsOfTheStandIn() throws Exception {
        String config = (String) run("na_show_config").get("config");
        // Only the start of the configuration is compared, with the secret line exactly as the
        // NAServer returns it.
        assertTrue(config, config.startsWith("hostname router1\nenable secret 5 <removed>\n"));
        assertEquals("Ping 10.0.0.1: 5 packets sent, 5 received, 0% loss", run("na_show_diagnostic").get("diagnostic"));
    }

    @Test
    public void taskNodesStoreTheOutputOrTheTaskId() throws Exception {
        String task = (String) run("na_get_snapshot", "device_id", "2").get("task_id");
        assertTrue(task, task.matches("\\d+"));
        assertEquals(2, ((List<?>) run("na_list_config_id", "device_id", "2").get("config_ids")).size());

        assertEquals("router1#show version\n", run("na_run_script").get("output"));
        HashMap<String, String> variables = new HashMap<String, String>();
        variables.put("interface", "FastEthernet0/0");
        // The variables map fills the interface placeholder of the command script, which then
        // echoes both commands with the device prompt.
        assertEquals("router1#show interface FastEthernet0/0\nrouter1#show ip interface brief\n",
            run("na_run_command_script", "variables", variables).get("output"));
        // With sync false the node stores a numeric id in output instead of the script's text.
        String queued = (String) run("na_run_advanced_script", "sync", Boolean.FALSE).get("output");
        assertTrue(queued, queued.matches("\\d+"));
    }

    @Test
    public void removeDeviceFromGroupLeavesTheOtherDevices() throws Exception {
        // The finally block puts device 2 back into group lab through a raw CLI session. JUnit
        // does not fix the order of tests, and the getNAListDeviceId test expects both devices in
        // lab.
        try {
            assertEquals(Arrays.asList("1"), run("na_remove_device_from_group").get("device_ids"));
        } finally {
            Session session = new Session();
            session.open(url, "admin", "admin");
            session.exec("add device to group -deviceid \"2\" -group \"lab\"");
            session.close();
        }
    }

    @Test
    public void policyNodesChangeThePolicyOfTheStandIn() throws Exception {
        // Session beans on the same url read the NAServer's policy state directly, bypassing the
        // workflows under test.
        SessionFactory factory = SessionFactory.getInstance(url);
        ConfigPolicyManagement policies = (ConfigPolicyManagement) factory.getSessionBean("ConfigPolicyManagement");
        ConfigRuleManagement rules = (ConfigRuleManagement) factory.getSessionBean("ConfigRuleManagement");
        RuleConditionManagement conditions = (RuleConditionManagement) factory.getSessionBean("RuleConditionManagement");
        // The site argument is null. policyId is looked up once, before the workflows change or
        // delete the policy.
        Integer policyId = policies.lookupConfigPolicyByNameAndSite("lab_policy", null).getConfigPolicyID();

        run("na_modify_conditions_on_rule");
        ConfigRuleVO rule = rules.lookupConfigRuleByName(policyId, "hardening");
        List<Object> texts = new ArrayList<Object>();
        // Only the first operand of each condition is collected; the expected list also fixes
        // their order.
        for (RuleConditionVO condition : conditions.getRuleConditions(rule.getConfigRuleID()))
            texts.add(condition.getOperand().iterator().next());
        assertEquals(Arrays.asList("service password-encryption", "ip http secure-server"), texts);

        // The rule is removed before the policy is deleted, and both checks reuse the policyId
        // found at the start.
        run("na_remove_rule_from_policy");
        assertNull(rules.lookupConfigRuleByName(policyId, "hardening"));
        run("na_delete_policy");
        assertNull(policies.lookupConfigPolicyByID(policyId));
    }

    /** Refused credentials are not retried: the node fails at once and the job ends in its error handler. */
    @Test
    public void wrongPasswordTakesTheLoginErrorPath() throws Exception {
        // The module comes from the engine's own WFManager, not the imported client class, so the
        // password change reaches the running engine. The finally block sets it back, or every
        // later test would fail to log in.
        NARequestModule module = (NARequestModule) com.hp.ov.activator.mwfm.engine.WFManager.getModuleManager()
            .getModule("na_request");
        module.setNa_password("wrong");
        try {
            long start = System.currentTimeMillis();
            HashMap<String, Object> casePacket = new HashMap<String, Object>();
            casePacket.put("hold", Long.valueOf(0));
            Map<?, ?> result = wfm.startAndWaitForJob("na_list_device_id", casePacket);
            assertEquals("Failed to open NA session: Invalid username or password", result.get("RET_TEXT"));
            assertTrue(String.valueOf(result.get("WORKFLOW_EXCEPTION")).startsWith(NALoginException.class.getName()));
            assertEquals("Executing Error Handlers", result.get("WORKFLOW_EXECUTION_STATUS"));
            assertNull(result.get("device_ids"));
            // Finishing within 10 seconds shows that the refused login was not retried.
            assertTrue(System.currentTimeMillis() - start < 10000);
        } finally {
            module.setNa_password("admin");
        }
    }

    @Test
    public void getNAListDeviceIdOverTheApiReturnsTheIdsOfTheStandIn() throws Exception {
        assertEquals(Arrays.asList("1", "2"), wfm.getNAListDeviceId(url, "lab", null));
        assertEquals(Arrays.asList("2"), wfm.getNAListDeviceId(url, "lab", "10.0.0.2"));
    }
}
