package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.AuditRecord;
import com.hp.ov.activator.mwfm.component.StatisticalRecord;
import com.hp.ov.activator.mwfm.component.WFAuditException;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Base class for audit modules.
 */
public abstract class AuditModule extends WorkflowManagerModule
{
    //--------------------------------------------------------------------------
    // data
    //--------------------------------------------------------------------------

    /** 
     * Records with any of the event types in this filter will not be audited.
     * This is just to filter out unwanted events.
     */
    private HashMap excludeFilter;
    /**
     * These flags are static, so init or reconfigure of any audit module changes them for all
     * instances. All start as false until a parameter sets them.
     */
    private static boolean storeStats = false;
    private static boolean storeAudit = false;
    private static boolean storeUserLoginLogout = false;

    /**
     * Both intervals stay 0 unless their setters are called.
     */
    private long auditNodeSleepInterval;
    private long finishAuditRecordSleepInterval;
    private final String AUDITNODE_SLEEP_INTERVAL = "auditnode_sleep_interval";
    private final String FINISH_AUDITRECORD_SLEEP_INTERVAL = "finish_auditrecord_sleep_interval";

    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------

    /**
     * Initialises this module.  A filter will be created for events, such
     * that audit records with an event type that is in this filter will
     * not be audited.
     *
     * @param params    HashMap of parameters.  
     *
     * @exception WFConfigException
     *     Thrown if there is a configuration error.
     * @exception WFException
     *     Thrown if an error occurs during initialization.
     */
    public void init(HashMap params) throws WFConfigException, WFException
    {
        // The base class is initialised before the filter and flags are read.
        super.init(params);

        // create the filter
        populateExcludeFilter(params);      
        // A missing parameter leaves the flag as it was. Any value other than "true", ignoring
        // case, turns it off.
        setStoreStat((String)params.get("store_statistics"));
        setStoreAudit((String)params.get("store_audit"));
        setStoreUserLoginLogout((String)params.get("store_userloginlogout"));
    }

    /**
     * Allows this module to be reconfigured without restarting the server.
     *
     * @param params    HashMap of parameters.  
     *
     * @exception WFConfigException
     *     Thrown if there is a configuration error.
     *
     * @return boolean
     *     <CODE>true</CODE> - This module was reconfigured successfully.
     */
    public boolean reconfigure(HashMap params) throws WFConfigException
    {                
        // log reconfigure string
        context.logInfo(MessageFormat.format(MsgHandler.getString("1152",
                "Reconfiguring with params {0}"),new Object[] {params}));

        // recreate the filter with the params
        populateExcludeFilter(params);
        // As in init, a parameter removed from the configuration does not reset its flag; only an
        // explicit value changes it.
        setStoreStat((String)params.get("store_statistics"));
        setStoreAudit((String)params.get("store_audit"));
        setStoreUserLoginLogout((String)params.get("store_userloginlogout"));

        // return true indicating that reconfiguration was successful
        return true;
    }

