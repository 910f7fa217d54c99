/*
 * Deletes rows from the DATABASE_MESSAGE table through the workflow manager, selecting them by one
 * of message id, identifier, job id, host name or module name. cmd accepts at most two arguments
 * and scans them for option names. It then dispatches, in that priority order, to the matching
 * deleteBy method, which calls the manager, reports failures and prints the number of removed
 * records. cmd returns 1 after printing usage for too many arguments, no recognised option or
 * conflicting options. It returns 0 once a deleteBy method has run, whether or not the deletion
 * succeeded.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This class implements a utility to delete DATABASE messages
 * in the database. 
 */
public class deletedatabasemessages implements MwfmToolCmd {

	/**
	 * Option names are compared with equalsIgnoreCase, so -JOBID matches JOBID_OPT as well.
	 */
	static final String MESSAGEID_OPT = "-messageId";
	static final String IDENTIFIER_OPT = "-identifier";
	static final String JOBID_OPT = "-jobId";
	static final String HOSTNAME_OPT = "-hostName";
	static final String MODULENAME_OPT = "-moduleName";	

	public deletedatabasemessages() {
	}


	public int cmd(WFManager wf, StdArgInfo sargs) throws RemoteException,WFException {
		String arg = "";
		String [] args = sargs.getArgs();
		// With this limit of two arguments, only one option with its value fits, such as -jobId
		// 42.
		if (args.length >2) {
			System.out.println(MsgHandler.getString("200","error: unexpected parameter"));
			usage();
			return 1;
		}

		// Each value is reset to the empty string right away, so the checks below can call equals
		// without null tests; an empty string means the option was not given.
		String messageId = null;
		String identifier = null;
		String jobId = null;
		String hostName = null;
		String moduleName = null;

		// Initialise
		messageId = "";
		identifier = ""; 
		jobId = ""; 	
		hostName = "";
		moduleName = "";
		

		// Work out whether exactly one command line option has been specified
		int index = 0;
		
		
		// The scan steps one argument at a time, so a value is also checked as an option name. For
		// -jobId -hostName, jobId becomes -hostName, and the trailing -hostName has no value after
		// it, so hostName stays empty. An option given as the last argument is ignored, which for
		// -jobId alone leads to the usage branch.
		while (index < args.length) {
			arg = args[index];
			if (IDENTIFIER_OPT.equalsIgnoreCase(arg)) {
				if ((index +1) < args.length) {
					identifier = args[index+1];
				}
			}
			else if (JOBID_OPT.equalsIgnoreCase(arg)) {
				if ( (index +1) < args.length) {
					jobId = args[index+1];
				}
			}
			else if (HOSTNAME_OPT.equalsIgnoreCase(arg)) {
				if ( (index +1) < args.length) {
					hostName = args[index+1];
				}
			}
			else if (MODULENAME_OPT.equalsIgnoreCase(arg)) {
				if ( (index +1) < args.length) {
					moduleName = args[index+1];
				}
			}	
			else if (MESSAGEID_OPT.equalsIgnoreCase(arg)) {
				if ( (index +1) < args.length) {
					messageId = args[index+1];
				}
			}
			index = index + 1;
		}
		
		
		
		// Options are tried in the order message id, identifier, job id, host name, module name.
		// The first one set wins, and if any lower-priority option is also set, usage is printed
		// and 1 is returned.
		if (!messageId.equals("")) {
			if ( !identifier.equals("") || !jobId.equals("") ||
					!hostName.equals("") || ! moduleName.equals("")) {
				usage();
				return 1;
			}
			System.out.println ("Deleting based on message id " + messageId);
			deleteByMessageId(wf, messageId);
		}

		else	if (!identifier.equals("")) {
			if ( !jobId.equals("") ||
					!hostName.equals("") || ! moduleName.equals("")) {
				usage();
				return 1;
			}
			System.out.println ("Deleting based on identifier " + identifier);
			deleteByIdentifier(wf, identifier);
		}

		else if (!jobId.equals("")) {
			if ( !hostName.equals("") || ! moduleName.equals("")) {
				usage();
				return 1;
			}
			System.out.println ("Deleting based on job id " + jobId);
			deleteByJobId(wf,  jobId);
		}

		else if (!hostName.equals("")) {
			if ( !moduleName.equals("")) {
				usage();
				return 1;
			}	
			System.out.println ("Deleting based on host name " + hostName);
			deleteByHostName(wf, hostName);
		}

		else if (!moduleName.equals("")) {
			System.out.println ("Deleting based on module name " + moduleName);
			deleteByModuleName(wf, moduleName);
		}

		else {
			// Reached when no option has a non-empty value, including when args is empty.
			usage();
			return 1;
		}
		return 0;
	}

