package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.log.HPIALogger;
import com.hp.ov.activator.log.Logger;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.File;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Central logging.
 */
public class XMLLogModule extends WorkflowManagerModule implements LogModule
{
    /**
     * Configuration keys read from the reconfigure parameter map; a key that is absent resets its
     * setting to the default below.
     */
    private static final String LOG_LEVEL = "log_level";
    private static final String LOG_MAX_ENTRIES = "log_max_entries";
    private static final String LOG_ALLOW_STATS = "log_allow_statistics";
    private static final String LOG_DIRECTORY = "log_directory";


    private static final int DEFAULT_LOG_MAX_ENTRIES = 1000;
    private static final int DEFAULT_LOG_LEVEL = 2;
    private static final boolean DEFAULT_LOG_ALLOW_STATS = false;

    private String DEFAULT_LOG_DIRECTORY;

    private int logLevel = DEFAULT_LOG_LEVEL;
    private int logMaxEntries = DEFAULT_LOG_MAX_ENTRIES;
    private boolean logAllowStatistics = DEFAULT_LOG_ALLOW_STATS;
    private Logger logger;
    /**
     * Only setLog_directory or reconfigure changes this; init hands the logger whatever value it
     * holds at that point.
     */
    private String logDirectory = "";

	private String module_name = "mwfm";

    /**
     * Init, with the specified context.
     */
    public void init(HashMap parms) throws WFConfigException, WFException
    {
	// super.init runs first because the next statement reads context.
	super.init(parms);

        // Only reconfigure uses this default, when log_directory is absent; init does not apply
        // it.
        DEFAULT_LOG_DIRECTORY =
	    context.getMwfmVar() + File.separator + "log";

	// Create the logger
	logger = new HPIALogger();

	// Set its directory
	logger.setDirectory(new File(logDirectory));

	// Set its message level
	logger.setLevel(logLevel);

	// Set the module name
	logger.setModule(module_name);

	// Set its maximum # of entries
	logger.setMaxEntries(logMaxEntries);

	// Set this machine's name: the node name where MWFM_NODE gives one, as the log calls read it
	try
	{
	    // If the host name cannot be resolved, the error goes to stderr and init carries on to
	    // start the logger without a machine set.
	    logger.setMachine(InetAddress.getByAddress(WorkflowManagerUtils.getHostName(), InetAddress.getLocalHost().getAddress()));
	}
	catch (Exception e)
	{
	    System.err.println("Unexpected error: XMLLogModule.init: " + e);
	}

	// Set whether statistics are allowed
	logger.setStatistics(logAllowStatistics);

	// Start the logger
	logger.start();
    }


    /**
     * Reconfigure this Module.
     */
    public boolean reconfigure(HashMap parms) throws WFConfigException
    {
	// Never changes: an invalid value throws WFConfigException rather than returning false.
	boolean ret = true;

	context.logInfo(
	    MessageFormat.format(
		MsgHandler.getString("1152", "Reconfiguring with params {0}"),
		parms));

	// log_level
	if (parms.containsKey(LOG_LEVEL))
	    setLog_level((String) parms.get(LOG_LEVEL));
	else
	    logLevel = DEFAULT_LOG_LEVEL;
	// Each setting is pushed to the logger as soon as it is parsed, so an exception from a later
	// key leaves the earlier ones applied.
	logger.setLevel(logLevel);

	// log_max_entries
	if (parms.containsKey(LOG_MAX_ENTRIES))
	    setLog_max_entries((String) parms.get(LOG_MAX_ENTRIES));
	else
	    logMaxEntries = DEFAULT_LOG_MAX_ENTRIES;
	logger.setMaxEntries(logMaxEntries);

	// log_allow_statistics
	if (parms.containsKey(LOG_ALLOW_STATS))
	    setLog_allow_statistics((String) parms.get(LOG_ALLOW_STATS));
	else
	    logAllowStatistics = DEFAULT_LOG_ALLOW_STATS;
	logger.setStatistics(logAllowStatistics);

	// log_directory
	if (parms.containsKey(LOG_DIRECTORY))
	    setLog_directory((String) parms.get(LOG_DIRECTORY));
	else
	    logDirectory = DEFAULT_LOG_DIRECTORY;
	logger.setDirectory(new File(logDirectory));

	return ret;
    }


    /**
     * Set the log level from its name.
     */
    public void setLog_level(String level) throws WFConfigException
    {
	int i;
	// The level is the index of the exact, case-sensitive name in LOG_LEVEL_NAMES; a null level
	// throws NullPointerException.
	for (i = 0; i < Logger.LOG_LEVEL_NAMES.length; i ++)
	{
	    if (level.equals(Logger.LOG_LEVEL_NAMES[i]))
	    {
		logLevel = i;
		break;
	    }
	}

	// i reaches the array length only when no name matched, because break leaves the loop early.
	if (i == Logger.LOG_LEVEL_NAMES.length)
	{
	    throw new WFConfigException(
		MessageFormat.format(
		    MsgHandler.getString(
			"1153", "Invalid value for {0}: {1}"),
		    LOG_LEVEL, level));
	}
    }


    /**
     * Set the maximum number of log entries.
     */
    public void setLog_max_entries(String num) throws WFConfigException
    {
	// Any parse failure, including null or "abc", becomes WFConfigException; negative and zero
	// values are accepted unchanged.
	try
	{
	    logMaxEntries = Integer.parseInt(num);
	}
	catch (Exception e)
	{
	    throw new WFConfigException(
		MessageFormat.format(
		    MsgHandler.getString(
			"1153", "Invalid value for {0}: {1}"),
		    LOG_MAX_ENTRIES, num));
	}
    }


    /**
     * Set whether statistics are allowed ("yes" or "true").
     */
    public void setLog_allow_statistics(String val)
    {
	// Case-insensitive: "YES" and "True" enable statistics, anything else such as "1" disables
	// them; null throws NullPointerException.
	logAllowStatistics =
	    (val.equalsIgnoreCase("yes") || val.equalsIgnoreCase("true"));
    }


    /**
     * Set the WFLOW log's instance's log directory
     */
    public void setLog_directory(String dir)
    {
	logDirectory = dir;
    }


    /**
     * Getter for the Logger instance
     */
    public Logger getLogger()
    {
	return logger;
    }

	/**
	 * Set the module name given to the logger on init.
	 */
	public void setModuleName(String name){
	    // Only read by init, so a later call has no effect on a running logger; reconfigure does
	    // not apply it.
	    module_name = name;
	}
}
