/*
 * Sets the request role of a job for a named queue. It takes exactly three positional arguments:
 * jobId, queue and role. Usage errors and a WFException both return 1, success returns 0, and a
 * RemoteException propagates to the caller.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This class changes the request role for a job.
 */
public class changerequestrole implements MwfmToolCmd {

	public changerequestrole() {
	}


	public int cmd(WFManager wf, StdArgInfo sargs) throws RemoteException, WFException {
		long msgId;
		String jobIdStr;
		String queue;
		String role;

		String[] args = sargs.getArgs();
		if (args.length < 3) {
			System.out.println(MsgHandler.getString("265","error: missing parameter"));
			usage();
			return 1;
		} else if (args.length > 3) {
			System.out.println(MsgHandler.getString("228","error: unexpected parameters supplied"));
			usage();
			return 1;
		}

		jobIdStr = args[0];
		// Queue and role are passed exactly as given, without trimming or validation.
		queue = args[1];
		role = args[2];

		try {
			// The job id is parsed into msgId, which is the value setJobRequestRole receives. A
			// non-numeric value prints the invalid messageId error and usage.
			msgId = Long.parseLong(jobIdStr);
		} catch (NumberFormatException e) {
			System.out.println(MessageFormat.format(MsgHandler.getString("266","error: invalid messageId specified: {0}"), new Object[] {jobIdStr}));
			usage();
			return 1;
		}

		try {
			wf.setJobRequestRole(msgId, queue, role);
			return 0;
		} catch (WFException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("412","error: {0}"), new Object[] {e.getMessage()}));
			return 1;
		}
	}

	private static void usage() {
		System.out.println(MessageFormat.format(MsgHandler.getString("415","usage: ChangeRequestRole {0} <jobId> <queue> <role>"), new Object[] {mwfmtool.getStdArgUsage()}));
	}
}
