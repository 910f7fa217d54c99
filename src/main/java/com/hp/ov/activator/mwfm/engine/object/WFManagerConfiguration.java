package com.hp.ov.activator.mwfm.engine.object;

import com.hp.ov.activator.util.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * The engine configuration read from $MWFM_ETC/mwfm.xml. The root element holds one element per
 * engine setting (Port, Min-Threads, the sleep intervals in milliseconds, ...), the lists
 * Query-Order and User-Cached-Case-Packets, Permanent-Queue elements, and the modules in start
 * order:
 * <pre>
 * &lt;Module name="db" class="...SimpleDatabaseModule"&gt;
 *     &lt;Param name="user" value="mwfm"/&gt;
 * &lt;/Module&gt;
 * </pre>
 * In a Param value and in the text of a setting, ${NAME} is replaced by the system property NAME
 * (MWFM_ETC, MWFM_VAR; a cluster node's Port, see the README).
 * Settings that are left out take the defaults below.
 */
public class WFManagerConfiguration
{
    /**
     * One configured module: its name, its class and its parameters.
     */
    public static class ModuleDefinition
    {
        public String name;
        public String className;
        public HashMap<String, String> parameters;
    }

    private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^}]+)\\}");

    /** Read by the ReadDataFromDatabase component; the value of the last file read. */
    private static long pluginRetrieveDataSleepInterval = 0;

    private int port = 2000;
    private int minThreads = 5;
    private int maxThreads = 20;
    private int maxWorkListLength = 1000;
    private int maxNodesPerThread = 10;
    private String adminRole = "admin";
    private boolean generateServiceId = false;
    private String debugQueueName = "debug";
    private String resourceManagerURL = null;
    private long startJobSleepInterval = 0;
    private long persistNodeSleepInterval = 0;
    private long endhandlerPersistenceSleepInterval = 0;
    private long endhandlerStartExecutionSleepInterval = 0;
    private long errorhandlerPersistenceSleepInterval = 0;
    private long swapinCasepacketsSleepInterval = 0;
    private long activationSleepInterval = 0;
    private long auditSleepInterval = 0;
    private long moveMasterNodeOfflineSleepInterval = 0;
    private Vector<String> queryOrder = new Vector<String>();
    private Vector<String> userCachedCasePackets = new Vector<String>();
    private Vector<PermanentQueueConfiguration> permanentQueues = new Vector<PermanentQueueConfiguration>();
    private List<ModuleDefinition> modules = new ArrayList<ModuleDefinition>();

    private WFManagerConfiguration()
    {
    }

    /**
     * Reads the configuration file. The resolver and the error handler go to the XML parser and
     * may be null; the file is not validated.
     */
    public static WFManagerConfiguration getConfiguration(File file, EntityResolver resolver, ErrorHandler handler)
        throws ConfigException, IOException
    {
        Document doc;
        try
        {
            doc = XMLHelper.parse(file, false, resolver, handler);
        }
        catch (SAXException e)
        {
            throw new ConfigException(MessageFormat.format("Unable to parse {0}: {1}", file, e.getMessage()));
        }

        WFManagerConfiguration config = new WFManagerConfiguration();
        Element root = doc.getDocumentElement();

        config.port = getInt(root, "Port", config.port);
        config.minThreads = getInt(root, "Min-Threads", config.minThreads);
        config.maxThreads = getInt(root, "Max-Threads", config.maxThreads);
        config.maxWorkListLength = getInt(root, "Max-Work-List-Length", config.maxWorkListLength);
        config.maxNodesPerThread = getInt(root, "Max-Nodes-Per-Thread", config.maxNodesPerThread);
        config.adminRole = getText(root, "Admin-Role", config.adminRole);
        config.generateServiceId = Boolean.valueOf(getText(root, "Generate-Service-Id", String.valueOf(config.generateServiceId))).booleanValue();
        config.debugQueueName = getText(root, "Debug-Queue-Name", config.debugQueueName);
        config.resourceManagerURL = getText(root, "Resource-Manager-URL", null);
        config.startJobSleepInterval = getLong(root, "Start-Job-Sleep-Interval", 0);
        config.persistNodeSleepInterval = getLong(root, "Persist-Node-Sleep-Interval", 0);
        config.endhandlerPersistenceSleepInterval = getLong(root, "Endhandler-Persistence-Sleep-Interval", 0);
        config.endhandlerStartExecutionSleepInterval = getLong(root, "Endhandler-Start-Execution-Sleep-Interval", 0);
        config.errorhandlerPersistenceSleepInterval = getLong(root, "Errorhandler-Persistence-Sleep-Interval", 0);
        config.swapinCasepacketsSleepInterval = getLong(root, "Swapin-Casepackets-Sleep-Interval", 0);
        config.activationSleepInterval = getLong(root, "Activation-Sleep-Interval", 0);
        config.auditSleepInterval = getLong(root, "Audit-Sleep-Interval", 0);
        config.moveMasterNodeOfflineSleepInterval = getLong(root, "Move-Master-Node-Offline-Sleep-Interval", 0);
        pluginRetrieveDataSleepInterval = getLong(root, "Plugin-Retrieve-Data-Sleep-Interval", 0);

        config.queryOrder = getList(root, "Query-Order", "Query");
        config.userCachedCasePackets = getList(root, "User-Cached-Case-Packets", "Case-Packet");

        NodeList queues = root.getElementsByTagName("Permanent-Queue");
        for (int i = 0; i < queues.getLength(); i++)
            config.permanentQueues.add(PermanentQueueConfiguration.getConfiguration((Element) queues.item(i)));

        NodeList moduleElements = root.getElementsByTagName("Module");
        for (int i = 0; i < moduleElements.getLength(); i++)
        {
            Element element = (Element) moduleElements.item(i);
            ModuleDefinition module = new ModuleDefinition();
            module.name = element.getAttribute("name");
            module.className = element.getAttribute("class");
            if (module.name.length() == 0 || module.className.length() == 0)
                throw new ConfigException(MessageFormat.format("Module number {0} in {1} needs a name and a class", i + 1, file));
            module.parameters = new HashMap<String, String>();
            NodeList params = element.getElementsByTagName("Param");
            for (int j = 0; j < params.getLength(); j++)
            {
                Element param = (Element) params.item(j);
                module.parameters.put(param.getAttribute("name"), expand(param.getAttribute("value")));
            }
            config.modules.add(module);
        }
        return config;
    }

    /**
     * Replaces each ${NAME} with the system property NAME, or with nothing when it is not set.
     */
    private static String expand(String value)
    {
        Matcher m = PROPERTY.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(System.getProperty(m.group(1), "")));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * The trimmed text of the first direct child element with this tag, with its ${NAME}
     * replaced, or the default.
     */
    private static String getText(Element root, String tag, String defaultValue)
    {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && n.getNodeName().equals(tag))
                return expand(n.getTextContent().trim());
        }
        return defaultValue;
    }

    private static int getInt(Element root, String tag, int defaultValue) throws ConfigException
    {
        String text = getText(root, tag, null);
        if (text == null)
            return defaultValue;
        try
        {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            throw new ConfigException(MessageFormat.format("Invalid value for {0}: {1}", tag, text));
        }
    }

    private static long getLong(Element root, String tag, long defaultValue) throws ConfigException
    {
        String text = getText(root, tag, null);
        if (text == null)
            return defaultValue;
        try
        {
            return Long.parseLong(text);
        }
        catch (NumberFormatException e)
        {
            throw new ConfigException(MessageFormat.format("Invalid value for {0}: {1}", tag, text));
        }
    }

    /**
     * The texts of the item elements inside the first list element with this tag, in file order.
     */
    private static Vector<String> getList(Element root, String listTag, String itemTag)
    {
        Vector<String> list = new Vector<String>();
        NodeList lists = root.getElementsByTagName(listTag);
        if (lists.getLength() > 0)
        {
            NodeList items = ((Element) lists.item(0)).getElementsByTagName(itemTag);
            for (int i = 0; i < items.getLength(); i++)
                list.add(items.item(i).getTextContent().trim());
        }
        return list;
    }

    /** RMI port of the registry and of the exported objects. */
    public int getPort()
    {
        return port;
    }

    public int getMinThreads()
    {
        return minThreads;
    }

    public void setMinThreads(int minThreads)
    {
        this.minThreads = minThreads;
    }

    public int getMaxThreads()
    {
        return maxThreads;
    }

    public int getMaxWorkListLength()
    {
        return maxWorkListLength;
    }

    public int getMaxNodesPerThread()
    {
        return maxNodesPerThread;
    }

    public String getAdminRole()
    {
        return adminRole;
    }

    public boolean getGenerateServiceId()
    {
        return generateServiceId;
    }

    public String getDebugQueueName()
    {
        return debugQueueName;
    }

    /** RMI URL of the resource manager, or null when none is configured. */
    public String getResourceManagerURL()
    {
        return resourceManagerURL;
    }

    public long getStartJobSleepInterval()
    {
        return startJobSleepInterval;
    }

    public long getPersistNodeSleepInterval()
    {
        return persistNodeSleepInterval;
    }

    public long getEndhandlerPersistenceSleepInterval()
    {
        return endhandlerPersistenceSleepInterval;
    }

    public long getEndhandlerStartExecutionSleepInterval()
    {
        return endhandlerStartExecutionSleepInterval;
    }

    public long getErrorhandlerPersistenceSleepInterval()
    {
        return errorhandlerPersistenceSleepInterval;
    }

    public long getSwapinCasepacketsSleepInterval()
    {
        return swapinCasepacketsSleepInterval;
    }

    public long getActivationSleepInterval()
    {
        return activationSleepInterval;
    }

    public long getAuditSleepInterval()
    {
        return auditSleepInterval;
    }

    public long getMoveMasterNodeOfflineSleepInterval()
    {
        return moveMasterNodeOfflineSleepInterval;
    }

    public static long getPluginRetrieveDataSleepInterval()
    {
        return pluginRetrieveDataSleepInterval;
    }

    /** Case packet keys the engine's filter accepts, in the order it searches them. */
    public Vector<String> getQueryOrder()
    {
        return queryOrder;
    }

    /** User case packets kept in memory when a job swaps its case packets out. */
    public Vector<String> getUserCachedCasePackets()
    {
        return userCachedCasePackets;
    }

    public Vector<PermanentQueueConfiguration> getPermanentQueues()
    {
        return permanentQueues;
    }

    /** The configured modules in file order. */
    public List<ModuleDefinition> getModules()
    {
        return modules;
    }
}
