package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Listens on a TCP port. The text a client writes until it closes its side of the connection is
 * stored in the DATABASE_MESSAGE table, and the configured workflow is started with the case
 * packet variables message_url ("db:" and the message id) and module_name, as the JMS listener
 * does for a message. The port is opened by init and accepted from once the engine runs
 * (resume); accepted connections are queued and read by SocketListenerThreads, min_threads of
 * them always and up to max_threads while all are busy.
 * <p>
 * Parameters: port and workflow (mandatory), min_threads (1), max_threads (3),
 * process_clientsocket_sleepinterval and startjob_sleepinterval (pauses in milliseconds, 0).
 */
public class SocketListenerModule extends WorkflowManagerModule implements Runnable
{
    private static final String PORT = "port";
    private static final String WORKFLOW = "workflow";
    private static final String MIN_THREADS = "min_threads";
    private static final String MAX_THREADS = "max_threads";
    private static final String MODULE_NAME = "module_name";

    /** A client that sends nothing for this long (milliseconds) is dropped. */
    private static final int READ_TIMEOUT = 60000;

    /** Pause before starting a job again after a connectivity error or a full work list. */
    private static final long RETRY_INTERVAL = 1000;

    private int port = -1;
    private String workflow;
    private int min_threads = 1;
    private int max_threads = 3;
    private long processClientSocketSleepInterval = 0;
    private long startJobSleepInterval = 0;

    private boolean shutdown = false;
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private EngineQueue queue;

    /** Worker threads running; changed only under this module's lock. */
    private int current_threads = 0;

    /** Worker threads handling a connection. */
    private int active_threads = 0;

    public void init(HashMap config) throws WFConfigException, WFException
    {
        super.init(config);

        if (port < 0)
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1375", "parameter {0} is mandatory"), PORT));
        if (workflow == null)
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1375", "parameter {0} is mandatory"), WORKFLOW));
        if (min_threads < 1 || max_threads < min_threads)
            throw new WFConfigException(MessageFormat.format("Parameters {0} ({1}) and {2} ({3}) must satisfy 1 <= {0} <= {2}",
                MIN_THREADS, String.valueOf(min_threads), MAX_THREADS, String.valueOf(max_threads)));

        try
        {
            serverSocket = new ServerSocket(port);
        }
        catch (IOException e)
        {
            throw new WFConfigException(MessageFormat.format("Cannot listen on port {0}: {1}", String.valueOf(port), e.getMessage()), e);
        }
        context.logInfo(MessageFormat.format("Socket listener on port {0} starts workflow {1}", String.valueOf(port), workflow));

        queue = new WeightedEngineQueue();
        while (getCurrent_threads() < min_threads)
        {
            String name = "SocketListener Thread " + getCurrent_threads();
            incCurrent_threads();
            new SocketListenerThread(this, name, queue, false).start();
        }
    }

    /**
     * The engine runs: connections are accepted from now on.
     */
    public void resume()
    {
        super.resume();
        synchronized (this)
        {
            if (acceptThread != null || shutdown)
                return;
            acceptThread = new Thread(this, context.getModuleName() + " accept");
        }
        acceptThread.start();
    }

    /**
     * Accepts connections and queues them until the server socket is closed.
     */
    public void run()
    {
        while (!getShutdown())
        {
            Socket client;
            try
            {
                client = serverSocket.accept();
            }
            catch (IOException e)
            {
                if (getShutdown())
                    break;
                context.logError(MessageFormat.format(MsgHandler.getString("404", "error accepting socket connection: {0}"), e.getMessage()));
                pause(RETRY_INTERVAL);
                continue;
            }
            context.logDebug("Connection accepted from " + client.getRemoteSocketAddress());
            SocketListenerWorkItem item = new SocketListenerWorkItem(client);
            synchronized (queue)
            {
                queue.add(item);
                queue.notify();
            }
            startNewThreadIfNecessary();
        }
        context.logDebug("Socket listener stopped accepting on port " + port);
    }

    /**
     * Reads the text of the connection, stores it and starts the workflow for it.
     */
    public void processSocketListenerWorkItem(SocketListenerWorkItem item)
    {
        incActive_threads();
        try
        {
            byte[] data;
            Socket client = item.getClientSocket();
            try
            {
                client.setSoTimeout(READ_TIMEOUT);
                data = read(client.getInputStream());
            }
            catch (IOException e)
            {
                context.logError(MessageFormat.format(MsgHandler.getString("405", "IO error: {0}"), e.getMessage()));
                return;
            }
            finally
            {
                try
                {
                    client.close();
                }
                catch (IOException e)
                {
                    // the connection is gone either way
                }
            }
            if (data.length == 0)
            {
                context.logDebug("Connection " + item.getJobId() + " sent no text; no workflow is started");
                return;
            }

            long messageId = storeMessage(data);
            if (messageId == 0)
                return;
            HashMap casePacket = new HashMap();
            casePacket.put("message_url", "db:" + messageId);
            casePacket.put(MODULE_NAME, context.getModuleName());
            startJob(casePacket);
        }
        finally
        {
            decActive_threads();
        }
    }

