/*
 * Resumes a job whose request has been answered: it marks the worker AWAKENED, records wait
 * statistics for its current node, then continues with the next step. Any Exception is logged and
 * passed to the worker's handleException.
 */
package com.hp.ov.activator.mwfm.engine;

import com.hp.ov.activator.mwfm.engine.object.ObjectConstants;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;

public class JobRequestRunnable implements Runnable {

    private final WFMEngineWorker  worker;


    public JobRequestRunnable(WFMEngineWorker worker)
    {
        this.worker = worker;
    }


    public void run()
    {
        try
        {
            worker._setStatus(ObjectConstants.AWAKENED);
            worker._updateWaitStats(worker.getCurrentNode());
            worker._step2();
        }
        catch(Exception e)
        {
            worker.logError(MessageFormat.format(MsgHandler.getString("924", "unexpected exception in WFMEngineWorker.jd.run: {0}"), new Object[] {e}));
            worker.handleException(e);
        }
    }
}
