package example;

import com.hp.ov.activator.mwfm.CasePacket;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.WFAdministration;
import com.hp.ov.activator.mwfm.WFAuthenticator;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.WorkflowDescriptor;

import java.rmi.Naming;
import java.util.HashMap;

/**
 * The README's example of the remote API: logs in to the workflow manager at //127.0.0.1:2000,
 * lists the workflows, starts sample_wait, shows it among the running jobs with its case packet,
 * and with the argument "shutdown" stops the server.
 */
public class ApiExample {

    public static void main(String[] args) throws Exception {
        String server = "//127.0.0.1:2000/";
        WFAuthenticator authenticator = (WFAuthenticator) Naming.lookup(server + "wfm");
        System.out.println("login of a user that does not exist: " + authenticator.login("nobody", "wrong"));

        WFManager wfm = authenticator.login("admin", "admin");
        for (WorkflowDescriptor wd : wfm.getWorkflows())
            System.out.println("workflow " + wd.name + ": " + wd.description);

        HashMap<String, Object> vars = new HashMap<String, Object>();
        vars.put("counter", Long.valueOf(5));
        long jobId = wfm.startJob("sample_wait", vars);
        System.out.println("started job " + jobId);
        for (RunningJobDescriptor job : wfm.getRunningJobs().getRunningJobDescriptorsAsArray())
            System.out.println("running job " + job.jobId + " " + job.name + " at " + job.stepName + " (" + job.status + ")");
        CasePacket cp = wfm.getCasePacketForJob(jobId);
        System.out.println("case packet of job " + jobId + ": " + cp.cloneVariables());

        if (args.length > 0 && args[0].equals("shutdown"))
            ((WFAdministration) Naming.lookup(server + "wfmadmin")).shutdown("admin", "admin");
    }
}
