package example;

import com.hp.ov.activator.mwfm.UserManagementManager;
import com.hp.ov.activator.mwfm.WFAuthenticator;
import com.hp.ov.activator.mwfm.engine.module.AuthException;

import java.rmi.Naming;
import java.util.Arrays;

/**
 * The README's example of user management, beside ApiExample: logs in to the workflow manager at
 * //127.0.0.1:2000 as admin, creates a user with the role operator, logs in as that user, has a
 * dictionary password and a reused one refused, and fails to log in until the user is locked out.
 * Each run makes a new user.
 */
public class UserManagementExample {

    public static void main(String[] args) throws Exception {
        WFAuthenticator authenticator = (WFAuthenticator) Naming.lookup("//127.0.0.1:2000/wfm");
        UserManagementManager umm = authenticator.login("admin", "admin").getUMM();

        if (umm.getRole("operator") == null) {
            umm.createRole("admin", "admin", "operator", "Operator");
            umm.assignRoleTeams("admin", "admin", "operator", new String[] { "default" });
        }
        String user = "alice" + System.currentTimeMillis() % 100000;
        umm.createUser("admin", "admin", user, "alice1", "Example user", "Alice", new String[] { "operator" }, "ACME",
            false, false, false, false, "default", false, true);
        System.out.println("created " + user + " with roles " + Arrays.toString(umm.getUserRoles(user)));
        System.out.println("login as " + user + ": " + (authenticator.login(user, "alice1") != null));

        umm.createDictPassword("admin", "admin", "secret");
        changePassword(umm, user, "alice1", "secret");
        changePassword(umm, user, "alice1", "alice2");
        changePassword(umm, user, "alice2", "alice1");

        for (int i = 1; i <= 6; i++)
            System.out.println("login with a wrong password, attempt " + i + ": " + authenticator.login(user, "wrong"));
        try {
            authenticator.login(user, "alice2");
            System.out.println("login with the right password: not locked out");
        } catch (AuthException e) {
            System.out.println("login with the right password refused: " + e.getMessage());
        }
    }

    private static void changePassword(UserManagementManager umm, String user, String from, String to) {
        try {
            umm.changeUserPassword(user, from, to);
            System.out.println("password changed to " + to);
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null)
                cause = cause.getCause();
            System.out.println("password " + to + " refused: " + cause.getMessage());
        }
    }
}
