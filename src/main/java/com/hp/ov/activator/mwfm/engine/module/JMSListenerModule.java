/*
 * Receives text messages from a JMS queue or topic looked up through JNDI and turns each message
 * into a workflow job. onMessage may first block while the local job count is at the max work list
 * length, then addWorkItem stores the text either as an XML file or as a database row and puts a
 * work item on the shared queue served by JMSListenerThread workers; processJMSListenerWorkItem
 * starts the configured workflow with a case packet whose message_url points at the stored copy.
 * When the queue reaches max_queue_length, delivery is paused, and it is resumed when processing
 * continues; both steps run in order on the deliveryControl executor. The connection is opened by
 * a JMSListenerConnectionThread with bounded or unlimited retries, and for topics only after this
 * node wins the master election. Suspend, lock, unlock, resume and other nodes' failures drive
 * that election, and resume and takeover restart workflows for messages already stored.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFMasterSlaveException;
import com.hp.ov.activator.mwfm.component.WFMaxWorkListLengthException;
import com.hp.ov.activator.mwfm.engine.ThreadManager;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessageBean;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.EncryptDecryptCore;
import com.hp.ov.activator.util.EncryptDecryptException;
import com.hp.ov.activator.util.OS;
import com.hp.ov.activator.util.WFDBSequenceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Acts as both the MessageListener and the ExceptionListener of the JMS connection it creates, so
 * JMS calls back into onMessage for deliveries and into onException when the connection fails.
 */
public class JMSListenerModule extends WorkflowManagerModule implements MessageListener, ExceptionListener {
  
  /**
   * Parameter names; most appear only in error and log messages, while MAX_RETRY, MAX_THREADS,
   * MIN_THREADS and MAX_QUEUE_LENGTH are also the keys looked up in config maps.
   */
  private final String JMS_TRANS_MODE = "jms_trans_mode";
  private final String CONNECTION_FACTORY_NAME = "connection_factory_name";
  // parameter names for the retry interval and max retry count
  private final String RETRY_INTERVAL = "retry_interval";
  private final String MAX_RETRY = "max_retry";
  /**
   * Used when max_retry is absent, both in init and in reconfigure.
   */
  private final int DEFAULT_MAX_RETRY = 3;
  //default value for unlimited reconnection.
  private final int UNLIMITED_MAX_RETRY = 0;
  private final String JMS_DESTINATION = "jms_destination";
  private final String USERNAME = "username";
  private final String PASSWORD = "password";
  private final String CLIENT_ID = "client_id";
  private final String DURABLE = "durable";
  private final String PREFIX_QUEUE_NAME = "prefix_queue_name";
  private final String UNSUBSCRIBE = "unsubscribe";
  private static final String WORKFLOW = "workflow";
  private static final String RECOVER = "recover";
  /**
   * Default subdirectory of the mwfm var directory that holds message files when messages are not
   * written to the database.
   */
  private static final String MESSAGES_DIR= "received_messages";
  /**
   * Subdirectory for the extra copy of each message file, created only when save_messages is true.
   */
  private static final String MESSAGES_LOG = "received_messages_log";
  private static final String MESSAGE_FILE = "message_file";
  private static final String MESSAGE_DATABASE = "message_database";
  /**
   * Case packet key carrying the module name to the started workflow.
   */
  private static final String MODULE_NAME = "module_name";
  private static final String SAVE_MESSAGES= "save_messages";
  private static final String DIRECTORY= "directory";
  private static final String MAX_THREADS = "max_threads";
  private static final String MIN_THREADS = "min_threads";
  private static final String WRITE_MESSAGE_TO_DB = "write_message_to_db"; 
  /**
   * The four sleep interval parameters are in milliseconds, since each value is passed straight to
   * Object.wait.
   */
  private static final String STARTJOB_SLEEPINTERVAL = "startjob_sleepinterval"; 
  private static final String TAKEOVER_SLEEPINTERVAL = "takeover_sleepinterval"; 
  private static final String PROCESS_CLIENTJMS_SLEEPINTERVAL = "process_clientjms_sleepinterval"; 
  private static final String STOREMESSAGE_SLEEPINTERVAL = "storemessage_sleepinterval"; 
  /**
   * Public so the same key can be used by other code that passes reconfigure parameters.
   */
  public static final String MAX_QUEUE_LENGTH = "max_queue_length";
  private static final String DTD_ROOT_TAG= "dtd_root_tag";
  private static final String DEFAULT_DTD_ROOT_TAG= "msg";
  private static final String DTD = "dtd"; 
  private static final String DEFAULT_DTD = "exchange.dtd";
  private static final String DTD_DIRECTORY = "dtd_directory";
  /**
   * Subdirectory of the mwfm etc directory against which a relative DTD name is resolved in init.
   */
  private static final String DEFAULT_DTD_DIRECTORY = "config";
  private static final int MIN_THREADS_DEFAULT=1;
  private static final int MAX_THREADS_DEFAULT=3;
  private static final String TRUE = "true";
  private static final String HEADER= "header";
  private static final String ERROR_MESSAGES= "error_messages";
  /**
   * Exact, case-sensitive value of the dtd parameter that turns off the DOCTYPE line.
   */
  private static final String NO_DTD = "NO_DTD";
  /**
   * Chunk size used by _readMessage when copying message text into files.
   */
  private static final int BUFFER_SIZE= 16000;
  
  /**
   * Target directory for message files; created in init and scanned by _recoverMessages.
   */
  private File fDir;
  /**
   * Non-null only when save_messages is true; _readMessage uses this null check to decide whether
   * to write the second copy.
   */
  private File fDirLog;
  private boolean bRecover = false;
  private boolean bHeader = true;
  private boolean bSaveMessages = false;
  /**
   * Seeded with the current time in init and incremented once per written file, so each file in a
   * run gets a distinct name "<fileId>.xml".
   */
  private long fileId;
  private String directory = MESSAGES_DIR;
  /**
   * False only when dtd is NO_DTD; then no DOCTYPE line is written before a message.
   */
  private boolean bDTD = true;
  private String dtdName = DEFAULT_DTD;
  private String dtdRoot= DEFAULT_DTD_ROOT_TAG;
  /**
   * Chooses the storage path: true writes each message to the database and refers to it as
   * "db:<id>", false writes a file and refers to it as "file:<path>".
   */
  private boolean writeMessageToDb = true;
  /**
   * Zero means no pause; setters reject values starting with '-'.
   */
  private long takeoverSleepInterval;
  private long startJobSleepInterval;
  private long processClientJMSSleepInterval;
  private long storeMessageSleepInterval;
   private int min_threads = MIN_THREADS_DEFAULT;
  private int max_threads = MAX_THREADS_DEFAULT;
  /**
   * Set once by shutdown(); read through getShutdown() by the work paths so they stop storing,
   * queuing and starting jobs.
   */
  private boolean shutdown = false;
  /**
   * Starts true, so becomeMasterListener refuses until resume() has run.
   */
  private boolean isSuspended = true;
  private boolean isLocked = false;
  /**
   * Monitor guarding the suspend, resume, lock and unlock transitions; shutdown and unlocked wake
   * its waiters.
   */
  private Object waitObject = new Object();
  // A separate object to synchronize the condition determined by job count.
  private Object jobCountWaitObject = new Object();
  
  /**
   * Shared with every JMSListenerThread and also the monitor under which maxWorkLengthListExceed
   * is read and changed.
   */
  private EngineQueue queue;
    
  /** number of activation threads * */
  private int current_threads = 0;

  /** number of activation threads currently activated * */
  private int active_threads = 0;
   
  // for messages transferred with JMS
  private String jms_trans_mode = null;	
  /**
   * Read from configuration; init rejects a null value for this and for jms_destination.
   */
  private String connection_factory_name = null; 
  private String jms_destination = null;
  /**
   * Milliseconds slept between failed connection attempts.
   */
  private int retryInterval = 1000;
  
  //max retry count for reconnection
  private int maxRetryTimes =DEFAULT_MAX_RETRY;
  //this thread will take care of reconnection after failure
  private JMSListenerConnectionThread connectionThread =null;
  //the timout value sent to JNDI for blocking calls. Default is 1 minute.
  private int timeout = 60*1000;
  private final boolean UNSUBSCRIBE_DEFAULT = false;
  /**
   * Also used as the subscription name of a durable topic subscriber.
   */
  private String clientId = null; 		// required for durable subscriptions

  /**
   * Client ID reported by the connection after a topic consumer is created; unsubscribe passes it
   * to Session.unsubscribe.
   */
  private String acceptedClientId = null;   // for unsubscribe

  /**
   * When true, the destination is looked up under "<transfer mode>/<destination>".
   */
  private boolean prefixQueueName = true;
  private boolean isDurable = false;
  private boolean isHaEnabled = false;
  private boolean unsubscribe = false;
  /**
   * JNDI and JMS objects built in order by initializeJMS and released by close; they are not reset
   * to null after closing.
   */
  private Context jndiContext = null;
  private String username = null;
  private String password = null;
  /**
   * Holds the configured password as given; init decrypts it into password.
   */
  private String encryptedPassword;
  private ConnectionFactory connectionFactory = null; 
  private Connection jmsConnection = null; 
  private Session jmsSession = null; 
  private Destination destination = null;
  private MessageConsumer messageConsumer = null;
  private String workflow = null;
  /**
   * Tracks whether the connection was last started or stopped by startListening and stopListening.
   */
  private boolean isListening = false;
  /**
   * Set true only at the very end of a fully successful initializeJMS; close clears it first
   * thing.
   */
  private boolean isConnected = false;
  /**
   * Set by closeConnection and unsubscribeAndClose, cleared once a consumer has been created;
   * stopListener uses it to avoid closing twice.
   */
  private boolean isStopped = false;
  private boolean isTopic = false;     //This is true if transfer mode is topic.
  /**
   * True while this node holds the master role; startListener refuses topic connections while it
   * is false.
   */
  private boolean isAlreadyMaster=false;
  /**
   * Written by setMasterSlaveState; MASTER and SLAVE are the two values it compares against.
   */
  int masterSlaveState = 0;
  int MASTER = 1;
  int SLAVE = 0;
  /**
   * Threads currently inside addWorkItem or processJMSListenerWorkItem, keyed by thread name;
   * shutdown waits until it is empty and isActive reports on it. It is also its own lock and is
   * created in init.
   */
  private HashMap<String, Thread> activeThreads;
  // list Of <#JMSListenerWorkItem>
  private ConcurrentHashMap<Long, JMSListenerWorkItem> itemList = new ConcurrentHashMap<Long, JMSListenerWorkItem>();
  /**
   * Zero after configuration means "not set": init replaces it with DEFAULT_QUEUE_LENGTH,
   * reconfigure keeps the previous value.
   */
  private int maxQueueLength = 0;    // The configurable max queue length.
  private final int DEFAULT_QUEUE_LENGTH = 50;
  /**
   * Set by addWorkItem when it pauses delivery and cleared by processJMSListenerWorkItem when it
   * resumes delivery, always under the queue lock.
   */
  private boolean maxWorkLengthListExceed=false;
  // The stops and restarts of delivery run in order on this thread, because a message listener
  // must not stop its own connection.
  private final ExecutorService deliveryControl = Executors.newSingleThreadExecutor();