    /**
     * Creates an audit record.
     *
     * @param record The audit record.
     * @param compiledWorkflow The workflow definition, may be null.
     * @param dbConn The database connection to use, may be null.
     * 
     * @return boolean True if the record was created successfully.
     *
     * @exception WFConnectivityException
     *     Thrown if there is a communications error.
     * @exception WFDBException
     *     Thrown if there is a database error.
     * @exception WFAuditException
     *     Thrown if there is an error while creating or storing the audit record.
     */
    public boolean writeRecord(AuditRecord record, WorkflowDefinition compiledWorkflow, Connection dbConn) throws WFConnectivityException, WFDBException, WFAuditException
    {
        // The record is changed (user name or timestamp cleared) before any filter runs, so even
        // records that are not audited leave this method modified. The event type must not be
        // null, or the equals calls throw.
        boolean bReturn = false; // this module didn't audit this record
        if(record.getEvent_type().equals("END_JOB_EVENT") || record.getEvent_type().equals("EXCEPTIONAL_END_JOB_EVENT")){
            record.setUser_name(null);
        } 
        boolean autoGenerated = isItAutogeneratedAuditRecord(record);
        if(autoGenerated){
            record.setTimeStamp(null);
        }
        // should this record be audited?
        if (!isStoreAudit()){
            String message = "An audit record was not audited because store_audit parameter in mwfm.xml file set to false."; 
            context.logDebug(message);
            return bReturn;
        }
        if(isExcludedEvent(record.getEvent_type())) {
            String message = MessageFormat.format("An audit record was not audited because the event type {0} is excluded.",
                    new Object[] { record.getEvent_type()});
            context.logDebug(message);
            return bReturn;
        }

        // With no workflow definition, the per-workflow switches are not applied.
        if (compiledWorkflow != null) {
            if (!compiledWorkflow.bAuditEnabled) {
                String message = MessageFormat.format("An audit record was not audited because it is switched off in workflow {0}.",
                        new Object[] { record.getWorkflow_name() }); 
                context.logDebug(message);
                return bReturn;
            }
            if (autoGenerated && !compiledWorkflow.bAutoAuditEnabled) {
                String message = MessageFormat.format("An audit record was not audited because auto generated audit is turned off in workflow {0}.",
                        new Object[] { record.getWorkflow_name() }); 
                context.logDebug(message);            
                return bReturn;
            }  
        }

        // WFConnectivityException and WFDBException are rethrown as new instances of the same
        // type. Any other WFException becomes a WFAuditException. Only the message is carried
        // over, not the cause.
        try {
            bReturn = writeAuditRecordImp(record, dbConn);
        } catch (WFException wfex) {
            if (wfex instanceof WFConnectivityException) {
                context.logError(MessageFormat.format("Could not store audit record for job id {0}, workflow {1} due to WFConnectivityException : {2}"
                        ,new Object[]{record.getJob_id(), record.getWorkflow_name(), wfex.getMessage()}));
                throw new WFConnectivityException(wfex.getMessage());
            } else if (wfex instanceof WFDBException) {
                context.logError(MessageFormat.format("Could not store audit record for job id {0}, workflow {1} due to WFDBException : {2}"
                        ,new Object[]{record.getJob_id(), record.getWorkflow_name(), wfex.getMessage()}));                		    
                throw new WFDBException(wfex.getMessage());
            } else {
                context.logError(MessageFormat.format("Could not store audit record for job id {0}, workflow {1} due to WFException : {2}"
                        ,new Object[]{record.getJob_id(), record.getWorkflow_name(), wfex.getMessage()}));                    
                throw new WFAuditException(wfex.getMessage());
            }
        }
        return bReturn;
    }

    /**
     * Creates an audit record.
     *
     * @param record The audit record.
     * @return boolean True if the record was created successfully.
     *
     * @exception WFConnectivityException
     *     Thrown if there is a communications error.
     * @exception WFDBException
     *     Thrown if there is a database error.
     * @exception WFAuditException
     *     Thrown if there is an error while creating or storing the audit record.
     */
    public boolean writeRecord(AuditRecord record) throws WFConnectivityException, WFDBException, WFAuditException
    {
        // Delegates with no workflow and, through the next overload, no connection.
        return writeRecord(record, null);
    }

