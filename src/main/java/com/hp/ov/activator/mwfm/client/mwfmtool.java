package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfm.WFAuthenticator;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.Naming;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * The command-line tool of the workflow manager:
 * mwfmtool &lt;command&gt; [standard options] [command arguments]. It reads the standard options,
 * logs in to the workflow manager bound as "wfm" in the RMI registry at host:port, runs the
 * command class of this package named like the command (in lower case) and exits with its code.
 * The tool itself exits with 1 on bad arguments or an unknown command and with 2 when the server
 * cannot be reached, refuses the login or fails the command.
 */
public class mwfmtool {

    private static final String[] COMMANDS = { "cankilljob", "changejobroles", "changepriority", "changerequestrole",
        "deleteallmessages", "deletedatabasemessages", "showrunningjobs", "showworkflows", "showwf", "startjob",
        "suspendallnodes", "suspendnode", "unlock" };

    public static void main(String[] args) {
        System.exit(run(args));
    }

    /**
     * Runs one command and returns the exit code.
     */
    public static int run(String[] args) {
        if (args.length < 1) {
            usage();
            return 1;
        }

        MwfmToolCmd command;
        try {
            Class<?> cls = Class.forName(mwfmtool.class.getPackage().getName() + "." + args[0].toLowerCase());
            if (!MwfmToolCmd.class.isAssignableFrom(cls)) {
                throw new ClassNotFoundException(args[0]);
            }
            command = (MwfmToolCmd) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.out.println(MessageFormat.format("error: unknown command {0}", args[0]));
            usage();
            return 1;
        }

        String host = "127.0.0.1";
        int port = 2000;
        String user = null;
        String password = null;
        boolean quiet = false;
        boolean verbose = false;
        int argIndex = 1;
        try {
            while (argIndex < args.length) {
                if (args[argIndex].equals("-host")) {
                    host = args[++argIndex];
                } else if (args[argIndex].equals("-port")) {
                    port = Integer.parseInt(args[++argIndex]);
                } else if (args[argIndex].equals("-user")) {
                    user = args[++argIndex];
                } else if (args[argIndex].equals("-password")) {
                    password = args[++argIndex];
                } else if (args[argIndex].equals("-quiet")) {
                    quiet = true;
                } else if (args[argIndex].equals("-verbose")) {
                    verbose = true;
                } else {
                    break;
                }
                argIndex++;
            }
        } catch (RuntimeException e) {
            // an option without its value, or a port that is not a number
            System.out.println(MsgHandler.getString("199", "error: missing expected parameter"));
            usage();
            return 1;
        }
        if (user == null || password == null) {
            System.out.println("error: -user and -password are required");
            usage();
            return 1;
        }

        String url = "//" + host + ":" + port + "/wfm";
        WFManager wfm;
        try {
            wfm = ((WFAuthenticator) Naming.lookup(url)).login(user, password);
        } catch (Exception e) {
            System.err.println(MessageFormat.format("error: cannot log in at {0}: {1}", url, e.getMessage()));
            return 2;
        }
        if (wfm == null) {
            System.err.println(MessageFormat.format("error: user {0} is not authorized", user));
            return 2;
        }

        StdArgInfo stdArgInfo = new StdArgInfo(host, port, user, password, quiet, verbose,
            Arrays.copyOfRange(args, argIndex, args.length));
        try {
            return command.cmd(wfm, stdArgInfo);
        } catch (NumberFormatException e) {
            System.out.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), e.getMessage()));
            return 1;
        } catch (Exception e) {
            // RemoteException, WFException and what else a command lets through
            System.err.println(MessageFormat.format(MsgHandler.getString("412", "error: {0}"), e.getMessage()));
            return 2;
        }
    }

    /**
     * The standard options, which every command's usage shows.
     */
    public static String getStdArgUsage() {
        return "[-host <host>] [-port <port>] -user <user> -password <password> [-quiet] [-verbose]";
    }

    private static void usage() {
        System.out.println(MessageFormat.format("usage: mwfmtool <command> {0} [<arguments>]", getStdArgUsage()));
        System.out.println("\tcommands: " + String.join(", ", COMMANDS));
        System.out.println("\thost and port default to 127.0.0.1 and 2000");
    }
}
