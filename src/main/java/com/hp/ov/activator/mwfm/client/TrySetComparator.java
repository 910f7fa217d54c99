package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.comparator.ComparatorException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * Reads the sort options of a listing command and sets the job comparator of the session with
 * them: "-sort &lt;key&gt;" orders by a job descriptor field (JobId, Name, ServiceId, StartTime,
 * Status, StepName) or, as "CPVar&lt;name&gt;", by a case packet variable; a following "-reverse"
 * reverses the order.
 */
public class TrySetComparator {

    /**
     * Sets the comparator from the options found at args[from], if any. Returns the number of
     * arguments consumed (0 when no -sort is there), or -1 when -sort lacks its key or the server
     * rejects the comparator.
     */
    static int setComparator(WFManager wfm, String[] args, int from) {
        if ((args.length <= from) || !args[from].equals("-sort")) {
            return 0;
        }
        if (args.length <= from + 1) {
            System.out.println(MsgHandler.getString("199", "error: missing expected parameter"));
            return -1;
        }
        boolean reverse = (args.length > from + 2) && args[from + 2].equals("-reverse");

        try {
            wfm.setComparator("JobDescriptor", args[from + 1], reverse);
        } catch (ComparatorException e) {
            System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), e.getMessage()));
            return -1;
        } catch (RemoteException e) {
            System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), e.getMessage()));
            return -1;
        }

        return reverse ? 3 : 2;
    }

    /**
     * The options as the usage texts show them.
     */
    static String parameters() {
        return "-sort <JobId|Name|ServiceId|StartTime|Status|StepName|CPVar<variable>> [-reverse]";
    }
}
