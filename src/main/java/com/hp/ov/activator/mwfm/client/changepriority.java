/*
 * Changes a job's priority from the options -jobId <id> -priority <n>, which must appear in that
 * order. cmd prints usage and returns 1 for any argument problem, returns 2 when the manager
 * raises a WFException, and returns 0 on success.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This class implements a utility that changes job priority.
 */
public class changepriority implements MwfmToolCmd {
	public changepriority() {
	}

	public int cmd(WFManager wf, StdArgInfo sargs) throws RemoteException {
		int arg=0;
		String jobID="";
		String priority="";
		String[] args = sargs.getArgs();
		if (args.length ==0 || args.length >4) {
			usage();
			return 1;
		}
		// arg counts consumed arguments; each option is taken only when it sits at position arg
		// and has a value after it. For -priority 5 -jobId 7 the -jobId test fails, -priority is
		// consumed (arg becomes 2), and the two leftover arguments are reported as unexpected.
		if  (args.length>arg+1 && args[arg].equals("-jobId")){
			jobID = args[arg+1];
			arg+=2;
		}
		if  (args.length>arg+1 && args[arg].equals("-priority")){
			priority = args[arg+1];
			arg+=2;
		}
		System.out.println("job id is "+jobID+" and priority is "+priority);
		if (args.length>arg) {
			System.out.println("args length is "+args.length+" and arg length is "+arg);
			System.out.println(MsgHandler.getString("220","unexpected parameters"));
			usage();
			return 1;
		}
		// An option missing from the command line leaves its string empty, and that empty string
		// is reported here as a missing mandatory parameter.
		if (jobID.equals(""))
		{
			System.out.println(MsgHandler.getString("2775","jobId parameter is mandatory"));
			usage();
			return 1;
		}

		if (priority.equals(""))
		{
			System.out.println(MsgHandler.getString("2776","priority parameter is mandatory"));
			usage();
			return 1;
		}

		long jobId;
		try {
			jobId = Long.parseLong(jobID);

		} catch (NumberFormatException e) {
			System.out.println(MessageFormat.format(MsgHandler.getString("201","error: invalid jobId specified: {0}"), new Object[] {jobID}));
			usage();
			return 1;
		}
		
		int prio;
		try {
			// Any int is accepted; no range is checked before the value is sent to the manager.
			prio = Integer.parseInt(priority);

		} catch (NumberFormatException e) {
			System.out.println(MessageFormat.format(MsgHandler.getString("2270","error: invalid priority specified: {0}"), new Object[] {priority}));
			usage();
			return 1;
		}		

		try {
			wf.changePriority(jobId,prio);

			System.out.println(MessageFormat.format(MsgHandler.getString("2271"," Priority for Job with jobid {0} changed successfully!"), new Object[] { new Long(jobId) }));

			return 0;
		} catch (WFException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("412","error: {0}"), new Object[] {e.getMessage()}));
			return 2;
		}
	}

	private static void usage() {
		System.out.println(MessageFormat.format(MsgHandler.getString("2777","usage: ChangePriority {0} -jobId <jobId> -priority <newPriority>"), new Object[] { mwfmtool.getStdArgUsage() }));
	}
}
