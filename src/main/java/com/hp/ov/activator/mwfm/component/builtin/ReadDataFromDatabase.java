/*
 * Reads stored messages from the database into a workflow variable using one of seven query kinds:
 * message URL, identifier, identifier with module name, job id, host name, module name, or host
 * name with module name. init checks which configuration keys are present and sets exactly one
 * query flag. nodeEntered then reads the runtime values, checks the output type, charset and
 * partial-retrieval settings, waits if a sleep interval is configured, and calls the query method
 * that matches the flag. Each query method writes its result to output_value and sets return value
 * 0 when data is found, or 1 when the query returns null. The flags and values are instance fields
 * shared by the private helpers, so nodeEntered must call them in the order shown.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.engine.WFManager;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.WFManagerConfiguration;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.XMLEncoding;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * This built-in is used to retrieve the data from the database based on a
 * given message URL, identifier, job id, host name or module name.
 */
public class ReadDataFromDatabase extends WFProcessNode {

    /**
     * URL parameter.
     */
    private final String MESSAGE_URL_VAR = "message_url";

    /**
     * Identifier parameter
     */
    private final String IDENTIFIER = "identifier";

    /**
     * Module name parameter
     */
    private final String MODULE_NAME = "module_name";

    /**
     * Host Name parameter
     */
    private final String HOST_NAME = "host_name";

    /**
     * Job Id parameter
     */
    private final String JOB_ID = "job_id";

    /**
     * Output parameter.
     */
    private final String OUTPUT_VALUE_VAR = "output_value";

    /**
     * I/p parameter for partial retrieval.
     */
    private final String DATA_LENGTH_VAR = "data_length";

    /**
     * I/p parameter for partial retrieval.
     */
    private final String DATA_POSITION_VAR = "data_position";

    /**
     * I/p parameter specifying the class type of the object that will be retrieved.
     * This parameter is applicable only for the object data type but not for the string data type.
     */
    private final String RETURN_OBJECT_TYPE = "return_object_type";

    /**
     * Input parameter.
     * The value of this parameter will be used to decode the data retrieved
     * from the plug-in.
     */
    private static final String PARAM_CHARSET = "encoding_charset";

    /**
     * Flag to specify whether the workflow is having a message ID to be queried.
     */
    private boolean messageIdQuery = false;

    /**
     * Flag to specify whether the workflow is having a job ID to be queried.
     */
    private boolean jobIdQuery = false;

    /**
     * Flag to specify whether the workflow is having an identifier to be queried.
     */
    private boolean identifierQuery = false;

    /**
     * Flag to specify whether the workflow is having an identifier to be queried along with mod name.
     */
    private boolean identifierAndModQuery = false;

    /**
     * Flag to specify whether the workflow is having a host name to be queried.
     */
    private boolean hostNameQuery = false;

    /**
     * Flag to specify whether the workflow is having a module name to be queried.
     */
    private boolean modNameQuery = false;

    /**
     * Flag to specify whether the workflow is having a host name to be queried along with module name.
     */
    private boolean modAndHostQuery = false;

    /**
     * Indicates Partial Retrieval is not allowed for Query parameter
     */
    private static final String partialRetrievalMsg = "Partial Retrieval is not allowed for";

    /**
     * Flag to specify whether partial retrieval of data is allowed. This flag will be applicable only for database ID based queries.
     */
    private boolean partial = false;

    /**
     * The type of output value.
     */
    private String outputValueType;

    /**
     * The object which is returned by the db search
     */
    private DatabaseMessagesDescriptor desc;

    /**
     * The array of objects which is returned by the db search
     */
    private DatabaseMessagesDescriptor[] dataReturned;

    /**
     * The class file of the object to be retrieved
     */
    private String className;

    /**
     * The length that is needed for partial retrieval
     */
    private int dataLength = -1;

    /**
     * The start position of the data for partial retrieval
     */
    private long dataPosition = -1;

    /**
     * The message ID used by query
     */
    private long messageId;

    /**
     * The module name used by query
     */
    private String modName;

    /**
     * The host name used by query
     */
    private String hostName;

    /**
     * The job Id value used by query
     */
    private long jobId;