    //===== Constants for Initial Context Reader ==========//
    // JNDI initial context factory class (full package name)
    private final String INITIAL_CONTEXT_FACTORY = "jndi_initial_context_factory";
    /**
     * URL package prefixes are optional; the factory and URL are mandatory in init.
     */
    private final String URL_PKG_PREFIXES = "jndi_url_pkg_prefixes";
    private final String JNDI_URL = "jndi_url";
	private String initialContextFactory;
	private String urlPkgPrefixes;
	private String jndiURL;
  /**
   * Initialize this module.
   *
   * @param config data for initialization.  This is 
   * module specific.
   */
  public void init( HashMap config ) throws WFConfigException, WFException
  {
    // The mandatory checks that follow read fields that must hold their configured values once the
    // superclass initialization returns.
    super.init( config );
     
  	// Each missing mandatory parameter raises WFConfigException naming it; checking stops at the
  	// first one missing.
  	if ( jms_trans_mode == null )
    	throw new WFConfigException( MessageFormat
	  		.format( MsgHandler.getString("1375",  "parameter {0} is mandatory" ), JMS_TRANS_MODE ) );

  	if ( connection_factory_name == null )
    	throw new WFConfigException( MessageFormat
	  		.format( MsgHandler.getString("1375",  "parameter {0} is mandatory" ), CONNECTION_FACTORY_NAME ) );

  	if ( jms_destination == null )
    	throw new WFConfigException( MessageFormat
      		.format( MsgHandler.getString("1375",  "parameter {0} is mandatory" ), JMS_DESTINATION ) );

    // Topic mode sets isTopic, which makes connecting depend on winning the master role; a durable
    // topic needs client_id because it names the durable subscription.
    if ( jms_trans_mode.equalsIgnoreCase( "topic" ) ) {
      isTopic = true;
      if ( isDurable && clientId == null ) {
		context.logError( MsgHandler.getString("3591",  "Parameter client_id must be set for durable subscriptions" ) );
		throw new WFConfigException( MessageFormat
	  		.format( MsgHandler.getString("1375",  "parameter {0} is mandatory" ), CLIENT_ID ) );
      }
    }

  	if ( workflow == null )
    	throw new WFConfigException( MessageFormat
	  		.format( MsgHandler.getString("1375",  "parameter {0} is mandatory" ), WORKFLOW ) );

			// Both JNDI settings are needed to build the initial context in initializeJMS.
			if ( initialContextFactory == null ) {
				throw new WFConfigException(
						MessageFormat.format(
								MsgHandler
										.getString("1375", "parameter {0} is mandatory"),
								INITIAL_CONTEXT_FACTORY));
			}

			if (jndiURL == null) {
				throw new WFConfigException(
						MessageFormat.format(
								MsgHandler
										.getString("1375", "parameter {0} is mandatory"),
								JNDI_URL));
			}
			
			// use the default max retry if the parameter is not set
			String maxRetryTimesStr=(String)config.get(MAX_RETRY)==null ? String.valueOf(DEFAULT_MAX_RETRY):(String)config.get(MAX_RETRY);
			// An absent max_retry becomes "3"; a value starting with '-' or not an integer aborts
			// init, and "0" means unlimited reconnection attempts.
			setMax_retry(maxRetryTimesStr);
		
    // Only logging follows until the durable check; nothing here connects to JMS.
    context.logInfo( MsgHandler.getString("3592",  "Loading JMS Listener Module" ) );
    context.logInfo( MessageFormat.format( MsgHandler.getString("3593",  "JNDI URL: {0}" ), jndiURL  ) );
    
    if ( clientId != null )
      context.logInfo( MessageFormat.format( MsgHandler.getString("3594",  "client ID: {0}" ), clientId ) );
    if ( jms_trans_mode.equalsIgnoreCase( "topic" ) )
      context.logInfo( MessageFormat.format( MsgHandler.getString("3595",  "durable: {0}" ), new Boolean( isDurable ) ) );
    context.logInfo( MessageFormat.format( MsgHandler.getString("3596",  "workflow: {0}" ), workflow ) );
    context.logInfo( MessageFormat.format( MsgHandler.getString("3597",  "transfer mode: {0}" ), jms_trans_mode ) );
    context.logInfo( MessageFormat.format( MsgHandler.getString("3598",  "destination: {0}" ), jms_destination ) );
    context.logInfo( MessageFormat.format( MsgHandler.getString("3599",  "retry interval: {0} ms" ), new Integer( retryInterval ) ) );
    context.logInfo( MessageFormat.format( MsgHandler.getString("3600",  "connection factory: {0}" ), connection_factory_name ) );

    // The topic branch above has already thrown for this case, so this is reached only in queue
    // mode with durable true and no client_id; init then returns without creating directories,
    // threads or the queue.
    if ( isDurable && clientId == null ) {
      context.logError( MsgHandler.getString("3591", "Parameter client_id must be set for durable subscriptions" ) );
      return;
    }
    
    // For example, an unset max_queue_length or "0" yields a queue limit of 50.
    if ( maxQueueLength == 0 ) {
        maxQueueLength = DEFAULT_QUEUE_LENGTH;
    }

    /* Decrypting the passwords, if any*/
    try{
	// Decryption happens once here; a failure becomes WFConfigException carrying the original
	// exception.
	if(encryptedPassword!=null)
	    password = EncryptDecryptCore.decrypt(encryptedPassword);
    }catch(EncryptDecryptException ede){
	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2941", "Error trying to decrypt the passwords specified. The exception message is -{0}"),
					new Object[]  {ede.getMessage()}), ede);
    }
    
    // Created here, so any method that locks activeThreads requires init to have reached this
    // point.
    activeThreads = new HashMap<String, Thread>();
    // Seeds the file counter so names from this run follow on from the start time in milliseconds.
    fileId = System.currentTimeMillis();
    fDir = new File(context.getMwfmVar(), directory);
    // mkdirs leaves an existing directory as it is.
    fDir.mkdirs();
	
    if ( bSaveMessages ) {
      fDirLog = new File(context.getMwfmVar(), MESSAGES_LOG);
      fDirLog.mkdirs();
    }
    
    // A relative DTD name is resolved against the etc directory; for example "exchange.dtd"
    // becomes "<mwfm etc>/config/exchange.dtd". An absolute path is used unchanged.
    if ( bDTD && !(new File(dtdName)).isAbsolute() )
    	dtdName = context.getMwfmEtc() +  File.separator + DEFAULT_DTD_DIRECTORY + File.separator + dtdName;

    // Master/slave setup errors are rethrown as WFException carrying only the message text.
    try {
        //throws WFMasterSlaveException, WFConnectivityException
        createMasterSlaveState();
    } catch (WFMasterSlaveException e) {
        throw new WFException(e.getMessage());
    } catch (WFConnectivityException e) {
        throw new WFException(e.getMessage());
    }

    // Created before any worker starts, because each JMSListenerThread is handed this queue.
    queue = new WeightedEngineQueue();
    // start the minimum number of listener threads
   
    while( getCurrent_threads() < min_threads )
    {
    boolean bUseEnv = false;
    String name = "JMSListener Thread " + getCurrent_threads();
    incCurrent_threads();
    JMSListenerThread starter = new JMSListenerThread( this, name, queue, bUseEnv );
    starter.start();
  
    }
   
    
  }

  
  // Starts the connection thread unless already connected,
  // in slave state or already connecting.
  public void startListener()
  {
    // isConnected is cleared by close, so after a failure the next call gets past this check.
    if ( isConnected )
    {
      context.logInfo(MsgHandler.getString("3601", "JMS listener is already connected to JMS server!" ) ); 
      return;
    }
  	//run time check for masterslave .before starting connection.
    if(!isAlreadyMaster && isTopic)
    {
	  // A topic listener connects only on the master node; queue listeners skip this check.
	  context.logInfo(MsgHandler.getString("3602", "Current node is in slave state!" ));
      return;  
    } 
    // A non-null connectionThread means an attempt is still running; the field is cleared when
    // that thread ends or when the connection is closed.
    if(connectionThread!=null)
    {
    	context.logInfo(MsgHandler.getString("3603", "JMS listener is already trying to connecto to the JMS server!" ));
        return;
    }
    //initialising JMS is done by the new connection thread.
    connectionThread = new  JMSListenerConnectionThread();
    // The connection is opened asynchronously, so this method returns before initializeJMS has
    // run.
    connectionThread.start();
  }
  
  /**
 * releases the connection thread.
 */
