/*
 * Starts a workflow by name. Without -wait it returns at once and prints the new job id; with
 * -wait it blocks until startAndWaitForJob returns. Leading dash options are read first and the
 * last remaining argument is the workflow name. Initial case packet variables are read from
 * standard input by gatherVariables unless -noinput or -message is given; -message passes the file
 * as a message_url entry instead. With -repeat the same start is issued many times, and in
 * non-wait mode the elapsed time and a jobs-per-second rate are printed. The command returns 1 for
 * argument or file errors and 2 for manager exceptions.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

public class startjob implements MwfmToolCmd {
    @Override
    public int cmd(WFManager wfm, StdArgInfo stdArgInfo) throws RemoteException {
        int i;

        String[] args = stdArgInfo.getArgs();
        if (args.length < 1) {
            System.out.println(MsgHandler.getString("199", "error: missing expected parameter"));
            usage();
            return 1;
        }

        int argIndex = 0;
        boolean wait = false;
        // 0 means one start; a positive count repeats the start that many times with the same
        // variable map.
        int repeatNum = 0;
        boolean gatherInput = true;
        String messageFileName = null;
        // Options are read only while at least one argument follows, so the last argument is never
        // taken as an option and is left for the workflow name; for example "-wait myWf" sets wait
        // and leaves argIndex at 1.
        while ((args.length > (argIndex + 1)) && args[argIndex].startsWith("-")) {
            if (args[argIndex].equals("-wait")) {
                wait = true;
                argIndex++;
            } else if (args[argIndex].equals("-noinput")) {
                gatherInput = false;
                argIndex++;
            } else if (args[argIndex].equals("-message")) {
                gatherInput = false;
                // -message and -repeat take the next argument as their value and so advance
                // argIndex by two.
                messageFileName = args[argIndex + 1];
                argIndex += 2;
            } else if (args[argIndex].equals("-repeat")) {
                repeatNum = Integer.parseInt(args[argIndex + 1]);
                argIndex += 2;
            } else {
                System.out.println(MessageFormat.format(MsgHandler.getString("544", "error: unexpected parameters: {0}"), args[argIndex]));
                usage();
                return 1;
            }
        }

        // This is reached when, for example, "-message f" uses up both arguments and leaves no
        // workflow name.
        if (argIndex >= args.length) {
            System.out.println(MsgHandler.getString("199", "error: missing expected parameter"));
            usage();
            return 1;
        }

        String wfName = args[argIndex];

        HashMap<String, String> hm = new HashMap<String, String>();
        // Lines are read from standard input until an empty line or end of input, and each pair
        // becomes one of the job's initial variables.
        if (gatherInput) {
            gatherVariables(hm, stdArgInfo.getQuiet());
        }

        if (messageFileName != null) {
            File messageFile = new File(messageFileName);
            // Only existence is checked; the path is passed exactly as given with a "file:"
            // prefix, so "msg.xml" becomes "file:msg.xml".
            if (!messageFile.exists()) {
                System.out.println(MessageFormat.format(MsgHandler.getString("206", "error: file {0} does not exist"), messageFileName));
                usage();
                return 1;
            }

            // hm is always empty here because -message turns off input gathering, so message_url
            // is the only entry.
            hm.put("message_url", "file:" + messageFileName);
        }

        if (wait) {
            if (!stdArgInfo.getQuiet()) {
                MessageFormat mf = new MessageFormat(MsgHandler.getString("207", "Starting workflow {0} with {1}..."));
                double[] limits_number = { 0, 1, 2 };
                // The third text refers to argument 1 because the count is passed at index 1;
                // ChoiceFormat chooses by hm.size(), so a size of 2 prints "Starting workflow W
                // with 2 parameters...".
                String[] descs = { MsgHandler.getString("208", "no parameters"), MsgHandler.getString("209", "one parameter"), MsgHandler.getString("210", "{1,number} parameters") };

                mf.setFormatByArgumentIndex(1, new ChoiceFormat(limits_number, descs));

                // The text is printed without a newline and flushed, so the job id or "
                // completed." that follows continues the same line.
                System.out.print(mf.format(new Object[] { wfName, new Long(hm.size()) }));
                System.out.flush();
            }

            HashMap<String, String> responseMap = null;
            try {
                // In repeat mode each response is discarded and no job id is printed.
                if (repeatNum > 0) {
                    System.out.println(MessageFormat.format(MsgHandler.getString("545", "Begins repeated start of workflow {0}, {1} jobs will be started!"), wfName,
                                                            new Integer(repeatNum)));
                    for (i = 0; i < repeatNum; i++) {
                        wfm.startAndWaitForJob(wfName, hm);
                    }

                    System.out.println(MsgHandler.getString("546", "All repeated jobs started!"));
                } else {
                    responseMap = wfm.startAndWaitForJob(wfName, hm);
                    // The JOB_ID entry from the response map is appended to the "Starting..."
                    // line.
                    System.out.println(MessageFormat.format(MsgHandler.getString("547", " with jobId {0}"), responseMap.get("JOB_ID")));
                }
            } catch (WFException wfe) {
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), wfe.getMessage()));
                return 2;
            } catch (WFConfigException wfcs) {
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), wfcs.getMessage()));
                return 2;
            }

            if (!stdArgInfo.getQuiet()) {
                System.out.println(MsgHandler.getString("211", " completed."));
            }
        } else {
            long jobId = 0;

            try {
                if (repeatNum > 0) {
					System.out.println(MessageFormat.format(MsgHandler.getString("545", "Begins repeated start of workflow {0}, {1} jobs will be started!"), wfName,
							new Integer(repeatNum)));
					// nanoTime has an arbitrary origin, so only the difference between the two
					// readings has meaning.
					System.out.println(MessageFormat.format("Start Time is {0}", new Double(System.nanoTime())));
					long startTime = System.nanoTime();
					for (i = 0; i < repeatNum; i++)
					{
							wfm.startJob(wfName, hm);
					}
					System.out.println(MessageFormat.format("End Time is {0}", new Double(System.nanoTime())));

					long endTime = System.nanoTime();
					long feedTime = endTime - startTime;
					System.out.println(MessageFormat.format("Feedtime is {0} nanoseconds", new Double(feedTime)));
					float feedRate = 0;
					// Integer division truncates to whole seconds, so 2.7e9 ns becomes 2; the rate
					// is also an integer division, so 101 jobs over 2 seconds gives 50.
					long feedTimeInSeconds = feedTime / 1000000000;
					if (feedTimeInSeconds != 0) {
						feedRate = repeatNum / feedTimeInSeconds;
						System.out.println(MessageFormat.format(MsgHandler.getString("548", "All repeated jobs started : FeedRate = {0} jobs/second"),
								new Float(feedRate)));
					} else {
						// When the run takes less than one whole second, the job count itself is
						// printed as the rate.
						System.out.println(MessageFormat.format(MsgHandler.getString("548", "All repeated jobs started : FeedRate = {0} jobs/second"),
								new Integer(repeatNum)));
					}
                } else {
                    jobId = wfm.startJob(wfName, hm);
                }
            } catch (WFException wfe) {
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), wfe.getMessage()));
                return 2;
            } catch (WFConfigException wfcs) {
                System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), wfcs.getMessage()));
                return 2;
            }

            if (!stdArgInfo.getQuiet()) {
                // Repeat mode has no single job id, so this message is printed only for a single
                // start.
                if (repeatNum == 0) {
                    System.out.println(MessageFormat.format(MsgHandler.getString("212", "Started workflow with jobId {0,number,############}"), new Long(jobId)));
                }
            }
        }

        return 0;
    }

    /**
     * Reads lines until a blank line, end of input or an IOException, keeping the pairs read so
     * far. Each line must split on '=' into exactly two tokens, which are trimmed and stored, and
     * a later duplicate key replaces the earlier value. StringTokenizer skips empty tokens, so "x
     * = 5" and "x==5" both store x=5, while "a=b=c" (three tokens) and "x=" (one token) are
     * rejected with a hint and reading goes on.
     */
    void gatherVariables(HashMap hm, boolean quiet) {
        String line;

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

        if (!quiet) {
            System.out.println(MsgHandler.getString("213", "   Enter values for case packet variables to be initialized."));
            System.out.println(MsgHandler.getString("214", "   Expected input is of the form <variable> = <value>."));
            System.out.println(MsgHandler.getString("215", "\t  Use an empty line to finish input."));
        }

        while (true) {
            // Quiet mode hides the prompts but still reads input.
            if (!quiet) {
                System.out.print(MsgHandler.getString("216", "variable: "));
            }

            try {
                line = input.readLine();
            } catch (IOException ex) {
                return;
            }

            if ((line == null) || line.trim().equals("")) {
                break;
            }

            StringTokenizer st = new StringTokenizer(line, "=");
            if (st.countTokens() == 2) {
                String key = st.nextToken();
                String value = st.nextToken();
                hm.put(key.trim(), value.trim());
            } else {
                System.out.println(MsgHandler.getString("217", "   expected input of form <variable> = <value>"));
                System.out.println(MsgHandler.getString("218", "   use an empty line to finish input"));
            }
        }
    }

    private static void usage() {
        System.out.println(MessageFormat.format(MsgHandler.getString("549", "usage: StartJob {0} [-wait] [-noinput | -message < file>] [-repeat <nr of times>] <workflowName>"),
                           mwfmtool.getStdArgUsage()));
    }
}
