/*
 * Exercises the user management API of the shared TestServer through one UMM handle obtained as
 * admin; every administrative call passes the acting user's name and password itself. Login
 * outcomes are reduced by refusal() to "logged in", "wrong password" or the last part of an
 * AuthException message. sql() and rows() reach the database directly, to age passwords, insert
 * view trees and applications, and compare exports. The two UMMData tests export with the tool in
 * a separate JVM and import into schemas that CreateDatabase builds on the same database server.
 * Rows that would break an export are deleted in finally blocks.
 */
package com.hp.ov.activator.mwfm.engine.module.umm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.inventory.views.TreeViewStructure;
import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.engine.module.AuthException;
import com.hp.ov.activator.mwfm.engine.object.RoleMapping;
import com.hp.ov.activator.mwfm.install.CreateDatabase;
import com.hp.ov.activator.mwfm.inventory.TreeViewStructureFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * User management through WFManager.getUMM() on the shared server (etc/mwfm.xml: teams on,
 * password validation, reuse of the last 3 passwords refused, expiry after 90 days, lock-out
 * after more than 5 failed logins), and the UMMData tool against its database. Every test
 * works on users, roles and teams of its own.
 */
public class UserManagementTest {

    /**
     * Per-class folder for the exported XML files and the tool's log, removed after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static TestServer server;
    private static UserManagementManager umm;

    @BeforeClass
    public static void connect() throws Exception {
        server = TestServer.shared();
        // umm is bound to the admin login but takes credentials on each call, so tests can also
        // act as team administrators or plain users.
        umm = server.login("admin", "admin").getUMM();
    }

    /** A role linked to team default, and a user of team default with that role. */
    private static void createUser(String user, String password, String role, boolean firstTimeLogin) throws Exception {
        // The role is created and linked to team default only once, so several users can share it
        // across tests. firstTimeLogin goes to the tenth argument of createUser.
        if (umm.getRole(role) == null) {
            umm.createRole("admin", "admin", role, "role " + role);
            umm.assignRoleTeams("admin", "admin", role, new String[] { "default" });
        }
        umm.createUser("admin", "admin", user, password, "test user", "Test User", new String[] { role }, "ACME",
            false, false, firstTimeLogin, false, null, false, true);
    }

    private static String refusal(String user, String password) throws Exception {
        try {
            // A null login counts as a wrong password. An AuthException keeps only the text after
            // its last ": ", because .* is greedy: "Login failed: x:
            // password_validation_user_disabled" becomes "password_validation_user_disabled".
            return server.login(user, password) == null ? "wrong password" : "logged in";
        } catch (AuthException e) {
            return e.getMessage().replaceAll(".*: ", "");
        }
    }

    private static void sql(String statement) throws Exception {
        // Each statement gets its own connection, closed by try-with-resources once the update has
        // run.
        try (Connection con = server.db()) {
            con.createStatement().executeUpdate(statement);
        }
    }

