package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.InternalWFManager;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.engine.RunnableSerializable;
import com.hp.ov.activator.util.DatabaseMessagesDescriptor;
import com.hp.ov.activator.util.WFDBSequenceException;

import java.io.IOException;

/**
 * What the engine offers a module: logging under the module's name, the other modules, the
 * engine's own interface, the etc and var directories and the DATABASE_MESSAGE table.
 */
public interface EngineContext
{
    void logError(String message);

    void logWarning(String message);

    void logInfo(String message);

    void logDebug(String message);

    void logDebug2(String message);

    /**
     * The name under which the module is configured.
     */
    String getModuleName();

    /**
     * The module configured under the given name, or null.
     */
    WorkflowManagerModule getModule(String name);

    /**
     * The interface of the local engine.
     */
    InternalWFManager getRemoteInterface();

    String getMwfmVar();

    String getMwfmEtc();

    /**
     * Stores a message in the DATABASE_MESSAGE table and returns its message id.
     */
    long writeDataToDb(DatabaseMessagesDescriptor descriptor, long messageId)
        throws WFConnectivityException, WFDBException, WFDBSequenceException, IOException;

    /**
     * Runs the given job after the given number of milliseconds.
     */
    void addJobToScheduler(long jobId, long delay, RunnableSerializable job);
}