	/**
	 * recordsDeleted starts at 0, so when any of the three caught exceptions occurs, the error
	 * line is printed and the closing message still reports 0 removed records.
	 */
	private void deleteByMessageId(WFManager wf, String messageId) {
		long recordsDeleted = 0;
		try {
			// Long.valueOf throws NumberFormatException for a non-numeric id such as abc. None of
			// the catches here handle it, so it propagates out of cmd to its caller.
			recordsDeleted = wf.deleteDBMsgByMessageId(Long.valueOf(messageId).longValue());
		}
		catch (WFDBException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (WFConnectivityException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (RemoteException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		}

		// The count is boxed into the argument array and formatted by MessageFormat, which applies
		// number grouping, so 1500 prints as 1,500 in an English locale.
		System.out.println (MessageFormat.format(MsgHandler.getString("2108","Removed {0} records in DATABASE_MESSAGE table : {0}"), new Object[]{recordsDeleted}));

	}

	/**
	 * Same pattern as deleteByMessageId, except that the identifier string is passed to the
	 * manager without parsing.
	 */
	private void deleteByIdentifier(WFManager wf, String identifier) {
		long recordsDeleted = 0;
		try {
			recordsDeleted = wf.deleteDBMsgByIdentifier(identifier);
		}
		catch (WFDBException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (WFConnectivityException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (RemoteException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		}

		System.out.println (MessageFormat.format(MsgHandler.getString("2108","Removed {0} records in DATABASE_MESSAGE table : {0}"), new Object[]{recordsDeleted}));


	}

	/**
	 * Like deleteByMessageId, but the job id goes through Long.valueOf, so a non-numeric value
	 * also escapes as NumberFormatException.
	 */
	private void deleteByJobId(WFManager wf, String jobId) {
		long recordsDeleted = 0;
		try {
			recordsDeleted = wf.deleteDBMsgByJobId(Long.valueOf(jobId));
		}
		catch (WFDBException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (WFConnectivityException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (RemoteException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		}

		System.out.println (MessageFormat.format(MsgHandler.getString("2108","Removed {0} records in DATABASE_MESSAGE table : {0}"), new Object[]{recordsDeleted}));


	}

	/**
	 * Passes the host name as given. Failures are reported with the same message, and the printed
	 * count stays 0.
	 */
	private void deleteByHostName(WFManager wf, String hostName) {
		long recordsDeleted = 0;
		try {
			recordsDeleted = wf.deleteDBMsgByHostName(hostName);
		}
		catch (WFDBException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (WFConnectivityException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (RemoteException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		}

		System.out.println (MessageFormat.format(MsgHandler.getString("2108","Removed {0} records in DATABASE_MESSAGE table : {0}"), new Object[]{recordsDeleted}));


	}

	/**
	 * Passes the module name as given, and reports errors and the count the same way as the other
	 * deleteBy methods.
	 */
	private void deleteByModuleName(WFManager wf, String moduleName) {
		long recordsDeleted = 0;
		try {
			recordsDeleted = wf.deleteDBMsgByModuleName(moduleName);
		}
		catch (WFDBException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (WFConnectivityException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		} catch (RemoteException e) {
			String errStr = MessageFormat.format(MsgHandler.getString("2107"," deleteByMessageId() unable to delete messages in the DATABASE_MESSAGE table : {0}"), new Object[]{e.getMessage()});

			System.out.println (errStr);
		}

		System.out.println (MessageFormat.format(MsgHandler.getString("2108","Removed {0} records in DATABASE_MESSAGE table : {0}"), new Object[]{recordsDeleted}));


	}

	/**
	 * Prints the one-line syntax, followed by one line for each valid selection option.
	 */
	private static void usage() {
		System.out.println(MessageFormat.format(MsgHandler.getString("2109","usage: DeleteDatabaseMessages {0} [-messageId <messageId>] [-identifier <identifier>] [-jobId <jobId>] [-hostName <hostName] [-moduleName <moduleName] "), new Object[] {mwfmtool.getStdArgUsage()}));
		System.out.println(MsgHandler.getString("2110","Valid query options :"));
		System.out.println(MsgHandler.getString("2111","-messageId <messageId>"));
		System.out.println(MsgHandler.getString("2112","-identifier <identifier>"));
		System.out.println(MsgHandler.getString("2113","-jobId <jobId>"));
		System.out.println(MsgHandler.getString("2114","-hostName <hostName>"));
		System.out.println(MsgHandler.getString("2115","-moduleName <moduleName>"));
	}
}