    /**
     * Collects column 1 of every row as a string, in the query's order; an empty result gives an
     * empty list.
     */
    private static List<String> rows(Connection con, String query) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (ResultSet rs = con.createStatement().executeQuery(query)) {
            while (rs.next())
                rows.add(rs.getString(1));
        }
        return rows;
    }

    @Test
    public void loginRulesDisabledExpiredAndFirstLogin() throws Exception {
        createUser("umt_ann", "ann1", "umt_login", true);
        // A first-time-login user still logs in; the flag shows only through
        // checkFirstTimeLoginOuter until changePasswordFirstTimeLogin clears it.
        assertEquals("logged in", refusal("umt_ann", "ann1"));

        umm.disableUser("admin", "admin", "umt_ann");
        assertEquals("password_validation_user_disabled", refusal("umt_ann", "ann1"));
        umm.enableUser("admin", "admin", "umt_ann");
        assertEquals("logged in", refusal("umt_ann", "ann1"));

        assertTrue(umm.checkFirstTimeLoginOuter("umt_ann", "ann1"));
        umm.changePasswordFirstTimeLogin("umt_ann", "ann1", "ann2");
        assertFalse(umm.checkFirstTimeLoginOuter("umt_ann", "ann2"));
        assertEquals("logged in", refusal("umt_ann", "ann2"));

        // passwords changed 85 and 95 days ago (expiry_days 90, expiry_alert_days 10)
        createUser("umt_old", "old1", "umt_login", false);
        createUser("umt_older", "older1", "umt_login", false);
        // Both USERINFO and PASSWORDCOUNT dates are moved back. With expiry after 90 days, 85 days
        // leaves 90 - 85 = 5 days, which falls inside the alert window; 95 days is past expiry, so
        // that login is refused.
        sql("update USERINFO set UpdateDate = SYSDATE - 85 where Name = 'umt_old'");
        sql("update PASSWORDCOUNT set UpdateDate = SYSDATE - 85 where USERID = (select USERID from USERINFO where Name = 'umt_old')");
        sql("update USERINFO set UpdateDate = SYSDATE - 95 where Name = 'umt_older'");
        sql("update PASSWORDCOUNT set UpdateDate = SYSDATE - 95 where USERID = (select USERID from USERINFO where Name = 'umt_older')");
        assertEquals("5", umm.getExpiryAlertDays("umt_old", "old1"));
        assertEquals("password_validation_password_expired", refusal("umt_older", "older1"));
    }

    @Test
    public void loggedInUserIsLockedOutAfterTheAllowedFailedLogins() throws Exception {
        createUser("umt_bob", "bob1", "umt_login", false);
        assertEquals("logged in", refusal("umt_bob", "bob1"));
        // Five wrong passwords are each refused plainly. Lock-out comes only after more than 5, so
        // the correct password still works after them.
        for (int i = 0; i < 5; i++)
            assertEquals("wrong password", refusal("umt_bob", "bad"));
        assertEquals("logged in", refusal("umt_bob", "bob1"));
        // The successful login left all five failures on record, so the sixth wrong password
        // disables the user and even bob1 is refused.
        assertEquals(5, umm.getUserInvalidLoginAttempts("umt_bob").length);
        assertEquals("wrong password", refusal("umt_bob", "bad"));
        assertEquals("password_validation_user_disabled", refusal("umt_bob", "bob1"));
    }

    @Test
    public void roleChecksFollowAssignmentsAndTheRoleMappingsOfEtc() throws Exception {
        createUser("umt_carl", "carl1", "umt_viewer", false);
        // isInRole is true when the user holds any of the listed roles, directly or through the
        // role mappings.
        assertTrue(umm.isInRole("umt_carl", new String[] { "umt_viewer" }));
        assertFalse(umm.isInRole("umt_carl", new String[] { "operator" }));
        // etc/role_mappings.xml: whoever is in admin is in operator
        assertTrue(umm.isInRole("admin", new String[] { "operator" }));

        // The assignment replaces umt_viewer, since getUserRoles then shows admin alone.
        // getUserRolesExt adds operator, which the mapping derives from admin.
        umm.assignUserRoles("admin", "admin", "umt_carl", new String[] { "admin" });
        assertEquals("[admin]", Arrays.toString(umm.getUserRoles("umt_carl")));
        assertEquals("[operator, admin]", Arrays.toString(umm.getUserRolesExt("umt_carl")));
        assertTrue(umm.isInRole("umt_carl", new String[] { "operator" }));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // RoleMapping.main prints to System.out, which is captured here and restored in the
        // finally block even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            RoleMapping.main(new String[] { "etc/role_mappings.xml" });
        } finally {
            System.setOut(out);
        }
        assertEquals("operator: admin", printed.toString().trim());
    }

    @Test
    public void passwordPolicyRefusesFormatDictionaryAndReusedPasswords() throws Exception {
        createUser("umt_dora", "dora1", "umt_login", false);
        umm.createDictPassword("admin", "admin", "umt_secret");
        // Each pair gives a new password and the message suffix its refusal must end with: the
        // user name fails strength, the dictionary word is forbidden, and the current password
        // counts as recently used.
        String[][] refused = { { "umt_dora", "password_not_strong_enough" }, { "umt_secret", "password_validation_forbidden_password" },
            { "dora1", "password_validation_recently_used" } };
        for (String[] r : refused) {
            try {
                // Every refused change leaves dora1 in force, so the next attempt can authenticate
                // with it again.
                umm.changeUserPassword("umt_dora", "dora1", r[0]);
                fail(r[0] + " accepted");
            } catch (RemoteException e) {
                assertTrue(e.getMessage(), e.getMessage().endsWith(r[1]));
            }
        }
        assertTrue(umm.changeUserPassword("umt_dora", "dora1", "dora2"));
        assertEquals("wrong password", refusal("umt_dora", "dora1"));
        assertEquals("logged in", refusal("umt_dora", "dora2"));
    }

    @Test
    public void usersTeamsAndApplicationsAreAdministered() throws Exception {
        umm.createRole("admin", "admin", "umt_team_role", "team role");
        umm.createTeam("admin", "admin", "umt_team", "test team", 10);
        // umt_eve is created as administrator of umt_team, so she may manage users of that team
        // only.
        umm.assignTeamRoles("admin", "admin", "umt_team", new String[] { "umt_team_role" });
        umm.createUser("admin", "admin", "umt_eve", "eve1", "lead", "Eve", new String[] { "umt_team_role" }, "ACME",
            false, false, false, true, "umt_team", true, true);
        assertTrue(umm.isUserTeamAdmin("umt_eve"));

        // a team administrator creates in the own team; a plain member may not
        umm.copyUser("umt_eve", "eve1", "umt_eve", "umt_fay", "fay1", "copy", "Fay", "ACME", false, false, true, true);
        assertEquals("umt_team", umm.getUserTeam("umt_fay").getName());
        // As admin, umt_fay is renamed umt_fay2 and keeps the role and team passed again here.
        umm.updateUser("admin", "admin", "umt_fay", "umt_fay2", "fay1", "member", "Fay", "ACME", false, false, false, true, true,
            new String[] { "umt_team_role" }, "umt_team", false);
        assertEquals("[umt_team_role]", Arrays.toString(umm.getUserRoles("umt_fay2")));
        assertNotNull(server.login("umt_fay2", "fay1"));
        try {
            // The same update issued by the team administrator, with its first flag set, is
            // refused with the superuser message.
            umm.updateUser("umt_eve", "eve1", "umt_fay2", "umt_fay2", "fay1", "member", "Fay", "ACME", true, false, false, true, true,
                new String[] { "umt_team_role" }, "umt_team", false);
            fail("a team administrator made a super user");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("A team administrator is not allowed to grant superuser rights"));
        }
        try {
            // umt_fay2 is a plain member, so dropping another user is denied.
            umm.dropUser("umt_fay2", "fay1", "umt_eve");
            fail("a plain member dropped a user");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("Permission denied: you are not an admin user."));
        }
        // moved to another team, the user is out of reach of the team's administrator
        umm.setUserTeam("admin", "admin", "umt_fay2", "default", false);
        assertEquals("default", umm.getUserTeam("umt_fay2").getName());
        // Exactly one USERTEAM row remains, so the move replaced the membership rather than adding
        // a second one.
        assertEquals("[1]", server.rows("select count(*) from USERTEAM ut, USERINFO u where u.Name = 'umt_fay2' and ut.USERID = u.USERID").toString());
        try {
            // With umt_fay2 now in team default, the team administrator's read is refused because
            // the teams differ.
            umm.getUser("umt_eve", "eve1", "umt_fay2");
            fail("a team administrator read a user of another team");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("Team of admin user user: umt_eve is not the same as the one of umt_fay2"));
        }
        umm.dropUser("umt_eve", "eve1", "umt_fay2");
        // After the drop, getUser gives null, a login gives null, and isUserRestricted throws for
        // the unknown user.
        assertNull(umm.getUser("admin", "admin", "umt_fay2"));
        assertNull(server.login("umt_fay2", "fay1"));
        try {
            umm.isUserRestricted("umt_fay2");
            fail("a dropped user was checked for restrictions");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("User umt_fay2 does not exist."));
        }

        // The application row gets its id from APPLICATION_APPLICATIONID_SEQ. Its roles and
        // description are then set through umm, and umt_eve sees it through umt_team_role.
        sql("insert into APPLICATION (ApplicationId, Name, Description, Enable) values (APPLICATION_APPLICATIONID_SEQ.nextval, 'umt_app', 'app', 1)");
        umm.assignApplicationRoles("admin", "admin", "umt_app", new String[] { "umt_team_role" });
        umm.updateApplication("admin", "admin", "umt_app", "the app", true);
        assertEquals("the app", umm.getUserApplications("umt_eve")[0].getDescription());
    }

    @Test
    public void treeViewStructureOfAUserFromRolesTeamsFiltersAndSearches() throws Exception {
        createUser("umt_gus", "gus1", "umt_inventory", false);
        umm.createTeam("admin", "admin", "umt_view_team", "view team", 10);
        sql("insert into VIEWTREE (VIEWTREEID, Name, Description, Enable, Solution) values (VIEWTREE_VIEWTREEID_SEQ.nextval, 'umt_view', 'view', 1, 'umt_sol')");
        // Subquery reused by every insert below to attach rows to umt_view.
        String view = "(select VIEWTREEID from VIEWTREE where Name = 'umt_view')";
        try {
            for (String type : new String[] { "umt_branch", "umt_other_branch" })
                sql("insert into BRANCHTREE (BranchTreeId, VIEWTREEID, Name, Description, Enable) values (BRANCHTREE_BRANCHTREEID_SEQ.nextval, " + view + ", '" + type + "', 'b', 1)");
            sql("insert into OPERATIONTREE (OperationTreeId, VIEWTREEID, Name, Description, Enable) values (OPERATIONTREE_OPTREEID_SEQ.nextval, " + view + ", 'umt_op', 'o', 1)");
            sql("insert into INVENTORYFILTER (InventoryFilterId, VIEWTREEID, Name, Description, Criteria, Owner) values (INVFILTER_INVFILTERID_SEQ.nextval, " + view + ", 'umt_filter', 'f', 'x = 1', 'admin')");
            sql("insert into INVENTORYSEARCH (InventorySearchId, VIEWTREEID, Name, Description, BranchName, Owner) values (INVSRCH_INVSEARCHID_SEQ.nextval, " + view + ", 'umt_search', 's', 'umt_branch', 'admin')");

            umm.assignViewTreeRoles("admin", "admin", "umt_view", "umt_sol", new String[] { "umt_inventory" });
            umm.assignBranchTreeRoles("admin", "admin", "umt_view", "umt_sol", "umt_branch", new String[] { "umt_inventory" });
            umm.assignOperationTreeRoles("admin", "admin", "umt_view", "umt_sol", "umt_op", new String[] { "umt_inventory" });
            HashMap<String, Boolean> users = new HashMap<String, Boolean>();
            users.put("umt_gus", Boolean.FALSE);
            umm.assignInventoryFilterUsers("admin", "admin", "umt_filter", "umt_view", "umt_sol", users);
            umm.assignInventorySearchUsers("admin", "admin", "umt_search", "umt_view", "umt_sol", new String[] { "umt_gus" });
            umm.assignInventoryFilterTeams("admin", "admin", "umt_filter", "umt_view", "umt_sol", new String[] { "umt_view_team" });
            // Team filters come back keyed first by solution, then by view name.
            assertEquals("umt_filter", umm.getTeamInventoryFilters("umt_view_team").get("umt_sol").get("umt_view")[0].getName());

            TreeViewStructure tvs = TreeViewStructureFactory.getTreeViewStructure("umt_gus", umm);
            // Views and their contents are keyed as solution||view.
            assertTrue(tvs.getViews().contains("umt_sol||umt_view"));
            assertEquals("[umt_op]", tvs.getOperations("umt_sol||umt_view").toString());
            assertEquals("[umt_branch]", tvs.getBranches("umt_sol||umt_view").toString());
            assertEquals("[umt_search]", tvs.getSearches("umt_sol||umt_view").toString());
            assertEquals("[umt_filter]", tvs.getFilters("umt_sol||umt_view").toString());

            HashMap<String, Boolean> superuser = new HashMap<String, Boolean>();
            superuser.put(TreeViewStructureFactory.IS_SUPERUSER, Boolean.TRUE);
            // With IS_SUPERUSER true, admin gets every branch type of the view regardless of
            // grants: 2.
            assertEquals(2, TreeViewStructureFactory.getTreeViewStructure("admin", umm, superuser).getBranches("umt_sol||umt_view").size());
        } finally {
            // the view goes with its types, filters, searches and grants, so that an export of
            // the shared database imports into a schema without views
            sql("delete from VIEWTREE where Name = 'umt_view'");
        }
    }

    @Test
    public void ummDataExportImportsIntoAFreshSchema() throws Exception {
        umm.createRole("admin", "admin", "umt_export_role", "exported role");
        umm.createTeam("admin", "admin", "umt_export_team", "exported team", 10);
        umm.assignTeamRoles("admin", "admin", "umt_export_team", new String[] { "umt_export_role" });
        umm.createUser("admin", "admin", "umt_hal", "hal1", "exported", "Hal", new String[] { "umt_export_role" }, "ACME",
            false, false, false, true, "umt_export_team", true, true);

        File file = new File(tmp.getRoot(), "umm.xml");
        // Builds a fresh umm_import schema on the same database host and port from the scripts in
        // etc/sql, before the export and import run.
        CreateDatabase.main(new String[] { "127.0.0.1", "umm_import", String.valueOf(server.dbPort), "mwfm", "mwfm", "etc/sql" });
        ummData("-exportUMM", "-filePath", file.getPath());
        assertTrue(file.exists());
        ummData("-importUMM", "-dbName", "umm_import", "-filePath", file.getPath());

        // One row per user, team and granted role, including the stored password, so comparing
        // both databases shows the import kept each of them.
        String users = "select u.Name || ' ' || u.Password || ' ' || t.Name || ' ' || ut.IsAdmin || ' ' || r.Name"
            + " from USERINFO u, USERTEAM ut, TEAM t, ROLESGRANTED g, ROLEINFO r"
            + " where u.Name = 'umt_hal' and ut.USERID = u.USERID and t.TeamId = ut.TeamId and g.USERID = u.USERID and r.RoleId = g.RoleId";
        String teamRoles = "select t.Name || ' ' || t.Description || ' ' || r.Name || ' ' || r.Description from TEAM t, ROLETEAM rt, ROLEINFO r"
            + " where t.Name = 'umt_export_team' and rt.TeamId = t.TeamId and r.RoleId = rt.RoleId";
        try (Connection from = server.db();
            Connection to = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:" + server.dbPort + ":umm_import", "mwfm", "mwfm")) {
            assertEquals(1, rows(to, users).size());
            assertEquals(rows(from, users), rows(to, users));
            assertEquals("[umt_export_team exported team umt_export_role exported role]", rows(to, teamRoles).toString());
        }
    }

    @Test
    public void ummDataImportKeepsBranchTypesOfEveryViewTree() throws Exception {
        umm.createRole("admin", "admin", "umt_branch_role", "role with two views");
        // One view has a null solution and the other umt_sol2, and each gets one branch type. The
        // same statements run again later on the fresh schema, so the import finds its views
        // there.
        String[] views = { "insert into VIEWTREE (VIEWTREEID, Name, Enable, Solution) values (VIEWTREE_VIEWTREEID_SEQ.nextval, 'umt_view1', 1, null)",
            "insert into VIEWTREE (VIEWTREEID, Name, Enable, Solution) values (VIEWTREE_VIEWTREEID_SEQ.nextval, 'umt_view2', 1, 'umt_sol2')",
            "insert into BRANCHTREE (BranchTreeId, VIEWTREEID, Name, Enable) select BRANCHTREE_BRANCHTREEID_SEQ.nextval, VIEWTREEID, 'umt_b1', 1 from VIEWTREE where Name = 'umt_view1'",
            "insert into BRANCHTREE (BranchTreeId, VIEWTREEID, Name, Enable) select BRANCHTREE_BRANCHTREEID_SEQ.nextval, VIEWTREEID, 'umt_b2', 1 from VIEWTREE where Name = 'umt_view2'" };
        String role = "(select RoleId from ROLEINFO where Name = 'umt_branch_role')";
        File file = new File(tmp.getRoot(), "umm_views.xml");
        try {
            for (String statement : views)
                sql(statement);
            // In LIKE, _ matches one character, so 'umt_view_' matches umt_view1 and umt_view2 but
            // not umt_view from the tree view test.
            sql("insert into ROLEVIEWTREE (RoleId, VIEWTREEID) select " + role + ", VIEWTREEID from VIEWTREE where Name like 'umt_view_'");
            sql("insert into ROLEBRANCHTREE (BranchTreeId, RoleId) select BranchTreeId, " + role + " from BRANCHTREE where Name like 'umt_b_'");
            ummData("-exportUMM", "-filePath", file.getPath());
        } finally {
            // The views are removed from the shared database right after the export, so they
            // cannot reach an export by another test.
            sql("delete from VIEWTREE where Name like 'umt_view_'");
        }

        CreateDatabase.main(new String[] { "127.0.0.1", "umm_views", String.valueOf(server.dbPort), "mwfm", "mwfm", "etc/sql" });
        try (Connection to = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:" + server.dbPort + ":umm_views", "mwfm", "mwfm")) {
            for (String statement : views)
                to.createStatement().executeUpdate(statement);
            ummData("-importUMM", "-dbName", "umm_views", "-filePath", file.getPath());
            // Both branch types must be linked to the role after the import, whatever the view's
            // solution; order by keeps the list stable.
            assertEquals("[umt_b1, umt_b2]", rows(to, "select b.Name from BRANCHTREE b, ROLEBRANCHTREE rb, ROLEINFO r where rb.BranchTreeId = b.BranchTreeId"
                + " and r.RoleId = rb.RoleId and r.Name = 'umt_branch_role' order by b.Name").toString());
        }
    }

    /** Runs the UMMData tool in a JVM of its own, on the shared server's database. */
    private static void ummData(String... args) throws Exception {
        // The tool gets the test classpath plus target/classes, the datasource and etc settings,
        // and always -dbPort of the shared database before the caller's arguments.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + "target/classes",
            "-DTD_DS_CONFIG_FILE=etc/config/datasource.cfg", "-DACTIVATOR_ETC=etc",
            "com.hp.ov.activator.mwfm.util.UMMData", "-dbPort", String.valueOf(server.dbPort)));
        command.addAll(Arrays.asList(args));
        File log = new File(tmp.getRoot(), "ummdata.out");
        // Standard output and error go together into one log file, overwritten on every run.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        // Fails if the tool is still running after 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(java.nio.file.Files.readAllBytes(log.toPath()));
        // Success is judged by the absence of ERROR in the output; the output becomes the failure
        // message.
        assertFalse(output, output.contains("ERROR"));
    }
}
