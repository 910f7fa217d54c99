/*
 * Asks the manager to suspend every cluster node, reports the result, and then prints the host
 * name and the online, lock and suspend states of every node so the outcome can be checked. It
 * accepts no arguments. Status 0 prints a success line and status 1 prints a hint that some nodes
 * may already be suspended, while any other status prints nothing. The command returns 0 in all
 * these cases; only an exception thrown by a manager call ends it any other way.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.ClusterNodeBean;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Vector;

public class suspendallnodes implements MwfmToolCmd {
    @Override
    public int cmd(WFManager wfm, StdArgInfo stdArgInfo)
        throws RemoteException, WFException {
        String[] args = stdArgInfo.getArgs();
        if (args.length != 0) {
            System.out.println(MsgHandler.getString("200", "error: unexpected parameter"));
            usage();
            return 1;
        }

        ResponseDescriptor rd = wfm.suspendAllNodes();
        if (rd.getStatus() == 0) {
            System.out.println(MsgHandler.getString("550", " Successfully Suspended All Cluster Nodes"));
        } else
            printException(wfm, rd);

        // The node listing is printed whatever status the suspend returned.
        getAllClusterNodes(wfm);

        return 0;
    }

    private void printException(WFManager wfm, ResponseDescriptor rd)
        throws RemoteException {
        if (rd == null)
            return;

        // Only status 1 produces output; the message sends the user to the node listing printed
        // next.
        if (rd.getStatus() == 1) {
            System.out.println(MsgHandler.getString("551", "SuspendAllNodes failed. Maybe one or more nodes are already suspended. Please look at the node status below"));
        }
    }

    private void getAllClusterNodes(WFManager wfm)
        throws RemoteException, WFConnectivityException, WFDBException {
        // The Vector is raw, so each element is cast to ClusterNodeBean before its fields are
        // read.
        Vector nodes = wfm.getAllClusterNodes();

        if (nodes.size() == 0) {
            System.out.println(MsgHandler.getString("422", "No Cluster Nodes Found!"));
        } else {
            System.out.println(MsgHandler.getString("505", "All Nodes States printed below \n"));
            for (int i = 0; i < nodes.size(); i++) {
                // Each state code is turned into text by WorkflowManagerUtils, and each node block
                // ends with println("\n"), which gives two blank lines.
                System.out.println(MessageFormat.format(MsgHandler.getString("424", " Host Name : {0}"), ((ClusterNodeBean) nodes.get(i)).getHostName()));
                System.out.println(MessageFormat.format(MsgHandler.getString("425", " Online State : {0}"), WorkflowManagerUtils.getOnlineStatusAsString(((ClusterNodeBean) nodes.get(i)).getOnlineState())));
                System.out.println(MessageFormat.format(MsgHandler.getString("426", " Lock State : {0}"), WorkflowManagerUtils.getLockedStatusAsString(((ClusterNodeBean) nodes.get(i)).getLockState())));
                System.out.println(MessageFormat.format(MsgHandler.getString("427", " Suspend State : {0}"), WorkflowManagerUtils.getSuspendStatusAsString(((ClusterNodeBean) nodes.get(i)).getSuspendState())));
                System.out.println("\n");
            }
        }
    }

    private static void usage() {
        System.out.println(MessageFormat.format(MsgHandler.getString("552", "usage: suspendallnodes {0}"), mwfmtool.getStdArgUsage()));
    }
}
