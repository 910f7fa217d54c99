/*
 * Deletes messages through the workflow manager, optionally limited to one queue and to messages
 * before a cutoff time. Both options are optional but must appear in the order -queue (or -q) then
 * -priorto; anything left over is rejected. With no options, the manager receives null for both
 * the queue and the date.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Date;

/**
 * This class implements a utility which deletes all messages from a queue
 * based on optional parameters.
 */
public class deleteallmessages implements MwfmToolCmd  {
	public deleteallmessages() {
	}

	public int cmd(WFManager wf, StdArgInfo sargs) throws RemoteException, WFException {
		String queue = null;
		String priorTo = null;
		Date priorToDate = null;
		String[] args = sargs.getArgs();
		int arg = 0;

		if (args.length > arg+1 && (args[arg].equals("-queue") || args[arg].equals("-q"))) {
			queue = args[arg + 1];
			arg += 2;
		}

		if (args.length > arg+1 && args[arg].equals("-priorto")) {
			priorTo = args[arg+1];
			arg += 2;
		}

		if (args.length > arg) {
			System.out.println(MsgHandler.getString("228","error: unexpected parameters supplied"));
			usage();
			return 1;
		}

		if (priorTo != null) {
			// A leading - means a relative age in seconds. -3600 gives a cutoff one hour before
			// now, while --5 parses as -5 and gives a cutoff five seconds in the future.
			if (priorTo.startsWith("-")) {
				String secondsStr = priorTo.substring(1);
				long seconds;

				try {
					seconds = Long.parseLong(secondsStr);
				} catch (NumberFormatException e) {
					System.err.println(MessageFormat.format(MsgHandler.getString("268","Invalid seconds value for priorTo parameter: {0}"), new Object[] {priorTo}));
					usage();
					return 1;
				}

				// currentTimeMillis returns milliseconds, so seconds is scaled by 1000 before it
				// is subtracted.
				long nowInSeconds = System.currentTimeMillis();
				priorToDate = new Date(nowInSeconds - (seconds * 1000));
			}
			else {
				// Otherwise the text must match the default locale's date-time format. This parse
				// overload returns null instead of throwing on a mismatch, hence the null check.
				priorToDate = DateFormat.getDateTimeInstance().parse(priorTo, new ParsePosition(0));
				if (priorToDate == null) {
					System.err.println(MessageFormat.format(MsgHandler.getString("269","Invalid date value for priorTo parameter: {0}"), new Object[] {priorTo}));
					usage();
					return 1;
				}
			}
		}

		try {
			int ndeleted = wf.deleteAllMessages(queue, priorToDate);

			// The quiet flag suppresses only the count message; errors are still printed.
			if (!sargs.getQuiet()) {
				System.out.println(MessageFormat.format(MsgHandler.getString("270","Deleted {0} messages."), new Object[] {new Integer(ndeleted)}));
			}

			return 0;
		} catch (WFException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("412","error: {0}"), new Object[] {e.getMessage()}));
			return 2;
		}
	}

	private static void usage() {
		System.out.println(MessageFormat.format(MsgHandler.getString("271","usage: DeleteAllMessages {0} [-queue|-q <queue>] [-priorto <date>|'-'<seconds>]"), new Object[] {mwfmtool.getStdArgUsage()}));
		System.out.println(MessageFormat.format(MsgHandler.getString("272","\tpriorto date expects format like {0}"), new Object[] {DateFormat.getDateTimeInstance().format(new Date())}));
	}
}
