/*
 * Asks the workflow manager whether the job whose id is the single remaining argument can be
 * killed, and prints the answer. cmd returns 1 after printing usage for a missing, extra or
 * non-numeric argument, 2 when the manager raises a WFException, and 0 otherwise; a
 * RemoteException propagates to the caller.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This class implements a tool which tests if a Job can be killed.
 */
public class cankilljob implements MwfmToolCmd  {
	public cankilljob() {
	}

	public int cmd(WFManager wf, StdArgInfo sargs) throws RemoteException, WFException {
		long jobId;
		String[] args = sargs.getArgs();
		if (args.length < 1) {
			System.out.println(MsgHandler.getString("199","error: missing expected parameter"));
			usage();
			return 1;
		} else if (args.length > 1) {
			System.out.println(MsgHandler.getString("200","error: unexpected parameter"));
			usage();
			return 1;
		}

		try {
			// A value such as 12x, or one beyond the long range, throws NumberFormatException and
			// is treated as invalid input.
			jobId = Long.parseLong(args[0]);
		} catch (NumberFormatException e) {
			System.out.println(MessageFormat.format(MsgHandler.getString("201","error: invalid jobId specified: {0}"), new Object[] {args[0]}));
			usage();
			return 1;
		}

		try {
			if (wf.canKillJob(jobId)) {
				// MessageFormat formats the Long with the locale's grouping, so job 12345 prints
				// as 12,345 in an English locale.
				System.out.println(MessageFormat.format("Job {0} can be killed", new Object[] { new Long(jobId) }));
			}
			else {
				System.out.println(MessageFormat.format("Job {0} cannot be killed", new Object[] { new Long(jobId) }));
			}

			return 0;
		} catch (WFException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("412","error: {0}"), new Object[] {e.getMessage()}));
			return 2;
		}
	}

	private static void usage() {
		System.out.println(MessageFormat.format(MsgHandler.getString("413","usage: canKillJob {0} <jobId>"), new Object[] {mwfmtool.getStdArgUsage()}));
	}
}
