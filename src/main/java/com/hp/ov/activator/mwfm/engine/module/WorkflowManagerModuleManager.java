package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.mwfm.component.WFDBException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.engine.WorkflowManagerUtils;
import com.hp.ov.activator.mwfm.engine.object.WFManagerConfiguration;
import com.hp.ov.activator.mwfm.engine.object.WorkflowDefinition;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Creates the modules configured for the engine, in the order of the configuration file, and
 * keeps them by name. It passes the engine's life cycle (resume, reconfigure, shutdown) and the
 * end of each job on to all of them.
 */
public class WorkflowManagerModuleManager
{
    private static final String COMPONENT = "WorkflowManagerModuleManager";

    private WFManagerConfiguration wfmConfig;

    /** The modules by name, in the order they were created. */
    private LinkedHashMap<String, WorkflowManagerModule> modules = new LinkedHashMap<String, WorkflowManagerModule>();

    public WorkflowManagerModuleManager(WFManagerConfiguration wfmConfig)
    {
        this.wfmConfig = wfmConfig;
    }

    /**
     * Creates each configured module with its no-argument constructor, gives it its context and
     * calls init with its parameters. A module is known by name from the start of its init on,
     * so that threads it starts can find it; a module that fails to initialise stops the start.
     */
    public void initModules() throws WFConfigException, WFException
    {
        for (Iterator<WFManagerConfiguration.ModuleDefinition> it = wfmConfig.getModules().iterator(); it.hasNext();)
        {
            WFManagerConfiguration.ModuleDefinition definition = it.next();
            WorkflowManagerUtils.logInfo(MessageFormat.format("Initializing module {0} ({1})", definition.name, definition.className), COMPONENT);

            WorkflowManagerModule module = createModule(definition);
            module.context = new ModuleContext(definition.name);
            synchronized (modules)
            {
                modules.put(definition.name, module);
            }
            try
            {
                module.init(definition.parameters == null ? new HashMap<String, String>() : new LinkedHashMap<String, String>(definition.parameters));
            }
            catch (WFConfigException e)
            {
                initFailed(definition, e);
                throw e;
            }
            catch (WFException e)
            {
                initFailed(definition, e);
                throw e;
            }
            catch (RuntimeException e)
            {
                initFailed(definition, e);
                throw new WFException(MessageFormat.format("Module {0} could not be initialized: {1}", definition.name, e), e);
            }
        }
    }

    private WorkflowManagerModule createModule(WFManagerConfiguration.ModuleDefinition definition) throws WFConfigException
    {
        Object module;
        try
        {
            module = Class.forName(definition.className).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new WFConfigException(MessageFormat.format("Module {0}: class {1} cannot be instantiated: {2}", definition.name, definition.className, e), e);
        }
        if (!(module instanceof WorkflowManagerModule))
            throw new WFConfigException(MessageFormat.format("Module {0}: class {1} is not a workflow manager module", definition.name, definition.className));
        return (WorkflowManagerModule) module;
    }

    private void initFailed(WFManagerConfiguration.ModuleDefinition definition, Exception e)
    {
        synchronized (modules)
        {
            modules.remove(definition.name);
        }
        WorkflowManagerUtils.logError(MessageFormat.format("Module {0} could not be initialized: {1}", definition.name, e.getMessage()), COMPONENT);
    }

    /**
     * Tells every module that the engine runs.
     */
    public void resumeModules()
    {
        for (Iterator<WorkflowManagerModule> it = moduleList().iterator(); it.hasNext();)
            it.next().resume();
    }

    /**
     * The module configured under the given name, or null.
     */
    public WorkflowManagerModule getModule(String name)
    {
        synchronized (modules)
        {
            return modules.get(name);
        }
    }

    /**
     * All modules by name.
     */
    public HashMap<String, WorkflowManagerModule> getAllModules()
    {
        synchronized (modules)
        {
            return new LinkedHashMap<String, WorkflowManagerModule>(modules);
        }
    }

    public WFManagerConfiguration getWfmConfig()
    {
        return wfmConfig;
    }

    /**
     * Hands the new parameters of each module to its reconfigure and keeps the new configuration.
     * Modules cannot be added, removed or given another class while the server runs: such a
     * change is logged and makes the result false.
     *
     * @return true if every module was reconfigured.
     */
    public boolean reconfigureModules(WFManagerConfiguration newConfig) throws WFConfigException, WFConnectivityException, WFDBException
    {
        boolean result = true;
        HashMap<String, WorkflowManagerModule> current = getAllModules();
        for (Iterator<WFManagerConfiguration.ModuleDefinition> it = newConfig.getModules().iterator(); it.hasNext();)
        {
            WFManagerConfiguration.ModuleDefinition definition = it.next();
            WorkflowManagerModule module = current.remove(definition.name);
            if (module == null)
            {
                WorkflowManagerUtils.logWarning(MessageFormat.format("Module {0} is new; it will be created at the next restart", definition.name), COMPONENT);
                result = false;
            }
            else if (!module.getClass().getName().equals(definition.className))
            {
                WorkflowManagerUtils.logWarning(MessageFormat.format("Class of module {0} changed from {1} to {2}; it will change at the next restart",
                    definition.name, module.getClass().getName(), definition.className), COMPONENT);
                result = false;
            }
            else
            {
                result = module.reconfigure(definition.parameters == null ? new HashMap<String, String>() : new LinkedHashMap<String, String>(definition.parameters)) && result;
            }
        }
        for (Iterator<String> it = current.keySet().iterator(); it.hasNext();)
        {
            WorkflowManagerUtils.logWarning(MessageFormat.format("Module {0} is no longer configured; it will be removed at the next restart", it.next()), COMPONENT);
            result = false;
        }
        wfmConfig = newConfig;
        return result;
    }

    /**
     * Whether any module still has work in progress.
     */
    public boolean isActive()
    {
        for (Iterator<WorkflowManagerModule> it = moduleList().iterator(); it.hasNext();)
        {
            if (it.next().isActive())
                return true;
        }
        return false;
    }

    /**
     * Shuts the modules down in the reverse order of their creation. The keep-alive module is
     * left running: the engine stops it last, once the active work has finished.
     */
    public void shutdown()
    {
        List<WorkflowManagerModule> list = moduleList();
        Collections.reverse(list);
        for (Iterator<WorkflowManagerModule> it = list.iterator(); it.hasNext();)
        {
            WorkflowManagerModule module = it.next();
            if (module instanceof KeepAliveModule)
                continue;
            try
            {
                module.shutdown();
            }
            catch (RuntimeException e)
            {
                WorkflowManagerUtils.logError(MessageFormat.format("Shutdown of module {0} failed: {1}", module.context.getModuleName(), e), COMPONENT);
            }
        }
    }

    /**
     * Lets every module forget the job.
     */
    public void cleanUpJobFromModules(long jobId, WorkflowDefinition workflow)
    {
        for (Iterator<WorkflowManagerModule> it = moduleList().iterator(); it.hasNext();)
            it.next().removeJob(jobId, workflow);
    }

    private List<WorkflowManagerModule> moduleList()
    {
        synchronized (modules)
        {
            return new ArrayList<WorkflowManagerModule>(modules.values());
        }
    }
}
