/*
 * Sends byte payloads as JMS text messages to a queue or topic found through JNDI, connecting with
 * bounded retries and dropping the connection after any send failure so the next send reconnects.
 * With fault tolerance on, a failed send is kept either as a file in a pending directory or as a
 * DATABASE_MESSAGE row. A background thread running run() waits on the sem lock for stored
 * messages, resends each until it succeeds or shutdown is set, then removes it. Setters named
 * after configuration parameters fill the fields that init checks before it starts the sender.
 * waitObject holds senders back while suspended, and shutdown waits for activeThreads to empty
 * before closing the connection.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.EncryptDecryptCore;
import com.hp.ov.activator.util.EncryptDecryptException;
import com.hp.ov.activator.util.WFDBSequenceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JMSSenderModule extends WorkflowManagerModule implements SenderModule, Runnable
{
	/**
	 * Configuration parameter names; the setters and init quote them in the WFConfigException
	 * messages they raise for missing or invalid values.
	 */
	private final String JMS_TRANS_MODE = "jms_trans_mode";
	private final String CONNECTION_FACTORY_NAME = "connection_factory_name";
	private final String JMS_DESTINATION = "jms_destination";
	private final String PREFIX_QUEUE_NAME = "prefix_queue_name";
    private final String RETRY_INTERVAL = "retry_interval";
    private final String MAX_RETRY = "max_retry";
    private static final String FAULT_TOLERANT = "fault_tolerant"; // is message queueing required

    private static final String SLEEP_TIME = "sleep_time";
    private static final String PENDING_MESSAGE_DIRECTORY =
        "pending_message_directory";

    private static final String READ_MESSAGE_FROM_DB = "read_message_from_db";
    private static final String SENDMESSAGE_SLEEPINTERVAL = "sendmessage_sleepinterval";
    private static final String READMESSAGE_SLEEPINTERVAL = "readmessage_sleepinterval";
    private static final String TAKEOVERMESSAGE_SLEEPINTERVAL = "takeovermessage_sleepinterval";
    public static final String MAX_THREADS = "max_threads";
    public static final String MIN_THREADS = "min_threads";
    public static final String WRITE_MESSAGE_TO_DB = "write_message_to_db";
    private final String USERNAME = "username";
    private final String PASSWORD = "password";
	
    private static final String TRUE = "true";

	// defaults
    private static final long DEFAULT_SLEEP_TIME = 30000;

    /**
     * Default pending directory name; because it is relative, startSender places it under the
     * directory returned by context.getMwfmVar().
     */
    private static final String DEFAULT_PENDING_MESSAGES_DIR = "pending_messages";

    /**
     * Set through setJms_trans_mode to "queue" or "topic" in any letter case; that exact spelling
     * becomes the lookup prefix when prefixQueueName is true.
     */
    private String jms_trans_mode = null;
	private String connection_factory_name = null;
	private String jms_destination = null;
    /**
     * Milliseconds between connection attempts in startJMSConnection, and also the pause
     * reStartSender takes between stopping and starting.
     */
    private int retryInterval = 5000;
    /**
     * Total connection attempts startJMSConnection makes, the first included; a value of 0 or 1
     * still allows exactly one attempt.
     */
    private int maxRetryTimes = 3;
    /**
     * Passed as the jnp.timeout property when the JNDI environment is built in initializeJMS.
     */
    private int timeout = 60000;
    /**
     * Chooses where failed messages are kept: true for DATABASE_MESSAGE rows, false for files in
     * the pending directory. It only matters when bFaultTolerant is set.
     */
    private boolean readMessageFromDb = true;
    /**
     * Optional pause in milliseconds that sendMessage(long) takes after reading the stored message
     * and before sending it; 0 skips it.
     */
    private long sendMessageSleepInterval;
    /**
     * Optional pause in milliseconds that sendMessage(long) takes before reading the message from
     * the database; 0 skips it.
     */
    private long readMessageSleepInterval;
    /**
     * Optional pause in milliseconds before each takeover attempt, taken again on every retry; 0
     * skips it.
     */
    private long takeoverMessageSleepInterval;
    /**
     * When false, a failed send is reported to the caller, nothing is stored, and startSender
     * starts no background thread.
     */
    private boolean bFaultTolerant = false;
    
    // lock for thread and notification synchronization
    private Object sem = new Object[0];
    private String pendingMsgDirName = DEFAULT_PENDING_MESSAGES_DIR;
    /**
     * Resolved pending directory; assigned only by startSender, and only in fault-tolerant mode.
     */
    private File pendingMsgDir;
    /**
     * Pause after each failed resend attempt in tryToSendMessageUntilSuccessOrShutdown, replaced
     * by setSleep_time.
     */
    private long sleepTime = DEFAULT_SLEEP_TIME;
    private boolean isHaEnabled = false;

    /**
     * JMS objects built in order by initializeJMS; close releases the connection, producer and
     * session but leaves these references in place.
     */
    private Context jndiContext = null;
    private ConnectionFactory connectionFactory = null;
    private Connection jmsConnection = null;
    private Session jmsSession = null;
    private Destination jmsDestination = null;
    private MessageProducer messageProducer = null;
    /**
     * When true the destination is looked up as mode + '/' + name, for example "queue/Orders";
     * when false the name is looked up exactly as configured.
     */
    private boolean prefixQueueName = true;
    /**
     * Thread running run(); created by startSender only in fault-tolerant mode, and interrupted by
     * shutdown so it leaves sem.wait or its retry sleep.
     */
    private Thread pendingMessageThread = null;
    /**
     * Set by shutdown and cleared by reStartSender; every wait and retry loop in this class tests
     * it to stop.
     */
    private boolean shutdown = false;
    /**
     * True only after initializeJMS completes every step; close, and so the exception listener,
     * reset it, and sendMessage reconnects whenever it is false.
     */
    private boolean isConnected = false;
    /**
     * Threads currently sending or draining stored messages, keyed by thread name; shutdown closes
     * the connection only once the map is empty. startSender replaces it with a new map each time.
     */
    private HashMap<String, Thread> activeThreads;

    /**
     * Monitor for suspension: suspend and resume change isSuspended under it, sending threads wait
     * on it while suspended, and shutdown notifies it so those waits end.
     */
    private Object waitObject = new Object();

    /**
     * When non-null, initializeJMS opens the connection with this user and the decrypted password
     * instead of the factory's defaults.
     */
    private String username = null;
    private String password = null;
    /**
     * Value as given to setPassword; init decrypts it into password before anything connects.
     */
    private String encryptedPassword;

    /**
     * JNDI parameter names; the matching values below fill the environment of the InitialContext.
     */
    private final String INITIAL_CONTEXT_FACTORY =
        "jndi_initial_context_factory";

    private final String URL_PKG_PREFIXES = "jndi_url_pkg_prefixes";
    private final String JNDI_URL = "jndi_url";
    /**
     * Required by init; becomes the INITIAL_CONTEXT_FACTORY entry of the JNDI environment.
     */
    private String initialContextFactory;
    private String urlPkgPrefixes;
    private String jndiURL;

    /**
     * Provider URL of the last connect, the configured JNDI URL with a trailing slash; each
     * successful send also prints it in its log line.
     */
    String url = null;

    /**
     * Runs super.init first, then rejects with WFConfigException the first of the five required
     * settings that is still null, decrypts the password, logs the settings and starts the sender.
     * No JMS connection is opened here; that happens in the background thread or on the first
     * send.
     */
    @Override
	public void init(HashMap h) throws WFConfigException,
    WFException
    {
        super.init(h);  // call the base class for common parameters

        // check mandatory parametrs
        if (jndiURL == null)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1375", "parameter {0} is mandatory"),
                    JNDI_URL));
        }

        if (jms_trans_mode == null)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1375", "parameter {0} is mandatory"),
                    JMS_TRANS_MODE));
        }

        if (connection_factory_name == null)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1375", "parameter {0} is mandatory"),
                    CONNECTION_FACTORY_NAME));
        }
        if (jms_destination == null)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1375", "parameter {0} is mandatory"),
                    JMS_DESTINATION));
        }
        if (initialContextFactory == null)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1375", "parameter {0} is mandatory"),
                    INITIAL_CONTEXT_FACTORY));
        }

        //Decrypt the password before using it
        try
        {
            // Only a configured password is decrypted; with a username and no password,
            // createConnection later receives a null password.
            if (encryptedPassword != null)
            {
                password = EncryptDecryptCore.decrypt(encryptedPassword);   
            }
        }
        catch (EncryptDecryptException e)
        {
            // A decryption failure aborts loading with the cause attached, so the module stops
            // before any connection is attempted.
            WFConfigException wfce =
                new WFConfigException(MessageFormat.format(MsgHandler.getString("2941",
                        "Error trying to decrypt the passwords specified. The exception message is -{0}"), 
                        e.getMessage()), e);
            throw wfce;
        }

        context.logInfo("Loading JMS Sender Module");
        context.logInfo(MessageFormat.format("JNDI URL: {0}", jndiURL));
        context.logInfo(MessageFormat.format("transfer mode: {0}",
            jms_trans_mode));

        context.logInfo(MessageFormat.format("destination: {0}", jms_destination));
        context.logInfo(MessageFormat.format("retry interval: {0} ms", new Integer(retryInterval)));
        context.logInfo(MessageFormat.format("connection factory: {0}", connection_factory_name));

        startSender();
	}

	/**
	 * Creates a fresh activeThreads map and, only in fault-tolerant mode, prepares the pending
	 * directory and starts the thread that runs run(). Without fault tolerance nothing runs in the
	 * background and each send connects on demand.
	 */
	public void startSender()
	{
        activeThreads = new HashMap<String, Thread>();

         if (bFaultTolerant) 
        {
             pendingMsgDir = new File(pendingMsgDirName);

            // A relative name is resolved against context.getMwfmVar(), so "pending_messages"
            // lands inside that directory rather than the process working directory.
            if (!pendingMsgDir.isAbsolute())
            {
                pendingMsgDir =
                    new File(context.getMwfmVar(), 
                        pendingMsgDirName);
            }

            // The directory is created in database mode as well, where the background thread never
            // reads it.
            pendingMsgDir.mkdirs();
           // Named after the module plus " thread"; run registers itself in activeThreads under
           // this name.
           pendingMessageThread = new Thread(this, context.getModuleName()
                + " thread");

            pendingMessageThread.start();
        }

    }

    /**
     * Makes up to maxRetryTimes attempts. Example with 3: attempts 1 and 2 fail, each followed by
     * close() and a retryInterval sleep; attempt 3 fails and its exception is rethrown to the
     * caller.
     */
    private void startJMSConnection() throws Exception
    {
        for (int i = 0; ; )
        {
            context.logInfo("JMS Sender Module - trying to connect...");
            i++;

            try
            {
            initializeJMS();

            context.logInfo("JMS Sender Module - connected!");
                return;
            }
            catch (Exception e)
            {
                // Discards whatever initializeJMS built before it failed, so the next attempt
                // starts from nothing and isConnected stays false.
                close();
                if (i < maxRetryTimes)
                {
                    try
                    {
                        context.logInfo(MessageFormat.format(
                                "Caught Exception: {0}. Waiting to connect again.",
                                e.toString()));
                        // An interrupted sleep is ignored and the next attempt begins at once.
                        Thread.sleep(retryInterval);
                    }
                    catch (InterruptedException ie)
                    {
                    }
                    continue;
                }
                context.logWarning("Failed to connect JMS provider. Already reached max-retry");
                throw e;
            }
        }
    }

    /**
     * Builds the JNDI environment, then creates in order the context, the connection factory, the
     * connection with its exception listener, a session, the destination and the producer. Each
     * step logs and rethrows its own failure, and isConnected is set only once all have succeeded.
     */
    private void initializeJMS() throws NamingException, JMSException
    {
        Hashtable<String, String> environment =
            new Hashtable<String, String>();

        environment.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
        if (urlPkgPrefixes != null)
        {
            environment.put(Context.URL_PKG_PREFIXES, urlPkgPrefixes);
        }

        // Provider-specific naming properties: discovery switched off and the lookup timeout taken
        // from the timeout field as a string.
        environment.put("jnp.disableDiscovery", "true");
        environment.put("jnp.timeout", "" + timeout);

        // A slash is always appended, so a configured URL that already ends in "/" ends with two.
        url = jndiURL + "/";

        environment.put(Context.PROVIDER_URL, url);

        context.logInfo(MessageFormat.format("Using JNDI URL: {0}", url));

        try
        {
            jndiContext = new InitialContext(environment);
        }
        catch (NamingException e)
        {
            context.logError(MessageFormat.format(
                    "JNDI context could not be created: {0}", e.toString()));
            throw e;
        }

        try
        {
            // The cast checks the bound factory's kind against the mode; a mismatch raises
            // ClassCastException, which this catch does not handle but startJMSConnection's
            // general handler does, retrying it like any other failure.
            if (jms_trans_mode.equalsIgnoreCase("queue"))
            {
                connectionFactory = (QueueConnectionFactory) jndiContext
                    .lookup(connection_factory_name);
            }
            else
            {
                connectionFactory = (TopicConnectionFactory) jndiContext
                    .lookup(connection_factory_name);
            }
        }
        catch (NamingException e)
        {
            context.logError(MessageFormat.format("JNDI lookup failed: {0}",
                    e.toString()));
            throw e;
        }

        try
        {
            if (username == null)
            {
                jmsConnection = connectionFactory.createConnection();
            }
            else
            {
                jmsConnection = connectionFactory.createConnection(username,
                        password);
            }

            // On a failure reported by the provider the listener detaches itself and calls
            // close(), so isConnected turns false and the next send reconnects instead of using a
            // dead producer.
            jmsConnection.setExceptionListener(new ExceptionListener()
                {
                    public void onException(JMSException e)
                    {
                        context.logWarning("Exception occurred. Try to close connection...");

                        try
                        {
                            jmsConnection.setExceptionListener(null);
                        }
                        catch (JMSException e2)
                        {
                        }
                        close();
                    }
                });
        }
        catch (JMSException e)
        {
            context.logError(MessageFormat.format(
                    "JMS connection could not be created: {0}", e.toString()));
            throw e;
        }

        try
        {
            // Non-transacted with automatic acknowledgement, so each send takes effect on its own
            // and needs no commit.
            jmsSession = jmsConnection.createSession(false,
                    Session.AUTO_ACKNOWLEDGE);
        }
        catch (JMSException e)
        {
            context.logError(MessageFormat.format(
                    "JMS session could not be created: {0}", e.toString()));
            throw e;
        }

        try
        {
            if (prefixQueueName)
            {
                if (jms_trans_mode.equalsIgnoreCase("queue"))
                {
                    // With prefixing, mode "queue" and destination "Orders" look up
                    // "queue/Orders"; the mode keeps the letter case it was configured with.
                    jmsDestination = (Queue) jndiContext.lookup(jms_trans_mode
                            + '/' + jms_destination);
                }
                else
                {
                    jmsDestination = (Topic) jndiContext.lookup(jms_trans_mode
                            + '/' + jms_destination);
                }
            }
            else
            {
                if (jms_trans_mode.equalsIgnoreCase("queue"))
                {
                    jmsDestination =
                        (Queue) jndiContext.lookup(jms_destination);
                }
                else
                {
                    jmsDestination =
                        (Topic) jndiContext.lookup(jms_destination);
                }
            }
        }
        catch (NamingException e)
        {
            context.logError(MessageFormat.format(
                    "failed to look up destination: {0}", e.toString()));
            throw e;
        }

        try
        {
            messageProducer = jmsSession.createProducer(jmsDestination);
        }
        catch (JMSException e)
        {
            context.logError(MessageFormat.format(
                    "failed to create message sender: {0}", e.toString()));
            throw e;
        }

        isConnected = true;
    }

    /**
     * Body of the background thread. It first tries to connect, then on each pass waits while
     * suspended, registers in activeThreads, blocks until stored messages exist, resends them and
     * removes the sent ones, and unregisters, until shutdown is set.
     */
    public void run()
    {
       context.logInfo(MessageFormat
            .format("{0} starting", Thread.currentThread()));

        try
        {
        // Failure after all attempts is swallowed here, because each send reconnects when
        // isConnected is false.
        startJMSConnection();
        }
        catch (Exception e)
        {
            //no-op
        }

		while (!shutdown) 
        {
         
        String currentThreadName = Thread.currentThread().getName();


            try
            {
            	synchronized (waitObject)
        			{
						// Checked once per pass; the notifyAll from resume or from shutdown ends
						// the wait.
						if(isSuspended)
						{
                            try
                            {
                                waitObject.wait(); // Waits till it receives
                                                   // the notify signal.
                            }
                            catch (InterruptedException e)
                            {
                                context.logError("Exception while waiting in the run() call, before reading the message!");
                            }
						}
        			}

                synchronized (activeThreads)
                {
                    // Registration lets shutdown wait for this pass to finish before it closes the
                    // connection.
                    activeThreads.put(currentThreadName, Thread.currentThread());
                }

                if (!readMessageFromDb)
                {
                    // Blocks on sem until the directory holds at least one file, or until
                    // shutdown.
                    File pendingMessageFiles[] = getPendingMessageFiles();

                    // Testing shutdown before each file stops the batch early; files not yet sent
                    // stay on disk for the next start.
                    for (int i = 0;
                            !shutdown && (i < pendingMessageFiles.length);
                            i++)
                    {
                        byte bytes[] = readFile(pendingMessageFiles[i]);

                        // An unreadable file is logged and left in place, so the next listing
                        // tries it again.
                        if (bytes == null)
                        {
                            context.logError(MessageFormat.format(
                                    "Error in reading file: {0}.",
                                    pendingMessageFiles[i].getName()));
                        }
                        else
                        {
                            // A file is deleted only after its send succeeded; false means
                            // shutdown ended the retries, and the file is kept.
                            if (tryToSendMessageUntilSuccessOrShutdown(bytes))
                            {
                                pendingMessageFiles[i].delete();
                            }
                        }
                    }
                }
                else
                {
                    // Blocks on sem until rows for this host and module exist in DATABASE_MESSAGE.
                    DatabaseMessagesDescriptor pendingMessages[] =
                        getPendingMessages();

                    // Sends each row in order, retrying each one until it succeeds or shutdown is
                    // set.
                    sendPendingMessages(pendingMessages);

                    if (pendingMessages != null && pendingMessages.length > 0)
                    {
                        // The whole batch is deleted in one call after sending;
                        // deleteMessagesFromDB returns without deleting when shutdown is already
                        // set.
                        deleteMessagesFromDB(pendingMessages);
                    }
                }
            }
            finally
            {

                synchronized (activeThreads)
                {
                    activeThreads.remove(currentThreadName);
                }
            }
        }
        context.logInfo(MessageFormat.format(MsgHandler.getString("1229",
                    "{0} gracefully shutting down"), Thread.currentThread()));
    }

	/**
	 * Stops everything through shutdown, pauses retryInterval milliseconds, clears the flag and
	 * calls startSender again. The JMS connection is reopened later, by the new thread or by the
	 * next send.
	 */
	public void reStartSender()
	{
		// Stop then restart sender
		this.shutdown();
		try {
			context.logInfo("Sender shutting down and waiting to restart.");
			Thread.sleep(this.retryInterval);
		} catch (InterruptedException e) {
			// no-op
		} 

		// Cleared only after shutdown has returned, since shutdown waits for threads that stop
		// only while the flag is set.
		shutdown = false;
		this.startSender();
	}

	/**
	 * Same as shutdown plus a log line; nothing is restarted afterwards.
	 */
	public void stopSender()
	{
		this.shutdown();
        context.logInfo("stop JMS sender");
	}

    /**
     * Direct send that passes storeInDb true, so in fault-tolerant mode a failure is stored for
     * later. Only JMSException is wrapped here, in a WFException naming the module; IOException
     * and WFException pass through unchanged.
     */
    public void sendMessage(byte bytes[]) throws IOException, WFException
	{
		context.logDebug("handling request to send message");

		try
		{
            sendMessage(bytes, true);

            return;
		}
		catch (javax.jms.JMSException e)
		{
            throw new WFException(MessageFormat
                    .format(
                            MsgHandler
                                    .getString(
                                            "2956",
                                            "JMS Exception when sending message by {0} : {1}"),
                            context.getModuleName(), e), e);
		}
    }

    /**
     * Sends one payload, reconnecting first when isConnected is false. Any failure, a failed
     * reconnect included, closes the connection; then if fault tolerant and storeInDb, the payload
     * is stored as a file or row and the call returns normally, otherwise a WFException is thrown.
     * Resend loops pass false so a failed resend is not stored a second time.
     */
    private void sendMessage(byte bytes[], boolean storeInDb)
        throws IOException, JMSException, WFException
    {
        String currentThreadName = Thread.currentThread().getName();

        try
        {
            if (!isConnected)
            {
                context.logInfo("Sender lost connection to JMS server. Connecting again.");
                // A connection error thrown here lands in the catch below, so in fault-tolerant
                // mode a send while the provider is down is stored instead of failing.
                startJMSConnection();
            }

            Connection jmsConnection = null;
            synchronized (activeThreads)
            {
                // Registered by thread name for the duration of the send so shutdown waits before
                // closing the connection.
                activeThreads.put(currentThreadName, Thread.currentThread());
            }

            // The bytes are decoded with the platform default charset to form the text body.
            TextMessage message =
                jmsSession.createTextMessage(new String(bytes));

            messageProducer.send(message);
            context.logInfo("successfully sent message to JMS provider:"
                + url + '/' + jmsDestination);
        }
        catch (Exception e)
        {
            // The particular session or connection was broken, so reset it's
            // state
            if (isConnected)
            {
                // Only a live connection is closed here; after a failed reconnect
                // startJMSConnection has already called close.
                close();
            }

            if (bFaultTolerant && storeInDb)
            {
                if (!readMessageFromDb)
                {
                    // queue up request and try to send again later
                    context.logWarning(MessageFormat.format(MsgHandler.getString(
                                "1551", "enqueueing message to send later: {0}"),
                                e.toString()));
                    // File storage; an IOException from writing escapes, so the caller sees the
                    // send fail rather than the message vanishing.
                    _enqueue(bytes);
                }
                else
                {
                    // Holding sem orders this insert against the draining thread's query; notify
                    // then wakes that thread if it is waiting in getPendingMessages.
                    synchronized (sem)
                    {
                        context.logWarning(MessageFormat.format(MsgHandler.getString(
                                    "2249",
                                    "Storing message in DATABASE_MESSAGE table to send later: {0}"),
                                e.toString()));

                        java.sql.Connection connection = null;

                        try
                        {
                            connection =
                                DBUtils.getSystemDBConnection(false);
                            storeUnsentMessage(connection, bytes);
                            sem.notify();
                        }
                        catch (WFConnectivityException wce)
                        {
                            // Database connectivity loss becomes WFRetryException, and a sequence
                            // error becomes a plain WFException.
                            throw new WFRetryException(wce.getMessage(), wce);
                        }
                        catch (WFDBSequenceException wdse)
                        {
                            throw new WFException(wdse.getMessage(), wdse);
                        }
                        finally
                        {
                            if (connection != null)
                            {
                                    DBUtils.releaseSystemDBConnection(connection);
                            }
                        }
                    }
                }
            }
            else
            {
                throw new WFException(MessageFormat.format(MsgHandler.getString(
                            "2957",
                            "Error sending message to JMS destination {0}"), e),
                    e);
            }
        }
        finally
        {
            synchronized (activeThreads)
            {
                activeThreads.remove(currentThreadName);
            }
        }
    }

    /**
     * Stores an unsent message in the DATABASE_MESSAGE table so that it can be
     * sent later.
     */
    private void storeUnsentMessage(java.sql.Connection connection, byte bytes[])
        throws WFConnectivityException, WFDBException, WFDBSequenceException,
            IOException
    {
        // The row carries this host name and module name, the same keys getPendingMessages queries
        // by, so this module on this host resends it.
        DatabaseMessagesDescriptor dbMsg =
            new DatabaseMessagesDescriptor(0, bytes, WorkflowManagerUtils.getHostName(), null,
                context.getModuleName(), 0, null);
        try
        {
            DatabaseMessageBean.writeDataToDb(connection, dbMsg, 0);
            // Committed here so the row is visible to the draining thread's own connection by the
            // time sem.notify is called.
            connection.commit();
        }
        catch (SQLException sqle)
        {
            // Connectivity failures become WFConnectivityException, which the caller turns into
            // WFRetryException; any other SQL error becomes WFDBException.
            if (DBUtils.isDBConnectionFailure(sqle))
            {
                throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString(
                            "2250",
                            "Could not store unsent message in new row in the table DATABASE_MESSAGE because DB Connectivity lost: {0}"),
                        sqle.getMessage()));
            }

            String errorString =
                MessageFormat.format(MsgHandler.getString(
                        "2251",
                        "Could not store unsent message in new row in the table DATABASE_MESSAGE : {0}"),
                    sqle.getMessage());
            throw new WFDBException(errorString);
        }
    }

    /**
     * Sends a message already stored in DATABASE_MESSAGE, found by id. Optional pauses come before
     * the read and before the send, then the payload takes the same store-on-failure path as a
     * direct send. IOException and JMSException are wrapped in WFException with the id, and
     * connectivity loss becomes WFRetryException.
     */
    public void sendMessage(long messageId) throws WFException
        {
        java.sql.Connection connection = null;
        byte bytes[] = null;
        try
        {
            if (readMessageSleepInterval > 0)
            {
                context.logInfo(MessageFormat.format(MsgHandler.getString("2958",
                    "Attempting to retrieve message to be sent by JMS sender module {0}"), context.getModuleName()));
                // Waiting on a new local object that no other thread can reach is only a timed
                // pause of readMessageSleepInterval milliseconds; an interrupt ends it early.
                final Object object = new Object();
                try
                {
                    synchronized (object)
                    {
                        object.wait(readMessageSleepInterval);
                    }
                }
                catch (InterruptedException wfe)
                {
                    // no op
                }
            }

            // The database connection is held through the send pause and the send itself, and
            // released in finally.
            connection = DBUtils.getSystemDBConnection(true);
            bytes = retrieveMessage(connection, messageId);
            // No row for the id yields null, reported as an error that names the id.
            if (bytes == null)
                {
                throw new WFException(MessageFormat.format(MsgHandler.getString("1561",
                    "Error when retrieving the message, message id {0} does not exist in DATABASE_MESSAGE table"),
                    messageId));

                }
            if (sendMessageSleepInterval > 0)
            {
                context.logInfo(MessageFormat.format(MsgHandler.getString("2959",
                    "Attempting to send message over JMS by JMS sender module {0}"), context.getModuleName()));
                final Object object = new Object();
                try
                {
                    synchronized (object)
                    {
                        object.wait(sendMessageSleepInterval);
                    }
                }
                catch (InterruptedException wfe)
                {
                    // no op
                }
            }

            // storeInDb is true, so in fault-tolerant database mode a failed send writes the
            // payload as a new row, separate from the row read by id.
            sendMessage(bytes, true);
        }
        catch (IOException ioe)
            {
            throw new WFException(MessageFormat.format(MsgHandler.getString("2960",
                "Unexpected error sending message over the JMS for message id {0} : {1}"),
              messageId, ioe.getMessage()));
        }
        catch (JMSException jmse)
        {
                throw new WFException(MessageFormat.format(MsgHandler.getString("2960",
                    "Unexpected error sending message over the JMS for message id {0} : {1}"), messageId,
                    jmse.getMessage()));
            }
        catch (WFConnectivityException wce)
                {
            throw new WFRetryException(wce.getMessage(), wce);
            }
        finally
            {
            if (connection != null)
                {
                DBUtils.releaseSystemDBConnection(connection);
                }
            }
    }

    /**
     * returns pending message associated with messageId.
     */

    private byte[] retrieveMessage(java.sql.Connection connection, long messageId)
        throws WFConnectivityException, WFDBException
    {
        // Returns null when no row matches the id. A row stored in object form is cast to String
        // and encoded with the platform default charset; otherwise the raw stored bytes are
        // returned.
        byte retVal[] = null;
            try
            {
            DatabaseMessagesDescriptor dbMessageDescriptor = DatabaseMessageBean.getDBMsgByMessageId(connection, messageId, null);
            if (dbMessageDescriptor != null)
                {
                if (dbMessageDescriptor.getMessageIsObject())
                    {
                    retVal = ((String) dbMessageDescriptor.getMessageObject()).getBytes();
                    }
                    else
                    {
                    retVal = dbMessageDescriptor.getDatabaseMessage();
                    }
                }
            }
            catch (SQLException sqle)
            {
                // Connectivity loss becomes WFConnectivityException so the caller can signal a
                // retry; other SQL, class-loading and I/O errors become WFDBException.
                if (DBUtils.isDBConnectionFailure(sqle))
                {
                throw new WFConnectivityException(MessageFormat.format(MsgHandler.getString("1564",
                    "Could not retrieve mesage for message id {0} from the table DATABASE_MESSAGE because DB Connectivity lost: {1}"),
                    messageId, sqle.getMessage()));

                }
                String error = MessageFormat.format(MsgHandler.getString(
                "1565", "Could not retrieve mesage for message id {0} from the table DATABASE_MESSAGE : {1}"),
                messageId, sqle.getMessage());
            throw new WFDBException(error);
            }
        catch (ClassNotFoundException cnfe)
            {
            throw new WFDBException(MessageFormat.format(MsgHandler.getString(
                "1565", "Could not retrieve mesage for message id {0} from the table DATABASE_MESSAGE : {1}"),
                messageId, cnfe.getMessage()));
                }
        catch (IOException ioe)
                {
            throw new WFDBException(MessageFormat.format(MsgHandler.getString(
                "1565", "Could not retrieve mesage for message id {0} from the table DATABASE_MESSAGE : {1}"),
                messageId, ioe.getMessage()));
                    }
        return retVal;

    }

    /**
     * Writes one pending-message file named by the current time in milliseconds, or the next
     * unused later value if that name is taken, then wakes the
     * file-draining thread waiting on sem. An IOException is logged and thrown, so the send
     * fails instead of losing the message.
     */
    private void _enqueue(byte[] bytes) throws IOException
    {
        synchronized (sem)
        {
            BufferedOutputStream bos = null;
            File file = null;

            try
            {
                FileOutputStream fos = null;

                // Example: at stamp 1000 with files "1000" and "1001" present, the loop settles on
                // the name "1002".
                long stamp = System.currentTimeMillis();

                while ((file = new File(pendingMsgDir, "" + stamp)).exists())
                {
                    stamp++;
                }

                bos = new BufferedOutputStream((fos = new FileOutputStream(
                                file)));
                bos.write(bytes);
                bos.flush();
                // Forces the written bytes to the storage device, so the stored message survives a
                // system crash once this call returns.
                fos.getFD().sync();

                // Wakes one thread waiting in getPendingMessageFiles; it resumes only after this
                // block releases sem, when the stream is already closed.
                sem.notify();
            }
            catch (IOException e)
            {
                context.logError(MessageFormat.format(MsgHandler.getString("2961",
                            "error writing file in JMSSenderModule: {0}"), e));
                throw e;
            }
            finally
            {
                try
                {
                    if (bos != null)
                    {
                        bos.close();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * dbError means "stop": it is set on success, on a non-connectivity SQL error and on shutdown.
     * Connectivity failures leave it false, so the loop goes straight back for another attempt
     * with no pause.
     */
    private void deleteMessagesFromDB(
        DatabaseMessagesDescriptor pendingMessages[])
    {
    	boolean dbError = false;
    	java.sql.Connection connection = null;

        while (!dbError)
		{
			if(isShutdown())
        {
                dbError = true;
                continue;
            }

            try
            {
				// Reset so that, when getting a new connection fails, finally does not release the
				// previous attempt's connection again.
				connection = null;
				connection = DBUtils.getSystemDBConnection(false);
    			// Removes every row of the batch by message id, committed together on the next
    			// line.
    			DatabaseMessageBean.deleteDBMsgByMessageId(
                    connection, pendingMessages);

                connection.commit();
    				dbError = true;
			}
			catch (WFConnectivityException wce)
			{
                context.logInfo(MessageFormat.format(MsgHandler.getString(
                "2962", "Error deleteing messages by module name {0} from the table DATABASE_MESSAGE because DB Connectivity lost: {1}"),
                context.getModuleName(), wce.getMessage()));   
			}
			catch (SQLException sqle) 
			{
				if(DBUtils.isDBConnectionFailure(sqle))
				{
                    context.logInfo(MessageFormat.format(MsgHandler.getString(
                    "2963", "Error deleting messages by module name {0} from the table DATABASE_MESSAGE because DB Connectivity lost: {1}"),
                    context.getModuleName(), sqle.getMessage()));
				}
				else
				{
                    context.logError(MessageFormat.format(MsgHandler.getString(
                    "2964", "Error deleting messages by module name {0} from the table DATABASE_MESSAGE : {1}"),
                    context.getModuleName(), sqle.getMessage()));
					dbError = true;
				}
            }
            finally
            {
                if (connection != null)
                {
                    DBUtils.releaseSystemDBConnection(connection);
                }
            }
        }
    }

    /**
     * Holds sem while querying and returns only a non-empty array of this host's and module's
     * rows, or null when shutdown was set before any query. An empty result and every error alike
     * lead to sem.wait, which releases sem so senders can store rows and notify; the query then
     * repeats. The wait has no timeout.
     */
    private DatabaseMessagesDescriptor[] getPendingMessages()
    {
        DatabaseMessagesDescriptor pendingMessages[] = null;
        boolean databaseAccessFailure = false;
        java.sql.Connection connection = null;
        synchronized (sem)
         {
            while (true)
            {
                if (shutdown)
                 {
                    break;
                   }

                try
                 {
                    connection = DBUtils.getSystemDBConnection(true);
                    pendingMessages =
                     DatabaseMessageBean.getDBMsgByHostNameAndModName(
                            connection, WorkflowManagerUtils.getHostName(), context.getModuleName(), true, null);

                    databaseAccessFailure = false;

                    // checking for null, because if data is not found from DB,
                    // the DAO returns null
                    if ((pendingMessages == null) || (pendingMessages.length == 0))
                    {
                        // An empty result is flagged like a failure so the loop waits instead of
                        // handing back an empty batch.
                        databaseAccessFailure = true;
                    }
                }
                catch (WFConnectivityException wce)
                {
                    context.logError(MessageFormat.format(MsgHandler.getString(
                                "1555",
                                "Error recovering messages for module name {0} from the table DATABASE_MESSAGE because DB Connectivity lost: {1}"),
                            context.getModuleName(), wce.getMessage()));
                    databaseAccessFailure = true;
                }
                catch (SQLException sqle)
                {
                    if (DBUtils.isDBConnectionFailure(sqle))
                    {
                        context.logError(MessageFormat.format(MsgHandler.getString(
                                    "1555",
                                    "Error recovering messages for module name {0} from the table DATABASE_MESSAGE because DB Connectivity lost: {1}"),
                                context.getModuleName(), sqle.getMessage()));
                        databaseAccessFailure = true;
                    }
                    else
                    {
                        context.logError(MessageFormat.format(MsgHandler.getString(
                                    "1556",
                                    "Error recovering messages for module name {0} from the table DATABASE_MESSAGE : {1}"),
                                context.getModuleName(), sqle.getMessage()));
                        databaseAccessFailure = true;
                    }
                }
                catch (IOException ioe)
                {
                    context.logError(MessageFormat.format(MsgHandler.getString(
                                "1556",
                                "Error recovering messages for module name {0} from the table DATABASE_MESSAGE : {1}"),
                            context.getModuleName(), ioe.getMessage()));
                    databaseAccessFailure = true;
                }
                catch (ClassNotFoundException cnfe)
                {
                    context.logError(MessageFormat.format(MsgHandler.getString(
                                "1556",
                                "Error recovering messages for module name {0} from the table DATABASE_MESSAGE : {1}"),
                            context.getModuleName(), cnfe.getMessage()));
                    databaseAccessFailure = true;
                }
                finally
                {
                    if (connection != null)
                    {
                        DBUtils.releaseSystemDBConnection(connection);
                    }
                }

                // With the flag false the array is non-null and non-empty here, so this break
                // returns a real batch.
                if (!databaseAccessFailure &&
                        ((pendingMessages == null) ||
                             (pendingMessages.length != 0)))
                {
                    break;
                }
                context.logDebug2(Thread.currentThread()+
                    " waiting for pending messages to send");

                try
                {
                    // Ended by notify from storeUnsentMessage or takeoverMesagesFromDb, or by the
                    // interrupt from shutdown, which is swallowed before the flag is checked
                    // again.
                    sem.wait();
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        return pendingMessages;
    }

    /**
     * Sends each entry in array order, blocking on each until it succeeds or shutdown is set; once
     * shutdown is set, the remaining entries return at once. Entries whose raw message bytes are
     * null are skipped.
     */
    private void sendPendingMessages(
        DatabaseMessagesDescriptor pendingMessages[])
    {
        int i = 0;
        long messageId = 0;

        if (pendingMessages != null)
        {
            for (i = 0; i < pendingMessages.length; i++)
            {
                messageId = pendingMessages[i].getMessageId();

                byte[] bytes = pendingMessages[i].getDatabaseMessage();

                if (bytes != null)
                {
                    tryToSendMessageUntilSuccessOrShutdown(bytes);
                }
            }
        }
    }

    /**
     * Waits on sem until the pending directory lists at least one file. Returns null when shutdown
     * is set before the first listing, and the last empty listing when shutdown ends a wait.
     * listFiles gives no ordering guarantee, so files are not necessarily resent in timestamp
     * order.
     */
    private File[] getPendingMessageFiles()
    {
        File files[] = null;

        synchronized (sem)
        {
                while (true)
                {
                    if (shutdown)
                    {
                        break;
                    }

                    files = pendingMsgDir.listFiles();

                    if (files.length == 0)
                    {
                        context.logDebug2(Thread.currentThread()+
                            " waiting for pending messages to send");

                        try
                        {
                            // _enqueue's notify or shutdown's interrupt ends this wait, after
                            // which the directory is listed again.
                            sem.wait();
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                    else
                    {
                        break;
                    }
                }
        }

        return files;
    }

    /**
     * Reads the file into an array sized from File.length with one read call; null means the file
     * could not be opened or the read failed.
     */
    private byte[] readFile(File file)
    {
        FileInputStream fis;

        try
        {
            fis = new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            // A file removed between listing and opening yields null, which run logs before moving
            // to the next file.
            return null;
        }

        byte bytes[] = new byte[(int) file.length()];

        try
        {
            fis.read(bytes, 0, bytes.length);
        }
        catch (IOException e)
        {
            context.logError(MessageFormat.format(
                    MsgHandler.getString("1558",
                        "error reading pending message file: {0}"),
                    e.toString()));

            return null;
        }
        finally
        {
            try
            {
                // Closed on every path after opening; a failure to close is ignored.
                fis.close();
            }
            catch (IOException e)
            {
            }
            ;
        }

        return bytes;
    }

    /**
     * Returns true once a send succeeds and false only when shutdown is seen; otherwise it keeps
     * trying. Each attempt first waits while suspended, then sends with storeInDb false so a
     * failure throws instead of storing the message again; every failure is logged and followed by
     * a sleepTime pause, 30000 ms by default.
     */
    private boolean tryToSendMessageUntilSuccessOrShutdown(byte bytes[])
    {
        while (true)
        {
            if (shutdown)
            {
                return false;
            }

            try
            {
            	synchronized (waitObject)
            	{
	            	if (isSuspended)
					{
	            		try 
						{
							waitObject.wait(); //Waits till it receives the notify signal.
						} 
						catch (InterruptedException e) 
						{
							context.logError("Exception while waiting in the run() call, before reading the message!");
						}
					}
            	}
            	
                // The send holds sem, so threads storing newly failed messages wait until this
                // attempt ends; the sleep after a failure is outside sem.
                synchronized (sem)
                {
                    sendMessage(bytes, false);
                }

                return true;
            }
            catch (IOException e)
            {
                context.logWarning(MessageFormat.format(
                        MsgHandler.getString("1559",
                            "could not send message: {0} retrying later..."),
                        e.toString()));
                context.logDebug2(Thread.currentThread()+
                    " about to sleep for " + sleepTime + " ms...");

                try
                {
                    // An interrupt from shutdown ends the sleep, and the test at the top of the
                    // loop then returns false.
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException ie)
                {
                }
            }
            catch (JMSException e)
            {
                context.logWarning(MessageFormat.format(
                        MsgHandler.getString("1559",
                            "could not send message: {0} retrying later..."),
                        e.toString()));
                context.logDebug2(Thread.currentThread()+
                    " about to sleep for " + sleepTime + " ms...");

                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException ie)
                {
                }
            }
            catch (WFException e)
            {
                context.logWarning(MessageFormat.format(
                        MsgHandler.getString("1559",
                            "could not send message: {0} retrying later..."),
                        e.toString()));
                context.logDebug2(Thread.currentThread()+
                    " about to sleep for " + sleepTime + " ms...");

                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException ie)
                {
                }
            }
        }
    }

    /**
     * Sets the flag, wakes suspended threads, interrupts the background thread, then polls
     * activeThreads every 500 ms until it is empty before closing the connection. Nothing in this
     * class notifies activeThreads, so each check is ended by the timed wait.
     */
    @Override
    public void shutdown()
    {
        shutdown = true;

        // WAKEUP!
        synchronized (waitObject)
		{
        	waitObject.notifyAll();
		}
        
        if(bFaultTolerant)
        {
            synchronized (sem)
            {
                // The interrupt ends a sem.wait in getPendingMessages or getPendingMessageFiles,
                // or the sleep between resend attempts, so the thread reaches its shutdown test.
                pendingMessageThread.interrupt();
            }
        }

        // wait for all active threads to un-hook themselves from activeThreads
        while (true)
        {
            synchronized (activeThreads)
            {
                if (activeThreads.size() > 0)
                {
                    try
                    {
                        activeThreads.wait(500);
                    }
                    catch (InterruptedException ie)
                    {
                    }
				continue;
            }
        }
            break;
        }

        // Runs only once no registered sender remains, so this method does not cut off a send in
        // progress.
        close();
    }

    /**
     * Only database mode can take over the stored messages of a failed node; with file storage the
     * call does nothing.
     */
    @Override
	public void takeover(String failedAMUName)
    {
        if (readMessageFromDb)
        {
            takeoverMesagesFromDb(failedAMUName);
        }
    }

    /**
     * Closes the connection, producer and session, logging and ignoring each failure, and always
     * clears isConnected. The references are kept, so repeated calls close the same objects again,
     * which JMS allows for already closed objects.
     */
    private void close()
    {
        try
        {
            if (jmsConnection != null)
            {
                jmsConnection.close();
            }
        }
        catch (JMSException e)
        {
            context.logWarning("Error calling jmsConnection.close(): " +
                e.toString());
        }

        try
        {
            if (messageProducer != null)
            {
                messageProducer.close();
            }
        }
        catch (JMSException e)
        {
            context.logWarning("Error calling messageProducer.close(): " +
                e.toString());
        }

        try
        {
            if (jmsSession != null)
            {
                jmsSession.close();
            }
        }
        catch (JMSException e)
        {
            context.logWarning("Error calling jmsSession.close(): " +
                e.toString());
        }

        isConnected = false;
    }

    /**
     * Reports whether the background thread is alive; without fault tolerance no thread exists and
     * the result is false.
     */
    @Override
	public boolean isActive()
    {
        if (pendingMessageThread != null)
        {
            return pendingMessageThread.isAlive();
        }

        return false;
    }

    /**
     * Stop test for the database retry loops in deleteMessagesFromDB and takeoverMesagesFromDb.
     */
    synchronized boolean isShutdown()
    {
        return shutdown;
    }

    /**
     * Repeats until the takeover commits, a non-connectivity SQL error occurs, or shutdown is set;
     * dbError means stop, as in deleteMessagesFromDB. The optional pause sits inside the loop, so
     * it is taken again before each retry after a connectivity failure.
     */
    private void takeoverMesagesFromDb(String failedAMUName)
    {
    	boolean dbError = false;
    	java.sql.Connection connection = null;

        while (!dbError)
		{
			if(isShutdown())
			{
				dbError = true;
				continue;
				}

			try
			{
                if (takeoverMessageSleepInterval > 0)
					{
                    context.logInfo(MessageFormat.format(MsgHandler.getString("2965",
                                "Attempting to takeover message marked by JMS sender module {0} of failed node {1}"), 
                        context.getModuleName(), failedAMUName));

                    final Object object = new Object();
                    try
                    {
                        synchronized (object)
                        {
                            object.wait(takeoverMessageSleepInterval);
                    }
                    }
                    catch (InterruptedException wfe)
                    {
                        // no op
                }
            }

				connection = DBUtils.getSystemDBConnection(false);
                // Called with the failed node's name, this module's name and this host's name, and
                // committed before the draining thread is woken.
                DatabaseMessageBean.takeoverMessages(connection, failedAMUName, context.getModuleName(), WorkflowManagerUtils.getHostName());
				connection.commit();
                synchronized (sem)
                {
                    // Wakes one thread waiting on sem so the draining thread reruns its query
                    // after the takeover has committed.
                    sem.notify();
                    dbError = true;
                }

			}
			catch (WFConnectivityException wce)
			{
                context.logError(MessageFormat.format(MsgHandler.getString("1567",
                            "Error taking over messages of failed node {0} for module name {1} from the table DATABASE_MESSAGE because DB Connectivity lost: {2}"),
                        failedAMUName, context.getModuleName(), wce.getMessage()));
			}
			catch (SQLException sqle) 
			{
				if(DBUtils.isDBConnectionFailure(sqle))
				{
                    context.logError(MessageFormat.format(MsgHandler.getString("1567",
                                "Error taking over messages of failed node {0} for module name {1} from the table DATABASE_MESSAGE because DB Connectivity lost: {2}"),
                            failedAMUName, context.getModuleName(), sqle.getMessage()));
			}
				else
				{
                    context.logError(MessageFormat.format(MsgHandler.getString("1568",
                                "Error taking over messages of failed node {0} for module name {1} from the table DATABASE_MESSAGE : {2}"),
                            failedAMUName, context.getModuleName(), sqle.getMessage()));
					dbError = true;
				}
			}
            finally
				{
                if (connection != null)
					{
                    DBUtils.releaseSystemDBConnection(connection);
					}
                }
            }

    }

    /**
     * Rejects a value that is null, starts with '-' after trimming, or is not a plain integer; the
     * inner throw is caught by the general handler and rethrown with the same text. Example:
     * "5000" gives 5000 ms, while "-1" and " 5" are rejected, the latter because only the sign
     * check trims.
     */
    public void setRetry_interval(String retryIntervalString)
        throws WFConfigException
    {
        try
        {
            if (retryIntervalString != null)
            {
                if (retryIntervalString.trim().startsWith("-"))
                {
                    throw new WFConfigException(MessageFormat.format(
                            MsgHandler.getString("1156",
                                "''{0}'' is not a valid value for parameter {1}"),
                            retryIntervalString, RETRY_INTERVAL));
                }
            }

            retryInterval = Integer.parseInt(retryIntervalString);
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    retryIntervalString, RETRY_INTERVAL));
        }
    }

    /**
     * Same rules as setRetry_interval but parsed as a long; "0" turns the takeover pause off.
     */
    public void setTakeovermessage_sleepinterval(String takeoverMessageSleepIntervalString)
        throws WFConfigException
    {
        try
        {
            if (takeoverMessageSleepIntervalString != null)
            {
                if (takeoverMessageSleepIntervalString.trim().startsWith("-"))
                {
                    throw new WFConfigException(MessageFormat.format(
                            MsgHandler.getString("1156",
                                "''{0}'' is not a valid value for parameter {1}"),
                            takeoverMessageSleepIntervalString,  TAKEOVERMESSAGE_SLEEPINTERVAL));
                }
            }

            takeoverMessageSleepInterval = Long.parseLong(takeoverMessageSleepIntervalString);
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    takeoverMessageSleepIntervalString,  TAKEOVERMESSAGE_SLEEPINTERVAL));
        }
    }

    /**
     * Always throws; setMax_retry uses it for values that are not integers.
     */
    private void throwInvalidConfigItem(String parmValue, String parmName)
        throws WFConfigException
    {
        throw new WFConfigException(MessageFormat.format(
                MsgHandler.getString("1389",
                    "Invalid config value for MultiThreadedActivationModule, {0}.  {1} must be set to an integer value."),
                parmValue, parmName));
    }

    /**
     * Only the exact lowercase string "true" enables fault tolerance; "TRUE" or "yes" leave it
     * off, and a null argument raises NullPointerException.
     */
    public void setFault_tolerant(String booleanString)
    {

        // store fault tolerant data
        bFaultTolerant = (booleanString.equals(TRUE)) ? true : false;
    }

    /**
     * Stored as given; startSender resolves a relative name against context.getMwfmVar().
     */
    public void setPending_message_directory(
        String messageDirectoryName)
    {
        pendingMsgDirName = messageDirectoryName;
    }

    /**
     * Accepts only "true" or "false" in any letter case; null, blank and any other text are
     * rejected.
     */
    public void setRead_message_from_db(String readFromDbString)
        throws WFConfigException
    {
        if ((readFromDbString == null) ||
                (readFromDbString.trim().length() == 0))
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    readFromDbString, READ_MESSAGE_FROM_DB));
        }

        if (readFromDbString.equalsIgnoreCase("true") ||
                readFromDbString.equalsIgnoreCase("false"))
        {
            readMessageFromDb = Boolean.parseBoolean(readFromDbString);
        }
        else
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    readFromDbString, READ_MESSAGE_FROM_DB));
        }
    }

    /**
     * Same rules as setRetry_interval but parsed as a long; "0" skips the pause before reading.
     */
    public void setReadmessage_sleepinterval(String readMessageSleepIntervalString)
        throws WFConfigException
    {
        try
        {
            if (readMessageSleepIntervalString != null)
            {
                if (readMessageSleepIntervalString.trim().startsWith("-"))
                {
                    throw new WFConfigException(MessageFormat.format(
                            MsgHandler.getString("1156",
                                "''{0}'' is not a valid value for parameter {1}"),
                            readMessageSleepIntervalString,  READMESSAGE_SLEEPINTERVAL));
                }
            }

            readMessageSleepInterval = Long.parseLong(readMessageSleepIntervalString);
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    readMessageSleepIntervalString,  READMESSAGE_SLEEPINTERVAL));
        }
    }

    /**
     * Same rules as setRetry_interval but parsed as a long; "0" skips the pause before sending.
     */
    public void setSendmessage_sleepinterval(String sendMessageSleepIntervalString)
        throws WFConfigException
    {
        try
        {
            if (sendMessageSleepIntervalString != null)
            {
                if (sendMessageSleepIntervalString.trim().startsWith("-"))
                {
                    throw new WFConfigException(MessageFormat.format(
                            MsgHandler.getString("1156",
                                "''{0}'' is not a valid value for parameter {1}"),
                            sendMessageSleepIntervalString,  SENDMESSAGE_SLEEPINTERVAL));
                }
            }

            sendMessageSleepInterval = Long.parseLong(sendMessageSleepIntervalString);
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    sendMessageSleepIntervalString,  SENDMESSAGE_SLEEPINTERVAL));
        }
    }

    /**
     * Unlike the other numeric setters the sign check is outside the try, so "-5" fails with
     * message 1156 while null or "abc" fail in parsing with message 1550. Example: "30000" keeps
     * the default pause of thirty seconds.
     */
    public void setSleep_time(String sleep)
        throws WFConfigException
    {
        if (sleep != null)
        {
            if (sleep.trim().startsWith("-"))
            {
                throw new WFConfigException(MessageFormat.format(
                        MsgHandler.getString("1156",
                            "''{0}'' is not a valid value for parameter {1}"),
                        sleep, SLEEP_TIME));
            }
        }

        try
        {
            sleepTime = Long.parseLong(sleep);
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1550",
                        "{0} is not a valid value for parameter {1}"), sleep,
                    SLEEP_TIME));
        }
    }

    public void setConnection_factory_name(String cfName)
    {
        connection_factory_name = cfName;
    }

    /**
     * Not validated here; init rejects a null destination.
     */
    public void setJms_destination(String jms_destination)
        throws WFConfigException
    {
        this.jms_destination = jms_destination;
    }

    /**
     * Null is accepted here and left for init to reject; otherwise only "queue" or "topic" in any
     * case pass, and the spelling is stored as given.
     */
    public void setJms_trans_mode(String jms_trans_mode)
        throws WFConfigException
    {
        if (jms_trans_mode != null &&
                !jms_trans_mode.equalsIgnoreCase("queue") &&
                !jms_trans_mode.equalsIgnoreCase("topic"))

        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1550",
                        "{0} is not a valid value for parameter {1}"),
                    jms_trans_mode, JMS_TRANS_MODE));
        }

        this.jms_trans_mode = jms_trans_mode;
    }

    /**
     * Accepts only "true" or "false" in any letter case; null, blank and any other text are
     * rejected.
     */
    public void setPrefix_queue_name(String prefixQueueNameString)
        throws WFConfigException
    {
        if ((prefixQueueNameString == null) ||
                (prefixQueueNameString.trim().length() == 0))
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    prefixQueueNameString, PREFIX_QUEUE_NAME));
        }

        if (prefixQueueNameString.equalsIgnoreCase("true") ||
                prefixQueueNameString.equalsIgnoreCase("false"))
        {
            prefixQueueName = Boolean.parseBoolean(prefixQueueNameString);
        }
        else
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"),
                    prefixQueueNameString, PREFIX_QUEUE_NAME));
        }
    }

    /**
     * Only NumberFormatException is translated here, so a leading '-' raises its message directly
     * while null and non-numbers go through throwInvalidConfigItem. "0" is accepted and still
     * allows one connection attempt.
     */
    public void setMax_retry(String maxRetryInString)
        throws WFConfigException
    {
        try
        {
            if (maxRetryInString != null)
            {
                if (maxRetryInString.trim().startsWith("-"))
                {
                    throw new WFConfigException(MessageFormat.format(
                            MsgHandler.getString("1156",
                                "''{0}'' is not a valid value for parameter {1}"),
                            maxRetryInString, MAX_RETRY));
                }
            }

            maxRetryTimes = Integer.parseInt(maxRetryInString);
        }
        catch (java.lang.NumberFormatException e)
        {
            throwInvalidConfigItem(maxRetryInString, MAX_RETRY);
        }
    }

    /**
     * A non-null user makes initializeJMS open the connection with credentials.
     */
    public void setUsername(String username)
    {
        this.username = username;
    }

    /**
     * Keeps the encrypted form; init decrypts it into password.
     */
    public void setPassword(String encryptedPassword)
    {
        this.encryptedPassword = encryptedPassword;
    }

    public void setJndi_initial_context_factory(String icf)
    {
        initialContextFactory = icf;
    }

    public void setJndi_url_pkg_prefixes(String pp)
    {
        urlPkgPrefixes = pp;
    }

    /**
     * Required by init; initializeJMS appends a slash before using it as the provider URL.
     */
    public void setJndi_url(String url)
    {
        jndiURL = url;
    }

    /**
     * Only sets isSuspended; a send already under way finishes, and threads stop at their next
     * check in run or before their next resend attempt.
     */
    @Override
	public void suspend()
    {
    	context.logDebug2("Inside SocketSenderModule.suspend()");
		synchronized (waitObject) 
		{
			isSuspended = true;
		} 	
    }

	/**
	 * Clears the flag, and notifyAll on waitObject releases every thread waiting in run or
	 * tryToSendMessageUntilSuccessOrShutdown.
	 */
	@Override
	public void resume()
	{
		context.logDebug2("Inside SocketSenderModule.resume()");
		synchronized (waitObject) 
		{
			isSuspended = false;
			waitObject.notifyAll();
		}
	}
}
