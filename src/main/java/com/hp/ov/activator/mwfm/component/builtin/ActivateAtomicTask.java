/*
 * Validates an atomic task against the Services and InputParameters tables, then either sends it
 * to an activation module or records a skipped or failed result. nodeEntered splits the task name
 * into namespace and name, gathers the parameters, and looks for an interrupted earlier run, the
 * skip flag and the validation outcome, in that order. Results arrive through the callbacks
 * activationCompleted, notifyResponse or notifyException, each of which sets a field. nodeExited
 * then copies the result into case packet attributes and, when the major code is not 0, posts a
 * message to the error queue. If an exception was reported, nodeExited rethrows it.
 */
package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFInvalidAttributeTypeException;
import com.hp.ov.activator.mwfm.component.WFNoSuchAttributeException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.component.WFRetryException;
import com.hp.ov.activator.mwfm.component.builtin.activate.context.ValidationException;
import com.hp.ov.activator.mwfm.component.builtin.activate.exited.MapFactory;
import com.hp.ov.activator.mwfm.component.builtin.activateatomic.AtomicActivationDefinition;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.module.AtomicActivationModule;
import com.hp.ov.activator.mwfm.engine.module.WorkflowManagerModule;
import com.hp.ov.activator.mwfm.engine.module.ejb.facade.ErrorActivationResult;
import com.hp.ov.activator.mwfm.engine.module.externalrequest.ExternalRequestModule;
import com.hp.ov.activator.mwfmNLS.MsgHandler;
import com.hp.ov.activator.resmgr.ActivationResult;
import com.hp.ov.activator.resmgr.ConcreteActivationResult;
import com.hp.ov.activator.resmgr.ConcreteImmutableExecutionDescriptor;
import com.hp.ov.activator.resmgr.ImmutableExecutionDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ActivateAtomicTask extends WFProcessNode implements RequestWaiter {
    /**
     * Keys of node parameters read from config; TASK is also echoed into the audit details.
     */
    private final String TASK = "task";
    private final String PARAM = "param";
    private final String ERROR_MESSAGE = "error_message";
    private final String ERROR_QUEUE = "error_queue";
    private final String ACTIVATION_MODULE = "activation_module";
    private final String DEFAULT_ACTIVATION_MODULE = "atomic_activator";
    private final String SEPARATOR = ".";
    private final String DEFAULT_NAMESPACE = "GLOBAL";
    /**
     * Key under which getAuditDetails records the configured task parameter.
     */
    private final String TASK_NAME_RUNTIME_ENTRY = "task_name";

    /**
     * Names a config key whose value is a case packet variable of type Object; nodeEntered checks
     * that type and updateResult stores the uploaded data there as a map.
     */
    private final String UPLOADED_DATA_VAR = "uploaded_data_var";

    /**
     * Case packet attributes that updateResult fills from the execution descriptor; workflows that
     * lack them are tolerated because setAttribute ignores missing attributes.
     */
    private final String ACTIVATION_STDOUT = "activation_stdout";
    private final String ACTIVATION_STDERR = "activation_stderr";
    private final String ACTIVATION_DESCRIPTION = "activation_description";
    private final String ACTIVATION_MAJOR_CODE = "activation_major_code";
    private final String ACTIVATION_MINOR_CODE = "activation_minor_code";

    /**
     * Skipping is off unless the skip_activation attribute holds Boolean true.
     */
    public final static boolean DEFAULT_SKIP_ACTIVATION = false;
    private static final String SKIP_ACTIVATION = "skip_activation";

    /**
     * Attributes that supply the codes of a skipped activation; both default to 0, which
     * activationSucceeded treats as success.
     */
    private static final String SKIP_ACTIVATION_MAJOR_CODE = "skip_activation_major_code";
    private static final String SKIP_ACTIVATION_MINOR_CODE = "skip_activation_minor_code";
    private static final Long DEFAULT_SKIP_MAJOR_CODE = new Long(0);
    private static final Long DEFAULT_SKIP_MINOR_CODE = new Long(0);

    /**
     * Outcomes of validateTask; nodeEntered maps each one except VALIDATE_SUCCESS to a notify
     * method that records an error result.
     */
    private final int VALIDATE_SUCCESS = 1;
    private final int VALIDATE_NO_TASK = 2;
    private final int VALIDATE_NOT_ATOMICTASK = 3;
    private final int VALIDATE_TASK_INVALIDATED = 4;
    private final int VALIDATE_TASK_DISABLED = 5;
    private final int VALIDATE_WRONG_PARAMCOUNT = 6;
    /**
     * Set by validateTask only when the parameter count query runs; notifyWrongParameters reads it
     * for the "Expected" part of its message.
     */
    private int actualCount = 0;

    /**
     * Filled by the callbacks; nodeExited needs at least one of activationResult and exception to
     * be non-null.
     */
    private ActivationResult activationResult = null;
    private WFException exception;

    /**
     * Built in nodeEntered; getDefaultMessage, notifyWaiter and the notify methods use its
     * toString, so they rely on nodeEntered having run first.
     */
    AtomicActivationDefinition activationDefinition = null;

    /**
     * Checks only the presence of parameters: task, param0, and error_queue whenever error_message
     * is given.
     */
    public void init(HashMap params) throws WFConfigException {
        super.init(params);
        String task = "task";
        
        if (!params.containsKey(task)) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("290",
                            "Missing parameter: {0}"), task));
        }
        
        // Only param0 is required here; nodeEntered later reads param1, param2 and so on until the
        // first missing index.
        String param0 = (String)params.get("param0"); 
        if (param0 == null) {
            throw new WFConfigException(MsgHandler.getString("81", 
                    "Missing parameter: There must be at least one activation parameter."));
        } 
        
        String queue = (String)params.get("error_queue");
        String message = (String)params.get("error_message");
        
        // error_message on its own is rejected, but error_queue on its own is allowed;
        // updateResult then falls back to the default message.
        if (message != null && queue == null) {
            throw new WFConfigException(
                    MessageFormat.format(MsgHandler.getString("80",
                            "Missing parameter, {0} must be specified if {1} is specified."),
                            "error_queue", "error_message"));
        }
    }

    /**
     * Dispatches the activation or records an immediate result; when performRequest is used, the
     * result arrives later through the RequestWaiter callbacks on this object.
     */
    public void nodeEntered() throws WFException {
        String activationModule = getModuleName();

        // A null module leads to the exception in the final else branch, naming the module that
        // was looked up.
        WorkflowManagerModule theModule = context.getModule(activationModule);

        if (theModule != null) {
            // The module must be an AtomicActivationModule; it is then used through its
            // ExternalRequestModule type to call performRequest.
            if ( !(theModule instanceof AtomicActivationModule) ) {
                String error = MessageFormat.format(
                    MsgHandler.getString("310",
                        "Type mismatch - expected {0} to be of type ActivationModule"),
                    theModule.getClass().toString());

                throw new WFException(error);
            }

            ExternalRequestModule atomicModule = (ExternalRequestModule) theModule;

            // The type of the upload variable is checked before anything is sent, because in
            // updateResult a type mismatch would be silently ignored by setAttribute.
            Object o = config.get(UPLOADED_DATA_VAR);
            if (o != null) {
                String var = (String)o;
                String type = context.getAttributeType(var);
                if (!type.equals("Object")) {
                    String error = 
                        MessageFormat.format(MsgHandler.getString("312", 
                                "Expected Type  {0}  for case packet variable  {1}  but was type  {2} ."),
                            "Object", var, type);
                    throw new WFException(error);
                }  
            }

            activationDefinition = new AtomicActivationDefinition();

            // The name is split at the first dot: "net.AddVlan" gives namespace "net" and name
            // "AddVlan", "a.b.c" gives "a" and "b.c", and "AddVlan" becomes "GLOBAL.AddVlan".
            String taskName = getStringValue("task");
            String name = null; 
            String namespace = null;           
            int index = taskName.indexOf(".");
            if(index < 0){
                name = taskName;
                namespace = DEFAULT_NAMESPACE;
                taskName = namespace + "." + name;
                activationDefinition.setName(name);
                activationDefinition.setNameSpace(DEFAULT_NAMESPACE);
                activationDefinition.setTaskName(taskName);
                
            } else {
                name = taskName.substring(index + 1,taskName.length());
                namespace = taskName.substring(0,index);
                activationDefinition.setTaskName(taskName);
                activationDefinition.setName(name);
                activationDefinition.setNameSpace(namespace);
            }

            // Collects raw values from param0 upward and stops at the first gap, so with param0,
            // param1 and param3 set only two parameters are counted.
            Vector parameters = new Vector();
            for (int i = 0;;i++) {
                String key = "param" + i;
                String value = (String) config.get(key);
                if (value == null) break;
                parameters.addElement(value);
            }

            // The raw values are only counted; each parameter is read again through
            // getStringValue, and those values are what the definition carries.
            String[] paramsStr = new String[parameters.size()];

            String params[] = new String[paramsStr.length];

            for (int i = 0; i < paramsStr.length; i++) {
                params[i] = getStringValue("param" + i);
            }

            activationDefinition.setParameters(params);

            // This sub step shows that an earlier run already sent the request, so an error result
            // is recorded instead of sending it a second time.
            String majorSubStep = context.getSubStep();

            if ((majorSubStep != null) 
                && (majorSubStep.equals("External Request Sent"))) {
                String err = MessageFormat.format(
                        MsgHandler.getString("82", 
                            "Activation of task \"{0}\" was interrupted prematurely by the WFM being stopped.  The task may or may not have completed successfully.  This operation will not be restarted."),
                                activationDefinition.toString());
                context.logError(err);
                activationCompleted(new ErrorActivationResult(err,2));

            } else if (isSkip()) {
                context.logInfo(MessageFormat.format(MsgHandler.getString("846", "Skipping activation of task {0}"), 
                                                activationDefinition.toString()));
            	notifyWaiter();
            } else {

                // Job metadata is attached only on the path that validates and may send the
                // request.
                activationDefinition.setJobId(String.valueOf(context.getJobId()));
                activationDefinition.setWorkflowName(context.getWorkflowName());
                activationDefinition.setPriority(String.valueOf(context.getPriority()));
				activationDefinition.setServiceId(context.getServiceId());
				activationDefinition.setWorkflowOrderId(context.getWorkflowOrderId());
				activationDefinition.setWorkflowType(context.getWorkflowType());
				activationDefinition.setWorkflowState(context.getWorkflowState());

                // The initial value stands only until validateTask returns, and is used only if it
                // returns normally.
                int validateStatus = VALIDATE_SUCCESS;
            	try {
					validateStatus = validateTask(activationDefinition);
				} catch (WFConnectivityException e) {
					throw new WFRetryException(
							MessageFormat.format(MsgHandler.getString("2858",
									"Connectivity error validating atomic task {0} for job # {1}, workflow name #{2} in cluster node {3}: {4}"),
									activationDefinition.toString(), context.getJobId(),
									context.getWorkflowName(), WorkflowManagerUtils.getHostName(), e.getMessage()));
				} catch (SQLException e) {
                	if (DBUtils.isDBConnectionFailure(e)) {
                		throw new WFRetryException(
    							MessageFormat.format(MsgHandler.getString("2858",
    									"Connectivity error validating atomic task {0} for job # {1}, workflow name #{2} in cluster node {3}: {4}"),
    									activationDefinition.toString(), context.getJobId(),
    									context.getWorkflowName(), WorkflowManagerUtils.getHostName(), e.getMessage()));
                	} else {
    					throw new WFDBException(
    							MessageFormat.format(MsgHandler.getString("2859",
    									"Database error validating atomic task {0} for job # {1}, workflow name #{2} in cluster node {3}: {4}"),
    									activationDefinition.toString(), context.getJobId(),
    									context.getWorkflowName(), WorkflowManagerUtils.getHostName(), e.getMessage()));
                	}
				}
            	
            	// Only a successful validation sends the request, with this node passed as the
            	// waiter; every other status stores an error result synchronously through
            	// logAndNotifyResult.
            	if (validateStatus == VALIDATE_SUCCESS){
            		atomicModule.performRequest(activationDefinition, context, this, context.getJobId(), context.getWorkflowName(), true);
            	} else if (validateStatus == VALIDATE_NO_TASK) {
            		notifyNoAtomicTask(activationDefinition, context.getJobId());
            	} else if (validateStatus == VALIDATE_NOT_ATOMICTASK) {
            		notifyNotAtomicTask(activationDefinition, context.getJobId());
            	} else if (validateStatus == VALIDATE_TASK_INVALIDATED) {
            		notifyTaskStatus(activationDefinition, VALIDATE_TASK_INVALIDATED,context.getJobId());
            	} else if (validateStatus == VALIDATE_TASK_DISABLED) {
            		notifyTaskStatus(activationDefinition, VALIDATE_TASK_DISABLED, context.getJobId());
            	} else if (validateStatus == VALIDATE_WRONG_PARAMCOUNT) {
            		notifyWrongParameters(activationDefinition, context.getJobId());
            	}
            }
            
        } else{    	
            throw new WFException( MessageFormat.format("There is not a module configured with the name \"{0}\"", activationModule));
        }
    }

    /**
     * Neither field being set means no callback delivered anything before the node was left.
     */
    public void nodeExited() throws WFException {
        if ((activationResult == null) && (exception == null)){
            throw new WFException(MsgHandler.getString("2860", 
            		"activationResult is null :: The reason is one of the users interacted with this job present " +
            		"in the 'activation' queue, before completion of the activation!"));
        } 
        // When both fields are set, the result is still written to the attributes before the
        // exception is rethrown.
        if (activationResult != null) {
        	updateResult(activationResult);
        }
        if (exception != null) {
        	context.logError(MessageFormat.format(MsgHandler.getString("2861", "Error during activate request : {0}"), exception));
        	// The return value is set to 1 before the reported exception is rethrown.
        	setReturnValue(1);
        	throw exception;
        }
    }

    /**
     * Copies the descriptor's codes, output and description into attributes, stores any uploaded
     * data, and posts to the error queue on failure.
     */
    private void updateResult(ActivationResult result)
                throws WFException{

        ImmutableExecutionDescriptor execDesc = result.getImmutableExecutionDescriptor();

        setAttribute(ACTIVATION_MAJOR_CODE, 
                execDesc.getMajorCode());
        setAttribute(ACTIVATION_MINOR_CODE, 
                execDesc.getMinorCode());
        setAttribute(ACTIVATION_STDOUT, 
                execDesc.getStdout());
        setAttribute(ACTIVATION_STDERR, 
                execDesc.getStderr());
        setAttribute(ACTIVATION_DESCRIPTION, 
                execDesc.getDescription());

        Object o = config.get(UPLOADED_DATA_VAR);

        if (o != null) {
            String s = (String) o;

            // MapFactory converts the uploaded data from the result into the map stored in the
            // configured Object variable.
            MapFactory mf = new MapFactory(result.getUploadedData());
            setAttribute(s, mf.getMap());
        }

        // Success is judged by reading activation_major_code back from the context, so a workflow
        // without that Long attribute always counts as failed and gets the error queue message.
        if (!activationSucceeded()){

            // If the task failed and an error_queue is configured,
            // put the configured error_message (or a default one)
            // on that queue.
  
            Object ep = config.get(ERROR_QUEUE);

            if (ep != null) {

                String eq = (String)ep;

                String eb = null;
                // ep is reused here to hold the configured error message.
                ep = config.get(ERROR_MESSAGE);
                if (ep == null) {
                    // The default message has no case packet variables, while a configured one is
                    // substituted here and again in putMessage.
                    eb = getDefaultMessage();
                } else {
                    eb = (String)ep;
                    eb = getFormattedMessage(eb);
                }

                putMessage(eq,eb);
            }
        }
    }

    /**
     * Missing attributes and type mismatches are both swallowed, so a value of the wrong type is
     * dropped without any log entry.
     */
    protected void setAttribute(String attribute,Object value) {
        try {
            context.setAttribute(attribute,value);
        } catch (WFNoSuchAttributeException nsae) {
            //
            // The attribute may not exist in the WF in which the
            // AA task was used, so we don't bother validating.
            //
        } catch (WFInvalidAttributeTypeException iate) {
        }
    }

    /**
     * Stores the result for nodeExited; nodeEntered's own error, skip and validation paths also
     * report through this method.
     */
    public void activationCompleted(ActivationResult result) {
        activationResult = result;
    }

    /**
     * Stores the exception so that nodeExited rethrows it after updating the attributes.
     */
    public void notifyException(WFException e){
    	exception = e;
    }

    /**
     * 
     * @see RequestWaiter#notifyResponse(Object)
     * @param response the activation result
     * 
     */
    public void notifyResponse(Object response) {
        // The cast requires the response to be an ActivationResult.
        activationResult = (ActivationResult) response;
    }

    /**
     * Falls back to "atomic_activator" when activation_module is absent or is not a String.
     */
    private String getModuleName() {
        Object moduleName = config.get(ACTIVATION_MODULE);
        if (moduleName == null) {
            return DEFAULT_ACTIVATION_MODULE;
        } else {
            if (!(moduleName instanceof String)) {
                return DEFAULT_ACTIVATION_MODULE;
            } else {
                return (String) moduleName;
            }
        }
    }

    /**
     * Records the task parameter exactly as configured, without the GLOBAL prefix that nodeEntered
     * adds for unqualified names.
     */
    public Map getAuditDetails() {
        Map m = super.getAuditDetails();
        m.put(TASK_NAME_RUNTIME_ENTRY, (String) config.get(TASK));
        return m;
    }

    /**
     * Returns true only when the major code attribute exists, is a Long and equals 0; null,
     * missing or wrongly typed values all count as failure.
     */
    private boolean activationSucceeded()  {
        try {
            Object o = getAttributeAndValidate(ACTIVATION_MAJOR_CODE,Long.class);
            if (o == null) {
                return false;
            }
            Long l = (Long) o;
            return (l.longValue() == 0);
        } catch (ValidationException ve) {
            return false;
        }
    }

    /**
     * Wraps both context lookup errors into ValidationException, so callers handle a single type
     * and fall back to their defaults.
     */
    protected Object getAttributeAndValidate(String name,Class desiredType)
        throws ValidationException
    {
        try {
            return context.getAttributeAndValidate(name,desiredType);
        } catch (WFNoSuchAttributeException nsae) {
            throw new ValidationException(nsae);
        } catch (WFInvalidAttributeTypeException iat) {
            throw new ValidationException(iat);
        }
    }

    /**
     * Builds the message from the definition's toString and the job id; it is used whenever no
     * configured message can be formed.
     */
    private String getDefaultMessage() {
        return MessageFormat.format(MsgHandler.getString("177", "Error activating task \"{0}\" for job #{1}"),
                activationDefinition.toString(), new Long(context.getJobId()));
    }

    /**
     * Substitutes case packet variables into the given message.
     * @return returns the substituted message or the default message if none can be formed.
     */
    private String getFormattedMessage(String msg) {
        // A null result from substitution is replaced by the default message, and so is a
        // substitution that throws; in both cases a warning is logged only for the exception.
        try {
            String s = Util.doSubstitution(context, msg);
            return (s != null) ? s : getDefaultMessage();
        } catch (WFException e) {
            String message = MessageFormat.format(
                MsgHandler.getString("847",
                                    "Error formulating error message after failed activation: {0}"), e.toString());
            context.logWarning(message);
            return getDefaultMessage();
        }
    }
    
    /**
     * Substitutes once more and, if that fails, sends the text unchanged after logging a warning.
     */
    private void putMessage(String queue, String err) {

        if (err != null) {
            try {

                err = Util.doSubstitution(context, err);

            } catch (WFException e) {
                String m = MessageFormat.format(
                    MsgHandler.getString("844", 
                            "\nError formulating error message after failed activation: {0}"), e.toString());

                // We can't fully fix some cases of user error here. i.e. if the use of a case packet
                // variable is entered into the message and it doesn't exist. We can make the message a bit
                // nicer however, so we'll send this and log it to the activity log instead of log it to
                // the signal log as an error.
                context.logWarning(m);
            }
        }
        // Failures to queue the message are logged as warnings rather than thrown, so a broken
        // error queue does not fail the node.
        try {
            context.putMessage(queue, err, null);
            
        } catch (WFRetryException e) {
            String m = MessageFormat.format(
                    MsgHandler.getString("845", 
                            "\nError putting error message after failed activation: {0}"), e.toString());
            context.logWarning(m);
            
        } catch (WFDBException e) {
            String m = MessageFormat.format(
                    MsgHandler.getString("845", 
                            "\nError putting error message after failed activation: {0}"), e.toString());
            context.logWarning(m);
        } 
    }

    /**
     * Reads skip_activation as a Boolean, and returns false when it is null, missing or not
     * Boolean.
     */
    public boolean isSkip() {
        try {
            Object o = getAttributeAndValidate(SKIP_ACTIVATION,Boolean.class);
            if (o == null) {
                return DEFAULT_SKIP_ACTIVATION;
            }
            Boolean b = (Boolean) o;
            return b.booleanValue();
        } catch (ValidationException ve) {
            return DEFAULT_SKIP_ACTIVATION;
        }
    }

    private void notifyWaiter() {
    	// The Long codes are narrowed with intValue before being placed in the descriptor.
    	int majorCode = getSkipActivationMajorCode().intValue();
    	int minorCode = getSkipActivationMinorCode().intValue(); 

        String description = MessageFormat.format(MsgHandler.getString("313", 
                    "Activation skipped via workflow configuration.  Task:  {0}"),activationDefinition.toString());

        // Stdout and stderr are null here, and the description names the skipped task.
        ConcreteImmutableExecutionDescriptor execDesc = 
            new ConcreteImmutableExecutionDescriptor(majorCode,minorCode,null,null,description);

        activationCompleted(new ConcreteActivationResult(execDesc,null,null));
    }

    /**
     * Returns the skip_activation_major_code attribute, or 0 when it is null, missing or not a
     * Long.
     */
    public Long getSkipActivationMajorCode() {
        try {
            Object o = getAttributeAndValidate(SKIP_ACTIVATION_MAJOR_CODE,Long.class);
            if (o == null) {
                return ActivateAtomicTask.DEFAULT_SKIP_MAJOR_CODE ;
            }
            return (Long) o;
        } catch (ValidationException ve) {
            return ActivateAtomicTask.DEFAULT_SKIP_MAJOR_CODE ;
        }
    }

    /**
     * Returns the skip_activation_minor_code attribute, or 0 when it is null, missing or not a
     * Long.
     */
    public Long getSkipActivationMinorCode() {
        try {
            Object o = getAttributeAndValidate(SKIP_ACTIVATION_MINOR_CODE,Long.class);
            if (o == null) {
                return ActivateAtomicTask.DEFAULT_SKIP_MINOR_CODE ;
            }
            return (Long) o;
        } catch (ValidationException ve) {
            return ActivateAtomicTask.DEFAULT_SKIP_MINOR_CODE ;
        }
    }
    
    /**
     * Looks up the Services row for the name and namespace, and uses only the first row returned.
     * A plugin id of 0 means not atomic; otherwise the Enabled text is parsed, where 2 means
     * invalidated, 0 disabled and 1 triggers the parameter count check. Any other Enabled value
     * returns success without counting parameters.
     */
    private int validateTask(AtomicActivationDefinition activationDef) throws WFConnectivityException, SQLException {
		// Distinguish 4 situations:
		// 1. Invalidated tasks
		// 2. Disabled tasks
		// 3. Non-atomic tasks
		// 4. Un-matched parameters		
		int isValid = VALIDATE_SUCCESS;
		
		String mTaskName = activationDef.getName();	
		String mNamespace = activationDef.getNameSpace();
		
		String taskStatusQuery = "SELECT ServiceID, Enabled, PLUGINID FROM Services WHERE Name= ? AND Namespace= ?";
		String parameterCountQuery = "select count(*) from InputParameters WHERE ServiceID = ?";
		// The connection is obtained before the try, so if getting it fails there is nothing to
		// release.
		Connection sqlConn = DBUtils.getSystemDBConnection(true);
		PreparedStatement unpreparedStatement = null;
		PreparedStatement countParammeters = null;
		ResultSet rs = null;
		ResultSet notparam = null;          
		int serviceId = 0;
		int enabled = 0;
		int pluginId = 0;
		try {		    
	        unpreparedStatement = sqlConn.prepareStatement(taskStatusQuery);
	        unpreparedStatement.setString(1, mTaskName);
	        unpreparedStatement.setString(2, mNamespace);
	        rs = unpreparedStatement.executeQuery();
	       
	        // No matching row means the task is not deployed, which gives VALIDATE_NO_TASK.
	        if (rs.next()) {
	        	serviceId = rs.getInt("ServiceID");
	        	enabled = Integer.parseInt(rs.getString("Enabled"));
	        	pluginId = rs.getInt("PLUGINID");
	        		        	
	        	if (pluginId == 0) {
	        		isValid = VALIDATE_NOT_ATOMICTASK;
	        	} else if (enabled == 2) {
	        		isValid = VALIDATE_TASK_INVALIDATED;
	        	} else if (enabled == 0) {
	        		isValid = VALIDATE_TASK_DISABLED;
	        	} else if (enabled == 1) {
	            	countParammeters = sqlConn.prepareStatement(parameterCountQuery);
		        	countParammeters.setInt(1, serviceId);

		        	notparam = countParammeters.executeQuery();

			        if (notparam.next()) {
			        	actualCount = notparam.getInt(1);
			        	
			        	// For example, three configured parameters and two InputParameters rows
			        	// give VALIDATE_WRONG_PARAMCOUNT, reported as "Expected 2 but given 3".
			        	if (activationDef.getParameters().length != actualCount) {
			        		isValid = VALIDATE_WRONG_PARAMCOUNT;	
			        	}
			        }
	        	}
	        } else {
	        	isValid = VALIDATE_NO_TASK;	        	
	        }
	           
	  } finally {
		//for this class prevent database exhaustion
		try {
    	if (rs != null) {
            rs.close();
        }     
		} finally {
		try {
        if (unpreparedStatement != null) {
            unpreparedStatement.close();
        }
		} finally {
		try {
        if (notparam != null) {
            notparam.close();
        }
		} finally {
		try {
        if (countParammeters != null) {
            countParammeters.close();
        }
		} finally {
        if(sqlConn != null) {
        	DBUtils.releaseSystemDBConnection(sqlConn);
        }
		}
		}
		}
		}
	  }
        return isValid;
	}

	/**
	 * Each notify method only formats its message and passes it to logAndNotifyResult.
	 */
	private void notifyNoAtomicTask(AtomicActivationDefinition activationDef, long jobid){
		String rm = MessageFormat.format(MsgHandler.getString("2862",
				"Atomic Task {0} for Job ID {1} was not found by the Resource Manager, please verify the PAR has been deployed"),
				activationDef.toString(), jobid);
		logAndNotifyResult(rm,activationDef);
	}
	
	private void notifyNotAtomicTask(AtomicActivationDefinition activationDef,long jobId){
		String rm = MessageFormat.format(MsgHandler.getString("2863",
				"Task {0} for Job ID {1} was not an atomic task. Only atomic tasks can be activated using ActivateAtomicTask node"),
				activationDef.toString(), jobId);
		logAndNotifyResult(rm,activationDef);
	}
	
	private void notifyTaskStatus(AtomicActivationDefinition activationDef, int status, long jobId){
		String rm = null;
		// Only the invalidated and disabled statuses are passed in by nodeEntered; any other
		// status would leave rm null.
		if (status == VALIDATE_TASK_INVALIDATED){
			rm = MessageFormat.format(MsgHandler.getString("2864",
					"Error validating Atomic Task {0} for Job ID {1}, Task is Invalidated"), activationDef.toString(), jobId);
		} else if (status == VALIDATE_TASK_DISABLED) {
			rm = MessageFormat.format(MsgHandler.getString("2865",
					"Error validating Atomic Task {0} for Job ID {1}, Task is Disabled"), activationDef.toString(), jobId);
		}
		logAndNotifyResult(rm,activationDef);
	}
	
	private void notifyWrongParameters(AtomicActivationDefinition activationDef, long jobId){
		String rm = MessageFormat.format(MsgHandler.getString("2866",
				"Error validating Atomic Task {0} for Job ID {1}, Wrong number of parameters. Expected {2} but given {3}"),
				activationDef.toString(), jobId, actualCount, activationDef.getParameters().length);
		logAndNotifyResult(rm,activationDef);
	}
	
	/**
	 * The descriptor with major code 1 is used only so that logResults logs at error level; the
	 * stored result is an ErrorActivationResult that carries the same message.
	 */
	private void logAndNotifyResult(String logMessage,AtomicActivationDefinition activationDef){		
		ConcreteImmutableExecutionDescriptor desc = new ConcreteImmutableExecutionDescriptor(1,1,"","",logMessage); 
		ConcreteActivationResult result = new ConcreteActivationResult(desc, null, null);	
		logResults(result,activationDef);		
		activationCompleted(new ErrorActivationResult(logMessage,2));
	}
	
	/**
	 * Logs at error level when the major code is 1 and at info level for any other code.
	 */
	private void logResults(ActivationResult result,AtomicActivationDefinition activationDef){
		String theResults = "";
		theResults +=MessageFormat.format(MsgHandler.getString("2867",
				"task {0} returned an activation result of:\n {1}"), activationDef.toString(),result.toString());
		if (result.getImmutableExecutionDescriptor().getMajorCode() == 1){
			context.logError(theResults);		
		} else {
			context.logInfo(theResults);	
		}
	}
}