protected void releaseListenerConnectionThread()
  {
  	// Stops a pending attempt and clears the field so startListener can launch a fresh thread. The
  	// connection thread also calls this from its own finally block, where the field is then
  	// already null or points at the same thread.
  	if(connectionThread!=null)
    {
    	connectionThread.stopReconnection();
        connectionThread =null;
        context.logInfo(MsgHandler.getString("3604", "JMS Listener module - connection process stopped" ));
    }
    
  }
  
  public void stopListener()
  {
    // isStopped prevents a second close; a stop before any successful connection still closes,
    // because isStopped starts false.
    if ( !isStopped )
    {
      closeConnection();
      context.logInfo(MsgHandler.getString("3605", "JMS Listener stopped successfully!!" ) );
    }
    else{
    	context.logInfo(MsgHandler.getString("3606","JMS Listener already stopped!" ) );
    }
  }
 
  /**
   * Builds the JNDI context, factory, connection, optional client ID, session, destination and
   * consumer in that order, then registers the listeners and starts delivery. Each step that fails
   * logs, closes what it already opened on a best-effort basis and rethrows, so the caller, the
   * connection thread, can retry from scratch; isConnected turns true only after every step
   * succeeded.
   */
  private void initializeJMS() throws NamingException, JMSException
  {
	  Properties properties = new Properties();
      // The timeout field (one minute) is passed as the JNDI blocking-call timeout below.
      properties.put(Context.INITIAL_CONTEXT_FACTORY,initialContextFactory);
      if (urlPkgPrefixes != null) {
          properties.put(Context.URL_PKG_PREFIXES, urlPkgPrefixes);
      }      
      //Set property jnp.disableDiscovery to true to disable broadcasting for JBoss server
      properties.put("jnp.disableDiscovery", "true");
      //Set timeout for jboss blocking calls.
      properties.put("jnp.timeout", ""+ timeout);
      
	  	// A trailing slash is always appended to the configured jndi_url.
	  	properties.put(Context.PROVIDER_URL, jndiURL + "/");
      
      context.logInfo( MessageFormat.format( MsgHandler.getString("3607",  "Using JNDI URL: {0}" ), properties.get( Context.PROVIDER_URL ) ) );
      
      try{
    	  jndiContext = new InitialContext( properties );
  	  }
      catch (NamingException e){
    	  context.logError(MessageFormat.format(MsgHandler.getString("3608", "JNDI context could not be created: {0}"),e.toString()));
    	  throw e;
  	  }
  	  try{
  		  // The lookup result is cast according to the transfer mode; a ClassCastException is not
  		  // one of the caught types and leaves the method unlogged.
  		  if ( jms_trans_mode.equalsIgnoreCase( "queue" ) )
  			  connectionFactory = (QueueConnectionFactory)jndiContext.lookup( connection_factory_name ); 
      else
    	  connectionFactory = (TopicConnectionFactory)jndiContext.lookup( connection_factory_name ); 
      } 
  catch( NamingException e ){
      context.logError(MessageFormat.format(MsgHandler.getString("3609", "JNDI lookup failed: {0}"), e.toString()));
      throw e;   
  	}
  	try {
      if ( jms_trans_mode.equalsIgnoreCase( "queue" ) ) {
	// Credentials are sent only when a username is configured; the password is the value decrypted
	// in init.
	if ( username != null )
	  jmsConnection = ((QueueConnectionFactory)connectionFactory).createQueueConnection( username, password );
	else
	  jmsConnection = ((QueueConnectionFactory)connectionFactory).createQueueConnection();
      } else {
	if ( username != null )
	  jmsConnection = ((TopicConnectionFactory)connectionFactory).createTopicConnection( username, password );
	else
	  jmsConnection = ((TopicConnectionFactory)connectionFactory).createTopicConnection();
      }
    }
    catch( JMSException e ) {
      context.logError(MessageFormat.format(MsgHandler.getString("3610", "JMS connection could not be created: {0}"), e.toString()));
      throw e;
    }
    // The client ID is set right after the connection is created, before any session exists, as
    // JMS requires; an empty string is treated as unset.
    if ( clientId != null && clientId.compareTo( "" ) != 0 ){
      try{
    	  jmsConnection.setClientID( clientId );
  	  }
      catch( JMSException e ){
		  context.logError(MessageFormat.format(MsgHandler.getString("3611", "failed to set client ID: {0}"), e.toString()));
		  try {
	    	if( jmsConnection != null )
	    	  jmsConnection.close();
		  } catch( JMSException e2 ){ 
		  	  /*best effort*/ 
	      }
		  throw e;
  		}
    }
    try {
		if ( jms_trans_mode.equalsIgnoreCase( "queue" ) )
		    jmsSession = ((QueueConnection)jmsConnection).createQueueSession( false, Session.AUTO_ACKNOWLEDGE ); 
		else
		    jmsSession = ((TopicConnection)jmsConnection).createTopicSession( false, Session.AUTO_ACKNOWLEDGE );
    }
    catch( JMSException e ){
      context.logError(MessageFormat.format(MsgHandler.getString("3612", "JMS session could not be created: {0}"), e.toString()));
      try {
		if( jmsConnection != null )
	    	jmsConnection.close();
      }
      catch( JMSException e2 ) { 
      	/*best effort*/ 
      }
      throw e;
    }
      
    //get the destination object
    try {
      // For example mode "queue" and destination "orders" look up "queue/orders"; the mode is used
      // exactly as configured, including its case.
      if ( prefixQueueName ) {
		if ( jms_trans_mode.equalsIgnoreCase( "queue" ) )
	    	destination = (Queue) jndiContext.lookup( jms_trans_mode + "/" + jms_destination );
		else
	    	destination = (Topic) jndiContext.lookup( jms_trans_mode + "/" + jms_destination );
      }
      else 
		if ( jms_trans_mode.equalsIgnoreCase( "queue" ) )
	    	destination = (Queue) jndiContext.lookup( jms_destination );
		else
	    	destination = (Topic) jndiContext.lookup( jms_destination );
    }
    catch( NamingException e ){ 
      context.logError(MessageFormat.format(MsgHandler.getString("3613", "failed to look up destination: {0}"), e.toString()));
      try {
		if( jmsSession != null )
	    	jmsSession.close();
		if( jmsConnection != null )
	    	jmsConnection.close();
      }
      catch( JMSException e2 ) { 
      	/*best effort*/ 
      }
      throw e;
    }
  
    try{
	if ( jms_trans_mode.equalsIgnoreCase( "queue" ) )
	    messageConsumer = ((QueueSession)jmsSession).createConsumer( (Queue) destination );
	else { // if topic
	    // A durable subscriber is named by client_id, which is why init requires it for durable
	    // topics.
	    if(isDurable)
		messageConsumer = ((TopicSession)jmsSession).createDurableSubscriber( (Topic) destination, clientId );
	    else
		messageConsumer = ((TopicSession)jmsSession).createSubscriber( (Topic) destination );
	}
	// Cleared here so close and stopListener treat the connection as open again.
	isStopped =false;
    }
    catch( JMSException e ){ 
      context.logError(MessageFormat.format(MsgHandler.getString("3614", "failed to create message listener: {0}"), e.toString()));
      try {
		if( jmsSession != null )
	    	jmsSession.close();
		if( jmsConnection != null )
	    	jmsConnection.close();
      }
      catch( JMSException e2 ){
      	/*best effort*/ 
      }
      throw e;
    }
    // Only topic connections record the server's client ID, which unsubscribe later uses.
    if ( !jms_trans_mode.equalsIgnoreCase( "queue" ) ) {
		try {
	    	acceptedClientId = jmsConnection.getClientID();
		}
		catch( JMSException e ){
	    	context.logError(MessageFormat.format(MsgHandler.getString("3615", "failed to get client ID from JMS server: {0}"), e.toString()));
	    	try{
				if( jmsSession != null )
		    		jmsSession.close();
				if( jmsConnection != null )
		    		jmsConnection.close();
			} catch( JMSException e2 ){ 
				/*best effort*/ 
		    }
	  		throw e;
		}
    }
    try{
        // Both listeners are registered before startListening, so no message can be delivered
        // before onMessage is attached.
        messageConsumer.setMessageListener( this );
		jmsConnection.setExceptionListener( this ); 
		startListening();
    }
    catch( JMSException e ){
        context.logError(MessageFormat.format(MsgHandler.getString("3616", "failed to finalize connection initialization: {0}"), e.toString()));
        context.logError(MsgHandler.getString("3617", "trying to clean up" ) );
        // If this cleanup fails, a second close is tried and the cleanup exception, not the
        // original one, is thrown.
        try{
		if( jmsSession != null )
	    	jmsSession.close();
		if( jmsConnection != null )
	    	jmsConnection.close();
        }
        catch( JMSException e2 ){
			context.logError(MessageFormat.format(MsgHandler.getString("3618", "failed to clean up: {0}"), e2.toString()));
			try {
	    		jmsSession.close();
	    		jmsConnection.close();
	  		}
			catch( JMSException e3 ){ 
				/*best effort*/ 
	  		}
	  		throw e2;
		}
		// After a successful cleanup the closes are repeated and the original exception is
		// rethrown; closing an already closed JMS session or connection has no effect.
		isConnected =false;
		try {
		    jmsSession.close();
		    jmsConnection.close();
		}
		catch( JMSException e2 ){ 
		}
		throw e;
    }
    // Only reached when every step above succeeded.
    isConnected = true;
  }

  private void startListening() throws JMSException
  {
	// Does nothing before the first connection; after close it calls start on the closed
	// connection held in the field.
	if( jmsConnection != null )
	{
	  jmsConnection.start();
	  isListening =true;
	}
  }

  private void stopListening() throws JMSException
  {
	if( jmsConnection != null )
	{
		// Connection.stop pauses delivery to onMessage without closing anything, so startListening
		// can resume the same connection.
		jmsConnection.stop();
	  	isListening = false;
	}
  }

  /**
   * called by the jms connection if a message is received
   */
  public void onMessage( Message message ) {
    // Only a TextMessage is handled; a message of another type is logged and skipped.
    if ( !(message instanceof TextMessage) ) {
      // Returning skips the message without storing it.
      context.logError( "JMS listener module received a message that is not a text message; it is skipped" );
      return;
    }
    TextMessage tm = (TextMessage)message;
	// If even the message ID cannot be read, the message is dropped without being stored.
	try {
		context.logInfo(MessageFormat.format(MsgHandler.getString("3619", "JMS listener module received a new message {0}"), message.getJMSMessageID()));
    } catch (JMSException e) {
	    context.logError(MsgHandler.getString("3620", "JMS listener module received a new message but failed to read it") );
        return;
    }
	
	//process the message only when threshold value is not exceeded.
	synchronized(jobCountWaitObject) {
    int currentCountInCluster = 0;
    try {
    	currentCountInCluster = context.getRemoteInterface().getLocalJobCount();
          if (currentCountInCluster >= WFManager.getModuleManager().getWfmConfig().getMaxWorkListLength()) {
              try	{
                 context.logInfo(MsgHandler.getString("1527","The current job count exceeded the configured max work length list, waiting till it goes below the threshold value") );
                 jobCountWaitObject.wait();  
              } catch (InterruptedException e) {
				context.logError(MsgHandler.getString("3621", "Exception while waiting in the run() call, before reading the message!" ) );				
				}         
          }
      }
      catch(RemoteException e) {
        context.logError(MessageFormat.format( MsgHandler.getString("2942", "RemoteException when getting the local job count to check whether it is exceeded configured max work length list: {0}"), e.toString()));
      }
  }
 	
    // Any storage error reaches here as a RuntimeException and propagates out of onMessage.
    addWorkItem( new JMSListenerWorkItem( tm ) );
  }

  /**
   * called by the JMS connection on an error
   */
  public void onException( JMSException e ){
    // Called by the JMS provider, not by this module.
    context.logError(MessageFormat.format(MsgHandler.getString("3623", "onException was invoked: {0}"),e.getMessage()));

    try {
      // Clearing the exception listener first stops a second failure on the dying connection from
      // calling back into this method.
      jmsConnection.setExceptionListener( null );
      // close clears isConnected and the connection thread, so the startListener call below is not
      // turned away as already connected or already connecting.
      close();
    } catch( Exception exc ) {
        context.logError(MessageFormat.format(MsgHandler.getString("3624", "JMS Exception: {0}"),e.getMessage()) );
		context.logError(MessageFormat.format(MsgHandler.getString("3625", "failed to close topic connection: {0}"), exc.getMessage()));
    }
    // Reconnects through a new connection thread, subject to the same master and topic checks as
    // any other start.
    startListener();
  }

  /**
   * Re-configure this module at runtime. 
   *
   * @param parms maps keys to values.
   *
   * @return true if this module was reconfigured.
   */
  public boolean reconfigure( HashMap parms ) throws WFConfigException
  {
    context.logInfo( MessageFormat.format( MsgHandler.getString("3626",  "reconfiguring with parameters: {0}" ), parms ) );
    int intVal;

    // A present value of "0" keeps the previous limit, for example 80 stays 80; an absent key
    // resets the limit to 50.
    if( parms.containsKey( MAX_QUEUE_LENGTH ) ) {
        intVal = maxQueueLength;
        setMax_queue_length( (String) parms.get( MAX_QUEUE_LENGTH ) );
        if( maxQueueLength == 0)
        	maxQueueLength = intVal;
    }
    else
    	maxQueueLength = DEFAULT_QUEUE_LENGTH;
    
    int tmpMinThreads = min_threads;

    // max_threads follows the same rule: "0" keeps the old value, absence resets it to 3.
    if( parms.containsKey( MAX_THREADS ) )
    {
    	intVal = max_threads;
    	setMax_threads( (String)parms.get( MAX_THREADS ) );
        if (max_threads == 0)
        	max_threads =  intVal;
    }
    else
    	max_threads = MAX_THREADS_DEFAULT;
    // min_threads follows the same rule: "0" keeps the old value, absence resets it to 1.
    if( parms.containsKey( MIN_THREADS ) )
    {
    	intVal = min_threads;
    	setMin_threads( (String)parms.get( MIN_THREADS ) );
    	if (min_threads == 0)
    		min_threads = intVal;
    }
    else
    	min_threads = MIN_THREADS_DEFAULT;
    
    // Running threads are never stopped here, so a lower minimum is refused; for example current 2
    // and new 1 logs a warning and stays at 2.
    if( min_threads < tmpMinThreads )
    {
    	context.logWarning(MessageFormat.format(MsgHandler.getString("2944", "Parameter ''{0}'' can not be decreased. ''{1}'' will be changed at next restart. Current value: {2}; New value: {3}."),new Object[] { MIN_THREADS, MIN_THREADS, String.valueOf(tmpMinThreads),String.valueOf(min_threads) }));
    	min_threads = tmpMinThreads;
    }


     // max_retry absent resets to 3; the value is read by a running connection thread on its next
     // attempt.
     String maxRetryTimesStr=(String)parms.get(MAX_RETRY)==null ? String.valueOf(DEFAULT_MAX_RETRY):(String)parms.get(MAX_RETRY);
     setMax_retry(maxRetryTimesStr);

    
    // Starts only the difference between the new and old minimum; for example raising min_threads
    // from 1 to 3 starts two workers.
    while(tmpMinThreads<min_threads)
    {
    	boolean bUseEnv = false;
       	String name = "JMSListener Thread " + getCurrent_threads();

    	incCurrent_threads();
    	JMSListenerThread starter = new JMSListenerThread( this, name, queue, bUseEnv );
    	starter.start();
    	tmpMinThreads++;
    }
    return true;
  }

  /**
   * Shut down this module.
   */
  public void shutdown()
  {
    // Stops work in a fixed order: set the flag, wake every waiter so it can see the flag, wait
    // for registered work threads to leave, then give up the master entry and close JMS.
    context.logInfo(MsgHandler.getString("3627",  "Shut down JMSListenerModule" ) );
    // Written here without the lock that getShutdown takes; readers pick it up through
    // getShutdown.
    shutdown = true;

    // wake up all sleeping threads
     synchronized( waitObject )
    {
    	// Wakes threads waiting on the suspend/resume monitor.
    	waitObject.notifyAll();
    }
    synchronized( queue )
    {
    	// Wakes threads waiting on the shared queue.
    	queue.notifyAll();
    }
    // A separate object to synchronize the condition determined by job count.
    synchronized( jobCountWaitObject ) {
      	// Releases onMessage callers blocked by the job-count limit, so the JMS delivery thread
      	// can return.
      	jobCountWaitObject.notifyAll();
      }
    // Dropping the master flag stops startListener from opening a topic connection during
    // shutdown.
    isAlreadyMaster=false;
    //wait for active threads to die.
     while ( true )
    {
    	// Polls every 500 ms until no thread is inside addWorkItem or processJMSListenerWorkItem;
    	// an interrupt only shortens one wait.
    	synchronized( activeThreads )
    	{
      		if( activeThreads.size() == 0 )
      			break;
			try
	    		{
	      			activeThreads.wait( 500 );
	    		}
	    		catch( InterruptedException e ) { } 
    	}
   	}
	// The master-slave entry is removed only after work threads have finished; its errors are
	// logged, not thrown.
	try {
		deleteMasterSlaveEntry();
	} 
	catch (WFMasterSlaveException wfe) {
		context.logError( wfe.getMessage() );
	}
	catch (WFConnectivityException wne) {
		context.logError( wne.getMessage() );
	}
	// Closes JMS last, after all stored messages have been queued or abandoned.
	closeConnection();
   }

  /** 
   * Is this module active?  This can be false if it
   * is shutting down.
   *
   * @return true if this module is active, otherwise false.
   */
  public boolean isActive()
  {
	  // Before shutdown, active means connected; after shutdown it means some work thread is still
	  // registered in activeThreads, so a caller can poll until the module has drained.
	  if (!shutdown)
	  	return isConnected;
	  else{
		  synchronized( activeThreads )
		    {
     			if( activeThreads.size() > 0 )
     				return true;
     			else
     				return false;
		    }
	  }
  }

  /**
   * Suspend this module and close the JMS connection.
   */
  public void suspend() {
    	// The close runs under waitObject, so it cannot overlap resume, locked or unlocked.
    	context.logDebug2(MsgHandler.getString("3628",  "Inside JMSListenerModule.suspend()" ) );
      	synchronized( waitObject )
    {
    	//close connection
    	closeConnection();
      	// Being suspended also blocks becomeMasterListener and every take-over notification.
      	isSuspended = true;
      	isAlreadyMaster=false;
      }
	   
  }

  /**
   * Resumed from suspend.
   */
  public void resume() {
	context.logDebug2(MsgHandler.getString("3629",  "Inside JMSListenerModule.resume()" ) );
    	// The state change and master attempt happen under waitObject; message recovery runs after
    	// the lock is released.
    	synchronized( waitObject )
	{
      		isSuspended = false;
      		// A keep-alive lock state of 1 marks this node locked, so it resumes as slave; this
      		// method never clears isLocked.
      		if(KeepAliveModule.getLockState()==1) {
      			isLocked = true;
      		}
      		// Wakes one thread waiting on waitObject.
      		waitObject.notify();
      		if(!isLocked)
      		{	
      	        // try to become master again
      	        if(becomeMasterListener("resumed",null))
      		       isAlreadyMaster=true;
      		}
      		else
      	  	{
      	     
      	  		context.logInfo( MsgHandler.getString("2945",  "JMS Listener Module is Locked. It will be in slave state" ) );                   	
      	     	
      	     }
      		context.logDebug( MsgHandler.getString("3630",  "JMS Listener Module Started" ) );
    	}
    	// Stored messages are recovered from the same storage that addWorkItem uses, files or
    	// database, and only when recover is true.
    	if (!writeMessageToDb)
          _recoverMessages();
    	else
          recoverMessagesFromDb();
  }

  /**
   * Locked.  Closes the JMS connection.
   */
  public void locked()
  {
	  context.logDebug2(MsgHandler.getString("3631",  "Inside JMSListenerModule.locked()" ) );
	  // Closing under waitObject keeps it ordered with suspend, resume and unlocked.
	  synchronized( waitObject )
	    {
	    	//close connection
	    	closeConnection();
	      	isLocked = true;
	      	isAlreadyMaster=false;
      }
  }

  /**
   * Unlocked.  Tries to become master if not suspended.
   */
  public void unlocked()
  {
	  context.logDebug2( MsgHandler.getString("3632",  "Inside JMSListenerModule.unlocked()" ) );
	  
	  synchronized( waitObject )
	    {
	      	// Clearing the lock lets becomeMasterListener proceed, but only a resumed, not
	      	// suspended, node tries.
	      	isLocked = false;
	      
	       if( !isSuspended && becomeMasterListener("unlocked",null))
	       {
	    	   context.logDebug2(MsgHandler.getString("3633",  "JMS listener Module unlocked and became master" ));    
	    	   isAlreadyMaster=true;  
	    	   
	       }
	      // wake up all sleeping threads
	      waitObject.notifyAll();
      	}
   }

  /**
   * Another node is down; try to take over as master.
   * 
   * @param bean the node that is down.
   */
  public void nodeDown( ClusterNodeBean bean )
  {
	  context.logDebug( MessageFormat.format( MsgHandler.getString("3634",  "Another node Down notification = {0}" ), bean.getHostName() ) );
	      // A take-over is attempted only by a node that is not already master and is neither
	      // locked nor suspended; the failed node's host name is passed to becomeMaster.
	      if (!isAlreadyMaster && !isLocked && !isSuspended )
	    	{
	    	 if(becomeMasterListener("down",bean))
	    	  {
	    	   
	    	   	context.logDebug2(MsgHandler.getString("3635",  "JMS listener Module running on another node is down and became master" ));          
	          		         
	          isAlreadyMaster=true;
	    	  }
	    	}

	      
  }

  /**
   * Another node is locked; try to take over as master.
   * 
   * @param bean the node that was locked.
   */
  public void nodeLocked( ClusterNodeBean bean )
  {
	  context.logDebug(MessageFormat.format( MsgHandler.getString("3636",  "Another node Locked notification = {0}" ), bean.getHostName() ) );
	
	   // Same preconditions as nodeDown; otherwise only a debug message is logged.
	   if (!isAlreadyMaster && !isLocked && !isSuspended)
		{
	   		 if(becomeMasterListener("locked",bean))
	   		 {
	   		  	  context.logDebug2(MsgHandler.getString("3637",  "JMS Listener Module running on another node is locked and became master" ));      
	        	  isAlreadyMaster=true;
	   		 }
		}
		   else
		  {
		    context.logDebug2(MsgHandler.getString("3638",  "Current Node Already running as master, so there is no take over" ));
		  }
    
  }
  
  /**
   * Another node is suspended; try to take over as master.
   * 
   * @param bean the node that got suspended
   */
  public void nodeSuspended(ClusterNodeBean bean) {
	   context.logDebug(MessageFormat.format( MsgHandler.getString("3639",  "Another node suspended notification = {0}" ), bean.getHostName() ) );
	  
	      // Same preconditions as nodeDown and nodeLocked.
	      if (!isAlreadyMaster && !isLocked && !isSuspended)
	    	{
	    	  if(becomeMasterListener("suspended",bean))
	    	  {
	    	 
	    	 	context.logDebug2(MsgHandler.getString("3640",  "JMS Listener Module running on another node is suspended and became master" )); 
	    	 	isAlreadyMaster=true;
	    	  } 	 
	    	}
	      else
	      {
	    	  context.logDebug2(MsgHandler.getString("3638",  "Current Node Already running as master, so there is no take over" ));
	      }
	  
  }
  
    public boolean isSuspended()
    {
    	return isSuspended;
    }
    
    /**
     * Synchronized on this module so work threads read the shutdown flag through a lock.
     */
    synchronized boolean getShutdown()
    {
    	return shutdown;
    }

    public boolean isShutdown(){
        return shutdown;
    }
    
    /**
     * Read by code outside this module; the value is set by setProcess_clientjms_sleepinterval.
     */
    public long getProcessClientJMSSleepInterval(){
        return processClientJMSSleepInterval;
    }

  /**
   * Restarts the workflow for every ".xml" file left in the message directory, with message_url
   * "file:<path>". A failure on one file is logged and the loop continues; only successful starts
   * are counted. The files stay in the directory.
   */
  private void _recoverMessages() 
  {
  	int started = 0;

  	if (bRecover) {
		context.logInfo( MsgHandler.getString("1523",  "recovering received messages..." ) );
   		File[] fatchildren = fDir.listFiles();
  		for (int i = 0; i < fatchildren.length; i++) {   
  			if ( fatchildren[i].toString().endsWith(".xml") ) {
  				try {
  					context.logDebug(MessageFormat.format( MsgHandler.getString("3641", "recovering message {0} ..." ), fatchildren[i] ));
  					HashMap fatCPAC = new HashMap();
  					fatCPAC.put( "message_url", ("file:" + fatchildren[i].toString()));
  					context.logDebug( MessageFormat.format( MsgHandler.getString("3642",  "starting workflow instance '{0}' with message in file {1}..." ), workflow, fatchildren[i] ) );
  					context.getRemoteInterface().startJob( workflow, fatCPAC );
  					started++;
  				}
  				catch (Exception e) {
	  				context.logError( MessageFormat.format( MsgHandler.getString("1524",  "unexpected error recovering received messages: {0}" ), e) );
  				}
  			}
  		}
		context.logInfo( MessageFormat.format( MsgHandler.getString("1525",  "{0} received messages recovered." ), Integer.toString(started) ) );
	}  	
  }
	
	/**
	 * Restarts the workflow for each message stored for this host and module, using message_url
	 * "db:<id>". One try block covers the whole loop, so the first error stops recovery of the
	 * remaining messages, and the recovered count is logged only when the loop completes.
	 */
	private void recoverMessagesFromDb() {

		if (bRecover) {
			context.logInfo(MsgHandler.getString("1523","recovering received messages...") );
			java.sql.Connection conn = null;
			DatabaseMessagesDescriptor[] messageDescriptors = null;
			long messageId = 0;
			try {
				// Requested with true here, while takeover and getMaster pass false and commit
				// explicitly.
				conn = DBUtils.getSystemDBConnection(true);
				messageDescriptors = DatabaseMessageBean.getDBMsgByHostNameAndModName(conn, WorkflowManagerUtils.getHostName(), context.getModuleName(), true, null);
				if (messageDescriptors != null) {
					for (int i = 0; i < messageDescriptors.length; i++) {
						messageId = messageDescriptors[i].getMessageId();
						HashMap fatCPAC = new HashMap();
						fatCPAC.put(MODULE_NAME, context.getModuleName());
						fatCPAC.put("message_url", ("db:" + messageId));
						context.logDebug(MessageFormat.format(MsgHandler .getString("3643","starting workflow instance '{0}' with message id in db {1}..."),workflow, Long.valueOf(messageId)));
						context.getRemoteInterface().startJob( workflow, fatCPAC );

					}
					context.logInfo(MessageFormat.format(MsgHandler.getString("1525", "{0} received messages recovered."), Integer .toString(messageDescriptors.length)));
				}
			} catch (RemoteException re) {
				context.logError(MessageFormat.format(MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ),WorkflowManagerUtils.getHostName(),workflow, re.toString()));
			}
			catch (SQLException sqe) {
				context.logError(MessageFormat.format(MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ),WorkflowManagerUtils.getHostName(),workflow, sqe.toString()));
				// A database connection failure is reported to the keep_alive module as a state
				// notification failure, as is WFConnectivityException below.
				if (DBUtils.isDBConnectionFailure(sqe)) 
					((KeepAliveModule) context.getModule( "keep_alive")).setStateNotificationFailure(true);
			}
			catch (ClassNotFoundException e) {
				context.logError(MessageFormat.format(MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ),WorkflowManagerUtils.getHostName(),workflow, e.toString()));
			} catch (IOException e) {
				context.logError(MessageFormat.format(MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ),WorkflowManagerUtils.getHostName(),workflow, e.toString()));
			}
			catch (WFConnectivityException wfce) {
              context.logError(MessageFormat.format(MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ),WorkflowManagerUtils.getHostName(), workflow, wfce.toString()));
              //Set the flag true for DBConnectivity Exception
              ((KeepAliveModule) context.getModule( "keep_alive")).setStateNotificationFailure(true);
            }
			catch (WFException wfe) {
        		context.logError(MessageFormat.format( MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ), WorkflowManagerUtils.getHostName(),workflow, wfe.toString()));
            }
			catch (WFConfigException wfce) {
              context.logError(MessageFormat.format( MsgHandler.getString("1542","unexpected error recovering message received by {0} to start workflow {1}: {2}" ),WorkflowManagerUtils.getHostName(), workflow, wfce.toString()));
		    } finally {
			    // Released in finally on every path, including errors.
			    DBUtils.releaseSystemDBConnection(conn);
			}
		}
	}

  /**
   * Starts the workflow for a queued work item. Connectivity errors
   * and an exceeded max work list length cause a retry.
   */
  public void processJMSListenerWorkItem( JMSListenerWorkItem wi )
  {
    // The first item taken after delivery was paused restarts it; for example with
    // max_queue_length 50, the add that brings the queue to 50 stops delivery and the next item
    // processed here resumes it. The restart is queued on deliveryControl after any pending stop,
    // because both flag changes happen under this lock.
    synchronized( queue ) {
	    if (maxWorkLengthListExceed) {
	        maxWorkLengthListExceed = false;
	        deliveryControl.execute(() -> {
	            try {
	                startListening();
	            } catch (JMSException e) {
	                context.logWarning(MessageFormat.format(MsgHandler.getString("3658",  "Error calling startListening(): {0}" ), e.toString()));
	            }
	        });
	        context.logInfo(MessageFormat.format( MsgHandler.getString("2953",  "Notified module {0} that the current count in the internal queue has gone below" +
	    		" configured max queue length." ), context.getModuleName()));
	    }
    }
    
    HashMap casePacket = null;

    casePacket = wi.getCasePacket();
       
      // Counted as busy for the whole retry loop, which keeps startNewThreadIfNecessary from
      // treating this thread as idle.
      incActive_threads();
   
    while (true)
    {
      String threadName = Thread.currentThread().getName();
      // Registered on every pass so shutdown waits while a start is in progress; the finally block
      // removes it after each pass.
      synchronized( activeThreads )
      {
          activeThreads.put( threadName, Thread.currentThread() );
      } 
      boolean retry = false;
      try
      {
	try
	  {
          // Pauses before every attempt, including retries, when startjob_sleepinterval is set.
          if ( startJobSleepInterval>0) {
    	   context.logInfo(MessageFormat.format(MsgHandler.getString("1532", "Attempting to start workflow {0} for message {1}")
                    ,new Object[] { workflow, wi.getMessage() }));
    	  	// A private monitor that nothing notifies, so the wait just sleeps for the interval;
    	  	// an interrupt ends it early.
    	  	Object waitObject1 = new Object();
      		try {
                synchronized( waitObject1 ) {
                    waitObject1.wait( startJobSleepInterval );
                }
      		} 
		catch( InterruptedException e ) { } 
          }

          // don't start the job if shutting down
          if( wi.getDiscard() )
          {
        	  context.logDebug("Work item will be proceed in other cluster node");
          }
          else if ( !getShutdown() ) { 
	        context.getRemoteInterface().startJob( workflow, casePacket );
	      
          } 
	  }
	catch( WFConnectivityException e )
	  {
	    // Database connectivity and an exceeded max work list length retry the same item with no
	    // delay other than the start-job pause; other errors are logged and the item is given up.
	    context.logInfo(MessageFormat.format( MsgHandler.getString("1534",  "Database connectivity error: {0}" ), e.toString()));
	    retry = true;
	  }
		catch (WFMaxWorkListLengthException e){
			context.logInfo(e.getMessage());
			retry = true;
		}
		catch( RemoteException e )
	  {
	    context.logError( MessageFormat.format( MsgHandler.getString("1535",  "unexpected error starting workflow: {0}" ), e.toString()));
		}
	catch( WFException e )
		{
		context.logError( MessageFormat.format( MsgHandler.getString("1535",  "unexpected error starting workflow: {0}" ), e.toString()));
		}
	catch( WFConfigException e )
	  {
		  context.logError( MessageFormat.format( MsgHandler.getString("1535",  "unexpected error starting workflow: {0}" ), e.toString()));
	  }
	    
      } 
      finally
      {
	  	synchronized( activeThreads )
	{
	  activeThreads.remove( threadName );
	}
	      
      }
      
      // A retry goes back to the top of the loop, registering the thread again.
      if (retry)
    	  continue;
      
    	// The item leaves the discard list and the busy count only once it is finished, whether
    	// started, discarded or failed.
    	itemList.remove(new Long(wi.getJobId())); 
    	decActive_threads();
    return;    
    }
  }
  
  /**
   * Node taken over.
   * 
   * @param provider the name of the failed node whose messages are taken over.
   */
  public void takeover( String provider )
  {
    // Only database storage can be taken over; in file mode this method does nothing.
    if (writeMessageToDb) {
      	java.sql.Connection conn = null;
      	DatabaseMessagesDescriptor[] messageDescriptors = null;
      	long messageId = 0;
      
      	try {
		  	if (takeoverSleepInterval>0) {
				context.logInfo(MessageFormat.format(MsgHandler.getString("1540", "Attempting to takeover messages received by failed cluster node {0}"), provider) );
					    	 
				// A local monitor nobody notifies, so this is a plain sleep of
				// takeover_sleepinterval milliseconds.
				Object waitObject1 = new Object();
    			try {
					synchronized( waitObject1 ) {
		    			waitObject1.wait( takeoverSleepInterval );
					}
    				}
				catch( InterruptedException e ) {
            	} 
      		}
      		conn = DBUtils.getSystemDBConnection(false);
      		// The provider's messages are reassigned to this host and module and committed before
      		// any job starts, so they stay claimed even if starting one fails.
      		messageDescriptors = DatabaseMessageBean.takeoverMessages(conn, provider, context.getModuleName(), WorkflowManagerUtils.getHostName(), true); 
        	conn.commit();
        	if(messageDescriptors != null){
				// One try block covers the loop, so the first failed start ends the take-over of
				// the remaining messages.
				for(int i=0;i<messageDescriptors.length;i++) {
					messageId = messageDescriptors[i].getMessageId();
		  			HashMap fatCPAC = new HashMap();
		  			fatCPAC.put(MODULE_NAME, context.getModuleName());
		  			fatCPAC.put("message_url", ("db:" + messageId));
		  			context.logDebug(MessageFormat.format( MsgHandler.getString("3643", "starting workflow instance '{0}' with message id in db {1}..." ), workflow, Long.valueOf(messageId) ) );
				  	context.getRemoteInterface().startJob( workflow, fatCPAC );
                }
			}
		} catch (RemoteException re) {
			context.logError( MessageFormat.format( MsgHandler.getString("2950", "Unexpected error taking over message received by {0} to start workflow {1}: {2}" ), provider, workflow, re.toString() ));
      	} catch (SQLException sqe) {
		  	context.logError( MessageFormat.format( MsgHandler.getString("2950", "Unexpected error taking over message received by {0} to start workflow {1}: {2}" ), provider, workflow, sqe.toString() ));
		  	// A database connection failure or WFConnectivityException asks the keep_alive module
		  	// to check the database once more.
		  	if (DBUtils.isDBConnectionFailure(sqe)) {
		    	//Call KeepAlive Module to check for db alive one time
		      	((KeepAliveModule)context.getModule( "keep_alive" )).setDbFailureOnTakeover(true);
		  	}
      	} 
      	catch (WFConnectivityException e) {
		  	context.logError( MessageFormat.format( MsgHandler.getString("2950", "Unexpected error taking over message received by {0} to start workflow {1}: {2}" ), provider, workflow, e.toString() ));
	  		//Call KeepAlive Module to check for db alive one time
	  		((KeepAliveModule)context.getModule( "keep_alive" )).setDbFailureOnTakeover(true);
      	}
		catch (WFException wfe) {
			  context.logError( MessageFormat.format( MsgHandler.getString("2950", "Unexpected error taking over message received by {0} to start workflow {1}: {2}" ), provider, workflow, wfe.toString() ));
        }
		catch (WFConfigException wfce) {
			  context.logError( MessageFormat.format( MsgHandler.getString("2950", "Unexpected error taking over message received by {0} to start workflow {1}: {2}" ), provider, workflow, wfce.toString() ));
        }
		finally {
			DBUtils.releaseSystemDBConnection(conn);
      	} 
    }
  }
	
	/**
   * Store message.
   * 
   * @return long message Id 
   */
  private long storeMessageInDB( TextMessage wi) throws WFConnectivityException, WFDBException, WFDBSequenceException, IOException, JMSException 
	
	{
					
	    long messageId = 0;
		 InputStream stream =null;
            try{
            	stream = new ByteArrayInputStream(wi.getText().getBytes("UTF-8"));
			  	byte msgBytes[] = getDataBytes(stream);
	  			// For example a 3-byte header prefix and a 5-byte body give an 8-byte record with
	  			// the prefix first.
	  			byte[] data = mergeBytes(getHeaderBytes(), msgBytes );
			  	// The record is empty only when header and DTD are both off and the text is empty;
			  	// a single space is stored instead.
			  	if (data == null || data.length == 0 ){
			  	  	data = new String(" ").getBytes();
			  	  	context.logInfo("Zero bytes received. Adding a space.");
			  	}
			  	// The descriptor carries this host and module name, which recoverMessagesFromDb
			  	// and takeover later match on.
			  	DatabaseMessagesDescriptor messageDescriptor = new DatabaseMessagesDescriptor(0, data, WorkflowManagerUtils.getHostName(), null, context.getModuleName(), 0, null);
			  	messageId = context.writeDataToDb( messageDescriptor, 0);
          }
          finally{
            // getDataBytes has already closed this stream; closing a ByteArrayInputStream again
            // has no effect.
            if(stream!=null)
                stream.close();
          }
		  return messageId;
}
/**
   * get input stream data.
   * 
   * @return byte array
   */
	private byte[] getDataBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] barray = null;
		int read = 0;
		try {
			if (inputStream != null) {
				byte[] buffer = new byte[1024];
				while ((read = inputStream.read(buffer)) > 0) {
					baos.write(buffer, 0, read);
				}
				barray = baos.toByteArray();
			}
		} finally {
			if (baos != null)
				baos.close();
			if (inputStream != null)
				inputStream.close();
		}
		return barray;
	}
	/**
   * get header bytes
   * 
   * @return byte array
   */
	private byte[] getHeaderBytes(){
		String headerStr = "";
		String dtdStr = "";	
		final String osSlash = (OS.OSisWindows() ? "/" : "//");
		if (bHeader)
			headerStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

		if (bDTD)
			dtdStr = "\n<!DOCTYPE " + dtdRoot + " SYSTEM \"file:" + osSlash + dtdName + "\">" + "\n";
		return (headerStr + dtdStr).getBytes();
	  }
  /**
   * combine bytes.
   * 
   * @return byte array
   */
	private static byte[] mergeBytes(byte[] b1, byte[] b2) {
		byte[] out = new byte[b1.length + b2.length];
		System.arraycopy(b1, 0, out, 0, b1.length);
		System.arraycopy(b2, 0, out, b1.length, b2.length);
		return out;
	  }

  /**
   * Writes the text of a JMS message to a file in the messages
   * directory, preceded by the configured XML header and DTD,
   * and also to the log directory if messages are saved.
   * 
   * @param wi the JMS message.
   *
   * @return String the name of the written file.
   */
  private String _readMessage( TextMessage wi) throws IOException, JMSException
  {
	  if( wi == null ){
	  	  // A null message yields an empty name rather than an exception.
	  	  return "";
      } 
	  String msIdFileName = null;
	  FileOutputStream fos = null;
	  File fat = null;
	  FileOutputStream fos2 = null;
	  InputStream in = null;
		
	 try {
      
		  byte[] buffer = new byte[ BUFFER_SIZE ];
		  in = new ByteArrayInputStream(wi.getText().getBytes("UTF-8"));
		  // The log copy uses the current fileId before the main file increments it, so both
		  // copies share a name such as "<n>.xml".
		  if ( fDirLog != null )
			  fos2 = new FileOutputStream( new File( fDirLog, fileId + ".xml" ) );
		 
		  fat = new File( fDir, fileId++ + ".xml" );
		  
		  fos = new FileOutputStream( fat );

		  String headerStr = "";
		  String dtdStr = "";	
		  final String osSlash = (OS.OSisWindows() ? "/" : "//");

		  if ( bHeader )
			  headerStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		
		  if (bDTD)
		   	dtdStr = "\n<!DOCTYPE " + dtdRoot + " SYSTEM \"file:" + osSlash + dtdName + "\">";
		  
		  // The header and DTD go only into the main file; the log copy receives just the message
		  // body.
		  fos.write( (headerStr+dtdStr).getBytes() ); 

		  int length;
		  while( (length = in.read( buffer, 0, buffer.length )) > 0 ){
			  fos.write( buffer, 0, length );
			  if ( fDirLog != null )
				  fos2.write( buffer, 0, length );	    
		  }
		
		  fos.flush();
		  // Synced to disk before the name is returned, so a workflow or a later recovery can read
		  // the complete file.
		  fos.getFD().sync();

		  if ( fDirLog != null ) {
			  fos2.flush();
			  fos2.getFD().sync();
		  }

		  msIdFileName = fat.toString(); 	    
      }
	  catch( IOException e ) {
      
		  // A partly written main file is moved to the error_messages directory under a time-based
		  // name before the error is rethrown.
		  if ( fat != null ) 
			  fat.renameTo( new File( context.getMwfmVar() + File.separator + ERROR_MESSAGES, System.currentTimeMillis() + ".xml" ) );
		  throw e;
	  }
	
	finally{
		  try{
			  if( fos != null )
				  fos.close();
			  if( fos2 != null )
				  fos2.close();
			  if( in != null )
				  in.close();
		  } catch( Exception e ){
			  /*best effort*/ 
		  }	
	  
      }
      
	    return msIdFileName;
  }

  /**
   * The thread counters are synchronized on this module, the same lock that
   * startNewThreadIfNecessary holds while reserving a slot.
   */
  synchronized int getCurrent_threads() { return current_threads; }

  private synchronized void incCurrent_threads() { current_threads ++; }
  
  synchronized void decCurrent_threads() { current_threads --; }
  
  /**
   * Stores the message, records the item, may start a worker, and queues it; the caller is the JMS
   * delivery thread in onMessage. Any storage failure other than a retried connectivity error is
   * rethrown as RuntimeException.
   */
  private void addWorkItem( JMSListenerWorkItem wi )
  {
   
    boolean messageStored = false;
    String threadName = Thread.currentThread().getName();
    HashMap fatCPAC = new HashMap();
      
    // Registered so shutdown waits while a message is being written.
    synchronized( activeThreads )
      {
	  	activeThreads.put( threadName, Thread.currentThread() );
      }
    
    String id = null;
    try {
    	if (!writeMessageToDb) {
    		id = _readMessage( wi.getMessage() );    
      
    		// Shutdown after the file was written returns without queuing; the file stays in the
    		// message directory where _recoverMessages can find it.
    		if ( getShutdown() ) return;
    		fatCPAC.put( "message_url", ("file:" + id) );
    		fatCPAC.put( MODULE_NAME, context.getModuleName());
    		wi.setCasePacket( fatCPAC );
    	}
        else{
                // Optional pause before storing; the local monitor is never notified, so it only
                // sleeps.
                if (storeMessageSleepInterval>0) {
            		context.logInfo(MessageFormat.format( MsgHandler.getString("2946", "Attempting to store message received by JMS listener module {0}" ), context.getModuleName() ));    
            		Object waitObject1 = new Object();
        			try {
        				synchronized( waitObject1 ) {
        					waitObject1.wait( storeMessageSleepInterval );
        				}
        			} 
        			catch( InterruptedException e ) { } 
                }
                // retry storing until it succeeds or the module shuts down
                while (!messageStored && !getShutdown() ) {
                	try {
                 	   id = String.valueOf(storeMessageInDB(wi.getMessage())); 
                 	   messageStored = true;
   			   }
		   catch (WFConnectivityException wfce) {
                 		ThreadManager.waitUntilOKTimeToRun();
		  }
               }
               // During shutdown the item is not queued; the warning is logged only when the
               // message was never stored.
               if (!getShutdown()){
                  fatCPAC.put(MODULE_NAME, context.getModuleName());
                  fatCPAC.put("message_url", ("db:" + id));
                  wi.setCasePacket(fatCPAC);
               }else {
                   if (!messageStored) {
                       context.logWarning(MessageFormat.format( MsgHandler.getString("2947", "Stopping processing of message in JMS listener {0} since shutdown flag is set, message not stored "), new Object[]{context.getModuleName()} ));
                   }
                   return;
               }  
                                 
     }
    } catch (Exception e) {
      context.logWarning(MessageFormat.format("Error storring message: {0}", e.toString ()));
      throw new RuntimeException(e);
    } finally
    {
      // Deregistered before queuing, so shutdown does not wait on the queue operations below.
      synchronized( activeThreads )
      {
		activeThreads.remove( threadName );
      }
    }
         
    // Tracked by job id so discard() can reach every item not yet finished.
    itemList.put(new Long(wi.getJobId()), wi);        
    startNewThreadIfNecessary();
        
    // addWorkItem and processJMSListenerWorkItem both hold the queue lock when they read or change
    // maxWorkLengthListExceed, so the stop and restart of delivery are queued in the order of the
    // flag's changes.
    synchronized( queue ) {
		queue.add( wi );
		// notify wakes one thread waiting on the queue monitor.
		queue.notify();
		
		int queueLength = queue.size();
		// The pause starts when the queue reaches the limit, not beyond it; with the limit 50, the
		// add that makes the size 50 triggers it.
		if (queueLength >= maxQueueLength)
		{
			maxWorkLengthListExceed = true;
			// Add log to indicate client to wait for the work length to go down the max
			context.logInfo(MessageFormat.format( MsgHandler.getString("2943",  "The current count in the internal queue " +
					"of module {0} exceeded the configured max queue length, waiting till it goes below the threshold value." ), context.getModuleName() ));
			
			// Runs on deliveryControl rather than here so onMessage can return; a stop queued
			// behind an earlier start keeps the two in flag order.
			deliveryControl.execute(() -> {
				try {
					stopListening();
				} catch (JMSException e) {
					context.logWarning(MessageFormat.format(MsgHandler.getString("3622",  "Error calling stopListening(): {0}" ), e.toString()));
				}
			});
		}
	}
  }

  /**
   * Adds a worker only when every current thread is busy and max_threads is not reached.
   */
  private void startNewThreadIfNecessary()
  {
    String threadName = null;
    boolean bUseEnv = true;

    synchronized( this )
    {
      if ( !canSpawnNewThread() )
		return;

      // Threads beyond the minimum are started with bUseEnv true, the base threads with false.
      bUseEnv = ( getCurrent_threads ()>= min_threads );

      // inc current_threads
      // so other threads can't take
      // this slot before
      threadName = "JMSListener Thread " + getCurrent_threads ();
      // The slot is reserved inside the lock, before the thread starts, so two callers cannot both
      // take the last one; for example min 1, max 3, current 1 and active 1 start "JMSListener
      // Thread 1" and make current 2.
      incCurrent_threads();
    }
    JMSListenerThread starter = new JMSListenerThread( this, threadName, queue, bUseEnv );
    starter.start();
  }

  private synchronized boolean canSpawnNewThread()
  {
    // For example active 2 of current 2 with max 3 allows a new thread; active 1 of current 2 does
    // not.
    if ( getActive_threads() == getCurrent_threads() 
	 && getCurrent_threads() < max_threads)
      return true;
    
    return false;
  }

  public synchronized int getActive_threads(){return active_threads;}

  synchronized void incActive_threads(){ active_threads ++; }

  synchronized void decActive_threads(){ active_threads --; }
   
    
  /**
   * Marks the listener stopped so stopListener does not close again.
   */
  private void closeConnection(){
   	close();
  	isStopped = true;
  }
  /**
   * Clears isConnected first so a later startListener is not turned away as connected, then
   * cancels any reconnect attempt. Each JMS step below is tried even if an earlier one failed;
   * failures are logged as warnings.
   */
  public void close(){
    isConnected = false;
    context.logInfo(MsgHandler.getString("3647",  "Trying to close connection." ));   
    //close the connection thread if it is alive
    releaseListenerConnectionThread();
    try{
		stopListening();
    }
    catch( JMSException e ){
    	context.logWarning(MessageFormat.format(MsgHandler.getString("3622",  "Error calling stopListening(): {0}" ), e.toString()));
    }
	
    try{
		// The consumer is closed before unsubscribing because JMS does not allow removing a
		// durable subscription with an active subscriber.
		if( messageConsumer != null )
            messageConsumer.close(); 
    }
    catch( JMSException e ){
    	context.logWarning(MessageFormat.format(MsgHandler.getString("3648",  "Error calling messageConsumer.close(): {0}" ), e.toString()));
    }
	
    // Only when unsubscribe is configured true.
    if ( unsubscribe ) {
		try {
	    	unsubscribe();
		}
		catch( JMSException e ) {
	    	context.logWarning(MessageFormat.format(MsgHandler.getString("3649",  "Error calling unsubscribe(): {0}" ), e.toString()));
	    }
    }

    try {
	if( jmsSession != null )
	    jmsSession.close(); 
    }
    catch( JMSException e ) {
	context.logWarning(MessageFormat.format(MsgHandler.getString("3650",  "Error calling jmsSession.close(): {0}" ), e.toString()));
    }

    try {
		if( jmsConnection != null )
			jmsConnection.close(); 
    } 
    catch( JMSException e ){
		context.logWarning(MessageFormat.format(MsgHandler.getString("3651",  "Error calling jmsConnection.close(): {0}" ), e.toString()));
    }
   
    context.logInfo(MsgHandler.getString("3652",  "Close connection done!" ) ) ;
  }

  /**
   * One try block covers every step, so the first JMSException skips the remaining closes and
   * leaves isStopped unchanged.
   */
  public void unsubscribeAndClose(){
	
    try{
		isConnected = false;
		stopListening();
		unsubscribe();
		messageConsumer.close(); 
		jmsSession.close(); 
		jmsConnection.close(); 
		isStopped = true;
    }
    catch( JMSException e ){
      context.logError(MessageFormat.format(MsgHandler.getString("3653",  "Exception during unsubscribeAndClose(): {0}" ), e.toString()) );
    }
  }
  
  private void unsubscribe() throws JMSException{
	  // this method only affects durable subscriptions
	  jmsSession.unsubscribe( acceptedClientId );
  }
  
  public void discard()
  {
 	 
	 // Marks every item not yet finished so processJMSListenerWorkItem drops it without starting a
	 // job, then gives up the master role.
	 for(Iterator<JMSListenerWorkItem> I = itemList.values().iterator(); I.hasNext(); )
	 {
	   JMSListenerWorkItem wi = I.next();
	   wi.setDiscard(true);
	 }
	 isAlreadyMaster=false;
  }
  
  /** 
   *Only the master connectionmodule should be running.
   *call becomeMaster() and start JMS consumer connection .  
   ***/
  
  private boolean  becomeMasterListener(String type,ClusterNodeBean bean)
  {
	String hostName=null;
    boolean masterStatus=false;
    context.logInfo(MessageFormat.format(MsgHandler.getString("3654",  "Become master, acion = {0}" ), type));	
    
    	// A suspended or locked node never becomes master.
    	if(isSuspended || isLocked)
    	{
    		context.logInfo(MsgHandler.getString("3655", "Cannot become master since the module is in Suspended/Locked state" ));
    		return masterStatus;
    	}
    	
    	if(!isTopic)
    	{    		
    		//Queue listener no need to write MSCC table. 
    		//Start the connection
    		masterStatus=true;
    		// Returns true even when startListener turns the call away, for example because a
    		// connection thread is already running.
    		startListener();
    	}
    	else
    	{    		
    		if(bean!=null)
    			hostName=bean.getHostName();
    		
    		try
    		{
    			// bean is null for resume and unlock, in which case no host name is passed.
    			masterStatus = becomeMaster(hostName);
    			isAlreadyMaster=masterStatus;
    			context.logInfo(MessageFormat.format("JMS listener Module is trying to become master. Master Slave State of JMS listener Module after Calling becomeMaster, when " +
    				"the node is {2}= {0}" , masterStatus,hostName,type));     		
    			//don't start another connection if already connected
    			if(masterStatus && !isConnected)
    			{			
    				startListener();			
    			}
    		}
    		catch(Exception e)
    		{
    			// The placeholders receive the exception message and the notification type.
    			context.logError(MessageFormat.format(MsgHandler.getString("2951", "BecomeMaster failed for JMS listener Module on node {1} notification: {0}"), new Object[]{e.getMessage(),type}));
    		}
    	}
    	return masterStatus;
  }  
  
  /**
   * Returns the host name of the master node.
   */
  public String getMaster() throws WFConnectivityException, WFDBException
  {
    java.sql.Connection conn = null;
	String master = null;
    // The master node answers with its own host name without a database query.
    if(isAlreadyMaster)
    {
    	return WorkflowManagerUtils.getHostName();
    }
    // A suspended or locked node asks the database who is master; otherwise it returns the
    // masterNode value held by the superclass.
    if(isSuspended || isLocked)
    {
	    try {
	      conn = DBUtils.getSystemDBConnection(false);
	      master = whoIsMaster(conn);
	    } catch (SQLException e) {
		  // A lost database connection suspends this node before reporting
		  // WFConnectivityException; any other SQL error becomes WFDBException.
		  if(DBUtils.isDBConnectionFailure(e)){
		  	//Call Suspend on ModuleMgr.
		  	performSuspend();
		  	throw new WFConnectivityException( e.getMessage() );
		  }
		  throw new WFDBException( e.getMessage() );
	    } finally {
	      if (conn != null)
		    DBUtils.releaseSystemDBConnection(conn);
	    }
    }
    else 
    {
    	return masterNode;
    }
    return master;
  }
  //Closes the connection and suspends the node through the keep alive module.
  protected void performSuspend() {
	  // Closes JMS first, then hands the suspension to the keep_alive module.
	  context.logDebug2(MsgHandler.getString("3656",  "PerformSuspend method called" ));
      closeConnection();
	  KeepAliveModule ka = (KeepAliveModule)WFManager.getModuleManager().getModule("keep_alive");
	  ka.performSuspend();
  }
  
  /**
   * Synchronized on this module; a change to MASTER wakes one thread waiting on this module's
   * monitor.
   */
  public synchronized void setMasterSlaveState(int state)
  {
   masterSlaveState = state;
   if(masterSlaveState == MASTER)
   {
     notify();
   }
  }
  
  public void setConnection_factory_name( String s )
  {
    connection_factory_name = s;
  }
  
  public void setJms_destination( String s ) throws WFConfigException
  {
    jms_destination = s;
  }
  
  public void setJms_trans_mode( String s ) throws WFConfigException
  {
    // Only "queue" or "topic", in any case, are accepted; null is stored and later rejected by
    // init.
    if ( s != null )
    {
      if ( ( !s.equalsIgnoreCase("queue") ) && ( !s.equalsIgnoreCase("topic") ) )
	throw new WFConfigException( MessageFormat.format(MsgHandler.getString("1550",  "{0} is not a valid value for parameter {1}" ), s, "jms_trans_mode" ) );
    }
    
    jms_trans_mode = s;
  }
  
  public void setTakeover_sleepinterval( String s ) throws WFConfigException
  {
    // A leading '-' and a non-numeric value, null included, are both rejected; for example "5000"
    // pauses 5 seconds before each take-over.
    if ( s != null && s.trim().startsWith( "-" ) )
	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "takeover_sleepinterval"));
    
	    try {takeoverSleepInterval = Long.parseLong(s); }
        catch(Exception e) {throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "takeover_sleepinterval"));}

  }
  
  public void setProcess_clientjms_sleepinterval( String s ) throws WFConfigException
  {
    // Same validation as the other sleep intervals; the value is only stored here for
    // getProcessClientJMSSleepInterval.
    if ( s != null && s.trim().startsWith( "-" ) )
	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "process_clientjms_sleepinterval"));
    
        try {processClientJMSSleepInterval = Long.parseLong(s); }
        catch(Exception e) {throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "process_clientjms_sleepinterval"));}

  }
  
  public void setStartjob_sleepinterval( String s ) throws WFConfigException
  {
    // Same validation; the value delays each start attempt in processJMSListenerWorkItem.
    if ( s != null && s.trim().startsWith( "-" ) )
	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "startjob_sleepinterval"));
    
	    try {startJobSleepInterval = Long.parseLong(s); }
        catch(Exception e) {throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "startjob_sleepinterval"));}

  }
  
  public void setStoremessage_sleepinterval( String s ) throws WFConfigException
  {
    // Same validation; the value delays each database store in addWorkItem.
    if ( s != null && s.trim().startsWith( "-" ) )
	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "storemessage_sleepinterval"));
    
	    try {storeMessageSleepInterval = Long.parseLong(s); }
        catch(Exception e) {throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "storemessage_sleepinterval"));}

  }
  
  public void setMin_threads( String s )throws WFConfigException
	{
	    // No sign check here; reconfigure treats 0 as "keep the previous value".
	    try {min_threads = Integer.parseInt(s);}
	    catch (NumberFormatException e) { throwInvalidConfigItem(s, MIN_THREADS);}
	}
	
	public void setMax_threads( String s )throws WFConfigException
	{
	    // Parsed without a sign check; canSpawnNewThread compares it with current_threads.
	    try{ max_threads = Integer.parseInt(s);}
	    catch (NumberFormatException e) { throwInvalidConfigItem(s, MAX_THREADS); }
	}
  
  public void setWrite_message_to_db( String s ) throws WFConfigException
  {
    // Only "true" or "false", ignoring case, are accepted; for example "yes" or an empty string is
    // rejected.
    if ( s != null && s.trim().length() != 0 && ( s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") ) )
      writeMessageToDb = Boolean.parseBoolean(s);
    else 
		throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "write_message_to_db"));
      
  }

  public void setHeader( String s ) throws WFConfigException
  {
    // Any value other than "true", ignoring case, turns the XML declaration off.
    bHeader = s.equalsIgnoreCase(TRUE);
  }
  
  public void setSave_messages( String s )
  {
    // Read in init, which creates the log directory only when this is true.
    bSaveMessages = s.equalsIgnoreCase(TRUE);
  }
  
  public void setDirectory(String value){
    // Resolved under the mwfm var directory in init.
    directory = value;
  }
  
  public void setDtd( String value ){
    // The comparison with NO_DTD is case-sensitive; any other value becomes the DTD name, which
    // init may resolve against the etc directory.
    bDTD = !value.equals(NO_DTD);
    if ( bDTD )
      dtdName = value;
  }
  
  public void setDtd_root_tag( String dtdRoot ){
    // Used as the root element name in the DOCTYPE line.
    this.dtdRoot = dtdRoot;
  }
  
  public void setClient_id( String id )
  {
    clientId = id;
  }
  
  public void setWorkflow( String s )
  {
    workflow = s;
  }
  
  public void setDurable( String s ) throws WFConfigException
  {
    // Same strict true/false parsing as write_message_to_db.
    if ( s != null && s.trim().length() != 0 && ( s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") ) )
      isDurable = Boolean.parseBoolean(s);
    else 
		throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "durable"));
      
  }
  
  public void setPrefix_queue_name( String s ) throws WFConfigException
  {
    // Same strict true/false parsing; the value decides the "<mode>/" prefix in the destination
    // lookup.
    if ( s != null && s.trim().length() != 0 && ( s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") ) )
      prefixQueueName = Boolean.parseBoolean(s);
    else 
		throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "prefix_queue_name"));
      
  }
  
  public void setUnsubscribe( String s ) throws WFConfigException
  {
    // Same strict true/false parsing; the value makes close remove the subscription.
    if ( s != null && s.trim().length() != 0 && ( s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") ) )
      unsubscribe = Boolean.parseBoolean(s);
    else 
		throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "unsubscribe"));
      
  }
  
  public void setUsername( String s )
  {
    username = s;
  }
  
  public void setPassword( String s )
  {
    // Stored encrypted; init decrypts it and throws WFConfigException if that fails.
    encryptedPassword = s;
  }
  
  public void setRecover( String s )
  {
    // Controls both recovery paths that resume runs.
    bRecover = s.equalsIgnoreCase(TRUE);
  }
  
  public void setMax_retry( String s )throws WFConfigException
	{
	    // "0" means unlimited reconnection attempts; a negative value is rejected.
	    if ( s != null && s.trim().startsWith( "-" ) )
		throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "max_retry"));
	    
	    try {maxRetryTimes = Integer.parseInt(s);}
	    catch (NumberFormatException e) { throwInvalidConfigItem(s, MAX_RETRY);}
	}
  
  public void setRetry_interval( String s )throws WFConfigException
  {
    if ( s != null && s.trim().startsWith( "-" ) )
	throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "retry_interval"));
    
    // Milliseconds; for example "2000" waits two seconds between failed attempts.
    try {retryInterval = Integer.parseInt(s); }
        catch(Exception e) {throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, "retry_interval"));}

  }
  
    /**
     * The name of the environment property for specifying
     * the initial context factory to use.  The value of the
     * property should be the fully qualified class name of 
     * the factory class that will create an initial context.
     *
     * This is a String value.
     *
     * @see javax.naming.Context#INITIAL_CONTEXT_FACTORY
     */
	public void setJndi_initial_context_factory( String s )
	{
	    initialContextFactory = s;
	}

    /**
     * The name of the environment property for specifying 
     * the list of package prefixes to use when loading in URL
     * context factories.  The value of the property should be
     * a colon-separated list of package prefixes for the class
     * name of the factory class that will create a URL context
     * factory.
     *
     * This is a String value.
     *
     * @see javax.naming.Context#URL_PKG_PREFIXES
     */
	public void setJndi_url_pkg_prefixes( String s )
	{
		urlPkgPrefixes = s;
	}

    /**
     * The name of the environment property for specifying
     * the URL of the directory server to be accessed by the
     * service provider.  The value of the property should be
     * a string that conforms to the URL syntax that is defined
     * by the service provider.
     *
     * This is a java.lang.String value.
     *
     * @see javax.naming.Context#PROVIDER_URL
     */
	public void setJndi_url( String s )
	{
		jndiURL = s;
	}
  
  private void throwInvalidConfigItem( String input, String key ) throws WFConfigException
  {
    // Always throws, so callers use it in place of an assignment.
    throw new WFConfigException(MessageFormat.format(MsgHandler.getString("3657",  "Invalid config value for MultiThreadedActivationModule, {0}. {1} must be set to an integer value." ), input, key));
  }

	// To get the notification that there is a change in Local Job Count. 
	// If this count has decreased below the configured max work length there are waiting items in the list.
	  public void notifyDecreaseInJobCount() {  
		    // Wakes every onMessage caller blocked by the job-count limit; each then goes on to
		    // store its message.
		    synchronized( jobCountWaitObject ) {
		      	jobCountWaitObject.notifyAll();
				context.logInfo(MessageFormat.format(MsgHandler.getString("2952", "Notified module {0} that current job count has gone below configured max work length list." ), context.getModuleName() ));
		      }
		  }
	  
		 public void setMax_queue_length(String s) throws WFConfigException
		{
		    // Negative and non-integer values are rejected; "0" is accepted and later replaced by
		    // the default or by the previous value.
		    if ( s != null && s.trim().startsWith( "-" ) )
		      throw new WFConfigException( MessageFormat
		      		.format( MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, MAX_QUEUE_LENGTH));

		    try {
		          maxQueueLength = Integer.parseInt(s) ;
		        } catch (Exception e) {
		      throw new WFConfigException( MessageFormat
		      		.format( MsgHandler.getString("1156",  "''{0}'' is not a valid value for parameter {1}" ), s, MAX_QUEUE_LENGTH));
		    }
		  } 
	
	/**
	 * for reconnecting to the JMS server. After max_retry failed attempts the connection is closed.
	 */
	public class JMSListenerConnectionThread extends Thread{
		
		private static final String THREAD_NAME = "JMSListener Connection Thread";
		/**
		 * Acts as both the cancel flag and the lock around each attempt; because initializeJMS
		 * runs while holding it, stopReconnection called from another thread waits until the
		 * current attempt ends.
		 */
		private Boolean reconnect=new Boolean(true);
		
		public JMSListenerConnectionThread(){
			super(THREAD_NAME);
		}
		public void run(){
				int retryCount=0;
				String status = MsgHandler.getString("3659", "JMS Listener Module - checking JMS connection");
			try{
				while (true) {
					// this may be true if the user inputs 0.
					boolean isUnlimitedTimes = (maxRetryTimes == UNLIMITED_MAX_RETRY);
					if (!isUnlimitedTimes) {
						retryCount++;
						context.logInfo( status + " (" + retryCount + " of "
								+ maxRetryTimes + ")" );
					} else
						context.logInfo( status );
					try {
						synchronized (reconnect) {
							// A cancelled thread leaves the loop without connecting.
							if (reconnect) {
								context.logInfo( MsgHandler.getString("3660", "JMS Listener Module - trying to connect..." ) );
								initializeJMS();
								context.logInfo( MsgHandler.getString("3661", "JMS Listener Module - connected!" ));
							}
							// the connection thread job is done.
							break;
						}
					} catch (Exception e) {

						// For example with max_retry 3 and retry_interval 1000, attempts 1 and 2
						// are each followed by a one-second sleep, and a third failure closes the
						// connection and ends the thread.
						if (!isUnlimitedTimes && retryCount >= maxRetryTimes) {

							context.logWarning( MsgHandler.getString(
									"3663",
									"Failed to connect JMS server. Already reached max-retry. Node will be suspended." ));

							closeConnection();
							break;
						}

						try {
							context.logInfo( MessageFormat
									.format(MsgHandler.getString("3662",  "Caught Exception: {0}. Waiting to connect again."),e.toString() ) );
							// An interrupt only shortens the sleep; the loop goes on.
							Thread.sleep(retryInterval);
						} catch (InterruptedException e2) {

						}

					}

				}
			} finally {
				// Whenever the while loop breaks the connection thread should be set to null
				releaseListenerConnectionThread();
			}
			}
				
		/**
		 * Signals the thread not to reconnect.
		 */
		public void stopReconnection(){
			synchronized(reconnect){
				// The new object is the one later attempts lock and test, so only attempts that
				// have not yet taken the lock see the cancellation.
				reconnect = new Boolean(false);
			}
		}
	}

  }