    private static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Stores the text in DATABASE_MESSAGE, waiting for the database while it is out of reach.
     *
     * @return the message id, or 0 when the text could not be stored.
     */
    private long storeMessage(byte[] data)
    {
        while (!getShutdown())
        {
            try
            {
                return context.writeDataToDb(new DatabaseMessagesDescriptor(0, data, WorkflowManagerUtils.getHostName(), null, context.getModuleName(), 0, null), 0);
            }
            catch (WFConnectivityException e)
            {
                context.logWarning(MessageFormat.format(MsgHandler.getString("1534", "Database connectivity error: {0}"), e.toString()));
                ThreadManager.waitUntilOKTimeToRun();
                pause(RETRY_INTERVAL);
            }
            catch (Exception e)
            {
                context.logError(MessageFormat.format("Error storing message: {0}", e.toString()));
                return 0;
            }
        }
        context.logWarning(MessageFormat.format("Socket listener {0} is shutting down, message not stored", context.getModuleName()));
        return 0;
    }

    /**
     * Starts the workflow; a connectivity error or a full work list is retried until the job
     * starts or the module shuts down.
     */
    private void startJob(HashMap casePacket)
    {
        pause(startJobSleepInterval);
        while (!getShutdown())
        {
            try
            {
                long jobId = context.getRemoteInterface().startJob(workflow, casePacket);
                context.logDebug(MessageFormat.format("Started job {0} of workflow {1} for message {2}", String.valueOf(jobId), workflow, casePacket.get("message_url")));
                return;
            }
            catch (WFConnectivityException e)
            {
                context.logInfo(MessageFormat.format(MsgHandler.getString("1534", "Database connectivity error: {0}"), e.toString()));
            }
            catch (WFMaxWorkListLengthException e)
            {
                context.logInfo(e.getMessage());
            }
            catch (Exception e)
            {
                context.logError(MessageFormat.format(MsgHandler.getString("1535", "unexpected error starting workflow: {0}"), e.toString()));
                return;
            }
            pause(RETRY_INTERVAL);
        }
    }

    private static void pause(long millis)
    {
        if (millis <= 0)
            return;
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            // go on
        }
    }

    /**
     * Starts one more thread when all threads are busy and max_threads is not reached; it ends
     * once the queue is empty.
     */
    private void startNewThreadIfNecessary()
    {
        String name;
        synchronized (this)
        {
            if (active_threads < current_threads || current_threads >= max_threads)
                return;
            name = "SocketListener Thread " + current_threads;
            current_threads++;
        }
        new SocketListenerThread(this, name, queue, true).start();
    }

    /**
     * Closes the port and wakes the waiting threads; connections being read are finished.
     */
    public void shutdown()
    {
        context.logInfo("Shut down " + context.getModuleName());
        synchronized (this)
        {
            shutdown = true;
        }
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
            context.logWarning("Error closing the listening socket: " + e.getMessage());
        }
        synchronized (queue)
        {
            queue.notifyAll();
        }
    }

    /**
     * True while a connection is being handled.
     */
    public synchronized boolean isActive()
    {
        return active_threads > 0;
    }

    public boolean isSuspended()
    {
        return isSuspended;
    }

    synchronized boolean getShutdown()
    {
        return shutdown;
    }

    public long getProcessClientSocketSleepInterval()
    {
        return processClientSocketSleepInterval;
    }

    synchronized int getCurrent_threads()
    {
        return current_threads;
    }

    private synchronized void incCurrent_threads()
    {
        current_threads++;
    }

    synchronized void decCurrent_threads()
    {
        current_threads--;
    }

    private synchronized void incActive_threads()
    {
        active_threads++;
    }

    private synchronized void decActive_threads()
    {
        active_threads--;
    }

    public void setPort(String s) throws WFConfigException
    {
        port = parse(s, PORT);
    }

    public void setWorkflow(String s)
    {
        workflow = s;
    }

    public void setMin_threads(String s) throws WFConfigException
    {
        min_threads = parse(s, MIN_THREADS);
    }

    public void setMax_threads(String s) throws WFConfigException
    {
        max_threads = parse(s, MAX_THREADS);
    }

    public void setProcess_clientsocket_sleepinterval(String s) throws WFConfigException
    {
        processClientSocketSleepInterval = parse(s, "process_clientsocket_sleepinterval");
    }

    public void setStartjob_sleepinterval(String s) throws WFConfigException
    {
        startJobSleepInterval = parse(s, "startjob_sleepinterval");
    }

    /**
     * @return the value as a number of at least 0.
     */
    private static int parse(String s, String name) throws WFConfigException
    {
        try
        {
            int value = Integer.parseInt(s.trim());
            if (value >= 0)
                return value;
        }
        catch (NumberFormatException e)
        {
            // reported below
        }
        throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156", "''{0}'' is not a valid value for parameter {1}"), s, name));
    }
}
