/*
 * Lists the workflow names the manager knows. When the only allowed argument, -reload, is given,
 * it reloads them first. Verbose mode adds a heading with the count and the user, and prints each
 * workflow's description and error text under its name. The command returns 1 for bad arguments, 2
 * when the manager throws a WFException, and 0 otherwise.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.WorkflowDescriptor;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;

public class showworkflows implements MwfmToolCmd {
    @Override
    public int cmd(WFManager wfm, StdArgInfo stdArgInfo)
        throws RemoteException {
        int i;

        String[] args = stdArgInfo.getArgs();
        // Extra arguments are rejected before the first one is inspected, so "-reload x" fails
        // here with a different message than a lone "x" does below.
        if (args.length > 1) {
            System.out.println(MsgHandler.getString("200", "error: unexpected parameter"));
            usage();
            return 1;
        }

        boolean reload = false;
        if (args.length > 0) {
            if (!args[0].equals("-reload")) {
                System.out.println(MsgHandler.getString("220", "unexpected parameters"));
                usage();

                return 1;
            } else {
                reload = true;
            }
        }

        try {
            if (reload) {
                // The reload runs before getWorkflows, so the listing shows the reloaded set;
                // quiet mode hides only the confirmation line.
                wfm.loadWorkflows();
                if (!stdArgInfo.getQuiet()) {
                    System.out.println(MsgHandler.getString("274", "Reloaded workflows."));
                }
            }

            WorkflowDescriptor[] wfds = wfm.getWorkflows();
            if (stdArgInfo.getVerbose()) {
                // {1} is the user from the standard arguments. ChoiceFormat picks among the three
                // texts for 0, 1 and 2 or more workflows, so 3 prints "Found 3 workflows startable
                // by <user>."
                MessageFormat mf = new MessageFormat(MsgHandler.getString("275", "Found {0} startable by {1}."));
                double[] limits_number = { 0, 1, 2 };
                String[] descs = { MsgHandler.getString("276", "no workflows"),
                               MsgHandler.getString("277", "one workflow"),
                               MsgHandler.getString("278", "{0,number} workflows")
                        };
                mf.setFormatByArgumentIndex(0, new ChoiceFormat(limits_number, descs));

                System.out.println(mf.format(new Object[] { new Long(wfds.length),
                                   stdArgInfo.getUser()
                                }));

                System.out.println("=======================================");
            }

            for (i = 0; i < wfds.length; i++) {
                System.out.println(wfds[i].name);
                if (stdArgInfo.getVerbose()) {
                    if (wfds[i].description != null) {
                        System.out.println(MessageFormat.format(MsgHandler.getString("541", "\tDescription: {0}"),
                                           wfds[i].description));
                    }

                    // An empty error string is skipped just like null, so only non-empty error
                    // text is shown.
                    if ((wfds[i].error != null) && (!wfds[i].error.equals(""))) {
                        System.out.println(MessageFormat.format(MsgHandler.getString("542", "\tError in workflow: {0}"),
                                           wfds[i].error));
                    }

                    // A blank line separates the verbose entries.
                    System.out.println();
                }
            }
        } catch (WFException wfe) {
            System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), wfe.getMessage()));
            return 2;
        }

        return 0;
    }

    private static void usage() {
        System.out.println(MessageFormat.format(MsgHandler.getString("543", "usage: ShowWorkflows {0} [-reload]"), mwfmtool.getStdArgUsage()));
    }
}