    /**
     * Creates an audit record and statistical record.
     *
     * @param record The audit record.
     * @param stats The statistical record.
     * @return boolean True if the record was created successfully.
     *
     * @exception WFConnectivityException
     *     Thrown if there is a communications error.
     * @exception WFDBException
     *     Thrown if there is a database error.
     * @exception WFAuditException
     *     Thrown if there is an error while creating or storing the audit record.
     */
    public boolean writeRecord(AuditRecord record,StatisticalRecord stats, WorkflowDefinition compiledWorkflow) throws WFConnectivityException, WFDBException, WFAuditException
    {
        // Unlike the audit-only overload, each failed check only clears bAudit, so a statistical
        // record can still be written when auditing is off.
        boolean bAudit = true;
        boolean bStats = true;
        if(record.getEvent_type().equals("END_JOB_EVENT") || record.getEvent_type().equals("EXCEPTIONAL_END_JOB_EVENT")){
            // clear the user name for end of job events
            record.setUser_name(null);
        } 
        boolean autoGenerated = isItAutogeneratedAuditRecord(record);
        if(autoGenerated){
            record.setTimeStamp(null);
        }

        // should this record be audited?
        if (!isStoreAudit()){
            String message = "An audit record was not audited because store_audit parameter in mwfm.xml file set to false."; 
            context.logDebug(message);
            bAudit = false;
        }
        if(isExcludedEvent(record.getEvent_type())) {
            String message = MessageFormat.format("An audit record was not audited because the event type {0} is excluded.",
                        new Object[] { record.getEvent_type()});
            context.logDebug(message);
            bAudit = false;
        }

        if (compiledWorkflow != null) {
            if (!compiledWorkflow.bAuditEnabled) {
                String message = MessageFormat.format("An audit record was not audited because it is switched off in workflow {0}.",
                        new Object[] { record.getWorkflow_name() }); 
                context.logDebug(message);
                bAudit = false;
            }
            if (autoGenerated && !compiledWorkflow.bAutoAuditEnabled) {
                String message = MessageFormat.format("An audit record was not audited because auto generated audit is turned off in workflow {0}.",
                        new Object[] { record.getWorkflow_name() }); 
                context.logDebug(message);            
                bAudit = false;
            }  
        }

        // Statistics are kept only for END_JOB_EVENT on the stats record;
        // EXCEPTIONAL_END_JOB_EVENT does not qualify. stats must not be null.
        if(stats.getEventType().equals("END_JOB_EVENT")){
            if(getStoreStat() ){
                if (compiledWorkflow != null) {
                    if (!compiledWorkflow.bStatEnabled) {
                        String message = MessageFormat.format("A statistical record was not recorded because it is switched off in workflow {0}.",
                                new Object[] { stats.getWorkflowName() }); 
                        context.logDebug(message);
                        bStats = false;
                    }
                }
            } else {
                bStats = false;
                String message = MessageFormat.format("A statistical record was not recorded because statistics is swiched off. Workflow name {0}",
                        new Object[] { stats.getWorkflowName() }); 
                context.logDebug(message);
            }
        } else {
            bStats = false;
        }

        // When neither part is wanted, the implementation is not called and false is returned.
        if (!bAudit && !bStats){
            return false;
        }

        try {
            // The implementation gets both flags and must write only the enabled parts.
            return writeAuditAndStatRecordImp(record, stats, bAudit, bStats);
        } catch (WFException wfex) {
            if (wfex instanceof WFConnectivityException) {
                context.logError(MessageFormat.format("Could not store audit and stat record for job id {0}, workflow {1} due to WFConnectivityException : {2}"
                        ,new Object[]{record.getJob_id(), record.getWorkflow_name(), wfex.getMessage()}));
                throw new WFConnectivityException(wfex.getMessage());
            } else if (wfex instanceof WFDBException) {
                context.logError(MessageFormat.format("Could not store audit and stat record for job id {0}, workflow {1} due to WFDBException : {2}"
                        ,new Object[]{record.getJob_id(), record.getWorkflow_name(), wfex.getMessage()}));                		    
                throw new WFDBException(wfex.getMessage());
            } else {
                context.logError(MessageFormat.format("Could not store audit and stat record for job id {0}, workflow {1} due to WFException : {2}"
                        ,new Object[]{record.getJob_id(), record.getWorkflow_name(), wfex.getMessage()}));                    
                throw new WFAuditException(wfex.getMessage());
            }
        }
    }

    /**
     * Implements creating audit record
     */
    protected abstract boolean writeAuditRecordImp(AuditRecord record, Connection dbConn) throws WFException ;

    /**
     * Implements creating audit and stat record
     */
    protected abstract boolean writeAuditAndStatRecordImp(AuditRecord record, StatisticalRecord stats, boolean audit, boolean stat) throws WFException ;

    /**
     * Creates the excludeFilter HashMap from the parameters exclude0,
     * exclude1, ... up to the first one that is missing. Each parameter
     * value is an event type that will not be audited.
     *
     * @param params HashMap of parameters.
     */
    private final void populateExcludeFilter(HashMap params)
    {
        // A fresh map replaces the old one, so reconfigure drops exclusions no longer listed.
        // Parameters are read from exclude0 up to the first missing index: with exclude0, exclude1
        // and exclude3, only the first two are used.
        excludeFilter = new HashMap();

        // get the first exclude parameter
        String sParam;
        int i = 0;
        for (sParam = (String)params.get("exclude"+ i);
                sParam != null;
                sParam = (String)params.get("exclude"+(++i)))
        {
            context.logInfo(MessageFormat.format(MsgHandler.getString("378",
                    "Audit records with event type {0} will be excluded from " +
                    "auditing."),new Object[] {sParam}));

            // add the event type to the filter
            excludeFilter.put(sParam,null);
        }
    }

    /**
     * Checks to see if the event type is in the excluded filter.
     *
     * @param sEventType    The event type.
     *
     * @return 
     * <code>true</code>  The event is excluded; it should NOT be audited.
     * <br><code>false</code> The event should be audited. 
     */
    public final boolean isExcludedEvent(String sEventType)
    {
        // A null event type is never in the filter, because null is never added as a key.
        return excludeFilter.containsKey(sEventType);
    }

