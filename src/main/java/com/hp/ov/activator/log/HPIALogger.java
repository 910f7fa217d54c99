/*
 * Turns each log call into one XML LogEntry line on the caller's thread and puts it on an
 * unbounded queue. run, on the logger's own thread, takes the lines in order and appends them to
 * the active file, rotating the file once it holds maxEntries lines. pw, currentFile and
 * currentEntries are used only from run and _newFile, so only the logger thread touches them. The
 * queue is what callers share with that thread. Directory, machine and module are read each time a
 * file is opened, so changing them after start affects only later files.
 */
package com.hp.ov.activator.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes log entries as one LogEntry element a line to logDirectory/machine/module_active.log.xml.
 * When a file holds maxEntries entries it is renamed to module_N.log.xml, N being the first free
 * number, and a new active file is begun. Entries are queued and written by this thread; an entry
 * that finds no file to write is dropped, and the next one tries to open the file again.
 */
public class HPIALogger extends Thread implements Logger {

    protected File logDirectory = new File(".");
    protected String machine = "localhost";
    protected String module = "mwfm";
    protected int level = 2;
    /**
     * Rotation threshold: with 1000, the 1001st line finds currentEntries at 1000 and calls
     * _newFile first, so each rotated file holds exactly 1000 lines.
     */
    protected int maxEntries = 1000;
    protected boolean statistics = false;

    protected PrintWriter pw;
    protected File currentFile;
    protected int currentEntries = 0;

    /**
     * Built without a capacity, so put blocks only past Integer.MAX_VALUE lines, and entries
     * queued before start wait here in memory.
     */
    private final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();

    public HPIALogger() {
        super("HPIALogger");
    }

    public void setDirectory(File directory) {
        logDirectory = directory;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public void setMachine(InetAddress machine) {
        this.machine = machine.getHostName();
    }

    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    public void enqueue(int level, int part, String component, int id, String identifier, String message) {
        enqueue(level, part, component, id, identifier, message, null);
    }

    /** The service id, when given, follows the identifier after a slash. */
    public void enqueue(int level, int part, String component, int id, String identifier, String message, String serviceId) {
        // Lower numbers are more severe: with the level at 2, entries of level 0, 1 and 2 are
        // queued, and levels 3 and 4 are dropped here.
        if (level <= this.level) {
            enqueueAll(level, part, component, id, identifier, message, serviceId);
        }
    }

    public void enqueueAll(int level, int part, String component, int id, String identifier, String message) {
        enqueueAll(level, part, component, id, identifier, message, null);
    }

    public void enqueueAll(int level, int part, String component, int id, String identifier, String message, String serviceId) {
        // Identifier "42" with service id "S7" gives "42/S7"; a null identifier with a service id
        // gives "null/S7" by string concatenation.
        write(level, part, component, id, serviceId == null ? identifier : identifier + "/" + serviceId, message);
    }

    private void write(int level, int part, String component, int id, String identifier, String message) {
        String topic = level >= 0 && level < LOG_LEVEL_NAMES.length ? LOG_LEVEL_NAMES[level] : String.valueOf(level);
        StringBuilder sb = new StringBuilder("<LogEntry>");
        element(sb, "HostName", machine);
        // Time and thread name are taken on the caller's thread when the entry is queued, not when
        // it is written. A new SimpleDateFormat is built each call because that class is not
        // thread-safe and callers run concurrently.
        element(sb, "Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        element(sb, "Module", module);
        element(sb, "Part", String.valueOf(part));
        element(sb, "Component", component);
        element(sb, "Topic", topic);
        element(sb, "Thread", Thread.currentThread().getName());
        element(sb, "Id", String.valueOf(id));
        element(sb, "Identifier", identifier);
        element(sb, "Message", message);
        sb.append("</LogEntry>");
        try {
            addToQueue(sb.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void element(StringBuilder sb, String tag, String text) {
        sb.append('<').append(tag).append('>');
        if (text != null) {
            // The ampersand is replaced first, so the & of the later &lt; and &gt; is not escaped
            // again: a<b&c becomes a&lt;b&amp;c. Null text gives an empty element.
            sb.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        sb.append("</").append(tag).append('>');
    }

    /** Queues one line for the file. */
    protected void addToQueue(String entry) throws InterruptedException {
        queue.put(entry);
    }

    /** Writes the entry that opens each run of the logger. */
    protected void logFirstMessage() {
        // Goes through enqueueAll, so it skips the level check; entries queued before start are
        // already ahead of it.
        enqueueAll(2, 0, "HPIALogger", -1, null, "Log started");
    }

    protected File getStandardFile() {
        File dir = new File(logDirectory, machine);
        dir.mkdirs();
        return new File(dir, module + "_active.log.xml");
    }

    /** Renames the active file to the first free module_N.log.xml and opens a new one. */
    protected void _newFile() throws IOException {
        if (pw != null)
            pw.close();
        // At startup an active file left by an earlier run exists and is rotated away first; with
        // mwfm_0 and mwfm_1 present, the loop stops at i = 2.
        if (currentFile.exists()) {
            int i = 0;
            while (new File(currentFile.getParentFile(), module + "_" + i + ".log.xml").exists())
                i++;
            currentFile.renameTo(new File(currentFile.getParentFile(), module + "_" + i + ".log.xml"));
        }
        currentFile = getStandardFile();
        pw = new PrintWriter(new FileWriter(currentFile, true));
        currentEntries = 0;
    }

    public void run() {
        try {
            currentFile = getStandardFile();
            try {
                // If this fails, pw stays null, and the first entry taken retries _newFile at the
                // check below.
                _newFile();
            } catch (IOException e) {
                System.err.println("Unable to write log file " + currentFile + ": " + e);
            }
            logFirstMessage();
            while (true) {
                String entry = queue.take();
                try {
                    if (pw == null || currentEntries >= maxEntries)
                        _newFile();
                    // PrintWriter never throws IOException itself, so the catch covers only
                    // _newFile. Flushing after each line keeps the file current for readers.
                    pw.println(entry);
                    pw.flush();
                    currentEntries++;
                } catch (IOException e) {
                    System.err.println("Unable to write log file " + currentFile + ": " + e);
                }
            }
        } catch (InterruptedException e) {
            // the logger ends
            if (pw != null)
                pw.close();
        }
    }
}
