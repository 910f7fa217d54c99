package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.log.HPIALogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Writes each trap as an XML entry to alarms_active.xml in logDirectory/machine. Older content is
 * rolled into alarms_N.xml files in the same folder.
 */
public class AlarmLogger extends HPIALogger {
    //--------------------------------------------------------------------------
    // data
    //--------------------------------------------------------------------------
    private static final String ALARM_FILE_NAME = "alarms";

    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------

    /** 
     * Override the logFirstMessage so that no first message is logged
     */
    protected void logFirstMessage (){
    }

    /**
     * Gets the standard alarm log file
     * 
     * @return the standard alarm log file
     */
    protected File getStandardFile (){
        // make sure that folder exists
        File dir = new File(logDirectory + File.separator + machine);
        // mkdirs also creates the missing parent folders. Its result is ignored, so a folder that
        // already exists is fine.
        dir.mkdirs();
        return new File(logDirectory + File.separator + machine, ALARM_FILE_NAME+ "_" + "active.xml");
    }

    /**
     * Creates a new file - will rename the old file
     * 
     * @exception IOException
     */
    protected void _newFile() throws IOException 
    {
        // The writer is closed before the rename so the active file is no longer held open.
        if (pw!=null)
            pw.close();

        int i;
        if (currentFile.exists()) {
            // find first available filename
            i = 0;
            // Picks the lowest unused index. With alarms_0.xml and alarms_1.xml present, the
            // active file becomes alarms_2.xml. If alarms_0.xml is missing, index 0 is reused even
            // when higher indexes exist.
            while (new File(logDirectory + File.separator + machine, ALARM_FILE_NAME+ "_" + i + ".xml").exists())
            {
                i++;
            }

            // rename current file
            currentFile.renameTo(new File(logDirectory + File.separator + machine, ALARM_FILE_NAME + "_" + i + ".xml"));
        }

        // The new file always has the active name again. The writer opens in append mode, so if
        // the rename did not happen, new entries follow the old content.
        currentFile = getStandardFile();
        pw = new PrintWriter(new FileWriter(currentFile.toString(), true));
        // The entry count starts again at zero for the new file.
        currentEntries = 0;
    }

    /**
     * Converts the specified trap to a simple xml entry
     * 
     * @param trap - the trap to be logged
     * @return a string in xml format of the specified trap
     */
    private String _toXMLEntry(Trap trap) {
       // Null ip, time, severity and type become empty elements. The host name has no such
       // default, so a null host name is written as the text "null".
       String ipAddress = trap.getIpAddress();

       if (ipAddress == null)
           ipAddress = "";

       String time = trap.getEventTime();           

       if (time == null)
           time = "";

       String criticality = trap.getEventSeverity();

       if (criticality == null)
           criticality = "";

       String type = trap.getEventType();

       if (type == null)
           type = "";

       HashMap alarmDetails = trap.getOidTrapMap();
       StringBuilder sb = new StringBuilder();

       sb.append("<alarm>\n");
       sb.append("    <hostName>").append(_escapeXml(trap.getHostName())).append("</hostName>\n");
       sb.append("    <ip>").append(_escapeXml(ipAddress)).append ("</ip>\n");
       sb.append("    <time>").append(_escapeXml(time)).append("</time>\n");
       sb.append("    <criticality>").append(_escapeXml(criticality)).append("</criticality>\n");
       sb.append("    <type>").append(_escapeXml(type)).append("</type>\n");

       if (alarmDetails != null)
       {
           // Adds one details element per map entry, in the map's iteration order. A LinkedHashMap
           // keeps insertion order. Keys and values must be Strings or the casts throw
           // ClassCastException.
           Iterator alarmDetailsIterator = alarmDetails.keySet().iterator();
           String identifier;
           String alarmText;

           while (alarmDetailsIterator.hasNext())
           {
             identifier = (String) alarmDetailsIterator.next();
             alarmText = (String) alarmDetails.get(identifier);

             if (alarmText == null)
                 alarmText = "";

             sb.append("    <details>\n");
             sb.append("        <identifier>").append(_escapeXml(identifier)).append("</identifier>\n");
             sb.append("        <alarmText>").append(_escapeXml(alarmText)).append("</alarmText>\n");
             sb.append("    </details>\n");
           }
       }

       sb.append("</alarm>\n");

       return sb.toString(); 
    }

    /**
     * Escapes XML markup characters. A null value stays null, so it is still written as "null".
     */
    private static String _escapeXml(String s) {
        return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Enqueus an alarm to be written
     * 
     * @param trap the actual trap object
     * @exception InterruptedException
     */
    public void enqueue(Trap trap) throws InterruptedException{
        // The XML text is built at enqueue time, so later changes to the same Trap object do not
        // alter entries already queued.
        addToQueue(_toXMLEntry(trap));
    }

    /**
     * Starts a logger under c:\temp and queues six alarms that differ only in host name, reusing
     * one Trap object.
     */
    public static void main(String[] args) throws Exception
    {
        AlarmLogger alarmLogger = new AlarmLogger();
        alarmLogger.setDirectory(new File("c:\\temp"));
        alarmLogger.setMachine(InetAddress.getLocalHost());
        alarmLogger.start();

        Trap trap = new Trap();
        trap.setValue("current_heap_size",String.valueOf(3323));
        trap.setValue("threshold_heap_size",String.valueOf(34343));
        trap.setEventSeverity("Critical");
        trap.setHostName("localhost");

        LinkedHashMap testHashMap = new LinkedHashMap();
        testHashMap.put("test","test");
        trap.setOidTrapMap(testHashMap);

        alarmLogger.enqueue(trap);

        trap.setHostName("localhost1");
        alarmLogger.enqueue(trap);

        trap.setHostName("localhost2");
        alarmLogger.enqueue(trap);

        trap.setHostName("localhost3");
        alarmLogger.enqueue(trap);

        trap.setHostName("localhost4");
        alarmLogger.enqueue(trap);

        trap.setHostName("localhost5");
        alarmLogger.enqueue(trap);

    }
}