    /**
     * The identifier value used by query
     */
    private String identifier;

    /**
     * A boolean to indicate the type of the output parameter.
     */
    private boolean stringType;

    /**
     * A character set value used for decoding the data retrieved from the plug-in.
     */
    private String charset;

    /**
     * Checks that keys are present in the configuration map, not their values, which nodeEntered
     * reads later. output_value is required, at least one query key must be present, and the
     * combination of query keys must match one allowed kind. The partial-retrieval keys are then
     * checked against that kind.
     */
    @Override
    public void init(HashMap config) throws WFConfigException
    {
    	super.init(config);

        // Every query method writes to output_value, so a configuration without it fails before
        // any other check.
        if (!config.containsKey(OUTPUT_VALUE_VAR))
        {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("665", "Missing {0} parameter"), OUTPUT_VALUE_VAR));
        }

        // With none of the five query keys no query can be built; for example, a configuration
        // that holds only output_value fails here.
        if (!config.containsKey(MESSAGE_URL_VAR) && !config.containsKey(IDENTIFIER) && !config.containsKey(JOB_ID) && !config.containsKey(MODULE_NAME) && !config.containsKey(HOST_NAME))
        {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("2136", "Missing parameters. One of the following should be provided for the query. {0}, {1}, {2}, {3}, {4}"), MESSAGE_URL_VAR, IDENTIFIER, JOB_ID, HOST_NAME, MODULE_NAME));
        }

        // Keys are tested in a fixed order: message_url, identifier, job_id, host_name,
        // module_name. The first key present decides the query kind, and that branch rejects any
        // key it cannot be combined with.
        if (config.containsKey(MESSAGE_URL_VAR))
        {
            // A message URL names a single stored message, so any other query key is rejected; for
            // example, message_url together with job_id throws here.
            if (config.containsKey(IDENTIFIER) || config.containsKey(JOB_ID) || config.containsKey(HOST_NAME) || config.containsKey(MODULE_NAME))
            {
                throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2137", "When querying using {0}, no other query parameters are allowed."), MESSAGE_URL_VAR));
            }
            else
            {
                messageIdQuery = true;
            }
        }
        else if (config.containsKey(IDENTIFIER))
        {
            // identifier may be combined only with module_name. With module_name the combined flag
            // is set; without it the identifier-only flag is set.
            if (config.containsKey(JOB_ID) || config.containsKey(HOST_NAME))
            {
                throw new WFConfigException(MessageFormat.format(
                        MsgHandler.getString("2138", "Query can be done using {0} alone or with {1}. No other query parameters are allowed!"), IDENTIFIER, MODULE_NAME));
            }
            else if (config.containsKey(MODULE_NAME))
            {
                identifierAndModQuery = true;
            }
            else
            {
               identifierQuery = true;
            }
        }
        else if (config.containsKey(JOB_ID))
        {
            // This branch is reached only when neither message_url nor identifier is present, and
            // job_id must then stand alone.
            if (config.containsKey(HOST_NAME) || config.containsKey(MODULE_NAME))
            {
                throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2139", "When querying using {0}, no other query parameters are allowed!"), JOB_ID));
            }
            else
            {
                jobIdQuery = true;
            }
       }
        else if (config.containsKey(HOST_NAME))
        {
            // host_name with module_name selects the combined host/module query, and host_name
            // alone selects the host query.
            if (config.containsKey(MODULE_NAME))
            {
                modAndHostQuery = true;
            }
            else
            {
                hostNameQuery = true;
            }
        }
       else if (config.containsKey(MODULE_NAME))
        {
            modNameQuery = true;
        }
        else
        {
            throw new WFConfigException(MsgHandler.getString("2140", "No query parameters are specified!!"));
        }

        // Only the presence of the two partial-retrieval keys is recorded here; partialRetrieval
        // reads and checks their values at run time.
        boolean hasDataLength = config.containsKey(DATA_LENGTH_VAR);
        boolean hasDataPosition = config.containsKey(DATA_POSITION_VAR);

        // Partial retrieval is allowed only for message URL queries, and there both keys must
        // appear together. For example, data_length without data_position throws. Every other
        // query kind rejects either key.
        if (messageIdQuery)
        {
            // Cannot have 1 without the other
            if ((hasDataLength && !hasDataPosition) || (hasDataPosition && !hasDataLength))
            {
                throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2141", "Both {0} and {1} should be configured"),
                        DATA_LENGTH_VAR, DATA_POSITION_VAR));
            }
           // Nothing to do if we have got data length and data position.
        }
        else if (identifierQuery)
        {
           if (hasDataLength || hasDataPosition)
           {
              throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2142", "{0} {1} based query"), partialRetrievalMsg, IDENTIFIER));
           }
        }
        else if (jobIdQuery)
        {
           if (hasDataLength || hasDataPosition)
           {
              throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2142", "{0} {1} based query"), partialRetrievalMsg, JOB_ID));
           }
        }
        else if (hostNameQuery)
        {
           if (hasDataLength || hasDataPosition)
           {
              throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2142", "{0} {1} based query"), partialRetrievalMsg, HOST_NAME));
           }
        }
        else if (modNameQuery)
        {
           if (hasDataLength || hasDataPosition)
           {
              throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2142", "{0} {1} based query"), partialRetrievalMsg, MODULE_NAME));
           }
        }
        else if (modAndHostQuery)
        {
           if (hasDataLength || hasDataPosition)
           {
               throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2143", "{0} {1} and {2} based query"), partialRetrievalMsg, MODULE_NAME, HOST_NAME));
           }
        }
        else
        {
           // This last branch is reached for the identifier-with-module-name query, the only flag
           // not tested by the branches above.
           if (hasDataLength || hasDataPosition)
           {
               throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2143", "{0} {1} and {2} based query"), partialRetrievalMsg, HOST_NAME, MODULE_NAME));
           }
        }

        // A return object type cannot be combined with partial retrieval, because the partial
        // branch of messageIdQuery fetches by position and length without passing a class name.
        // Testing data_length is enough: the checks above already make data_position accompany it,
        // and they reject it for every query kind except message URL.
        if (config.containsKey(RETURN_OBJECT_TYPE) && config.containsKey(DATA_LENGTH_VAR))
        {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("2144", "Object return type {0} should not be configured when partial retrieval parameters {1} and {2} are configured."),
                    RETURN_OBJECT_TYPE, DATA_LENGTH_VAR, DATA_POSITION_VAR));
        }
    }

    /**
     * The helpers run in a fixed order: checkOutputType sets stringType and getQueryParameters
     * sets the query values, and checkReturnType and the query methods later read both.
     * Validation, the charset check and the optional wait all finish before the single database
     * call.
     */
    @Override
    public void nodeEntered() throws WFException
    {
      checkOutputType();

      getQueryParameters();

      partialRetrieval();

      // The check passes if any one of these values is set. Because only the selected kind's
      // values were filled in, it mostly catches an empty runtime value. For example, a message
      // URL variable that is null or empty leaves messageId at 0, and "db:-5" yields -5; both fail
      // here. For a combined query, one of its two values is enough to pass.
      if ((identifier == null) && (messageId <= 0) && (jobId <= 0) && (modName == null) && (hostName == null) )
      {
          throw new WFException(MessageFormat.format(MsgHandler.getString("2145", "No valid message Id or identifier or job Id or host name or module name specified for job # {0}, workflow name #{1} in cluster node {2}"), context.getJobId(), context.getWorkflowName(), WorkflowManagerUtils.getHostName()));
      }

      // Get the encoding charset.
      if( config.containsKey(PARAM_CHARSET))
      {
          // The charset name is resolved at run time by Util.getVariableOrConstant, from either a
          // workflow variable or a constant. It stays null when encoding_charset is not
          // configured.
          charset = (String)Util.getVariableOrConstant(PARAM_CHARSET, config, context);
          context.logDebug2(MessageFormat.format(MsgHandler.getString("2884", "ReadDataFromDatabase.nodeEntered():charset configured is - {0}."),charset));

          // Validate the charset.
          try
          {
           	 // Charset.isSupported returns false for a legal but unknown name and throws
           	 // IllegalCharsetNameException for an illegal one. Both cases become WFException, so a
           	 // bad charset fails before the query runs.
           	 if (!Charset.isSupported(charset))
        	  {
        		 throw new WFException(MessageFormat.format(MsgHandler.getString("2885", "The specified character set: {0} is not supported"),charset));
        	  }
          }
          catch (IllegalCharsetNameException e)
          {
        	  throw new WFException(MessageFormat.format(MsgHandler.getString("2886", "The specified character set: {0} is invalid"),charset));
          }
      }

      // Check the data type of output attribute parameter with the type of returned value.
      checkReturnType();

      // Sleep if needed
      sleepIfNeeded();

      // The flags are mutually exclusive, so exactly one query method runs. The host-with-module
      // query has no branch of its own and is handled by the final else.
      try
      {
        if (messageIdQuery)
        {
           messageIdQuery();
        }
        else if (identifierQuery)
        {
           identifierQuery();
        }
        else if (jobIdQuery)
        {
           jobIdQuery();
        }
        else if (modNameQuery)
        {
           modNameQuery();
        }
        else if (hostNameQuery)
        {
           hostNameQuery();
        }
        else if (identifierAndModQuery)
        {
           identifierAndModQuery();
        }
        else
        {
           hostNameAndModNameQuery();
        }
      }
      catch (WFConnectivityException e)
      {
         // Connectivity failures become WFRetryException, while the other failures below become
         // plain WFException.
         throw new WFRetryException(MessageFormat.format(MsgHandler.getString("2146", "Connectivity error when retrieving the data : {0}"), e.getMessage()));
      }
      catch (ClassCastException e)
      {
         // Type, class-lookup and I/O failures from the query are reported as WFException; the
         // first two name the class configured in return_object_type.
         throw new WFException(MessageFormat.format("Data stored in the database does not match to the type {0} specified in the input parameter {1} : {2}",
                  className, RETURN_OBJECT_TYPE, e.getMessage()));
      }
      catch (ClassNotFoundException e)
      {
         throw new WFException(MessageFormat.format("Class {0} specified in the input parameter {1} is not found : {2}", className, RETURN_OBJECT_TYPE, e.getMessage()));
      }
      catch (IOException e)
      {
         throw new WFException(MessageFormat.format("Encountered IOException while converting the blob to object : {0}", e.getMessage()));
      }

    }

    /**
     * Rejects a String output for every query kind except the message URL query, because the
     * others store an array of descriptors. Only the message URL query yields a single descriptor
     * that can be turned into a String. For example, a job_id query with a String output_value
     * fails here, before the database call.
     */
    private void checkReturnType() throws WFException
    {
       if (identifierQuery)
       {
          if (stringType)
          {
             throw new WFException(MessageFormat.format(MsgHandler.getString("2147", "Error while retrieving data for identifier {0}. The return object's {1} type is String and the query may return multiple rows!"), identifier,
                OUTPUT_VALUE_VAR));
          }
       }
       else if (jobIdQuery)
       {
          if (stringType)
          {
             throw new WFException(MessageFormat.format(MsgHandler.getString("2148", "Error while retrieving data for job id {0}. The return object's {1} type is String and the query may return multiple rows!"),
                     jobId, OUTPUT_VALUE_VAR));
          }
       }
       else if (modNameQuery)
       {
          if (stringType)
          {
             throw new WFException(MessageFormat.format(MsgHandler.getString("2149", "Error while retrieving data for module name {0}. The return object's {1} type is String and the query may return multiple rows!"), modName,
              OUTPUT_VALUE_VAR));
          }
       }
       else if (hostNameQuery)
       {
          if (stringType)
          {
             throw new WFException(MessageFormat.format(MsgHandler.getString("2149", "Error while retrieving data for module name {0}. The return object's {1} type is String and the query may return multiple rows!"), hostName,
              OUTPUT_VALUE_VAR));
          }
       }
       else if (identifierAndModQuery)
       {
          if (stringType)
          {
             throw new WFException(MessageFormat.format(MsgHandler.getString("2150", "Error while retrieving data for identifier {0} and module name {1}. The return object's {2} type is String and the query may return multiple rows!"),
                     identifier, modName, OUTPUT_VALUE_VAR));
          }
       }
       else if (modAndHostQuery)
       {
          if (stringType)
          {
             throw new WFException(MessageFormat.format(MsgHandler.getString("2151", "Error while retrieving data for host name {0} and module name {1}. The return object's {2} type is String and the query may return multiple rows!"),
                    hostName, modName, OUTPUT_VALUE_VAR));
          }
       }
    }

    /**
     * Waits for the configured plugin retrieve-data interval before querying, but only when that
     * interval is positive; wait(0) would block with no timeout. The wait is on a new local object
     * that no other code can notify, so it ends when the time runs out or the thread is
     * interrupted, and the query then continues.
     */
    private void sleepIfNeeded()
    {
        if (WFManagerConfiguration.getPluginRetrieveDataSleepInterval() > 0)
        {
            Object object = new Object();
            try
            {
                synchronized (object)
                {
                    object.wait(WFManagerConfiguration.getPluginRetrieveDataSleepInterval());
                }
            }
            catch (InterruptedException e) {
                // We don't need to worry about it
            }
        }
    }

    /**
     * Fetches one descriptor by message id. When partial is set it passes the position and length,
     * with no class name; otherwise it passes className, which is null unless return_object_type
     * is configured.
     */
    private void messageIdQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
      context.logInfo(MessageFormat.format(MsgHandler.getString("2152", "Attempting to retrieve data for message id # {0}"), messageId));
      if (partial)
      {
        desc = context.getDBMsgByMessageId(messageId, dataPosition, dataLength);
      }
      else
      {
        desc = context.getDBMsgByMessageId(messageId, className);
      }

      // A null descriptor means nothing was found: the return value becomes 1 and output_value is
      // left unchanged.
      if (desc == null)
      {
        context.logInfo(MessageFormat.format(MsgHandler.getString("2153", "No data returned by the query for message id # {0}"), messageId));
        setReturnValue(1);
        return;
      }
      else
      {
    	  // For a String output the message content is converted. An object message goes through
    	  // toString. A byte message is decoded by XMLEncoding when no charset is configured, or
    	  // with the configured charset otherwise.
    	  if (stringType)
    	  {
    		  // Get string representation of the object
    		  if (desc.getMessageIsObject())
    		  {
    			  setValue(OUTPUT_VALUE_VAR, desc.getMessageObject().toString());
    		  }
    		  else
    		  {
				  // If no charset is configured then use the one provided by the XML.
				  if(charset == null)
				  {
					  // Get the string representation from the XML
					  setValue(OUTPUT_VALUE_VAR, XMLEncoding.xmlToString(desc.getDatabaseMessage(),
							  WFManager.getLogger(), false));
				  }
				  else
				  {
					  // A charset is configured.
					  setValue(OUTPUT_VALUE_VAR, convertUsingCharset(desc.getDatabaseMessage()));
				  }
    		  }
    	  }
    	  else
    	  {
    		  // For an Object output the whole descriptor is stored, not just its message content.
    		  setValue(OUTPUT_VALUE_VAR, desc);
    	  }

    	  setReturnValue(0);
      }
    }

    /**
     * Decodes the message bytes with the charset field. When called from messageIdQuery the
     * charset is non-null and nodeEntered has already checked it with Charset.isSupported.
     */
    private String convertUsingCharset(byte[] data) throws WFException
    {
    	String strData= null;
    	try
    	{
    		strData = new String(data,charset);
    	}
    	catch (UnsupportedEncodingException e)
    	{
    		throw new WFException(MessageFormat.format(
    				"Encountered UnsupportedEncodingException while decoding the retried data using the specified charset {0}, Error: {1}",
					charset, e));
    	}

    	return strData;
    }


    /**
     * Fetches all descriptors for the identifier, typed by className, and stores the array in
     * output_value. A null result sets return value 1 and leaves the output unchanged.
     */
    private void identifierQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
    	context.logInfo(MessageFormat.format(MsgHandler.getString("2154", "Attempting to retrieve data for identifier # {0}"), identifier));
    	dataReturned = context.getDBMsgByIdentifier(identifier, className);
    	if (dataReturned == null)
    	{
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2155", "No data returned by the query for identifier # {0}"), identifier));
    		setReturnValue(1);
    		return;
    	}
    	else
    	{
    		setValue(OUTPUT_VALUE_VAR,dataReturned);
    		setReturnValue(0);
    	}
    }

    /**
     * Same pattern as identifierQuery, keyed by jobId, which must be positive to have passed the
     * check in nodeEntered.
     */
    private void jobIdQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
    	context.logInfo(MessageFormat.format(MsgHandler.getString("2156", "Attempting to retrieve data for job id # {0}"), jobId));
    	dataReturned = context.getDBMsgByJobId(jobId, className);
    	if (dataReturned == null)
    	{
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2157", "No data returned by the query for job id # {0}"), jobId));
    		setReturnValue(1);
    		return;
    	}
    	else
    	{
    		setValue(OUTPUT_VALUE_VAR,dataReturned);
    		setReturnValue(0);
    	}
    }

    /**
     * Same pattern as identifierQuery, keyed by the module name read at run time.
     */
    private void modNameQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
    	context.logInfo(MessageFormat.format(MsgHandler.getString("2158", "Attempting to retrieve data for module name # {0}"), modName));
    	dataReturned = context.getDBMsgByModuleName(modName, className);
    	if (dataReturned == null)
    	{
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2159", "No data returned by the query for module name # {0}"), modName));
    		setReturnValue(1);
    		return;
    	}
    	else
    	{
    		setValue(OUTPUT_VALUE_VAR,dataReturned);
    		setReturnValue(0);
    	}
    }

    /**
     * Same pattern as identifierQuery, keyed by the host name read at run time.
     */
    private void hostNameQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
    	context.logInfo(MessageFormat.format(MsgHandler.getString("2160", "Attempting to retrieve data for host name # {0}"), hostName));
    	dataReturned = context.getDBMsgByHostName(hostName, className);
    	if (dataReturned == null)
    	{
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2161", "No data returned by the query for host name # {0}"), hostName));
    		setReturnValue(1);
    		return;
    	}
    	else
    	{
    		setValue(OUTPUT_VALUE_VAR,dataReturned);
    		setReturnValue(0);
    	}
    }

    /**
     * Fetches the descriptors that match both the identifier and the module name; null gives
     * return value 1 as in the single-key queries.
     */
    private void identifierAndModQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
    	context.logInfo(MessageFormat.format(MsgHandler.getString("2162", "Attempting to retrieve data for identifier # {0} and module name # {1}"), identifier, modName));
    	dataReturned = context.getDBMsgByIdentifierAndModName(identifier, modName,className);
    	if (dataReturned == null)
    	{
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2163", "No data returned by the query for identifer # {0} and module name # {1}"), identifier, modName));
    		setReturnValue(1);
    		return;
    	}
    	else
    	{
    		setValue(OUTPUT_VALUE_VAR,dataReturned);
    		setReturnValue(0);
    	}
    }

    /**
     * Handles the host-with-module query that nodeEntered reaches through its final else. Note
     * that the host name is passed before the module name.
     */
    private void hostNameAndModNameQuery() throws WFConnectivityException, WFDBException, ClassNotFoundException, ClassCastException, IOException, WFException
    {
    	context.logInfo(MessageFormat.format(MsgHandler.getString("2164", "Attempting to retrieve data for module name # {0} and host name # {1}"), modName, hostName));
    	dataReturned = context.getDBMsgByHostNameAndModName(hostName, modName,className);
    	if (dataReturned == null)
    	{
    		context.logInfo(MessageFormat.format(MsgHandler.getString("2165", "No data returned by the query for host name # {0} and module name # {1}"), hostName, modName));
    		setReturnValue(1);
    		return;
    	}
    	else
    	{
    		setValue(OUTPUT_VALUE_VAR,dataReturned);
    		setReturnValue(0);
    	}
    }

    /**
     * Parses a message_url of the form "db:<number>" into messageId, taking the text after the
     * first colon. For example, "db:42" gives 42, "db:x" throws message 717, and "file:abc" throws
     * 716 because it lacks the prefix. A null or empty URL leaves messageId unchanged, and
     * nodeEntered's validity check then reports it.
     */
    private void getMessageId() throws WFException
    {
    	String url = getStringValue(MESSAGE_URL_VAR);
    	if ((url != null) && (url.length() > 0))
    	{
    		if (url.startsWith("db:"))
    		{
    			try
    			{
    				messageId =  Long.valueOf(url.substring(url.indexOf(":") + 1)).longValue();
    			}
    			catch (NumberFormatException e)
    			{
    				throw new WFException(MessageFormat.format(MsgHandler.
    						getString("717","Error retrieving data for job # {0}, " +
    								"workflow name #{1} in cluster node {2}: invalid value {3} for {4}"),
    								new Long(context.getJobId()),
                                    context.getWorkflowName(),
                                    WorkflowManagerUtils.getHostName(), url, MESSAGE_URL_VAR));
    			}
    		}
    		else 			{
    			throw new WFException(MessageFormat.format(MsgHandler.
    					getString("716","Error retrieving data for job # {0}, " +
    							"workflow name #{1} in cluster node {2}: invalid syntax {3} for {4}"),
    							new Long(context.getJobId()),
                                context.getWorkflowName(),
                                WorkflowManagerUtils.getHostName(), url,MESSAGE_URL_VAR));
    		}
    	 }
    }


    /**
     * Looks up the declared type of the workflow variable named by output_value. Only "String" and
     * "Object" are accepted, and stringType becomes true for "String".
     */
    private void checkOutputType() throws WFException
    {
    	outputValueType = context.getAttributeType((String)config.get(OUTPUT_VALUE_VAR));
    	// should be a String or an Object
    	if (!(outputValueType.equals("String") || outputValueType.equals("Object")))
    	{
    		throw new WFException(MessageFormat.format(
    				MsgHandler.getString("715", "parameter {0} can only be of type String or Object"), OUTPUT_VALUE_VAR));
    	}
    	if (outputValueType.equals("String"))
    	{
    		stringType = true;
    	}
    }

    /**
     * Reads data_length and data_position when they are configured, with -1 as the default so that
     * a missing value is detected. An explicit -1 is treated the same way. partial becomes true
     * only when both hold other values; for example, position 100 and length 50 are passed as 100
     * and 50 to the partial fetch.
     */
    private void partialRetrieval() throws WFException
    {
      if (config.containsKey(DATA_LENGTH_VAR))
      {
        dataLength = (int)getIntValue(DATA_LENGTH_VAR, -1);
        if (dataLength == -1)
        {
           throw new WFException(MessageFormat.format(MsgHandler.getString("2166", "Partial Retrieval parameter {0} is set. But no value passed!!"), DATA_LENGTH_VAR));
        }
      }
      if (config.containsKey(DATA_POSITION_VAR))
      {
        dataPosition = getLongValue(DATA_POSITION_VAR, -1);
        if (dataPosition == -1)
        {
           throw new WFException(MessageFormat.format(MsgHandler.getString("2166", "Partial Retrieval parameter {0} is set. But no value passed!!"), DATA_POSITION_VAR));
        }
      }
      if (dataLength != -1 && dataPosition != -1)
      {
        partial = true;
      }
    }

    /**
     * Reads runtime values only for the selected query kind, leaving the other fields null or 0.
     * The final else covers job_id, the only flag left. className is read for any kind when
     * return_object_type is configured.
     */
    private void getQueryParameters() throws WFException
    {
       if (messageIdQuery)
       {
          getMessageId();
       }
       else if (identifierQuery)
       {
          identifier = getStringValue(IDENTIFIER);
       }
       else if (identifierAndModQuery)
       {
          identifier = getStringValue(IDENTIFIER);
          modName = getStringValue(MODULE_NAME);
       }
       else if (modNameQuery)
       {
          modName = getStringValue(MODULE_NAME);
       }
       else if (hostNameQuery)
       {
          hostName = getStringValue(HOST_NAME);
       }
       else if (modAndHostQuery)
       {
          modName = getStringValue(MODULE_NAME);
          hostName = getStringValue(HOST_NAME);
       }
       else
       {
          jobId = getLongValue(JOB_ID);
       }

       if (config.containsKey(RETURN_OBJECT_TYPE))
       {
          className = getStringValue(RETURN_OBJECT_TYPE);
       }
    }

}
