/*
 * Sets the default, trace and kill roles of one job from positional arguments: jobId, defaultRole,
 * then optional traceRole and killRole. Between two and four arguments are accepted. Role values
 * are trimmed, and a role that is not given is left untouched.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This class implements a utility which changes the roles for a
 * job.
 */
public class changejobroles implements MwfmToolCmd  {
	public changejobroles() {
	}

	public int cmd(WFManager wf, StdArgInfo sargs) throws RemoteException, WFException {
		long jobId;
		String defaultRole = null;
		String traceRole = null;
		String killRole = null;
		String jobIdStr;

		String[] args = sargs.getArgs();
		if (args.length < 2) {
			System.out.println(MsgHandler.getString("265","error: missing parameter"));
			usage();
			return 1;
		} else if (args.length > 4) {
			System.out.println(MsgHandler.getString("228","error: unexpected parameters supplied"));
			usage();
			return 1;
		}

		jobIdStr = args[0];

		if (args.length >= 2) {
			defaultRole = args[1].trim();
		}
		if (args.length >= 3) {
			traceRole = args[2].trim();
		}
		if (args.length >= 4) {
			killRole = args[3].trim();
		}

		try {
			jobId = Long.parseLong(jobIdStr);
		} catch (NumberFormatException e) {
			System.out.println(MessageFormat.format(MsgHandler.getString("201","error: invalid jobId specified: {0}"), new Object[] {jobIdStr}));
			usage();
			return 1;
		}

		try {
			// The kill role is applied first and has no "-" check, then the default and trace
			// roles follow. A WFException partway through leaves the earlier calls in effect and
			// returns 1.
			if (killRole != null) {
				wf.setJobKillRole(jobId, killRole);
			}

			// A "-" skips a role, so the arguments 42 - ops change only the trace role of job 42.
			if ((defaultRole != null) && !defaultRole.equals("-")) {
				wf.setJobDefaultRole(jobId, defaultRole);
			}

			if ((traceRole != null) && !traceRole.equals("-")) {
				wf.setJobTraceRole(jobId, traceRole);
			}

			return 0;
		} catch (WFException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("412","error: {0}"), new Object[] { e.getMessage() }));
			return 1;
		}
	}

	private static void usage() {
		System.out.println(MessageFormat.format(MsgHandler.getString("414","usage: ChangeJobRoles {0} <jobId> <defaultRole> [<traceRole> [<killRole>] ]"), new Object[] {mwfmtool.getStdArgUsage()}));
	}
}
