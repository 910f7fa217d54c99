package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

/**
 * this module handles incoming OVIS events.  each event is matched against the configured service group,
 * service objective and severity to find the workflow that should handle it.
 *
 * this module keeps track of when events arrive and starts the workflow once the configured delay has passed.
 *
 */
public class OVISEventHandlerModule extends WorkflowManagerModule implements Runnable {

    private Thread timerThread = null;
    private boolean shutdown = false;

    private final static String SERVICE_GROUP_PARAM = "service_group";
    private final static String SERVICE_OBJECTIVE_PARAM = "service_objective";
    private final static String SEVERITY_PARAM = "severity";
    private final static String WORKFLOW_PARAM = "workflow";
    private final static String DELAY_PARAM = "delay";

    //OVISStateRecord name ==> OVISStateRecord
    private HashMap eventHistoryForCustomers = new HashMap();

    //OVISEventConfigDetails name ==> OVISEventConfigDetails
    private HashMap eventConfigs = new HashMap();

    /**
     * read the event configuration and start the timer thread
     */
    public void init(HashMap paramMap) throws WFConfigException, WFException {
        super.init(paramMap);

        //process event configuration information
        String serviceGroup;
        String serviceObjective;
        String severity;
        String workflow;
        String delay;
        int delayMillis;
        int i;
        // Entries are read as numbered groups starting at 0 (service_group0, service_objective0,
        // ... delay0, then the ...1 set) and reading stops at the first index with any of the five
        // missing, so a gap in numbering hides every later group.
        for (i=0; true; i++) {
            serviceGroup = (String) paramMap.get(SERVICE_GROUP_PARAM+i);
            serviceObjective = (String) paramMap.get(SERVICE_OBJECTIVE_PARAM+i);
            severity = (String) paramMap.get(SEVERITY_PARAM+i);
            workflow = (String) paramMap.get(WORKFLOW_PARAM+i);
            delay = (String) paramMap.get(DELAY_PARAM+i);

            // The loop always leaves through this break; afterwards the variables hold the values
            // of the first incomplete index.
            if (serviceGroup == null || serviceObjective == null || severity == null || workflow == null || delay == null) break;
            delayMillis = checkIntegerParamVal(delay, DELAY_PARAM+i);
            OVISEventConfigDetails eventConfig = new OVISEventConfigDetails(serviceGroup, serviceObjective, severity, workflow, delayMillis);
            // Two groups with the same name overwrite each other, and the later index wins.
            eventConfigs.put(eventConfig.getName(), eventConfig);

        }

        // If any value of the stopping index is set, the group is only partly configured, so init
        // fails instead of silently ignoring it.
        if (serviceGroup != null || serviceObjective != null || severity != null || workflow != null || delay != null) {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("329", "missing parameter: {0}, {1}, {2}, {3} and {4} must be set as a group"),
                    new Object[] {SERVICE_GROUP_PARAM+i, SERVICE_OBJECTIVE_PARAM+i, SEVERITY_PARAM+i, WORKFLOW_PARAM+i, DELAY_PARAM+i} ));
        }

        //start the timer thread
        timerThread = new Thread(this, context.getModuleName() + " ovis watcher");
        timerThread.start();
    }

    private int checkIntegerParamVal(String val, String paramName) throws WFConfigException
    {
        try
        {
            return Integer.parseInt(val);
        }
        catch(NumberFormatException ne)
        {
            throw new WFConfigException(MessageFormat.format(MsgHandler.getString("1399",
                    "Unable to parse parameter {0}: the value ''{1}'' was expected to be an integer."), new String[] {paramName, val} ));
        }
    }



    /**
     * go through all recorded events and find the one that is due first
     */
    private OVISStateRecord findNextEvent() {
        // Returns the record with the smallest due time, or null when nothing is pending; callers
        // must hold the eventHistoryForCustomers lock.
        OVISStateRecord oldestEventFormerForCust = null;
        for (Iterator iterator = eventHistoryForCustomers.keySet().iterator(); iterator.hasNext();) {
            String cust = (String) iterator.next();
            OVISStateRecord rec = (OVISStateRecord) eventHistoryForCustomers.get(cust);

            if (oldestEventFormerForCust == null || rec.getTimestamp() < oldestEventFormerForCust.getTimestamp()) oldestEventFormerForCust = rec;
        }

        return oldestEventFormerForCust;
    }

    /**
     * this method is started as a separate thread.  it finds the next event and sleeps until it has to be sent off
     * handleNextEvent() is called to send it off.
     */
    public void run() {

        while (true) {
            // The lock is held while waiting and while starting the workflow, so recordEvent
            // blocks until a due workflow has been handed to startJob.
            synchronized (eventHistoryForCustomers) {
                OVISStateRecord nextEvent = findNextEvent();
                long timeMillis = 0;
                if (nextEvent != null) timeMillis = nextEvent.getTimestamp();
                long timeout = 0;
                // With no pending event the timeout stays 0, and wait(0) blocks until recordEvent
                // calls notify.
                if (timeMillis > 0) timeout = timeMillis - System.currentTimeMillis();
                // A zero or negative timeout for a pending event means the event is already due,
                // so the wait is skipped and the event is handled right away.
                if (nextEvent == null || timeout > 0) {
                    try {
                        context.logDebug2("watching for next event timeout="+timeout);
                        // Waking early, through a notify from recordEvent or a spurious wakeup, is
                        // harmless: the due time is checked again below and the next pass
                        // recomputes the oldest record.
                        eventHistoryForCustomers.wait(timeout);
                    } catch (InterruptedException ie) {
                        //break out of the while loop
                        break;
                    }
                }

                if (nextEvent != null && System.currentTimeMillis() >= timeMillis) {
                    handleNextEvent(nextEvent);
                }
            }
        }

        context.logInfo(MsgHandler.getString("1400", "OVISEventHandlerModule timer thread stopping"));
    }

    /**
     * send off the event for this customer
     */
    private void handleNextEvent(OVISStateRecord oldestEventFormerForCust) {

        String cust = oldestEventFormerForCust.getName();
        // The record is removed before the job is started, so a failed start is logged once and
        // not retried.
        eventHistoryForCustomers.remove(cust);

        OVISEventConfigDetails eventConfig = (OVISEventConfigDetails)eventConfigs.get(OVISEventConfigDetails.makeName(oldestEventFormerForCust.getServiceGroup(), oldestEventFormerForCust.getServiceObjective(), oldestEventFormerForCust.getSeverity()));

        InternalWFManager remoteInterface = context.getRemoteInterface();
        HashMap paramMap = new HashMap();
        paramMap.put("customer", oldestEventFormerForCust.getCustomer());
        paramMap.put(SERVICE_GROUP_PARAM, oldestEventFormerForCust.getServiceGroup());
        paramMap.put(SERVICE_OBJECTIVE_PARAM, oldestEventFormerForCust.getServiceObjective());
        paramMap.put(SEVERITY_PARAM, oldestEventFormerForCust.getSeverity());
        context.logInfo(MessageFormat.format(MsgHandler.getString("1401", "starting workflow {0} for {1}:{2}"), new Object[] {eventConfig.getWorkflow(), oldestEventFormerForCust.getName(), oldestEventFormerForCust.getSeverity()}));
        try {
            remoteInterface.startJob(eventConfig.getWorkflow(), paramMap);
        } catch (RemoteException re) {
            handleWFException(eventConfig.getWorkflow(), oldestEventFormerForCust.getServiceGroup(), oldestEventFormerForCust.getServiceObjective(), oldestEventFormerForCust.getSeverity(), re);
        } catch (WFException wfe) {
            handleWFException(eventConfig.getWorkflow(), oldestEventFormerForCust.getServiceGroup(), oldestEventFormerForCust.getServiceObjective(), oldestEventFormerForCust.getSeverity(), wfe);
        } catch (WFConfigException wfce) {
            handleWFException(eventConfig.getWorkflow(), oldestEventFormerForCust.getServiceGroup(), oldestEventFormerForCust.getServiceObjective(), oldestEventFormerForCust.getSeverity(), wfce);
        }
    }

    private final void handleWFException(String workflow, String serviceGroup, String serviceObjective, String severity, Exception exc) {
        context.logError(MessageFormat.format(MsgHandler.getString("330", "unable to start workflow {0} to handle {1}:{2}:{3}... {4}"), new Object[] {workflow, serviceGroup, serviceObjective, severity, exc.toString()}));
    }

    /**
     * handle the event.  queue the event up or clear a pending one when the severity has no configuration
     */
    public void recordEvent(String customer, String serviceGroup, String serviceObjective, String severity) {

        OVISEventConfigDetails eventConfig = (OVISEventConfigDetails)eventConfigs.get(OVISEventConfigDetails.makeName(serviceGroup, serviceObjective, severity));

        synchronized (eventHistoryForCustomers) {
            // A severity with no configuration cancels any pending event for the same customer,
            // group and objective; notify lets the timer thread drop it from its wait.
            if (eventConfig == null) {
                //throw away any pending event for this customer
                boolean actuallyCleared = (null != eventHistoryForCustomers.remove(OVISStateRecord.makeName(customer, serviceGroup, serviceObjective)));
                if (actuallyCleared) {
                    eventHistoryForCustomers.notify();
                    context.logDebug(MessageFormat.format("OVIS event {0}:{1}:{2}:{3}, cleared previous event for this customer", new Object[] {customer, serviceGroup, serviceObjective, severity}));
                } else 	{
                    context.logDebug2(MessageFormat.format("no configuration specified for OVIS event... {0}:{1}:{2}:{3}, ignoring", new Object[] {customer, serviceGroup, serviceObjective, severity}));
                }
                return;
            }

            OVISStateRecord rec = (OVISStateRecord) eventHistoryForCustomers.get(OVISStateRecord.makeName(customer, serviceGroup, serviceObjective));
            // A new or changed severity restarts the delay; with delay 60000 and an event at time
            // t the workflow fires at t+60000 unless another severity arrives first.
            if (rec == null || !rec.getSeverity().equals(severity)) {
                //this is either a new event or a change of severity for this customer
                long alarmTimeMillis = System.currentTimeMillis() + eventConfig.getDelayMillis();
                OVISStateRecord nextEvent = new OVISStateRecord(customer, serviceGroup, serviceObjective, severity, alarmTimeMillis);
                eventHistoryForCustomers.put(nextEvent.getName(), nextEvent);
                eventHistoryForCustomers.notify();
                context.logDebug(MessageFormat.format("OVIS event... {0}:{1}:{2}:{3} reset the timer for this customer", new Object[] {customer, serviceGroup, serviceObjective, severity}));
            }
            //the timer is not reset when the same severity is reported again

        }

    }

    public void shutdown() {

        // The thread exits at its next wait; this call does not wait for it to finish.
        timerThread.interrupt();
    }

    public boolean isActive() {

        return timerThread.isAlive();
    }





}
