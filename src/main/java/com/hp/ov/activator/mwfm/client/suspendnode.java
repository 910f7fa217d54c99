/*
 * Suspends the one cluster node named by the single required host-name argument and reports
 * whether the manager accepted the request. It returns 1 when there is not exactly one argument, 2
 * on a WFException, and 0 otherwise, even when the manager returns false.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

public class suspendnode implements MwfmToolCmd {
    @Override
    public int cmd(WFManager wfm, StdArgInfo stdArgInfo)
        throws RemoteException, WFException {
        String[] args = stdArgInfo.getArgs();
        // Missing and extra arguments are checked separately, so each case gets its own message
        // before usage is shown.
        if (args.length < 1) {
            System.out.println(MsgHandler.getString("199", "error: missing expected parameter"));
            usage();
            return 1;
        }

        if (args.length > 1) {
            System.out.println(MsgHandler.getString("200", "error: unexpected parameter"));
            usage();
            return 1;
        }

        String hostName = args[0];

        try {
            boolean rc = wfm.suspendNode(hostName);
            // A false result only prints the failure text; the exit code stays 0.
            if (rc == true) {
                System.out.println(MessageFormat.format(MsgHandler.getString("553", "Node {0} suspended successfully"), hostName));
            } else {
                System.out.println(MessageFormat.format(MsgHandler.getString("554", "Suspend failed for Node {0}"), hostName));
            }
        } catch (WFException wfe) {
            System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), wfe.getMessage()));
            return 2;
        }

        return 0;
    }

    private static void usage() {
        System.out.println(MessageFormat.format(MsgHandler.getString("555", "usage: suspendnode {0} <host name>"), mwfmtool.getStdArgUsage()));
    }
}
