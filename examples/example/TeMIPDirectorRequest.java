package example;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfm.engine.module.TeMIPModule;
import com.hp.ov.activator.mwfm.engine.module.temip.QueueIsCancelledException;
import com.hp.ov.activator.mwfm.engine.module.temip.messages.TeMIPResponse;

import java.util.HashMap;

/**
 * Example of a custom workflow node, as solution code would write one: it sends a request to a
 * TeMIP director through the TeMIP module and stores the director's answer, its Handle and
 * ResponseNumber, in the case packet. The job waits in the queue "temip" while a thread of the
 * node makes the request: a synchronous request with the create id example#jobId#type, which the
 * module cancels when the job is killed (removeJob), or an asynchronous request whose answer is
 * taken from the director's queue. A request that fails (no answer within the time-out, no
 * connection, ...) fails the node.
 * <p>
 * Parameters (a case packet variable, or "constant:" and a literal): director (its cid),
 * request_type (default Default), mode (sync or async, default sync), timeout (ms; default the
 * module's defaulttimeout), module (default temip); handle and response_number name the
 * variables that get the answer.
 */
public class TeMIPDirectorRequest extends WFProcessNode {

    private static final String[] MANDATORY = { "director", "handle", "response_number" };

    private static final String QUEUE = "temip";

    private volatile String director;

    private volatile TeMIPResponse response;

    private volatile Exception failure;

    public void init(HashMap params) throws WFConfigException {
        super.init(params);
        for (String name : MANDATORY) {
            if (!params.containsKey(name))
                throw new WFConfigException("Missing parameter: " + name);
        }
    }

    public void nodeEntered() throws WFException {
        String moduleName = getStringValue("module", "temip");
        TeMIPModule temip = (TeMIPModule) context.getModule(moduleName);
        if (temip == null)
            throw new WFException("The module " + moduleName + " is not configured");
        String cid = getStringValue("director");
        String requestType = getStringValue("request_type", "Default");
        boolean async = "async".equals(getStringValue("mode", "sync"));
        long timeout = getLongValue("timeout", 0);
        long jobId = context.getJobId();
        String createId = "example#" + jobId + "#" + requestType;
        InternalWFManager wfm = context.getRemoteInterface();
        director = cid;

        // the job waits in the queue until the thread sends it RET_VALUE
        context.requestUserInteraction(new String[] { "RET_VALUE" }, QUEUE, null, "internal");
        Thread thread = new Thread(() -> {
            try {
                if (async) {
                    temip.makeAsyncronousRequest(cid, requestType, new HashMap());
                    response = timeout > 0 ? temip.waitForMessage(cid, timeout) : temip.waitForMessage(cid);
                } else {
                    response = timeout > 0 ? temip.makeSynchronousRequest(cid, requestType, new HashMap(), createId, timeout)
                        : temip.makeSynchronousRequest(cid, requestType, new HashMap(), createId);
                }
            } catch (QueueIsCancelledException e) {
                // the job was killed: nobody waits for the answer
                context.logInfo("TeMIP request " + createId + " cancelled");
                return;
            } catch (Exception e) {
                failure = e;
            }
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("RET_VALUE", Long.valueOf(failure == null ? 0 : 1));
            try {
                wfm.sendCasePacket(QUEUE, jobId, values);
            } catch (Exception e) {
                context.logError("The answer of TeMIP director " + cid + " could not be sent to job " + jobId + ": " + e);
            }
        }, "TeMIP request of job " + jobId);
        thread.setDaemon(true);
        thread.start();
    }

    public void nodeExited() throws WFException {
        if (failure != null) {
            setReturnValue(1);
            throw new WFException("The TeMIP request to director " + director + " failed: " + failure, failure);
        }
        if (response == null)
            throw new WFException("The job was answered before TeMIP director " + director + " answered");
        setValue("handle", response.getValue("Handle"));
        setValue("response_number", response.getValue("ResponseNumber"));
        setReturnValue(0);
    }
}
