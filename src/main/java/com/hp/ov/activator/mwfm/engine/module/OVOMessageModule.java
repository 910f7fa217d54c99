/*
 * Builds and runs an external message command for each sendMessage call. The base command comes
 * from the opcmsgcommand parameter read in init, and key=value arguments are appended from the
 * per-call map, with init-time defaults for application and message group. init must run before
 * sendMessage, because sendMessage reads opcmsgCommand. The process exit code is returned to the
 * caller, with -1 meaning the process could not be started or waited on, and a non-zero code is
 * logged together with the captured output.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.reader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class OVOMessageModule extends WorkflowManagerModule implements MessageModule {

    public static final String OPCMSG = "opcmsgcommand";
    public static final String SEVERITY = "severity";
    public static final String APPLICATION = "application";
    public static final String OBJECT = "object";
    public static final String MSG_GRP = "msg_grp";
    public static final String NODE = "node";
    public static final String SERVICE_ID = "service_id";

    /**
     * Set once in init and never null afterwards, because init throws WFConfigException when the
     * parameter is absent.
     */
    private String opcmsgCommand;
    private String Application;
    private String Msg_grp;

    public void init(HashMap paramMap) throws WFConfigException, WFException
    {
        super.init(paramMap);

        opcmsgCommand = (String)paramMap.get(OPCMSG);
        if ( opcmsgCommand == null ) {
            context.logError (MsgHandler.getString("1402", "OPCMessageModule: Parameter missing."));
            throw new WFConfigException(OPCMSG + MsgHandler.getString("1383", " is mandatory") );
        }
        Application = (String)paramMap.get(APPLICATION);
        if ( Application == null ) Application = "ServiceActivator";
        Msg_grp = (String)paramMap.get(MSG_GRP);
        if ( Msg_grp == null ) Msg_grp = "misc";

    }

    /**
     * Per-call values override the init defaults: for example, an empty map yields
     * severity=normal, application and msg_grp from init, and empty object and service_id, while
     * node is left out entirely.
     */
    public int sendMessage(String msg, HashMap paramMap)
    {

        String severity = (String)paramMap.get(SEVERITY);
        if ( severity == null ) severity = "normal";
        String application = (String)paramMap.get(APPLICATION);
        if ( application == null ) application = Application;
        String object = (String)paramMap.get(OBJECT);
        if ( object == null ) object = "";
        String msg_grp = (String)paramMap.get(MSG_GRP);
        if ( msg_grp == null ) msg_grp = Msg_grp;
        String node = (String)paramMap.get(NODE);
        String service_id = (String)paramMap.get(SERVICE_ID);
        if ( service_id == null ) service_id = "";

        // This quoted form is used only in log messages; the process is started from cmdArray
        // below, where each argument is its own array element, so values containing spaces need no
        // quoting.
        String command = opcmsgCommand + " severity=\"" + severity + "\""
                + " application=\"" + application + "\""
                + " object=\"" + object + "\""
                + " msg_text=\"" + msg + "\""
                + " msg_grp=\"" + msg_grp + "\""
                + " service_id=\"" + service_id + "\"";
        if (node != null)
        {
            command += " node=\"" + node + "\"";
        }

        List<String> cmdList = new ArrayList<String>();
        // The base command is split on whitespace, so "/opt/bin/opcmsg -v" becomes two elements,
        // and any configured argument containing spaces is split as well.
        StringTokenizer st = new StringTokenizer(opcmsgCommand);
        while (st.hasMoreTokens()) {
            cmdList.add(st.nextToken());
        }
        cmdList.add("severity=" + severity);
        cmdList.add("application=" + application);
        cmdList.add("object=" + object);
        cmdList.add("msg_text=" + msg);
        cmdList.add("msg_grp=" + msg_grp);
        cmdList.add("service_id=" + service_id);
        if (node != null)
        {
            cmdList.add("node=" + node);
        }
        String[] cmdArray = cmdList.toArray(new String[cmdList.size()]);

        // If the command cannot be started or the wait is interrupted, the catch below logs it and
        // -1 is returned.
        int retval = -1;
        try
        {
            Process process = Runtime.getRuntime().exec(cmdArray);

            reader stdoutReader = new reader(process.getInputStream(), "STDOUT");
            reader stderrReader = new reader(process.getErrorStream(), "STDERR");

            // The two reader objects receive the process streams before waitFor blocks, and both
            // are joined after it, so the collected text is complete before output() is read.
            retval = process.waitFor();

            // Wait for the reader threads to finish.
            stdoutReader.join();
            stderrReader.join();
            String[] fields = { "" + retval, stdoutReader.output(), stderrReader.output() };

            if (retval!=0) {
                context.logError(MessageFormat.format(MsgHandler.getString("1403", "OVOMessageModule: After invoke command {0}, returned({1}): <{2}> <{3}>"), new Object[] {command, fields[0], fields[1], fields[2] }));
            }
        } catch (Exception ex) {
            String errorMsg = MessageFormat.format(MsgHandler.getString("1404","OVOMessageModule: Exception while invoking command {0}. Exception :- {1}"), new Object[]{command, ex.getMessage()});
            context.logError(errorMsg);
        }


        return retval;
    }

}
