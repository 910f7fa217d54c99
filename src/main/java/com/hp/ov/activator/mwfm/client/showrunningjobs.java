/*
 * Implements the show-running-jobs tool command: it reads an optional -job id, then comparator
 * options through TrySetComparator, then an optional trailing list of case packet variable names,
 * and asks the WFManager for one running job or for all of them, printing each one. Arguments are
 * consumed left to right through argIndex, so -job must come first, comparator options next and
 * the variable list last. The command returns 0 on success, 1 for bad arguments or a failed
 * comparator setup, and 2 when the manager call fails. Listing all jobs also prints the per-host
 * exceptions carried in the response.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.JobResponseDescriptor;
import com.hp.ov.activator.mwfm.ResponseDescriptor;
import com.hp.ov.activator.mwfm.RunningJobDescriptor;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFNoSuchJobException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class showrunningjobs implements MwfmToolCmd {

    @Override
    public int cmd(WFManager wfm, StdArgInfo stdArgInfo) throws RemoteException {
        RunningJobDescriptor[] jobs;
        // Starts as an empty descriptor and is replaced by the manager's response in list mode.
        JobResponseDescriptor jrd = new JobResponseDescriptor();

        String[] args = stdArgInfo.getArgs();
        int argIndex = 0;
        // -1 means no -job option was given, so an explicit "-job -1" lists all jobs.
        long jobId = -1;
        Vector<String> casePacketVars = null;

        // -job needs a value after it, so a trailing "-job" with nothing after it is not matched
        // here and is later rejected as an unexpected parameter.
        if ((args.length > (argIndex + 1)) && args[argIndex].equals("-job")) {
            String jobString = args[argIndex + 1];
            try {
                jobId = Long.parseLong(jobString);
                argIndex += 2;
            } catch (NumberFormatException ex) {
                System.out.println(MessageFormat.format(MsgHandler.getString("201", "error: invalid jobId specified: {0}"), jobString));
                usage();
                return 1;
            }
        }

        // returns the number of arguments consumed, or a negative value on failure
        int paramsOnJobComp = TrySetComparator.setComparator(wfm, args, argIndex);

        // Comparator setup runs before any query, and the count it returns moves argIndex past its
        // options so the checks below start after them.
        if (paramsOnJobComp < 0) {
            System.out.println(MsgHandler.getString("519", "problem occurred during set comparator -- exiting"));
            return 1;
        } else
            argIndex += paramsOnJobComp;

        // The option needs at least one name after it, so "-cpv" on its own fails this test and is
        // rejected later; every argument after it is taken as a variable name, so nothing else may
        // follow the list.
        if ((args.length > (argIndex + 1)) && (args[argIndex].equals("-casePacketVars") || args[argIndex].equals("-cpv"))) {
            casePacketVars = new Vector<String>();
            ++argIndex;

            for (int i=argIndex;i<args.length;i++) {
                // i and argIndex advance together, so args[argIndex] is args[i]; for example "-cpv
                // a b" gives the vector [a, b] and leaves argIndex at 3, equal to args.length, so
                // the leftover check passes.
                casePacketVars.add(args[argIndex]);
                ++argIndex;
            }
        }

        // Anything the steps above did not consume, such as a stray word before -cpv, ends the
        // command with usage and code 1.
        if (args.length > argIndex) {
            System.out.println(MsgHandler.getString("220", "unexpected parameters"));
            usage();
            return 1;
        }

        if (jobId != -1) {
            RunningJobDescriptor job = null;
            try {
                // Without names the plain lookup is used; with names they are passed as an array,
                // so the descriptor can return the selected values printed later.
                if(casePacketVars == null)
                    job = wfm.getRunningJob(jobId);
                else
                    job = wfm.getRunningJob(jobId, casePacketVars.toArray(new String[casePacketVars.size()]));
            } catch (WFNoSuchJobException ex) {
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), ex.getMessage()));
                return 2;
            } catch (WFException ex) {
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), ex.getMessage()));
                return 2;
            }
            printJobDetails(stdArgInfo, job, ((casePacketVars != null) ? true : false));
        } else {
            try {
                if(casePacketVars == null) {
                    jrd = wfm.getRunningJobs();
                    jobs = jrd.getRunningJobDescriptorsAsArray();
                } else {
                    jrd = wfm.getRunningJobs(casePacketVars.toArray(new String[casePacketVars.size()]));
                    jobs = jrd.getRunningJobDescriptorsAsArray();
                }
                // Reports per-host exceptions from the response, but the jobs that were gathered
                // are still printed afterwards.
                printException(jrd);
            } catch(Exception e) {
                // Any failure here, including one from reading the descriptor array, returns 2
                // before anything is printed.
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), e.getMessage()));
                return 2;
            }

            if (stdArgInfo.getVerbose()) {
                MessageFormat mf = new MessageFormat(MsgHandler.getString("221", "Found {0}."));
                // ChoiceFormat picks "no running jobs" for 0, "one running job" for 1 and the
                // third text for 2 or more; the nested {0,number} is formatted again with the same
                // count, so 5 prints "Found 5 running jobs."
                double[] limits_number = {0, 1, 2};
                String[] descs = { MsgHandler.getString("222", "no running jobs"), MsgHandler.getString("223", "one running job"), MsgHandler.getString("224", "{0,number} running jobs")};
                mf.setFormatByArgumentIndex(0, new ChoiceFormat(limits_number, descs));
                // A null array is counted as zero jobs.
                System.out.println(mf.format(new Object[] {new Long(jobs != null ? jobs.length : 0L)}));
                System.out.println("------------------------");
            }
            // A null array prints nothing.
            for (int i=0;(jobs != null) && (i<jobs.length);i++)
                printJobDetails(stdArgInfo, jobs[i], ((casePacketVars != null) ? true : false));
        }
        return 0;
    }

    /**
     * Verbose mode prints a multi-line block for each job; otherwise it prints one tab-separated
     * line, where the doubled quotes put the start time in single quotes and the selected
     * variables are appended when requested. The ############ pattern prints the id without
     * grouping separators, for example 1234567 rather than 1,234,567.
     */
    private void printJobDetails(StdArgInfo stdArgInfo, RunningJobDescriptor job, boolean showCasePacketVars) {
        if (stdArgInfo.getVerbose()) {
            System.out.println(MessageFormat.format(MsgHandler.getString("225", "JobId: {0,number,############}\n\tWorkflow: {1}\n\tStatus: {2}\n\tCurrent Step: {3}\n\tStart Time: {4}"),
                    new Long(job.jobId), job.name, job.status, job.stepName, job.startTime));

            if (showCasePacketVars) {
                System.out.println(MsgHandler.getString("527", "\tSelected Case Packet Variables:"));
                System.out.println("\t\t" + job.getSelectedCasePacketVars());
            }
        } else {
            // Uses print, not println, so the variable values or the empty println that follows
            // end this same line.
            System.out.print(MessageFormat.format(MsgHandler.getString("226", "{0,number,############}\t{1}\t{2}\t{3}\t''{4}''"), new Long(job.jobId), job.name, job.status, job.stepName, job.startTime));

            if (showCasePacketVars) {
                System.out.println(job.getSelectedCasePacketVars());
            } else {
                System.out.println();
            }
        }
    }

    /**
     * Treats only status 1 as failure and prints the host and message for each entry whose
     * exception is non-null; a null descriptor or any other status prints nothing.
     */
    private void printException(ResponseDescriptor rd) {
        int status = 0;
        Exception except = null;

        if(rd != null) {
            status = rd.getStatus();
            if(status == 1) {
                HashMap exceptionMap = rd.getExceptionMap();
                // The cast is needed because getExceptionMap returns a raw HashMap; each key is
                // printed as the host name.
                for(String key : (Set<String>) exceptionMap.keySet()) {
                    except = (Exception) exceptionMap.get(key);
                    if(except == null)
                        continue;

                    System.out.println("Host - " + key + " received Exception - " + except.getMessage());
                }
            }
        }
    }

    private static void usage() {
        System.out.println(MessageFormat.format(MsgHandler.getString("540", "usage: ShowRunningJobs {0} [-job <jobId>] [{1}] [-casePacketVars|-cpv <var1> <var2> ... <varN>]"), mwfmtool.getStdArgUsage(), TrySetComparator.parameters()));
    }

}