    public static void setStoreStat(String sStoreStats){
        if(sStoreStats != null)
            storeStats = sStoreStats.equalsIgnoreCase("true");            
    }

    public static void setStoreAudit(String sStoreAudit){
        if(sStoreAudit != null)
            storeAudit = sStoreAudit.equalsIgnoreCase("true");
    }
    public static void setStoreUserLoginLogout(String sStoreUserLoginLogout){
        if(sStoreUserLoginLogout != null)
            storeUserLoginLogout = sStoreUserLoginLogout.equalsIgnoreCase("true");
    }

    public static boolean getStoreStat(){
        return storeStats;
    }    

    public static boolean isStoreAudit(){
        return storeAudit;
    }

    public static boolean isStoreUserLoginLogoutEnabled(){
        return storeUserLoginLogout;
    }

    public void setAuditnode_sleep_interval(String sInt) throws WFConfigException{
        // A leading '-' after trimming is rejected. The value itself is not trimmed before
        // parsing, so " 30" fails while "30" gives 30. A null value also ends in WFConfigException
        // through the parse failure.
        if (sInt != null && sInt.trim().startsWith("-")) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("1156",
                    "''{0}'' is not a valid value for parameter {1}"), new Object[]{sInt, AUDITNODE_SLEEP_INTERVAL }); 
            throw new WFConfigException(errorMessage);            
        }  else {
            try {
                this.auditNodeSleepInterval = Long.parseLong(sInt);
            } catch (Exception e) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"), new Object[]{sInt, AUDITNODE_SLEEP_INTERVAL }); 
                throw new WFConfigException(errorMessage);
            }
        }
    }


    /**
     * Same rules as setAuditnode_sleep_interval.
     */
    public void setFinish_auditrecord_sleep_interval(String sInt) throws WFConfigException{
        if (sInt != null && sInt.trim().startsWith("-")) {
            String errorMessage = MessageFormat.format(MsgHandler.getString("1156",
                    "''{0}'' is not a valid value for parameter {1}"), new Object[]{sInt, FINISH_AUDITRECORD_SLEEP_INTERVAL }); 
            throw new WFConfigException(errorMessage);            
        }  else {
            try {
                this.finishAuditRecordSleepInterval = Long.parseLong(sInt);
            } catch (Exception e) {
                String errorMessage = MessageFormat.format(MsgHandler.getString("1156",
                        "''{0}'' is not a valid value for parameter {1}"), new Object[]{sInt, FINISH_AUDITRECORD_SLEEP_INTERVAL }); 
                throw new WFConfigException(errorMessage);
            }
        }
    }

    public static boolean isItAutogeneratedAuditRecord(AuditRecord record){
        return 
        record.getEvent_type().equals("END_JOB_EVENT")
        || record.getEvent_type().equals("KILL_JOB_EVENT")
        || record.getEvent_type().equals("KILL_JOB_NULL_USER_EVENT")
        || record.getEvent_type().equals("START_JOB_EVENT")
        || record.getEvent_type().equals("EXCEPTIONAL_END_JOB_EVENT")
        || record.getEvent_type().equals("START_JOB_NULL_USER_EVENT")
        || record.getEvent_type().equals("INVENTORY_EVENT")
        || record.getEvent_type().equals("USER_LOGIN_EVENT")
        || record.getEvent_type().equals("USER_LOGOUT_EVENT");
    }

    public long getAuditNodeSleepInterval() {
        return auditNodeSleepInterval;
    }

    public long getFinishAuditRecordSleepInterval() {
        return finishAuditRecordSleepInterval;
    }

    /**
     * Creates an audit record.
     *
     * @param record The audit record.
     * @param compiledWorkflow The workflow definition, may be null.
     * @return boolean True if the record was created successfully.
     *
     * @exception WFConnectivityException
     *     Thrown if there is a communications error.
     * @exception WFDBException
     *     Thrown if there is a database error.
     * @exception WFAuditException
     *     Thrown if there is an error while creating or storing the audit record.
     */
    public boolean writeRecord(AuditRecord record, WorkflowDefinition compiledWorkflow) throws WFConnectivityException, WFDBException, WFAuditException
    {
        return writeRecord(record, compiledWorkflow, null);
    }

}
